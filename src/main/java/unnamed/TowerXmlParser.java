/*
 * Builds a TowerData array from tower XML with a SAX parser, and the constructor parses the whole
 * stream, so towers is filled when it returns. A towers element must come first: its length
 * attribute sizes the array and resets index, and each later tower element fills the next slot.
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

public class TowerXmlParser extends DefaultHandler {
	private int index;
	public TowerData[] towers;
	private TowerData currentTower;

	public TowerXmlParser(InputStream input) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// 不解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		parser.parse(input, this);
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attrs) {
		String name = localName.equals("") ? qName : localName;

		if (name.equals("towers")) {
			// More tower elements than length overflow the array, and fewer leave null slots.
			towers = new TowerData[Integer.parseInt(attrs.getValue("length"))];
			index = 0;
		} else if (name.equals("tower")) {
			currentTower = (towers[index++] = new TowerData());

			String t;
			t = attrs.getValue("type");
			if (t.equals("单体攻击"))
				currentTower.type = 1;
			else if (t.equals("群体攻击"))
				currentTower.type = 2;
			else if (t.equals("限制类道具"))
				currentTower.type = 3;
			else
				currentTower.type = -1;
			
			currentTower.attack = Float.parseFloat(attrs.getValue("attack"));
			t = attrs.getValue("attackFactor");
			// An empty attackFactor counts as 1, which leaves attack unchanged.
			if(t.equals("")) t = "1";
			currentTower.attackFactor = Float.parseFloat(t);
			// Parsed as a float, then truncated, so "1500.7" gives 1500.
			currentTower.attackInterval = (int)Float.parseFloat(attrs.getValue("attackInterval"));
			currentTower.attackRange = Integer.parseInt(attrs.getValue("attackRange"));
			currentTower.decelerate = Float.parseFloat(attrs.getValue("decelerate"));
			currentTower.level = Integer.parseInt(attrs.getValue("level"));
			currentTower.name = attrs.getValue("name");
			currentTower.price = Integer.parseInt(attrs.getValue("price"));
			currentTower.range = Integer.parseInt(attrs.getValue("range"));
			currentTower.id = Integer.parseInt(attrs.getValue("id"));
			currentTower.shape = Integer.parseInt(attrs.getValue("shape"));
			currentTower.upId = Integer.parseInt(attrs.getValue("upid"));
			
			currentTower.attack *= currentTower.attackFactor;
			// The compound assignment casts back to int and truncates: 101 scaled by 1.5 gives
			// 151.
			currentTower.attackRange *= GameUtil.scale;
			currentTower.range *= GameUtil.scale;
			// Refund is three quarters of the price, rounded: a price of 150 gives 112.5, which
			// rounds to 113.
			currentTower.refund = Math.round(currentTower.price * 0.75f);
			// Ids 21 to 30 take range equal to the already scaled attackRange.
			if(currentTower.id >= 21 && currentTower.id <= 30)
				currentTower.range = currentTower.attackRange;
		}
	}
}
