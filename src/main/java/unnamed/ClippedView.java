package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 绘制时剪裁到固定区域，每次更新按UiConfig.level的次数重复更新子节点。
 */
class ClippedView extends NodeGroup {
	final GameScene game;
	/**
	 * The clip box is the 854 by 480 screen area, converted to game coordinates once at
	 * construction.
	 */
	RectF clipRect = new RectF( GameUtil.toGameX(0), GameUtil.toGameY(0), GameUtil.toGameX( 854), GameUtil.toGameY(480));
	ClippedView(GameScene game, int size) {
		super(size);
		this.game = game;
	}

	@Override
	public void update(long elapsed) {
		// Children update UiConfig.level times per tick. A level of 0 freezes them, and 2 doubles
		// their speed.
		for (int i = 0; i < UiConfig.level; i++)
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
