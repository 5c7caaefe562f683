/*
 * Shows the end-of-game screen: the score from the launching Intent and the best score stored for
 * the category. That best is kept in the SharedPreferences file "options.xml" and updated whenever
 * this game's score beats it. onCreate looks up the views and reads the extras before the
 * listeners and the best-score display run. It also turns a category display name into its short
 * key, so all later calls see the short key. From here the player can send the score to a remote
 * endpoint on a worker thread, return to category selection, replay the same category through an
 * AsyncTask, or open a Facebook screen.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class OyunBittiSayfasi extends Activity {

	/**
	 * Score of the finished game, read from the "Puan" int extra; it is compared against and saved
	 * as the category best.
	 */
	int Puan = 0;
	/**
	 * Category as a short lowercase key such as "genelkultur" once Initialization has run; a
	 * display name from the Intent is converted, and any other value is kept as given.
	 */
	String KategoriSelected = null;

	ImageView SkorGonderButton = null;
	ImageView YeniKategoriButton = null;
	ImageView TekrarOynaButton = null;
	ImageView Facebook = null;

	TextView ToplamPuanText = null;
	TextView EnYuksekPuanText = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.oyun_bitti_layout);
		Initialization();
		SetOnClickListeners();
		EnYuksekSkorGoster();

	}

	@Override
	public void onBackPressed() {
		// Back opens the category screen without calling super, so this activity is not finished
		// and stays below it on the stack.
		Intent intent = new Intent(OyunBittiSayfasi.this, KategoriSayfasi.class);
		startActivity(intent);
	}

	void Initialization() {
		SkorGonderButton = (ImageView) findViewById(R.id.SkorGonderBtnLyt);
		YeniKategoriButton = (ImageView) findViewById(R.id.YeniKategoriBtnLyt);
		TekrarOynaButton = (ImageView) findViewById(R.id.TekrarOynaBtnLyt);

		Facebook = (ImageView) findViewById(R.id.FacebookBtnLyt);

		ToplamPuanText = (TextView) findViewById(R.id.ToplamPuanTextLyt);
		EnYuksekPuanText = (TextView) findViewById(R.id.EnYuksekPuanTextLyt);

		// If the "Puan" extra is absent, getInt falls back to 0.
		Puan = getIntent().getExtras().getInt("Puan");
		KategoriSelected = getIntent().getExtras().getString("Kategori");
		// Converts a display name like "Genel Kultur" to "genelkultur"; an unmatched value returns
		// "" and leaves KategoriSelected unchanged.
		if (!ResolveKategoriToLowercase().equals(""))
			KategoriSelected = ResolveKategoriToLowercase();

		// Only the string "0" hides the submit button; if the extra is missing, getString returns
		// null, equals throws, and the empty catch leaves the button visible.
		try {
			if (getIntent().getExtras().getString("SkorGonderKapat")
					.equals("0")) {
				SkorGonderButton.setVisibility(View.INVISIBLE);

			}
		} catch (Exception e) {
		}

		AdView adView = (AdView) this.findViewById(R.id.adView);
		MobclixMMABannerXLAdView banner_adview = (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview);

		com.adsdk.sdk.banner.AdView mobFoxView = (com.adsdk.sdk.banner.AdView) findViewById(R.id.mobFoxView);

		Random rand = new Random();
		int Min = 0;
		int Max = 1;
		// Max - Min + 1 = 2, so nextInt(2) yields 0 or 1 with equal odds: 0 shows the AdMob view,
		// 1 shows the MobFox view, and the Mobclix banner stays hidden in both.
		int adNumber = rand.nextInt(Max - Min + 1) + Min;

		switch (adNumber) {
		case 0:// admob
			adView.setVisibility(View.VISIBLE);
			banner_adview.setVisibility(View.INVISIBLE);
			mobFoxView.setVisibility(View.INVISIBLE);
			break;
		case 1:// mobfox
			adView.setVisibility(View.INVISIBLE);
			banner_adview.setVisibility(View.INVISIBLE);
			mobFoxView.setVisibility(View.VISIBLE);
			break;
		case 2:// mobclix
			adView.setVisibility(View.INVISIBLE);
			banner_adview.setVisibility(View.VISIBLE);
			mobFoxView.setVisibility(View.INVISIBLE);
			break;
		default:// admob
			adView.setVisibility(View.VISIBLE);
			banner_adview.setVisibility(View.INVISIBLE);
			mobFoxView.setVisibility(View.INVISIBLE);
			break;
		}

	}

	void SetOnClickListeners() {
		SkorGonderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored name of "0" (the default from GetKullaniciAdi), "" or " " means no
				// username yet, so the player is sent to SkorGonderSayfasi with the score and
				// category instead of submitting.
				if (GetKullaniciAdi().equals("0") || GetKullaniciAdi().equals("") || GetKullaniciAdi().equals(" ")) {
					Intent intent = new Intent(OyunBittiSayfasi.this,
							SkorGonderSayfasi.class);
					intent.putExtra("Puan", Puan);
					intent.putExtra("Kategori", KategoriSelected);
					startActivity(intent);
				} else {
					// The blocking dialog stays up until SendScore returns or throws; the catch
					// lets the dismiss still run after a failure.
					if (HasInternet()) {
						final ProgressDialog pDialog = ProgressDialog.show(
								OyunBittiSayfasi.this, "Skorunuz Gönderiliyor",
								"", true);
						pDialog.setCancelable(false);

						new Thread() {
							@Override
							public void run() {
								try {
									SendScore();
								} catch (Exception e) {
									Log.e("tag", e.toString());
								}
								pDialog.dismiss();
							}
						}.start();
					} else {
						CheckYourInternetConnection("Skor Göndermek İçin İnternet Bağlantısı Gerekiyor!");
					}
				}
			}
		});

		YeniKategoriButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OyunBittiSayfasi.this,
						KategoriSayfasi.class);
				startActivity(intent);
			}
		});

		TekrarOynaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Replay goes through PlayAgainAsyncTask, so the connection check for the prize
				// category runs off the UI thread behind a progress dialog.
				new PlayAgainAsyncTask().execute("");
			}
		});

		Facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OyunBittiSayfasi.this,
						FacebookSayfasi.class);
				intent.putExtra("Kategori", KategoriSelected);
				// Unlike the other screens, FacebookSayfasi receives Puan as a String;
				// EnYuksekPuanKaydetVeAl may also save the score as the new best here.
				intent.putExtra("Puan", Puan + "");
				intent.putExtra("EnYuksekPuan",
						EnYuksekPuanKaydetVeAl(KategoriSelected));
				startActivity(intent);
			}
		});
	}

	void EnYuksekSkorGoster() {
		// The call to EnYuksekPuanKaydetVeAl below also records a new best on first display, so
		// the stored best already includes this game's score.
		ToplamPuanText.setText("Toplam Puanınız: " + Puan);
		EnYuksekPuanText.setText("Kategori Rekorunuz: "
				+ EnYuksekPuanKaydetVeAl(KategoriSelected));
	}

	/**
	 * Returns the category best as a String, saving Puan first when there is no entry (read as
	 * "-1") or Puan is higher. Example: stored "40" with Puan 55 stores and returns "55"; stored
	 * "70" returns "70" unchanged. Repeat calls with the same Puan leave the stored value as is.
	 */
	String EnYuksekPuanKaydetVeAl(String Kategori) {
		SharedPreferences preferences = this.getSharedPreferences("options.xml",
				Context.MODE_PRIVATE);
		String EnYuksekPuan = preferences.getString(Kategori, "-1");
		int EnYuksekPuanInt;
		if (!EnYuksekPuan.equals("-1")) {
			EnYuksekPuanInt = Integer.parseInt(EnYuksekPuan);
			if (EnYuksekPuanInt < Puan) {
				EnYuksekPuanKaydet(Kategori, "" + Puan);
				EnYuksekPuan = Puan + "";
			}
		} else {
			EnYuksekPuanKaydet(Kategori, "" + Puan);
			EnYuksekPuan = Puan + "";
		}
		return EnYuksekPuan;
	}

	void EnYuksekPuanKaydet(String Kategori, String Puan) {
		SharedPreferences preferences = this.getSharedPreferences("options.xml",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Kategori, Puan);
		// commit writes synchronously, so a later read through the same preferences sees the new
		// best.
		editor.commit();
	}

	void CheckYourInternetConnection(String Text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Text).setCancelable(false)
				.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	String GetKullaniciAdi() {
		SharedPreferences preferences = this.getSharedPreferences("options.xml",
				Context.MODE_PRIVATE);
		// The default "0" stands for no saved username; the submit click treats it like an empty
		// name.
		return preferences.getString("name", "0");
	}

	/**
	 * A connected mobile network returns true without a probe. Otherwise an active network that is
	 * connected or connecting is confirmed by opening a connection to the game server with
	 * one-second connect and read timeouts. Any IOException, including a timeout, returns false,
	 * and no active network also returns false.
	 */
	boolean HasInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.isConnected()) {
			return true;
		} else {
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				try {
					URL sourceUrl = new URL(
							"http://www.games-server.example/oyunlar/bilgiyarismasi/questionversionsandroid.xml");
					URLConnection Connection = sourceUrl.openConnection();
					Connection.setConnectTimeout(1000);
					Connection.setReadTimeout(1000);
					Connection.connect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
	}

	void SendScore() {
		// The server receives the display name, e.g. "Genel Kultur"; an unknown key sends an empty
		// string.
		String Kategori = ResolveKategoriToUppercase();
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://www.games-server.example/oyunlar/bilgiyarismasi/puaneklev2.php");
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs
					.add(new BasicNameValuePair("username", GetKullaniciAdi()));
			nameValuePairs.add(new BasicNameValuePair("kategori", Kategori));
			nameValuePairs.add(new BasicNameValuePair("puan", Integer
					.toString(Puan)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			// Execute HTTP Post Request
			HttpResponse Response = httpclient.execute(httppost);

			// Response lines are joined without separators, so a body with the lines "a" and "b"
			// becomes "ab" in the TopTen extra passed to SkorGonderildiSayfasi.
			StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					Response.getEntity().getContent()));
			String line;
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
			rd.close();

			Intent intent = new Intent(OyunBittiSayfasi.this,
					SkorGonderildiSayfasi.class);
			intent.putExtra("Username", GetKullaniciAdi());
			intent.putExtra("Kategori", Kategori);
			intent.putExtra("Puan", Puan);
			intent.putExtra("TopTen", total.toString());
			startActivity(intent);

		} catch (ClientProtocolException e) {
			// SendScore runs on a worker thread, so the toast goes through the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(OyunBittiSayfasi.this,
							"Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (IOException e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(OyunBittiSayfasi.this,
							"Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Maps a short key to the display name that the server and result screen receive; returns ""
	 * for any key not listed.
	 */
	String ResolveKategoriToUppercase() {
		return (KategoriSelected.equals("genelkultur")) ? "Genel Kultur"
				: (KategoriSelected.equals("yabsinema")) ? "Yabanci Sinema"
						: (KategoriSelected.equals("yersinema")) ? "Yerli Sinema"
								: (KategoriSelected.equals("yakin")) ? "Yakin Tarih"
										: (KategoriSelected.equals("tarih")) ? "Genel Tarih"
												: (KategoriSelected
														.equals("dcog")) ? "Dunya Cografyasi"
														: (KategoriSelected
																.equals("tcog")) ? "Turkiye Cografyasi"
																: (KategoriSelected
																		.equals("muzik")) ? "Muzik"
																		: (KategoriSelected
																				.equals("edebiyat")) ? "Edebiyat"
																				: (KategoriSelected
																						.equals("spor")) ? "Spor"
																						: (KategoriSelected
																								.equals("odullu")) ? "Odullu"
																								: "";
	}

	/**
	 * Inverse of ResolveKategoriToUppercase for the same eleven categories; returns "" when
	 * KategoriSelected is already a short key or is unknown.
	 */
	String ResolveKategoriToLowercase() {
		return (KategoriSelected.equals("Genel Kultur")) ? "genelkultur"
				: (KategoriSelected.equals("Yabanci Sinema")) ? "yabsinema"
						: (KategoriSelected.equals("Yerli Sinema")) ? "yersinema"
								: (KategoriSelected.equals("Yakin Tarih")) ? "yakin"
										: (KategoriSelected.equals("Genel Tarih")) ? "tarih"
												: (KategoriSelected
														.equals("Dunya Cografyasi")) ? "dcog"
														: (KategoriSelected
																.equals("Turkiye Cografyasi")) ? "tcog"
																: (KategoriSelected
																		.equals("Muzik")) ? "muzik"
																		: (KategoriSelected
																				.equals("Edebiyat")) ? "edebiyat"
																				: (KategoriSelected
																						.equals("Spor")) ? "spor"
																						: (KategoriSelected
																								.equals("Odullu")) ? "odullu"
																								: "";
	}

	/**
	 * Restarts the game for the same category: onPreExecute shows a non-cancelable dialog,
	 * doInBackground picks and starts the screen, and onPostExecute closes the dialog and shows an
	 * alert when the result is false.
	 */
	class PlayAgainAsyncTask extends AsyncTask<String, Integer, Boolean> {
		ProgressDialog pDialog;

		public PlayAgainAsyncTask() {
			pDialog = new ProgressDialog(OyunBittiSayfasi.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Lütfen Bekleyiniz...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				Intent intent;
				// The prize category needs a working connection; without one the task returns
				// false and no activity starts. Other categories open YarismaSayfasi with no
				// check.
				if (ResolveKategoriToLowercase().equals("odullu") || KategoriSelected.equals("odullu")) {
					if (HasInternet()) {
						intent = new Intent(OyunBittiSayfasi.this,
								OdulluYarismaSayfasi.class);
					} else {
						return false;
					}
				} else {
					intent = new Intent(OyunBittiSayfasi.this,
							YarismaSayfasi.class);
				}

				// After Initialization, KategoriSelected is normally already a short key, so this
				// takes the first branch and passes it on as is.
				if (ResolveKategoriToLowercase().equals("")) {
					intent.putExtra("Kategori", KategoriSelected);
				} else {
					intent.putExtra("Kategori", ResolveKategoriToLowercase());
				}

				startActivity(intent);
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// False comes from a failed connection check or from any exception; both show the same
			// prize-game network alert.
			if (!result) {
				NetworkConnectionRequired("Ödüllü yarışmayı tekrar oynayabilmek için internet bağlantınız yok ya da yavaş. Lütfen daha sonra deneyiniz.");
			}

		}

	}

	/**
	 * Same non-cancelable single-button alert as CheckYourInternetConnection, used when replay
	 * fails.
	 */
	void NetworkConnectionRequired(String Text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Text).setCancelable(false)
				.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
