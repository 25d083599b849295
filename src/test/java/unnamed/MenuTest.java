/*
 * Checks each main-menu button by tapping its place on one row: play, music, sound, tutorial, help
 * and exit, plus a SoundPool shadow whose plays fail. Settings are checked in GameUtil's static
 * flags, the button pictures and the shared preferences named data. A restart shows that they
 * survive a new start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** The main menu's buttons, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Button x positions, 80 apart, all on the row at y 240.
	 */
	static final int PLAY = 227, MUSIC = 307, SOUND = 387, TUTORIAL = 467, EXIT = 547, HELP = 627, ROW = 240;

	Launcher game = new Launcher();

	@After
	public void tearDown() {
		game.stop();
	}

	/** From the start through the title to the main menu, settled so its popups show. */
	MenuScene menu() {
		game.start();
		game.waitFor(6500);
		game.tap(814, 440);
		game.waitFor(6000);
		return (MenuScene) game.layer();
	}

	@Test
	public void playLoadsTheLevelMap() {
		menu();
		game.tap(PLAY, ROW);
		game.waitFor(200);
		assertTrue(game.layer() instanceof LoadingScene);
		game.waitFor(3000);
		assertTrue(game.layer() instanceof LevelScene);
	}

	@Test
	public void musicAndSoundChoicesAreKeptAcrossStarts() {
		MenuScene menu = menu();
		game.tap(MUSIC, ROW);
		game.tap(SOUND, ROW);
		assertFalse(GameUtil.musicOn);
		assertFalse(GameUtil.soundOn);
		// Images 13 and 14 are the off pictures of music and sound, and 12 is music on, as
		// GenAssets draws them.
		assertEquals(13, menu.buttons[1].normalImageId);
		assertEquals(14, menu.buttons[2].normalImageId);
		game.waitFor(500);
		assertFalse(game.activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("music", true));

		game.restart();
		game.waitFor(6500);
		game.tap(814, 440);
		game.waitFor(1500);
		menu = (MenuScene) game.layer();
		assertFalse(GameUtil.musicOn);
		assertFalse(GameUtil.soundOn);
		assertEquals(13, menu.buttons[1].normalImageId);
		assertEquals(14, menu.buttons[2].normalImageId);

		game.tap(MUSIC, ROW);
		assertTrue(GameUtil.musicOn);
		assertEquals(12, menu.buttons[1].normalImageId);
	}

	@Test
	public void tutorialTakesTenTapsAndReturnsToTheMenu() throws Exception {
		MenuScene menu = menu();
		game.tap(TUTORIAL, ROW);
		game.waitFor(1000);
		// Nine taps leave the tutorial on its last step; the tenth at once returns to the same
		// menu object.
		for (int step = 0; step < 9; step++)
			game.tap(427, 240);
		assertTrue(game.layer() instanceof TutorialScene);
		game.tap(427, 240);
		assertSame(menu, game.layer());
		game.waitFor(1000);
		assertTrue(LifecycleTest.music().isPlaying()); // the menu's music, stopped when it left, plays again
	}

	@Test
	public void helpShowsTheAboutPopupAndCloses() {
		MenuScene menu = menu();
		game.tap(HELP, ROW);
		game.waitFor(1000);
		assertTrue(menu.popup instanceof HelpPopup);
		assertSame(menu, menu.popup.parent);
		// The button group is detached from the menu while help shows.
		assertNull(menu.buttonGroup.parent);

		// The help popup's close point; in the exit test the same point cancels.
		game.tap(507, 242);
		game.waitFor(1000);
		assertNull(menu.popup.parent);
		assertSame(menu, menu.buttonGroup.parent);

		// The back key closes help as well, and opens no exit popup over it.
		game.tap(HELP, ROW);
		game.waitFor(1000);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(1000);
		// popup still refers to the help popup; it counts as closed once its parent is null.
		assertTrue(menu.popup instanceof HelpPopup);
		assertNull(menu.popup.parent);
		assertSame(menu, menu.buttonGroup.parent);
		// busy stays false, which an exit popup would have set (see the exit test).
		assertFalse(menu.busy);
	}

	/** A sample that never loads is skipped: the loop goes on and the button still acts. */
	@Test
	@Config(shadows = ResultTest.Pool.class)
	public void aSoundThatNeverLoadsDoesNotHangTheLoop() {
		MenuScene menu = menu();
		// From here every play returns stream 0, as for a sample that has not loaded.
		ResultTest.Pool.loading = true;
		int frames = game.screen.frames;
		game.tap(HELP, ROW);
		game.waitFor(2000);
		ResultTest.Pool.loading = false;
		// More than 20 frames in 2 s shows that the loop never waited for the sound.
		assertTrue(game.screen.frames - frames > 20);
		assertTrue(menu.popup instanceof HelpPopup);
	}

	@Test
	public void exitPopupCancelsOrClosesTheActivity() {
		MenuScene menu = menu();
		game.tap(EXIT, ROW);
		game.waitFor(1000);
		assertTrue(menu.popup instanceof ExitPopup);
		game.tap(507, 242);
		game.waitFor(1000);
		assertFalse(menu.busy);
		assertSame(menu, menu.buttonGroup.parent);

		// The back key opens the exit popup, which marks the menu busy.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(1000);
		assertTrue(menu.busy);
		// Confirming shows ExitScene, finishes the activity and kills the process, which
		// ShadowProcess only records.
		game.tap(347, 242);
		game.waitFor(1500);
		assertTrue(game.layer() instanceof ExitScene);
		assertTrue(game.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
