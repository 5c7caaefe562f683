/*
 * Holds answer strings in one list. SetCevap appends a value, and GetCevap returns the live list.
 */
package air.com.cepall.bilgiyarismasi;

import java.util.ArrayList;

public class DogruCevap {

	private ArrayList<String> Cevap = new ArrayList<String>();
	 
	public ArrayList<String> GetCevap() {
	 
	return this.Cevap;
	 
	}
	 
	public void SetCevap(String Cevap) {
	 
	this.Cevap.add(Cevap);
	 
	}
	
}
