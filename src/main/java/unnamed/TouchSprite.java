/*
 * Round touch button that draws a bitmap centered on a point and turns raw touch actions into
 * press, release, click and tick callbacks on a TouchListener. A gesture belongs to the sprite
 * only if it starts inside the radius; held tracks that, while pressed follows whether the finger
 * is currently inside. While pressed, update adds elapsed time and reports it through onTick.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class TouchSprite extends Node {
	protected Bitmap image;
	protected PointF position;
	protected PointF center;
	protected boolean pressed, held;
	protected Paint paint;
	public int alpha;
	private float radiusSquared;
	private TouchListener listener;
	private long pressedTime;

	public TouchSprite(PointF p, float radius) {
		position = new PointF();
		// Keeps the caller's PointF, so setCenter changes that object too.
		center = p;
		radiusSquared = radius * radius;
		alpha = -1;
		paint = new Paint();
	}

	public void setCenter(float x, float y) {
		this.center.set(x, y);
		// Example: a 40x20 image centered at (100, 50) is drawn from (80, 40); image must be set
		// first.
		this.position.set(this.center.x - (this.image.getWidth() >> 1),
				this.center.y - (this.image.getHeight() >> 1));
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setImage(Bitmap image) {
		this.image = image;
		this.position.set(this.center.x - (this.image.getWidth() >> 1),
				this.center.y - (this.image.getHeight() >> 1));
	}

	@Override
	public void update(long dt) {
		if (pressed) {
			pressedTime += dt;
			onTick(pressedTime);
		}
	}

	public void setListener(TouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		if (image != null) {
			canvas.save();
			canvas.translate(position.x, position.y);
			paint.setAlpha(getAlpha());
			canvas.drawBitmap(image, 0, 0, paint);
			canvas.restore();
		}
	}

	@Override
	public void onTouch(TouchPoint p) {
		switch (p.action) {
		case 0:
			pressed = p.hitTest(center.x, center.y, radiusSquared);
			if (pressed) {
				held = true;
				press();
				p.deactivate();
			}
			break;
		case 1:
			if (held) {
				p.deactivate();
				if (pressed) {
					if (p.hitTest(center.x, center.y, radiusSquared)) {
						click();
					}
					// Lifted outside with no move in between still releases.
					release();
				}
			}

			pressed = held = false;
			break;
		case 2:
			if (held) {
				boolean inside = p.hitTest(center.x, center.y, radiusSquared);
				// Sliding out fires release and sliding back in fires press, without a click.
				if (inside != pressed) {
					pressed = inside;
					if (pressed)
						press();
					else
						release();
				}
				p.deactivate();
			}
			break;
		default:
			break;
		}
	}

	public void onTick(long pressedTime) {
		if (listener != null)
			listener.onTick(this, pressedTime);
	}

	public final int getAlpha() {
		return alpha;
	}

	public void refreshImage() {
		setImage(getIdleImage());
	}

	/**
	 * Both image hooks return the current image here, so press and release keep it unless
	 * overridden.
	 */
	protected Bitmap getIdleImage() {
		return image;
	}

	protected Bitmap getPressedImage() {
		return image;
	}

	public void press() {
		setImage(getPressedImage());
		// Restarts the time passed to onTick on each press, including re-entry while dragging.
		pressedTime = 0;
		if (listener != null)
			listener.onPress(this);
	}

	public void release() {
		setImage(getIdleImage());
		if (listener != null)
			listener.onRelease(this);
	}

	public void click() {
		if (listener != null)
			listener.onClick(this);
	}

}
