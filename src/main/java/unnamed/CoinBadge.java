/*
 * Overrides TypedSprite drawing with a fixed translation, so the position passed to the
 * constructor has no effect on where the badge is painted.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Draws at a fixed spot 70 units right of centre, whatever its own position. While held, it shifts
 * by 2 pixels and draws the pressed image over the idle one.
 */
class CoinBadge extends TypedSprite {
    final GameScene scene;

    CoinBadge(final GameScene scene, final int type, final PointF position, final float radius, final int normalImageId, final int pressedImageId) {
        super(type, position, radius, normalImageId, pressedImageId);
        this.scene = scene;
    }

    @Override
    public void draw(final Canvas canvas) {
        // save and restore keep both translations from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(GameUtil.halfMax + GameUtil.toScreenX(70.0f), GameUtil.toScreenY(20.0f));
        if (held) {
            canvas.translate(2.0f, 2.0f);
        }
        // Alpha is set on the paint before each bitmap so that both layers use getAlpha().
        paint.setAlpha(getAlpha());
        canvas.drawBitmap(getIdleImage(), 0.0f, 0.0f, paint);
        if (held) {
            paint.setAlpha(getAlpha());
            canvas.drawBitmap(getPressedImage(), 0.0f, 0.0f, paint);
        }
        canvas.restore();
    }
}
