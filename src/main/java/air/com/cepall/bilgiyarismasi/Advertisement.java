/*
 * Holds one ad button's text and URL, each set by AdvertisementXMLHandler from a button element's
 * attributes.
 */
package air.com.cepall.bilgiyarismasi;

public class Advertisement {
	String Text;
	String URL;
	public void setText(String Text) { this.Text = Text; }
	public String getText() { return Text; }
	
	public void setURL(String URL) { this.URL = URL; }
	public String getURL() { return URL; }
}
