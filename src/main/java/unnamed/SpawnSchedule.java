package unnamed;

import android.graphics.PointF;

import java.io.IOException;

/**
 * One enemy wave. Each advance() refills per-slot spawn counts, which nextSlot() then hands out
 * round-robin.
 */
public class SpawnSchedule {

	public PointF[] towerSpots;

	public Spline[] paths;

	public int type;

	public short[] markerPositions;

	public short mapImageId;

	public PointF position;

	public int hitCount;

	public int startCoins;

	/**
	 * Steps advanced so far.
	 */
	private int elapsed;

	/**
	 * Number of steps before this schedule expires.
	 */
	private int duration;

	private int[] counts = new int[12];

	private int cursor;

	private TimerPanel listener;

	public int bossType;

	public boolean isFlying;

	// ---------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------

	/**
	 * Sets the wave type, loads its configuration and resets the wave.
	 */
	public void setType(int newType) throws IOException {
		type = newType;
		// Allocated once and reused on later setType calls.
		if (position == null) {
			position = new PointF();
		}

		// Types 9 to 11 reuse the configuration of 2, 5 and 8
		int configIndex;
		// Types 9 to 11 are flying variants of types 2, 5 and 8. They start with 1 coin and
		// last 999 steps.
		switch (type) {
			case 9:
				configIndex = 2;
				isFlying = true;
				startCoins = 1;
				break;
			case 10:
				configIndex = 5;
				isFlying = true;
				startCoins = 1;
				break;
			case 11:
				configIndex = 8;
				isFlying = true;
				startCoins = 1;
				break;
			default:
				configIndex = type;
				isFlying = false;
				startCoins = 20;
				break;
		}

		// Boss
		switch (type) {
			case 2:
				bossType = 16;
				break;
			case 5:
				bossType = 17;
				break;
			case 8:
				bossType = 18;
				break;
			default:
				bossType = -1;
				break;
		}

		// Configuration
		mapImageId = UiConfig.mapImageIds[configIndex];
		towerSpots = SplineXmlParser.parse(GameUtil.openResourceC(UiConfig.towerSpotResources[configIndex]));
		paths = Spline.parse(GameUtil.openResourceC(UiConfig.pathResources[configIndex]));
		markerPositions = UiConfig.markerPositions[configIndex];
		position.set(GameUtil.toScreenPosX(UiConfig.cavePositions[configIndex][0]), GameUtil.toScreenPosY(UiConfig.cavePositions[configIndex][1]));

		// Reset wave
		elapsed = 0;
		hitCount = 0;
		switch (type) {
			case 9:
			case 10:
			case 11:
				duration = 999;
				elapsed = 0;
				break;
			default:
				// Type 0 lasts 6 steps and type 8 lasts 22.
				duration = ((type * 2) + 6);
				break;
		}

		// Reset spawn counts
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0;
		}
	}

	/**
	 * Sets the panel that will listen to this schedule's updates.
	 */
	public void setListener(TimerPanel panel) {
		listener = panel;
		// The listener must not be null. It gets the current values straight away.
		listener.setPrimaryValue(getElapsed());
		listener.setSecondaryValue(getDuration());
		listener.setState(1);
	}

	// ---------------------------------------------------------------------------
	// Sequencing
	// ---------------------------------------------------------------------------

	/**
	 * Advances the wave by one step.
	 *
	 * @return false if this schedule already expired.
	 */
	public boolean advance() {
		// Check wave state
		if (!isActive()) {
			return false;
		}

		// Recompute spawn counts along a sine curve
		elapsed++;
		// Only the first `elapsed` slots are recomputed. The rest keep their earlier counts, which
		// are 0 after setType.
		for (int i = 0; (i < counts.length) && (i < elapsed); i++) {
			// For example, with elapsed 1 and slot 0: 0.5 × sin(0.5 + 5.6) + 1 ≈ 0.91, which
			// rounds to 1. From elapsed 3 onward the amplitude exceeds 1, so counts can turn
			// negative and are clamped below.
			int newCount = (int) Math.round(elapsed * 0.5 * Math.sin((0.5 * elapsed) + (0.7 * (8 - i))) + 1);
			if (newCount < 0) {
				newCount = 0;
			}
			counts[i] = newCount;
		}

		// Notify listener
		if (listener != null) {
			listener.setPrimaryValue(elapsed);
		}
		// Each step restarts the round-robin scan at slot 0.
		cursor = 0;
		return true;
	}

	/**
	 * Query whether this wave has reached its termination.
	 * <p/>
	 * Use {@link #advance()} to bring the timer forward.
	 */
	public boolean isActive() {
		return elapsed < duration;
	}

	/**
	 * Returns a 1-based slot whose count is then used up, scanning from the cursor across at most
	 * all 12 slots. Returns -1 once every count is spent.
	 */
	public int nextSlot() {
		int i = cursor;
		for (int n = 0; n < counts.length; n++) {
			if (counts[i] <= 0) {
				i++;
				i %= counts.length;
				continue;
			}
			counts[i]--;
			cursor = i + 1;
			cursor %= counts.length;
			return i + 1;
		}
		return -1;
	}

	public final int getElapsed() {
		return elapsed;
	}

	public final int getDuration() {
		return duration;
	}

	/**
	 * Returns the starting money for this wave type.
	 */
	public int getStartMoney() {
		int startMoney;

		// Starting money rises with the type tier: 200, 400, 600, then 1000 for types 9 to 11 and any
		// unknown type.
		switch (type) {
			case 0:
				startMoney = 200;
				break;
			case 1:
				startMoney = 200;
				break;
			case 2:
				startMoney = 400;
				break;
			case 3:
				startMoney = 400;
				break;
			case 4:
				startMoney = 400;
				break;
			case 5:
				startMoney = 600;
				break;
			case 6:
				startMoney = 600;
				break;
			case 7:
				startMoney = 600;
				break;
			case 8:
				startMoney = 600;
				break;
			case 9:
				startMoney = 1000;
				break;
			case 10:
				startMoney = 1000;
				break;
			case 11:
				startMoney = 1000;
				break;
			default:
				startMoney = 1000;
				break;
		}

		return startMoney;
	}

}
