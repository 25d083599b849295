package unnamed;

import android.graphics.PointF;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Spline {

	private static final int SEGMENTS = 300;

	public final Segment[] segments;

	/**
	 * Resamples the control points into SEGMENTS + 1 curve points. Each segment runs from one
	 * point to the next, and the last one gets a null end, so its length and direction are zero.
	 */
	public Spline(PointF[] points)
	{
		points = smooth(points, SEGMENTS);
		segments = new Segment[points.length];
		for (int i = 0; i < segments.length - 1; i++)
			segments[i] = new Segment(points[i], points[i + 1]);
		segments[segments.length - 1] = new Segment(points[segments.length - 1],
				null);
	}

	/**
	 * Evaluates the Bezier curve of p at m + 1 evenly spaced parameters, with both ends exact. For
	 * example, m = 2 gives points at t = 0, 0.5 and 1. p must be non-empty and m at least 1.
	 */
	public static final synchronized PointF[] smooth(PointF[] p, int m)
	{
		float x = p[0].x;
		float y = p[0].y;

		float t = 1.0f / m;
		float step = t;

		// Working copy of the control points
		PointF[] work = new PointF[p.length];
		for (int i = 0; i < work.length; i++)
			work[i] = new PointF();
		PointF[] curve = new PointF[m + 1];
		int f;
		// calculate each point with coefficient t
		curve[(f = 0)] = new PointF(x, y);
		for (int i = 1; i < m; f++, i++) {
			int j;
			for (j = 0; j < work.length; j++)
				work[j].set(p[j]);
			// Each parameter step repeatedly blends neighbouring points until work[0] lies on the
			// curve at parameter t.
			for (j = work.length - 1; j > 0; j--)
				for (int k = 0; k < j; k++) {
					work[k].x = (1 - t) * work[k].x + t * work[k + 1].x;
					work[k].y = (1 - t) * work[k].y + t * work[k + 1].y;
				}
			x = work[0].x;
			y = work[0].y;
			curve[f + 1] = new PointF(x, y);
			t += step;
		}

		// After the loop f is m - 1, so this writes curve[m].
		curve[++f] = new PointF(p[p.length - 1].x, p[p.length - 1].y);

		return curve;
	}

	/**
	 * Returns null on any read or parse failure.
	 */
	public static Spline[] parse(InputStream is) {
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			SplineParser splineParser = new SplineParser();
			parser.parse(is, splineParser);
			return splineParser.lines;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
