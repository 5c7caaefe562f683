/*
 * Collects ad entries in three parallel string lists: URL, Text and Link. Each Set method appends
 * one value instead of replacing it, and each Get method returns the list object itself, so
 * callers see any later additions.
 */
package air.com.cepall.bilgiyarismasi;

import java.util.ArrayList;

public class Adds {

	private ArrayList<String> URL = new ArrayList<String>();
	private ArrayList<String> Text = new ArrayList<String>();
	private ArrayList<String> Link = new ArrayList<String>();
	 
	public ArrayList<String> GetURL() {
	 
	return this.URL;
	 
	}
	 
	public void SetURL(String URL) {
	 
	this.URL.add(URL);
	 
	}
	
	public ArrayList<String> GetText() {
		 
		return this.Text;
		 
		}
		 
		public void SetText(String Text) {
		 
		this.Text.add(Text);
		 
		}
		
		public ArrayList<String> GetLink() {
			 
			return this.Link;
			 
			}
			 
			public void SetLink(String Link) {
			 
			this.Link.add(Link);
			 
			}
	
}
