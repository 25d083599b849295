/*
 * Slides a sprite along a fixed angle, out from an origin to a radius and back, fading with the
 * distance covered. reset starts the outward move (state 0), startFadeOut starts the return (state
 * 2), and both end in state 1, where ordinary sprite updates and touches run. In its first state,
 * -1, it does nothing until reset is called.
 */
package unnamed;

import android.graphics.PointF;

public class RadialMover extends TypedSprite {
	private float radius = 100.0f;
	private int state = -1;
	private PointF origin;
	public float progress;
	private float cosAngle;
	private float sinAngle;
	MoveListener moveListener;

	public RadialMover(int type, int normalImage, int hitImage, PointF origin,
			float angle, float radius, float hitSize) {
		super(type, new PointF(origin.x, origin.y), hitSize, normalImage, hitImage);
		this.origin = origin;
		// The angle is given in degrees; only its cosine and sine are kept.
		angle = (float) Math.toRadians(angle);
		cosAngle = (float) Math.cos(angle);
		sinAngle = (float) Math.sin(angle);
		this.radius = radius;
	}

	@Override
	public void update(long elapsedTime) {
		switch (state) {
		case 0:
			// Progress rises by 0.007 per ms: at 16 ms per frame it gains 0.112, so after nine
			// frames it reaches 1.008 and is clamped to 1.
			progress += elapsedTime * 0.007f;
			if (progress >= 1.0F) {
				progress = 1.0F;
				// The move listener fires before the state changes. The final setCenter still runs this
				// frame, with progress clamped.
				if (moveListener != null) {
					moveListener.onFinishedOut();
				}
				setState(1);
			}
			setCenter(origin.x + cosAngle * radius * progress, origin.y
					+ sinAngle * radius * progress);
			setAlpha((int) (255.0f * progress));
			break;
		case 1:
			super.update(elapsedTime);
			break;
		case 2:
			progress -= elapsedTime * 0.007f;
			if (progress <= 0.0F) {
				progress = 0.0F;
				if (moveListener != null) {
					moveListener.onFinishedBack();
				}
				setState(1);
			}
			setCenter(origin.x + cosAngle * radius * progress, origin.y
					+ sinAngle * radius * progress);
			setAlpha((int) (255.0f * progress));
			break;
		}
	}

	public final void setListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	public void onTouch(TouchPoint touchPoint) {
		// Touches are ignored while it is moving or before the first reset.
		switch (state) {
		case 1:
			super.onTouch(touchPoint);
			break;
		default:
			break;
		}
	}

	public final void setState(int state) {
		this.state = state;
		switch (state) {
		case 1:
			setAlpha(-1);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshImage() {
		super.refreshImage();
		// The new image is centred back on the origin, whatever the current progress.
		setCenter(origin.x, origin.y);
	}

	public void reset() {
		progress = 0.0F;
		setState(0);
	}

	public void startFadeOut() {
		setState(2);
	}
}
