/*
 * Touch card that shows an image and a price label and can slide by an offset. Three image ids
 * cover its normal, inactive and pressed looks. update advances the slide each tick, startRising
 * and startSinking choose its direction, and draw moves the whole card by the current offset.
 * Touches reach TouchSprite only while active is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Touch target whose image, and the number label drawn with it, slides by up to BOB_HEIGHT. It
 * accepts touches only while active.
 */
public class TowerCard extends TouchSprite {
	/**
	 * Upper limit of bobOffset; canvas y grows downward, so a positive offset shifts the card
	 * down.
	 */
	private static final float BOB_HEIGHT = GameUtil.toScreenY(80.0F);
	private static final DigitSheet DIGIT_SHEET = new DigitSheet(
			(short) 98, UiConfig.digitFrames, GameUtil.toScreenX(0.7f));
	private byte bobState;
	private NumberLabel priceLabel = new NumberLabel(DIGIT_SHEET, 4);
	private int index;
	/**
	 * Current slide, held between 0 and BOB_HEIGHT by the clamps in update.
	 */
	private float bobOffset;
	/**
	 * Offset change per unit of elapsed time; a full slide takes BOB_HEIGHT / bobSpeed units.
	 */
	private float bobSpeed;
	final int normalImage;
	final int hitImage;
	final int selectedImage;
	public boolean active;

	public TowerCard(int index, PointF position, float hitSize,
			int normalImage, int hitImage, int selectedImage, int price) {
		super(position, hitSize);
		priceLabel.setAlignment((byte) 3);
		// Multiplying by 1.0F and casting back leaves price as it is for values up to 2^24, where
		// floats stay exact.
		priceLabel.setValue((int) (price * 1.0F));
		this.index = index;
		setBobState((byte) 1);
		bobOffset = 0;
		bobSpeed = GameUtil.toScreenY(0.4f);
		this.normalImage = normalImage;
		this.hitImage = hitImage;
		this.selectedImage = selectedImage;
		active = true;
		setDepth(1000.0f);
	}

	private void setBobState(byte bobState) {
		this.bobState = bobState;
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		// State 1 is idle. State 2 moves the offset toward BOB_HEIGHT and state 3 moves it back
		// toward 0. Both clamp at the limit and return to state 1.
		switch (bobState) {
		case 2:
			// A long tick can overshoot the limit, and the clamp below trims it back to
			// BOB_HEIGHT.
			bobOffset += bobSpeed * elapsedTime;
			if (bobOffset >= BOB_HEIGHT) {
				bobOffset = BOB_HEIGHT;
				setBobState((byte) 1);
			}
			break;
		case 3:
			bobOffset -= bobSpeed * elapsedTime;
			if (bobOffset <= 0.0F) {
				bobOffset = 0.0F;
				setBobState((byte) 1);
			}
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The offset is added before drawing, so the bitmap, the label and the pressed overlay all
		// move together.
		canvas.translate(position.x, position.y + bobOffset);
		if (active) {
			if (pressed) {
				// A pressed target is nudged by 2 pixels in each direction.
				canvas.translate(2, 2);
			}
			// GameUtil.loadBitmap is called for each image on every draw.
			canvas.drawBitmap(GameUtil.loadBitmap(normalImage), 0, 0,
					GameUtil.textPaint);
			priceLabel.draw(canvas);
			if (pressed) {
				canvas.drawBitmap(GameUtil.loadBitmap(selectedImage), 0, 0,
						GameUtil.textPaint);
			}
		} else {
			// Inactive cards draw hitImage, the same id that getPressedImage returns, with no
			// pressed overlay.
			canvas.drawBitmap(GameUtil.loadBitmap(hitImage), 0, 0,
					GameUtil.textPaint);
			priceLabel.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	public void onTouch(TouchPoint touchPoint) {
		if (active) {
			// Inactive cards drop the touch entirely, so pressed and held keep their last values.
			super.onTouch(touchPoint);
		}
	}

	public void movePriceLabel(float offsetX, float offsetY) {
		// Sets the label's position inside the card's translated frame, so the label follows the
		// slide.
		priceLabel.setPosition(offsetX, offsetY);
	}

	@Override
	protected Bitmap getIdleImage() {
		return GameUtil.loadBitmap(normalImage);
	}

	@Override
	protected Bitmap getPressedImage() {
		return GameUtil.loadBitmap(hitImage);
	}

	public void onHit() {
	}

	/**
	 * Returns the label's value, which is price unless it is changed later.
	 */
	public int getPrice() {
		return priceLabel.getValue();
	}

	public void startRising() {
		setBobState((byte) 2);
		// Clears pressed and held so the target does not draw as pressed while it moves.
		pressed = (this.held = false);
	}

	public void startSinking() {
		setBobState((byte) 3);
	}

	public int getIndex() {
		return index;
	}
}
