package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 绘制时剪裁到固定区域，每次更新按UiConfig.speedFactor的次数重复更新子节点。
 */
class ClippedView extends NodeGroup {
	final GameScene game;
	/**
	 * The clip box is the 854 by 480 screen area, converted to game coordinates once at
	 * construction.
	 */
	RectF clipRect = new RectF( GameUtil.toScreenPosX(0), GameUtil.toScreenPosY(0), GameUtil.toScreenPosX( 854), GameUtil.toScreenPosY(480));
	ClippedView(GameScene game, int size) {
		super(size);
		this.game = game;
	}

	@Override
	public void update(long elapsed) {
		// Children update UiConfig.speedFactor times per tick. A factor of 0 freezes them, and 2 doubles
		// their speed.
		for (int i = 0; i < UiConfig.speedFactor; i++)
			super.update(elapsed);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(clipRect);
		super.draw(canvas);
		canvas.restore();
	}
}
