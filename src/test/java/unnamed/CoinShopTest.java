/*
 * Drives the coin shop through Launcher from inside a level. Tapping (459, 20) opens a list dialog
 * whose title ends in the balance that KxyActivity.adConnect reports. Each paid item needs a
 * second, confirming dialog. The tests check what each item changes in GameScene, and that the
 * level is held while a dialog shows and runs again afterwards.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.valritia.tool.KxyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin shop of a level, from the start. The stand-in's balance is 0 unless set here. */
@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {

	/**
	 * The expected dialog title prefix and the too-few-coins toast text, both compared exactly.
	 */
	static final String TITLE = "\u60a8\u7684\u91d1\u5e01\u6570\u91cf\u4e3a\uff1a", TOO_FEW = "\u4f60\u7684\u91d1\u5e01\u4e0d\u591f\u4e86\uff01\uff01!";

	Launcher game = new Launcher();
	GameScene level;

	@After
	public void tearDown() {
		game.stop();
	}

	/** The coin button: the dialog titled with the service's balance; the level stands still behind it. */
	AlertDialog open(int balance) {
		game.tap(459, 20);
		// 200 ms, or five frame steps, gives the tap time to open the dialog.
		game.waitFor(200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(TITLE + balance, shadowOf(dialog).getTitle().toString());
		PauseTest.assertStill(game, level, true);
		return dialog;
	}

	/** Picks a paid item: its confirm dialog shows, the level still standing. */
	void pick(AlertDialog list, int item) {
		game.dialog("item", item);
		// A new latest dialog shows that the item opened a confirm step instead of acting at once.
		assertNotSame(list, ShadowAlertDialog.getLatestAlertDialog());
		PauseTest.assertStill(game, level, true);
	}

	int field(String name) throws Exception {
		return (Integer) PauseTest.field(GameScene.class, level, name);
	}

	@Test
	public void itemsSpendTheBalanceAndResume() throws Exception {
		level = PauseTest.level(game);
		AlertDialog list = open(0);
		assertArrayEquals(GameScene.dialogItems, shadowOf(list).getItems());
		// With a balance of 0, item 1 shows the toast and the level resumes.
		game.dialog("item", 1);
		assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());
		PauseTest.assertStill(game, level, false);

		KxyActivity.adConnect.setAmount(150);
		// The titles expect 150, 110, 60 and then 0, so items 1, 2 and 3 take 40, 50 and 60 from
		// the balance.
		pick(open(150), 1);
		int coins = field("coins"), total = field("totalCoins");
		game.dialog("button", -1);
		assertEquals(coins + 10, field("coins"));
		assertEquals(total + 10, field("totalCoins"));
		PauseTest.assertStill(game, level, false);

		pick(open(110), 2);
		CountingSprite money = level.hud.scoreLabel;
		// target is the label's goal value and shown is the private value currently drawn; after
		// the confirm, the drawn value must count well past where it started.
		int target = money.getValue(), shown = (Integer) PauseTest.field(NumberLabel.class, money, "value");
		game.dialog("button", -1);
		assertEquals(target + 3000, money.getValue());
		PauseTest.assertStill(game, level, false);
		assertTrue((Integer) PauseTest.field(NumberLabel.class, money, "value") > shown + 100);

		pick(open(60), 3);
		// The enemies are gathered before the confirm, so the same objects are checked after it.
		List<Enemy> enemies = new ArrayList<>();
		for (int i = 0; i < level.enemyPool.size(); i++)
			enemies.add((Enemy) level.enemyPool.get(i));
		assertTrue(enemies.get(0).health > 0);
		game.dialog("button", -1);
		for (Enemy enemy : enemies)
			assertEquals(0, enemy.health, 0);
		PauseTest.assertStill(game, level, false);
		open(0);
	}

	@Test
	public void declineCancelAndTheOfferWallResumeWithNothingSpent() throws Exception {
		level = PauseTest.level(game);
		KxyActivity.adConnect.setAmount(60);
		open(60);
		// Each decline path below leaves the balance at 60, as every reopened title confirms.
		game.dialog("cancel", 0);
		PauseTest.assertStill(game, level, false);
		open(60);
		game.dialog("button", -2);
		PauseTest.assertStill(game, level, false);
		open(60);
		game.dialog("item", 0);
		PauseTest.assertStill(game, level, false);
		pick(open(60), 3);
		game.dialog("button", -2);
		PauseTest.assertStill(game, level, false);
		pick(open(60), 3);
		game.dialog("cancel", 0);
		PauseTest.assertStill(game, level, false);
		open(60);
		game.dialog("cancel", 0);

		// With the network off, the coin button shows a toast instead of the dialog, and the level
		// keeps running.
		game.network(false);
		game.tap(459, 20);
		game.waitFor(200);
		assertEquals("\u83b7\u53d6\u91d1\u5e01\u9700\u8981\u8fde\u63a5\u7f51\u7edc!", ShadowToast.getTextOfLatestToast());
		PauseTest.assertStill(game, level, false);
	}
}
