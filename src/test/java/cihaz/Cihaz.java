package cihaz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part that a phone does by itself, shared by the start (Baslat) and the tests: the
 * app's AsyncTasks run at once and deliver their result when the main looper idles, the sounds
 * are known media, and started activities are created the way the system would.
 */
public class Cihaz {
	public static void Hazirla() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	public static void Bekle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates and shows the activity that the app asked for last, or null when it asked for none. */
	@SuppressWarnings("unchecked")
	public static Activity Sonraki() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		Class<? extends Activity> sinif = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity ekran = Robolectric.buildActivity(sinif, intent).setup().get();
		Bekle();
		return ekran;
	}

	/** The texts of the visible views under the given one, in layout order. */
	public static List<String> Metinler(View kok) {
		List<String> metinler = new ArrayList<String>();
		Topla(kok, metinler);
		return metinler;
	}

	static void Topla(View gorunum, List<String> metinler) {
		if (gorunum.getVisibility() != View.VISIBLE)
			return;
		if (gorunum instanceof TextView && ((TextView) gorunum).getText().length() > 0)
			metinler.add(((TextView) gorunum).getText().toString());
		if (gorunum instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) gorunum).getChildCount(); i++)
				Topla(((ViewGroup) gorunum).getChildAt(i), metinler);
	}

	public static String Anlat(Dialog pencere) {
		if (pencere instanceof ProgressDialog)
			return "İlerleme: " + shadowOf((AlertDialog) pencere).getMessage();
		if (pencere instanceof AlertDialog && ((ShadowAlertDialog) shadowOf(pencere)).getMessage() != null)
			return "Uyarı: " + shadowOf((AlertDialog) pencere).getMessage();
		return "Pencere: " + Metinler(pencere.getWindow().getDecorView());
	}

	public static List<String> Bildirimler() {
		List<String> metinler = new ArrayList<String>();
		for (Toast bildirim : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			metinler.add(((TextView) bildirim.getView().findViewById(android.R.id.message)).getText().toString());
		return metinler;
	}
}
