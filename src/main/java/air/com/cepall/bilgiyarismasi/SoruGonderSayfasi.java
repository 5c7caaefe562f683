/*
 * Lets the player submit a new quiz question with four answer options, the correct option and a
 * category. The two spinners are filled from string-array resources. Gönder requires all five text
 * fields to be non-empty and then POSTs them with the lowercased spinner selections. A status
 * other than 200 is handled like a network error. On success a toast confirms and the text fields
 * are cleared, while the spinners keep their selections. Back and Geri both just finish the
 * screen.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SoruGonderSayfasi extends Activity
{
	Button GonderButton = null;
	Button GeriButton = null;
	Spinner DogruCevapSpinner = null;
	Spinner KategoriSpinner = null;
	EditText SoruEditText = null;
	EditText ASikki = null;
	EditText BSikki = null;
	EditText CSikki = null;
	EditText DSikki = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.soru_gonder_layout);
        Initialization();
        SetOnclickListners();
    }
	
    @Override
	public void onBackPressed() 
	{
		// Unlike the score screen, Back simply closes this screen without starting another one.
		finish();
	}
    
	void Initialization()
	{
		GonderButton = (Button) findViewById(R.id.GonderBtnLyt);
		GeriButton = (Button) findViewById(R.id.GeriBtnLyt);
		DogruCevapSpinner = (Spinner) findViewById(R.id.DogruSikSpinnerLyt);
		KategoriSpinner = (Spinner) findViewById(R.id.KategoriSpinnerLyt);
		SoruEditText = (EditText) findViewById(R.id.SoruEditTextLyt);
		ASikki = (EditText) findViewById(R.id.ASikkiEditTextLyt);
		BSikki = (EditText) findViewById(R.id.BSikkiEditTextLyt);
		CSikki = (EditText) findViewById(R.id.CSikkiEditTextLyt);
		DSikki = (EditText) findViewById(R.id.DSikkiEditTextLyt);
		// The choices for both spinners come from the array resources, shown with the platform's
		// standard item and dropdown layouts.
		ArrayAdapter<CharSequence> DogruCevapAdapter = ArrayAdapter.createFromResource(
				this, R.array.DogruSikSpinnerArray, android.R.layout.simple_spinner_item);
		DogruCevapAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		DogruCevapSpinner.setAdapter(DogruCevapAdapter);
		ArrayAdapter<CharSequence> KategoriAdapter = ArrayAdapter.createFromResource(
				this, R.array.KategoriSpinnerArray, android.R.layout.simple_spinner_item);
		KategoriAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		KategoriSpinner.setAdapter(KategoriAdapter);
	}
	
	void SetOnclickListners()
	{
		GonderButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GonderButtonClicked();
			}
		});
		GeriButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	void GonderButtonClicked()
	{
		if(ControlAllAreasFilled())
		{
			SendSoru();
		}
		else
		{
			Toast.makeText(SoruGonderSayfasi.this, "Lütfen Tüm Alanları Doldurunuz!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns true only when the question and all four options are non-empty; text made only of
	 * spaces counts as filled.
	 */
	boolean ControlAllAreasFilled()
	{
		if(!SoruEditText.getText().toString().equals(""))
			if(!ASikki.getText().toString().equals(""))
				if(!BSikki.getText().toString().equals(""))
					if(!CSikki.getText().toString().equals(""))
						if(!DSikki.getText().toString().equals(""))
							return true;
		return false;
	}
	
	void SendSoru()
	{
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://www.quizhost.example/oyunlar/bilgiyarismasi/userquestion.php");
		try
		{	 
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("q", SoruEditText.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("a", ASikki.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("b", BSikki.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("c", CSikki.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("d", DSikki.getText().toString()));
			// Spinner labels are sent in lowercase, so a selection of "A" is posted as "a".
			nameValuePairs.add(new BasicNameValuePair("answers", DogruCevapSpinner.getSelectedItem().toString().toLowerCase()));
			nameValuePairs.add(new BasicNameValuePair("cat", KategoriSpinner.getSelectedItem().toString().toLowerCase()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Throwing IOException for any non-200 status sends that case through the same error
			// toast as a network failure, and skips the success toast and clearing.
			if(httpclient.execute(httppost).getStatusLine().getStatusCode() != 200)
				throw new IOException();
			Toast.makeText(SoruGonderSayfasi.this, "Sorunuz Gönderildi!", Toast.LENGTH_SHORT).show();
			// Fields are cleared only after a successful send, so a failed attempt keeps the typed
			// text for another try.
			ClearAllAreas();
	    }
	    catch (ClientProtocolException e) 
	    {
	    	Toast.makeText(SoruGonderSayfasi.this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    }
	    catch (IOException e)
	    {
	    	Toast.makeText(SoruGonderSayfasi.this, "Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Only the five text fields are reset; the spinners keep their current choices.
	 */
	void ClearAllAreas()
	{
		SoruEditText.setText("");
		ASikki.setText("");
		BSikki.setText("");
		CSikki.setText("");
		DSikki.setText("");
	}
}
