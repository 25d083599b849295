/*
 * Holds a path segment's start point, its length and the unit direction toward its end; a null end
 * gives zero length and direction, as for a path's last point.
 */
package unnamed;

import android.graphics.PointF;

/**
 * A segment on the spline
 */

public final class Segment implements Cloneable {

	public PointF start;
	public final float length;
	public float dirCos, dirSin;

	public Segment(PointF s, PointF e) {
		start = s;
		if (e != null) {
			length = (float) Math.hypot((e.x - s.x), (e.y - s.y));
			double angle = Math.atan2(e.y - s.y, e.x - s.x);
			dirCos = (float) Math.cos(angle);
			dirSin = (float) Math.sin(angle);
		} else {
			length = 0;
			dirCos = 0;
			dirSin = 0;
		}
	}

}
