/*
 * Plays a single loop of the default animation of a fixed sheet at a point, advancing once per
 * full 100 ms and removing itself when the loop ends; unlike Burst it sets no depth.
 */
package unnamed;

import android.graphics.Canvas;

public class Flash extends PooledNode {

	private long elapsed;
	private float x;
	private float y;
	private AnimatedSprite sprite;

	public Flash(Recycler recycler) {
		super(recycler);

		sprite = new AnimatedSprite(3);
	}

	public void start(float x, float y) {
		sprite.reset();
		sprite.setLoops(1);
		this.x = x;
		this.y = y;

		elapsed = 0;
	}

	@Override
	public void update(long dt) {
		elapsed += dt;
		while (elapsed > 100) {
			sprite.advance();
			elapsed -= 100;
		}

		if (sprite.isFinished())
			markRemoved();
	}

	@Override
	public void draw(Canvas canvas) {
		sprite.draw(canvas, x, y);
	}
}
