/*
 * Holds quiz questions parsed from XML: Sorular keeps an ordered list of Soru entries, and
 * GetSorular returns that live list rather than a copy. Soru is an inner class, so each instance
 * belongs to a Sorular and is created with sorular.new Soru(). SetCevap appends, so answer options
 * build up in the order they are added.
 */
package air.com.cepall.bilgiyarismasi;

import java.util.ArrayList;

public class Sorular
{
	private ArrayList<Soru> SoruArray = new ArrayList<Soru>();
	
	public Sorular()
	{
		
	}
	
	public void AddSoru(Soru soru)
	{
		SoruArray.add(soru);
	}
	
	public ArrayList<Sorular.Soru> GetSorular()
	{
		return SoruArray;
	}
	
	class Soru
	{
		String Soru = null;
		String Duration = null;
		String Image = null;
		String Zorluk = null;
		String Answer = null;
		private ArrayList<String> Cevaplar = new ArrayList<String>();
		
		public Soru()
		{
			
		}
		
		public void SetSoru(String soru)
		{
			this.Soru = soru;
		}
		
		public String GetSoru()
		{
			return this.Soru;
		}
		
		/**
		 * Appends rather than replaces, so every call adds one more option to the list.
		 */
		public void SetCevap(String Cevap)
		{
			this.Cevaplar.add(Cevap);
		}
		
		public ArrayList<String> GetCevaplar()
		{
			return this.Cevaplar;
		}
		
		public void SetDuration(String Duration)
		{
			this.Duration = Duration;
		}
		
		public String GetDuration()
		{
			return this.Duration;
		}
		
		public void SetImage(String Image)
		{
			this.Image = Image;
		}
		
		public String GetImage()
		{
			return this.Image;
		}
		
		public void SetZorluk(String Zorluk)
		{
			this.Zorluk = Zorluk;
		}
		
		public String GetZorluk()
		{
			return this.Zorluk;
		}
		
		public void SetAnswer(String Answer)
		{
			this.Answer = Answer;
		}
		
		public String GetAnswer()
		{
			return this.Answer;
		}
	}
}
