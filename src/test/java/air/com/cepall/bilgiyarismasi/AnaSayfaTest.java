/*
 * Robolectric tests of the main screen: the first start downloads every content file and opens
 * settings, stale data is either fetched again or warned about, and the update, share, info, exit,
 * settings and question-sending buttons each reach their screen, dialog or toast. Each test
 * prepares state with the inherited helpers, opens the main activity with Ac, and checks files in
 * the app's files directory, options.xml preferences, requests recorded by OyunSunucusu, dialogs
 * and toasts. Dosya and Ayarlar point at the same storage the app uses, so tests can read or alter
 * its downloads and saved options directly.
 */
package air.com.cepall.bilgiyarismasi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cihaz.Cihaz;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sunucu.OyunSunucusu;

/** The first start, the version check, and the main menu's buttons. */
public class AnaSayfaTest extends UygulamaTesti {
	/**
	 * Each name here is compared by length with the server's copy under OyunSunucusu.VERI after
	 * the first start, so a newly downloaded file is only covered once it is listed.
	 */
	static final String[] ICERIK = {"dcog.xml", "dcogcevap.xml", "edebiyat.xml", "edebiyatcevap.xml", "genelkultur.xml",
			"genelkulturcevap.xml", "images.xml", "muzik.xml", "muzikcevap.xml", "reklamandroid.xml", "spor.xml", "sporcevap.xml",
			"tarih.xml", "tarihcevap.xml", "tcog.xml", "tcogcevap.xml", "yabsinema.xml", "yabsinemacevap.xml", "yakin.xml",
			"yakincevap.xml", "yersinema.xml", "yersinemacevap.xml", "cepallinfo.txt", "addsandroid.xml",
			"questionversionsandroid.xml", "button.xml"};

