/*
 * Runs one timed prize-quiz session. The question set is fetched with an HTTP POST and parsed with
 * SAX, then questions are shown in list order, each with its own countdown. The session ends after
 * 15 questions, a wrong answer, a time-out or the player leaving. Answer and joker handlers update
 * a shared score, and three CountDownTimer subclasses drive the flow: one per question, a 1 s
 * pause before the next question after a correct answer, and a 2 s pause before the result dialog
 * after a miss. Ad or question images come from app-private files or are downloaded in the
 * background, and results and flagged questions are posted by AsyncTasks. OyunuBitir finishes the
 * activity, cancels the timers and nulls most fields, so any callback that can run after it has to
 * check for null.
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
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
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

public class OdulluYarismaSayfasi extends Activity
{
	//Item Layout
	RelativeLayout BackgroundLayout = null;
	/**
	 * Shows the seconds left in the current question; SorudanGelenPuan and Pas parse this text, so
	 * the score follows what is on screen.
	 */
	TextView CounterText = null;
	TextView SoruText = null;
	/**
	 * Holds the zero-padded question number; SetSoruAndCevaplar parses it and adds one, so the
	 * layout must start it with a numeric text.
	 */
	TextView SoruNumarasiText = null;
	TextView ReklamText = null;
	RadioButton ASikkiText = null;
	RadioButton BSikkiText = null;
	RadioButton CSikkiText = null;
	RadioButton DSikkiText = null;
	/**
	 * Group holding the four choices; YariYariya and Seyirci index its children 0 to 3 as choices
	 * A to D.
	 */
	RadioGroup Siklar = null;
	Button CikisButton = null;
	ImageView YariYariyaJoker = null;
	ImageView SeyirciJoker = null;
	ImageView PasJoker = null;
	ImageView ReklamImage = null;
	ImageView DogruYanlis = null;
	MediaPlayer DogruYanlisSes = null;
	Toast Notification = null;
	//Class
	SoruCounter SoruCounter = null;
	/**
	 * Fires SetSoruAndCevaplar after a 1 s pause that follows a correct answer.
	 */
	StartNewSoruCounter NewSoruCounter = null;
	/**
	 * After a 2 s pause that follows a wrong answer or a time-out, highlights the right choice and
	 * opens the result dialog.
	 */
	YanlisCevapCounter YanlisCevapCountdown = null;
	/**
	 * Parsed question list; questions are read at index SoruNumber.
	 */
	Sorular sorular = null;
	Adds adds = null;
	String KategoriSelected = null;
	/**
	 * Index of the question on screen; it starts at -1 so the first SetSoruAndCevaplar call moves
	 * it to 0.
	 */
	int SoruNumber = -1;
	int DogruCevapSayisi = 0;
	/**
	 * Difficulty part of the score; each correct answer adds 18 plus 9 times the question's
	 * difficulty.
	 */
	int SoruPuani = 0;
	/**
	 * Jokers left out of three, shown in the result dialog.
	 */
	int KalanJoker = 3;
	/**
	 * Time-and-joker part of the score: seconds left on correct answers and passes, minus 10 per
	 * joker used.
	 */
	int SureVeJokerPuani = 0;
	/**
	 * Total score. Every update to it is also applied to SoruPuani or SureVeJokerPuani, so it
	 * always equals their sum.
	 */
	int Puan = SureVeJokerPuani;
	/**
	 * Indices of the questions shown so far; only its size is read, to end the game after 15 and
	 * to report the question count.
	 */
	ArrayList<Integer> CikanSorular = null;
	Random numbers = null;
	//Other
	boolean YariYariyaJokerEnabled = true;
	boolean SeyirciJokerEnabled = true;
	boolean PasJokerEnabled = true;
	boolean IsResimlerEnabled = false;
	boolean IsSeslerEnabled = false;
	/**
	 * Stays true until OyunuBitir runs, so a pause caused by that method's own finish() does not
	 * end the game a second time.
	 */
	boolean IsDimClosed = true;
	BroadcastReceiver mReceiver = null;
	TextView ASikkiSeyirci = null;
	TextView BSikkiSeyirci = null;
	TextView CSikkiSeyirci = null;
	TextView DSikkiSeyirci = null;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        // Order matters: Initialization must bind the views before the questions are parsed and
        // the first question is shown.
        super.onCreate(savedInstanceState);
        
        //Get rid of titles etc.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //Keep screen on
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        //Set Content View
        setContentView(R.layout.yarisma_sayfasi_layout);
        
        Initialization();
        ReadFromXML();
        // ReadFromXML calls OyunuBitir when parsing fails; stopping here keeps the later steps
        // from reading the null question list.
        if (isFinishing())
        	return;
        ReadAddsFromXML();
        SetSoruAndCevaplar();
        SetOnclickListeners();
    }
	
	@Override
    public void onBackPressed()
	{
		// Posts the current score before leaving; the task copies its values at execute time,
		// before OyunuBitir clears the fields.
		new SendInfoToCepall().execute("");
        OyunuBitir("Kategoriler");
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the registerReceiver call made in Initialization.
		unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// Ends the game when the app goes to the background while the static screen flag of the
		// receiver is set, unless OyunuBitir has already run.
		if (ScreenReceiver.wasScreenOn && IsDimClosed)
		{
			OyunuBitir("Kategoriler");
	    }
	}
	
	void ReadFromXML()
	{
		// The whole response body is read on this thread before parsing; GetXMLOverCepallByRequest
		// returns null when the request fails.
		String OdulluSorular = GetXMLOverCepallByRequest("http://www.quizserver.example/oyunlar/bilgiyarismasi/awodull.php");
	    try 
	    {
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        InputSource IS = new InputSource();
	        IS.setCharacterStream(new StringReader(OdulluSorular));
	        SorularXMLHandler myXMLHandler = new SorularXMLHandler();
	        xr.setContentHandler(myXMLHandler);
	        xr.parse(IS);
	        // The handler stores its result in a static field, which is read only after parse
	        // returns.
	        sorular = SorularXMLHandler.sorular;
        }
	    catch (Exception e)
	    {
	    	// Any parse or setup failure shows a toast and leaves for the categories screen;
	    	// onCreate then stops because the activity is finishing.
	    	System.out.println("XML Pasing Excpetion = " + e);
	    	Toast.makeText(this, "Bir hata oluştu! Verileriniz doğru yüklenmiş olmayabilir. Lütfen güncelleme yapınız. ", Toast.LENGTH_SHORT).show();
	    	OyunuBitir("Kategoriler");
	    } 
	}
	
	/**
	 * Parses the ad list from the app-private file addsandroid.xml. A missing or broken file is
	 * only logged and leaves adds null, and SetSoruAndCevaplar then skips the ad branch.
	 */
	void ReadAddsFromXML()
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			InputStream IS = openFileInput("addsandroid.xml");
			AddsXMLHandler myXMLHandler = new AddsXMLHandler();
			xr.setContentHandler(myXMLHandler);
			xr.parse(new InputSource(IS)); 
			IS.close();
			adds = AddsXMLHandler.adds;
		}
		catch (Exception e)
		{
			System.out.println("XML Pasing Excpetion = " + e);
		}
	}
	
	//Posts to the given URL and returns the response body, or null on failure
	String GetXMLOverCepallByRequest(String URL)
	{
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);
	
		try
		{
			// The form is empty; the POST sends no parameters.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	
			// Execute HTTP Post Request
			HttpResponse Response = httpclient.execute(httppost);
			
			StringBuilder total = new StringBuilder();
		    BufferedReader rd = new BufferedReader(new InputStreamReader(Response.getEntity().getContent()));
		    String line; 
		    // Lines are joined without separators, so line breaks in the response are dropped; the
		    // XML is still parsed correctly this way.
		    while ((line = rd.readLine()) != null) 
		    {
		       total.append(line);
		    }
		    rd.close();
		    
		     return total.toString();
			
	    } 
	    catch (ClientProtocolException e) 
	    {
	    	Toast.makeText(this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    } 
	    catch (IOException e) 
	    {
	    	Toast.makeText(this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    }	

		return null;
	}
	
	/**
	 * Registers the screen on/off receiver, binds the views, reads the chosen category, sets the
	 * background, creates the helpers and timers, and loads the image and sound options.
	 */
	void Initialization()
	{
		//Register the sleep and wake up broadcast reciever
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        
		//Item Layout Initialization
		BackgroundLayout = (RelativeLayout)findViewById(R.id.BackgroudLyt);
		CounterText = (TextView)findViewById(R.id.CounterTextLyt);
		SoruText = (TextView)findViewById(R.id.SoruTextLyt);
		SoruNumarasiText = (TextView)findViewById(R.id.SoruNumarasiTextLyt);
		ReklamText = (TextView)findViewById(R.id.ReklamTextView);
		ASikkiText = (RadioButton)findViewById(R.id.ASikkiBtnLyt);
		BSikkiText = (RadioButton)findViewById(R.id.BSikkiBtnLyt);
		CSikkiText = (RadioButton)findViewById(R.id.CSikkiBtnLyt);
		DSikkiText = (RadioButton)findViewById(R.id.DSikkiBtnLyt);
		Siklar = (RadioGroup)findViewById(R.id.SiklarRadioButtonGroupLyt);
		CikisButton = (Button)findViewById(R.id.CikisBtnLyt);
		YariYariyaJoker = (ImageView)findViewById(R.id.YariYariyaJokerImageLyt);
		SeyirciJoker = (ImageView)findViewById(R.id.SeyirciJokerImageLyt);
		PasJoker = (ImageView)findViewById(R.id.PasJokerImageLyt);
		DogruYanlis = (ImageView)findViewById(R.id.DogruYanlisImageViewLyt);
		ASikkiSeyirci = (TextView)findViewById(R.id.ASikkiSeyirci);
		BSikkiSeyirci = (TextView)findViewById(R.id.BSikkiSeyirci);
		CSikkiSeyirci = (TextView)findViewById(R.id.CSikkiSeyirci);
		DSikkiSeyirci = (TextView)findViewById(R.id.DSikkiSeyirci);
		ReklamImage = (ImageView)findViewById(R.id.ReklamImageLyt);
		
		//Get selected category by intent
		KategoriSelected = getIntent().getStringExtra("Kategori");
		
		//Set background resource
		int BackgroundResource = getResources().getIdentifier("@drawable/" + "dcogarka", null, getPackageName());
		Drawable BackgroundImage = getResources().getDrawable(BackgroundResource);
		BackgroundLayout.setBackgroundDrawable(BackgroundImage);
		
		//Initialization
		CikanSorular = new ArrayList<Integer>();
		numbers = new Random();
		// This 21 s counter is replaced by StartSoruCountDown with one sized from each question's
		// own duration.
		SoruCounter = new SoruCounter(21000, 1000);
		NewSoruCounter = new StartNewSoruCounter(1000, 1000);
		YanlisCevapCountdown = new YanlisCevapCounter(2000, 1000);
		
		LoadPreferences();
	}
	
	/**
	 * Moves to the next question, or ends the game after 15 questions. It cancels the timers,
	 * restores the choice borders, clears the audience percentages, fills the texts, picks an
	 * image, records the question and starts its countdown.
	 */
	void SetSoruAndCevaplar()
	{
		if (SoruCounter != null)
			SoruCounter.cancel();
    	if (NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	
    	//Hide And Set Default Color For Correct Wrong Image
    	DogruYanlis.setVisibility(View.INVISIBLE);
    	ASikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		BSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		CSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		DSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		
		ASikkiSeyirci.setText("");
		BSikkiSeyirci.setText("");
		CSikkiSeyirci.setText("");
		DSikkiSeyirci.setText("");
		
		// Each shown question is added at the end of this method, so this branch runs on the 16th
		// call: all 15 questions have been shown (passes count too).
		if (CikanSorular.size() > 14)
		{
			new SendInfoToCepall().execute("");
			PersonalStatisticsDialog("Tebrikler! Tüm soruları doğru cevapladınız!", true);
		}
		else
		{
			Siklar.clearCheck();
			// Makes all choices visible again, undoing any choices YariYariya hid on the previous
			// question.
			SetCevaplarVisible(true);
			SetCevaplarEnabled(true);
			SetJokerEnabled(true);
			int SoruNumarasi = Integer.parseInt((String) SoruNumarasiText.getText()) + 1;
			// Pads to two digits, for example 7 becomes "07" and 12 stays "12".
			if (SoruNumarasi <= 9)
				SoruNumarasiText.setText("0" + SoruNumarasi);
			else 
				SoruNumarasiText.setText(Integer.toString(SoruNumarasi));
			SoruNumber++;
			SoruText.setText(sorular.GetSorular().get(SoruNumber).GetSoru());
			ASikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(0));
			BSikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(1));
			CSikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(2));
			DSikkiText.setText(sorular.GetSorular().get(SoruNumber).GetCevaplar().get(3));
			
			// Shows the logo first, so the previous image does not remain while a new one is
			// loaded.
			ReklamImage.setImageResource(getResources().getIdentifier("@drawable/" + "logo", null, getPackageName()));
			if (!sorular.GetSorular().get(SoruNumber).GetImage().equals(""))
			{
				int pos = sorular.GetSorular().get(SoruNumber).GetImage().indexOf("/");
				// The cached file name is the text after the first '/', for example "img/a.png"
				// becomes "a.png".
				final String FileName = sorular.GetSorular().get(SoruNumber).GetImage().substring(pos + 1);
				// Clears the ad text; the image click listener checks this text and does nothing
				// while it is empty.
				ReklamText.setText("");
				
				File file = new File(getFilesDir(), FileName);
				if (file.exists())
				{
					//Assing Add. Image 
					Drawable drawable = Drawable.createFromPath(getFilesDir().getPath() + "/" + FileName);
					ReklamImage.setImageDrawable(drawable);
				}
				else
				{
			        // Question images are downloaded only when the image option is on and
			        // HasInternet passes; otherwise the logo stays.
			        if (HasInternet() && IsResimlerEnabled)
					{
			        	String URL = "http://www.quizserver.example/oyunlar/bilgiyarismasi/" + sorular.GetSorular().get(SoruNumber).GetImage();
						new DownloadFile().execute(URL);
					}
				}
			}
			else if (adds != null)
			{
				// Picks a random ad; the same index selects its image path, text and link.
				final int RandomNumber = numbers.nextInt(adds.GetURL().size());
				int pos = adds.GetURL().get(RandomNumber).indexOf("/");
				final String FileName = adds.GetURL().get(RandomNumber).substring(pos + 1);
				ReklamText.setText(adds.GetText().get(RandomNumber));
				
				//Setting Advertisement Image
				
				File file = new File(getFilesDir(), FileName);
				if (file.exists())
				{
					//Assing Add. Image 
					Drawable drawable = Drawable.createFromPath(getFilesDir().getPath() + "/" + FileName);
					ReklamImage.setImageDrawable(drawable);
				}
				else
				{
					// Ad images are downloaded regardless of the image option; DownloadFile shows
					// the image only if the question has not changed by the time it finishes.
					if (HasInternet())
					{
						String URL = "http://www.quizserver.example/oyunlar/bilgiyarismasi/" + adds.GetURL().get(RandomNumber);
						new DownloadFile().execute(URL);
					}
				}
				
				ReklamImage.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						 // The listener keeps this ad's index, and it stays attached to the image
						 // on later questions; the empty-text check stops it from opening a link
						 // while a question image is shown.
						 if (adds != null)
			        	 {
			        		 if (!ReklamText.getText().toString().equals(""))
			        		 {
			        			 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adds.GetLink().get(RandomNumber)));
			        			 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        			 startActivity(i);
			        			 // Opening the ad link also ends the session and returns to the
			        			 // categories screen.
			        			 OyunuBitir("Kategoriler");
			        		 }
			        	 }
					}
				});
			}
			
			CikanSorular.add(SoruNumber);
			// The question duration is a decimal string in seconds; StartSoruCountDown turns it
			// into milliseconds.
			StartSoruCountDown(Long.parseLong(sorular.GetSorular().get(SoruNumber).GetDuration()));
		}
	}
	
	/**
	 * Wires the four choices to CevapClicked with their answer letters, the three joker images to
	 * their handlers, and the exit button to posting the score and leaving.
	 */
	void SetOnclickListeners()
	{
		//RadioButton OnClick
		ASikkiText.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CevapClicked("a");
			}
		});
		BSikkiText.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CevapClicked("b");
			}
		});
		CSikkiText.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CevapClicked("c");
			}
		});
		DSikkiText.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CevapClicked("d");
			}
		});
		
		//Joker OnClick
		YariYariyaJoker.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				YariYariya();
			}
		});
		SeyirciJoker.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Seyirci();
			}
		});
		PasJoker.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Pas();
			}
		});
		
		CikisButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new SendInfoToCepall().execute("");
				OyunuBitir("Kategoriler");
			}
		});
	}
	
	/**
	 * Handles a tapped choice. It stops the countdown, locks the choices and jokers, and compares
	 * the letter with the question's answer letter. A correct answer scores and moves on after 1
	 * s; a wrong one marks both choices, posts the score and opens the result dialog after 2 s.
	 */
	void CevapClicked(String Cevap)
	{
		if (SoruCounter != null)
			SoruCounter.cancel();
    	if (NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	
    	//Disable Alternatives
    	SetCevaplarEnabled(false);
    	SetJokerEnabled(false);
    	
    	//Soru Puan
    	if (sorular.GetSorular().get(SoruNumber).GetAnswer().equals(Cevap))
    	{
    		SesCal(true);
    		DogruYanlis.setImageResource(getResources().getIdentifier("@drawable/dogru", null, getPackageName()));
    		DogruYanlis.setVisibility(View.VISIBLE);
    		AnsweredColorTheButton(Cevap, true);
    		DogruCevapSayisi++;
    		SorudanGelenPuan();
    		// The argument has no effect; NewSoruCounter keeps its fixed 1 s length.
    		StartNewSoruCountDown(1);
    	}
    	else
    	{
    		SesCal(false);
    		DogruYanlis.setImageResource(getResources().getIdentifier("@drawable/yanlis", null, getPackageName()));
    		DogruYanlis.setVisibility(View.VISIBLE);
    		AnsweredColorTheButton(Cevap, false);
    		// Also marks the right choice in green so the player sees the answer.
    		AnsweredColorTheButton(sorular.GetSorular().get(SoruNumber).GetAnswer(), true);
    		
    		new SendInfoToCepall().execute("");
    		StartYanlisCevapCountDown("Yanlış Cevap!");
    	}
	}
	
	/**
	 * Called when the question countdown runs out: it locks the choices and jokers, marks the
	 * right answer, posts the score and opens the time-up dialog after 2 s.
	 */
	void SureDoldu()
	{
		if (SoruCounter != null)
			SoruCounter.cancel();
    	if (NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	SetCevaplarEnabled(false);
    	SetJokerEnabled(false);
    	
			SesCal(false);
			DogruYanlis.setImageResource(getResources().getIdentifier("@drawable/yanlis", null, getPackageName()));
    		DogruYanlis.setVisibility(View.VISIBLE);
    		AnsweredColorTheButton(sorular.GetSorular().get(SoruNumber).GetAnswer(), true);
    		
    		new SendInfoToCepall().execute("");
			StartYanlisCevapCountDown("Süre Doldu!");
	}
	
	/**
	 * Fifty-fifty joker: costs 10 points, then hides two different wrong choices picked at random.
	 */
	void YariYariya()
	{
		KalanJoker--;
    	SureVeJokerPuani-=10;
    	Puan -= 10;
    	int Cevap = ConvertCevapToInt(sorular.GetSorular().get(SoruNumber).GetAnswer());
    	int Count = 0;
    	int FirstSelection = -1;
    	
    	// Draws numbers from 0 to 3 until two distinct indices other than the answer have been
    	// hidden; a repeat of the first pick or a hit on the answer is drawn again.
    	while (Count != 2)
    	{
    		int RandomSik = numbers.nextInt(4);
    		if (RandomSik != Cevap && FirstSelection != RandomSik)
    		{
    			Siklar.getChildAt(RandomSik).setVisibility(View.INVISIBLE);
    			FirstSelection = RandomSik;
    			Count++;
    		}
    	}
    	
		YariYariyaJoker.setEnabled(false);
		// ImageView.setAlpha(int) takes 0 to 255, so 70 leaves the used joker dimmed.
		YariYariyaJoker.setAlpha(70);
		YariYariyaJokerEnabled = false;
	}
	
	/**
	 * Audience joker: costs 10 points and writes a percentage next to each visible choice, always
	 * giving the largest share to the right answer.
	 */
	void Seyirci()
	{
    	KalanJoker--;
    	SureVeJokerPuani-=10;
    	Puan -= 10;
		
    	boolean yariYariyaDisabled = false;
    	// A hidden choice can only come from YariYariya on this question, because
    	// SetSoruAndCevaplar makes all four visible again.
    	for (int i = 0; i < Siklar.getChildCount(); i++)
    	{
    		if (Siklar.getChildAt(i).getVisibility() == View.INVISIBLE)
    		{
    			yariYariyaDisabled = true;
    		}
    	}
    	if (yariYariyaDisabled == false)
    	{
	    	int Cevap = ConvertCevapToInt(sorular.GetSorular().get(SoruNumber).GetAnswer());
	    	int[] SikYuzdeleri = new int[4];
	    	
	    	// Four shares that always sum to 100. For example, draws of 12 and 30 give [12, 30,
	    	// 38, 20]; the two draws are kept distinct.
	    	int FirstValue = numbers.nextInt(50);
	    	int SecondValue = numbers.nextInt(50);
	    	while(FirstValue == SecondValue)
		    	SecondValue = numbers.nextInt(50);
	    	
	    	SikYuzdeleri[0] = FirstValue;
	    	SikYuzdeleri[1] = SecondValue;
	    	SikYuzdeleri[2] = 50 - FirstValue;
	    	SikYuzdeleri[3] = 50 - SecondValue;
	    	
	    	int MaxValue = 0;
	    	int Index = 0;
	    	for (int sikIndex = 0; sikIndex < SikYuzdeleri.length; sikIndex++)
	    	{
	    		if (SikYuzdeleri[sikIndex] > MaxValue)
	    		{
	    			MaxValue = SikYuzdeleri[sikIndex];
	    			Index = sikIndex;
	    		}
	    	}
	    	
	    	//Give the highest percentage to the correct answer
	    	SikYuzdeleri[Index] = SikYuzdeleri[Cevap];
	    	SikYuzdeleri[Cevap] = MaxValue;
	    	
	    	if (Siklar.getChildAt(0).getVisibility() != View.INVISIBLE)
	    		ASikkiSeyirci.setText("%" + SikYuzdeleri[0]);
	    	if (Siklar.getChildAt(1).getVisibility() != View.INVISIBLE)
	    		BSikkiSeyirci.setText("%" + SikYuzdeleri[1]);
	    	if (Siklar.getChildAt(2).getVisibility() != View.INVISIBLE)
	    		CSikkiSeyirci.setText("%" + SikYuzdeleri[2]);
	    	if (Siklar.getChildAt(3).getVisibility() != View.INVISIBLE)
	    		DSikkiSeyirci.setText("%" + SikYuzdeleri[3]);
    	}
    	else
    	{
	    	int Cevap = ConvertCevapToInt(sorular.GetSorular().get(SoruNumber).GetAnswer());
	    	int[] SikYuzdeleri = new int[2];
	    	
	    	// Two choices remain: the right one gets the larger of a draw from 0 to 79 and 100
	    	// minus it, so at least 50. A draw of 30 gives 70 to the answer and 30 to the other
	    	// visible choice.
	    	int FirstValue = numbers.nextInt(80);	 
	    	int SecondValue = 100 - FirstValue;
	    			    	
	    	SikYuzdeleri[0] = FirstValue;
	    	SikYuzdeleri[1] = SecondValue;
	    	
	    	int MaxValue = 0;
	    	for (int sikIndex = 0; sikIndex < SikYuzdeleri.length; sikIndex++)
	    	{
	    		if (SikYuzdeleri[sikIndex] > MaxValue)
	    		{
	    			MaxValue = SikYuzdeleri[sikIndex];
	    		}
	    	}
	    	
	    	if (Cevap == 0)
	    		ASikkiSeyirci.setText("%" + MaxValue);
	    	else if (Cevap == 1)
	    		BSikkiSeyirci.setText("%" + MaxValue);
	    	else if (Cevap == 2)
	    		CSikkiSeyirci.setText("%" + MaxValue);
	    	else if (Cevap == 3)
	    		DSikkiSeyirci.setText("%" + MaxValue);
	    	
	    	// Each visible choice other than the answer gets the rest; the hidden ones keep the
	    	// empty text set in SetSoruAndCevaplar.
	    	if (Siklar.getChildAt(0).getVisibility() != View.INVISIBLE)
	    	{
	    		if (Cevap == 0)
	    		{
	    			//Do nothing
	    		}
	    		else
	    		{
	    			ASikkiSeyirci.setText("%" + (100-MaxValue));
	    		}
	    	} 
	    	if (Siklar.getChildAt(1).getVisibility() != View.INVISIBLE)
	    	{
	    		if (Cevap == 1)
	    		{
	    			//Do nothing
	    		}
	    		else
	    		{
	    			BSikkiSeyirci.setText("%" + (100-MaxValue));
	    		}
	    	} 
	    	if (Siklar.getChildAt(2).getVisibility() != View.INVISIBLE)
	    	{
	    		if (Cevap == 2)
	    		{
	    			//Do nothing
	    		}
	    		else
	    		{
	    			CSikkiSeyirci.setText("%" + (100-MaxValue));
	    		}
	    	} 
	    	if (Siklar.getChildAt(3).getVisibility() != View.INVISIBLE)
	    	{
	    		if (Cevap == 3)
	    		{
	    			//Do nothing
	    		}
	    		else
	    		{
	    			DSikkiSeyirci.setText("%" + (100-MaxValue));
	    		}
	    	} 
    		
    		
    	}
		SeyirciJoker.setEnabled(false);
		SeyirciJoker.setAlpha(70);
		SeyirciJokerEnabled = false;
	}
	
	/**
	 * Pass joker: costs 10 points, adds the seconds left to both the total and the time part, then
	 * loads the next question, which also counts toward the 15.
	 */
	void Pas()
	{
    	KalanJoker--;
    	SureVeJokerPuani-=10;
    	Puan -= 10;
    	//Add remaining time to the score
    	int Sure = Integer.parseInt(CounterText.getText().toString());
    	Puan += Sure;
    	SureVeJokerPuani += Sure;
		SetSoruAndCevaplar();
		PasJoker.setEnabled(false);
		PasJoker.setAlpha(70);
		PasJokerEnabled = false;
	}
	
	/**
	 * Leaves the game. "Kategoriler" goes to the categories screen and "OyunBitti" goes to the
	 * result screen with the score and category; any other value navigates nowhere. It then
	 * cancels the timers and nulls most fields, so nothing may read them afterwards.
	 */
	void OyunuBitir(String Bitir)
	{
		if (Bitir.equals("Kategoriler"))
		{
			// Set before finish() so the resulting onPause does not call this method again.
			IsDimClosed = false;
			finish();
			//Go to Categories Activity
        	Intent intent = new Intent(this, KategoriSayfasi.class);
        	startActivity(intent);
		}
		else if (Bitir.equals("OyunBitti"))
		{
			IsDimClosed = false;
			//Go to Game Result Activity
			finish();
			Intent intent = new Intent(this, OyunBittiSayfasi.class);
			intent.putExtra("Puan", Puan);
			intent.putExtra("Kategori", KategoriSelected);
			startActivity(intent);
		}
		
		if (SoruCounter != null)
			SoruCounter.cancel();
    	if (NewSoruCounter != null)
    		NewSoruCounter.cancel();
    	if (YanlisCevapCountdown != null)
    		YanlisCevapCountdown.cancel();
    	
    	//Memory Clear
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
    	KategoriSelected = null;
    	// Resets the index to 0 rather than -1; a DownloadFile started on the first question can
    	// still match it and read the cleared image view, which it checks for null.
    	SoruNumber = 0;
    	if (CikanSorular != null)
    	{
    		CikanSorular.clear();
    		CikanSorular = null;
    	}
    	numbers = null;
    	DogruYanlis = null;
    	if (DogruYanlisSes != null)
    	{
    		DogruYanlisSes.release();
    		DogruYanlisSes = null;
    	}
	}
	
	/**
	 * Adds the score for a correct answer: seconds left plus 18 plus 9 times the difficulty. For
	 * example, 12 s left at difficulty 2 adds 48 to the total, 36 to the question part and 12 to
	 * the time part.
	 */
	void SorudanGelenPuan()
	{
    	//Remaining time plus difficulty based question score
    	int Sure = Integer.parseInt(CounterText.getText().toString());
    	Puan = Puan + (Sure + 18 + (Integer.parseInt(sorular.GetSorular().get(SoruNumber).GetZorluk())*9));
    	SoruPuani += 18 + (Integer.parseInt(sorular.GetSorular().get(SoruNumber).GetZorluk())*9);
    	SureVeJokerPuani += Sure;
	}
	
	/**
	 * Plays the right or wrong sound only when the sound option is on. A new player is created on
	 * each call and released when playback completes.
	 */
	void SesCal(boolean IsDogru)
	{
		if (IsSeslerEnabled)
		{
			if (IsDogru)
			{
				DogruYanlisSes = 	MediaPlayer.create(getBaseContext(), R.raw.correct);
			}
			else
			{
				DogruYanlisSes = 	MediaPlayer.create(getBaseContext(), R.raw.wrong);
			}
		    
			DogruYanlisSes.start();
		    
		    DogruYanlisSes.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		    {
		        public void onCompletion(final MediaPlayer DogruYanlisSes)
		        {
		        	DogruYanlisSes.release();
		        }
		    });
		}
	}
	
	/**
	 * Also locks the exit button, so the player cannot leave during the pause after an answer.
	 */
	void SetCevaplarEnabled(boolean Enabled)
	{
		if (Enabled)
		{
			ASikkiText.setEnabled(true);
			BSikkiText.setEnabled(true);
			CSikkiText.setEnabled(true);
			DSikkiText.setEnabled(true);
			CikisButton.setEnabled(true);
		}
		else
		{
			ASikkiText.setEnabled(false);
			BSikkiText.setEnabled(false);
			CSikkiText.setEnabled(false);
			DSikkiText.setEnabled(false);
			CikisButton.setEnabled(false);
		}
	}
	
	void SetCevaplarVisible(boolean Visible)
	{
		if (Visible)
		{
			ASikkiText.setVisibility(View.VISIBLE);
			BSikkiText.setVisibility(View.VISIBLE);
			CSikkiText.setVisibility(View.VISIBLE);
			DSikkiText.setVisibility(View.VISIBLE);
		}
		else
		{
			ASikkiText.setVisibility(View.INVISIBLE);
			BSikkiText.setVisibility(View.INVISIBLE);
			CSikkiText.setVisibility(View.INVISIBLE);
			DSikkiText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Re-enables only the jokers not yet used; disabling locks all three.
	 */
	void SetJokerEnabled(boolean Enabled)
	{
		if (Enabled)
		{
			if (YariYariyaJokerEnabled)
				YariYariyaJoker.setEnabled(true);
			if (SeyirciJokerEnabled)
				SeyirciJoker.setEnabled(true);
			if (PasJokerEnabled)
				PasJoker.setEnabled(true);
		}
		else if (Enabled == false)
		{
			YariYariyaJoker.setEnabled(false);
			SeyirciJoker.setEnabled(false);
			PasJoker.setEnabled(false);
		}
	}
	
	/**
	 * Colors a choice by its answer letter, green when correct and red when wrong; a letter other
	 * than a to d changes nothing.
	 */
	void AnsweredColorTheButton(String ButtonTag, boolean IsCorrect)
	{
		if (ButtonTag.equals("a"))
		{
			if (IsCorrect)
				ASikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			else ASikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
		}
		else if (ButtonTag.equals("b"))
		{
			if (IsCorrect)
				BSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			else BSikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
		}
		else if (ButtonTag.equals("c"))
		{
			if (IsCorrect)
				CSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			else CSikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
		}
		else if (ButtonTag.equals("d"))
		{
			if (IsCorrect)
				DSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			else DSikkiText.setBackgroundResource(R.drawable.yanlis_cevap_borders);
		}
	}
	
	/**
	 * Switches a choice between the green border and the default one; YanlisCevapCounter calls it
	 * with true after a miss.
	 */
	void AnimateDogruCevap(String ButtonTag, boolean Yan)
	{
		if (ButtonTag.equals("a"))
		{
			if (Yan)
			{
				ASikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			}
			else ASikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		}
		else if (ButtonTag.equals("b"))
		{
			if (Yan)
			{
				BSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			}
			else BSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		}
		else if (ButtonTag.equals("c"))
		{
			if (Yan)
			{
				CSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			}
			else CSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		}
		else if (ButtonTag.equals("d"))
		{
			if (Yan)
			{
				DSikkiText.setBackgroundResource(R.drawable.dogru_cevap_borders);
			}
			else DSikkiText.setBackgroundResource(R.drawable.cevaplar_borders);
		}
	}

	/**
	 * Reads the whole body one byte at a time into a buffer that starts at 50 bytes and grows as
	 * needed, then writes it to an app-private file. There is a 1 s connect timeout and no read
	 * timeout, and I/O errors go to the caller.
	 */
	void DownloadImageFromURL(String URL1, String FileName) throws MalformedURLException, IOException
	{
	    /* Open a connection to that URL. */
	    URL url = new URL(URL1);
	    URLConnection ucon = url.openConnection();
	    ucon.setConnectTimeout(1000);

	    /*
	     * Define InputStreams to read from the URLConnection.
	     */
	    InputStream is = ucon.getInputStream();
	    BufferedInputStream bis = new BufferedInputStream(is);
	    ByteArrayBuffer baf = new ByteArrayBuffer(50);
	    int current = 0;
	    while ((current = bis.read()) != -1) 
	    {
	        baf.append((byte) current);    
	    }

	    FileOutputStream fos =  openFileOutput(FileName, MODE_PRIVATE);
	    fos.write(baf.toByteArray());
        fos.close();
	}
	
	/**
	 * A stored value of "1" turns each option on; a missing key reads as "" and leaves it off.
	 */
	private void LoadPreferences()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE);
	    String resim = sharedPreferences.getString("resim", "");
	    if(resim.equals("1"))
	    	IsResimlerEnabled = true;
	    else IsResimlerEnabled = false;
	    String muzik = sharedPreferences.getString("muzik", "");
	    if (muzik.equals("1"))
	    	IsSeslerEnabled = true;
	    else IsSeslerEnabled = false;
	}
	
	/**
	 * Maps answer letters a to d onto child indices 0 to 3 of the choice group; any other text
	 * gives -1.
	 */
	int ConvertCevapToInt(String Cevap)
	{
		if (Cevap.equals("a"))
		{
			return 0;
		}
		else if (Cevap.equals("b"))
		{
			return 1;
		}
		else if (Cevap.equals("c"))
		{
			return 2;
		}
		else if (Cevap.equals("d"))
		{
			return 3;
		}
		return -1;
	}
	
	/**
	 * Returns true when mobile data is connected, without contacting the server. On another active
	 * network it connects to the server with 1 s connect and read timeouts and returns false if
	 * that fails. With no active network it returns false.
	 */
	boolean HasInternet()
	{
		// Get connectivity Manager
		boolean reachable = true;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Mobile data connected
		if ( mobile != null && mobile.isConnected() )
		{
			reachable = true;
		}
		else if (netInfo != null && netInfo.isConnectedOrConnecting()) 
		{
	    	//Check that the server can actually be reached
	    	try 
	    	{
				URL sourceUrl = new URL("http://www.quizserver.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");
				URLConnection Connection = sourceUrl.openConnection();
				Connection.setConnectTimeout(1000);
				Connection.setReadTimeout(1000);
			    Connection.connect();
	    	}
	    	catch (MalformedURLException e) 
	    	{
	    		e.printStackTrace();
	    		reachable = false;
	    	} 
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    		reachable = false;
	    	}
		}
				
		else 
		{
            reachable = false;
		}
		
		return reachable;
	}
	
	/**
	 * Shows the end-of-game dialog with the answer count, jokers left and the score parts; the
	 * success version has a green title and background. It cannot be dismissed by back or by
	 * tapping outside, so the player leaves only through its buttons.
	 */
	void PersonalStatisticsDialog(String Text, Boolean isCorrect)
	{
		// Stops the after-miss timer so it cannot open a second dialog.
		if (YanlisCevapCountdown != null)
    		YanlisCevapCountdown.cancel();
		
		final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	dialog.setContentView(R.layout.oyun_bitti_dialog);
    	dialog.setCancelable(false); 
    	TextView titleTextView = (TextView)dialog.findViewById(R.id.titleTextView);
    	titleTextView.setText(Text);
    	TextView messageTextView = (TextView)dialog.findViewById(R.id.messageTextView);
    	messageTextView.setText("Doğru Cevap: " + DogruCevapSayisi + " Kalan Joker: " + KalanJoker + "\n" +
				"Soru Puanı: " + SoruPuani + " Süre: " + SureVeJokerPuani + "\n" +
				"Toplam Puan: " + Puan + "\n");
    	
    	if (isCorrect)
    	{
    		titleTextView.setTextColor(Color.rgb(0, 170, 0));
    		LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.mainLayout);
    		layout.setBackgroundResource(R.drawable.dogru_cevap_dialog_background);
    	}

        ImageView FlagBtnLyt = (ImageView)dialog.findViewById(R.id.FlagBtnLyt);
        FlagBtnLyt.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
            	dialog.cancel();
            	// The flag button replaces this dialog with the wrong-question report, whose
            	// choices both end the game.
            	WrongQuestionNotificationDialog();
            }
        });
    	
    	Button TamamBtnLyt = (Button)dialog.findViewById(R.id.TamamBtnLyt);
    	TamamBtnLyt.setOnClickListener(new OnClickListener() 
    	{
			
			@Override
			public void onClick(View v) 
			{
				OyunuBitir("OyunBitti");
				dialog.cancel();
			}
		});
    	
    	dialog.show();
	}
	
	/**
	 * Asks whether to report the current question. Both answers go to the result screen; only
	 * "Evet" posts the question text.
	 */
	void WrongQuestionNotificationDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Hatalı Soru!");
		builder.setMessage(sorular.GetSorular().get(SoruNumber).GetSoru() + " sorusunun yanlış olduğundan emin misiniz?");
		builder.setCancelable(false);
		builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() 
		{
			    public void onClick(DialogInterface dialog, int id) 
			    {
			    	// The question text is read before OyunuBitir nulls the question list;
			    	// swapping these two calls would fail.
			    	new WrongQuestionNotification().execute(sorular.GetSorular().get(SoruNumber).GetSoru());
			    	OyunuBitir("OyunBitti");
			        dialog.cancel();
			    }
		});
		
		builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() 
		{
			    public void onClick(DialogInterface dialog, int id) 
			    {
			    	Toast.makeText(OdulluYarismaSayfasi.this, "Hatalı soru bildirimi iptal edildi!", Toast.LENGTH_SHORT).show();
			    	OyunuBitir("OyunBitti");
			        dialog.cancel();
			    }
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	void StartSoruCountDown(long Duration)
	{
		// Converts seconds to milliseconds with one tick per second; a new counter is made each
		// time because durations differ per question.
		SoruCounter = new SoruCounter(Duration * 1000, 1000);
		SoruCounter.start();
	}
	
	void StartNewSoruCountDown(long Duration)
	{
		// Restarts the shared 1 s counter; start() after cancel() begins a fresh countdown.
		NewSoruCounter.start();
	}
	
	void StartYanlisCevapCountDown(String Text)
	{
		// The title is stored on the counter and used as the dialog title when the counter
		// finishes.
		YanlisCevapCountdown.SetDialogTitle(Text);
		YanlisCevapCountdown.start();
	}
	
	/**
	 * Runs on the worker thread of the statistics task. When the network check passes, it posts
	 * the device ID (or ANDROID_ID if that is null), category, score, question count and saved
	 * user name with 1 s timeouts; failures are ignored.
	 */
	void GetCheckAndSendInformationToCepall(String Kategori, int Puan, int SoruSayisi)
	{
    	if (HasInternet())
    	{
    		TelephonyManager TManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    		SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE);
    		String SerialNumber;
    		if (TManager.getDeviceId () != null)
    		{
    			SerialNumber = TManager.getDeviceId();
    		}
    		else 
    		{
    			SerialNumber = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    		}
    		String KullaniciAdi = sharedPreferences.getString("name", "");
    		// Create a new HttpClient and Post Header
    		HttpClient httpclient = new DefaultHttpClient();
    		HttpPost httppost = new HttpPost("http://www.quizserver.example/oyunlar/bilgiyarismasi/addgamestats.php");
    	
    		try
    		{
    			// Add your data
    			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    			nameValuePairs.add(new BasicNameValuePair("SerialNumber", SerialNumber));
    			nameValuePairs.add(new BasicNameValuePair("Kategori", Kategori));
    			nameValuePairs.add(new BasicNameValuePair("Puan", "" + Puan));
    			nameValuePairs.add(new BasicNameValuePair("SoruSayisi", "" + SoruSayisi));
    			nameValuePairs.add(new BasicNameValuePair("KullaniciAdi", "" + KullaniciAdi));
    			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    			
    			HttpParams httpParameters = new BasicHttpParams();
    			HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);
    			HttpConnectionParams.setSoTimeout(httpParameters, 1000);
    			httppost.setParams(httpParameters);
    			
    			// Execute HTTP Post Request
    			httpclient.execute(httppost);
    		} 
    		catch (ClientProtocolException e) 
    		{
    		} 
    		catch (IOException e) 
    		{
    		}
    	}
	}
	
	//Counts The Duration Of Question
	class SoruCounter extends CountDownTimer
	{
		public SoruCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			CounterText.setText("00");
			SureDoldu();
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			// Adds a leading zero below 10 s, for example 7400 ms shows "07".
			if ((millisUntilFinished / 10000) < 1)
				CounterText.setText("0" + (millisUntilFinished) / 1000);
			else CounterText.setText("" + (millisUntilFinished) / 1000);
		}
	}
	
	class StartNewSoruCounter extends CountDownTimer
	{
		public StartNewSoruCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			SetSoruAndCevaplar();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	class YanlisCevapCounter extends CountDownTimer
	{
		String Text = "";
		
		public YanlisCevapCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			AnimateDogruCevap(sorular.GetSorular().get(SoruNumber).GetAnswer(), true);
			PersonalStatisticsDialog(Text, false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
		
		void SetDialogTitle(String Text)
		{
			this.Text = Text;
		}
		
	}
	
	/**
	 * Downloads each given URL into an app-private file named after the text following the last
	 * '/', and shows the last one if the question is still the same.
	 */
	class DownloadFile extends AsyncTask<String, Integer, Long> 
	{
		int CurrentSoruNumarasi = 0;
		String FileName = null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread, recording which question the image belongs to.
			CurrentSoruNumarasi = SoruNumber;
		}
		
	    @Override
	    protected Long doInBackground(String... aurl)
	    {
	        int count;
	        try
	        {
	            for (String aURL : aurl)
	            {
	            	URL url = new URL(aURL);
	            	URLConnection Connection = url.openConnection();
	            	Connection.setConnectTimeout(2000);
	            	// This connection only checks that the host answers within 2 s; the data is
	            	// then read through openStream on a separate connection.
	            	Connection.connect();
	                InputStream input = new BufferedInputStream(url.openStream(), 8192);
	                FileName = aURL.substring(aURL.lastIndexOf('/') + 1);
	                FileOutputStream output = openFileOutput(FileName, MODE_PRIVATE);
	                byte data[] = new byte[1024];
                    while ((count=input.read(data))!=-1)
                    {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
	            }
	        }
	        catch (Exception e)
	        {
	        	// Deletes a partly written file so a later exists() check does not treat it as
	        	// cached.
	        	if (FileName != null)
	        		deleteFile(FileName);
	        }
	        return null;
	    }

	    @Override
	    protected void onProgressUpdate(Integer... progress)
	    {
	       super.onProgressUpdate(progress);
	    }

	    @Override
	    protected void onPostExecute(Long Result)
	    {
	    	//Show the image only if the question has not changed meanwhile
	    	if (CurrentSoruNumarasi == SoruNumber && ReklamImage != null)
	    	{
		    	Drawable image = Drawable.createFromPath(getFilesDir().getPath() + "/" + FileName);
				ReklamImage.setImageDrawable(image);
	    	}
	    }
	}
	
	/**
	 * Posts the current category, score and number of shown questions in the background.
	 */
	class SendInfoToCepall extends AsyncTask<String, Integer, Long> 
	{
		String Kategori = "";
		int Puan = 0;
		int SoruSayisi = 0;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Copied on the UI thread at execute time, because OyunuBitir often runs right after
			// execute and clears these fields.
			Kategori = KategoriSelected;
			Puan = OdulluYarismaSayfasi.this.Puan;
			SoruSayisi = CikanSorular.size();
		}
		
	    @Override
	    protected Long doInBackground(String... aurl)
	    {
	    	GetCheckAndSendInformationToCepall(Kategori, Puan, SoruSayisi);
	        return 1L;
	    }
	}
	
	/**
	 * Posts the flagged question's text and reports the result with a toast: false for a protocol
	 * or I/O error, true otherwise.
	 */
	class WrongQuestionNotification extends AsyncTask<String, Integer, Boolean> 
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
	    @Override
	    protected Boolean doInBackground(String... aurl)
	    {
	    	// Create a new HttpClient and Post Header
    		HttpClient httpclient = new DefaultHttpClient();
    		HttpPost httppost = new HttpPost("http://www.quizserver.example/oyunlar/bilgiyarismasi/soruhata.php");
    	
    		try
    		{
    			// Add your data
    			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
    			nameValuePairs.add(new BasicNameValuePair("soru", aurl[0]));
    			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    			
    			// Execute HTTP Post Request
    			httpclient.execute(httppost);
    			
    		} 
    		catch (ClientProtocolException e) 
    		{
    			return false;
    		} 
    		catch (IOException e) 
    		{
    			return false;
    		}
	        return true;
	    }
	    
	    @Override
	    protected void onPostExecute(Boolean result) 
	    {
	    	super.onPostExecute(result);
	    	if (result == false)
	    	{
	    		Toast.makeText(OdulluYarismaSayfasi.this, "Hatalı soru bildirimi yapılamadı! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
	    		Toast.makeText(OdulluYarismaSayfasi.this, "Hatalı soru bildirimi yapıldı!", Toast.LENGTH_SHORT).show();
	    	}
	    }
	}
}
