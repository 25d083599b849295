/*
 * Recycles 20 preallocated one-shot effects: obtain hands out the next unused slot, the effect
 * waits out its delay, plays one loop and removes itself, and onRemoved returns its slot.
 */
package unnamed;

import android.graphics.Canvas;

public class PooledEffect extends Node {

	private static final PooledEffect[] pool = new PooledEffect[20];
	private static int poolSize = 0;

	static {
		for (int i = 0; i < pool.length; i++)
			pool[i] = new PooledEffect();
	}

	public static PooledEffect obtain(float x, float y, int id, int delay) {
		// Slots 0 to poolSize - 1 hold the effects in use.
		final PooledEffect e = pool[poolSize++];
		e.setup(x, y, id, delay);
		return e;
	}

	AnimatedSprite sprite;
	float x;
	float y;
	long elapsed;
	private int delay;

	private PooledEffect() {

	}

	private void setup(float x, float y, int id, int delay) {
		// sprite is only created in init(), so init must have run before an effect is set up.
		sprite.reset();
		sprite.setAnimation(id);
		sprite.setLoops(1);
		this.x = x;
		this.y = y;
		this.delay = delay;
		depth = 1 + y;
		elapsed = 0;
	}

	@Override
	protected void init() {
		super.init();

		sprite = new AnimatedSprite(17);
	}

	@Override
	public void update(long dt) {
		if (delay > 0) {
			delay -= dt;
		} else {
			elapsed += dt;
			while (elapsed > 100) {
				elapsed -= 100;
				sprite.advance();
			}

			if (sprite.isFinished())
				markRemoved();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (delay <= 0) {
			sprite.draw(canvas, x, y);
		}
	}

	@Override
	protected void onRemoved() {
		super.onRemoved();

		// move this effect back behind the used part of the pool
		for (int i = 0; i < pool.length; i++)
			if (pool[i] == this) {
				PooledEffect removed = pool[i];
				// Swaps with the last used slot: with poolSize 3, removing pool[0] moves pool[2]
				// to slot 0 and this effect to slot 2, leaving poolSize 2.
				pool[i] = pool[--poolSize];
				pool[poolSize] = removed;
				break;
			}
	}

}
