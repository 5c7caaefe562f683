package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cihaz.Cihaz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sunucu.OyunSunucusu;

/**
 * The start (README): with the game-server stand-in up, opens the app from its launcher intent as
 * a phone's launcher does, lets its background work finish, and prints what the user sees: each
 * screen's texts, its dialogs and toasts, then the screen it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {
	@Test
	public void Calistir() throws Exception {
		OyunSunucusu.Baslat();
		try {
			Cihaz.Hazirla();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity ekran = Robolectric.buildActivity(BilgiYarismasiActivity.class, intent).setup().get();
			Cihaz.Bekle();
			while (ekran != null) {
				System.out.println("== " + ekran.getClass().getSimpleName() + ": " + Cihaz.Metinler(ekran.getWindow().getDecorView()));
				for (Dialog pencere : ShadowDialog.getShownDialogs())
					System.out.println("   " + Cihaz.Anlat(pencere) + (pencere.isShowing() ? "" : " (kapandı)"));
				for (String bildirim : Cihaz.Bildirimler())
					System.out.println("   Bildirim: " + bildirim);
				ShadowDialog.reset();
				ShadowToast.reset();
				ekran = Cihaz.Sonraki();
			}
		} finally {
			OyunSunucusu.Durdur();
		}
	}
}
