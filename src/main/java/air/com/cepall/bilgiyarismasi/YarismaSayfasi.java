/*
 * Runs one quiz round: loads the chosen category's questions, answer key and ad list from XML
 * files in app-private storage, then shows up to 15 questions of rising difficulty, each under its
 * own countdown. Answers, timeouts and three one-use jokers update parallel score counters. A
 * correct answer schedules the next question through a one-second timer, while a wrong answer or
 * timeout marks the correct option, waits two seconds and opens a statistics dialog. Background
 * tasks download missing images, post game stats and report a flagged question. OyunuBitir is the
 * shared exit: it finishes the activity, starts the next screen, cancels every timer and nulls
 * most view and data fields, so callbacks that run later find those fields null.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds all round state in fields shared by the UI handlers, the CountDownTimer subclasses and the
 * AsyncTask subclasses below, which all run their callbacks on the main thread except the
 * doInBackground bodies.
 */
public class YarismaSayfasi extends Activity {
	
	//View Objects
	RelativeLayout BackgroundLayout = null;
	TextView CounterText = null;
	TextView SoruText = null;
	TextView SoruNumarasiText = null;
	TextView ReklamText = null;
	RadioButton ASikkiText = null;
	RadioButton BSikkiText = null;
	RadioButton CSikkiText = null;
	RadioButton DSikkiText = null;
	RadioGroup Siklar = null;
	Button CikisButton = null;
	ImageView YariYariyaJoker = null;
	ImageView SeyirciJoker = null;
	ImageView PasJoker = null;
	ImageView ReklamImage = null;
	ImageView DogruYanlis = null;
	MediaPlayer DogruYanlisSes = null;
	Toast Notification = null;
	
	//Counter
	SoruCounter SoruCounter = null;
	/**
	 * Single one-second delay between a correct answer and the next question; the same instance is
	 * restarted for every question.
	 */
	StartNewSoruCounter NewSoruCounter = null;
	/**
	 * Two-second pause after a wrong answer or timeout before the statistics dialog; its title is
	 * set through SetDialogTitle just before start.
	 */
	YanlisCevapCounter YanlisCevapCountdown = null;
	
	//Tek Tarafli veriler
	Sorular sorular = null;
	/**
	 * Answer letters "a" to "d", indexed by the same position as sorular, so both XML files must
	 * list questions in the same order.
	 */
	DogruCevap dogruCevap = null;
	/**
	 * Stays null when addsandroid.xml fails to load; SetSoruAndCevaplar then shows no ad.
	 */
	Adds adds = null;
	
	//Degisebilir veriler
	String KategoriSelected = null;
	/**
	 * Index of the current question in sorular and in dogruCevap; DownloadFile compares it to tell
	 * whether the question has changed.
	 */
	int SoruNumber = 0;
	int DogruCevapSayisi = 0; 
	/**
	 * Sum of difficulty points only, without time; shown separately in the statistics dialog.
	 */
	int SoruPuani = 0;
	/**
	 * Starts at 3 and drops by one for each joker used.
	 */
	int KalanJoker = 3;
	/**
	 * Remaining-seconds points minus 10 for each joker used.
	 */
	int SureVeJokerPuani = 0;
	/**
	 * Copies the int value 0 at construction, not a link; afterwards every update to SoruPuani or
	 * SureVeJokerPuani is applied to Puan too, so Puan always equals their sum.
	 */
	int Puan = SureVeJokerPuani;
	/**
	 * Indices already asked this round; its size caps the round at 15 questions and is sent as the
	 * question count.
	 */
	ArrayList<Integer> CikanSorular = null;
	Random numbers = null;
	
	//Joker Durumlari
	boolean YariYariyaJokerEnabled = true;
	/**
	 * Each flag turns false once its joker is used, so SetJokerEnabled(true) at the next question
	 * leaves used jokers disabled.
	 */
	boolean SeyirciJokerEnabled = true;
	boolean PasJokerEnabled = true;
	
	//Preferences
	boolean IsResimlerEnabled = false;
	/**
	 * Loaded from preferences by LoadPreferences; IsResimlerEnabled gates question-image downloads
	 * and IsSeslerEnabled gates sounds.
	 */
	boolean IsSeslerEnabled = false;
	
	//Is Dim Closed
	boolean IsDimClosed = true;
	/**
	 * ScreenReceiver registered in Initialization and unregistered in onDestroy.
	 */
	BroadcastReceiver mReceiver = null;
	
	//Seyirci Sikki Textleri
	TextView ASikkiSeyirci = null;
	/**
	 * Audience-joker percentage labels next to each option; cleared when a new question loads.
	 */
	TextView BSikkiSeyirci = null;
	TextView CSikkiSeyirci = null;
	TextView DSikkiSeyirci = null;


	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialization must run first because it sets KategoriSelected, which names the XML
        // files read next.
        super.onCreate(savedInstanceState);
        
        //Hide the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Keep screen on
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        //Set the output XML Layout
        setContentView(R.layout.yarisma_sayfasi_layout);
        
        Initialization();
        
        // A failed read calls OyunuBitir, which finishes the activity and nulls fields, so the
        // isFinishing checks stop the rest of setup from using them.
        ReadFromXML(KategoriSelected);
        if(isFinishing())
        	return;
        
        ReadDogruCevaplarFromXML(KategoriSelected);
        if(isFinishing())
        	return;
        
        // A failure here is only logged and does not end the round; adds stays null.
        ReadAddsFromXML();
        
        SetSoruAndCevaplar();
        
