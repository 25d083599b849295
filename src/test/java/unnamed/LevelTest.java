/*
 * Drives the game through a Launcher from its first screen into levels, reading GameScene's
 * private fields by reflection. Each test begins with firstLevel, which clears the new-game flag
 * and taps through title, menu and map. It then taps, drags, presses keys or jumps the Robolectric
 * clock, and asserts on wave state, money, coins, towers and the scene shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Level play, the tower panel and the key codes, from the start. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/**
	 * Every tower-building drag in this class starts here; dropping it on a free spot builds a
	 * MultiShotTower.
	 */
	static final int SHOOTER = 327, CARDS = 440;

	Launcher game = new Launcher();

	@After
	public void tearDown() {
		game.stop();
	}

	/**
	 * getDeclaredField searches only the owner's own runtime class, not its superclasses. Any
	 * reflection failure becomes an AssertionError, so callers need no throws clause.
	 */
	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int state(GameScene level) {
		// In these tests 0 means between waves, 1 a wave running and 4 the level over.
		return (Integer) field(level, "state");
	}

	static int coins(GameScene level) {
		return (Integer) field(level, "coins");
	}

	static SpawnSchedule schedule(GameScene level) {
		return (SpawnSchedule) field(level, "level");
	}

	static int money(GameScene level) {
		return level.hud.scoreLabel.getValue();
	}

	/** From the start through the menu and the map into the first level (tutorial already seen). */
	static GameScene firstLevel(Launcher game) {
		game.start();
		// Cleared right after start, so entering a node goes straight to loading rather than to
		// the TutorialScene that MapTest meets.
		GameData.getInstance().setNewGame(false);
		game.waitFor(6500);
		game.tap(814, 440);
		game.waitFor(6000);
		game.tap(227, 240);
		game.waitFor(4000);
		// The first tap selects node 0 on the map, the second enters it.
		game.tap(251, 146);
		game.waitFor(500);
		game.tap(251, 146);
		game.waitFor(3500);
		return (GameScene) field(game.layer(), "panel");
	}

	@Test
	public void wavesTowersKillsAndTheSpeedButtonOnTheFirstLevel() {
		GameScene level = firstLevel(game);
		assertEquals(0, state(level));
		assertEquals(8, level.getTowerSpots().size());
		assertEquals(200, money(level));
		assertEquals(20, coins(level));

		// Building costs 100: money goes from 200 to 100, and free spots from 8 to 7.
		game.drag(SHOOTER, CARDS, 330, 190, 500);
		game.waitFor(200);
		assertTrue(level.towers.get(0) instanceof MultiShotTower);
		assertEquals(7, level.getTowerSpots().size());
		assertEquals(100, money(level));

		// The start marker begins a wave that pays 100 at once, taking money from 100 to 200.
		game.tap(132, 45);
		game.waitFor(200);
		assertEquals(1, state(level));
		assertEquals(200, money(level));
		assertEquals(1, level.enemyPool.size());

		game.touch(MotionEvent.ACTION_DOWN, 40, 40);
		game.waitFor(200);
		assertEquals(3, UiConfig.speedFactor);
		// Seven seconds at triple speed end the wave: its enemy dies for 10 (200 to 210) and no
		// coin is lost.
		game.waitFor(7000);
		game.touch(MotionEvent.ACTION_UP, 40, 40);
		game.waitFor(2000);
		assertEquals(1, UiConfig.speedFactor);
		assertEquals(0, state(level));
		assertEquals(0, level.enemyPool.size());
		assertEquals(210, money(level));
		assertEquals(20, coins(level));

		// The start marker is back after the wave and starts the next one.
		game.tap(132, 45);
		// No wait here: the tap acts before it returns, and after this second start getElapsed is
		// 2.
		assertEquals(1, state(level));
		assertEquals(2, schedule(level).getElapsed());
	}

	/** A boss's shot lands as one enemy, even when a slow frame carries it far past its last point. */
	@Test
	public void aBossShotLandsAsOneEnemyAfterASlowFrame() {
		GameScene level = firstLevel(game);
		game.scene.postRunnable(() -> {
			Enemy boss = level.obtainEnemy();
			// Enemy data 16 is level 2's boss type (see the next test), set on the schedule's
			// first path.
			boss.init(level, schedule(level).paths[0], level.findEnemyData(16));
			level.addSprite(boss.createShot(13, 0, false));
		});
		game.waitFor(200);
		int enemies = level.enemies.size();
		// advanceBy moves the clock 5 s in one go, so the loop's next frame sees a 5 s step; the
		// enemy count must still rise by exactly one.
		ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
		game.waitFor(200);
		assertEquals(enemies + 1, level.enemies.size());
	}

	@Test
	public void everyLevelLoadsAndTheLastCoinLostEndsIt() {
		firstLevel(game);
		for (int n = 0; n < 12; n++) {
			final int type = n;
			// Level 0 is already open; the others are loaded by setting a LoadingScene directly,
			// without going through the map.
			if (n > 0) {
				game.scene.postRunnable(() -> {
					ActivityHost context = game.layer().getContext();
					context.setScene(LoadingScene.obtain(context, LevelPlayScene.obtain(context, type)));
				});
				game.waitFor(2500);
			}
			GameScene level = (GameScene) field(game.layer(), "panel");
			SpawnSchedule schedule = schedule(level);
			// For example, n = 10 gives 3 * 10 - 25 = 5.
			int config = n < 9 ? n : 3 * n - 25; // types 9-11 fly over configs 2, 5, 8
			assertEquals(n, schedule.type);
			assertEquals(UiConfig.mapImageIds[config], level.mapImage.getImageId());
			assertEquals(schedule.towerSpots.length, level.getTowerSpots().size());
			assertEquals(UiConfig.markerPositions[config].length / 2, ((Vector) field(level, "startMarkers")).size());
			assertEquals(UiConfig.cavePositions[config][0], level.cave.position.x, 0.5f);
			assertEquals(schedule.getStartMoney(), money(level));
			assertEquals(n < 9 ? 20 : 1, coins(level));
			// -1 means no boss; levels 2, 5 and 8 have bosses 16, 17 and 18.
			assertEquals(new int[] { -1, -1, 16, -1, -1, 17, -1, -1, 18, -1, -1, -1 }[n], field(level, "bossType")); // boss

			game.tap(schedule.markerPositions[0], schedule.markerPositions[1]);
			game.waitFor(200);
			assertEquals(schedule.paths.length, level.enemyPool.size());
		}
		// Level 11 has one coin; its shortest path reaches the cave in about 7 s.
		GameScene level = (GameScene) field(game.layer(), "panel");
		// 8.5 s outlasts the 7 s path, so the only coin goes, the level ends (state 4) and the
		// result scene follows within 3 s.
		game.waitFor(8500);
		assertEquals(0, coins(level));
		assertEquals(4, state(level));
		game.waitFor(3000);
		assertTrue(game.layer() instanceof LevelResultScene);
	}

	@Test
	public void towerPanelUpgradesOnlyWhenPaidForAndSellsForTheRefund() {
		GameScene level = firstLevel(game);
		// The spot by the cave: no enemy reaches it within this test.
		game.drag(SHOOTER, CARDS, 820, 280, 500);
		game.waitFor(200);
		Tower tower = (Tower) level.towers.get(0);
		game.waitFor(1000);

		// Upgrade (left) is off: Shooter 2 costs 150, the money is 100. A tap elsewhere closes.
		game.tap(820, 280);
		game.waitFor(300);
		assertSame(tower, level.selector.tower);
		assertFalse(level.selector.leftPanel.enabled);
		assertEquals(150, level.selector.leftPanel.label.getValue());
		game.tap(560, 330);
		game.waitFor(300);
		assertNull(level.selector.tower);

		// A wave pays 100: the upgrade is on, pays 150 and turns the tower into Shooter 2.
		game.tap(132, 45);
		game.tap(820, 280);
		game.waitFor(300);
		assertTrue(level.selector.leftPanel.enabled);
		// The upgrade panel is 100 left of the tower; it is paid from 200, leaving 200 - 150 = 50.
		game.tap(720, 280);
		game.waitFor(300);
		assertEquals(50, money(level));
		// The same object now has data id 2: the tower is upgraded in place, not replaced.
		assertEquals(2, tower.towerData.getId());
		assertSame(tower, level.towers.get(0));

		// Sell (right; above the tower at the screen's edge): the refund of 113 once it has gone.
		game.tap(820, 280);
		game.waitFor(300);
		game.tap(820, 180);
		game.waitFor(300);
		assertEquals(50, money(level));
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000)); // a slow frame ends the going at once
		game.waitFor(3000);
		assertTrue(level.towers.isEmpty());
		assertEquals(8, level.getTowerSpots().size());
		assertEquals(50 + 113, money(level));
	}

	@Test
	public void keyCodesAddMoneyAndEndTheLevel() {
		GameScene level = firstLevel(game);
		// H L L adds 10000: 200 becomes 10200.
		game.key(KeyEvent.KEYCODE_H);
		game.key(KeyEvent.KEYCODE_L);
		game.key(KeyEvent.KEYCODE_L);
		game.waitFor(200);
		assertEquals(10200, money(level));

		// T then G ends the level at once; the result scene follows within 2.5 s.
		game.key(KeyEvent.KEYCODE_T);
		game.key(KeyEvent.KEYCODE_G);
		game.waitFor(200);
		assertEquals(4, state(level));
		game.waitFor(2500);
		assertTrue(game.layer() instanceof LevelResultScene);
	}
}
