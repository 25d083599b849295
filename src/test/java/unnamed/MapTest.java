/*
 * Walks from the start to the level map and checks its exit button and back key, and drag
 * scrolling clamped to the map's ends. It also checks selecting node 0 and entering it through the
 * tutorial on a new game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level map, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	Launcher game = new Launcher();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void exitAndBackKeyReturnDragScrollsClampedTapsSelectAndEnterThroughTheTutorial() {
		game.start();
		game.waitFor(6500);
		game.tap(814, 440);
		game.waitFor(6000);
		game.tap(227, 240);
		game.waitFor(4000);
		LevelScene map = (LevelScene) game.layer();

		game.tap(814, 440); // the exit button
		game.waitFor(1000);
		assertTrue(game.layer() instanceof MenuScene);
		game.tap(227, 240);
		game.waitFor(4000);
		// Coming back gives the same map object, not a new one.
		assertTrue(game.layer() == map);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(1000);
		assertTrue(game.layer() instanceof MenuScene);
		game.tap(227, 240);
		game.waitFor(4000);

		game.drag(600, 300, 100, 300, 0);
		assertEquals(500, map.scrollX, 0);
		// A further 600 would pass the end, so scrollX stops at 1708 - 854 = 854: the width of the
		// map image (GenAssets draws image 22 at 1708) less the 854 screen width.
		game.drag(700, 300, 100, 300, 0);
		assertEquals(1708 - 854, map.scrollX, 0);
		game.drag(100, 300, 854, 300, 0);
		game.drag(100, 300, 854, 300, 0);
		assertEquals(0, map.scrollX, 0);

		ClickableSprite node = map.nodes[0];
		game.tap(251, 146);
		assertEquals(1, node.getState());
		game.waitFor(1500);
		assertEquals(2, node.getState());
		game.tap(251, 146);
		game.waitFor(1000);
		assertTrue(game.layer() instanceof TutorialScene);
		assertTrue(GameData.getInstance().isNewGame());
		// The tenth tap ends the tutorial, clears the new-game flag and goes straight to loading.
		for (int step = 0; step < 10; step++)
			game.tap(427, 240);
		assertTrue(game.layer() instanceof LoadingScene);
		assertFalse(GameData.getInstance().isNewGame());
		game.waitFor(4000);
		assertTrue(game.layer() instanceof LevelPlayScene);
	}
}
