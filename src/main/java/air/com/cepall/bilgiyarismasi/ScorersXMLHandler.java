/*
 * Builds a list of Scorer objects from SAX events. A "scorers" element starts a fresh list, and
 * each "scorer" element's order, name, score and userscore attributes become one Scorer appended
 * to it. The list is a static field, so every handler instance shares it, and a new parse replaces
 * it when it meets "scorers". Callers read the result through getScorers once parsing ends.
 */
package air.com.cepall.bilgiyarismasi;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScorersXMLHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = null;
	public static ArrayList<Scorer> scorers = null;

	public static void setScorers(ArrayList<Scorer> scorers) {
		ScorersXMLHandler.scorers = scorers;
	}

	public static ArrayList<Scorer> getScorers() {
		return scorers;
	}

	/**
	 * Element text is ignored, because all data is taken from attributes.
	 */
	@Override
	public void characters(char[] ch , int start, int length) throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName , String qName , Attributes attributes) throws SAXException {

		currentElement = true;

		// Matching uses localName, which SAX fills in only when the parser is namespace-aware.
		if (localName.equals("scorers"))
		{
			scorers = new ArrayList<Scorer>();
		} else if (localName.equals("scorer")) {
			Scorer scorer = new Scorer();
			// getValue returns null for an absent attribute, so a Scorer can hold null fields.
			String scorerOrders = attributes.getValue("order");
			scorer.setScorerOrder(scorerOrders);
			String Name = attributes.getValue("name");
			scorer.setScorerName(Name);
			String Puan = attributes.getValue("score");
			scorer.setScorerPuan(Puan);
			String scorerUserScore = attributes.getValue("userscore");
			scorer.setScorerUserScore(scorerUserScore);
			scorers.add(scorer);
		}
	}

	@Override
	public void endElement(String uri, String localName , String qName) throws SAXException {
		currentElement = false;
	}    
}
