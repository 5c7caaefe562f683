/*
 * Robolectric tests of the quiz flow, from the main screen through the category list and its
 * how-to-play dialog into a quiz. They cover the quiz's countdown, answers, jokers, end dialogs
 * and error report, then the game-over screen and its stored best score. Each test first calls Kur
 * for a finished first start. It then clicks through helpers, moves the paused main looper's clock
 * with Gecir so the countdown and delayed steps run, and checks views, public fields of
 * YarismaSayfasi and the requests OyunSunucusu recorded. A screen the app starts exists only once
 * Cihaz.Sonraki builds it.
 */
package air.com.cepall.bilgiyarismasi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cihaz.Cihaz;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sunucu.OyunSunucusu;

/** The categories, the quiz with its jokers, the game-over screen. */
public class YarismaTest extends UygulamaTesti {
	static void Gecir(int saniye) {
		// idleFor moves the looper clock and runs every message due within that span, so Gecir(3)
		// lets three one-second ticks of the counter happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(saniye));
	}

	static Activity Kategoriler() throws Exception {
		Tikla(Ac(), R.id.BaslaBtnLyt);
		return Cihaz.Sonraki();
	}

	static YarismaSayfasi Yarisma(int kutu) throws Exception {
		// Relies on the how-to-play dialog appearing after the tap, as it does in a fresh test
		// until its don't-show-again box is checked; otherwise getLatestDialog gives null or an
		// older dialog.
		Tikla(Kategoriler(), kutu);
		Tikla(ShadowDialog.getLatestDialog().findViewById(R.id.kapatButton));
		return (YarismaSayfasi) Cihaz.Sonraki();
	}

	static String Dogru(YarismaSayfasi yarisma) {
		// The answer key is indexed by the current question number and yields a letter such as
		// "c".
		return yarisma.dogruCevap.GetCevap().get(yarisma.SoruNumber);
	}

	static RadioButton Sik(Activity yarisma, String harf) {
		// The letter's position in "abcd" is the child index ("c" gives 2), which holds only while
		// the group's children are the four options in that order.
		return (RadioButton) ((RadioGroup) yarisma.findViewById(R.id.SiklarRadioButtonGroupLyt)).getChildAt("abcd".indexOf(harf));
	}

	static String Yanlis(YarismaSayfasi yarisma) {
		// Any wrong letter works: "a" unless "a" is correct, then "b".
		return Dogru(yarisma).equals("a") ? "b" : "a";
	}

	static String Metin(Activity ekran, int id) {
		return ((TextView) ekran.findViewById(id)).getText().toString();
	}

	static int Arka(View gorunum) {
		// The resource id the background drawable was inflated from, compared against R.drawable
		// ids to tell which border is shown.
		return shadowOf(gorunum.getBackground()).getCreatedFromResId();
	}

