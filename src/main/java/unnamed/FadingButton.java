/*
 * A start button that fades in while idle and fades out once pressed is set. When fully faded, it
 * marks the scene's start marker layer for removal. A touch inside the hit radius plays a sound
 * and starts the level.
 */
package unnamed;

import android.graphics.Canvas;

class FadingButton extends TimedSprite {
	boolean pressed;
	/**
	 * Starts at 10 of 255, so the button fades in from almost transparent.
	 */
	private float alpha = 10;
	final GameScene game;
	
	public FadingButton(GameScene game) {
		super(5);
		this.game=game;
	}

	private void onPressed() {
			GameUtil.playSoundEffect(15);			
		    game.startLevel();
	}

	@Override
	public void update(long elapsed) {
		super.update(elapsed);
		if (pressed) {
			// At 0.5 alpha per elapsed unit, the full 255 range takes 510 units; for example,
			// elapsed 20 takes 10 off alpha.
			alpha -= elapsed * 0.5;
			if (alpha < 0) {
				alpha = 0;
				// Once the button is fully faded out, the whole start marker layer is marked for removal.
				game.startMarkerLayer.markRemoved();
			}
		} else if (alpha < 255) {
			alpha += elapsed * 0.5;
			if (alpha >= 255)
				alpha = 255;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(position.x, position.y);
		draw(canvas, 0, 0, flags, currentFrameId(), (int) alpha);
		// strokePaint is static and shared, so its alpha is set just before the ring is drawn.
		GameScene.strokePaint.setAlpha((int) alpha);
		canvas.drawArc(GameScene.hitBounds, 0, 360, true, GameScene.strokePaint);
		canvas.restore();
	}

	@Override
	public void onTouch(TouchPoint touch) {
		if (!pressed && touch.hitTest(position.x, position.y, GameScene.radiusSquared)) {
			onPressed();
		}
	}

	@Override
	public void reset() {
		super.reset();
		pressed = false;
	}

	@Override
	public void onAttached() {
		pressed = false;
		GameScene.strokePaint.setAlpha((int) alpha);
	}
}
