/*
 * Draws a circular touch button with a type code and two image ids. While pressed, the button
 * shifts 2 pixels right and down and draws the pressed image over the idle one. Both images are
 * loaded by id through GameUtil on every draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class TypedSprite extends TouchSprite {
	public int type;
	public int normalImageId;
	public int pressedImageId;

	public TypedSprite(int type, PointF position, float radius,
			int normalImageId, int pressedImageId) {
		super(position, radius);
		this.type = type;
		this.normalImageId = normalImageId;
		this.pressedImageId = pressedImageId;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(position.x, position.y);
		if (pressed) {
			// Moves the whole button, including both images, for a pushed-in look.
			canvas.translate(2.0f, 2.0f);
		}

		this.paint.setAlpha(getAlpha());
		canvas.drawBitmap(getIdleImage(), 0, 0, paint);

		if (pressed) {
			// The pressed image is drawn after the idle image, so it sits on top and does not
			// replace it.
			paint.setAlpha(getAlpha());
			canvas.drawBitmap(getPressedImage(), 0, 0, paint);
		}
		canvas.restore();
	}

	@Override
	protected Bitmap getIdleImage() {
		return GameUtil.loadBitmap(normalImageId);
	}

	@Override
	protected Bitmap getPressedImage() {
		return GameUtil.loadBitmap(pressedImageId);
	}

}
