/*
 * Result screen state machine: getInstance builds it once and hands each result to showResult,
 * which sets the bar target and enters state 0, 1 or 2. update moves on when the bar completes in
 * state 0, or when rightStar finishes in state 1. State 2 plays the result sound and adds the back
 * button. onStart loads music, star sheets, bitmaps 79 to 96 and sounds, and onStop releases them
 * and drops the small stars.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton result screen. It shows a progress bar, a star rating and a back button.
 */
public class LevelResultScene extends BaseScene {

	private static LevelResultScene instance;

	/**
	 * Computed once at class initialization from GameUtil's scaling, so later changes to what
	 * toScreenX and toScreenY return don't reach these three values.
	 */
	private static final double arcRadius = GameUtil.toScreenX(3452);

	private static final double arcCenterX = GameUtil.toScreenX(427);

	private static final double arcCenterY = GameUtil.toScreenY(3886);

	/**
	 * Spots for the small stars, offset from the left star.
	 */
	private static float[][] starSlots;

	/**
	 * starSlots is derived from this star's position on the first getInstance, so moving the star
	 * later won't move the slots.
	 */
	TimedSprite leftStar;

	private NodeGroup rootGroup;

	ProgressSprite progressBar;

	/**
	 * Not added in onLoad; setState(1) adds it for targets of 0.5 and up, and showResult removes
	 * it for each new result.
	 */
	TimedSprite rightStar;

	/**
	 * Raw Vector of TimedSprite, filled only in the lowest-rating branch and emptied in onStop.
	 */
	Vector smallStars;

	TypedSprite backButton;

	int stage;

	/**
	 * A value above 0 picks music 11 and sound 14; otherwise music 9 and sound 10 are used.
	 */
	float progress;

	private int state;

	/***
	 * Gets the {@link LevelResultScene} instance, creating it on first call, and
	 * shows the given result.
	 */
	public static synchronized LevelResultScene getInstance(ActivityHost context, float progress, int stage, boolean levelComplete) {
		// starSlots depends on leftStar's position, so it is built once, after onLoad has placed
		// the star.
		if (instance == null) {
			instance = new LevelResultScene(context);
			instance.onLoad();

			// Star spots, offset from the left star
			starSlots = new float[][]{{instance.leftStar.getPosition().x + GameUtil.toScreenX(-89),
					instance.leftStar.getPosition().y + GameUtil.toScreenY(-146)},
				{instance.leftStar.getPosition().x + GameUtil.toScreenX(-119),
						instance.leftStar.getPosition().y + GameUtil.toScreenY(-138)},
				{instance.leftStar.getPosition().x + GameUtil.toScreenX(-6),
						instance.leftStar.getPosition().y + GameUtil.toScreenY(-158)},
				{instance.leftStar.getPosition().x + GameUtil.toScreenX(64),
						instance.leftStar.getPosition().y + GameUtil.toScreenY(-146)},
				{instance.leftStar.getPosition().x + GameUtil.toScreenX(158),
						instance.leftStar.getPosition().y + GameUtil.toScreenY(-107)},
				{instance.leftStar.getPosition().x + GameUtil.toScreenX(199),
						instance.leftStar.getPosition().y + GameUtil.toScreenY(-95)}};
		}
		// Every call restarts the display with the new result, even on a reused instance.
		instance.showResult(progress, stage, levelComplete);
		return instance;
	}