        SetOnclickListeners();
    }
    
    /**
     * Posts the stats before OyunuBitir nulls the fields that SendInfoToCepall snapshots in
     * onPreExecute.
     */
    public void onBackPressed() {
    	new SendInfoToCepall().execute("");
		
    	OyunuBitir("Kategoriler");
    }
    
    protected void onDestroy() {
    	super.onDestroy();
    	// Balances the registerReceiver call in Initialization.
    	unregisterReceiver(mReceiver);
    }
    
    protected void onPause() {
    	super.onPause();
    	
    	// OyunuBitir sets IsDimClosed to false before finish, so the pause caused by its own
    	// finish does not call OyunuBitir a second time; any other pause while
    	// ScreenReceiver.wasScreenOn is true abandons the round to the category list.
    	if(ScreenReceiver.wasScreenOn == true && IsDimClosed == true) {
    		OyunuBitir("Kategoriler");
    	}
    }
    
    /**
     * Parses "<Kategori>.xml" from app-private files with SorularXMLHandler; on any exception it
     * shows a toast and exits to the category list, and sorular stays null.
     */
    void ReadFromXML(String Kategori) {
    	//Getting the value with XML Pasing class
        try { 
        	// get a SAXParser from the SAXPArserFactory 
        	SAXParserFactory spf = SAXParserFactory.newInstance(); 
        	SAXParser sp; 
        	sp = spf.newSAXParser(); 
        	// get the XMLReader of the SAXParser we created
        	XMLReader xr = sp.getXMLReader(); 
        	// create a new ContentHandler and apply it to the XML-Reader 
        	InputStream IS = openFileInput(Kategori + ".xml");
        	
        	final SorularXMLHandler myXMLHandler = new SorularXMLHandler(); 
        	xr.setContentHandler(myXMLHandler);
        	// parse the XML-data from the file and pass it to the Handler 
        	xr.parse(new InputSource(IS));
        	IS.close();
        	// The handler's list is taken only after parse completes, so sorular is either fully
        	// loaded or still null.
        	sorular = myXMLHandler.sorular;
        } catch (Exception e) { 
        	System.out.println("XML Pasing Excpetion = " + e);
        	Toast.makeText(this, 
					"Bir hata oluştu! Verileriniz doğru yüklenmiş olmayabilir. Lütfen güncelleme yapınız. ", 
						Toast.LENGTH_SHORT).show();
        	OyunuBitir("Kategoriler");
        } 
    }
    
    /**
     * Parses "<Kategori>cevap.xml" into the answer key the same way; its entries must line up by
     * index with the questions file.
     */
    void ReadDogruCevaplarFromXML(String Kategori) {
    	//Getting the value with XML Pasing class
        try { 
        	// get a SAXParser from the SAXPArserFactory 
        	SAXParserFactory spf = SAXParserFactory.newInstance(); 
        	SAXParser sp; 
        	sp = spf.newSAXParser(); 
        	// get the XMLReader of the SAXParser we created
        	XMLReader xr = sp.getXMLReader(); 
        	// create a new ContentHandler and apply it to the XML-Reader 
        	InputStream IS = openFileInput(Kategori + "cevap.xml");
        	
        	final DogruCevapXMLHandler myXMLHandler = new DogruCevapXMLHandler(); 
        	xr.setContentHandler(myXMLHandler);
        	// parse the XML-data from the file and pass it to the Handler 
        	xr.parse(new InputSource(IS));
        	IS.close();
        	dogruCevap = myXMLHandler.dogruCevap;
        } catch (Exception e) { 
        	System.out.println("XML Pasing Excpetion = " + e); 
        	Toast.makeText(this, 
					"Bir hata oluştu! Verileriniz doğru yüklenmiş olmayabilir. Lütfen güncelleme yapınız. ", 
						Toast.LENGTH_SHORT).show();
        	OyunuBitir("Kategoriler");
        } 
    }
    
    /**
     * Parses the shared ad list from "addsandroid.xml"; this is the only reader that does not end
     * the round on failure.
     */
    void ReadAddsFromXML() {
    	//Getting the value with XML Pasing class
        try { 
        	// get a SAXParser from the SAXPArserFactory 
        	SAXParserFactory spf = SAXParserFactory.newInstance(); 
        	SAXParser sp; 
        	sp = spf.newSAXParser(); 
        	// get the XMLReader of the SAXParser we created
        	XMLReader xr = sp.getXMLReader(); 
        	// create a new ContentHandler and apply it to the XML-Reader 
        	InputStream IS = openFileInput("addsandroid.xml");
        	
        	final AddsXMLHandler myXMLHandler = new AddsXMLHandler(); 
        	xr.setContentHandler(myXMLHandler);
        	// parse the XML-data from the file and pass it to the Handler 
        	xr.parse(new InputSource(IS));
        	IS.close();
        	adds = myXMLHandler.adds;
        } catch (Exception e) { 
        	System.out.println("XML Pasing Excpetion = " + e);
        } 
    }

    void Initialization() {
    	//Register broadcast receiver for receiving screen on and off
    	IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    	filter.addAction(Intent.ACTION_SCREEN_OFF);
    	mReceiver = new ScreenReceiver();
    	// The receiver keeps ScreenReceiver.wasScreenOn current for the onPause check.
    	registerReceiver(mReceiver, filter);
    	
    	BackgroundLayout = (RelativeLayout) findViewById(R.id.BackgroudLyt);
    	CounterText = (TextView) findViewById(R.id.CounterTextLyt);
    	SoruText = (TextView) findViewById(R.id.SoruTextLyt);
    	SoruNumarasiText = (TextView) findViewById(R.id.SoruNumarasiTextLyt);
    	ReklamText = (TextView) findViewById(R.id.ReklamTextView);
    	ASikkiText = (RadioButton) findViewById(R.id.ASikkiBtnLyt);
    	BSikkiText = (RadioButton) findViewById(R.id.BSikkiBtnLyt);
    	CSikkiText = (RadioButton) findViewById(R.id.CSikkiBtnLyt);
    	DSikkiText = (RadioButton) findViewById(R.id.DSikkiBtnLyt);
    	Siklar = (RadioGroup) findViewById(R.id.SiklarRadioButtonGroupLyt);
    	CikisButton = (Button) findViewById(R.id.CikisBtnLyt);
    	YariYariyaJoker = (ImageView) findViewById(R.id.YariYariyaJokerImageLyt);
    	SeyirciJoker = (ImageView) findViewById(R.id.SeyirciJokerImageLyt);
    	PasJoker = (ImageView) findViewById(R.id.PasJokerImageLyt);
    	DogruYanlis = (ImageView) findViewById(R.id.DogruYanlisImageViewLyt);
    	ASikkiSeyirci = (TextView) findViewById(R.id.ASikkiSeyirci);
    	BSikkiSeyirci = (TextView) findViewById(R.id.BSikkiSeyirci);
    	CSikkiSeyirci = (TextView) findViewById(R.id.CSikkiSeyirci);
    	DSikkiSeyirci = (TextView) findViewById(R.id.DSikkiSeyirci);
    	ReklamImage = (ImageView) findViewById(R.id.ReklamImageLyt);
    	
    	// The category extra drives the XML file names, the background drawable name and the stats
    	// sent to the server.
    	KategoriSelected = getIntent().getStringExtra("Kategori");
    	
        // The background drawable is resolved by name at runtime, for example a category "tarih"
        // looks up "tariharka".
        int BackgroundResource = getResources().getIdentifier("@drawable/" + KategoriSelected + "arka", 
        		null, getPackageName());
        Drawable BackgroundImage = getResources().getDrawable(BackgroundResource);
        BackgroundLayout.setBackgroundDrawable(BackgroundImage);
            	
    	CikanSorular = new ArrayList<Integer>();
    	numbers = new Random();
    	
    	// Placeholder only; StartSoruCountDown replaces it with a timer built from each question's
    	// own duration.
    	SoruCounter = new SoruCounter(21000,1000);
    	NewSoruCounter = new StartNewSoruCounter(1000,1000);
    	// 2000 ms with a 1000 ms tick, so onFinish runs about two seconds after start.
    	YanlisCevapCountdown = new YanlisCevapCounter(2000,1000);
    	
    	// Preferences are read once per round, so changes made elsewhere apply from the next
    	// round.
    	LoadPreferences();
    }
    
    /**
     * Loads the next question or ends the round; called at start, by the one-second timer after a
     * correct answer, and by the pass joker.
     */
    void SetSoruAndCevaplar() {
    	// Cancelling both timers first keeps an old countdown from calling SureDoldu once the new
    	// question is showing, which matters when a pass arrives mid-countdown.
    	if(SoruCounter != null)
    		SoruCounter.cancel();
    	
    	if(NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	
    	DogruYanlis.setVisibility(View.INVISIBLE);
    	
    	// Resets the green and red borders left by the previous question's answer.
    	ASikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    	BSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    	CSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    	DSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    	
    	ASikkiSeyirci.setText("");
    	BSikkiSeyirci.setText("");
    	CSikkiSeyirci.setText("");
    	DSikkiSeyirci.setText("");
    	
    	// Sizes 0 to 14 mean another question can be asked, so the round holds at most 15
    	// questions; a pass also takes a slot because it runs through here.
    	if(CikanSorular.size() <= 14) {
    		Siklar.clearCheck();
    		SetCevaplarVisible(true);
    		SetCevaplarEnabled(true);
    		SetJokerEnabled(true);
    		
    		// The on-screen label is the question counter: its text is parsed and incremented, for
    		// example "07" becomes 8 and is shown as "08".
    		int SoruNumarasi = Integer.parseInt((String) SoruNumarasiText.getText()) + 1;
    		
    		if(SoruNumarasi <= 9)
    			SoruNumarasiText.setText("0" + SoruNumarasi);
			else
				SoruNumarasiText.setText(Integer.toString(SoruNumarasi));    		
    		
    		int ZorlukDerecesi;
    		
    		// Maps question numbers to difficulty tiers: 1 to 3 give 1, 4 to 6 give 2, 7 to 9 give
    		// 3, 10 to 12 give 4, and 13 to 15 give 5.
    		if(SoruNumarasi < 4)
    			ZorlukDerecesi = 1;
    		else if (SoruNumarasi < 7)
    			ZorlukDerecesi = 2;
    		else if (SoruNumarasi < 10)
    			ZorlukDerecesi = 3;
    		else if (SoruNumarasi < 13)
    			ZorlukDerecesi = 4;
    		else
    			ZorlukDerecesi = 5;
    		
    		final int RandomNumber;
    		
    		// Draws random indices until one matches the tier and has not been asked; the loop
    		// ends only on such a match, so the category file needs at least three questions of
    		// each difficulty from 1 to 5.
    		for (boolean LoopFlag = true; LoopFlag != false;) {
    			SoruNumber = numbers.nextInt(sorular.GetSorular().size());
    			
	    		// Difficulty is stored as text in the question and must parse as an integer.
	    		final int SoruZorluk = Integer.parseInt(sorular.GetSorular().get(SoruNumber).GetZorluk());
	    		
	    		if (ZorlukDerecesi == SoruZorluk && CikanSorular.contains(SoruNumber) == false) {
	    			LoopFlag = false;
	    		}
    		}
    			
    			SoruText.setText(sorular.GetSorular().get(SoruNumber).GetSoru());
    			// Each question needs at least four answers; positions 0 to 3 fill options A to D.
    			ASikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(0));
    			BSikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(1));
    			CSikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(2));
    			DSikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(3));
    			
    			// The default logo replaces the previous question's image before a question image
    			// or ad is chosen.
    			int ResimID = getResources().getIdentifier(
    					"@drawable/" + "logo", null, getPackageName());
    			ReklamImage.setImageResource(ResimID);
    			
    			// An empty image field means the question has no picture, and the ad slot is used
    			// instead.
    			if(sorular.GetSorular().get(SoruNumber).GetImage().equals("") == false) {
    				int pos = sorular.GetSorular().get(SoruNumber).GetImage().indexOf("/");
    				// The local file name is the text after the first "/", for example
    				// "resimler/a.png" gives "a.png".
    				final String FileName = sorular.GetSorular().get(SoruNumber).GetImage().substring(pos + 1);
    				
    				// An empty ad text makes the click listener below ignore taps, so a listener
    				// left from an earlier ad does not open a link over a question image.
    				ReklamText.setText("");
    				
    				File f = new File(this.getFilesDir(), FileName );

    				// A file already in app storage is shown at once; otherwise it is downloaded
    				// only when online and images are enabled, and DownloadFile shows it if the
    				// question is still current.
    				if(f.exists() == false) {
    					if(HasInternet() && IsResimlerEnabled) {
		    				String URL = "http://www.quizhost.example/oyunlar/bilgiyarismasi/" + 
		    						sorular.GetSorular().get(SoruNumber).GetImage();
		    				new DownloadFile().execute(URL);
    					}
    				}else {
    					ReklamImage.setImageDrawable(Drawable.createFromPath(getFilesDir().getPath() + "/" + FileName));
    				}
    			}else if (adds != null) {
    				//Random Reklam Atrar
    				RandomNumber = numbers.nextInt(adds.GetURL().size());
    				// Ad file names are derived the same way as question images, from the text
    				// after the first "/".
    				int pos = adds.GetURL().get(RandomNumber).indexOf("/");
    				final String FileName = adds.GetURL().get(RandomNumber).substring(pos + 1);
    				
    				ReklamText.setText(adds.GetText().get(RandomNumber));
    				
    				File f = new File(this.getFilesDir(), FileName );
    				
        			// Ad images are downloaded whenever online, regardless of the image
        			// preference.
        			if(f.exists() == false) {
        				if(HasInternet()) {
        					String URL = "http://www.quizhost.example/oyunlar/bilgiyarismasi/" + 
                					adds.GetURL().get(RandomNumber);
                			new DownloadFile().execute(URL);
        				}
        			}else {
        				ReklamImage.setImageDrawable(Drawable.createFromPath(getFilesDir().getPath() + "/" + FileName));
        			}
    				
    				// The listener captures this question's RandomNumber, so the link always
    				// matches the ad drawn here; opening it also ends the round.
    				ReklamImage.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View arg0) {
    						if (adds != null && ReklamText.getText().toString().equals("") == false) {
    							Intent i = new Intent(Intent.ACTION_VIEW,
    									Uri.parse(adds.GetLink().get(RandomNumber)));
    							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    							startActivity(i);
    							
    							OyunuBitir("Kategoriler");
    						}
    					}
    				});
    			}
    			
    			// Recorded only after the question is set up, so the size check above counts
    			// questions already shown.
    			CikanSorular.add(SoruNumber);
    			
    			// The question's duration is in seconds; StartSoruCountDown converts it to
    			// milliseconds.
    			StartSoruCountDown(Long.parseLong(sorular.GetSorular().get(SoruNumber).GetDuration()));
    	}else {
    		//This game finished. No question left
    		new SendInfoToCepall().execute("");
    		
    		// Reached after 15 questions; the stats dialog uses the success styling.
    		PersonalStatisticsDialog("Tebrikler! Tüm soruları doğru cevapladınız!", true);
    	}
    }

    /**
     * Each option passes its letter, matching the letters stored in the answer key.
     */
    void SetOnclickListeners() {
    	ASikkiText.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CevapClicked("a");
    		}
    	});
    	
    	BSikkiText.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CevapClicked("b");
    		}
    	});
    	
    	CSikkiText.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CevapClicked("c");
    		}
    	});
    	
    	DSikkiText.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CevapClicked("d");
    		}
    	});
    	
    	YariYariyaJoker.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			YariYariya();
    		}
    	});
    	
    	SeyirciJoker.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Seyirci();
    		}
    	});
    	
    	PasJoker.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Pas();
    		}
    	});
    	
    	CikisButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// Sends the stats before OyunuBitir clears the fields the task reads.
    			new SendInfoToCepall().execute("");
    			OyunuBitir("Kategoriler");
    		}
    	});

    }
    
    /**
     * Cancelling the timers first keeps a timeout from firing while the answer feedback is on
     * screen.
     */
    void CevapClicked(String Cevap) {
    	//Disable the counters
    	if(SoruCounter != null)
    		SoruCounter.cancel();
    	
    	if(NewSoruCounter != null)
    		NewSoruCounter.cancel();
    		
    	// Disabling options, jokers and the exit button blocks a second answer during the one- or
    	// two-second feedback delay.
    	SetCevaplarEnabled(false);
    	SetJokerEnabled(false);
    	
    	// The tapped letter is compared with the key entry at the current question index.
    	if(dogruCevap.GetCevap().get(SoruNumber).equals(Cevap)) {
    		//Cevap Dogru
    		SesCal(true);
    		
    		int ResimID = getResources().getIdentifier("@drawable/" + "dogru", null, getPackageName());
    		DogruYanlis.setImageResource(ResimID);
    		DogruYanlis.setVisibility(View.VISIBLE);
    		
    		AnsweredColorTheButton(Cevap, true);
    		
    		DogruCevapSayisi++;
    		// Scoring reads the remaining seconds from CounterText, so it must run before the next
    		// question restarts the countdown.
    		SorudanGelenPuan();
    		// The argument is not used; the shared one-second timer then calls SetSoruAndCevaplar.
    		StartNewSoruCountDown(1);
    	}else {
    		//Cevap Yanlis
    		SesCal(false);

			int ResimID = getResources().getIdentifier("@drawable/" + "yanlis", null, getPackageName());
			DogruYanlis.setImageResource(ResimID);
			DogruYanlis.setVisibility(View.VISIBLE);
			
    		AnsweredColorTheButton(Cevap, false);
    		// The correct option is marked green next to the red chosen one.
    		AnsweredColorTheButton(dogruCevap.GetCevap().get(SoruNumber), true);
    		
    		//Yolla
    		new SendInfoToCepall().execute("");

    		StartYanlisCevapCountDown("Yanlış Cevap!");
    	}
    }
    
    /**
     * Called from SoruCounter.onFinish when time runs out; it follows the wrong-answer path
     * without marking a chosen option.
     */
    void SureDoldu() {
    	//Disable the counter
    	if(SoruCounter != null)
    		SoruCounter.cancel();
    	
    	if(NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	
    	SetCevaplarEnabled(false);
    	SetJokerEnabled(false);

    	SesCal(false);
    	
    	int ResimID = getResources().getIdentifier("@drawable/" + "yanlis", null, getPackageName());
    	DogruYanlis.setImageResource(ResimID);
    	DogruYanlis.setVisibility(View.VISIBLE);

    	// Shows which option was correct before the two-second pause.
    	AnsweredColorTheButton(dogruCevap.GetCevap().get(SoruNumber), true);
    	
    	new SendInfoToCepall().execute("");
    	StartYanlisCevapCountDown("Süre Doldu!");
    }
    
    /**
     * Each joker costs 10 points, taken from both the running total and the time-and-joker
     * subtotal.
     */
    void YariYariya() {
    	KalanJoker--;
    	SureVeJokerPuani -= 10;
    	Puan -= 10;
    	
    	// Converts the correct letter to option index 0 to 3.
    	int Cevap = ConvertCevapToInt(dogruCevap.GetCevap().get(SoruNumber));
    	
    	int Count = 0; 
    	int FirstSelection = -1;
    	// Hides two different wrong options at random; FirstSelection stops the second draw from
    	// repeating the first, for example with answer C (2), draws 2, 0, 0, 3 skip, hide A, skip,
    	// hide D.
    	while(Count != 2) {
    		int RandomSik = numbers.nextInt(4);
    		if(RandomSik == Cevap || FirstSelection == RandomSik)
    			continue;
    		
    		// Radio group child i is treated as option i, so children must stay in A, B, C, D
    		// order.
    		Siklar.getChildAt(RandomSik).setVisibility(View.INVISIBLE);
    		FirstSelection = RandomSik;
    		Count++;
    	}
    	
    	YariYariyaJoker.setEnabled(false);
    	// setAlpha here takes 0 to 255, so 70 dims the icon to show it is used.
    	YariYariyaJoker.setAlpha(70);
    	YariYariyaJokerEnabled = false;
    }
    
    /**
     * Shows audience percentages that always give the correct option the largest share.
     */
    void Seyirci() {
    	KalanJoker--;
    	SureVeJokerPuani -= 10;
    	Puan -= 10;
    	
    	int Cevap = ConvertCevapToInt(dogruCevap.GetCevap().get(SoruNumber));
    	
    	// Any hidden option means the half joker was used on this question, since
    	// SetCevaplarVisible(true) shows all four again for each new question.
    	boolean yariYariyaDisabled = false;
    	for (int i = 0; i < Siklar.getChildCount(); i++) {
    		if (Siklar.getChildAt(i).getVisibility() == View.INVISIBLE)
    			yariYariyaDisabled = true;
		}
    	
    	// Four-option case: two distinct values in 0 to 49 plus their complements to 50, so the
    	// four shares always add up to 100.
    	if (yariYariyaDisabled == false) {
    		int[] SikYuzdeleri = new int[4];
    		int FirstValue = numbers.nextInt(50);
        	int SecondValue = numbers.nextInt(50);
        	
        	while (FirstValue == SecondValue) {
        		SecondValue = numbers.nextInt(50);
        	}
        	
        	SikYuzdeleri[0] = FirstValue;
        	SikYuzdeleri[1] = SecondValue;
        	SikYuzdeleri[2] = 50 - FirstValue;
        	SikYuzdeleri[3] = 50 - SecondValue;
        	
        	// Finds the largest share; with ties the first index wins because the comparison is
        	// strict.
        	int MaxValue = 0;
        	int MaxIndex = 0;
        	for (int sik = 0; sik < SikYuzdeleri.length; sik++) {
        		if (SikYuzdeleri[sik] > MaxValue) {
        			MaxValue = SikYuzdeleri[sik];
        			MaxIndex = sik;
        		}
        	}
        	
        	// Swaps the largest share onto the correct option, for example draws 12 and 30 give
        	// [12,30,38,20], and with answer A this becomes [38,30,12,20].
        	SikYuzdeleri[MaxIndex] = SikYuzdeleri[Cevap];
        	SikYuzdeleri[Cevap] = MaxValue;
        	
        	if (Siklar.getChildAt(0).getVisibility() != View.INVISIBLE)
        		ASikkiSeyirci.setText("%" + SikYuzdeleri[0]);   	
        	if (Siklar.getChildAt(1).getVisibility() != View.INVISIBLE)
        		BSikkiSeyirci.setText("%" + SikYuzdeleri[1]);           	
        	if (Siklar.getChildAt(2).getVisibility() != View.INVISIBLE)
        		CSikkiSeyirci.setText("%" + SikYuzdeleri[2]);        
        	if (Siklar.getChildAt(3).getVisibility() != View.INVISIBLE)
        		DSikkiSeyirci.setText("%" + SikYuzdeleri[3]);        	
    	} else if (yariYariyaDisabled == true) {
    		// Two-option case: a value in 0 to 79 and its complement to 100, so the larger share
    		// is at least 50, for example 30 gives 70 and 30.
    		int[] SikYuzdeleri = new int[2];
    		int FirstValue = numbers.nextInt(80);
    		int SecondValue = 100 - FirstValue;
    		
        	SikYuzdeleri[0] = FirstValue;
        	SikYuzdeleri[1] = SecondValue;
        	
        	int MaxValue = 0;
        	for (int sik = 0; sik < SikYuzdeleri.length; sik++) {
        		if (SikYuzdeleri[sik] > MaxValue) {
        			MaxValue = SikYuzdeleri[sik];
        		}
        	}
        	
        	//En yuksek oran dogru cevaba verilir
        	if (Cevap == 0)
        		ASikkiSeyirci.setText("%" + MaxValue);
        	else if (Cevap == 1)
        		BSikkiSeyirci.setText("%" + MaxValue);
        	else if (Cevap == 2)
        		CSikkiSeyirci.setText("%" + MaxValue);
        	else if (Cevap == 3)
        		DSikkiSeyirci.setText("%" + MaxValue);
        	
        	// Only the remaining visible wrong option gets the smaller share; hidden options stay
        	// blank.
        	if (Siklar.getChildAt(0).getVisibility() != View.INVISIBLE && Cevap != 0)
        		ASikkiSeyirci.setText("%" + (100-MaxValue));
        	if (Siklar.getChildAt(1).getVisibility() != View.INVISIBLE && Cevap != 1)
        		BSikkiSeyirci.setText("%" + (100-MaxValue));
        	if (Siklar.getChildAt(2).getVisibility() != View.INVISIBLE && Cevap != 2)
        		CSikkiSeyirci.setText("%" + (100-MaxValue));
        	if (Siklar.getChildAt(3).getVisibility() != View.INVISIBLE && Cevap != 3)
        		DSikkiSeyirci.setText("%" + (100-MaxValue));
    	}
    	
    	// Marks the joker as used so later questions keep it disabled.
    	SeyirciJoker.setEnabled(false);
    	SeyirciJoker.setAlpha(70);
    	SeyirciJokerEnabled = false;
    	
    	SeyirciJoker.setEnabled(false);
    	SeyirciJoker.setAlpha(70);
    	SeyirciJokerEnabled = false;
    }
    
    /**
     * Skips the current question: it costs 10 points, but the remaining seconds are added as if
     * answered, so with 10 seconds left the net change is 0.
     */
    void Pas() {
    	KalanJoker--;
    	SureVeJokerPuani -= 10;
    	Puan -= 10;
    	
    	// CounterText holds the remaining seconds, for example "14" parses to 14.
    	int Sure = Integer.parseInt(CounterText.getText().toString());
    	Puan += Sure;
    	SureVeJokerPuani += Sure;
    	
    	// Loading the next question cancels the running countdown and re-enables unused jokers.
    	SetSoruAndCevaplar();
    	
    	// This must follow SetSoruAndCevaplar, because its SetJokerEnabled(true) call re-enables
    	// this joker while PasJokerEnabled is still true.
    	PasJoker.setEnabled(false);
    	PasJoker.setAlpha(70);
    	PasJokerEnabled = false;
    }
    
    /**
     * "Kategoriler" returns to the category list and "OyunBitti" opens the end screen with the
     * score; any other value skips both but still runs the cleanup below.
     */
    void OyunuBitir(String Bitir) {
    	if(Bitir.equals("Kategoriler")) {
    		// Clearing the flag stops onPause from starting the category screen again during this
    		// finish.
    		IsDimClosed = false;
	    	finish();
	    	
			final Intent intent = new Intent(this, KategoriSayfasi.class);
			startActivity(intent);
    	}else if(Bitir.equals("OyunBitti")) {
    		IsDimClosed = false;
    		finish();
    		
			final Intent intent = new Intent(this, OyunBittiSayfasi.class);
			// Extras are copied before KategoriSelected is nulled further down.
			intent.putExtra("Puan", Puan);
			intent.putExtra("Kategori", KategoriSelected);
			startActivity(intent);
    	}
    	
    	// Cancelling all timers keeps their callbacks from running against the fields nulled next.
    	if(SoruCounter != null)
    		SoruCounter.cancel();
    	
    	if(NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	
    	if(YanlisCevapCountdown != null)
    		YanlisCevapCountdown.cancel();
    	
    	//Release references
    	CounterText = null;
    	SoruText = null;
    	SoruNumarasiText = null;
    	ASikkiText = null;
    	BSikkiText = null;
    	CSikkiText = null;
    	DSikkiText = null;
    	Siklar = null;
    	CikisButton = null;
    	YariYariyaJoker = null;
    	SeyirciJoker = null;
    	PasJoker = null;
    	ReklamImage = null;
    	SoruCounter = null;
    	NewSoruCounter = null;
    	YanlisCevapCountdown = null;
    	sorular = null;
    	dogruCevap = null;
    	KategoriSelected = null;
    	
    	// Resetting to 0 also makes a pending DownloadFile skip setting its image unless its index
    	// was 0; its ReklamImage null check covers that case.
    	SoruNumber = 0;
    	
    	if(CikanSorular != null) {
			CikanSorular.clear();
			CikanSorular = null;
    	}
    	
    	numbers = null;
    	DogruYanlis = null;
    	
    	if(DogruYanlisSes != null) {
    		// Releases the last sound player created by SesCal.
    		DogruYanlisSes.release();
    		DogruYanlisSes = null;
    	}
     }
     
    /**
     * Score for a correct answer: remaining seconds plus 18 plus 9 per difficulty level, for
     * example difficulty 3 with 12 seconds gives 57 to Puan, 45 to SoruPuani and 12 to
     * SureVeJokerPuani.
     */
    void SorudanGelenPuan() {
    	int Sure = Integer.parseInt(CounterText.getText().toString());
    	
    	Puan += (Sure) + 18 + (Integer.parseInt(sorular.GetSorular().get(SoruNumber).GetZorluk()) * 9);
    	SoruPuani += 18 + (Integer.parseInt(sorular.GetSorular().get(SoruNumber).GetZorluk()) * 9);
    	SureVeJokerPuani += Sure;
    }
    
    /**
     * Creates a new player for each sound and releases it on completion; nothing plays unless
     * sounds are enabled.
     */
    void SesCal(boolean IsDogru) {
		if(IsSeslerEnabled) {
			if(IsDogru)
				DogruYanlisSes = MediaPlayer.create(getBaseContext(), R.raw.correct);
			else
				DogruYanlisSes = MediaPlayer.create(getBaseContext(), R.raw.wrong);
			DogruYanlisSes.start();
			DogruYanlisSes.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer DogruYanlisSes) {
					DogruYanlisSes.release();
				}
			});
		}
    }

    
    /**
     * Also switches the exit button, so leaving is blocked during answer feedback and allowed
     * again on the next question.
     */
    void SetCevaplarEnabled(boolean Enabled) {
    	if(Enabled) {
    		ASikkiText.setEnabled(true);
    		BSikkiText.setEnabled(true);
    		CSikkiText.setEnabled(true);
    		DSikkiText.setEnabled(true);
    		CikisButton.setEnabled(true);
    	}else {
    		ASikkiText.setEnabled(false);
    		BSikkiText.setEnabled(false);
    		CSikkiText.setEnabled(false);
    		DSikkiText.setEnabled(false);
    		CikisButton.setEnabled(false);
    	}
    }
    

    
    void SetCevaplarVisible(boolean Visible) {
    	if(Visible) {
    		ASikkiText.setVisibility(View.VISIBLE);
    		BSikkiText.setVisibility(View.VISIBLE);
    		CSikkiText.setVisibility(View.VISIBLE);
    		DSikkiText.setVisibility(View.VISIBLE);
    	}else {
    		ASikkiText.setVisibility(View.INVISIBLE);
    		BSikkiText.setVisibility(View.INVISIBLE);
    		CSikkiText.setVisibility(View.INVISIBLE);
    		DSikkiText.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * Enabling skips jokers already used, while disabling turns off all three.
     */
    void SetJokerEnabled(boolean Enabled) {
    	if(Enabled) {
    		if(YariYariyaJokerEnabled)
    			YariYariyaJoker.setEnabled(true);
    		if(SeyirciJokerEnabled)
    			SeyirciJoker.setEnabled(true);
    		if(PasJokerEnabled)
    			PasJoker.setEnabled(true);
    	}else if(Enabled == false) {
    		YariYariyaJoker.setEnabled(false);
    		SeyirciJoker.setEnabled(false);
    		PasJoker.setEnabled(false);
    	}
    }
    
    /**
     * Colours the option for a letter "a" to "d" green or red; any other string changes nothing.
     */
    void AnsweredColorTheButton(String ButtonTag, boolean IsCorrect) {
    	if(ButtonTag.equals("a")) {
    		if (IsCorrect) {
    			ASikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			ASikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
    		}
    	}else if(ButtonTag.equals("b")) {
    		if (IsCorrect) {
    			BSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			BSikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
    		}
    	}else if(ButtonTag.equals("c")) {
    		if (IsCorrect) {
    			CSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			CSikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
    		}
    	}else if(ButtonTag.equals("d")) {
    		if (IsCorrect) {
    			DSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			DSikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
    		}
    	}
    }
    
    /**
     * Switches the correct option between the green border and the plain one; in this file it is
     * only called with true.
     */
    void AnimateDogruCevap(String ButtonTag, boolean Yan) {
    	if(ButtonTag.equals("a")) {
    		if (Yan) {
    			ASikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			ASikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    		}
    	}else if(ButtonTag.equals("b")) {
    		if (Yan) {
    			BSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			BSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    		}
    	}else if(ButtonTag.equals("c")) {
    		if (Yan) {
    			CSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			CSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    		}
    	}else if(ButtonTag.equals("d")) {
    		if (Yan) {
    			DSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
    		}else {
    			DSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
    		}
    	}
    }
    
    //Download image and save to the Local space
    void DownloadImageFromURL(String URL1, String FileName) throws MalformedURLException, IOException {
    	//Download the image From URL
        URL url = new URL(URL1);
        // Only a one-second connect timeout is set; reads have no timeout.
        URLConnection ucon = url.openConnection();
        ucon.setConnectTimeout(1000);
        InputStream is = ucon.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        
        // Reads byte by byte into a growing buffer, so the whole file is held in memory before
        // being written to app storage.
        ByteArrayBuffer baf = new ByteArrayBuffer(50);
        int current = 0;
        
        while ((current = bis.read()) != -1) {
        	baf.append((byte) current);
        }

        //Write the bytes read to the local file
        FileOutputStream fos = openFileOutput(FileName, MODE_PRIVATE);
        fos.write(baf.toByteArray());
        fos.close();
    }
    
    /**
     * Both settings are stored as strings, and only "1" enables them; a missing key reads as ""
     * and counts as off.
     */
    private void LoadPreferences() {
    	SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE);
    	
    	if(sharedPreferences.getString("resim", "").equals("1")) {
    		IsResimlerEnabled = true;
    	}else
    		IsResimlerEnabled = false;
    	
    	if(sharedPreferences.getString("muzik", "").equals("1")) {
    		IsSeslerEnabled = true;
    	}else 
    		IsSeslerEnabled = false;
    }
    
    /**
     * Maps "a" to "d" to 0 to 3 and any other string to -1.
     */
    int ConvertCevapToInt(String Cevap) {
    	if(Cevap.equals("a")) {
    		return 0;
    	}else if(Cevap.equals("b")) {
    		return 1;
    	}else if(Cevap.equals("c")) {
    		return 2;
    	}else if(Cevap.equals("d")) {
    		return 3;
    	}
    	
    	return -1;
    }
    
    /**
     * Counts an active mobile connection as online at once; other networks must pass a real
     * connection to the server within one-second timeouts, and no active network returns false.
     */
    boolean HasInternet() {
    	boolean result = true;
    	
    	ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
        	return result;
        }else if (netInfo!=null && netInfo.isConnectedOrConnecting()) {
        	try {
    	    	URL sourceUrl = new URL("http://www.quizhost.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");
    	    	URLConnection Connection = sourceUrl.openConnection();
    	    	Connection.setConnectTimeout(1000);
    	    	Connection.setReadTimeout(1000);
    	    	// The connection is made on the calling thread, so callers can wait up to the
    	    	// timeout.
    	    	Connection.connect();
    	    	return true; 
    	    } catch (MalformedURLException e) {
    	    	e.printStackTrace();
    	    	return false;
    	    } catch (IOException e) {
    	    	e.printStackTrace();
    	    	return false;
    	    }
        }
        else {
        	result = false;
        }
        
        return result;
    }
    
    /**
     * Cancelling the wrong-answer timer first keeps it from opening a second dialog when this runs
     * from the all-questions-answered path.
     */
    void PersonalStatisticsDialog(String Text, Boolean isCorrect) {
    	if(YanlisCevapCountdown != null)
    		YanlisCevapCountdown.cancel();
    	
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.oyun_bitti_dialog);
		// Not cancelable, so only the flag or OK button can close it, and both lead to ending the
		// round.
		dialog.setCancelable(false);

		TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
		titleTextView.setText(Text);
		TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
		// Shows the correct count, jokers left, the difficulty and time subtotals and the total,
		// which equals their sum.
		messageTextView.setText("Doğru Cevap: " + DogruCevapSayisi + " " + "Kalan Joker: " + KalanJoker + "\n" + 
                "Soru Puanı: " + SoruPuani + " " + "Süre: " + SureVeJokerPuani + "\nToplam Puan: " + Puan + "\n");
		if(isCorrect) {
			titleTextView.setTextColor(Color.rgb(0, 170, 0));
			LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.mainLayout);
			mainLayout.setBackgroundResource(R.drawable.dogru_cevap_dialog_background);
		}
		
		ImageView FlagBtnLyt = (ImageView)dialog.findViewById(R.id.FlagBtnLyt);
		FlagBtnLyt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// The flag button swaps this dialog for a confirmation before reporting the
				// question.
				WrongQuestionNotificationDialog();
			}
		});
		
		Button TamamBtnLyt = (Button)dialog.findViewById(R.id.TamamBtnLyt);
		TamamBtnLyt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is a local final, so cancelling it still works after OyunuBitir nulls
				// the fields.
				OyunuBitir("OyunBitti");

				dialog.cancel();
			}
		});

		dialog.show();
    }
    
    /**
     * Asks whether to report the current question; either answer ends the round on the end screen.
     */
    void WrongQuestionNotificationDialog() {
    	android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	builder.setTitle("Hatalı Soru!");
    	builder.setMessage(sorular.GetSorular().get(SoruNumber).GetSoru() + " sorusunun yanlış olduğundan emin misiniz?");
    	builder.setCancelable(false);
    	builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			// The question text is read as the execute argument before OyunuBitir nulls
    			// sorular on the next line.
    			new WrongQuestionNotification().
    			execute(sorular.GetSorular().get(SoruNumber).GetSoru());
    			
    			OyunuBitir("OyunBitti");

    			dialog.cancel();
    		}
    	});
    	builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog,int id) {
	           Toast.makeText(YarismaSayfasi.this, "Hatalı soru bildirimi iptal edildi!", Toast.LENGTH_SHORT).show();
	           
	           OyunuBitir("OyunBitti");

	           dialog.cancel();
    		}
    	});
    
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    void StartSoruCountDown(long Duration) {
    	// Seconds become milliseconds, for example 20 gives a 20000 ms timer ticking each second.
    	SoruCounter = new SoruCounter(Duration * 1000, 1000);
    	SoruCounter.start();
    }
    
    void StartNewSoruCountDown(long Duration) {
    	// Duration is ignored; the shared one-second timer is restarted.
    	NewSoruCounter.start();
    }
    
    void StartYanlisCevapCountDown(String Text) {
    	// The title is stored first because onFinish passes it to the statistics dialog.
    	YanlisCevapCountdown.SetDialogTitle(Text);
    	YanlisCevapCountdown.start();
    }
    
    /**
     * Runs inside SendInfoToCepall's background step; without internet nothing is sent, and
     * request errors and the response are ignored.
     */
    void GetCheckAndSendInformationToCepall(String Kategori, int Puan, int SoruSayisi) {
    	if(HasInternet()) {
    		TelephonyManager TManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    		SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE);
    		String SerialNumber;
    		
    		// Falls back to the ANDROID_ID setting when the telephony device id is null.
    		if(TManager.getDeviceId() != null) {
    			SerialNumber = TManager.getDeviceId();
    		}else {
    			SerialNumber = Settings.Secure.getString(getApplicationContext().getContentResolver(), 
    	                Settings.Secure.ANDROID_ID);
    		}
    		
    		// The user name comes from the same preferences file, defaulting to "".
    		String KullaniciAdi = sharedPreferences.getString("name", "");
    		
    		HttpClient httpclient = new DefaultHttpClient();
    		HttpPost httppost = new HttpPost("http://www.quizhost.example/oyunlar/bilgiyarismasi/addgamestats.php");
    		 
    		try {
    			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    			nameValuePairs.add(new BasicNameValuePair("SerialNumber", SerialNumber));
    			nameValuePairs.add(new BasicNameValuePair("Kategori", Kategori));
    			nameValuePairs.add(new BasicNameValuePair("Puan", Puan + ""));
    			nameValuePairs.add(new BasicNameValuePair("SoruSayisi", SoruSayisi + ""));
    			nameValuePairs.add(new BasicNameValuePair("KullaniciAdi", KullaniciAdi + ""));

    			// Fields are form-encoded as UTF-8 so category and name text keep non-ASCII
    			// characters.
    			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    			
    			// One-second connect and socket timeouts keep the background task short.
    			HttpParams httpParameters = new BasicHttpParams();
    			HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);
    			HttpConnectionParams.setSoTimeout(httpParameters, 1000);
    			httppost.setParams(httpParameters);

    			httpclient.execute(httppost);
    			
    		} catch (ClientProtocolException e) {
    		} catch (IOException e) {
    		}
    	}
    }

    //Async Tasks
    class DownloadFile extends AsyncTask<String, Integer, Long> {
    	/**
    	 * Captured on the main thread in onPreExecute; since asked indices are not drawn again
    	 * within a round, a match in onPostExecute means the same question is still showing.
    	 */
    	int CurrentSoruNumarasi = 0;
    	String FileName = null;
    	
        protected void onPreExecute() {
            super.onPreExecute();
            
            CurrentSoruNumarasi = SoruNumber;
        }

        protected Long doInBackground(String... urls) {
            int count;

            try {
                for (String url1 : urls) {
                URL url = new URL(url1);
                URLConnection Connection = url.openConnection();
                Connection.setConnectTimeout(2000);
                Connection.connect();
                
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Saves under the text after the last "/" of the URL.
                FileName = url1.substring(url1.lastIndexOf('/') + 1);
                FileOutputStream output = openFileOutput(FileName, MODE_PRIVATE);
                byte data[] = new byte[1024];

                // Copies in 1 KB chunks straight to app storage.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                
                output.flush();
                output.close();
                input.close();
                }
            } catch (Exception e) {
            	// Deleting the partial file keeps the exists() check in SetSoruAndCevaplar from
            	// treating it as cached next time.
            	if(FileName != null)
            		deleteFile(FileName);
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Long Result) {
        	// Shows the image only if the question is unchanged and OyunuBitir has not cleared the
        	// view.
        	if(CurrentSoruNumarasi == SoruNumber && ReklamImage != null) {
			Drawable image = Drawable.createFromPath(getFilesDir().getPath() + "/" + FileName );
			ReklamImage.setImageDrawable(image);
        	}
        }
    }
    
    class SoruCounter extends CountDownTimer{ 
      	public SoruCounter(long millisInFuture, long countDownInterval) { 
    		super(millisInFuture, countDownInterval); 
    	} 
          
    	/**
    	 * Forces the label to "00" before SureDoldu, because scoring and the pass joker parse this
    	 * label.
    	 */
    	public void onFinish() { 
            CounterText.setText("00");
            
            SureDoldu();
    	} 
          
    	public void onTick(long millisUntilFinished) {
    		// Pads to two digits below ten seconds, for example 7400 ms shows "07" and 15400 ms
    		// shows "15", since division truncates.
    		if((millisUntilFinished/10000) < 1)
    			CounterText.setText("0" + millisUntilFinished/1000);
    		else
    			CounterText.setText("" + millisUntilFinished/1000);
    	} 
    }
    
    class StartNewSoruCounter extends CountDownTimer{ 
       	public StartNewSoruCounter(long millisInFuture, long countDownInterval) { 
    		super(millisInFuture, countDownInterval); 
    	} 
          
    	/**
    	 * Loads the next question one second after a correct answer.
    	 */
    	public void onFinish() { 
            SetSoruAndCevaplar();
    	} 
          
    	public void onTick(long millisUntilFinished) {

    	} 
    }
    
    class YanlisCevapCounter extends CountDownTimer {
    	/**
    	 * Dialog title, set by StartYanlisCevapCountDown before start.
    	 */
    	String Text = "";
    	
       	public YanlisCevapCounter(long millisInFuture, long countDownInterval) { 
    		super(millisInFuture, countDownInterval); 
    	} 
          
    	public void onFinish() { 
    		// Highlights the correct option again before the statistics dialog opens.
    		AnimateDogruCevap(dogruCevap.GetCevap().get(SoruNumber), true);
    		
    		PersonalStatisticsDialog(Text, false);
    	} 
          
    	public void onTick(long millisUntilFinished) {

    	}
    	
    	void SetDialogTitle(String Text)
    	{
    		this.Text = Text;
    	}
    }
    
    class WrongQuestionNotification extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... aurl) {
        	// Posts the question text as the "soru" form field.
        	HttpClient httpclient = new DefaultHttpClient();
    		HttpPost httppost = new HttpPost("http://www.quizhost.example/oyunlar/bilgiyarismasi/soruhata.php");
    		 
    		try {
    			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    			nameValuePairs.add(new BasicNameValuePair("soru", aurl[0]));
    			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

    			httpclient.execute(httppost);
    			
    		} catch (ClientProtocolException e) {
    			return false;
    		} catch (IOException e) {
    			return false;
    		}
    		
    		// True only means the request completed without an exception; the response status is
    		// not checked.
    		return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            // Reports the outcome with a toast on the main thread.
            if(result == false) {
	 	    	Toast.makeText(YarismaSayfasi.this, 
						"Hatalı soru bildirimi yapılamadı! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
            }else {
		    	   Toast.makeText(YarismaSayfasi.this, "Hatalı soru bildirimi yapıldı!",Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    class SendInfoToCepall extends AsyncTask<String, Integer, Long> {
    	String Kategori = "";
    	int Puan = 0;
    	int SoruSayisi = 0;
    	
        /**
         * Fields are copied here on the main thread because callers run OyunuBitir right after
         * execute, and it nulls KategoriSelected and CikanSorular.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            
            Kategori = KategoriSelected;
            Puan = YarismaSayfasi.this.Puan;
            // The count includes the question showing when the round ends.
            SoruSayisi = CikanSorular.size();
        }
    	
		@Override
		protected Long doInBackground(String... aurl) {
            // The network work runs off the main thread here.
            GetCheckAndSendInformationToCepall(Kategori, Puan, SoruSayisi);
	 	    	
            return 1L;
		} 
     }    

}
