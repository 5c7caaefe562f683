package air.com.cepall.bilgiyarismasi;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads <kategori>cevap.xml: <cevaplar><cevap value="a"/>...</cevaplar>, the right option of each
 * question in the order of <kategori>.xml.
 */
public class DogruCevapXMLHandler extends DefaultHandler {
	public static DogruCevap dogruCevap = null;

	@Override
	public void startElement(String uri, String localName , String qName , Attributes attributes) throws SAXException {
		if (localName.equals("cevaplar"))
		{
			dogruCevap = new DogruCevap();
		} else if (localName.equals("cevap")) {
			dogruCevap.SetCevap(attributes.getValue("value"));
		}
	}
}
