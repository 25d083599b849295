/*
 * Shows a number that counts one step at a time towards a static counter shared by every instance,
 * with a ticker animation that plays once, loops while counting, then plays once more before
 * stopping. addCount raises the shared counter and starts that sequence: mode 1 waits for the
 * first ticker pass, mode 2 steps the shown value, mode 3 waits for the last pass, and mode 0 is
 * idle. The position passed to setPosition only moves the whole drawing through a canvas
 * translate.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

public class CountingSprite extends NumberLabel {
	/**
	 * Static, so every instance reads and changes the same total, and setValue on any one of them
	 * overwrites it.
	 */
	private static int sharedCounter;
	private AnimatedSprite ticker = new AnimatedSprite(0x07);
	private int mode;
	private long stepTimer;
	private long tickerTimer;
	private float drawX;
	private float drawY;
	private static PointF startOffset = new PointF(
			GameUtil.toScreenX(71), GameUtil.toScreenY(29));
	private static PointF centerOffset = new PointF(
			GameUtil.toScreenX(30), GameUtil.toScreenY(30));

	public CountingSprite(DigitSheet digitSheet, int digitCount) {
		super(digitSheet, digitCount);
		// Calls super directly because the override below only stores the translate offset; this
		// is what places the digits inside the widget.
		super.setPosition(startOffset.x, startOffset.y);
		super.setAlignment(NumberLabel.ALIGN_FLAG_CENTER_VERTICAL);
		setValue(0);
	}

	public static void addToCounter(int amount) {
		sharedCounter += amount;
	}

	private void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case 0:
			break;
		case 1:
			tickerTimer = 0;
			ticker.reset();
			ticker.setAnimation(0);
			ticker.setLoops(1);
			break;
		case 2:
			stepTimer = (tickerTimer = 0);
			ticker.setAnimation(1);
			ticker.setLoops(-1);
			break;
		case 3:
			ticker.setLoops(1);
			break;
		}
	}

	@Override
	public void setAlignment(byte align) {
	}

	@Override
	public void setPosition(float offsetX, float offsetY) {
		drawX = offsetX;
		drawY = offsetY;
	}

	@Override
	public void update(long elapsedTime) {
		switch (mode) {
		default:
			super.update(elapsedTime);
			break;
		case 1:
		case 2:
		case 3:
			if (mode == 2) {
				// Step the displayed value towards the shared counter
				for (stepTimer += elapsedTime; stepTimer > 2; stepTimer -= 2) {
					if (super.getValue() > sharedCounter) {
						super.setValue(super.getValue() - 1);
					} else if (super.getValue() < sharedCounter) {
						super.setValue(super.getValue() + 1);
					} else {
						setMode(3);
					}
				}
			}
			// The ticker advances one frame per 50 ms elapsed, in every active mode.
			for (tickerTimer += elapsedTime; tickerTimer > 50; tickerTimer -= 50) {
				ticker.advance();
			}
			switch (mode) {
			case 1:
				if (ticker.isFinished()) {
					setMode(2);
				}
				super.update(elapsedTime);
				break;
			case 2:
				super.update(elapsedTime);
				break;
			case 3:
				if (ticker.isFinished()) {
					setMode(0);
				}
				super.update(elapsedTime);
				break;
			}
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(drawX, drawY);
		switch (mode) {
		case 0:
			ticker.draw(canvas, centerOffset.x, centerOffset.y,
					0, 0);
			break;
		case 1:
		case 2:
		case 3:
			ticker.draw(canvas, centerOffset.x, centerOffset.y);
			break;
		}
		super.draw(canvas);
		canvas.restore();
	}

	public void addCount(int points) {
		// Zero changes nothing, so no animation starts; during modes 1 and 2 the count is already
		// running, so only the total grows.
		if (points != 0) {
			sharedCounter += points;
			switch (mode) {
			case 1:
			case 2:
				break;
			default:
				setMode(1);
			}
		}
	}

	@Override
	public int getValue() {
		return sharedCounter;
	}

	@Override
	public void setValue(int value) {
		sharedCounter = value;
		super.setValue(value);
	}
}
