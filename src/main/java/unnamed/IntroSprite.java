/*
 * Intro sprite that, once MenuScene reaches state 2, slides the scene's introSprite left and
 * removes it past toScreenX(-200).
 */
package unnamed;

import android.graphics.Canvas;

class IntroSprite extends TimedSprite {
	final MenuScene scene;

	IntroSprite(MenuScene scene, int sheetId) {
		super(sheetId);
		this.scene = scene;
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);
		if (scene.state != 2)
			return;
		// A delta of 16 moves it 1.6 left.
		scene.introSprite.getPosition().x += timeDelta * -0.1F;
		if (scene.introSprite.getPosition().x < GameUtil.toScreenX(-200))
			scene.introSprite.markRemoved();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// x is truncated to an int before translating; y is not.
		canvas.translate((int) position.x, position.y);
		draw(canvas, 0, 0, flags);
		canvas.restore();
	}
}
