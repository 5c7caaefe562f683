/*
 * Parses a versions XML document with SAX into a single Version object held in a static field. The
 * Versions start tag creates a fresh Version, and each recognised child start tag copies its ver
 * attribute into the matching setter. Only start tags carry data here, so element text and end
 * tags add nothing to the result, which is read through GetVersion after the parse.
 */
package air.com.cepall.bilgiyarismasi;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VersionXMLHandler extends DefaultHandler {
  
	/**
	 * Static, so it is shared by every handler instance and outlives the parse; it is null until a
	 * Versions tag is reached, and a later parse replaces it.
	 */
	public static Version version = null;
	
	/**
	 * Returns null if no Versions element has been parsed yet or after SetVersion(null).
	 */
	public static Version GetVersion() {
        return version;
    }
 
    public static void SetVersion(Version version) {
        VersionXMLHandler.version = version;
    }
	
	Boolean currentElement = false; 
    String currentValue = null;
      
    public VersionXMLHandler() { 
    }  
    
    // Each child element carries its version number in the "ver" attribute
    @Override
    public void startElement(String uri, String localName, 
                                String qName, Attributes attributes)
                                        throws SAXException {
        currentElement = true; 
            
        // Names are matched on localName and case-sensitively, so the parser needs namespace
        // processing on for localName to be filled; qName is not consulted, and unlisted names are
        // ignored.
        if (localName.equals("Versions")) 
        {        	
        	 // Child elements act on this object, so they must come after the Versions start tag;
        	 // creating a new object here discards values from any earlier document.
        	 version = new Version();        	
        } 
        else if  (localName.equals("spor")) 
        {         	
            // getValue returns null when the element has no ver attribute, and that null is
            // stored, clearing any earlier value.
            String Spor = attributes.getValue("ver"); 
            
            version.SetSpor(Spor);
        }
        else if  (localName.equals("mix1")) 
        {         	
            String Mix1 = attributes.getValue("ver"); 
            
            version.SetMix1(Mix1);
        }
        else if  (localName.equals("mix2")) 
        {         	
            String Mix2 = attributes.getValue("ver"); 
            
            version.SetMix2(Mix2);
        }        
        else if  (localName.equals("tarih")) 
        {         	
            String Tarih = attributes.getValue("ver"); 
            
            version.SetTarih(Tarih);
        }
        else if  (localName.equals("genelkultur")) 
        {         	
            String GenelKultur = attributes.getValue("ver"); 
            
            version.SetGenelKultur(GenelKultur);
        }
        else if  (localName.equals("yakin")) 
        {         	
            String Yakin = attributes.getValue("ver"); 
            
            version.SetYakin(Yakin);
        }
        else if  (localName.equals("tcog")) 
        {         	
            String TCog = attributes.getValue("ver"); 
           
            version.SetTCog(TCog);
        }
        else if  (localName.equals("dcog")) 
        {         	
            String DCog = attributes.getValue("ver"); 
           
            version.SetDCog(DCog);
        }
        else if  (localName.equals("yabsinema")) 
        {         	
            String YabSinema = attributes.getValue("ver"); 
            
            version.SetYabSinema(YabSinema);
        }
        else if  (localName.equals("yersinema")) 
        {         	
            String YerSinema = attributes.getValue("ver"); 
           
            version.SetYerSinema(YerSinema);
        }
        else if  (localName.equals("music")) 
        {         	
            String Music = attributes.getValue("ver"); 
           
            version.SetMusic(Music);
        }        
        else if  (localName.equals("edeb")) 
        {         	
            String Edeb = attributes.getValue("ver"); 
            
            version.SetEdeb(Edeb);
        }
        else if  (localName.equals("reklam")) 
        {         	
            String Reklam = attributes.getValue("ver"); 
           
            version.SetReklam(Reklam);
        }
        else if  (localName.equals("app")) 
        {         	
            String AppVer = attributes.getValue("ver"); 
           
            version.SetAppVer(AppVer);
        }
    }
                                             
    @Override
    public void endElement(String uri, String localName,
                              String qName) throws SAXException 
    { 
        currentElement = false; 
    }
 
    @Override
    public void characters(char[] ch, int start, int length) 
                     throws SAXException 
    {	
    }	        
}
