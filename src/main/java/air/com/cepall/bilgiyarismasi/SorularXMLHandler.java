/*
 * SAX handler that builds a Sorular from quiz XML and leaves it in the static field sorular, which
 * callers read after parsing. A "quiz" start tag creates a new Sorular. Each "item" start tag
 * creates a Soru from its duration, asset, value and answerTrue attributes and adds it. The
 * closing "question" and "option" tags set the question text or append an option on the item at
 * index s, and s advances when an item closes.
 */
package air.com.cepall.bilgiyarismasi;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SorularXMLHandler extends DefaultHandler
{
	public static Sorular sorular = null;
	Boolean currentElement = false;
	String currentValue = null;
	private CharArrayWriter contents = new CharArrayWriter();
	/**
	 * Index of the current item in SorularArray, equal to the number of items already closed; the
	 * first item uses 0.
	 */
	int s = 0;
	private ArrayList<Sorular.Soru> SorularArray = new ArrayList<Sorular.Soru>();
	
	public static Sorular GetSorular()
	{
		return sorular;
	}
	
	public static void SetSorular(Sorular sorular)
	{
		SorularXMLHandler.sorular = sorular;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		currentElement = true;
		// Clearing here makes contents hold only the text since the latest start tag, which the
		// end handler reads as the element's value.
		contents.reset();
		if (localName.equals("quiz"))
		{
			// A "quiz" element must come before any "item", because items are created through this
			// Sorular instance.
			sorular = new Sorular();
		}
		else if(localName.equals("item"))
		{
			String Duration = attributes.getValue("duration");
			String Image = attributes.getValue("asset");
			String Zorluk = attributes.getValue("value");
			String AnswerTrue = attributes.getValue("answerTrue");
			SorularArray.add(sorular.new Soru());
			SorularArray.get(s).SetDuration(Duration);
			SorularArray.get(s).SetImage(Image);
			SorularArray.get(s).SetZorluk(Zorluk);
			// answerTrue is optional; without it, the question's answer stays null.
			if(AnswerTrue != null)
				SorularArray.get(s).SetAnswer(AnswerTrue);
			sorular.AddSoru(SorularArray.get(s));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		currentElement = false;
		if (localName.equals("item"))
		{
			s++;
		}
		else if (localName.equals("question"))
		{
			SorularArray.get(s).SetSoru(contents.toString());
		}
		else if (localName.equals("option"))
		{
			SorularArray.get(s).SetCevap(contents.toString());
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		for(int I = start; I < start + length; I++)
		{
			// Newlines are replaced with spaces before the text is stored, so "a\nb" becomes "a
			// b".
			if(ch[I] == '\n')
				ch[I] = ' ';
		}
		// characters can be called several times for one element; contents collects every chunk,
		// while currentValue keeps only the first chunk after a start tag because the flag is
		// cleared below.
		contents.write(ch, start, length);
		if (currentElement)
		{
			currentValue = new String(ch, start, length);
			currentElement = false;
		}
	}
}
