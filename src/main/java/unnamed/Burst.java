/*
 * Short-lived effect that plays one loop of a chosen animation at a point, depth-sorted by y,
 * stepping once per full 100 ms and removing itself when done.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

public class Burst extends PooledNode {

	private int elapsed;
	AnimatedSprite sprite;
	PointF position;

	public Burst(Recycler recycler) {
		super(recycler);

		position = new PointF();
		sprite = new AnimatedSprite(18);
	}

	public void start(float x, float y, int id) {
		sprite.reset();
		sprite.setAnimation(id);
		sprite.setLoops(1);
		position.set(x, y);
		depth = 1 + y;
		elapsed = 0;
	}

	@Override
	public void update(long dt) {
		elapsed += dt;
		// Leftover time carries over: dt 250 gives two steps and keeps 50.
		while (elapsed > 100) {
			elapsed -= 100;
			sprite.advance();
		}

		if (sprite.isFinished())
			markRemoved();
	}

	@Override
	public void draw(Canvas canvas) {
		sprite.draw(canvas, position.x, position.y);
	}

}
