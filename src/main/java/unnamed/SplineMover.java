/*
 * Moves a projectile sprite along an arc from a start point to a target point, then notifies an
 * ArrivalListener and removes itself. start builds a three-point curve whose middle control sits
 * above the midpoint, samples it with Spline.smooth and subscribes to the target enemy; update
 * animates the sprite every 50 ms and steps one path point every 10 ms.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

public class SplineMover extends PooledNode implements EnemyListener {

	private PointF[] path;
	private int pathIndex;
	private long animTimer;
	private long moveTimer;
	private AnimatedSprite sprite;
	private PointF pos;
	protected int effectDelay;
	private PointF[] controls;
	private int kind;
	private Enemy target;
	private int arriveAt;
	private ArrivalListener listener;
	private TowerData owner;
	private boolean instant;

	public SplineMover(Recycler recycler) {
		super(recycler);

		pos = new PointF();
		sprite = new AnimatedSprite(19);
		controls = new PointF[3];
		for (int i = 0; i < controls.length; i++)
			controls[i] = new PointF();
	}

	@Override
	public void update(long dt) {
		animTimer += dt;
		while (animTimer > 50) {
			animTimer -= 50;
			sprite.advance();
		}
		moveTimer += dt;
		while (moveTimer > 10) {
			moveTimer -= 10;
			if (pathIndex < path.length) {
				// Integer math: with 31 path points this switches after index 20.
				if (pathIndex > path.length * 2 / 3)
					// late in the arc, sort by the landing point
					depth = controls[2].y;
				pos = path[pathIndex++];
			} else
				break;
		}

		// Instant movers wait for the end of the path and report a null target. Others arrive at
		// 90% of the path with the target. Both stop listening before the callback.
		if (instant) {
			if (pathIndex >= path.length) {
				markRemoved();
				target.removeListener(this);
				listener.onArrive(kind, pos, null, owner, effectDelay);
			}
		} else {
			if (pathIndex >= arriveAt) {
				markRemoved();
				target.removeListener(this);
				listener.onArrive(kind, pos, target, owner, effectDelay);
			}
		}

	}

	@Override
	public void draw(Canvas canvas) {
		sprite.draw(canvas, pos.x, pos.y);
	}

	public void start(PointF p1, Enemy enemy, PointF p2,
			TowerData owner, int kind, int pathPoints,
			ArrivalListener listener, int effectDelay) {
		instant = false;
		target = enemy;
		// Subscribing lets onEnemyEvent switch this mover to instant mode; both arrival branches
		// unsubscribe again.
		target.addListener(this);
		pathIndex = 0;
		this.animTimer = 0;
		this.moveTimer = 0;
		pos.set(p1);
		this.owner = owner;
		this.effectDelay = effectDelay;
		this.listener = listener;
		sprite.reset();
		this.kind = kind;
		// Kinds 3, 4 and 5 always run to the end of the path and report no target.
		switch (kind) {
		case 0:
			sprite.setAnimation(0);
			break;
		case 1:
			sprite.setAnimation(1);
			break;
		case 2:
			sprite.setAnimation(3);
			break;
		case 3:
			sprite.setAnimation(2);
			instant = true;
			break;
		case 4:
			sprite.setAnimation(5);
			instant = true;
			break;
		case 5:
			sprite.setAnimation(4);
			instant = true;
			break;
		default:
			break;
		}

		controls[0].set(p1);
		controls[1].x = p1.x + (p2.x - p1.x) * 0.5f;
		controls[1].y = p1.y - GameUtil.toScreenY(120);
		controls[2].set(p2);

		path = Spline.smooth(controls, pathPoints);
		pos = path[pathIndex++];

		// Example: pathPoints 30 gives 31 points, so non-instant movers arrive once pathIndex
		// reaches 27.
		arriveAt = (int) (path.length * 0.9f);
	}

	@Override
	public void onEnemyEvent(Enemy enemy, int event) {
		switch (event) {
		// Event 1 makes the mover finish the whole arc and report a null target instead of the
		// enemy.
		case 1:
			instant = true;
			break;
		default:
			break;
		}
	}

}
