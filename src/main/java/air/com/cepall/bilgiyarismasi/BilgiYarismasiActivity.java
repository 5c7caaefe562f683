/*
 * Main menu of a quiz app that keeps the downloaded question and content files fresh and then
 * routes the user to the other screens. Initialization, run from onCreate, checks connectivity,
 * fires a background device report, then either downloads every content file or compares the local
 * version file with the server's copy through ReadVersionsXML and VersionsCheck. The two Version
 * fields carry that comparison to the update button, which needs both to be non-null. DownloadFile
 * writes each fetched file into app-private storage under the last path segment of its URL, and
 * IsAllXMLExists checks those same names on the next launch.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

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
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BilgiYarismasiActivity extends Activity 
{
    Button SoruGonderButton			= null;
    Button BaslaButton				= null;
    Button AyarlarButton			= null;
    Button GuncelleButton			= null;
    Button CikisButton				= null;
    
    ImageView PaylasButton			= null;
    ImageView InfoButton			= null;
    
    /**
     * Both stay null until ReadVersionsXML parses the matching source; the server-side one can be
     * set while the local one stays null if only the local read fails.
     */
    Version VersionLocal 		= null;
	Version VersionCepall    	= null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so these flags come first;
        // Initialization must then run before SetOnClickListners because the listeners use the
        // views it looks up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        
        Initialization();
        SetOnClickListners();
    }
   
    /**
     * Restarts this activity with its launch intent, finishes the current instance, then sends the
     * user to the home screen; the exit button repeats the same three steps.
     */
    @Override
    public void onBackPressed()
    {
    	startActivity(getIntent());
        finish();
    	Intent intent = new Intent(Intent.ACTION_MAIN); 
        intent.addCategory(Intent.CATEGORY_HOME); 
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        startActivity(intent);
        return;
    }
    
    /**
     * getIntent() still returns the intent that first started the activity, because setIntent is
     * never called, so the relaunch reuses the original launch intent rather than the new one.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        finish();
        startActivity(getIntent());
    }
    
    /**
     * Returns true only when both the server version file and the local copy parse; the first
     * failure returns false and leaves later fields untouched.
     */
    boolean ReadVersionsXML()
    {
    	try
    	{ 
    	    SAXParserFactory spf = SAXParserFactory.newInstance();
    	    SAXParser sp = spf.newSAXParser();
    	    XMLReader xr = sp.getXMLReader();
    	    
    	    URL sourceUrl = new URL("http://www.quizgame.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");
    		InputStream IS = sourceUrl.openStream();

    		VersionXMLHandler myXMLHandler = new VersionXMLHandler();
    	    xr.setContentHandler(myXMLHandler);   
    	    xr.parse(new InputSource(IS));
    	    IS.close();
		} 
    	catch (Exception e)
		{
			System.out.println("XML Pasing Excpetion = " + e);
			return false;
		}        
    	
    	// The handler exposes its result through a static field, so it is read straight after each
    	// parse to give each Version field the result of its own parse.
    	VersionCepall = VersionXMLHandler.version;
    	
    	try
    	{ 
    	    SAXParserFactory spf = SAXParserFactory.newInstance();
    	    SAXParser sp = spf.newSAXParser();
    	    XMLReader xr = sp.getXMLReader();
    	    
    	    FileInputStream IStream = null;
    		try 
    		{
    			// A missing local file makes openFileInput throw, which ends the method with false
    			// before the local field is assigned.
    			IStream = openFileInput("questionversionsandroid.xml");
    		}
    		catch (Exception e) 
    		{
    			return false;
    		}
    		
    		VersionXMLHandler myXMLHandler = new VersionXMLHandler();
    	    xr.setContentHandler(myXMLHandler);   
    	    xr.parse(new InputSource(IStream));
    	    IStream.close();
		} 
    	catch (Exception e)
		{
			System.out.println("XML Pasing Excpetion = " + e);
			return false;
		}        
    	
    	VersionLocal = VersionXMLHandler.version;
    	return true;
    }
    
    /**
     * Runs once per onCreate; the chosen branch decides whether the user sees a version check, a
     * full download, a blocking offline dialog or nothing.
     */
    void Initialization()
    {
    	// Buttons
    	SoruGonderButton 	= (Button)findViewById(R.id.SoruGonderBtnLyt);
    	BaslaButton 		= (Button)findViewById(R.id.BaslaBtnLyt);
    	AyarlarButton 		= (Button)findViewById(R.id.AyarlarBtnLyt);
    	GuncelleButton 		= (Button)findViewById(R.id.GuncelleBtnLyt);
    	CikisButton 		= (Button)findViewById(R.id.CikisBtnLyt);
    	
    	PaylasButton	    = (ImageView)findViewById(R.id.ShareBtnLyt);
    	InfoButton	    	= (ImageView)findViewById(R.id.InfoBtnLyt);
    	
    	
    	if(HasInternet()) // Internet yoksa zaten Versiyonlari okuyamiyacagiz. 
    	{
    		new SendInfoToCepall().execute(""); // Sunucuya info gonderilecek
    		
    		if(IsAllXMLExists()) // Eger tum dosyalar mevcut ise
        	{
        		// A read failure leaves VersionsCheck unrun, so no auto-update happens on this
        		// launch.
        		if(ReadVersionsXML())
        			VersionsCheck();
        		else
        			Notify("Bir hata olu"+ ((char)351) + "tu. Daha sonra tekrar deneyiniz...");
        	}
        	else // degil ise yada biri eksik ise sifirdan indirilecek.
        	{
        		StartDownload();
        	}
    	}
    	else // Networke baglanamadi
    	{
    		// Offline with all files present means the app works from its stored data without any
    		// check; only a first install with no content blocks here.
    		if(!IsAllXMLExists())
        	{
    			NetworkConnectionRequired("\u0130lk Kurulum Esnas\u0131nda \u0130nternet Ba\u011flant\u0131s\u0131 Gereklidir.\n "+
										  "L\u00fctfen Ba\u011flant\u0131 Ayarlar\u0131n\u0131z\u0131 Kontrol Ediniz..");
        	}
    	}
    	
    	// Runs on every path, so a first-start settings screen can open on top of the download
    	// progress or the offline dialog.
    	InitializePreferences();
    }
    
    /**
     * Each handler is attached to a view found in Initialization; a null view there would fail
     * here.
     */
    void SetOnClickListners()
    {
    	SoruGonderButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BilgiYarismasiActivity.this, SoruGonderSayfasi.class);
				startActivity(intent);
			}
    	});
    	BaslaButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BilgiYarismasiActivity.this, KategoriSayfasi.class);
    			startActivity(intent);
			}
    	});
    	AyarlarButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(BilgiYarismasiActivity.this, AyarlarSayfasi.class);
				intent.putExtra("FirstStart", false);
				startActivity(intent);
			}
		});
    	GuncelleButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View arg0)
			{
				if(HasInternet())
				{
					// Either field can be null after an offline start, a fresh download or a
					// failed parse, so Guncelle is only reached when both versions were read.
					if(VersionLocal == null || VersionCepall == null)
						Notify("Bir hata olu"+ ((char)351) + "tu. Daha sonra tekrar deneyiniz...");
					else
						Guncelle();
				}
				else
				{
					Notify("G\u00fcncelleme Yap\u0131lamad\u0131. \n Internet Ba\u011flant\u0131n\u0131z Yok.\n " +
						   "L\u00fctfen Ba\u011flant\u0131 Ayarlar\u0131n\u0131z\u0131 Kontrol Ediniz..");
				};
			}
		});
    	
    	CikisButton.setOnClickListener(new View.OnClickListener()
    	{	
			@Override
			public void onClick(View arg0)
			{
				startActivity(getIntent());
		        finish();
		    	Intent intent = new Intent(Intent.ACTION_MAIN); 
		        intent.addCategory(Intent.CATEGORY_HOME); 
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        startActivity(intent);
			}
		});
    	PaylasButton.setOnClickListener(new View.OnClickListener()
    	{	
			@Override
			public void onClick(View arg0)
			{
				Paylas();
			}
		});
    	InfoButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// The dialog cannot be dismissed by back or outside touch; only the button wired
				// below closes it.
				final Dialog dialog = new Dialog(BilgiYarismasiActivity.this, R.style.CustomDialogTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setContentView(R.layout.info_dialog);
		        dialog.setTitle("Info");
		        dialog.setCancelable(false);

		        final TextView InfoText = (TextView) dialog.findViewById(R.id.InfoText);
		        Button TamamButton		 = (Button) dialog.findViewById(R.id.TamamBtn);
		        
		        File IS;
		        String InfoTextString = "";
				try 
				{
					IS = new File(getFilesDir(), "cepallinfo.txt");
					// Reads the info text file as UTF-8 one character at a time and appends to a
					// string; the file only exists after a download has stored it.
					Reader r = new InputStreamReader(new FileInputStream(IS), "UTF-8");
					int intch;
					while((intch = r.read()) != -1)
					{
					    char ch = (char)intch;
					    InfoTextString += ch;
					}
					r.close();
					InfoText.setText(InfoTextString);
					
				} catch (IOException e) 
				{
					// When the file is missing or unreadable the text view keeps whatever the
					// layout gave it and the dialog still opens.
					e.printStackTrace();
				}
				
				TamamButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				});
				
				dialog.show();
			}
    	});
    }
    
    /**
     * Uses "-1" as the default so a key that was never stored can be told apart from any stored
     * value; any one missing key counts as a first start.
     */
    void InitializePreferences()
    {
    	SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE); 
    	String Name = sharedPreferences.getString("name", "-1");			// Kullanici adi
    	String Resim = sharedPreferences.getString("resim", "-1");			// 1: Resimler acik 0: Resimler kapali
    	String Muzik = sharedPreferences.getString("muzik", "-1");			// 1: Muzik cal 	0: Muzik calma
    	String OtoUpdate = sharedPreferences.getString("oto_update", "-1");	// 1: Oto Update ac 0: Oto Update kapat
    	
    	if(Name.equals("-1") || Resim.equals("-1") || Muzik.equals("-1") || OtoUpdate.equals("-1"))
    		ThisIsFirstStartGoToAyarlarPage();
    }
    
    /**
     * Only resim and oto_update are written here, so while name or muzik stay unstored,
     * InitializePreferences sends the user to this page again on each start.
     */
    void ThisIsFirstStartGoToAyarlarPage()
    {
    	SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE); 
    	// commit writes synchronously, so the values are saved before the settings screen reads
    	// them.
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("resim","1");
    	editor.putString("oto_update","1");
    	editor.commit();
    	
    	Intent intent = new Intent(BilgiYarismasiActivity.this, AyarlarSayfasi.class);
		intent.putExtra("FirstStart", true);
    	startActivity(intent);
    }
    
    /**
     * Called on the UI thread from onCreate, button handlers and VersionsCheck, so the probe below
     * holds that thread until it connects or times out.
     */
    boolean HasInternet()
    {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    	// A connected mobile network returns true without probing the server; only other active
    	// networks get the reachability test.
    	if (mobile != null && mobile.isConnected()) 
    	{
    	    return true;
    	}
    	else if (netInfo != null && netInfo.isConnectedOrConnecting())   
    	{
    		try 
    		{
    			URL sourceUrl = new URL("http://www.quizgame.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");
    			URLConnection Connection = sourceUrl.openConnection();
    			// One-second connect and read timeouts: a server that does not accept the
    			// connection within a second makes this return false even on a working network.
    			Connection.setConnectTimeout(1000);
    			Connection.setReadTimeout(1000);
    			Connection.connect();
    			return true;
    		}
    		catch (MalformedURLException e) 
    		{
    			e.printStackTrace();
    			return false;
    		} 
    		catch (IOException e) 
    		{
    			// Any other I/O failure falls through to the false below.
    			e.printStackTrace();
    		}
    		
    		return false;
    	}
    	else
    	{
    		return false;
    	}
    }

    /**
     * Checks 25 names in app-private storage and returns false at the first absent one; the info
     * text file that StartDownload also fetches is not among them.
     */
    boolean IsAllXMLExists()
    {
        String[] FILES = {"dcog.xml", "dcogcevap.xml", "edebiyat.xml", "edebiyatcevap.xml", "genelkultur.xml", "genelkulturcevap.xml", "images.xml", "muzik.xml",
        			  	  "muzikcevap.xml", "questionversionsandroid.xml", "reklamandroid.xml", "spor.xml", "sporcevap.xml", "tarih.xml", "tarihcevap.xml",
        			  	  "tcog.xml", "tcogcevap.xml", "yabsinema.xml", "yabsinemacevap.xml", "yakin.xml", "yakincevap.xml", "yersinema.xml", "yersinemacevap.xml", 
        			  	  "addsandroid.xml", "button.xml"};
        
        boolean AllFilesExists = false;
        for (int I = 0; I < FILES.length; I++) 
        {
        	File file = new File(getFilesDir(), FILES[I]);
        	if(!file.exists())
        		return AllFilesExists;
        }
        AllFilesExists = true;
        return AllFilesExists; 
    }
    
    /**
     * Precondition: both Version fields are non-null, which ReadVersionsXML returning true
     * guarantees; the caller only runs this after that.
     */
    void VersionsCheck()
    {
    	// Compares 11 category getters with equals; a single difference, such as only the sport
    	// version changing, is enough to enter the update branch.
    	if( !VersionLocal.GetDCog().equals(VersionCepall.GetDCog())  		   || !VersionLocal.GetEdeb().equals(VersionCepall.GetEdeb())
    	 || !VersionLocal.GetGenelKultur().equals(VersionCepall.GetGenelKultur()) || !VersionLocal.GetMusic().equals(VersionCepall.GetMusic())
    	 || !VersionLocal.GetReklam().equals(VersionCepall.GetReklam())       	   || !VersionLocal.GetSpor().equals(VersionCepall.GetSpor())
    	 || !VersionLocal.GetTarih().equals(VersionCepall.GetTarih())         	   || !VersionLocal.GetTCog().equals(VersionCepall.GetTCog())
    	 || !VersionLocal.GetYabSinema().equals(VersionCepall.GetYabSinema()) 	   || !VersionLocal.GetYakin().equals(VersionCepall.GetYakin())
    	 || !VersionLocal.GetYerSinema().equals(VersionCepall.GetYerSinema()) )
    	{    		
    		// Reads oto_update with an empty default, so an unset value behaves like "0" and only
    		// shows the outdated-data toast.
    		SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE); 
    	    String OtoUpdate = sharedPreferences.getString("oto_update", "");
    	    
    	    // Both else branches bind as intended: the first belongs to the inner connectivity
    	    // check, the second to the oto_update check.
    	    if(OtoUpdate.equals("1"))
        		if(HasInternet())
        			StartDownload();
        		else
        			Notify("Oto-G\u00fcncelleme Yap\u0131lamad\u0131. \n Internet Ba\u011flant\u0131n\u0131z Yok.\n " +
    		               "L\u00fctfen Ba\u011flant\u0131 Ayarlar\u0131n\u0131z\u0131 Kontrol Ediniz..");
    	    else
        		Notify("Verileriniz Eski! L" + ((char)252) + "tfen G" + ((char)252) + "ncelleme Yap" + ((char)305) + "n" + ((char)305) + "z..");
    	}
    	
    	try 
    	{    
			// This check runs whether or not the data versions differed, so an app update prompt
			// can appear together with a data download.
			String AppVer = getPackageManager().getPackageInfo("air.com.cepall.bilgiyarismasi", 0).versionName;
			// An exact string comparison: any difference prompts, so "1.2" against "1.3" prompts,
			// and so would "1.2" against "1.2.0" or a server value older than the installed one.
			if(!VersionCepall.GetAppVer().equals(AppVer))
				ApplicationUpdateDialog("Bu uygulaman\u0131n daha g\u00fcncel bir versiyonu bulunmakta. \u0130ndirmek istiyormusunuz?");
		} 
    	catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Builds 26 URLs, the 25 files IsAllXMLExists expects plus the info text file, and hands them
     * to one background task that fetches them in argument order.
     */
    void StartDownload()
    {
    	String dcog = "http://www.quizgame.example/oyunlar/bilgiyarismasi/dcog.xml"; 
		String dcogcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/dcogcevap.xml"; 
		String edebiyat = "http://www.quizgame.example/oyunlar/bilgiyarismasi/edebiyat.xml"; 
		String edebiyatcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/edebiyatcevap.xml"; 
		String genelkultur = "http://www.quizgame.example/oyunlar/bilgiyarismasi/genelkultur.xml"; 
		String genelkulturcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/genelkulturcevap.xml";
		String images = "http://www.quizgame.example/oyunlar/bilgiyarismasi/images.xml";
		String muzik = "http://www.quizgame.example/oyunlar/bilgiyarismasi/muzik.xml";
		String muzikcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/muzikcevap.xml";
		String questionversions = "http://www.quizgame.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml";
		String reklam = "http://www.quizgame.example/oyunlar/bilgiyarismasi/reklamandroid.xml";
		String spor = "http://www.quizgame.example/oyunlar/bilgiyarismasi/spor.xml";
		String sporcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/sporcevap.xml";
		String tarih = "http://www.quizgame.example/oyunlar/bilgiyarismasi/tarih.xml";
		String tarihcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/tarihcevap.xml";
		String tcog = "http://www.quizgame.example/oyunlar/bilgiyarismasi/tcog.xml";
		String tcogcevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/tcogcevap.xml";
		String yabsinema = "http://www.quizgame.example/oyunlar/bilgiyarismasi/yabsinema.xml";
		String yabsinemacevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/yabsinemacevap.xml";
		String yakin = "http://www.quizgame.example/oyunlar/bilgiyarismasi/yakin.xml";
		String yakincevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/yakincevap.xml";
		String yersinema = "http://www.quizgame.example/oyunlar/bilgiyarismasi/yersinema.xml";
		String yersinemacevap = "http://www.quizgame.example/oyunlar/bilgiyarismasi/yersinemacevap.xml";
		String Info = "http://www.quizgame.example/oyunlar/bilgiyarismasi/cepallinfo.txt";
		String Adds = "http://www.quizgame.example/oyunlar/bilgiyarismasi/addsandroid.xml";
		String Buttons = "http://www.quizgame.example/oyunlar/bilgiyarismasi/button.xml";

		
		// The version file is passed second to last; because the task stops at the first failed
		// file, a download that breaks earlier leaves the old local version file, and the next
		// launch still reports a mismatch.
		new DownloadFile().execute(dcog,dcogcevap,edebiyat,edebiyatcevap,genelkultur,genelkulturcevap,images,muzik,muzikcevap,reklam,
				                   spor,sporcevap,tarih,tarihcevap,tcog,tcogcevap,yabsinema,yabsinemacevap,yakin,yakincevap,yersinema,
				                   yersinemacevap, Info, Adds, questionversions, Buttons);
    }
    
    /**
     * Non-cancellable alert whose only button sends the user home and finishes the activity, so
     * the user cannot stay on the menu past this message.
     */
    void NetworkConnectionRequired(String Text)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Text)
		       .setCancelable(false)
		       .setNegativeButton("Tamam", new DialogInterface.OnClickListener()
		       {
		           public void onClick(DialogInterface dialog, int id)
		           {
		        	    Intent intent = new Intent(Intent.ACTION_MAIN); 
		                intent.addCategory(Intent.CATEGORY_HOME); 
		                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		                startActivity(intent);
		                finish();
		        	}
		       });
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    void Notify(String Text)
    {
    	Toast.makeText(this, Text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Offers the store page for this package; "Hayır" just closes the dialog and nothing else
     * happens.
     */
    public void ApplicationUpdateDialog(String Text)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Text)
		       .setCancelable(false)
		       .setPositiveButton("Evet", new DialogInterface.OnClickListener() 
		       {	
				@Override
				public void onClick(DialogInterface dialog, int id)	
				{
					// The market scheme is tried first; when no installed app handles it,
					// startActivity throws and the catch opens the store's web page instead.
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
					    intent.setData(Uri.parse("market://details?id=air.com.cepall.bilgiyarismasi"));
					    startActivity(intent);
					}
					catch(Exception ex)
					{
						// This second startActivity is not guarded, so a device without a browser
						// would throw from inside the click handler.
						Intent intent = new Intent(Intent.ACTION_VIEW);
					    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=air.com.cepall.bilgiyarismasi"));
					    startActivity(intent);
					}
				}
			})
		       .setNegativeButton("Hay\u0131r", new DialogInterface.OnClickListener()
		       {
		           public void onClick(DialogInterface dialog, int id)
		           {
		        	   dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    /**
     * Precondition: both Version fields are non-null, which the update button checks before
     * calling; when all 11 category versions match it asks for confirmation, otherwise it
     * downloads at once.
     */
    public void Guncelle()
    {
    	// The same 11 comparisons VersionsCheck makes, negated, so the two methods agree on what
    	// counts as up to date.
    	if( VersionLocal.GetDCog().equals(VersionCepall.GetDCog())  		   && VersionLocal.GetEdeb().equals(VersionCepall.GetEdeb())
   		 && VersionLocal.GetGenelKultur().equals(VersionCepall.GetGenelKultur()) && VersionLocal.GetMusic().equals(VersionCepall.GetMusic())
   		 && VersionLocal.GetReklam().equals(VersionCepall.GetReklam())       	 && VersionLocal.GetSpor().equals(VersionCepall.GetSpor())
   		 && VersionLocal.GetTarih().equals(VersionCepall.GetTarih())         	 && VersionLocal.GetTCog().equals(VersionCepall.GetTCog())
   		 && VersionLocal.GetYabSinema().equals(VersionCepall.GetYabSinema()) 	 && VersionLocal.GetYakin().equals(VersionCepall.GetYakin())
   		 && VersionLocal.GetYerSinema().equals(VersionCepall.GetYerSinema()) )
		{
			String Text = "Bilgileriniz g" + ((char)252) +  "ncel! Yine de g" + ((char)252) +  "ncellemek istiyormusunuz?";
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Text)
			       .setCancelable(false)
			       .setPositiveButton("Evet", new DialogInterface.OnClickListener() 
			       {	
					@Override
					public void onClick(DialogInterface dialog, int id)	
					{
						StartDownload();
					}
				})
			       .setNegativeButton("Hay" + ((char)305) + "r", new DialogInterface.OnClickListener()
			       {
			           public void onClick(DialogInterface dialog, int id)
			           {
			        	   dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
		else	// Guncel Degil
			StartDownload();
    }
    
    /**
     * Runs the downloads off the UI thread and reports through a horizontal progress dialog; a new
     * instance is made per StartDownload call because an AsyncTask runs only once.
     */
    class DownloadFile extends AsyncTask<String, Integer, Boolean> 
    {
    	/**
    	 * Created when the task is constructed, which happens on the UI thread inside
    	 * StartDownload, and bound to this activity.
    	 */
    	ProgressDialog ProgDialog = new ProgressDialog(BilgiYarismasiActivity.this);
		@Override
    	protected void onPreExecute()
		{
			super.onPreExecute();
			ProgDialog.setMessage("G" + ((char)252) + "ncelleniyor..");
			ProgDialog.setIndeterminate(false);
	        ProgDialog.setMax(100);
	        ProgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        ProgDialog.setCancelable(false);
	        ProgDialog.show();
		}
		
    	/**
    	 * Returns true only if every URL is downloaded; the first exception stops the loop and
    	 * returns false, leaving files already written in place and later ones untouched.
    	 */
    	@Override
        protected Boolean doInBackground(String... aurl)
    	{
    		try 
    		{
		     	for (int I = 0; I < aurl.length; I++) 
		     	{
		     		URL url = new URL(aurl[I]);
		     		URLConnection Connection = url.openConnection();
		     		Connection.setConnectTimeout(5000);
		     		Connection.connect();

		     		InputStream input = new BufferedInputStream(url.openStream(), 8192);
		     		
		     		// Takes the text after the last slash as the local name, so the spor URL is
		     		// stored as spor.xml, the same name IsAllXMLExists looks for.
		     		String fileName =aurl[I].substring( aurl[I].lastIndexOf('/')+1, aurl[I].length() );
		     		// MODE_PRIVATE replaces any existing file of that name, so a re-download
		     		// overwrites the old content.
		     		FileOutputStream output = openFileOutput(fileName, Context.MODE_PRIVATE);
	
		     		byte data[] = new byte[1024];
	
		     		int count;
		     		// Copies in 1024-byte chunks until read returns -1 at end of stream.
		     		while ((count = input.read(data)) != -1) 
		        	{
		                output.write(data, 0, count);
		        	}
	     			// Progress is reported after each file as I*100/n with integer division; with
	     			// 26 files the first report is 0 and the last is 2500/26 = 96, so the bar
	     			// never shows 100 before the dialog closes.
	     			publishProgress((I*100)/aurl.length);
	
		     		output.flush();
		     		output.close();
		     		input.close();
	     		}
    		} 
    		catch (Exception e) 
    		{
    			return false;
    		}
    		return true;
        }
    	
    	@Override
    	protected void onProgressUpdate(Integer... progress) 
    	{
    		super.onProgressUpdate(progress);
    		ProgDialog.setProgress(progress[0]);
    	}
    	
    	/**
    	 * Runs on the UI thread; success only dismisses the dialog, while failure shows the
    	 * blocking dialog that sends the user home.
    	 */
    	@Override
    	protected void onPostExecute(Boolean Result) 
    	{
    		ProgDialog.dismiss();
    		if(!Result)
    		{
    			NetworkConnectionRequired("G" + ((char)252) + "ncelleme yapmak i" + ((char)231) + "in internet ba" + ((char)287) + 
    		                              "lant" + ((char)305) + "n" + ((char)305) + "z yok ya da yava" + ((char)351) + ". L" + 
    		                              ((char)252) + "tfen daha sonra deneyiniz.");
    		}
    	}
    }

    /**
     * Runs the device report on a background thread because it makes a network call; the returned
     * 1 is never read.
     */
    class SendInfoToCepall extends AsyncTask<String, Integer, Long> 
    {
    	@Override
        protected Long doInBackground(String... aurl)
    	{
    		GetCheckAndSendInformationToCepall();
    		return 1L;
        }
    }
    
    /**
     * Posts device and settings details as a UTF-8 form to the stats endpoint and ignores the
     * response and any failure.
     */
    void GetCheckAndSendInformationToCepall()
    {
    	try
    	{
    		// Only a launch with ACTION_MAIN sends the report; a null action throws inside the try
    		// and also returns silently.
    		if(!(getIntent().getAction().equals(Intent.ACTION_MAIN)))
        		return;
    	}
    	catch(Exception e)
    	{
    		return;
    	}
    	
    	TelephonyManager TManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
    		
    	SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Context.MODE_PRIVATE); 

    	String PhoneNumber   		= TManager.getLine1Number();
    	String SerialNumber;
    	// Falls back to the secure ANDROID_ID setting when the telephony device id is null, so
    	// SerialNumber is filled either way.
    	if(TManager.getDeviceId() != null)
    	{
    		SerialNumber	= TManager.getDeviceId();
    	}
    	else
    	{
    		SerialNumber	= Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    	}
    	// Sends manufacturer and model joined with " - ", for example "Acme - X1".
    	String DeviceModel 			= Build.MANUFACTURER + " - " + Build.MODEL;
    	String AndroidVersion 		= Build.VERSION.RELEASE;
    	String KullaniciAdi			= sharedPreferences.getString("name", ""); 
    	String Resimler				= sharedPreferences.getString("resim", ""); // 1 : Acik
    	String Sesler				= sharedPreferences.getString("muzik", ""); // 1 : Acik
    	String OtoUpdate			= sharedPreferences.getString("oto_update", ""); // 1 : Acik
    	
    	HttpClient httpclient 	= new DefaultHttpClient();
        HttpPost   httppost 	= new HttpPost("http://www.quizgame.example/oyunlar/bilgiyarismasi/adduserstats.php");
    	
        try 
        {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        
	        nameValuePairs.add(new BasicNameValuePair("PhoneNumber",PhoneNumber));
	        nameValuePairs.add(new BasicNameValuePair("SerialNumber",SerialNumber));
	        nameValuePairs.add(new BasicNameValuePair("DeviceModel",DeviceModel));
	        nameValuePairs.add(new BasicNameValuePair("AndroidVersion",AndroidVersion));
	        nameValuePairs.add(new BasicNameValuePair("KullaniciAdi",KullaniciAdi));
	        nameValuePairs.add(new BasicNameValuePair("Resimler",Resimler));
	        nameValuePairs.add(new BasicNameValuePair("Sesler",Sesler));
	        nameValuePairs.add(new BasicNameValuePair("OtoUpdate",OtoUpdate));
	        
	        // Encodes the eight name-value pairs as an application/x-www-form-urlencoded body in
	        // UTF-8 so Turkish characters in the user name survive.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	        
	        // One-second connect and socket timeouts keep the background task short; a slow server
	        // just ends in an IOException, which is swallowed below.
	        HttpParams httpParameters = new BasicHttpParams();

	        // Set the timeout in milliseconds until a connection is established.
	        int timeoutConnection = 1000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	
	        // Set the default socket timeout (SO_TIMEOUT) 
	        // in milliseconds which is the timeout for waiting for data.
	        int timeoutSocket = 1000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        httppost.setParams(httpParameters);
	        // The response is not read or checked; a server-side error is indistinguishable from
	        // success here.
	        httpclient.execute(httppost);
        }
    	catch (ClientProtocolException e) 
    	{

    	} 
    	catch (IOException e) 
    	{

    	}
    }
    
    /**
     * Builds a plain-text invitation with store links and hands it to the system chooser so the
     * user picks the sharing app.
     */
    void Paylas() 
    {
    	String message = "Bilgi Yar\u0131\u015fmas\u0131!" +
				 " Siz de bilginizi \u00f6l\u00e7\u00fcn!" +
				 " Facebook App : https://apps.facebook.com/example-quiz/" +
				 " Android : https://play.google.com/store/apps/details?id=air.com.cepall.bilgiyarismasi" +
				 " iPhone : http://itunes.apple.com/tr/app/bilgi-yar-smas/id000000000?mt=8";
    	Intent share = new Intent(Intent.ACTION_SEND);
    	share.setType("text/plain");
    	share.putExtra(Intent.EXTRA_TEXT, message);
    	startActivity(Intent.createChooser(share, "Bununla Payla\u015f:"));
	}
}
