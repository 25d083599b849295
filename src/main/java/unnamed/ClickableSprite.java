/*
 * Runs a state machine over a tappable sprite: each state picks an animation, and update moves on
 * when it finishes. State 1 leads to 2 (looping press animation with a bobbing score badge), 0
 * leads to 3 (a still frame), 4 plays animation 12 then moves every index to the next set and
 * returns to 0, and 5 hides the sprite for one second before 0.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * A sprite that reports taps near it to a ClickListener. Each state plays its
 * own animation; the animation indexes are configured through setAnimations().
 */

public class ClickableSprite extends TimedSprite {

	private ClickListener listener;
	public int kind;
	private int state, param, frameBase;
	private StateListener stateListener;
	private boolean rising;
	private float wobble;
	private int idleAnimation, hoverAnimation, pressAnimation;

	public ClickableSprite(int kind, int sheetId) {
		super(sheetId);
		this.kind = kind;

	}

	public void setAnimations(int baseFrame, int idleAnimation,
			int hoverAnimation, int pressAnimation) {
		frameBase = baseFrame;
		this.idleAnimation = idleAnimation;
		this.hoverAnimation = hoverAnimation;
		this.pressAnimation = pressAnimation;
	}

	@Override
	public void update(long dt) {

		super.update(dt);
		switch (state) {
		case 0:
			if (isFinished())
				setState(3);
			break;
		case 1:
			if (isFinished())
				setState(2);
			break;
		case 2:
			if (rising) {
				// The badge bobs between -10 and 10 at 0.01 per ms; overshoot is reflected, so -12
				// becomes -8 and the direction flips.
				wobble -= dt * 0.01;
				if (wobble <= -10) {
					wobble = -20 - wobble;
					rising = false;
				}
			} else {
				wobble += dt * 0.01;
				if (wobble >= 10) {
					wobble = 20 - wobble;
					rising = true;
				}
			}
			break;
		case 4:
			if (isFinished()) {
				// Shifts to the next set: frameBase by 16 and each animation index by 6, before
				// setState(0) picks the new idle animation.
				frameBase += 16;
				idleAnimation += 6;
				hoverAnimation += 6;
				pressAnimation += 6;
				GameUtil.playSoundEffect(4);
				setState(0);
			}
			break;
		case 5:
			timer -= dt;
			if (timer < 0)
				setState(0);
			break;
		default:
			break;
		}

	}

	@Override
	public void draw(Canvas g) {

		switch (state) {
		case 2:
			g.save();
			g.translate(position.x - GameUtil.toScreenX(25), position.y
					- GameUtil.toScreenY(100) + wobble);
			// Scores 1, 2 and 3 choose a badge bitmap; any other score draws none.
			switch (GameData.getInstance().scores[kind]) {
			case 1:
				g.drawBitmap(GameUtil.loadBitmap(29), 0, 0,
						GameUtil.textPaint);
				break;
			case 2:
				g.drawBitmap(GameUtil.loadBitmap(31), 0, 0,
						GameUtil.textPaint);
				break;
			case 3:
				g.drawBitmap(GameUtil.loadBitmap(30), 0, 0,
						GameUtil.textPaint);
				break;
			default:
				break;
			}
			g.restore();
			// the sprite itself is drawn below the score badge
		default:
			super.draw(g);
			break;
		case 3:
			// State 3 draws frameBase as a fixed frame instead of the animated one.
			draw(g, position.x, position.y, flags, frameBase);
			break;
		case 5:
			break;
		}
	}

	public final void setListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTouch(TouchPoint p) {
		if (listener == null)
			return;

		// Only action 0 (press) events count, and the tap must fall within 50 scaled units of position.
		if (p.action == 0 && Math.hypot(p.x - position.x, p.y - position.y) < GameUtil.toScreenX(50)) {
			listener.onNodeClicked(this);
		}
	}

	public final void setParam(int param) {
		this.param = param;
	}

	public final void setState(int state) {
		// The listener hears the new state before its animation is chosen; state 3 and unlisted
		// states only get reset().
		this.state = state;
		reset();
		if (stateListener != null)
			stateListener.onStateChanged(state);
		switch (state) {
		case 0:
			setAnimation(idleAnimation);
			setLoops(1);
			break;
		case 1:
			setAnimation(hoverAnimation);
			setLoops(1);
			break;
		case 2:
			setAnimation(pressAnimation);
			setLoops(-1);
			break;
		case 4:
			setAnimation(12);
			setLoops(1);
			break;
		case 5:
			// Counted down in update; after 1000 ms the sprite goes back to state 0, drawing
			// nothing meanwhile.
			timer = 1000;
			break;
		default:
			break;
		}

	}

	private int timer;

	public final int getParam() {
		return param;
	}

	public final int getState() {
		return state;
	}

}
