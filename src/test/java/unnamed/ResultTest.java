/*
 * Plays a map node's level to its result screen, ending it with T G. It checks the progress bar,
 * the two stars, which sound stream was stopped, and what going back records on the map. The Pool
 * shadow runs for the whole class; its static fields are shared with MenuTest, which uses it too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** The result screen, from the start through a level ended by the key code T G. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResultTest.Pool.class)
public class ResultTest {

	/** The host's SoundPool: records the streams it is told to stop; play returns stream 1, or 0 while loading. */
	@Implements(SoundPool.class)
	public static class Pool extends ShadowSoundPool {
		/**
		 * Static and never cleared by the shadow, so a test clears it before reading it.
		 */
		static final List<Integer> stopped = new ArrayList<>();
		/**
		 * volatile so that a change made on the test thread is seen by whatever thread plays the
		 * sounds.
		 */
		static volatile boolean loading;

		@Implementation
		protected int _play(int sample, float left, float right, int priority, int loop, float rate, int player) {
			// SoundPool.play returns 0 when it fails, so while loading is set every play looks
			// failed.
			return loading ? 0 : super._play(sample, left, right, priority, loop, rate, player);
		}

		@Implementation
		protected void stop(int stream) {
			// Only records the stream; nothing is stopped.
			stopped.add(stream);
		}
	}

	Launcher game = new Launcher();

	@After
	public void tearDown() {
		game.stop();
	}

	static void until(Launcher game, BooleanSupplier done, int ms) {
		// Polls every 200 ms for up to ms, then asserts once more, so a timeout fails the test.
		for (int t = 0; t < ms && !done.getAsBoolean(); t += 200)
			game.waitFor(200);
		assertTrue(done.getAsBoolean());
	}

	/** From the start to the map, with the tutorial seen and the first nodes' flags as given. */
	static LevelScene map(Launcher game, int... flags) {
		game.start();
		game.waitFor(6500);
		game.tap(814, 440);
		game.waitFor(6000);
		// Set while the menu shows and before PLAY, so the map opens with these flags.
		GameData.getInstance().setNewGame(false);
		for (int node = 0; node < flags.length; node++)
			GameData.getInstance().unlockFlags[node] = (byte) flags[node];
		game.tap(227, 240);
		game.waitFor(4000);
		return (LevelScene) game.layer();
	}

	/** Selects and enters a node, ends its level with T G; returns the result screen once it is done. */
	static LevelResultScene play(Launcher game, int x, int y) {
		game.tap(x, y);
		game.waitFor(1500);
		game.tap(x, y);
		game.waitFor(200);
		assertTrue(game.layer() instanceof LoadingScene); // no tutorial: straight to the loading
		game.waitFor(4500);
		game.key(KeyEvent.KEYCODE_T);
		game.key(KeyEvent.KEYCODE_G);
		until(game, () -> game.layer() instanceof LevelResultScene, 5000);
		LevelResultScene result = (LevelResultScene) game.layer();
		// The screen counts as done once its back button is attached, which may take up to 20 s.
		until(game, () -> result.backButton.parent == result, 20000);
		return result;
	}

	@Test
	public void barFillsStarsFollowFillSoundStopsBackRecordsThreeStars() {
		LevelScene map = map(game);
		Pool.stopped.clear();
		LevelResultScene result = play(game, 251, 146);
		assertEquals(1, result.progressBar.targetWidth, 0);
		assertTrue(result.progressBar.isComplete());
		assertEquals(1, result.leftStar.getAnimation());
		assertEquals(0, result.rightStar.getAnimation());
		assertEquals(Arrays.asList(1), Pool.stopped); // the fill sound's stream

		game.tap(814, 440);
		until(game, () -> game.layer() == map, 6000);
		// Node 0 gets 3 stars and flag 2 (completed); node 1 opens.
		assertEquals(3, GameData.getInstance().scores[0]);
		assertEquals(2, map.nodes[0].getParam());
		assertEquals(1, map.nodes[1].getParam());
	}

	/** Levels 9-11 end "finished": the stars are chosen before the screen starts, and must stay. */
	@Test
	public void aFlyingLevelWonKeepsItsThreeStars() {
		// Only nodes 0 and 9 are open; 494, 419 is where node 9 is tapped on the map.
		map(game, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		LevelResultScene result = play(game, 494, 419);
		assertEquals(1, result.leftStar.getAnimation());
		assertEquals(0, result.rightStar.getAnimation());
	}
}
