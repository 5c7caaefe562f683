/*
 * Shows a category menu and routes each choice. Nine category tiles start YarismaSayfasi with a
 * fixed string in the "Kategori" extra, and each first shows a tutorial dialog unless a stored
 * preference says to skip it. The Odullu tile runs two background tasks instead.
 * OdulluInfoAsyncTask checks connectivity and downloads an info text, and OdulluKategoriDialog
 * displays it. That dialog's button starts OdulluAsyncTask, which re-checks connectivity, asks the
 * server whether the mode is enabled and only then starts OdulluYarismaSayfasi. Two ad buttons
 * take their labels and target URLs from an XML file in private storage, and both back paths
 * reopen BilgiYarismasiActivity.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The activity itself has no fields; all shared state is in onCreate locals that the anonymous
 * listeners capture, plus the fields of the two inner task classes.
 */
public class KategoriSayfasi extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first; reversing the order makes the platform throw at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display awake for as long as this screen's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.kategori_ekrani_layout);
		// Each id must exist in kategori_ekrani_layout; if findViewById returns null, the
		// setOnClickListener call further down throws NullPointerException.
		LinearLayout GenelKulturLayout = (LinearLayout) findViewById(R.id.GenelKulturLyt);
		LinearLayout YerliSinemaLayout = (LinearLayout) findViewById(R.id.YerliSinemaLyt);
		LinearLayout YakinTarihLayout = (LinearLayout) findViewById(R.id.YakinTarihLyt);
		LinearLayout GenelTarihLayout = (LinearLayout) findViewById(R.id.GenelTarihLyt);
		LinearLayout TurkiyeCografyasiLayout = (LinearLayout) findViewById(R.id.TurkiyeCografyasiLyt);
		LinearLayout DunyaCografyasiLayout = (LinearLayout) findViewById(R.id.DunyaCografyasiLyt);
		LinearLayout OdulluLayout = (LinearLayout) findViewById(R.id.OdulluLyt);
		LinearLayout MuzikLayout = (LinearLayout) findViewById(R.id.MuzikLyt);
		LinearLayout EdebiyatLayout = (LinearLayout) findViewById(R.id.EdebiyatLyt);
		LinearLayout SporLayout = (LinearLayout) findViewById(R.id.SporLyt);
		Button GeriButton = (Button) findViewById(R.id.GeriBtnLyt);
		Button reklam1BtnLyt = (Button) findViewById(R.id.reklam1BtnLyt);
		Button reklam2BtnLyt = (Button) findViewById(R.id.reklam2BtnLyt);
		
		// button.xml in the app's private storage must yield at least two advertisements. Entries
		// 0 and 1 are read here and again in the two ad click handlers. parseButtonXML returns
		// null when the file is missing or unparsable; the ad buttons then do nothing.
		final ArrayList<Advertisement> advertisement = parseButtonXML();
		
		// Without this check a missing button.xml would crash onCreate; the buttons then keep
		// whatever text the layout gives them.
		if (advertisement != null)
		{
			reklam1BtnLyt.setText(advertisement.get(0).getText());
			reklam2BtnLyt.setText(advertisement.get(1).getText());
		}
		
		// A single preferences file and a single key, birDahaGostermeCheckbox, are read by all ten
		// tile handlers, so the flag is global across categories rather than per category.
		final SharedPreferences sharedPreferences = getSharedPreferences("options.xml", Activity.MODE_PRIVATE);
		
		// This handler sets the pattern that eight others repeat with a different Kategori string.
		// If the flag is set, the game starts at once; otherwise the tutorial dialog comes first
		// and decides whether the flag gets set.
		GenelKulturLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The flag is read at click time, not cached in onCreate, so ticking the box in
				// one category's dialog also skips the tutorial for every later click on any tile.
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "genelkultur");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					// Back and outside touches cannot close the dialog, so kapatButton is the only
					// exit and every exit from it starts the game.
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							// The next activity is started before the checkbox is read. The
							// preference write and the dismiss still run afterwards in this same
							// click, because startActivity returns immediately.
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "genelkultur");
							startActivity(intent);
			
							// An unticked box stores nothing, so the default false stays and the
							// tutorial appears again on the next click.
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                // commit writes to disk synchronously on the UI thread; its
				                // boolean result is ignored, so a failed write only means the
				                // tutorial shows again.
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		// Same flow as the first tile; only the Kategori value "tcog" differs, and it must match
		// what YarismaSayfasi expects.
		TurkiyeCografyasiLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "tcog");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "tcog");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		YerliSinemaLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "yersinema");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "yersinema");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		YakinTarihLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "yakin");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "yakin");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		GenelTarihLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "tarih");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "tarih");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		DunyaCografyasiLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "dcog");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "dcog");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		// Unlike the other tiles this one starts no activity directly. The info task decides,
		// after network work, whether a dialog or an error message appears.
		OdulluLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					// A new task object is built for every click because an AsyncTask instance can
					// be executed only once; the "" argument is never read by doInBackground.
					new OdulluInfoAsyncTask().execute("");
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							// execute runs onPreExecute synchronously on this thread, so the
							// progress dialog is already showing when the tutorial dialog is
							// dismissed below.
							new OdulluInfoAsyncTask().execute("");
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		MuzikLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "muzik");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "muzik");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		EdebiyatLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "edebiyat");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "edebiyat");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		SporLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (sharedPreferences.getBoolean("birDahaGostermeCheckbox", false) == true)
				{
					Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
	    			intent.putExtra("Kategori", "spor");
	    			startActivity(intent);
				}
				else
				{
					final Dialog dialog = new Dialog(KategoriSayfasi.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.tutorial_dialog);
					dialog.setTitle("Nas\u0131l Oynar\u0131m?");
					dialog.setCancelable(false);
					Button kapatButton = (Button) dialog.findViewById(R.id.kapatButton);
					kapatButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							Intent intent = new Intent(KategoriSayfasi.this, YarismaSayfasi.class);
							intent.putExtra("Kategori", "spor");
							startActivity(intent);
			
							CheckBox cb = (CheckBox) dialog.findViewById(R.id.birDahaGostermeCheckbox);  
							if (cb.isChecked() == true)
							{
								SharedPreferences.Editor editor = sharedPreferences.edit();
				                editor.putBoolean("birDahaGostermeCheckbox", true);
				                editor.commit();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		// The on-screen back button does the same as the system back key in onBackPressed; keep
		// the two in step when changing navigation.
		GeriButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// finish only schedules this activity's end, so the startActivity call below still
				// runs normally in the same click.
				finish();
				Intent intent = new Intent(KategoriSayfasi.this, BilgiYarismasiActivity.class);
				startActivity(intent);
			}
		});
		
		// The two ad handlers capture the same list as the labels, so index 0 here always pairs
		// with the text set on reklam1BtnLyt.
		reklam1BtnLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advertisement == null)
                	return;
                // The string is the standard view action. The platform chooses an app for the
                // parsed URI (for example a browser for an http address), and startActivity throws
                // ActivityNotFoundException if none can handle it.
                Intent openURLIntent = new Intent("android.intent.action.VIEW");
                openURLIntent.setData(Uri.parse(advertisement.get(0).getURL()));
                startActivity(openURLIntent);
            }
        });
		
		reklam2BtnLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisement == null)
                	return;
                // Opens the second entry, matching the label given to reklam2BtnLyt.
                Intent openURLIntent = new Intent("android.intent.action.VIEW");
                openURLIntent.setData(Uri.parse(advertisement.get(1).getURL()));
                startActivity(openURLIntent);
            }
        });
	}
	
	@Override
    public void onBackPressed() {
        finish();
		Intent intent = new Intent(KategoriSayfasi.this, BilgiYarismasiActivity.class);
		startActivity(intent);
    }
	
	/**
	 * Parses button.xml from the app's private files with a SAX reader and returns the list
	 * AdvertisementXMLHandler builds. Any failure yields null rather than an exception, and
	 * callers test for that null.
	 */
	ArrayList<Advertisement> parseButtonXML()
    {
        ArrayList<Advertisement> returnadvertisement = null;
        try {
        	SAXParserFactory spf = SAXParserFactory.newInstance();
             SAXParser sp = spf.newSAXParser();
             XMLReader xr = sp.getXMLReader();

             // openFileInput throws FileNotFoundException when the file is absent; the catch below
             // turns that into a null result.
             FileInputStream iStream = this.openFileInput("button.xml");

             AdvertisementXMLHandler myXMLHandler = new AdvertisementXMLHandler();
             xr.setContentHandler(myXMLHandler);

            /** Parsing the xml data here. */
             xr.parse(new InputSource(iStream));
             iStream.close();
             // The result is read from a static field of the handler class, not from the handler
             // instance, so it holds whatever that field contains once parsing ends.
             returnadvertisement = AdvertisementXMLHandler.advertisement;
        } catch (Exception e) {
        	// Every exception, including parser configuration and SAX errors, is only printed to
        	// standard output, and the method falls through to return null.
        	System.out.println("XML Pasing Excpetion = " + e);
        }
        return returnadvertisement;
    }
	
	/**
	 * Decides whether network work is worth trying. The probe is blocking, so it belongs off the
	 * main thread, and both callers are doInBackground methods. Returns true early for a connected
	 * mobile network; otherwise it needs an active network plus a successful connect to the
	 * server.
	 */
	boolean HasInternet()
	{
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Only the mobile network type is looked up here; on other network types, control falls
	    // through to the active-network check below.
	    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    boolean hasInternet = true;
	    
	    //a connected mobile network counts as internet without further checks
	    if (mobile != null && mobile.isConnected())
	    {
	    	return hasInternet;
	    }
	    
	    // isConnectedOrConnecting also accepts a network that is still coming up, which is why a
	    // real connection attempt follows before returning true.
	    if (netInfo != null && netInfo.isConnectedOrConnecting())
	    {
	    	//probe the server to make sure the connection actually works
	    	URL sourceUrl;
			try {
				sourceUrl = new URL("http://www.quizgame.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");		
				URLConnection connection = sourceUrl.openConnection();
				// connect only opens the connection and reads no response, so the read timeout
				// never comes into play and the HTTP status is never checked. Any reply within the
				// 5000 ms connect timeout counts as working internet.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.connect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Any failure of the probe reports no internet, so doInBackground returns false
				// and onPostExecute shows the connection message.
				hasInternet = false;
			} catch (IOException e) {
				e.printStackTrace();
				hasInternet = false;
			}
	    }
	    else
	    {
	    	// No active network at all, so the probe is skipped.
	    	hasInternet = false;
	    }
	    return hasInternet;
	}
	
	/**
	 * Shows a modal alert with one button that only closes it. It builds a dialog on this
	 * activity, so it has to run on the UI thread; both callers are onPostExecute methods.
	 */
	void NetworkConnectionRequired(String Text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Text)
		.setCancelable(false)
		.setNegativeButton("Tamam",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Second step of the Odullu flow: displays the text the info task downloaded, in the
	 * custom-themed info_dialog layout. Its confirm button is the only way out, since the dialog
	 * cannot be cancelled.
	 */
	void OdulluKategoriDialog(String info)
	{
    	final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info_dialog);
	    dialog.setTitle("Info");
	    dialog.setCancelable(false);
		TextView InfoText = (TextView) dialog.findViewById(R.id.InfoText);
		Button TamamButton = (Button) dialog.findViewById(R.id.TamamBtn);
		InfoText.setText(info);
		TamamButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Starting the task before cancel means its progress dialog is on screen before
				// this one goes away.
				new OdulluAsyncTask().execute("");
				dialog.cancel();
			}
		});
		dialog.show();
    }
	
	/**
	 * Asks the server with an empty POST whether the Odullu mode is open and returns true only for
	 * an exact body of "1". It does blocking network I/O on the calling thread and is called from
	 * OdulluAsyncTask.doInBackground.
	 */
	boolean IsOdulluEnabled()
	{
		boolean valid = false;
	    // Create a new HttpClient and Post Header
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://www.quizgame.example/oyunlar/bilgiyarismasi/odulkontrol.php");

	    try {
	        // Execute HTTP Post Request
	        HttpResponse response = httpclient.execute(httppost);
	        StringBuilder total = new StringBuilder();

	        // readLine drops line terminators, so lines are joined with nothing between them. A
	        // body of "1\n" becomes "1" and passes, while "1\n0" becomes "10" and fails.
	        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        String line;
	        while ((line = rd.readLine()) != null) {
	            total.append(line);
	        }
	        // equals is exact and case-sensitive, so surrounding spaces or any other text on the
	        // same line make the result false.
	        if(total.toString().equals("1"))
	        	valid = true;
	        
	    } catch (ClientProtocolException e) {
			// called from a background thread, so the toast has to go through the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(KategoriSayfasi.this, "Bir Hata Olu\u015ftu! Internet Ba\u011flant\u0131n\u0131z\u0131 Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
				}
			});
	    } catch (IOException e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(KategoriSayfasi.this, "Bir Hata Olu\u015ftu! Internet Ba\u011flant\u0131n\u0131z\u0131 Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
				}
			});
	    }
	    // After a request error the method still returns false, so the caller's connection message
	    // follows the toast posted above.
	    return valid;
	}
	
	/**
	 * Final step of the Odullu flow. It re-checks connectivity and the server's enable flag behind
	 * a progress dialog, then starts OdulluYarismaSayfasi or shows the connection message.
	 */
	class OdulluAsyncTask extends AsyncTask<String, Integer, Boolean>
	{
	    /**
	     * The progress dialog is built when the task object is constructed, which happens in a
	     * click handler on the UI thread with this activity as context.
	     */
	    ProgressDialog pDialog= new ProgressDialog(KategoriSayfasi.this);
	    
	    protected void onPreExecute (){
	    	super.onPreExecute();
	        pDialog.setMessage("Sorular Al\u0131n\u0131yor, L\u00fctfen Bekleyiniz...");
	        pDialog.setCancelable(false);
	        pDialog.show();
	    }

	    /**
	     * HasInternet runs first, so a device without a usable network never sends the POST. Two
	     * separate network exchanges take place when it does pass.
	     */
	    protected Boolean doInBackground(String... aurl) {
	    	if (!HasInternet())
	    	{
	    		return false;
	    	}
		    if(IsOdulluEnabled())
		    {
	            // The next screen is started from inside doInBackground, before onPostExecute
	            // dismisses the progress dialog.
	            Intent intent = new Intent(KategoriSayfasi.this, OdulluYarismaSayfasi.class);
    			intent.putExtra("Kategori", "odullu");
    			startActivity(intent);
    			return true;
	    	}
		    else
		    {
		    	return false;
		    }
	    }

	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result);
	    	pDialog.dismiss();
	    	// false covers three cases that share one message: no usable network, a server reply
	    	// other than "1", or a failed request.
	    	if(result == false)
	    	{
	    		NetworkConnectionRequired("\u00d6d\u00fcll\u00fc yar\u0131\u015fmaya girebilmeniz i\u00e7in internet ba\u011flant\u0131n\u0131z yok ya da yava\u015f. L\u00fctfen daha sonra deneyiniz.");
	    	}
	    }
	}
	
	/**
	 * First step of the Odullu flow. It downloads a text file behind a progress dialog and hands
	 * the text to OdulluKategoriDialog, or shows the connection message on any failure.
	 */
	class OdulluInfoAsyncTask extends AsyncTask<String, Integer, Boolean>
	{
		/**
		 * Starts empty and is filled in doInBackground; onPostExecute reads it after the
		 * background work has finished.
		 */
		String InfoTextString = "";
	    ProgressDialog pDialog= new ProgressDialog(KategoriSayfasi.this);

	    protected void onPreExecute (){
	    	super.onPreExecute();
	        pDialog.setMessage("L\u00fctfen Bekleyiniz...");
	        pDialog.setCancelable(false);
	        pDialog.show();
	    }

	    protected Boolean doInBackground(String... aurl) {
	    	if (!HasInternet())
	    	{
	    		return false;
	    	}

	    	try
			{
		    	// Both the probe connection and the stream below target the same address. Only
		    	// this connection gets the 5000 ms connect timeout; url.openStream opens a
		    	// separate connection with default timeouts.
		    	URL url = new URL("http://www.quizgame.example/oyunlar/bilgiyarismasi/odulinfo.txt");
	            URLConnection connection = url.openConnection();
	            connection.setConnectTimeout(5000);
	            connection.connect();
		
		    	InputStream input = new BufferedInputStream(url.openStream(), 8192);
		    	// Decodes the body as UTF-8 regardless of any charset the server declares.
		    	Reader reader = new InputStreamReader(input, "UTF-8");
		    	int c;
		        // read returns one UTF-16 unit from 0 to 65535, or -1 at the end. toChars on one
		        // unit yields that same single char, so "ab" is appended as "a" and then "b", and
		        // characters outside the BMP arrive as two surrogate units over two reads.
		        while((c = reader.read()) != -1){
		          char[] chars = Character.toChars(c);
		          InfoTextString += new StringBuilder().append(chars).toString();
		        }
		        reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
	    	return true;
	    }

	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result);
	    	pDialog.dismiss();
	    	// On success the dialog receives the whole downloaded text; an empty file still opens
	    	// it, with empty info text.
	    	if(result == false)
	    	{
	    		NetworkConnectionRequired("\u00d6d\u00fcll\u00fc yar\u0131\u015fmaya girebilmeniz i\u00e7in internet ba\u011flant\u0131n\u0131z yok ya da yava\u015f. L\u00fctfen daha sonra deneyiniz.");
	    	}
	    	else
	    	{
	    		OdulluKategoriDialog(InfoTextString);
	    	}
	    }
	}
}
