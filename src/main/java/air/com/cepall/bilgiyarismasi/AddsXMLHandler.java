/*
 * Fills one static Adds object during a SAX parse: the root element creates it, then each add
 * element passes its url, text and link attributes to it.
 */
package air.com.cepall.bilgiyarismasi;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads addsandroid.xml: <adds><add url="images/x.png" text="..." link="http://..."/>...</adds>.
 */
public class AddsXMLHandler extends DefaultHandler {
	public static Adds adds = null;

	@Override
	public void startElement(String uri, String localName , String qName , Attributes attributes) throws SAXException {
		// Matching is on localName, so the parser must report local names; an add element read
		// before any adds root would find adds still null.
		if (localName.equals("adds"))
		{
			adds = new Adds();
		} else if (localName.equals("add")) {
			adds.SetURL(attributes.getValue("url"));
			adds.SetText(attributes.getValue("text"));
			adds.SetLink(attributes.getValue("link"));
		}
	}
}
