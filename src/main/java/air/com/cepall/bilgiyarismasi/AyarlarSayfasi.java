/*
 * A full-screen settings screen that edits a user name and three on/off options stored in the
 * private "options.xml" preferences. The toggles are saved as "1" or "0" strings under the keys
 * resim, muzik and oto_update, and the name is saved under name. onCreate finds the views,
 * attaches the back-button listener and then fills the views from storage. Leaving by the Geri
 * button or the system back key saves all four values the same way. It then finishes this screen
 * and starts BilgiYarismasiActivity.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

public class AyarlarSayfasi extends Activity {
	
	Button GeriButton = null;
	
	EditText KullaniciAdiText = null;
	ToggleButton ResimlerOption = null;
	ToggleButton SeslerOption = null;
	ToggleButton OtoGuncelleOption = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// requestWindowFeature must run before setContentView, otherwise Android throws an
    	// exception.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ayarlar_layout);
        
        // This must run first, because the listener and LoadPreferences use view fields that stay
        // null until findViewById fills them.
        Initialization();
        
        SetOnClickListeners();
        
        LoadPreferences();
    }
    
    /**
     * Overridden so that the back key saves instead of simply closing. Like the Geri button, it
     * writes all four keys and then opens BilgiYarismasiActivity as a new screen rather than
     * returning to the previous one.
     */
    public void onBackPressed() {
    	String Resimler = "1";
    	String Sesler = "1";
    	String OtoGuncelle = "1";
    	// Each option starts as "1" and becomes "0" only when its toggle is unchecked.
    	// LoadPreferences treats exactly "1" as checked.
    	if(!ResimlerOption.isChecked()) Resimler = "0";
    	if(!SeslerOption.isChecked()) Sesler = "0";
    	if(!OtoGuncelleOption.isChecked()) OtoGuncelle = "0";
    	SavePreferences("name", KullaniciAdiText.getText().toString());
    	SavePreferences("resim", Resimler);
    	SavePreferences("muzik", Sesler);
    	SavePreferences("oto_update", OtoGuncelle);
		finish();
		Intent intent = new Intent(AyarlarSayfasi.this,BilgiYarismasiActivity.class);
		startActivity(intent);
    }
    
    void Initialization(){
        GeriButton = (Button) findViewById(R.id.GeriBtnLyt);
        KullaniciAdiText = (EditText) findViewById(R.id.KullaniciAdiEditTextLyt);
        ResimlerOption = (ToggleButton) findViewById(R.id.ResimlerOptionBtnLyt);
        SeslerOption =  (ToggleButton) findViewById(R.id.SeslerOptionBtnLyt);
        OtoGuncelleOption = (ToggleButton) findViewById(R.id.OtoGuncelleOptionBtnLyt);
        // The extra defaults to false, so the internet-usage warning appears only when the
        // launching intent sets FirstStart to true.
        Intent intent = getIntent();
        if(intent.getBooleanExtra("FirstStart", false)) FirstStartNotification();
    }
    
    void SetOnClickListeners(){
    	// The save steps here are the same as in onBackPressed and must be kept in step with it,
    	// so both exits store the same keys and values.
    	GeriButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			String Resimler = "1";
	    	String Sesler = "1";
	    	String OtoGuncelle = "1";
	    	if(!ResimlerOption.isChecked()) Resimler = "0";
	    	if(!SeslerOption.isChecked()) Sesler = "0";
	    	if(!OtoGuncelleOption.isChecked()) OtoGuncelle = "0";
	    	SavePreferences("name", KullaniciAdiText.getText().toString());
	    	SavePreferences("resim", Resimler);
	    	SavePreferences("muzik", Sesler);
	    	SavePreferences("oto_update", OtoGuncelle);
			finish();
			Intent intent = new Intent(AyarlarSayfasi.this,BilgiYarismasiActivity.class);
			startActivity(intent);
		    }
       });
    }


    /**
     * Each call opens its own editor and commits one key synchronously. A full save therefore
     * makes four separate blocking writes, and an earlier key can be stored even if a later write
     * fails.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("options.xml", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }
    
	/**
	 * Missing keys default to "", which never equals "1". On a first launch the name is therefore
	 * empty and all three toggles start unchecked.
	 */
	private void LoadPreferences(){
		SharedPreferences sp = this.getSharedPreferences("options.xml", MODE_PRIVATE);
		KullaniciAdiText.setText(sp.getString("name", ""));
		String Resim = sp.getString("resim", "");
		if(Resim.equals("1")) ResimlerOption.setChecked(true);
		else ResimlerOption.setChecked(false);
		String Muzik = sp.getString("muzik", "");
		if(Muzik.equals("1")) SeslerOption.setChecked(true);
		else SeslerOption.setChecked(false);
		String OtoGuncelle = sp.getString("oto_update", "");
    	if(OtoGuncelle.equals("1")) OtoGuncelleOption.setChecked(true);
    	else OtoGuncelleOption.setChecked(false);
	}
	
	/**
	 * The dialog is not cancelable, so only the Tamam button closes it, and that button just
	 * dismisses it with no other effect.
	 */
	void FirstStartNotification(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Resimler ve Oto-Güncelle İnternet Kullanımına Sebep Olur!")
		       .setCancelable(false)
		       .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
}
