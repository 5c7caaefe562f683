/*
 * Robolectric tests of the Facebook leaderboard reached from the game-over screen, and of the wall
 * post made by FacebookLib. Before each test the static Facebook class is reset to a logged-in
 * user with three friends, and its walls map records posts per user id. ArkadasOynadi sends a
 * friend's score as another phone would, so the board can be checked against scores from several
 * players.
 */
package air.com.cepall.bilgiyarismasi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cihaz.Cihaz;

import com.facebook.android.Facebook;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sunucu.OyunSunucusu;

/** The Facebook friends' board and the wall post. */
public class FacebookTest extends UygulamaTesti {
	static final String MESAJ = "Hey! Ben Bilgi Yarışmasındaki Spor kategorisinden ";

	@Before
	public void Arkadaslar() {
		// Facebook's fields are static and outlive a test, so they are cleared and refilled before
		// each one.
		Facebook.userId = "1000";
		Facebook.userName = "Ali";
		Facebook.friends.clear();
		Facebook.walls.clear();
		Facebook.friends.put("2001", "Mehmet");
		Facebook.friends.put("2002", "Zeynep");
		Facebook.friends.put("2003", "Can");
	}

	/** A friend's own phone sending a score to the server. */
	static void ArkadasOynadi(String id, String isim, int puan) throws Exception {
		// Posts the form straight to the score endpoint; reading the whole response waits until
		// the server has stored the score before the test goes on.
		HttpURLConnection baglanti = (HttpURLConnection) new URL("http://www.quizworks.example/oyunlar/bilgiyarismasi/puaneklev3.php").openConnection();
		baglanti.setDoOutput(true);
		baglanti.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The friends field is an empty JSON data list, so this call only records the friend's own
		// score.
		String form = "userid=" + id + "&username=" + URLEncoder.encode(isim, "UTF-8") + "&kategori=Spor&puan=" + puan
				+ "&friends=" + URLEncoder.encode("{\"data\":[]}", "UTF-8");
		baglanti.getOutputStream().write(form.getBytes("UTF-8"));
		baglanti.getInputStream().readAllBytes();
	}

	static Activity Facebook(int puan) throws Exception {
		// Plays up to the game-over screen with the given score in the sport category, then opens
		// the board from its Facebook button.
		OyunBittiSayfasi bitti = YarismaTest.OyunBitti(puan, "spor");
		Tikla(bitti, R.id.FacebookBtnLyt);
		return Cihaz.Sonraki();
	}

	static List<String> Duvar(String id) {
		// Returns null when nothing was posted for that id, which several tests assert.
		return Facebook.walls.get(id);
	}

	@Test
	public void ArkadaslarinPuanlariListelenir() throws Exception {
		Kur("Ali", false, false, true);
		ArkadasOynadi("2001", "Mehmet", 400);
		ArkadasOynadi("2002", "Zeynep", 980);
		Activity sayfa = Facebook(950);

		assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).getString("access_token", null));
		// get(2) is used because the two ArkadasOynadi calls come first, making the app's own
		// request the third.
		Map<String, String> gonderilen = OyunSunucusu.Gelen("puaneklev3.php").get(2);
		assertEquals("1000", gonderilen.get("userid"));
		assertEquals("Spor", gonderilen.get("kategori"));
		assertEquals("950", gonderilen.get("puan"));
		ListView liste = (ListView) sayfa.findViewById(R.id.HaftalikListView);
		// populateItems lays out the rows so getChildAt works; rows 1 to 3 are sorted by score
		// from high to low, 980, 950, 400, and child 0 is not a score row.
		shadowOf(liste).populateItems();
		assertEquals(List.of("1", "Zeynep", "980"), Cihaz.Metinler(liste.getChildAt(1)));
		assertEquals(List.of("2", "Ali", "950"), Cihaz.Metinler(liste.getChildAt(2)));
		assertEquals(List.of("3", "Mehmet", "400"), Cihaz.Metinler(liste.getChildAt(3)));
		assertEquals(4, liste.getChildCount());
		ImageView resim = (ImageView) liste.getChildAt(1).findViewById(R.id.PictureImageViewLyt);
		// A friend's row shows a loaded picture rather than the launcher icon.
		assertNotEquals(R.drawable.ic_launcher, shadowOf(resim.getDrawable()).getCreatedFromResId());
		// At 950 the user's own wall gets the score message with the highest score; the 899 test
		// below posts nothing.
		assertTrue(Duvar("1000").get(0).startsWith(MESAJ + "950 puan aldım. En yüksek puanımsa: 950..."));

		View paylas = liste.getChildAt(3).findViewById(R.id.paylasButton);
		// Sharing from a friend's row posts once to that friend's wall and hides the button, while
		// other friends' walls stay empty.
		Tikla(paylas);
		assertEquals(View.INVISIBLE, paylas.getVisibility());
		assertEquals(1, Duvar("2001").size());
		assertNull(Duvar("2002"));

		Tikla(sayfa, R.id.KapatBtnLyt);
		assertTrue(sayfa.isFinishing());
	}

	@Test
	public void DokuzYuzunAltindaDuvaraYazilmaz() throws Exception {
		Kur("Ali", false, false, true);
		Facebook(899);
		assertNull(Duvar("1000"));
		assertEquals("899", OyunSunucusu.Gelen("puaneklev3.php").get(0).get("puan"));
	}

	@Test
	public void GirisYapilmisseDevamEdilir() throws Exception {
		Kur("Ali", false, false, true);
		// The first visit logs in; opening the board again brings the already-logged-in question,
		// and its negative button keeps the same user, giving two score requests in all.
		Facebook(100).finish();
		Facebook(700);
		AlertDialog soru = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ali olarak giriş yaptınız!", shadowOf(soru).getMessage());
		Tikla(soru.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(2, OyunSunucusu.Gelen("puaneklev3.php").size());
		assertTrue(Duvar("1000").get(0).startsWith(MESAJ + "700 puan aldım."));
	}

	@Test
	public void KullaniciDegistirilir() throws Exception {
		Kur("Ali", false, false, true);
		Facebook(100).finish();
		// The static user is changed between visits; the positive answer switches to the new user,
		// whose id is on the second request and whose wall gets nothing at 500.
		Facebook.userId = "3000";
		Facebook.userName = "Elif";
		Facebook(500);
		Tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("3000", OyunSunucusu.Gelen("puaneklev3.php").get(1).get("userid"));
		assertNull(Duvar("3000"));
	}

	@Test
	public void FacebookLibPuaniDuvardaPaylasir() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookLib.class);
		intent.putExtra("Kategori", "Spor");
		intent.putExtra("Puan", "640");
		intent.putExtra("EnYuksekPuan", "700");
		Activity lib = Robolectric.buildActivity(FacebookLib.class, intent).setup().get();
		// FacebookLib reads category, score and highest score as string extras, posts the full
		// message as soon as it is created, toasts and finishes.
		assertEquals(List.of(MESAJ + "640 puan aldım. En yüksek puanımsa: 700... Benimle yarışmaya var mısın?"), Duvar("1000"));
		assertEquals("Puanınız Facebook duvarınızda paylaşıldı.", ShadowToast.getTextOfLatestToast());
		assertTrue(lib.isFinishing());
	}
}
