/*
 * A TypedSprite whose draw ignores its own position. It paints from halfMax across at the top
 * edge, with the idle image first and the pressed image over it while pressed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 实现了一种投影效果的精灵。
 */
class CoinButton extends TypedSprite {
	final GameScene game;
	
	CoinButton(GameScene game, int type, PointF position, float radius, int normalImageId, int pressedImageId) {
		super(type, position, radius, normalImageId, pressedImageId);
		this.game = game;
	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore confine the translations to this sprite's drawing.
		canvas.save();
		canvas.translate(GameUtil.halfMax, 0);
		// While pressed, both layers shift 2 units right and down. The pressed bitmap is drawn
		// after, so it sits over the idle bitmap.
		if (pressed)
			canvas.translate(2, 2);
		paint.setAlpha(getAlpha());
		canvas.drawBitmap(getIdleImage(), 0, 0, paint);
		if (pressed) {
			paint.setAlpha(getAlpha());
			canvas.drawBitmap(getPressedImage(), 0, 0, paint);
		}
		canvas.restore();
	}
}
