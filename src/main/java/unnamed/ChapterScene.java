package unnamed;

import android.graphics.PointF;

import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton result screen. It shows a progress bar, a star rating and a back button.
 */
public class ChapterScene extends GameScene3 {

	private static ChapterScene instance;

	private static final double arcRadius = Utils.toScreenX(3452);

	private static final double arcCenterX = Utils.toScreenX(427);

	private static final double arcCenterY = Utils.toScreenY(3886);

	/**
	 * Spots for the small stars, offset from the left star.
	 */
	private static float[][] starSlots;

	TimedSprite leftStar;

	private NodeGroup rootGroup;

	ProgressSprite progressBar;

	TimedSprite rightStar;

	Vector pathPoints;

	TypedSprite backButton;

	int stage;

	float progress;

	private int state;

	/***
	 * Gets the {@link ChapterScene} instance, creating it on first call, and
	 * shows the given result.
	 */
	public static synchronized ChapterScene getInstance(ActivityHost context, float progress, int stage, boolean levelComplete) {
		// starSlots depends on leftStar's position, so it is built once, after onLoad has placed
		// the star.
		if (instance == null) {
			instance = new ChapterScene(context);
			instance.onLoad();

			// Star spots, offset from the left star
			starSlots = new float[][]{{instance.leftStar.getPosition().x + Utils.toScreenX(-89),
					instance.leftStar.getPosition().y + Utils.toScreenY(-146)},
				{instance.leftStar.getPosition().x + Utils.toScreenX(-119),
						instance.leftStar.getPosition().y + Utils.toScreenY(-138)},
				{instance.leftStar.getPosition().x + Utils.toScreenX(-6),
						instance.leftStar.getPosition().y + Utils.toScreenY(-158)},
				{instance.leftStar.getPosition().x + Utils.toScreenX(64),
						instance.leftStar.getPosition().y + Utils.toScreenY(-146)},
				{instance.leftStar.getPosition().x + Utils.toScreenX(158),
						instance.leftStar.getPosition().y + Utils.toScreenY(-107)},
				{instance.leftStar.getPosition().x + Utils.toScreenX(199),
						instance.leftStar.getPosition().y + Utils.toScreenY(-95)}};
		}
		// Every call restarts the display with the new result, even on a reused instance.
		instance.setStage(progress, stage, levelComplete);
		return instance;
	}

