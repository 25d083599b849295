/*
 * Parses a spline XML stream with SAX into an array of screen-space points. It returns null if
 * parsing or any attribute conversion fails.
 */
package unnamed;

import android.graphics.PointF;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SplineXmlParser extends DefaultHandler {
	
	public static PointF[] parse(InputStream inStream){
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
	        SAXParser parser = factory.newSAXParser();
	        
	        SplineXmlParser handler = new SplineXmlParser();
	        parser.parse(inStream, handler);
	        
	        return handler.points;
		} catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public PointF[] points;
	
	private PointF current;
	private int index;
	
	public void startElement(String uri, String localName, String qName, Attributes attributes){
		// Parsers that are not namespace-aware may leave localName empty, so the code falls back
		// to qName.
		if(localName.equals("")) localName = qName;
		if(localName.equals("YSpline")){
			//do nothing
		}else if(localName.equals("Line")) {
			// The num attribute of Line sizes the array; more point elements than num overflow it
			// and make parse return null.
			points = new PointF[Integer.parseInt(attributes.getValue("num"))];
			index = 0;
		}else if(localName.equals("point")){
			current = new PointF();
			// Each coordinate is shifted by a fixed origin, scaled with toScreenX or toScreenY,
			// then offset by halfMax or halfMin.
			current.x = GameUtil.toScreenX(Float.parseFloat(attributes.getValue("x")) - 577) + GameUtil.halfMax;
			current.y = GameUtil.toScreenY(Float.parseFloat(attributes.getValue("y")) - 390) + GameUtil.halfMin;
			
			points[index++] = current;
		}
	}
	
}