	/** A quiz that could not read its questions ends with a toast and opens the categories once. */
	static void KategorilereDonuldu(Activity yarisma) throws Exception {
		assertTrue(yarisma.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata oluştu! Verileriniz"));
		assertTrue(Cihaz.Sonraki() instanceof KategoriSayfasi);
		// A second null shows that exactly one activity was started.
		assertNull(Cihaz.Sonraki());
	}

	@Test
	public void KategorilerReklamlarVeOgreticiyleAcilir() throws Exception {
		Kur("Ali", true, false, true);
		Activity kategoriler = Kategoriler();
		assertEquals("Uygulamayı Değerlendir", Metin(kategoriler, R.id.reklam1BtnLyt));
		assertEquals("Facebook'ta Oyna", Metin(kategoriler, R.id.reklam2BtnLyt));
		Tikla(kategoriler, R.id.reklam2BtnLyt);
		assertEquals("https://apps.facebook.com/example-quiz/", shadowOf(kategoriler).getNextStartedActivity().getDataString());

		Tikla(kategoriler, R.id.TurkiyeCografyasiLyt);
		Dialog ogretici = ShadowDialog.getLatestDialog();
		assertTrue(Cihaz.Metinler(ogretici.getWindow().getDecorView()).contains("Nasıl Oynarım?"));
		((CheckBox) ogretici.findViewById(R.id.birDahaGostermeCheckbox)).setChecked(true);
		Tikla(ogretici.findViewById(R.id.kapatButton));
		assertEquals("tcog", shadowOf(kategoriler).getNextStartedActivity().getStringExtra("Kategori"));

		// Without this reset, getLatestDialog would still return the earlier how-to-play dialog.
		ShadowDialog.reset();
		Tikla(kategoriler, R.id.SporLyt);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("spor", shadowOf(kategoriler).getNextStartedActivity().getStringExtra("Kategori"));

		Tikla(kategoriler, R.id.GeriBtnLyt);
		assertTrue(kategoriler.isFinishing());
		assertTrue(Cihaz.Sonraki() instanceof BilgiYarismasiActivity);
	}

	@Test
	public void ReklamDosyasiYoksaKategorilerAcilir() throws Exception {
		Kur("Ali", true, false, true);
		// With button.xml cut short, the first ad button starts nothing, while the categories
		// still open a quiz.
		YarimKalmis("button.xml");
		Activity kategoriler = Kategoriler();
		Tikla(kategoriler, R.id.reklam1BtnLyt);
		assertNull(shadowOf(kategoriler).getNextStartedActivity());
		Tikla(kategoriler, R.id.SporLyt);
		Tikla(ShadowDialog.getLatestDialog().findViewById(R.id.kapatButton));
		assertEquals("spor", shadowOf(kategoriler).getNextStartedActivity().getStringExtra("Kategori"));
	}

	@Test
	public void SoruDosyasiOkunamazsaKategorilereDonulur() throws Exception {
		Kur("Ali", true, false, true);
		// With spor.xml cut short, the quiz cannot read its questions and sends the player back.
		YarimKalmis("spor.xml");
		KategorilereDonuldu(Yarisma(R.id.SporLyt));
	}

	@Test
	public void DogruCevapPuanGetirirYanlisCevapOyunuBitirir() throws Exception {
		Kur("Ali", true, true, true);
		YarismaSayfasi yarisma = Yarisma(R.id.GenelKulturLyt);
		assertEquals(R.drawable.genelkulturarka, Arka(yarisma.findViewById(R.id.BackgroudLyt)));
		assertEquals("01", Metin(yarisma, R.id.SoruNumarasiTextLyt));
		assertTrue(Metin(yarisma, R.id.ReklamTextView).length() > 0);
		assertTrue(new File(yarisma.getFilesDir(), "reklam1.png").exists() || new File(yarisma.getFilesDir(), "reklam2.png").exists());
		int sure = Integer.parseInt(Metin(yarisma, R.id.CounterTextLyt));
		// The first reading may be 20 or 21, depending on whether the first tick has run yet.
		assertTrue(sure >= 20 && sure <= 21);
		Gecir(3);
		assertEquals(sure - 3, Integer.parseInt(Metin(yarisma, R.id.CounterTextLyt)));

		String dogru = Dogru(yarisma);
		Tikla(Sik(yarisma, dogru));
		assertEquals(R.drawable.dogru_cevap_borders, Arka(Sik(yarisma, dogru)));
		// A correct answer adds the seconds left plus 27, the question points the result dialog
		// later reports. For example, 21 at the start and 18 after Gecir(3) gives 18 + 27 = 45.
		assertEquals(sure - 3 + 18 + 9, yarisma.Puan);
		// Sound plays only because this test's Kur turned music on.
		assertTrue(yarisma.DogruYanlisSes.isPlaying());
		Gecir(1);
		// One second after a correct answer, the next question is shown.
		assertEquals("02", Metin(yarisma, R.id.SoruNumarasiTextLyt));

		String yanlis = Yanlis(yarisma);
		dogru = Dogru(yarisma);
		Tikla(Sik(yarisma, yanlis));
		assertEquals(R.drawable.yanlis_cevap_borders, Arka(Sik(yarisma, yanlis)));
		assertEquals(R.drawable.dogru_cevap_borders, Arka(Sik(yarisma, dogru)));
		// The wrong answer added nothing, so in the example the total stays at 45.
		int puan = sure - 3 + 27;
		assertEquals(puan, yarisma.Puan);
		// Statistics are sent at the wrong answer itself, before the dialog, and SoruSayisi counts
		// the failed question too (2).
		Map<String, String> istatistik = OyunSunucusu.Gelen("addgamestats.php").get(0);
		assertEquals("genelkultur", istatistik.get("Kategori"));
		assertEquals("" + puan, istatistik.get("Puan"));
		assertEquals("2", istatistik.get("SoruSayisi"));
		// The result dialog only appears two seconds after the answer.
		Gecir(2);
		Dialog sonuc = ShadowDialog.getLatestDialog();
		assertEquals("Yanlış Cevap!", ((TextView) sonuc.findViewById(R.id.titleTextView)).getText().toString());
		// Kalan Joker: 3 because no joker was used.
		assertEquals("Doğru Cevap: 1 Kalan Joker: 3\nSoru Puanı: 27 Süre: " + (sure - 3) + "\nToplam Puan: " + puan + "\n",
				((TextView) sonuc.findViewById(R.id.messageTextView)).getText().toString());
		Tikla(sonuc.findViewById(R.id.TamamBtnLyt));
		Activity bitti = Cihaz.Sonraki();
		assertTrue(bitti instanceof OyunBittiSayfasi);
		assertEquals("Toplam Puanınız: " + puan, Metin(bitti, R.id.ToplamPuanTextLyt));
	}

	@Test
	public void OnBesSoruZorlukSirasiylaGelirVeTebrikEdilir() throws Exception {
		Kur("Ali", true, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.GenelKulturLyt);
		List<Integer> zorluklar = new ArrayList<Integer>();
		HashSet<String> sorular = new HashSet<String>();
		boolean resimGoruldu = false;
		// Answers all fifteen correctly, one second apart, to reach the final dialog.
		for (int soru = 1; soru <= 15; soru++) {
			assertEquals(String.format("%02d", soru), Metin(yarisma, R.id.SoruNumarasiTextLyt));
			zorluklar.add(Integer.parseInt(yarisma.sorular.GetSorular().get(yarisma.SoruNumber).GetZorluk()));
			sorular.add(Metin(yarisma, R.id.SoruTextLyt));
			// A picture question clears the ad text and needs soru1.png on disk.
			if (Metin(yarisma, R.id.SoruTextLyt).startsWith("Resimdeki")) {
				resimGoruldu = true;
				assertEquals("", Metin(yarisma, R.id.ReklamTextView));
				assertTrue(new File(yarisma.getFilesDir(), "soru1.png").exists());
			}
			Tikla(Sik(yarisma, Dogru(yarisma)));
			Gecir(1);
		}
		// Three questions at each difficulty from 1 to 5, in rising order.
		assertEquals(List.of(1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5), zorluklar);
		// Fifteen distinct texts means no question repeats within a game.
		assertEquals(15, sorular.size());
		assertTrue(resimGoruldu);
		Dialog sonuc = ShadowDialog.getLatestDialog();
		assertEquals("Tebrikler! Tüm soruları doğru cevapladınız!", ((TextView) sonuc.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("15", OyunSunucusu.Gelen("addgamestats.php").get(0).get("SoruSayisi"));
	}

	@Test
	public void ReklamaDokununcaBaglantisiAcilir() throws Exception {
		Kur("Ali", false, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.GenelTarihLyt);
		String metin = Metin(yarisma, R.id.ReklamTextView);
		Tikla(yarisma, R.id.ReklamImageLyt);
		assertTrue(yarisma.isFinishing());
		// Tapping the ad finishes the quiz and starts two activities in this order: first the
		// categories, then the ad's link.
		Intent baglanti = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KategoriSayfasi.class.getName(), baglanti.getComponent().getClassName());
		baglanti = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(metin.startsWith("Facebook") ? "https://apps.facebook.com/example-quiz/"
				: "https://play.google.com/store/apps/details?id=air.com.cepall.bilgiyarismasi", baglanti.getDataString());
	}

	@Test
	public void SureDolunca() throws Exception {
		Kur("Ali", false, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.SporLyt);
		String dogru = Dogru(yarisma);
		// 21 seconds covers a counter that started at 20 or 21.
		Gecir(21);
		assertEquals("00", Metin(yarisma, R.id.CounterTextLyt));
		// At timeout the correct option is shown and the options and pass joker are disabled,
		// before the dialog comes two seconds later.
		assertEquals(R.drawable.dogru_cevap_borders, Arka(Sik(yarisma, dogru)));
		assertFalse(Sik(yarisma, dogru).isEnabled());
		assertFalse(yarisma.findViewById(R.id.PasJokerImageLyt).isEnabled());
		Gecir(2);
		assertEquals("Süre Doldu!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void YariYariyaIkiYanlisiGizler() throws Exception {
		Kur("Ali", false, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.MuzikLyt);
		Tikla(yarisma, R.id.YariYariyaJokerImageLyt);
		int gizli = 0;
		for (String harf : new String[] {"a", "b", "c", "d"})
			if (Sik(yarisma, harf).getVisibility() == View.INVISIBLE) {
				assertNotEquals(Dogru(yarisma), harf);
				gizli++;
			}
		assertEquals(2, gizli);
		// Each joker costs 10 points, even from zero, so the score goes negative: 0 - 10 = -10.
		assertEquals(-10, yarisma.Puan);
		assertFalse(yarisma.findViewById(R.id.YariYariyaJokerImageLyt).isEnabled());

		Tikla(yarisma, R.id.SeyirciJokerImageLyt);
		int toplam = 0;
		for (String harf : new String[] {"a", "b", "c", "d"}) {
			String yuzde = ((TextView) yarisma.findViewById(new int[] {R.id.ASikkiSeyirci, R.id.BSikkiSeyirci,
					R.id.CSikkiSeyirci, R.id.DSikkiSeyirci}["abcd".indexOf(harf)])).getText().toString();
			// After half-and-half, only the two options still visible get a share.
			assertEquals(Sik(yarisma, harf).getVisibility() == View.VISIBLE, yuzde.length() > 0);
			if (yuzde.length() > 0) {
				// substring(1) drops the character before the number; the shares must add up to
				// 100.
				toplam += Integer.parseInt(yuzde.substring(1));
				if (harf.equals(Dogru(yarisma)))
					assertTrue(yuzde, Integer.parseInt(yuzde.substring(1)) >= 50);
			}
		}
		assertEquals(100, toplam);
		assertEquals(-20, yarisma.Puan);
		// Two jokers were used, so 3 becomes 1 and the score becomes -20.
		assertEquals(1, yarisma.KalanJoker);
	}

	@Test
	public void SeyirciEnYuksekOraniDogruyaVerir() throws Exception {
		Kur("Ali", false, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.EdebiyatLyt);
		Tikla(yarisma, R.id.SeyirciJokerImageLyt);
		int[] yuzdeler = new int[4];
		int[] kimlikler = {R.id.ASikkiSeyirci, R.id.BSikkiSeyirci, R.id.CSikkiSeyirci, R.id.DSikkiSeyirci};
		for (int i = 0; i < 4; i++)
			yuzdeler[i] = Integer.parseInt(((TextView) yarisma.findViewById(kimlikler[i])).getText().toString().substring(1));
		int dogru = "abcd".indexOf(Dogru(yarisma));
		for (int i = 0; i < 4; i++)
			assertTrue(yuzdeler[dogru] >= yuzdeler[i]);
		assertEquals(100, yuzdeler[0] + yuzdeler[1] + yuzdeler[2] + yuzdeler[3]);
		assertEquals(-10, yarisma.Puan);
		assertFalse(yarisma.findViewById(R.id.SeyirciJokerImageLyt).isEnabled());
	}

	@Test
	public void PasYeniSoruGetirirKalanSureyiKorur() throws Exception {
		Kur("Ali", false, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.YakinTarihLyt);
		String ilk = Metin(yarisma, R.id.SoruTextLyt);
		Gecir(5);
		// Read after five seconds, for example 16 or 15.
		int sure = Integer.parseInt(Metin(yarisma, R.id.CounterTextLyt));
		Tikla(yarisma, R.id.PasJokerImageLyt);
		assertNotEquals(ilk, Metin(yarisma, R.id.SoruTextLyt));
		assertEquals("02", Metin(yarisma, R.id.SoruNumarasiTextLyt));
		// After a pass, the score is the seconds left minus the joker's 10, for example 16 - 10 =
		// 6, and the question number still advances to 02.
		assertEquals(sure - 10, yarisma.Puan);
		assertFalse(yarisma.findViewById(R.id.PasJokerImageLyt).isEnabled());
		Tikla(Sik(yarisma, Dogru(yarisma)));
		Gecir(1);
		// The pass joker stays used on later questions, while the audience joker is still
		// available.
		assertFalse(yarisma.findViewById(R.id.PasJokerImageLyt).isEnabled());
		assertTrue(yarisma.findViewById(R.id.SeyirciJokerImageLyt).isEnabled());
	}

	/** Answers wrong, waits for the statistics dialog and taps its flag; returns the question. */
	static String HataliSoruBayragi() throws Exception {
		Kur("Ali", false, false, true);
		YarismaSayfasi yarisma = Yarisma(R.id.DunyaCografyasiLyt);
		String soru = Metin(yarisma, R.id.SoruTextLyt);
		Tikla(Sik(yarisma, Yanlis(yarisma)));
		// The statistics dialog with the flag button appears two seconds after the wrong answer.
		Gecir(2);
		// The flag opens a confirmation AlertDialog; both tests below answer it.
		Tikla(ShadowDialog.getLatestDialog().findViewById(R.id.FlagBtnLyt));
		return soru;
	}

	@Test
	public void HataliSoruBildirilir() throws Exception {
		String soru = HataliSoruBayragi();
		AlertDialog onay = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(soru + " sorusunun yanlış olduğundan emin misiniz?", shadowOf(onay).getMessage());
		Tikla(onay.getButton(AlertDialog.BUTTON_POSITIVE));
		// Confirming sends the question text as "soru" to soruhata.php.
		assertEquals(soru, OyunSunucusu.Gelen("soruhata.php").get(0).get("soru"));
		assertEquals("Hatalı soru bildirimi yapıldı!", ShadowToast.getTextOfLatestToast());
		assertTrue(Cihaz.Sonraki() instanceof OyunBittiSayfasi);
	}

	@Test
	public void HataliSoruBildirimiIptalEdilir() throws Exception {
		HataliSoruBayragi();
		Tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(OyunSunucusu.Gelen("soruhata.php").isEmpty());
		assertEquals("Hatalı soru bildirimi iptal edildi!", ShadowToast.getTextOfLatestToast());
		assertTrue(Cihaz.Sonraki() instanceof OyunBittiSayfasi);
	}

	static OyunBittiSayfasi OyunBitti(int puan, String kategori) {
		// Builds the game-over screen straight from the extras a quiz would pass, without playing
		// one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OyunBittiSayfasi.class);
		intent.putExtra("Puan", puan);
		intent.putExtra("Kategori", kategori);
		return Robolectric.buildActivity(OyunBittiSayfasi.class, intent).setup().get();
	}

	@Test
	public void OyunBittiRekoruTutar() throws Exception {
		Kur("Ali", false, false, true);
		OyunBittiSayfasi bitti = OyunBitti(120, "tarih");
		assertEquals("Toplam Puanınız: 120", Metin(bitti, R.id.ToplamPuanTextLyt));
		// With no earlier record, the first score becomes the record.
		assertEquals("Kategori Rekorunuz: 120", Metin(bitti, R.id.EnYuksekPuanTextLyt));
		int reklam = 0;
		for (int id : new int[] {R.id.adView, R.id.banner_adview, R.id.mobFoxView})
			if (bitti.findViewById(id).getVisibility() == View.VISIBLE)
				reklam++;
		// Exactly one of the three ad views is visible.
		assertEquals(1, reklam);
		// A lower score (80) keeps the record, a higher one (200) replaces it, and the record is
		// stored as a string under the category key in options.xml.
		assertEquals("Kategori Rekorunuz: 120", Metin(OyunBitti(80, "tarih"), R.id.EnYuksekPuanTextLyt));
		assertEquals("Kategori Rekorunuz: 200", Metin(OyunBitti(200, "tarih"), R.id.EnYuksekPuanTextLyt));
		assertEquals("200", RuntimeEnvironment.getApplication().getSharedPreferences("options.xml", Context.MODE_PRIVATE).getString("tarih", null));
	}

	@Test
	public void OyunBittiYeniKategoriVeTekrarOyna() throws Exception {
		Kur("Ali", false, false, true);
		OyunBittiSayfasi bitti = OyunBitti(50, "muzik");
		Tikla(bitti, R.id.YeniKategoriBtnLyt);
		assertTrue(Cihaz.Sonraki() instanceof KategoriSayfasi);
		Tikla(bitti, R.id.TekrarOynaBtnLyt);
		Activity yeni = Cihaz.Sonraki();
		assertTrue(yeni instanceof YarismaSayfasi);
		// Playing again carries the same category to the new quiz.
		assertEquals("muzik", yeni.getIntent().getStringExtra("Kategori"));
	}

	@Test
	public void EkranKapanincaYarismaSurer() throws Exception {
		Kur("Ali", false, false, true);
		Tikla(Kategoriler(), R.id.SporLyt);
		Tikla(ShadowDialog.getLatestDialog().findViewById(R.id.kapatButton));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Built through a controller instead of Cihaz.Sonraki, so the test can pause and resume
		// the quiz itself.
		ActivityController<YarismaSayfasi> kontrol = Robolectric.buildActivity(YarismaSayfasi.class, intent).setup();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Cihaz.Bekle();
		kontrol.pause();
		// A pause that follows SCREEN_OFF leaves the quiz running.
		assertFalse(kontrol.get().isFinishing());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Cihaz.Bekle();
		kontrol.resume().pause();
		// With the screen on again, a pause finishes the quiz and sends the player to the
		// categories.
		assertTrue(kontrol.get().isFinishing());
		assertTrue(Cihaz.Sonraki() instanceof KategoriSayfasi);
	}
}
