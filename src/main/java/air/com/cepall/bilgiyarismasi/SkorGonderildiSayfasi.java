/*
 * Shows the daily and weekly leaderboards after a score has been submitted, and can collect a
 * prize winner's name and phone number. onCreate sets up a full-screen window, and Initialization
 * reads the category, score, top-ten id and username from the launching intent. It then POSTs
 * category and username to two endpoints, parses each XML reply with ScorersXMLHandler and binds
 * the two scorer lists to their list views through ScorersArrayAdapter. For the "Odullu" category
 * with a top-ten id other than "0", a dialog prefilled from shared preferences posts the name and
 * number. The close button and Back both return to OyunBittiSayfasi with the category and score.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SkorGonderildiSayfasi extends Activity
{
	String Username = null;
	String KategoriSelected = null;
	/**
	 * Top-ten id from the "TopTen" extra; any value other than "0" in the "Odullu" category opens
	 * the name/phone dialog, and the value is posted as "id".
	 */
	String TopTenID = null;
	ListView HaftalikListView = null;
	ListView GunlukListView = null;
	Button KapatButton = null;
	ImageView FlagButton = null;
	LinearLayout ListViewRow = null;
	TextView NameText = null;
	TextView PuanText = null;
	TextView HaftalikBaslikText = null;
	TextView GunlukBaslikText = null;
	/**
	 * Both lists stay null unless both downloads and both parses succeed, in which case
	 * SetListViewDatas is never called.
	 */
	ArrayList<Scorer> ScorersDaily = null;
	ArrayList<Scorer> ScorersWeekly = null;
	/**
	 * Isim and Numara belong to the prize dialog and stay null until IsimVeTelefonNumarasiDialog
	 * assigns them; the validation, load and save methods read them.
	 */
	EditText Isim = null;
	EditText Numara = null;
	/**
	 * Score received from the previous screen and handed back unchanged when returning to
	 * OyunBittiSayfasi.
	 */
	int	Puan = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, so these calls precede
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.skor_gonderildi_sayfasi);
        // Initialization must run first because SetOnClickListeners attaches to the buttons it
        // looks up.
        Initialization();
        SetOnClickListeners();
    }
	
	@Override
	public void onBackPressed() 
	{
		// Back does the same as the close button: it ends this screen and opens OyunBittiSayfasi
		// with "SkorGonderKapat" "0", the category and the score.
		finish();
		Intent intent = new Intent(SkorGonderildiSayfasi.this, OyunBittiSayfasi.class);
		intent.putExtra("SkorGonderKapat", "0");
		intent.putExtra("Kategori", KategoriSelected);
		intent.putExtra("Puan", Puan);
		startActivity(intent);
	}
	
	void Initialization()
	{
		HaftalikListView = (ListView) findViewById(R.id.HaftalikListView);
		GunlukListView = (ListView) findViewById(R.id.GunlukListView);
		KapatButton = (Button) findViewById(R.id.KapatBtnLyt);
		FlagButton = (ImageView) findViewById(R.id.FlagBtnLyt);
		ListViewRow = (LinearLayout) findViewById(R.id.ListViewRow);
		NameText = (TextView) findViewById(R.id.NameTextViewLyt);
		PuanText = (TextView) findViewById(R.id.PuanTextViewLyt);
		HaftalikBaslikText = (TextView) findViewById(R.id.HaftalikTextView);
		GunlukBaslikText = (TextView) findViewById(R.id.GunlukTextView);
		KategoriSelected = getIntent().getStringExtra("Kategori");
		// Bundle.getInt returns 0 when the "Puan" key is absent.
		Puan = getIntent().getExtras().getInt("Puan");
		TopTenID = getIntent().getStringExtra("TopTen");
		Username = getIntent().getStringExtra("Username");
		// Both requests complete here inside onCreate, so the toast below appears only after they
		// return, whether or not they succeeded.
		ReadXMLsDailyAndWeekly();
		Toast.makeText(SkorGonderildiSayfasi.this, "Skorunuz Gönderildi!", Toast.LENGTH_SHORT).show();
		// Because && short-circuits, TopTenID is only checked for the "Odullu" category. For
		// example, "Odullu" with "17" opens the dialog, and "Odullu" with "0" does not.
		if(KategoriSelected.equals("Odullu") && !TopTenID.equals("0"))
		{
			IsimVeTelefonNumarasiDialog();
		}
	}
	
	void SetOnClickListeners()
	{
		KapatButton.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
				Intent intent = new Intent(SkorGonderildiSayfasi.this, OyunBittiSayfasi.class);
				intent.putExtra("SkorGonderKapat", "0");
				intent.putExtra("Kategori", KategoriSelected);
				intent.putExtra("Puan", Puan);
				startActivity(intent);
			}
		});
		FlagButton.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{
				FlagBildir();
			}
		});
	}
	
	
	
	void ReadXMLsDailyAndWeekly()
	{
		// The second request is sent even if the first fails; each call returns null on a network
		// error after showing its own toast.
		String DailyXML = GetXMLOverCepallByRequest("http://www.quizhost.example/oyunlar/bilgiyarismasi/scorersDailyv2_1.php");
		String WeeklyXML = GetXMLOverCepallByRequest("http://www.quizhost.example/oyunlar/bilgiyarismasi/scorersWeeklyv2_1.php");
		
		// Either reply missing leaves both lists unbound, so the screen shows only the headers
		// from the layout.
		if(DailyXML != null && WeeklyXML != null)
		{
			XMLReader xr;
			try
			{	
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				xr = sp.getXMLReader();
			 	InputSource IS = new InputSource();
	            IS.setCharacterStream(new StringReader(DailyXML));
	            ScorersXMLHandler myXMLHandler = new ScorersXMLHandler();
	            xr.setContentHandler(myXMLHandler);
	            xr.parse(IS);            
			}
			catch(Exception e)
			{
				System.out.println("XML Pasing Excpetion = " + e);
				// A failed daily parse returns before the weekly XML is parsed, so neither list is
				// shown.
				return;
			}
			// The handler exposes its result through a static field, so the daily list is taken
			// right after its own parse, before the weekly parse runs.
			ScorersDaily = ScorersXMLHandler.scorers;
			
			try
			{
				xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();	
			 	InputSource IS = new InputSource();
	            IS.setCharacterStream(new StringReader(WeeklyXML));
	            ScorersXMLHandler myXMLHandler = new ScorersXMLHandler();
	            xr.setContentHandler(myXMLHandler);
	            xr.parse(IS);            
			}
			catch(Exception e)
			{
				System.out.println("XML Pasing Excpetion = " + e);
				return;
			}
			ScorersWeekly = ScorersXMLHandler.scorers;

			SetListViewDatas();
		}
	}
	
	/**
	 * POSTs the form fields "kategori" and "username" as UTF-8 and returns the whole response
	 * body, whatever the HTTP status. On a protocol or I/O error it shows a toast and returns
	 * null.
	 */
	String GetXMLOverCepallByRequest(String URL)
	{	
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost(URL);
	    try
	    {
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("kategori", KategoriSelected));
		    nameValuePairs.add(new BasicNameValuePair("username", Username));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));     
		    HttpResponse Response = httpclient.execute(httppost);   
		    StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(Response.getEntity().getContent()));
			String line;
			// readLine drops line terminators, so lines are joined with no separator; for example,
			// "<a>" then "<b>" becomes "<a><b>".
			while((line = rd.readLine()) != null)
			{
				total.append(line);
			}
			return total.toString();
	    }
	    catch (ClientProtocolException e)
	    {
	    	Toast.makeText(SkorGonderildiSayfasi.this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    }
	    catch (IOException e)
	    {
	    	Toast.makeText(SkorGonderildiSayfasi.this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    }
	    return null;
	}
	
	void SetListViewDatas()
	{
	    // Headers combine the category with the period, e.g. "Odullu - Haftalık".
	    HaftalikBaslikText.setText(KategoriSelected + " - " + "Haftalık");
	    GunlukBaslikText.setText(KategoriSelected + " - " + "Günlük");
	    ScorersArrayAdapter adapterDaily = new ScorersArrayAdapter(this, ScorersDaily);
		GunlukListView.setAdapter(adapterDaily);
		ScorersArrayAdapter adapterWeekly = new ScorersArrayAdapter(this, ScorersWeekly);
		HaftalikListView.setAdapter(adapterWeekly);
	}
	
	/**
	 * Asks for confirmation in a dialog that Back cannot dismiss. "Evet" posts the same category
	 * and username fields to the flag endpoint, discards the reply and shows the reported toast;
	 * "Hayır" only closes.
	 */
	void FlagBildir()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Kullanıcı adının kötüye kullanıldığını tespit ettiniz. Kötüye kullanım bildirmek istediğinize emin misiniz?")
		       .setCancelable(false)
		       .setPositiveButton("Evet", new DialogInterface.OnClickListener()
		    	{
		           public void onClick(DialogInterface dialog, int id)
		           {
		        	   GetXMLOverCepallByRequest("http://www.quizhost.example/oyunlar/bilgiyarismasi/flag.php");
		                dialog.cancel();
		                Toast.makeText(SkorGonderildiSayfasi.this, "Kötüye Kullanım Bildirildi!", Toast.LENGTH_SHORT).show(); 
		           }
		    	})
		       .setNegativeButton("Hayır", new DialogInterface.OnClickListener()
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
	 * Builds a titleless dialog that Back cannot dismiss, so only İptal or a successful send
	 * closes it.
	 */
	void IsimVeTelefonNumarasiDialog()
	{
		final Dialog dialog = new Dialog(SkorGonderildiSayfasi.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.isim_telefon_dialog);
		dialog.setTitle("");
		dialog.setCancelable(false);
		Isim = (EditText) dialog.findViewById(R.id.IsimEditText);
		Numara = (EditText) dialog.findViewById(R.id.NumaraEditText);
		// Must run after Isim and Numara are assigned, since it writes the saved values into them.
		LoadIsimVeTelefonPreferences();
		Button IptalButton = (Button) dialog.findViewById(R.id.IptalBtn);
		IptalButton.setOnClickListener(new OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	dialog.cancel();
		    }
		});
		Button TamamButton = (Button) dialog.findViewById(R.id.TamamBtn);
		TamamButton.setOnClickListener(new OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	if(!IsAllAreasFilled())
		    	{
		    		Toast.makeText(SkorGonderildiSayfasi.this, "Lütfen tüm alanları doldurunuz!", Toast.LENGTH_SHORT).show();
		    	}
		    	else
		    	{
		    		// If the post fails, the dialog stays open so the user can retry; the error
		    		// toast has already been shown by the send method.
		    		if(AddUserIsimVeTelefonToCepallDatabase())
		    		{
		    			// The values are saved only after a successful send, so the next prize
		    			// dialog is prefilled with them.
		    			SaveIsimVeTelefonPreferences();
		    			dialog.cancel();
		    			Toast.makeText(SkorGonderildiSayfasi.this, "Kaydınız Gerçekleşmiştir!", Toast.LENGTH_SHORT).show();
		    		}
			    }
		    }
		});
		dialog.show();
	}
	
	boolean IsAllAreasFilled()
	{
		// Rejects an empty field or one holding exactly one space; two or more spaces pass the
		// check.
		if(!Isim.getText().toString().equals("")  && !Isim.getText().toString().equals(" ") && !Numara.getText().toString().equals("") && !Numara.getText().toString().equals(" "))
			return true;
		else
			return false;
	}
	
	void SaveIsimVeTelefonPreferences()
	{
		// Save and load share the "options.xml" preferences file and the keys "Top10Isim" and
		// "Top10Numara".
		SharedPreferences sharedPreferences = getSharedPreferences( "options.xml", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Top10Isim", Isim.getText().toString());
        editor.putString("Top10Numara", Numara.getText().toString());
        editor.commit();
	}
	
	void LoadIsimVeTelefonPreferences()
	{
		SharedPreferences sharedPreferences = getSharedPreferences( "options.xml", android.content.Context.MODE_PRIVATE);
		Isim.setText(sharedPreferences.getString("Top10Isim", ""));
		Numara.setText(sharedPreferences.getString("Top10Numara", ""));
	}
	
	/**
	 * POSTs the top-ten id, name and phone number as UTF-8 form fields. It reports success as soon
	 * as execute returns without an exception; the response status and body are not read.
	 */
	boolean AddUserIsimVeTelefonToCepallDatabase()
	{
		boolean success = false;
		HttpClient httpclient = new DefaultHttpClient();
		 HttpPost httppost = new HttpPost("http://www.quizhost.example/oyunlar/bilgiyarismasi/odulbilgi.php");
	    try
	    {
	    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    	nameValuePairs.add(new BasicNameValuePair("id", TopTenID));
		    nameValuePairs.add(new BasicNameValuePair("name", Isim.getText().toString()));
		    nameValuePairs.add(new BasicNameValuePair("tel", Numara.getText().toString()));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httpclient.execute(httppost);
			success = true;
	    } 
	    catch (ClientProtocolException e) 
	    {
	    	 Toast.makeText(SkorGonderildiSayfasi.this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    } 
	    catch (IOException e) 
	    {
	    	Toast.makeText(SkorGonderildiSayfasi.this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    }
		return success;
	}
	
	/**
	 * Row adapter for both leaderboards; getView inflates its own row layout, and the id passed to
	 * super is not used for rows by this code.
	 */
	class ScorersArrayAdapter extends ArrayAdapter<Scorer>
	{
		Activity context;
		List<Scorer> list;

		public ScorersArrayAdapter(Activity context, List<Scorer> items)
		{
			super(context, R.layout.skor_gonderildi_sayfasi, items);
			this.context = context;
			this.list = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final Scorer scorer;
			View rowView = convertView;
			scorer = list.get(position);
			// A recycled row is reused as is; a new one is inflated only when no view is supplied.
			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int layout = R.layout.skor_gonderildi_sayfasi_row;
				rowView = inflater.inflate(layout, null);
			}		
			TextView SiraTextViewLyt = (TextView) rowView.findViewById(R.id.SiraTextViewLyt);
			SiraTextViewLyt.setText(scorer.getScorerOrder());
			TextView NameTextViewLyt = (TextView) rowView.findViewById(R.id.NameTextViewLyt);
			NameTextViewLyt.setText(scorer.getScorerName());
			TextView PuanTextViewLyt = (TextView) rowView.findViewById(R.id.PuanTextViewLyt);
			PuanTextViewLyt.setText(scorer.getScorerPuan());
			// The user's own entry, marked "1", gets a half-transparent yellow background (alpha
			// 125). Every other row gets alpha 0, which clears a highlight left over on a recycled
			// row.
			if(scorer.getScorerUserScore().equals("1"))
			{
				rowView.setBackgroundColor(Color.argb(125, 255, 255, 0));
			}
			else
			{
				rowView.setBackgroundColor(Color.argb(0, 255, 255, 0));
			}
			return rowView;
		}
	}
}
