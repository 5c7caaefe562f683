/*
 * Builds a static list of Advertisement entries during a SAX parse: the root element starts an
 * empty list, and each button element appends one entry with its text and url attributes, in
 * document order.
 */
package air.com.cepall.bilgiyarismasi;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads button.xml: <buttons><button text="..." url="..."/>...</buttons>, one entry per ad button.
 */
public class AdvertisementXMLHandler extends DefaultHandler {
	public static ArrayList<Advertisement> advertisement = null;

	@Override
	public void startElement(String uri, String localName , String qName , Attributes attributes) throws SAXException {
		if (localName.equals("buttons"))
		{
			// The list is replaced at each root element, so a second parse drops the earlier
			// entries instead of appending to them.
			advertisement = new ArrayList<Advertisement>();
		} else if (localName.equals("button")) {
			Advertisement button = new Advertisement();
			button.setText(attributes.getValue("text"));
			button.setURL(attributes.getValue("url"));
			advertisement.add(button);
		}
	}
}
