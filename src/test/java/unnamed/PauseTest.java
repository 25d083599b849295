/*
 * Enters the first level with its first wave running and checks the pause menu. Pausing is read
 * from the level's paused flag and its elapsedTime clock. The tests cover the resume and quit
 * confirmations, the music and sound toggles, the back key, and that an activity pause, the
 * tutorial and quit all leave the level paused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause menu of a level, from the start. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	/** The pause menu's buttons (back, resume, tutorial, quit, music, sound) and a confirm's yes / no. */
	static final int[][] BUTTON = { { 427, 110 }, { 539, 175 }, { 539, 305 }, { 427, 370 }, { 314, 305 }, { 314, 175 } };
	/**
	 * BACK to SOUND index BUTTON; YES and NO are the x positions of a confirm's buttons, tapped at
	 * y 240.
	 */
	static final int BACK = 0, RESUME = 1, TUTORIAL = 2, QUIT = 3, MUSIC = 4, SOUND = 5, YES = 347, NO = 507;

	Launcher game = new Launcher();
	GameScene level;
	PauseMenu menu;

	@After
	public void tearDown() {
		game.stop();
	}

	/**
	 * Unlike LevelTest.field, this takes the declaring class, so a superclass field such as
	 * Scene's loopThread can be read; a null owner reads a static field.
	 */
	static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** From the start (the tutorial already seen) to node 1's level, its first wave running. */
	static GameScene level(Launcher game) throws Exception {
		GameScene level = LevelTest.firstLevel(game);
		game.tap(132, 45);
		game.waitFor(500);
		assertTrue(level.enemyPool.size() > 0);
		return level;
	}

	void start() throws Exception {
		level = level(game);
		// The pause menu is GameScene's pauseLayer field.
		menu = (PauseMenu) field(GameScene.class, level, "pauseLayer");
	}

	void tap(int button) {
		game.tap(BUTTON[button][0], BUTTON[button][1]);
		game.waitFor(1000);
	}

	/** Whether the level stands still: paused, its clock unmoved over 400 ms. */
	static void assertStill(Launcher game, GameScene level, boolean still) {
		assertEquals(still, level.paused);
		int time = level.elapsedTime;
		game.waitFor(400);
		// The two times must be equal exactly when still, so a running level has to advance its
		// clock within 400 ms.
		assertEquals(still, time == level.elapsedTime);
	}

	/** Paused with the menu shown, or running with it gone. */
	void assertPaused(boolean paused) {
		assertStill(game, level, paused);
		assertSame(paused ? level : null, menu.parent);
	}

	@Test
	public void menuPausesAndItsButtonsAndTheBackKeyResume() throws Exception {
		start();
		// 814, 40 is the point that opens the pause menu.
		game.tap(814, 40);
		game.waitFor(1000);
		assertPaused(true);

		tap(RESUME);
		assertTrue(menu.activeDialog instanceof ResumePopup);
		game.tap(NO, 240);
		game.waitFor(1000);
		assertNull(menu.activeDialog);
		assertPaused(true);
		tap(RESUME);
		game.tap(YES, 240);
		game.waitFor(1000);
		assertPaused(false);

		// The back key pauses a running level here and, with the menu open, resumes it below.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(1000);
		assertPaused(true);
		tap(MUSIC);
		tap(SOUND);
		assertFalse(GameUtil.musicOn);
		assertFalse(GameUtil.soundOn);
		assertEquals(13, menu.buttons[MUSIC].normalImageId);
		assertEquals(14, menu.buttons[SOUND].normalImageId);
		assertFalse(game.activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("sound", true));
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(1000);
		assertPaused(false);

		game.tap(814, 40);
		game.waitFor(1000);
		// BACK resumes with no confirmation, unlike RESUME.
		tap(BACK);
		assertPaused(false);
	}

	@Test
	public void activityPauseTutorialAndQuitLeaveTheLevelPaused() throws Exception {
		start();
		// An activity pause and resume bring the level back paused with the menu shown, not
		// running.
		game.controller.pause();
		game.controller.resume();
		game.waitFor(1000);
		assertPaused(true);

		tap(TUTORIAL);
		assertTrue(game.layer() instanceof TutorialScene);
		for (int step = 0; step < 10; step++)
			game.tap(427, 240);
		// After the ten tutorial taps, 4.5 s brings back the level, still paused.
		game.waitFor(4500);
		assertTrue(game.layer() instanceof LevelPlayScene);
		assertPaused(true);

		tap(QUIT);
		assertTrue(menu.activeDialog instanceof QuitPopup);
		game.tap(YES, 240);
		game.waitFor(4000);
		assertTrue(game.layer() instanceof LevelScene);
	}
}
