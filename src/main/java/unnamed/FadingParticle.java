/*
 * Runs a looping particle: after a random wait it fades in and then out while drifting in a fixed
 * direction, then restarts near its start point. launch sets the direction, the speed and the fade
 * rate, and update moves through the delay and fade phases that draw reads. With a distance of 100
 * and a duration of 500, the speed is 0.2 per ms, each fade takes 500 ms, and the particle moves
 * 200 in all.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FadingParticle extends PooledNode {
	float x, y;
	float startX, startY;
	int imageId;
	float alpha;
	float fadeStep;
	Paint paint = new Paint();
	int delay;
	int resetDelay;
	boolean fadingIn;
	float speed;
	int jitterX, jitterY;
	private float cosDir, sinDir;

	public FadingParticle(Recycler recycler) {
		super(recycler);
	}

	private void resetParticle(int delay) {
		this.delay = delay;
		// The start is shifted by a random jitter, then by half the bitmap size so that the image
		// is centred on that point.
		x = startX + BaseScene.nextRandom(jitterX * 2) - jitterX;
		y = startY + BaseScene.nextRandom(jitterY * 2) - jitterY;
		x -= GameUtil.loadBitmap(imageId).getWidth() >> 1;
		y -= GameUtil.loadBitmap(imageId).getHeight() >> 1;
		alpha = 0.0F;
		fadingIn = true;
	}

	public void launch(int imageId, float startX, float startY, float targetX,
			float targetY, int duration, int jitterX, int jitterY, int resetDelay) {
		this.startX = startX;
		this.startY = startY;
		this.imageId = imageId;
		// Speed and fade both depend on duration, so it must not be zero.
		speed = (float) (Math.hypot(targetY - startY, targetX - startX) / duration);
		fadeStep = 1.0F / duration;
		double angle = Math.atan2(targetY - startY, targetX - startX);
		cosDir = (float) Math.cos(angle);
		sinDir = (float) Math.sin(angle);
		this.resetDelay = resetDelay;
		this.jitterX = jitterX;
		this.jitterY = jitterY;
		resetParticle(BaseScene.nextRandom(3000));
		depth = startY;
	}

	@Override
	public void update(long delta) {
		if (delay > 0) {
			delay = (int) (delay - delta);
		} else {
			if (fadingIn) {
				alpha += delta * fadeStep;
				if (alpha >= 1.0F) {
					// Any overshoot is reflected back: an alpha of 1.1 becomes 0.9.
					alpha = 2.0F - alpha;
					fadingIn = false;
				}
			} else {
				alpha -= delta * fadeStep;
				if (alpha <= 0.0F) {
					// The return skips movement on the frame the particle restarts.
					resetParticle(BaseScene.nextRandom(3000) + resetDelay);
					return;
				}
			}
			x += cosDir * speed * delta;
			y += sinDir * speed * delta;
		}
	}

	@Override
	public void draw(Canvas c) {
		// Nothing is drawn while it waits.
		if (delay <= 0) {
			c.save();
			c.translate(x, y);
			Bitmap b = GameUtil.loadBitmap(imageId);
			paint.setAlpha((int) (alpha * 255.0F));
			c.drawBitmap(b, 0, 0, paint);
			c.restore();
		}
	}
}
