/*
 * Opens the map with nodes 0 and 1 completed and node 2 open, wins node 2 with T G, and checks
 * that node 9 and the gate to node 3 open. It then restarts and checks that the scores, flags and
 * nodes are restored.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Progress recorded on the map, saved and restored on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	Launcher game = new Launcher();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void nodeTwoWonOpensNodeNineAndTheGateToNodeThreeAndAllComesBackOnTheNextStart() {
		LevelScene map = ResultTest.map(game, 2, 2, 1);
		// Gives nodes 0 and 1 three stars each before node 2 is played.
		GameData.getInstance().scores[0] = GameData.getInstance().scores[1] = 3;

		ResultTest.play(game, 320, 413);
		game.tap(814, 440);
		ResultTest.until(game, () -> game.layer() == map, 6000);
		assertEquals(2, map.nodes[2].getParam());
		assertEquals(1, map.nodes[9].getParam()); // nodes 0-2 have 3 stars
		assertEquals(0, map.nodes[3].getParam()); // the map waits, then scrolls to the gate
		ResultTest.until(game, () -> map.nodes[3].getParam() == 1, 5000);
		assertEquals(420, map.scrollX, 0);

		game.restart();
		LevelScene restored = ResultTest.map(game);
		assertArrayEquals(new byte[] { 3, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, GameData.getInstance().scores);
		// Flag 2 marks a completed node, 1 an open one and 0 a closed one.
		assertArrayEquals(new byte[] { 2, 2, 2, 1, 0, 0, 0, 0, 0, 1, 0, 0 }, GameData.getInstance().unlockFlags);
		assertEquals(1, restored.nodes[3].getParam());
		assertEquals(1, restored.nodes[9].getParam());
	}
}
