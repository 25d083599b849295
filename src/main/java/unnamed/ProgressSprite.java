package unnamed;

import android.graphics.Canvas;

/**
 * Bar that reveals its image from the left, up to a fraction of its width.
 */
class ProgressSprite extends ImageSprite {

	final LevelResultScene owner;

	/**
	 * Fraction of the image currently shown.
	 */
	private float revealWidth;

	/**
	 * Fraction to reveal up to; set using {@link #setTargetWidth(float)}.
	 */
	public float targetWidth;

	/**
	 * Whether the reveal has reached the target width.
	 */
	private boolean finished;

	public ProgressSprite(LevelResultScene owner, int imageId, float x, float y) {
		super(imageId, x, y);
		this.owner = owner;
	}

	@Override
	public void update(long timePassed) {
		super.update(timePassed);

		// Update progress bar
		if (revealWidth < targetWidth) {
			// The reveal grows by 0.0003 per time unit, so a full bar takes about 3334 units, or
			// about 208 ticks of 16.
			revealWidth += 0.0003f * timePassed;
		}

		// Overshoot is clamped back to the target. A target of 0 completes on the first update.
		if (revealWidth >= targetWidth) {
			finished = true;
			revealWidth = targetWidth;
		}
	}

	@Override
	public void draw(Canvas g) {
		g.save();
		g.translate(drawX, drawY);
		// LevelResultScene.onStop recycles this bitmap, so it is reloaded on the next draw.
		if (image.isRecycled()) {
			image = GameUtil.loadBitmap(imageId);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// Clips to the revealed fraction. For example, 0.5 of a 200-pixel image shows 100 pixels.
		g.clipRect(0, 0, width * revealWidth, height);
		g.drawBitmap(image, 0, 0, GameUtil.textPaint);
		g.restore();
	}

	/**
	 * Restarts the reveal, which then runs up to <code>width</code>.
	 */
	public void setTargetWidth(float width) {
		targetWidth = width;
		revealWidth = 0;
		finished = false;
	}

	/**
	 * Returns <code>true</code> if this progress bar has finished
	 * revealing.
	 */
	public boolean isComplete() {
		return finished;
	}

}
