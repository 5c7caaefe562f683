/*
 * Screen where the player enters a user name and submits a score. onCreate reads the score and
 * category key from the launching Intent and fills the name from saved preferences. A button click
 * saves the name and checks connectivity. A worker thread then validates the name and POSTs
 * username, category label and score to the server. On success the response body goes to
 * SkorGonderildiSayfasi as "TopTen" and this activity finishes. Without a connection, an alert
 * dialog is shown instead.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SkorGonderSayfasi extends Activity   {
	Button YollaButton = null;
	EditText KullaniciAdiEditText = null;
	/**
	 * Score from the Intent extra "Puan", which defaults to 0 when absent.
	 */
	int Puan = 0;
	/**
	 * Raw category key, which ResolveKategori turns into the label that is sent.
	 */
	String KategoriSelected = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.skor_gonder_layout);
		// Views must be looked up first, because LoadPreferences writes into the EditText and
		// SetOnClickListeners attaches to the button.
		Initialization();
		LoadPreferences();
		SetOnClickListeners();
	}
	
	@Override
	public void onBackPressed(){
		
	}

	void Initialization() {
		YollaButton = (Button) findViewById(R.id.YollaBtnLyt);
		KullaniciAdiEditText = (EditText) findViewById(R.id.KullaniciAdiEditTextLyt);
		Puan = getIntent().getIntExtra("Puan", 0);
		KategoriSelected = getIntent().getStringExtra("Kategori");

	}

	void SetOnClickListeners() {
		YollaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is stored before any check, so even a blank or failed submission
				// overwrites the saved name.
				SavePreferences("name", KullaniciAdiEditText.getText()
						.toString());
				if (HasInternet()) {

					// The non-cancelable progress dialog blocks input until the worker thread
					// dismisses it.
					final ProgressDialog pDialog = ProgressDialog.show(
							SkorGonderSayfasi.this, "Skorunuz Gönderiliyor",
							"", true);
					pDialog.setCancelable(false);
					// Network I/O runs off the UI thread, because Android forbids network calls on
					// the main thread.
					Thread t = new Thread() {
						
						@Override
						public void run() {
							try {
								if (IsAllAreasFilled())
									SendScore();
								else
									// Toasts must be shown from the UI thread
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(SkorGonderSayfasi.this,
													"Lütfen bir kullanıcı adı giriniz!",
													Toast.LENGTH_SHORT).show();
										}
									});
							} catch (Exception e) {

								Log.e("tag", e.toString());
							}
							// dismiss sits outside the try, so the dialog closes on success, on a
							// blank name and after a caught exception alike.
							pDialog.dismiss();
						}
					};

					t.start();

				} else {
					CheckYourInternetConnection("Skor Göndermek İçin İnternet Bağlantısı Gerekiyor!");
				}
			}
		});
	}

	/**
	 * A connected mobile network counts as online with no probe. Otherwise an active network must
	 * also reach the server file within the timeouts. Any exception from the probe, or no active
	 * network, gives false.
	 */
	boolean HasInternet(){
		boolean networkConnected = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if(mobileInfo != null && mobileInfo.isConnected()){
			networkConnected = true;
		}else if(activeNetwork != null && activeNetwork.isConnectedOrConnecting())
		{

			URL url;

			try {

				// Probe the server to make sure the connection really works
				url = new URL("http://www.quizgame.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");
				URLConnection Connection = url.openConnection();
				// Connect and read each time out after 1000 ms, so a dead route fails in about a
				// second.
				Connection.setConnectTimeout(1000);
				Connection.setReadTimeout(1000);
				// connect only opens the connection and reads nothing, so success means the server
				// was reachable.
				Connection.connect();

			} catch (MalformedURLException e) {
				networkConnected = false;
				e.printStackTrace();
			} catch (IOException e) {
				networkConnected = false;
				e.printStackTrace();
			}
		}else
		{
			networkConnected = false;
		}

		return networkConnected;
	}

	/**
	 * Sends a UTF-8 form POST with "username", "kategori" (the resolved label) and "puan" (the
	 * score as a decimal string, e.g. 150 becomes "150"). It then hands the response text to the
	 * next screen. On a protocol or I/O error it shows a toast and stays on this screen.
	 */
	void SendScore() {
		String Kategori = ResolveKategori();
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://www.quizgame.example/oyunlar/bilgiyarismasi/puaneklev2.php");
		try {

			// 2 is only the initial capacity; three pairs are added and the list grows.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username",
					KullaniciAdiEditText.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("kategori", Kategori));
			nameValuePairs.add(new BasicNameValuePair("puan", Integer
					.toString(Puan)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse Response = httpclient.execute(httppost);

			StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(Response.getEntity().getContent()));
			String line;
			while ((line = rd.readLine()) != null) {
				// readLine drops line terminators, so the body "a\nb" is joined as "ab".
				total.append(line);
			}
			// finish only marks the activity to close, so its fields are still readable while the
			// next Intent is built.
			finish();
			Intent nextActivity = new Intent(SkorGonderSayfasi.this, SkorGonderildiSayfasi.class);
			nextActivity.putExtra("Username", KullaniciAdiEditText.getText().toString());
			nextActivity.putExtra("Kategori", Kategori);
			nextActivity.putExtra("Puan", Puan);
			nextActivity.putExtra("TopTen", total.toString());
			startActivity(nextActivity);
		} catch (ClientProtocolException e) {
			// This runs on the worker thread, so the toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							SkorGonderSayfasi.this,
							"Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (IOException e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							SkorGonderSayfasi.this,
							"Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Maps the category key to the label sent to the server, e.g. "dcog" gives "Dunya Cografyasi",
	 * and any unrecognized key gives "". It expects the "Kategori" extra to be present, since
	 * equals is called on it.
	 */
	String ResolveKategori() {
		return KategoriSelected.equals("genelkultur") ? "Genel Kultur"
				: KategoriSelected.equals("yabsinema") ? "Yabanci Sinema"
						: KategoriSelected.equals("yersinema") ? "Yerli Sinema"
								: KategoriSelected.equals("yakin") ? "Yakin Tarih"
										: KategoriSelected.equals("tarih") ? "Genel Tarih"
												: KategoriSelected
														.equals("dcog") ? "Dunya Cografyasi"
														: KategoriSelected
																.equals("tcog") ? "Turkiye Cografyasi"
																: KategoriSelected
																		.equals("muzik") ? "Muzik"
																		: KategoriSelected
																				.equals("edebiyat") ? "Edebiyat"
																				: KategoriSelected
																						.equals("spor") ? "Spor"
																						: KategoriSelected
																								.equals("odullu") ? "Odullu"
																								: "";
	}

	void CheckYourInternetConnection(String Text) {
		// The non-cancelable alert can be closed only with its single button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Text)
				.setCancelable(false)
				.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void LoadPreferences() {
		// Uses the same preferences file as SavePreferences, so the name saved under key "name"
		// comes back on the next visit.
		SharedPreferences prefs = getSharedPreferences("options.xml", Context.MODE_PRIVATE);
		KullaniciAdiEditText.setText(prefs.getString("name", ""));

	}

	private void SavePreferences(String key, String value) {
		SharedPreferences prefs = getSharedPreferences("options.xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * Rejects only "" and exactly one space; two spaces or any visible text passes.
	 */
	boolean IsAllAreasFilled() {

		if (KullaniciAdiEditText.getText().toString().equals(""))
			return false;
		else if (KullaniciAdiEditText.getText().toString().equals(" "))
			return false;

		return true;
	}
}
