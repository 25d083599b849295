/*
 * Checks through the Launcher's controller that an activity pause freezes the frame count and
 * stops the music, that resume restarts both, and that stop ends the loop thread and the music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pausing the activity stops the loop and the music; resuming restarts them; destroying ends them. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	static MediaPlayer music() throws Exception {
		// The MediaPlayer sits behind two private fields: GameUtil's static musicPlayer, read with
		// a null owner, and then its player.
		return (MediaPlayer) PauseTest.field(MusicPlayer.class, PauseTest.field(GameUtil.class, null, "musicPlayer"), "player");
	}

	@Test
	public void pauseStopsTheLoopAndMusicAndResumeRestartsThem() throws Exception {
		Launcher game = new Launcher().start();
		game.waitFor(6500);
		assertTrue(music().isPlaying());

		game.controller.pause();
		game.waitFor(400);
		int frames = game.screen.frames;
		game.waitFor(400);
		assertEquals(frames, game.screen.frames);
		assertFalse(music().isPlaying());

		game.controller.resume();
		game.waitFor(400);
		assertTrue(game.screen.frames > frames);
		assertTrue(music().isPlaying());

		// Kept before stop so the thread can still be checked once stop has ended it.
		Thread loop = (Thread) PauseTest.field(Scene.class, game.scene, "loopThread");
		game.stop();
		assertFalse(loop.isAlive());
		assertFalse(music().isPlaying());
	}
}
