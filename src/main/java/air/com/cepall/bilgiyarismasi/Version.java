/*
 * Holds fourteen independent string values, each filled from one child element of a versions XML
 * document. VersionXMLHandler creates an instance when it meets the Versions element. It then
 * fills each field through its setter as the matching child element arrives, and callers read the
 * values back with the getters.
 */
package air.com.cepall.bilgiyarismasi;

public class Version {
	
	/**
	 * Every field starts as null and stays null until its setter runs, which the handler does only
	 * when the matching element appears, so callers must expect null for any value the document
	 * omitted.
	 */
	private String Spor = null;
	private String Mix1 = null;
	private String Mix2 = null;  
	private String Tarih = null; 
	private String GenelKultur = null; 
	private String Yakin = null; 
	private String TCog = null; 
	private String DCog = null; 
	private String YabSinema = null; 
	private String YerSinema = null;
	private String Music = null;
	private String Edeb = null; 
	private String Reklam = null; 
	/**
	 * Unlike the others, this field is filled from the element named app rather than one named
	 * after the field.
	 */
	private String AppVer = null;
		
	public String GetSpor() {
        return Spor;
    }
 
    /**
     * Each setter stores the given string unchanged, with no parsing or checking, so a null or
     * non-numeric value passes straight through and a later call overwrites the earlier one.
     */
    public void SetSpor(String Spor) {
        this.Spor = Spor;
    }

    public String GetMix1() {
        return Mix1;
    }
 
    public void SetMix1(String Mix1) {
        this.Mix1 = Mix1;
    }
    
    public String GetMix2() {
        return Mix2;
    }
 
    public void SetMix2(String Mix2) {
        this.Mix2 = Mix2;
    }
      
    public String GetTarih() {
        return Tarih;
    }
 
    public void SetTarih(String Tarih) {
        this.Tarih = Tarih;
    }
    
    public String GetGenelKultur() {
        return GenelKultur;
    }
 
    public void SetGenelKultur(String GenelKultur) {
        this.GenelKultur = GenelKultur;
    }

    public String GetYakin() {
        return Yakin;
    }
 
    public void SetYakin(String Yakin) {
        this.Yakin = Yakin;
    }
    
    public String GetTCog() {
        return TCog;
    }
 
    public void SetTCog(String TCog) {
        this.TCog = TCog;
    }
    
    public String GetDCog() {
        return DCog;
    }
 
    public void SetDCog(String DCog) {
        this.DCog = DCog;
    }
       
    public String GetYabSinema() {
        return YabSinema;
    }
 
    public void SetYabSinema(String YabSinema) {
        this.YabSinema = YabSinema;
    }
    
    public String GetYerSinema() {
        return YerSinema;
    }
 
    public void SetYerSinema(String YerSinema) {
        this.YerSinema = YerSinema;
    }    
    
    public String GetMusic() {
        return Music;
    }
 
    public void SetMusic(String Music) {
        this.Music = Music;
    }    

    public String GetEdeb() {
        return Edeb;
    }
 
    public void SetEdeb(String Edeb) {
        this.Edeb = Edeb;
    }    
    
    public String GetReklam() {
        return Reklam;
    }
 
    public void SetReklam(String Reklam) {
        this.Reklam = Reklam;
    }    
    
    public String GetAppVer() {
        return AppVer;
    }
 
    public void SetAppVer(String AppVer) {
        this.AppVer = AppVer;
    }    
}
