/*
 * Singleton level scene: obtain builds it once with a SpawnSchedule and a GameScene child.
 * LoadingScene then feeds onLoadStep one step number per call to cache sprite sheets, load the
 * level, load sounds and switch to this scene. onStart chooses the music, and onStop releases the
 * sheets cached in steps 0 to 9 and stops the music. selectedLevel is read at step 11, so obtain
 * must be called with it before loading reaches that step.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Also the LoadingScene listener. Each menu update runs one loading step and advances the menu state,
 * which spreads the loading over frames.
 */
public class LevelPlayScene extends BaseScene implements LoadStepListener {
	private static LevelPlayScene instance;

	public static final int[] MUSIC_IDS = { 0, 1, 2 };
	/**
	 * Static, so the no-repeat rule holds across scene starts; because it starts at -1, the first
	 * pick is accepted whatever it is.
	 */
	public static int lastMusicIndex = -1;

	/**
	 * selected is kept on the shared instance. -1 means no level, which leaves the panel paused at
	 * step 11.
	 */
	public static LevelPlayScene obtain(ActivityHost context, int selected) {
		if (instance == null) {
			instance = new LevelPlayScene(context);
			instance.onLoad();
		}
		// Set on every call, including when the instance is reused.
		instance.selectedLevel = selected;
		return instance;
	}

	private int selectedLevel = -1;

	private void selectLevel(int levelIndex) {
		panel.loadLevel(spawnSchedule, levelIndex);
	}

	private SpawnSchedule spawnSchedule;
	private GameScene panel;

	private LevelPlayScene(ActivityHost context) {
		super(context, 2);
	}

	@Override
	public int getItemCount(LoadingScene menu) {
		// LoadingScene stores this as itemCount when binding; the steps here are counted by its
		// state instead.
		return -1;
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(0xFF000000);
		super.draw(canvas);
	}

	@Override
	protected void onLoad() {
		// Runs once, from obtain on first creation, so panel and spawnSchedule exist before any
		// load step or onPause uses them.
		spawnSchedule = new SpawnSchedule();

		panel = new GameScene(this);
		add(panel);
		commitChildren();
	}

	@Override
	public void onLoadStep(LoadingScene menu) {
		// Steps 0 to 10 warm up sprites, 11 loads the level, 13 loads sounds and 14 shows this
		// scene. Any other value does nothing.
		switch (menu.getState()) {
		case 0:
			new AnimatedSprite(10).buildCache();
			break;
		case 1:
			new AnimatedSprite(11).buildCache();
			break;
		case 2:
			new AnimatedSprite(12).buildCache();
			break;
		case 3:
			new AnimatedSprite(2).prepare();
			break;
		case 4:
			new AnimatedSprite(3).buildCache();
			break;
		case 5:
			new AnimatedSprite(17).buildCache();
			break;
		case 6:
			new AnimatedSprite(18).buildCache();
			break;
		case 7:
			new AnimatedSprite(19).buildCache();
			break;
		case 8:
			new AnimatedSprite(4).buildCache();
			break;
		case 9:
			new AnimatedSprite(7).buildCache();
			break;
		case 10:
			new TimedSprite(9).buildCache();
			break;
		case 11:
			new TimedSprite(15).prepare();
			if (selectedLevel != -1)
				selectLevel(selectedLevel);
			else
				panel.pause();
			break;
		case 13:
			// Drops the previous scene's sounds before loading this set, which includes 27 to 30
			// played by HitHandler and 6 used by the pause controls.
			GameUtil.clearSounds();
			GameUtil.loadSound(6);
			GameUtil.loadSound(36);
			GameUtil.loadSound(37);
			GameUtil.loadSound(38);
			GameUtil.loadSound(39);
			GameUtil.loadSound(32);
			GameUtil.loadSound(33);
			GameUtil.loadSound(34);
			GameUtil.loadSound(35);
			GameUtil.loadSound(29);
			GameUtil.loadSound(30);
			GameUtil.loadSound(28);
			GameUtil.loadSound(27);
			GameUtil.loadSound(31);
			GameUtil.loadSound(15);
			GameUtil.loadSound(23);
			GameUtil.loadSound(24);
			GameUtil.loadSound(25);
			GameUtil.loadSound(26);
			break;

		case 14:
			// Step 14 is the last step with work; later calls only raise the state.
			getContext().setScene(this);
			break;
		}
		// State advances after every call, including values that match no case.
		menu.setState(menu.getState() + 1);
	}

	@Override
	public void onStart() {
		int nextIndex;
		// Repeats until the index differs from the previous pick, so two starts in a row never
		// play the same track.
		do
			nextIndex = nextRandom(MUSIC_IDS.length);
		while (nextIndex == lastMusicIndex);
		lastMusicIndex = nextIndex;
		GameUtil.playMusic(MUSIC_IDS[lastMusicIndex], true);
	}

	@Override
	public void onStop() {
		// Ids 10, 11, 12, 2, 3, 17, 18, 19, 4 and 7 are the sheets of steps 0 to 9, in the same
		// order.
		new AnimatedSprite(10).releaseSheet();
		new AnimatedSprite(11).releaseSheet();
		new AnimatedSprite(12).releaseSheet();
		new AnimatedSprite(2).releaseSheet();
		new AnimatedSprite(3).releaseSheet();
		new AnimatedSprite(17).releaseSheet();
		new AnimatedSprite(18).releaseSheet();
		new AnimatedSprite(19).releaseSheet();
		new AnimatedSprite(4).releaseSheet();
		new AnimatedSprite(7).releaseSheet();
		GameUtil.stopMusic();
	}

	@Override
	public void onPause() {
		// Pauses the game; resuming leaves it paused.
		if (panel != null)
			panel.pause();
	}

}
