/*
 * Robolectric tests of the prize quiz and the score screens. The prize flow runs from the
 * categories screen through an info dialog, a server check and the quiz to the game-over screen;
 * the score flow sends a result, shows the daily and weekly lists, reports abuse and asks a
 * top-ten prize player for contact details. Several tests stop OyunSunucusu around one step and
 * start it again in finally, so a failed assertion cannot leave it stopped for later tests.
 * IsBitsin is needed wherever the app sends from its own thread behind a progress dialog.
 */
package air.com.cepall.bilgiyarismasi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cihaz.Cihaz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sunucu.OyunSunucusu;

/** The prize category and quiz, sending a score, the leaderboards. */
public class OdulluVeSkorTest extends UygulamaTesti {
	static SharedPreferences Ayarlar() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("options.xml", Context.MODE_PRIVATE);
	}

	/** Waits for the thread behind the shown progress dialog, which dismisses it last. */
	static void IsBitsin() throws InterruptedException {
		// Checks up to 200 times at 50 ms, about 10 seconds, calling Cihaz.Bekle each time so the
		// dismiss coming from the worker thread can be handled; the assertion fails if the dialog
		// is still showing.
		Dialog ilerleme = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 200 && ilerleme.isShowing(); i++) {
			Thread.sleep(50);
			Cihaz.Bekle();
		}
		assertFalse(ilerleme.isShowing());
	}

	static Dialog OdulluBilgi() throws Exception {
		// Opens the prize category and presses the first dialog's close button; the dialog shown
		// after that is the info dialog, whose TamamBtn starts the server check.
		Tikla(YarismaTest.Kategoriler(), R.id.OdulluLyt);
		Tikla(ShadowDialog.getLatestDialog().findViewById(R.id.kapatButton));
		return ShadowDialog.getLatestDialog();
	}

	static OdulluYarismaSayfasi OdulluYarisma() throws Exception {
		Tikla(OdulluBilgi().findViewById(R.id.TamamBtn));
		return (OdulluYarismaSayfasi) Cihaz.Sonraki();
	}

	static SkorGonderildiSayfasi Skorlar(String kategori, String topTen, String isim) {
		// Opens the score screen directly with the extras it reads; Puan is an int while the
		// others are strings, and TopTen decides the contact dialog: 7 shows it, 0 does not.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkorGonderildiSayfasi.class);
		intent.putExtra("Username", isim);
		intent.putExtra("Kategori", kategori);
		intent.putExtra("Puan", 300);
		intent.putExtra("TopTen", topTen);
		SkorGonderildiSayfasi ekran = Robolectric.buildActivity(SkorGonderildiSayfasi.class, intent).setup().get();
		Cihaz.Bekle();
		return ekran;
	}

	@Test
	public void OdulluKategoriBilgiGosteripYarismayiAcar() throws Exception {
		Kur("Ali", false, false, true);
		Dialog bilgi = OdulluBilgi();
		assertTrue(((TextView) bilgi.findViewById(R.id.InfoText)).getText().toString().startsWith("Ödüllü yarışmada sorular"));
		Tikla(bilgi.findViewById(R.id.TamamBtn));
		// Confirming sends exactly one prize check before the quiz opens.
		assertEquals(1, OyunSunucusu.Gelen("odulkontrol.php").size());
		Activity yarisma = Cihaz.Sonraki();
		assertTrue(yarisma instanceof OdulluYarismaSayfasi);
		assertEquals("odullu", yarisma.getIntent().getStringExtra("Kategori"));
	}

	@Test
	public void OdulluCevapYoksaUyarir() throws Exception {
		Kur("Ali", false, false, true);
		Dialog bilgi = OdulluBilgi();
		// With the server down the check gets no answer, so the app warns and starts no activity.
		OyunSunucusu.Durdur();
		try {
			Tikla(bilgi.findViewById(R.id.TamamBtn));
		} finally {
			OyunSunucusu.Baslat();
		}
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Ödüllü yarışmaya girebilmeniz için"));
		assertNull(Cihaz.Sonraki());
	}

	@Test
	public void OdulluSorularSirayla() throws Exception {
		Kur("Ali", false, false, true);
		OdulluYarismaSayfasi yarisma = OdulluYarisma();
		assertEquals(R.drawable.dcogarka, YarismaTest.Arka(yarisma.findViewById(R.id.BackgroudLyt)));
		assertEquals("Türkiye'nin plaka kodu 06 olan ili hangisidir?", YarismaTest.Metin(yarisma, R.id.SoruTextLyt));
		// The right-answer score comes from the counter: with counter value s at the click, Puan
		// becomes s + 18 + 9, so s = 20 gives 47.
		int sure = Integer.parseInt(YarismaTest.Metin(yarisma, R.id.CounterTextLyt));
		Tikla(YarismaTest.Sik(yarisma, "b"));
		assertEquals(sure + 18 + 9, yarisma.Puan);
		YarismaTest.Gecir(1);
		assertEquals("02", YarismaTest.Metin(yarisma, R.id.SoruNumarasiTextLyt));
		assertEquals("Bir saatte kaç dakika vardır?", YarismaTest.Metin(yarisma, R.id.SoruTextLyt));
		// The pass joker replaces question two with another, and answering a wrongly marks c as
		// the right option.
		Tikla(yarisma, R.id.PasJokerImageLyt);
		assertEquals("Hangi renk trafik ışığında \"dur\" anlamına gelir?", YarismaTest.Metin(yarisma, R.id.SoruTextLyt));
		Tikla(YarismaTest.Sik(yarisma, "a"));
		assertEquals(R.drawable.dogru_cevap_borders, YarismaTest.Arka(YarismaTest.Sik(yarisma, "c")));
		YarismaTest.Gecir(2);
		// The end dialog's button opens game-over with category odullu, the same value sent in the
		// game statistics; playing again returns to the prize quiz.
		Tikla(ShadowDialog.getLatestDialog().findViewById(R.id.TamamBtnLyt));
		OyunBittiSayfasi bitti = (OyunBittiSayfasi) Cihaz.Sonraki();
		assertEquals("odullu", bitti.getIntent().getStringExtra("Kategori"));
		assertEquals("odullu", OyunSunucusu.Gelen("addgamestats.php").get(0).get("Kategori"));

		Tikla(bitti, R.id.TekrarOynaBtnLyt);
		assertTrue(Cihaz.Sonraki() instanceof OdulluYarismaSayfasi);
	}

	@Test
	public void OdulluSorularAlinamazsaKategorilereDonulur() throws Exception {
		Kur("Ali", false, false, true);
		Tikla(OdulluBilgi().findViewById(R.id.TamamBtn));
		Activity yarisma;
		// The server stops after the confirm but before the quiz activity is taken, so its
		// question fetch fails and the app returns to the categories.
		OyunSunucusu.Durdur();
		try {
			yarisma = Cihaz.Sonraki();
		} finally {
			OyunSunucusu.Baslat();
		}
		YarismaTest.KategorilereDonuldu(yarisma);
	}

	@Test
	public void OdulluReklamDosyasiYoksaSoruGelir() throws Exception {
		Kur("Ali", false, false, true);
		// With the ads file left by YarimKalmis, the quiz must still reach its first question.
		YarimKalmis("addsandroid.xml");
		OdulluYarismaSayfasi yarisma = OdulluYarisma();
		assertEquals("Türkiye'nin plaka kodu 06 olan ili hangisidir?", YarismaTest.Metin(yarisma, R.id.SoruTextLyt));
	}

	@Test
	public void OdulluSureDolunca() throws Exception {
		Kur("Ali", false, false, true);
		OdulluYarismaSayfasi yarisma = OdulluYarisma();
		// After 21 seconds the counter has run out: options and the pass joker are disabled and
		// statistics are sent at once; 2 more seconds bring the time-up dialog.
		YarismaTest.Gecir(21);
		assertFalse(YarismaTest.Sik(yarisma, "a").isEnabled());
		assertFalse(yarisma.findViewById(R.id.PasJokerImageLyt).isEnabled());
		assertEquals("odullu", OyunSunucusu.Gelen("addgamestats.php").get(0).get("Kategori"));
		YarismaTest.Gecir(2);
		assertEquals("Süre Doldu!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void ReklamInerkenCikilirsaOyunKapanir() throws Exception {
		Kur("Ali", false, false, true);
		Tikla(OdulluBilgi().findViewById(R.id.TamamBtn));
		List<Runnable> isler = new ArrayList<Runnable>();
		// AsyncTasks are queued instead of run, so exit is pressed while the quiz's background
		// work is still pending; running them afterwards must still end the quiz and open the
		// categories.
		ShadowPausedAsyncTask.overrideExecutor(isler::add);
		OdulluYarismaSayfasi yarisma = (OdulluYarismaSayfasi) Cihaz.Sonraki();
		Tikla(yarisma, R.id.CikisBtnLyt);
		for (Runnable is : isler)
			is.run();
		Cihaz.Bekle();
		assertTrue(yarisma.isFinishing());
		assertTrue(Cihaz.Sonraki() instanceof KategoriSayfasi);
	}

	@Test
	public void OdulluInternetsizTekrarOynanmaz() throws Exception {
		Kur("Ali", false, false, true);
		OyunBittiSayfasi bitti = YarismaTest.OyunBitti(100, "odullu");
		// Cutting the connection on the game-over screen makes the prize replay refuse with a
		// warning and open nothing.
		InternetiKes();
		Tikla(bitti, R.id.TekrarOynaBtnLyt);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Ödüllü yarışmayı tekrar oynayabilmek için"));
		assertNull(Cihaz.Sonraki());
	}

	@Test
	public void KayitliIsimleSkorGonderilir() throws Exception {
		Kur("Ayşe", false, false, true);
		OyunBittiSayfasi bitti = YarismaTest.OyunBitti(250, "genelkultur");
		Tikla(bitti, R.id.SkorGonderBtnLyt);
		// The send runs behind a progress dialog, so the request and the next activity exist only
		// after IsBitsin.
		IsBitsin();
		Map<String, String> skor = OyunSunucusu.Gelen("puaneklev2.php").get(0);
		assertEquals("Ayşe", skor.get("username"));
		// The category key genelkultur goes out as Genel Kultur.
		assertEquals("Genel Kultur", skor.get("kategori"));
		assertEquals("250", skor.get("puan"));

		SkorGonderildiSayfasi skorlar = (SkorGonderildiSayfasi) Cihaz.Sonraki();
		assertEquals("Skorunuz Gönderildi!", ShadowToast.getTextOfLatestToast());
		assertEquals("Genel Kultur - Günlük", YarismaTest.Metin(skorlar, R.id.GunlukTextView));
		assertEquals("Genel Kultur - Haftalık", YarismaTest.Metin(skorlar, R.id.HaftalikTextView));
		ListView gunluk = (ListView) skorlar.findViewById(R.id.GunlukListView);
		shadowOf(gunluk).populateItems();
		View satir = gunluk.getChildAt(0);
		assertEquals(java.util.List.of("1", "Ayşe", "250"), Cihaz.Metinler(satir));
		// The list row checked here has a background with alpha 125.
		assertEquals(125, android.graphics.Color.alpha(((ColorDrawable) satir.getBackground()).getColor()));

		Tikla(skorlar, R.id.KapatBtnLyt);
		// Closing the score screen reopens game-over with the send button hidden, and the score is
		// stored under the category key as a string.
		OyunBittiSayfasi yeniden = (OyunBittiSayfasi) Cihaz.Sonraki();
		assertEquals(View.INVISIBLE, yeniden.findViewById(R.id.SkorGonderBtnLyt).getVisibility());
		assertEquals("Toplam Puanınız: 250", YarismaTest.Metin(yeniden, R.id.ToplamPuanTextLyt));
		assertEquals("250", Ayarlar().getString("genelkultur", null));
	}

	@Test
	public void SkorGonderilemezseUyarilir() throws Exception {
		Kur("Ayşe", false, false, true);
		OyunBittiSayfasi bitti = YarismaTest.OyunBitti(250, "genelkultur");
		// With the server down during the send, only the error toast appears and no next activity
		// opens.
		OyunSunucusu.Durdur();
		try {
			Tikla(bitti, R.id.SkorGonderBtnLyt);
			IsBitsin();
		} finally {
			OyunSunucusu.Baslat();
		}
		assertEquals("Bir Hata Oluştu! Internet Bağlantınızı Kontrol Ediniz..", ShadowToast.getTextOfLatestToast());
		assertNull(Cihaz.Sonraki());
	}

	@Test
	public void IsimYoksaSorulurBossaUyarilir() throws Exception {
		// An empty saved name makes the send ask for a name first; a single space is refused with
		// no request, while a real name is sent, saved as the name, and opens the score screen.
		Kur("", false, false, true);
		OyunBittiSayfasi bitti = YarismaTest.OyunBitti(90, "spor");
		Tikla(bitti, R.id.SkorGonderBtnLyt);
		Activity isim = Cihaz.Sonraki();
		assertTrue(isim instanceof SkorGonderSayfasi);
		((EditText) isim.findViewById(R.id.KullaniciAdiEditTextLyt)).setText(" ");
		Tikla(isim, R.id.YollaBtnLyt);
		IsBitsin();
		assertEquals("Lütfen bir kullanıcı adı giriniz!", ShadowToast.getTextOfLatestToast());
		assertTrue(OyunSunucusu.Gelen("puaneklev2.php").isEmpty());

		((EditText) isim.findViewById(R.id.KullaniciAdiEditTextLyt)).setText("Veli");
		Tikla(isim, R.id.YollaBtnLyt);
		IsBitsin();
		assertEquals("Spor", OyunSunucusu.Gelen("puaneklev2.php").get(0).get("kategori"));
		assertEquals("Veli", Ayarlar().getString("name", null));
		assertTrue(Cihaz.Sonraki() instanceof SkorGonderildiSayfasi);
	}

	@Test
	public void KotuyeKullanimBildirilir() throws Exception {
		Kur("Ali", false, false, true);
		SkorGonderildiSayfasi skorlar = Skorlar("Muzik", "0", "Ali");
		Tikla(skorlar, R.id.FlagBtnLyt);
		AlertDialog onay = ShadowAlertDialog.getLatestAlertDialog();
		Tikla(onay.getButton(AlertDialog.BUTTON_NEGATIVE));
		// The negative answer sends nothing; only the positive one posts flag.php with the
		// category.
		assertTrue(OyunSunucusu.Gelen("flag.php").isEmpty());
		Tikla(skorlar, R.id.FlagBtnLyt);
		Tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Muzik", OyunSunucusu.Gelen("flag.php").get(0).get("kategori"));
		assertEquals("Kötüye Kullanım Bildirildi!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void OdulluIlkOndekiIletisimBilgisiniVerir() throws Exception {
		Kur("Ali", false, false, true);
		// A saved top-ten name fills the contact dialog; the phone field must also be filled
		// before odulbilgi.php is posted with TopTen as id, and the number is saved as well.
		Ayarlar().edit().putString("Top10Isim", "Ali Yılmaz").commit();
		SkorGonderildiSayfasi skorlar = Skorlar("Odullu", "7", "Ali");
		Dialog iletisim = ShadowDialog.getLatestDialog();
		assertEquals("Ali Yılmaz", ((EditText) iletisim.findViewById(R.id.IsimEditText)).getText().toString());
		Tikla(iletisim.findViewById(R.id.TamamBtn));
		assertEquals("Lütfen tüm alanları doldurunuz!", ShadowToast.getTextOfLatestToast());
		assertTrue(OyunSunucusu.Gelen("odulbilgi.php").isEmpty());

		((EditText) iletisim.findViewById(R.id.NumaraEditText)).setText("05551112233");
		Tikla(iletisim.findViewById(R.id.TamamBtn));
		Map<String, String> bilgi = OyunSunucusu.Gelen("odulbilgi.php").get(0);
		assertEquals("7", bilgi.get("id"));
		assertEquals("Ali Yılmaz", bilgi.get("name"));
		assertEquals("05551112233", bilgi.get("tel"));
		assertEquals("05551112233", Ayarlar().getString("Top10Numara", null));
		assertEquals("Kaydınız Gerçekleşmiştir!", ShadowToast.getTextOfLatestToast());
		assertFalse(iletisim.isShowing());
	}

	@Test
	public void IlkOnDisindaIletisimSorulmaz() throws Exception {
		Kur("Ali", false, false, true);
		// With TopTen 0 no contact dialog is shown at all.
		Skorlar("Odullu", "0", "Ali");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