	private void setStage(float progress, int stage, boolean finished) {
		this.stage = stage;
		this.progress = progress;
		progressBar.setTargetWidth(progress);
		leftStar.restart();
		leftStar.setAnimation(0);
		rightStar.restart();
		rightStar.detach();
		if (finished) {
			// The cast truncates, so any progress from 1 up to below 2 takes the star path. Other
			// finished results go straight to the back button.
			switch ((int) progress) {
				case 1:
					setState(1);
					break;
				default:
					setState(2);
					break;
			}
		}
		else {
			setState(0);
		}
		// A zero-tick update lets a bar with target 0 finish at once and move on from state 0.
		update(0);
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
			case 0:
				if (progress > 0) {
					// The fill sound only starts when there is progress to show. update stops it
					// once the bar is full.
					Utils.playSound(12, -1);
				}
				backButton.detach();
				break;
			case 1:
				// These thresholds (1, 0.8, 0.5) match the levels ChapterPlayListener records (3,
				// 2 and 1).
				if (progressBar.targetWidth >= 1) {
					leftStar.setAnimation(1);
					rightStar.setAnimation(0);
					rightStar.setPlayCount(1);
					add(rightStar);
				}
				else if (progressBar.targetWidth >= 0.8) {
					leftStar.setAnimation(0);
					rightStar.setAnimation(1);
					rightStar.setPlayCount(1);
					add(rightStar);
				}
				else if (progressBar.targetWidth >= 0.5) {
					leftStar.setAnimation(2);
					rightStar.setAnimation(2);
					rightStar.setPlayCount(1);
					add(rightStar);
				}
				else {
					leftStar.setAnimation(2);

					new TimedSprite(15).loadFrames();

					// Small stars around the left star
					for (int i = 0; i < 3; i++) {
						TimedSprite pathPoint = new TimedSprite(15);
						// Slots come in pairs, so step i picks within pair i. This stays inside
						// the six slots only while nextRandom(2) yields 0 or 1.
						int index = (i * 2) + nextRandom(2);
						pathPoint.setPosition(starSlots[index][0], starSlots[index][1]);
						pathPoints.add(pathPoint);
						pathPoint.setFrame(nextRandom(pathPoint.getFrameCount(0)));
						add(pathPoint);
					}

					// Small stars along the arc
					for (float i = 260; i <= 277;) {
						TimedSprite n = new TimedSprite(15);
						// The angle grows before each placement, so the last star can land past
						// 277 degrees.
						i += (nextRandom(10) + 1) * 0.5;
						placeOnArc(n, i);
						pathPoints.add(n);
						n.setFrame(nextRandom(n.getFrameCount(0)));
						add(n);
					}

					Iterator iterator = pathPoints.iterator();
					while (iterator.hasNext()) {
						TimedSprite a = (TimedSprite) iterator.next();
						// Depth 11 draws the small stars above leftStar, which has depth 10.
						a.setDepth(11);
					}

					setState(2);
				}
				break;

			case 2:
				// Sound 14 or 10, the same choice onStart uses when loading it.
				Utils.playSoundEffect(progress > 0 ? 14 : 10);
				add(backButton);
				backButton.appear();
				break;
		}
	}

	// Logic -------------------------------------------------------------------------------------

	@Override
	public void update(long timePassed) {
		super.update(timePassed);
		switch (state) {
			case 0:
				if (progressBar.isComplete()) {
					setState(1);
					Utils.stopSound(12);
				}
				break;

			case 1:
				if (rightStar.isFinished()) {
					Utils.playSoundEffect(13);
					setState(2);
				}
				break;
		}
	}

	/**
	 * Places a sprite on the arc circumference at a certain angle.
	 */
	public void placeOnArc(TimedSprite s, double angle) {
		// At 270 degrees the sprite lands at (arcCenterX, arcCenterY − arcRadius), which is 427
		// and 3886 − 3452 = 434 before scaling.
		angle = Math.toRadians(angle);
		s.setPosition(Math.round(arcRadius * Math.cos(angle) + arcCenterX), Math.round(arcRadius * Math.sin(angle) + arcCenterY));
	}

	// Lifecycle ---------------------------------------------------------------------------------

	@Override
	protected void onLoad() {
		// Hierarchy
		rootGroup = new NodeGroup(20);

		pathPoints = new Vector();

		// Background
		add(new ImageSprite(83, Utils.halfMax, Utils.halfMin));
		int height = Utils.loadBitmap(93).getHeight();
		// The hills image sits with its bottom edge near the point 240 units below the centre.
		// (height + 1) / 2 uses integer division.
		ImageSprite hills = new ImageSprite(93, Utils.halfMax, Utils.halfMin + Utils.toScreenY(240) - (height + 1)
				/ 2);
		hills.setDepth(100);
		add(hills);

		ImageSprite a = new ImageSprite(80, Utils.halfMax, Utils.toGameY(100));
		rootGroup.add(a);

		// Progress bar
		progressBar = new ProgressSprite(this, 79, Utils.halfMax, Utils.toGameY(100));
		rootGroup.add(progressBar);

		a = new ImageSprite(81, Utils.halfMax, Utils.toGameY(100));
		rootGroup.add(a);

		// Star left
		leftStar = new TimedSprite(14);
		leftStar.setPosition(Utils.toGameX(436), Utils.toGameY(438));
		leftStar.setDepth(10);
		add(leftStar);

		// Star right
		rightStar = new TimedSprite(13);
		rightStar.setPosition(Utils.toGameX(770), Utils.toGameY(266));

		// Labels
		int bookWidth = Utils.loadBitmap(79).getWidth();
		a = new ImageSprite(82, Utils.halfMax, Utils.toGameY(174));
		rootGroup.add(a);
		a = new ImageSprite(95, Utils.halfMax + bookWidth * 0.3f, Utils.toGameY(174));
		rootGroup.add(a);
		a = new ImageSprite(96, Utils.halfMax + bookWidth * 0.48f, Utils.toGameY(174));
		rootGroup.add(a);

		// The back button
		backButton = new TypedSprite(0, new PointF(Utils.screenMax - Utils.toScreenX(40), Utils.screenMin - Utils.toScreenX(40)),
				Utils.toScreenX(40), 11, 16);
		backButton.setDepth(1000);
		backButton.setTouchListener(new ChapterPlayListener(this));

		add(rootGroup);
	}

	@Override
	public void onStart() {
		// Stage music
		Utils.playMusic(progress > 0 ? 11 : 9, true);

		// Star sprites
		leftStar.reset();
		rightStar.loadFrames();
		new TimedSprite(15).loadFrames();

		// Chapter bitmaps
		for (int i = 79; i <= 96; i++) {
			Utils.loadBitmap(i);
		}

		// Load SFX
		Utils.clearSounds();
		Utils.loadSound(6);
		Utils.loadSound(12);
		Utils.loadSound(13);
		Utils.loadSound(progress > 0 ? 14 : 10);
	}

	@Override
	public void onStop() {
		// Recycle star sprites
		leftStar.unloadFrames();
		rightStar.unloadFrames();
		Utils.stopMusic();

		// Small stars
		Iterator iterator = pathPoints.iterator();
		while (iterator.hasNext()) {
			TimedSprite s = (TimedSprite) iterator.next();
			s.detach();
		}
		pathPoints.clear();
		new TimedSprite(15).unloadFrames();

		// Recycle chapter bitmaps
		for (int i = 79; i <= 96; i++) {
			Utils.recycleBitmap(i);
		}
	}

	// Internal ----------------------------------------------------------------------------------

	private ChapterScene(ActivityHost context) {
		super(context, 50);
	}

}
