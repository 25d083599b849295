/*
 * Background layer node that moves one bitmap horizontally by speed per unit of timeDelta and
 * jumps it forward by wrapWidth once it has moved a full width left of x = 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class ScrollingImage extends Node {
	final MenuScene scene;

	public ScrollingImage(MenuScene scene, int imageId, float speed,
			float wrapWidth, float offsetX, float offsetY) {
		this.scene = scene;
		this.imageId = imageId;
		this.speed = speed;
		this.wrapWidth = (int) wrapWidth;

		Bitmap bitmap = GameUtil.loadBitmap(imageId);
		// Aligns the image bottom with the bottom of the 480 area: y = toScreenPosY(480) - height +
		// offsetY.
		offsetY += GameUtil.toScreenPosY(480);
		offsetY -= bitmap.getHeight();
		this.offsetX += offsetX;
		this.offsetY += offsetY;
		// Stored negated, so update compares offsetX directly against minus the width.
		this.imageWidth = -bitmap.getWidth();
	}

	int imageId;
	float speed;
	int wrapWidth;
	float offsetX, offsetY;
	private int imageWidth;

	@Override
	public void update(long timeDelta) {
		offsetX += speed * timeDelta;
		// Width 300, wrapWidth 600: at -299 a step of -2 gives -301, below -300, so it moves to
		// 299.
		if (offsetX < imageWidth)
			offsetX += wrapWidth;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate((int) offsetX, offsetY);
		canvas.drawBitmap(GameUtil.loadBitmap(imageId), 0, 0, GameUtil.textPaint);
		canvas.restore();
	}
}
