package air.com.cepall.bilgiyarismasi;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the answer of puaneklev3.php: <friends><friend id="..." name="..." picture="http://..."
 * score="..."/>...</friends>, the user and the friends in the server's order.
 */
public class FacebookFriendXMLHandler extends DefaultHandler {
	public static ArrayList<FacebookFriend> friends = null;

	@Override
	public void startElement(String uri, String localName , String qName , Attributes attributes) throws SAXException {
		if (localName.equals("friends"))
		{
			friends = new ArrayList<FacebookFriend>();
		} else if (localName.equals("friend")) {
			FacebookFriend friend = new FacebookFriend();
			friend.setId(attributes.getValue("id"));
			friend.setName(attributes.getValue("name"));
			friend.setPicture(attributes.getValue("picture"));
			friend.setScore(attributes.getValue("score"));
			friends.add(friend);
		}
	}
}
