/*
 * Main menu scene, shared through getInstance, which builds it once with onLoad. onLoad lays out a
 * centred row of buttons, whose clicks reach onButtonClicked through ButtonListener, and stacks
 * scrolling image layers behind them. The state field drives an intro: state 0 plays introSprite,
 * state 1 adds outroSprite once introSprite shows frame 4, and OutroSprite moves the scene to
 * state 2, where the full child update runs. The exit and help popups set busy and hide the button
 * group while open.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import hll.valritia.game.tafang.GameActivity;

public class MenuScene extends BaseScene {
	/**
	 * Set by getInstance; MenuReturnTask reads it directly, so it must exist before that task
	 * runs.
	 */
	static MenuScene instance;

	protected MenuScene(ActivityHost context) {
		super(context, 40);
	}

	public static synchronized MenuScene getInstance(ActivityHost context) {
		if (instance == null) {
			instance = new MenuScene(context);
			instance.onLoad();
		}
		return instance;
	}

	/**
	 * Button types in left-to-right order; onButtonClicked and the icon switch in onLoad both key
	 * on these values.
	 */
	private static final int[] BUTTON_IDS = { 0, 1, 2, 3, 4, 6 };

	NodeGroup buttonGroup;
	TypedSprite[] buttons;
	TimedSprite introSprite;
	TimedSprite outroSprite;
	int state;

	@Override
	public void update(long timeDelta) {
		switch (state) {
		// States 0 and 1 skip super.update, so anything updated only there, such as the scrolling
		// layers, stays still until state 2.
		case 0:
			introSprite.update(timeDelta);
			// setState(1) leaves state 0 at once, so the outro is started a single time.
			if (introSprite.getFrame() == 4)
				setState(1);
			buttonGroup.update(timeDelta);
			break;
		case 1:
			introSprite.update(timeDelta);
			outroSprite.update(timeDelta);
			buttonGroup.update(timeDelta);
			break;
		case 2:
			super.update(timeDelta);
			break;
		default:
			break;
		}
	}

	/**
	 * Clips drawing to the 854 by 480 area passed through toScreenPosX and toScreenPosY.
	 */
	RectF bounds = new RectF(GameUtil.toScreenPosX(0), GameUtil.toScreenPosY(0),
			GameUtil.toScreenPosX(854), GameUtil.toScreenPosY(480));

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The clip covers every child drawn by super.draw; save and restore keep it from reaching
		// later drawing on the same canvas.
		canvas.clipRect(bounds);
		super.draw(canvas);
		canvas.restore();
	}

	Popup popup;
	boolean busy;

	void onButtonClicked(TypedSprite button) {
		switch (button.type) {
		case 0:
			// The level button opens LoadingScene with LevelScene as its listener.
			LevelScene scene = LevelScene.getInstance(getContext());
			getContext().setScene(
					LoadingScene.obtain(getContext(), scene));
			break;
		case 1:
			// These icon ids must match the ones onLoad picks for the same flags: 12/13 for music,
			// 15/14 for sound.
			GameUtil.setMusicEnabled(!GameUtil.musicOn);
			button.normalImageId = GameUtil.musicOn ? 12 : 13;
			break;
		case 2:
			GameUtil.setSoundEnabled(!GameUtil.soundOn);
			button.normalImageId = GameUtil.soundOn ? 15 : 14;
			break;
		case 3:
			getContext().setScene(
					TutorialScene.start(getContext(), new MenuReturnTask(this)));
			break;
		case 4:
			showExitPopup();
			break;
		case 6:
			showHelp();
			break;
		case 5:
			Uri uri = Uri.parse("http://wap.games.example");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Needs GameActivity.onCreate to have run, since currentActivity is set there.
			GameActivity.currentActivity.startActivity(intent);
			break;
		default:
		}
	}

	private void showExitPopup() {
		// busy marks the exit popup as open. The button group is removed while it shows, and the
		// popup re-adds it on close.
		busy = true;
		popup = new ExitPopup(this, new PointF(GameUtil.halfMax,
				GameUtil.halfMin));
		buttonGroup.markRemoved();
		popup.reset();
		add(popup);
	}

	private void showHelp() {
		// Help sets busy too, so a key code 4 event while help is open dismisses it.
		busy = true;
		popup = new HelpPopup(this, new PointF(GameUtil.halfMax,
				GameUtil.halfMin), 1);
		buttonGroup.markRemoved();
		popup.reset();
		add(popup);
	}

	@Override
	public void onKey(KeyInput key) {
		// Key code 4 toggles the exit popup: it opens one when none is open and otherwise dismisses
		// the current one.
		if (key.keyCode == 4) {
			if (!busy)
				showExitPopup();
			else
				popup.dismiss();
		}
	}

	@Override
	protected void onLoad() {
		ButtonListener listener = new ButtonListener(this);
		buttonGroup = new NodeGroup(10);
		buttons = new TypedSprite[BUTTON_IDS.length + 1];
		float spacing = GameUtil.toScreenX(80);

		// Centres the row on halfMax: with six types the first button sits 2.5 spacings left of
		// it, so if toScreenX(80) is 80, x runs from halfMax - 200 to halfMax + 200 in steps of
		// 80.
		float startX = GameUtil.halfMax - (BUTTON_IDS.length - 1) * spacing
				/ 2F;
		float startY = GameUtil.toScreenX(35);
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			int iconId;
			switch (BUTTON_IDS[i]) {
			case 1:
				iconId = GameUtil.musicOn ? 12 : 13;
				break;
			case 2:
				iconId = GameUtil.soundOn ? 15 : 14;
				break;
			case 0:
				iconId = 5;
				break;
			case 3:
				iconId = 9;
				break;
			case 4:
				iconId = 8;
				break;
			case 6:
				iconId = 19;
				break;
			default:
				iconId = 9;
				break;
			}
			buttons[i] = new TypedSprite(BUTTON_IDS[i], new PointF(startX,
					GameUtil.halfMin), startY, iconId, 16);
			buttons[i].setListener(listener);
			buttons[i].refreshImage();
			buttonGroup.add(buttons[i]);
			startX += spacing;
		}
		buttonGroup.setDepth(100);
		add(buttonGroup);

		

		introSprite = new IntroSprite(this, 0);
		outroSprite = new OutroSprite(this, 1);
		outroSprite.setFrameInterval(80);

		// far layer, two copies wrapping at twice the image width
		Bitmap bitmap = GameUtil.loadBitmap(69);
		// A ScrollingImage jumps ahead by wrapWidth once fully off the left, so N copies one width
		// apart with wrapWidth of N widths form a seamless strip: copy 0 at -W jumps to +W, right
		// behind copy 1.
		add(new ScrollingImage(this, 69, -0.02F,
				bitmap.getWidth() * 2, 0, 0));
		float offsetX = bitmap.getWidth();
		add(new ScrollingImage(this, 69, -0.02F,
				bitmap.getWidth() * 2, offsetX, 0));
		offsetX += bitmap.getWidth();

		// middle layer, three images one screen width apart
		GameUtil.loadBitmap(71);
		offsetX = 0;
		// The three middle images share one cycle of three 854-wide design screens, each at its
		// own x within its third and shifted up by 66 or 75.
		add(new ScrollingImage(this, 71, -0.05F,
				3 * GameUtil.toScreenX(854), offsetX
						+ GameUtil.toScreenX(210),
				GameUtil.toScreenY(-66)));
		offsetX += GameUtil.toScreenX(854);

		GameUtil.loadBitmap(73);
		add(new ScrollingImage(this, 73, -0.05F,
				3 * GameUtil.toScreenX(854), offsetX
						+ GameUtil.toScreenX(496),
				GameUtil.toScreenY(-75)));
		offsetX += GameUtil.toScreenX(854);

		GameUtil.loadBitmap(75);
		add(new ScrollingImage(this, 75, -0.05F,
				3 * GameUtil.toScreenX(854), offsetX
						+ GameUtil.toScreenX(610),
				GameUtil.toScreenY(-75)));
		offsetX += GameUtil.toScreenX(854);

		// near layer, six images side by side
		bitmap = GameUtil.loadBitmap(70);
		// offsetX sums the widths already placed, so each image starts where the previous one
		// ends; each wrap width is the current bitmap's width times six.
		add(new ScrollingImage(this, 70, -0.1F,
				bitmap.getWidth() * 6, 0, 0));
		offsetX = 0;
		offsetX += bitmap.getWidth();
		add(new ScrollingImage(this, 70, -0.1F,
				bitmap.getWidth() * 6, offsetX, 0));
		offsetX += bitmap.getWidth();

		bitmap = GameUtil.loadBitmap(72);
		add(new ScrollingImage(this, 72, -0.1F,
				bitmap.getWidth() * 6, offsetX, 0));
		offsetX += bitmap.getWidth();
		add(new ScrollingImage(this, 72, -0.1F,
				bitmap.getWidth() * 6, offsetX, 0));
		offsetX += bitmap.getWidth();

		bitmap = GameUtil.loadBitmap(74);
		add(new ScrollingImage(this, 74, -0.1F,
				bitmap.getWidth() * 6, offsetX, 0));
		offsetX += bitmap.getWidth();
		add(new ScrollingImage(this, 74, -0.1F,
				bitmap.getWidth() * 6, offsetX, 0));
		offsetX += bitmap.getWidth();

		commitChildren();
		setState(0);
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		// outroSprite is removed and introSprite is rewound to play animation 0 once at design
		// point (150, 405), depth 11.
		case 0:
			outroSprite.markRemoved();
			introSprite.reset();
			introSprite.setAnimation(0);
			introSprite.setLoops(1);
			introSprite.setDepth(11);
			introSprite.setPosition(GameUtil.toScreenPosX(150),
					GameUtil.toScreenPosY(405));
			add(introSprite);
			commitChildren();
			break;
		case 1:
			// outroSprite starts 126 design units above introSprite at the same x, from where
			// OutroSprite moves it to the centre.
			outroSprite
					.setPosition(introSprite.getPosition().x,
							introSprite.getPosition().y
									+ GameUtil.toScreenY(-126));
			outroSprite.setDepth(12);
			add(outroSprite);
			commitChildren();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		// Sound 6 is the click ButtonListener plays. state is not reset here, so a menu that is
		// shown again keeps its last state.
		GameUtil.clearSounds();
		GameUtil.loadSound(6);
		GameUtil.playMusic(5, true);
		introSprite.prepare();
		outroSprite.prepare();
		commitChildren();
	}

	@Override
	public void onStop() {
		GameUtil.stopMusic();
		introSprite.releaseSheet();
		outroSprite.releaseSheet();
		// Frees the layer images loaded in onLoad; ScrollingImage.draw asks loadBitmap for its
		// image on each draw instead of holding a reference.
		for (int i = 69; i <= 78; i++)
			GameUtil.recycleBitmap(i);
	}

}