	static File Dosya(String ad) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), ad);
	}

	static SharedPreferences Ayarlar() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("options.xml", Context.MODE_PRIVATE);
	}

	/** Makes the downloaded versions file say that the sport questions are old. */
	static void SporEskisin() throws Exception {
		// The rewrite depends on the file holding exactly <spor ver="1"/>; if it does not, replace
		// changes nothing and the stale-data tests would see current data.
		String eski = new String(Files.readAllBytes(Dosya("questionversionsandroid.xml").toPath()), "UTF-8");
		Files.write(Dosya("questionversionsandroid.xml").toPath(), eski.replace("<spor ver=\"1\"/>", "<spor ver=\"0\"/>").getBytes("UTF-8"));
	}

	@Test
	public void IlkAcilisIcerigiIndirirVeAyarlaraGider() throws Exception {
		// No Kur call comes first, so this is a first start and the earliest shown dialog has to
		// be the updating message.
		BilgiYarismasiActivity ana = Ac();

		assertEquals("Güncelleniyor..", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage());
		// Only sizes are compared: a missing or cut-off download fails, but different content of
		// the same length would pass.
		for (String ad : ICERIK)
			assertEquals(ad, Files.readAllBytes(new File(OyunSunucusu.VERI, ad).toPath()).length, Dosya(ad).length());
		// The serial number only has to be present, while the Android version must equal the
		// RELEASE value of the build Robolectric runs.
		Map<String, String> istatistik = OyunSunucusu.Gelen("adduserstats.php").get(0);
		assertNotNull(istatistik.get("SerialNumber"));
		assertEquals(android.os.Build.VERSION.RELEASE, istatistik.get("AndroidVersion"));

		// After the download the app opens the settings page by itself and shows the data-usage
		// warning there.
		Activity ayarlar = Cihaz.Sonraki();
		assertTrue(ayarlar instanceof AyarlarSayfasi);
		assertEquals("Resimler ve Oto-Güncelle İnternet Kullanımına Sebep Olur!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("Başla", ((TextView) ana.findViewById(R.id.BaslaBtnLyt)).getText());
	}

	@Test
	public void IlkAcilisInternetsizUyarir() {
		// With the connection cut before the first start, the first-install warning appears and no
		// content file is written.
		InternetiKes();
		Ac();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("İlk Kurulum Esnasında"));
		assertFalse(Dosya("spor.xml").exists());
	}

	@Test
	public void EskiVeriOtoGuncellemeAcikkenYenidenIndirilir() throws Exception {
		// This test and the next differ only in Kur's last argument, which turns the outcome from
		// a progress dialog with a fresh versions file into a toast with no dialog.
		Kur("Ali", true, false, true);
		SporEskisin();
		Ac();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The versions file is back at version 1 only if it was downloaded again, since
		// SporEskisin had lowered it to 0.
		assertTrue(new String(Files.readAllBytes(Dosya("questionversionsandroid.xml").toPath()), "UTF-8").contains("<spor ver=\"1\"/>"));
	}

	@Test
	public void EskiVeriOtoGuncellemeKapaliykenUyarilir() throws Exception {
		Kur("Ali", true, false, false);
		SporEskisin();
		Ac();
		assertEquals("Verileriniz Eski! Lütfen Güncelleme Yapınız..", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void UygulamaSurumuFarkliysaGuncellemeSorulur() throws Exception {
		Kur("Ali", true, false, true);
		// Giving the installed package a versionName other than the current one makes startup ask
		// about a newer version; the positive button must open the store page for this package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		Ac();
		AlertDialog soru = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(soru).getMessage().toString().startsWith("Bu uygulamanın daha güncel bir versiyonu"));
		Tikla(soru.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent magaza = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=air.com.cepall.bilgiyarismasi", magaza.getDataString());
	}

	@Test
	public void GuncelVeriIcinGuncelleSorarVeEvetIndirir() throws Exception {
		Kur("Ali", true, false, true);
		BilgiYarismasiActivity ana = Ac();
		// Deleting spor.xml after startup lets the later exists check prove that answering yes
		// downloads again even when the versions are current.
		Dosya("spor.xml").delete();
		Tikla(ana, R.id.GuncelleBtnLyt);
		AlertDialog soru = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bilgileriniz güncel! Yine de güncellemek istiyormusunuz?", shadowOf(soru).getMessage());
		Tikla(soru.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(Dosya("spor.xml").exists());
	}

	@Test
	public void GuncelOlmayanVeriGuncelleyleIndirilir() throws Exception {
		Kur("Ali", true, false, false);
		SporEskisin();
		BilgiYarismasiActivity ana = Ac();
		Tikla(ana, R.id.GuncelleBtnLyt);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(new String(Files.readAllBytes(Dosya("questionversionsandroid.xml").toPath()), "UTF-8").contains("<spor ver=\"1\"/>"));
	}

	@Test
	public void SurumlerOkunmadiysaGuncelleHataVerir() {
		// Without Kur this is a first start, and pressing update straight away gives the generic
		// error toast instead of a download.
		BilgiYarismasiActivity ana = Ac();
		Tikla(ana, R.id.GuncelleBtnLyt);
		assertEquals("Bir hata oluştu. Daha sonra tekrar deneyiniz...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void InternetYokkenGuncelleUyarir() throws Exception {
		Kur("Ali", true, false, true);
		// The connection is cut before Ac, so the update press runs offline; only the toast's
		// opening words are checked.
		InternetiKes();
		BilgiYarismasiActivity ana = Ac();
		Tikla(ana, R.id.GuncelleBtnLyt);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Güncelleme Yapılamadı."));
	}

	@Test
	public void PaylasMetinPaylasimiAcar() throws Exception {
		Kur("Ali", true, false, true);
		Tikla(Ac(), R.id.ShareBtnLyt);
		// The plain-text share intent is wrapped in a chooser, so the real intent is read back
		// from EXTRA_INTENT.
		Intent secici = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
		Intent paylas = secici.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", paylas.getType());
		assertTrue(paylas.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bilgi Yarışması! Siz de bilginizi ölçün!"));
	}

	@Test
	public void InfoIndirilenMetniGosterir() throws Exception {
		Kur("Ali", true, false, true);
		Tikla(Ac(), R.id.InfoBtnLyt);
		Dialog bilgi = ShadowDialog.getLatestDialog();
		// The dialog must show the info text file byte for byte as the server holds it, decoded as
		// UTF-8.
		assertEquals(new String(Files.readAllBytes(new File(OyunSunucusu.VERI, "cepallinfo.txt").toPath()), "UTF-8"),
				((TextView) bilgi.findViewById(R.id.InfoText)).getText().toString());
		Tikla(bilgi.findViewById(R.id.TamamBtn));
		assertFalse(bilgi.isShowing());
	}

	@Test
	public void CikisAnaEkranaGider() throws Exception {
		Kur("Ali", true, false, true);
		BilgiYarismasiActivity ana = Ac();
		Tikla(ana, R.id.CikisBtnLyt);
		// Exit starts the home screen and also finishes the main activity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ana.isFinishing());
	}

	@Test
	public void AyarlarKaydedilir() throws Exception {
		Kur("Ali", true, false, true);
		Tikla(Ac(), R.id.AyarlarBtnLyt);
		Activity ayarlar = Cihaz.Sonraki();
		// The settings fields show what Kur saved: the name, the pictures toggle on and the sounds
		// toggle off; no data-usage warning appears because this is not a first start.
		assertEquals("Ali", ((EditText) ayarlar.findViewById(R.id.KullaniciAdiEditTextLyt)).getText().toString());
		assertTrue(((ToggleButton) ayarlar.findViewById(R.id.ResimlerOptionBtnLyt)).isChecked());
		assertFalse(((ToggleButton) ayarlar.findViewById(R.id.SeslerOptionBtnLyt)).isChecked());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		((EditText) ayarlar.findViewById(R.id.KullaniciAdiEditTextLyt)).setText("Ayşe");
		((ToggleButton) ayarlar.findViewById(R.id.SeslerOptionBtnLyt)).setChecked(true);
		((ToggleButton) ayarlar.findViewById(R.id.OtoGuncelleOptionBtnLyt)).setChecked(false);
		// Pressing back is what saves: toggles are stored as "1" or "0" strings, untouched ones
		// keep their value, and the main activity opens again.
		ayarlar.onBackPressed();
		assertEquals("Ayşe", Ayarlar().getString("name", null));
		assertEquals("1", Ayarlar().getString("resim", null));
		assertEquals("1", Ayarlar().getString("muzik", null));
		assertEquals("0", Ayarlar().getString("oto_update", null));
		assertTrue(Cihaz.Sonraki() instanceof BilgiYarismasiActivity);
	}

	@Test
	public void SoruGonderilirVeAlanlarTemizlenir() throws Exception {
		Kur("Ali", true, false, true);
		Tikla(Ac(), R.id.SoruGonderBtnLyt);
		Activity gonder = Cihaz.Sonraki();
		int[] alanlar = {R.id.SoruEditTextLyt, R.id.ASikkiEditTextLyt, R.id.BSikkiEditTextLyt, R.id.CSikkiEditTextLyt, R.id.DSikkiEditTextLyt};
		String[] metinler = {"Ay, Dünya'nın çevresini kaç günde dolaşır?", "27", "30", "7", "365"};
		// Fills the question and four options in field order; answer spinner position 1 is sent as
		// b and category spinner position 9 as spor, so reordering either spinner's entries
		// changes these expected values.
		for (int i = 0; i < alanlar.length; i++)
			((EditText) gonder.findViewById(alanlar[i])).setText(metinler[i]);
		((android.widget.Spinner) gonder.findViewById(R.id.DogruSikSpinnerLyt)).setSelection(1);
		((android.widget.Spinner) gonder.findViewById(R.id.KategoriSpinnerLyt)).setSelection(9);
		Tikla(gonder, R.id.GonderBtnLyt);

		Map<String, String> soru = OyunSunucusu.Gelen("userquestion.php").get(0);
		assertEquals("Ay, Dünya'nın çevresini kaç günde dolaşır?", soru.get("q"));
		// d carries the fourth option's text, here 365.
		assertEquals("365", soru.get("d"));
		assertEquals("b", soru.get("answers"));
		assertEquals("spor", soru.get("cat"));
		assertEquals("Sorunuz Gönderildi!", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) gonder.findViewById(R.id.SoruEditTextLyt)).getText().toString());
	}

	@Test
	public void EksikAlanlaSoruGonderilmez() throws Exception {
		Kur("Ali", true, false, true);
		Tikla(Ac(), R.id.SoruGonderBtnLyt);
		Activity gonder = Cihaz.Sonraki();
		((EditText) gonder.findViewById(R.id.SoruEditTextLyt)).setText("Soru");
		// Only the question is filled, so the empty options must block the send and no request
		// reaches userquestion.php.
		Tikla(gonder, R.id.GonderBtnLyt);
		assertEquals("Lütfen Tüm Alanları Doldurunuz!", ShadowToast.getTextOfLatestToast());
		assertTrue(OyunSunucusu.Gelen("userquestion.php").isEmpty());
	}
}
