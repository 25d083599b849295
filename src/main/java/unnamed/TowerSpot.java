/*
 * Animated marker drawn at a free tower position. It plays a one-shot animation and then loops
 * another, advancing frames in fixed 100 ms steps from an accumulator.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

public class TowerSpot extends Node {

	/**
	 * Leftover time, carried between updates and across the switch from state 1 to state 2.
	 */
	private long elapsed;
	private AnimatedSprite sprite;
	public PointF position;
	private int state;

	public TowerSpot(PointF p) {
		position = p;
		sprite = new AnimatedSprite(4);
		setDepth(1.0f);
		setState(1);
	}

	/**
	 * State 1 plays animation 1 once, then state 2 loops animation 0 forever. The effect never
	 * removes itself.
	 */
	public void setState(int s) {
		state = s;
		switch (state) {
		case 1:
			sprite.setAnimation(1);
			sprite.setLoops(1);
			break;
		case 2:
			sprite.setAnimation(0);
			sprite.setLoops(-1);
			break;
		default:
			break;
		}
	}

	@Override
	public void update(long dt) {
		switch (state) {
		case 1:
			elapsed += dt;
			// Catches up several frames after a long dt. An exact 100 ms stays pending until the
			// next update.
			while (elapsed > 100) {
				// For example, a dt of 250 advances two frames and leaves 50.
				elapsed -= 100;
				sprite.advance();
			}
			if (sprite.isFinished())
				setState(2);
			break;
		case 2:
			elapsed += dt;
			while (elapsed > 100) {
				elapsed -= 100;
				sprite.advance();
			}
			break;
		default:
			break;
		}
		super.update(dt);
	}

	@Override
	public void draw(Canvas canvas) {
		sprite.draw(canvas, position.x, position.y);
	}
}
