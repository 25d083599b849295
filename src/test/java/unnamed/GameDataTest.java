/*
 * Checks GameData's save and load against Robolectric SharedPreferences. Saved values come back in
 * a fresh instance, and a stored value changed behind the checksum resets progress to defaults
 * with only level 0 unlocked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Progress is saved with its checksum and restored on the next start. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	@Before
	public void setUp() {
		// Gives GameUtil the application context before any GameData is created.
		GameUtil.appContext = RuntimeEnvironment.getApplication();
	}

	/** The next start of the program: a new GameData reads the preferences again. */
	static GameData nextStart() throws Exception {
		Field instance = GameData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes getInstance build a new one, as a new process would.
		instance.set(null, null);
		return GameData.getInstance();
	}

	@Test
	public void savedProgressComesBack() throws Exception {
		GameData data = nextStart();
		data.scores[0] = 3;
		data.unlockFlags[1] = 1;
		data.save();

		GameData restored = nextStart();
		assertEquals(3, restored.scores[0]);
		assertEquals(1, restored.unlockFlags[1]);
	}

	@Test
	public void tamperedSaveStartsOver() throws Exception {
		GameData data = nextStart();
		data.scores[0] = 2;
		data.unlockFlags[1] = 1;
		data.save();
		// Changes one stored score, saved as 2, to 3 without updating the checksum.
		GameUtil.appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putInt("rankScore_0", 3).commit();

		GameData restored = nextStart();
		assertArrayEquals(new byte[12], restored.scores);
		byte[] levelZeroOpen = new byte[12];
		levelZeroOpen[0] = 1;
		assertArrayEquals(levelZeroOpen, restored.unlockFlags);
	}
}
