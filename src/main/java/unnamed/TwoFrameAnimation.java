/*
 * Draws one of two bitmaps at a fixed point, picked by state. State 0 shows the first and state 1
 * the second. State 2 draws the first at full opacity with the second fading out on top over 1000
 * time units, then falls back to state 0. update() advances time only in state 2. draw() loads the
 * bitmaps by id on each call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TwoFrameAnimation extends Node {
	float x;
	float y;
	Paint paint;
	int[] frameIds;
	private int state;
	private long elapsed;

	public TwoFrameAnimation(int frame1, int frame2, float x, float y) {
		this.x = x;
		this.y = y;
		paint = new Paint(GameUtil.textPaint);
		frameIds = new int[2];
		frameIds[0] = frame1;
		// With frame2 set to -1, frameIds[1] stays 0, and states 1 and 2 then use id 0.
		if (frame2 != -1)
			frameIds[1] = frame2;
	}

	/**
	 * States: 0 shows frameIds[0], 1 shows frameIds[1], and 2 fades frameIds[1] out over
	 * frameIds[0].
	 */
	public final void setState(int state) {
		this.state = state;
		switch (state) {
		case 0:
			// frame1 only
			paint.setAlpha(-1);
			break;
		case 1:
			paint.setAlpha(-1);
			// frame2 only
			break;
		case 2:
			elapsed = 0;
			break;
		}
	}

	@Override
	public void update(long ticks) {
		switch (state) {
		case 2:
			elapsed += ticks;
			// Clamps, then switches to state 0, which also restores the paint's alpha.
			if (elapsed > 1000) {
				elapsed = 1000;
				setState(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		switch (state) {
		case 0:
			canvas.drawBitmap(GameUtil.loadBitmap(frameIds[0]), 0, 0, paint);
			break;
		case 1:
			canvas.drawBitmap(GameUtil.loadBitmap(frameIds[1]), 0, 0, paint);
			break;
		case 2:
			paint.setAlpha(-1);
			canvas.drawBitmap(GameUtil.loadBitmap(frameIds[0]), 0, 0, paint);
			// The overlay fades out: alpha 255 at elapsed 0, 153 at 400 and 0 at 1000, where
			// state 0 takes over.
			paint.setAlpha((int) ((1000 - elapsed) * 255 / 1000));
			canvas.drawBitmap(GameUtil.loadBitmap(frameIds[1]), 0, 0, paint);
			break;
		}
		canvas.restore();
	}
}
