/*
 * SAX handler that fills lines with one Spline per Line element, built from that element's point
 * children. Each point's x and y are offset from a fixed origin, scaled with GameUtil.toScreenX/Y
 * and shifted by GameUtil.halfMax/halfMin.
 */
package unnamed;

import android.graphics.PointF;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SplineParser extends DefaultHandler {
	Spline[] lines = null;
	private PointF point;
	private PointF[] points;
	private int index, lineIndex;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes att) {
		String name = localName.equals("") ? qName : localName;
		if (name.equals("YSpline")) {
			// The num attributes size the arrays; more children than num overflow them, the
			// exception ends the parse and Spline.parse returns null.
			lines = new Spline[Integer.parseInt(att.getValue("num"))];
			lineIndex = 0;
		} else if (name.equals("Line")) {
			points = new PointF[Integer.parseInt(att.getValue("num"))];
			index = 0;
		} else if (name.equals("point")) {
			point = new PointF();
			point.x = GameUtil.toScreenX(Float.parseFloat(att.getValue("x"))
					- 577);
			point.x += GameUtil.halfMax;
			point.y = GameUtil.toScreenY(Float.parseFloat(att.getValue("y"))
					- 390);
			point.y += GameUtil.halfMin;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.equals("") ? qName : localName;
		if (name.equals("YSpline"))
			points = null;
		else if (name.equals("point"))
			points[index++] = point;
		else if (name.equals("Line"))
			lines[lineIndex++] = new Spline(points);
	}
}
