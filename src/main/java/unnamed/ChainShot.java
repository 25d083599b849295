package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * After delay, steps a ball through points, one per 100 units. Then it spawns an Enemy at the
 * last point and joins it onto the path.
 */
class ChainShot extends Node {
	final Enemy owner;
	Spline path;
	int delay;
	TimedSprite ball;
	int enemyType;
	PointF[] points;
	int pointIndex;
	int stepRemaining;
	int phase;

	public ChainShot(Enemy owner, int enemyType, Spline path, int delay,
			PointF[] points) {
		this.owner = owner;
		this.enemyType = enemyType;
		this.path = path;
		this.delay = delay;
		this.points = points;
		ball = new TimedSprite(0x15);
		// enemyType must have a third column in animationTable, which only rows 13–15 have.
		ball.setAnimation(Enemy.animationTable[enemyType][2]);
		ball.setLoops(-1);
		pointIndex = 0;
		// Depth comes from the landing point.
		depth = points[points.length - 1].y;
		stepRemaining = 100;
	}

	@Override
	public void update(long delta) {
		switch (phase) {
		case 0:
			delay -= delta;
			if (delay <= 0) {
				phase = 1;
			}
			break;
		case 1:
			ball.update(delta);
			stepRemaining -= delta;
			// The loop handles deltas longer than one step.
			while (stepRemaining < 0) {
				stepRemaining += 100;
				pointIndex++;
				if (pointIndex >= points.length) {
					pointIndex = points.length - 1;
					// init puts the enemy at the track start; its position and segments are then
					// replaced below.
					Enemy enemy = owner.level.obtainEnemy();
					enemy.init(owner.level, path,
							owner.level.findEnemyData(enemyType));
					enemy.position.set(points[points.length - 1]);
					Segment nearestSeg = null;
					// If no start is closer than 10000, or the nearest is the last segment, the
					// enemy keeps the segments init gave it.
					double minDist = 10000.0D;
					Segment segments[] = path.segments;
					for (int segIdx = 0; segIdx < segments.length; segIdx++) {
						Segment seg = segments[segIdx];
						double d = Math.hypot(seg.start.x - enemy.position.x,
								seg.start.y - enemy.position.y);
						if (d < minDist) {
							nearestSeg = seg;
							minDist = d;
						}
					}

					// Builds a segment from the landing point to the start of the segment after
					// the nearest one. segmentIndex is two past the nearest segment, so walking
					// continues along the track.
					for (int segIdx = 0; segIdx < path.segments.length - 1; segIdx++) {
						if (nearestSeg == path.segments[segIdx]) {
							enemy.nextSegment = path.segments[segIdx + 1];
							enemy.segmentIndex = segIdx + 2;
							enemy.segment = new Segment(enemy.position,
									enemy.nextSegment.start);
							enemy.segmentRemaining = enemy.segment.length;
							break;
						}
					}

					owner.level.addEnemy(enemy);
					markRemoved();
					break;
				}
			}

			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		switch (phase) {
		default:
			break;
		case 1:
			canvas.save();
			canvas.translate(points[pointIndex].x, points[pointIndex].y);
			ball.draw(canvas);
			canvas.restore();
			break;
		}
	}
}