	private void showResult(float progress, int stage, boolean levelComplete) {
		this.stage = stage;
		this.progress = progress;
		progressBar.setTargetWidth(progress);
		leftStar.reset();
		leftStar.setAnimation(0);
		rightStar.reset();
		rightStar.markRemoved();
		if (levelComplete) {
			// The cast truncates, so any progress from 1 up to below 2 takes the star path. Other
			// levelComplete results go straight to the back button.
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
				backButton.markRemoved();
				break;
			case 1:
				// These thresholds (1, 0.8, 0.5) match the levels ResultBackListener records (3,
				// 2 and 1).
				if (progressBar.targetWidth >= 1) {
					leftStar.setAnimation(1);
					rightStar.setAnimation(0);
					// update leaves state 1 only when rightStar.isFinished reports true, and this
					// sprite is set to one loop.
					rightStar.setLoops(1);
					add(rightStar);
				}
				else if (progressBar.targetWidth >= 0.8) {
					// For example, a target of 0.9 fails the first test and lands here, giving
					// leftStar animation 0 and rightStar animation 1.
					leftStar.setAnimation(0);
					rightStar.setAnimation(1);
					rightStar.setLoops(1);
					add(rightStar);
				}
				else if (progressBar.targetWidth >= 0.5) {
					leftStar.setAnimation(2);
					rightStar.setAnimation(2);
					rightStar.setLoops(1);
					add(rightStar);
				}
				else {
					// Below 0.5 rightStar is never added, and the setState(2) at the end of this
					// branch means update never waits on it.
					leftStar.setAnimation(2);

					// Prepared first, as onStart also does, since every star made below uses id
					// 15.
					new TimedSprite(15).prepare();

					// Small stars around the left star
					for (int i = 0; i < 3; i++) {
						TimedSprite star = new TimedSprite(15);
						// Slots come in pairs, so step i picks within pair i. This stays inside
						// the six slots only while nextRandom(2) yields 0 or 1.
						int index = (i * 2) + nextRandom(2);
						star.setPosition(starSlots[index][0], starSlots[index][1]);
						smallStars.add(star);
						star.setFrame(nextRandom(star.frameCount(0)));
						add(star);
					}

					// Small stars along the arc
					for (float angle = 260; angle <= 277;) {
						TimedSprite star = new TimedSprite(15);
						// The angle grows before each placement, so the last star can land past
						// 277 degrees.
						angle += (nextRandom(10) + 1) * 0.5;
						placeOnArc(star, angle);
						smallStars.add(star);
						star.setFrame(nextRandom(star.frameCount(0)));
						add(star);
					}

					Iterator iterator = smallStars.iterator();
					while (iterator.hasNext()) {
						TimedSprite star = (TimedSprite) iterator.next();
						// Depth 11 draws the small stars above leftStar, which has depth 10.
						star.setDepth(11);
					}

					// Enters state 2 at once, so the back button appears without waiting for any
					// animation.
					setState(2);
				}
				break;

			case 2:
				// Sound 14 or 10, the same choice onStart uses when loading it.
				GameUtil.playSoundEffect(progress > 0 ? 14 : 10);
				add(backButton);
				backButton.refreshImage();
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
					// Stops sound 12, which onStart starts while the bar is filling.
					GameUtil.stopSound(12);
				}
				break;

			case 1:
				if (rightStar.isFinished()) {
					GameUtil.playSoundEffect(13);
					setState(2);
				}
				break;
		}
	}

	/**
	 * Places a sprite on the arc circumference at a certain angle.
	 */
	public void placeOnArc(TimedSprite sprite, double angle) {
		// At 270 degrees the sprite lands at (arcCenterX, arcCenterY − arcRadius), which is 427
		// and 3886 − 3452 = 434 before scaling.
		angle = Math.toRadians(angle);
		// From 260 to 277 degrees, cos runs from about -0.17 to 0.12 and sin stays near -1, so the
		// stars follow a shallow stretch around the 270-degree point. Math.round snaps both
		// coordinates to whole units.
		sprite.setPosition(Math.round(arcRadius * Math.cos(angle) + arcCenterX), Math.round(arcRadius * Math.sin(angle) + arcCenterY));
	}

	// Lifecycle ---------------------------------------------------------------------------------

	@Override
	protected void onLoad() {
		// Hierarchy
		rootGroup = new NodeGroup(20);

		smallStars = new Vector();

		// Background
		add(new ImageSprite(83, GameUtil.halfMax, GameUtil.halfMin));
		// Bitmap 93 is loaded here to measure its height, before onStart's own loading of 79 to
		// 96.
		int height = GameUtil.loadBitmap(93).getHeight();
		// The hills image sits with its bottom edge near the point 240 units below the centre.
		// (height + 1) / 2 uses integer division.
		ImageSprite hills = new ImageSprite(93, GameUtil.halfMax, GameUtil.halfMin + GameUtil.toScreenY(240) - (height + 1)
				/ 2);
		hills.setDepth(100);
		add(hills);

		// Images 80 and 81 share the bar's position and are added to rootGroup just before and
		// just after it.
		ImageSprite image = new ImageSprite(80, GameUtil.halfMax, GameUtil.toScreenPosY(100));
		rootGroup.add(image);

		// Progress bar
		progressBar = new ProgressSprite(this, 79, GameUtil.halfMax, GameUtil.toScreenPosY(100));
		rootGroup.add(progressBar);

		image = new ImageSprite(81, GameUtil.halfMax, GameUtil.toScreenPosY(100));
		rootGroup.add(image);

		// Star left
		leftStar = new TimedSprite(14);
		leftStar.setPosition(GameUtil.toScreenPosX(436), GameUtil.toScreenPosY(438));
		leftStar.setDepth(10);
		add(leftStar);

		// Star right
		rightStar = new TimedSprite(13);
		rightStar.setPosition(GameUtil.toScreenPosX(770), GameUtil.toScreenPosY(266));

		// Labels
		int barWidth = GameUtil.loadBitmap(79).getWidth();
		image = new ImageSprite(82, GameUtil.halfMax, GameUtil.toScreenPosY(174));
		rootGroup.add(image);
		image = new ImageSprite(95, GameUtil.halfMax + barWidth * 0.3f, GameUtil.toScreenPosY(174));
		rootGroup.add(image);
		image = new ImageSprite(96, GameUtil.halfMax + barWidth * 0.48f, GameUtil.toScreenPosY(174));
		rootGroup.add(image);

		// The back button
		backButton = new TypedSprite(0, new PointF(GameUtil.screenMax - GameUtil.toScreenX(40), GameUtil.screenMin - GameUtil.toScreenX(40)),
				GameUtil.toScreenX(40), 11, 16);
		backButton.setDepth(1000);
		backButton.setListener(new ResultBackListener(this));

		add(rootGroup);
	}

	@Override
	public void onStart() {
		// Stage music
		GameUtil.playMusic(progress > 0 ? 11 : 9, true);

		// Star sprites
		leftStar.prepare();
		rightStar.prepare();
		new TimedSprite(15).prepare();

		// Result screen bitmaps
		for (int i = 79; i <= 96; i++) {
			GameUtil.loadBitmap(i);
		}

		// Load SFX
		GameUtil.clearSounds();
		GameUtil.loadSound(6);
		GameUtil.loadSound(12);
		GameUtil.loadSound(13);
		GameUtil.loadSound(progress > 0 ? 14 : 10);
		if (state == 0 && progress > 0) {
			// The fill sound only starts when there is progress to show. update stops it
			// once the bar is full.
			GameUtil.playSound(12, -1);
		}
	}

	@Override
	public void onStop() {
		// Recycle star sprites
		leftStar.releaseSheet();
		rightStar.releaseSheet();
		GameUtil.stopMusic();

		// Small stars
		Iterator iterator = smallStars.iterator();
		while (iterator.hasNext()) {
			TimedSprite star = (TimedSprite) iterator.next();
			star.markRemoved();
		}
		smallStars.clear();
		new TimedSprite(15).releaseSheet();

		// Recycle chapter bitmaps
		for (int i = 79; i <= 96; i++) {
			GameUtil.recycleBitmap(i);
		}
	}

	// Internal ----------------------------------------------------------------------------------

	private LevelResultScene(ActivityHost context) {
		super(context, 50);
	}

}
