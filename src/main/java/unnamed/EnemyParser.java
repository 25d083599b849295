/*
 * Reads an XML list of enemy definitions into an EnemyData array: the private constructor runs a
 * SAX parse with itself as handler, and parse returns the filled array, or null if anything fails.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EnemyParser extends DefaultHandler {

	public static final EnemyData[] parse(InputStream is) {
		try {
			return new EnemyParser(is).enemies;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private int index;
	private EnemyData[] enemies;
	private EnemyData current;

	@Override
	public void startElement(String uri, String localName, String qname,
			Attributes atts) {
		String name = localName.equals("") ? qname : localName;

		if (name.equals("enmeys")) {
			// The root's length attribute fixes the array size; an enemy element before it or
			// beyond that count throws, and parse then returns null.
			enemies = new EnemyData[Integer.parseInt(atts.getValue("length"))];
			index = 0;
		} else if (name.equals("enemy")) {
			current = enemies[index++] = new EnemyData();
			current.type = Byte.parseByte(atts.getValue("type"));
			current.hp = Short.parseShort(atts.getValue("hp"));
			// Stored in thousandths: speed="1500" becomes 1.5f.
			current.speed = Integer.parseInt(atts.getValue("speed")) / 1000.0f;
			current.gold = Integer.parseInt(atts.getValue("gold"));
		}

	}

	private EnemyParser(InputStream is) throws IOException,
			ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		parser.parse(is, this);
	}

}
