/*
 * Starts the game and checks the CountdownScene at 1 s and the SpinScene at 6 s, then that a tap
 * at 814, 440 brings the MenuScene.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash, title, a tap on START brings the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startButtonOnTheTitleOpensTheMainMenu() {
		Launcher game = new Launcher().start();
		game.waitFor(1000);
		assertTrue(game.layer() instanceof CountdownScene);
		game.waitFor(5000);
		assertTrue(game.layer() instanceof SpinScene);
		game.tap(814, 440);
		game.waitFor(1000);
		assertTrue(game.layer() instanceof MenuScene);
	}
}
