/*
 * An activity that posts the player's quiz score to their Facebook wall through the legacy
 * Facebook Android SDK. onCreate builds the message from the Kategori, Puan and EnYuksekPuan
 * intent extras and restores any saved access token. share then posts directly if that session is
 * valid, or logs in first and posts from LoginDialogListener.onComplete. Tokens persist in the
 * private "facebook-credentials" preferences, so a later launch can skip login. Every outcome
 * shows a toast and finishes the activity.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class FacebookLib extends Activity{
	
    /******************************************************
    * FACEBOOK BILGI
    **/
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Requested during authorize so the session is allowed to write to the user's feed.
     */
    private static final String[] PERMISSIONS =
        new String[] {"publish_stream" };
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    private static final String KEY = "facebook-credentials";
    
    private Facebook facebook;
    private String messageToPost;
    
    
    /******************************************************
    * FACEBOOK KREDI KAYDETME/OKUMA FONKSIYONLARI
    **/
    public boolean saveCredentials(Facebook facebook) {
        // Stores the token and its expiry time so that restoreCredentials can rebuild the session
        // on the next launch.
        SharedPreferences.Editor editor =
            getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, facebook.getAccessToken());
        editor.putLong(EXPIRES, facebook.getAccessExpires());
        return editor.commit();
    }
    
    public boolean restoreCredentials(Facebook facebook) {
        SharedPreferences sharedPreferences =
            getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // With nothing stored, the token is null and the expiry is 0, so isSessionValid returns
        // false and share goes through login.
        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
        return facebook.isSessionValid();
    }

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The Facebook object must exist before restoreCredentials and share use it.
        facebook = new Facebook(APP_ID);
        
        restoreCredentials(facebook);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facebook_dialog);
        
        // A missing extra becomes the text "null" in the message through string concatenation.
        String msg = "Hey! Ben Bilgi Yarışmasındaki "+getIntent().getStringExtra("Kategori")+" kategorisinden "+getIntent().getStringExtra("Puan")+" puan aldım."+
        " En yüksek puanımsa: "+getIntent().getStringExtra("EnYuksekPuan")+"... Benimle yarışmaya var mısın?";
        
        messageToPost = msg;
        share();
	}
	
	 public void share() {
        if (!facebook.isSessionValid()) {
            loginAndPostToWall();
        } else {
            postToWall(messageToPost);
        }
    }

	public void loginAndPostToWall() {
		// In this SDK an activity code of -1 forces the login dialog instead of single sign-on, so
		// no onActivityResult handling is needed.
		facebook.authorize(this, PERMISSIONS, -1, new LoginDialogListener());
    }
	
	class LoginDialogListener implements Facebook.DialogListener {
    	/**
    	 * messageToPost is set in onCreate before share runs, so after login the pending score
    	 * message is posted right away.
    	 */
    	public void onComplete(Bundle values) {
    		saveCredentials(facebook);
            if (messageToPost != null){
                postToWall(messageToPost);
            }
        }

        /**
         * Every failure or cancel path shows a toast and finishes without posting.
         */
        public void onFacebookError(FacebookError error) {
        	showToast("Facebook kimlik denetimi başarısız oldu!");
        	finish();
        }
        
        public void onError(DialogError error) {
        	showToast("Facebook kimlik denetimi başarısız oldu!");
        	finish();
        }

        public void onCancel() {
        	showToast("Facebook kimlik denetimi iptal edildi!");
        	finish();
        }
    }
	
	public void postToWall(String msg) {
        Bundle parameters = new Bundle();
        parameters.putString("message", msg);
        parameters.putString("picture", "https://images.example/share.jpg");
        parameters.putString("name", "Bilgi Yarışması");
        parameters.putString("link", "https://apps.example/quizapp/");
        parameters.putString("caption", "Quizworks");
        parameters.putString("description", "Bilgi Yarışması! Siz de bilginizi ölçün ve ödülü kapın!");
        
        try	{
			String response = facebook.request("me");
			// The feed response counts as a failure when it is null, empty or the literal "false".
			// Any other reply is reported as a successful share.
			response = facebook.request("me/feed", parameters, "POST");
			if(response == null || response.equals("") || response.equals("false")) showToast("Facebook' tan cevap alınamadı.");
			else showToast("Puanınız Facebook duvarınızda paylaşıldı.");
			
			// The activity closes whether the post succeeded or failed, and the catch block below
			// also finishes after an exception.
			finish();
		}catch(Exception e){showToast("Bir hata oluştu! Puanınız duvarınızda paylaşılamadı!");e.printStackTrace();finish();}
    }
    
    private void showToast(String message) {
    	// Uses the application context. Every caller finishes the activity right after showing the
    	// toast.
    	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
