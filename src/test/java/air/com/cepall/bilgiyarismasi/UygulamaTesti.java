/*
 * Shared base for the app's Robolectric tests. OyunSunucusu runs once per test class. Before each
 * test, the device shadows are reset and the screen is marked as on. The static helpers open the
 * launcher activity, complete the first-run settings, cut a stored file short, cut the network and
 * click views. Each helper that drives the UI ends with Cihaz.Bekle, so work the app posted to the
 * main looper, including AsyncTask results, has run before the test checks anything.
 */
package air.com.cepall.bilgiyarismasi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import cihaz.Cihaz;

import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sunucu.OyunSunucusu;

/** Starts the game-server stand-in for each test class and opens the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {
	@BeforeClass
	public static void SunucuyuBaslat() throws Exception {
		OyunSunucusu.Baslat();
	}

	@AfterClass
	public static void SunucuyuDurdur() {
		OyunSunucusu.Durdur();
	}

	@Before
	public void Hazirla() {
		// Must come before any activity is built, because it makes AsyncTasks run inline and gives
		// every sound a known media length.
		Cihaz.Hazirla();
		OyunSunucusu.Temizle();
		// The field is static and outlives a single test, so a test that broadcast SCREEN_OFF
		// would otherwise leave the next one starting with the screen off.
		ScreenReceiver.wasScreenOn = true;
	}

	static BilgiYarismasiActivity Ac() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() drives the activity through create, start and resume before it is returned.
		BilgiYarismasiActivity ekran = Robolectric.buildActivity(BilgiYarismasiActivity.class, intent).setup().get();
		Cihaz.Bekle();
		return ekran;
	}

	/** A first start: the content downloaded, then the settings screen it opens saved as given. */
	static void Kur(String isim, boolean resim, boolean muzik, boolean otoUpdate) throws Exception {
		Ac();
		// Expects the first start to ask for the settings screen next; Cihaz.Sonraki builds that
		// screen from the recorded intent.
		Activity ayarlar = Cihaz.Sonraki();
		((EditText) ayarlar.findViewById(R.id.KullaniciAdiEditTextLyt)).setText(isim);
		((ToggleButton) ayarlar.findViewById(R.id.ResimlerOptionBtnLyt)).setChecked(resim);
		((ToggleButton) ayarlar.findViewById(R.id.SeslerOptionBtnLyt)).setChecked(muzik);
		((ToggleButton) ayarlar.findViewById(R.id.OtoGuncelleOptionBtnLyt)).setChecked(otoUpdate);
		Tikla(ayarlar, R.id.GeriBtnLyt);
		// Clears what the setup left behind (started intents, dialogs, toasts) so a test's getNext
		// and getLatest checks see only its own.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		ShadowToast.reset();
	}

	/** A download that broke off: the file is there with only the start of its content. */
	static void YarimKalmis(String dosya) throws Exception {
		try (OutputStream cikti = RuntimeEnvironment.getApplication().openFileOutput(dosya, Context.MODE_PRIVATE)) {
			// The XML prolog and an unclosed element, so a parser of this file fails partway
			// through the document.
			cikti.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<a".getBytes("UTF-8"));
		}
	}

	static void InternetiKes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both getActiveNetworkInfo and getNetworkInfo(TYPE_MOBILE) then report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	static void Tikla(Activity ekran, int id) {
		ekran.findViewById(id).performClick();
		Cihaz.Bekle();
	}

	static void Tikla(View gorunum) {
		gorunum.performClick();
		Cihaz.Bekle();
	}
}
