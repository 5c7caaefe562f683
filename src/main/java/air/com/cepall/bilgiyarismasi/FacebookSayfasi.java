/*
 * Runs the Facebook screen shown after a quiz round. The player's score, category and best score
 * come from the launching intent as string extras, and the Facebook token is kept in
 * SharedPreferences between launches. On start, a restored session first asks whether to keep the
 * logged-in user; otherwise each requested action goes through a single login dialog and is
 * replayed once login completes. Network work runs in AsyncTasks: one sends the score and friend
 * list to the game server and shows the parsed friends in a list, the other posts a score message
 * to the player's own feed or a friend's.
 */
package air.com.cepall.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FacebookSayfasi extends Activity
{
	// Facebook Application ID
	private static final String APP_ID ="YOUR_FACEBOOK_APP_ID"; 
	
	/**
	 * Feed posts made by postToWall need publish permission, which is requested at login.
	 */
	private static final String[] PERMISSIONS =
		new String[] {
	    "publish_stream"
	};
	
	/**
	 * Preference keys, inside the private preferences file named by KEY, that hold the token and
	 * its expiry between launches.
	 */
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";

	private Facebook facebook;
	/**
	 * Filled by getFriends from the XML handler's static list; read by fillFriendsDatas on the UI
	 * thread after the background task succeeds.
	 */
	ArrayList<FacebookFriend> friends;
	/**
	 * Work that doAction either starts at once or defers until a login dialog completes.
	 */
	enum FbAction
	{
		FB_SHARESCOREONOWNWALL,
		FB_GETFRIENDS,
		FB_SHAREONFRIENDSWALL;
	}

	/**
	 * Stores the current token and expiry; after a logout this writes the cleared values, so the
	 * next launch starts without a session. Returns commit's result, true when the write reached
	 * storage.
	 */
	public boolean saveCredentials(Facebook facebook) {
		Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Missing entries default to a null token and expiry 0, which leaves the session invalid; the
	 * result mirrors isSessionValid.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	/**
	 * Precondition: the intent must carry "Puan" as a decimal string, because it is parsed with
	 * Integer.parseInt and a missing or non-numeric value throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		facebook = new Facebook(APP_ID);

		restoreCredentials(facebook);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_skor_gonderildi_sayfasi);
		initialization();
		// With no stored session, the first doAction opens the login dialog and the second is
		// queued on that dialog's listener. So a score of 950 gives one login followed by the
		// friend fetch and then the own-wall post.
		if (facebook.isSessionValid())
		{
			changeUserDialog();
		} else
		{
			doAction(FbAction.FB_GETFRIENDS);
			
			if (Integer.parseInt(getIntent().getStringExtra("Puan")) >= 900)
				doAction(FbAction.FB_SHARESCOREONOWNWALL);
		}
	}

	public void initialization()
	{
		Button kapatButton = (Button) findViewById(R.id.KapatBtnLyt);
		kapatButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * With a valid session the action starts a background task at once. Both share actions pass
	 * the empty string, which PostToWallAsyncTask treats as the player's own wall.
	 */
	public void doAction(FbAction action) { // pass action as an argument
		// so we know what action to
		// take after logging in
		if (!facebook.isSessionValid())
			loginAndPostToWall(action);
		else
			if(action == FbAction.FB_SHARESCOREONOWNWALL)
				new PostToWallAsyncTask().execute("");
			else if(action == FbAction.FB_GETFRIENDS)
				new GetFriendsAsyncTask().execute();
			else if(action == FbAction.FB_SHAREONFRIENDSWALL)
				new PostToWallAsyncTask().execute("");
	}

	/**
	 * Non-null only while a login dialog is open; loginAndPostToWall uses it to avoid opening a
	 * second dialog.
	 */
	LoginDialogListener loginDialogListener = null;

	/**
	 * Only one follow-up action is remembered: a third request during the same login overwrites
	 * nextAction.
	 */
	public void loginAndPostToWall(FbAction action) {
		// An action asked for while the login dialog is still open runs after that login.
		if (loginDialogListener != null) {
			loginDialogListener.nextAction = action;
		} else {
			loginDialogListener = new LoginDialogListener(action);
			// An activityCode of -1 makes the SDK show its own login dialog instead of a
			// result-returning activity, so onActivityResult needs no forwarding here.
			facebook.authorize(this, PERMISSIONS, -1, loginDialogListener);
		}
	}

	class LoginDialogListener implements DialogListener {
		FbAction action;
		FbAction nextAction = null;

		public LoginDialogListener(FbAction action) {
			super();
			this.action = action;
		}

		/**
		 * Clearing the field first lets a later invalid-session request open a new dialog. Saving
		 * before doAction means the token is stored even if the action fails, and the original
		 * action runs before the queued one.
		 */
		public void onComplete(Bundle values) {
			loginDialogListener = null;
			saveCredentials(facebook);
			doAction(action);
			if (nextAction != null)
				doAction(nextAction);
		}

		/**
		 * Any login failure or cancel closes the whole screen, since every feature here needs a
		 * session.
		 */
		public void onFacebookError(FacebookError e) {
			showToast("Facebook kimlik denetimi başarısız oldu!");
			finish();
		}

		public void onError(DialogError e) {
			showToast("Facebook kimlik denetimi başarısız oldu!");
			finish();
		}

		public void onCancel() {
			showToast("Facebook kimlik denetimi iptal edildi!");
			finish();
		}
	}

	class GetFriendsAsyncTask extends AsyncTask<String, Integer, Boolean>
	{
		/**
		 * Created and shown when the task object is constructed, which happens on the UI thread in
		 * doAction, and dismissed in onPostExecute.
		 */
		final ProgressDialog pDialog = ProgressDialog.show(FacebookSayfasi.this, "İşlem sürdürülüyor..", "", true);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Boolean doInBackground(String... string)
		{
			if(!getFriends())
			{
				return false;
			}
			return true;
		}
		/**
		 * A false result covers every failure in getFriends (Graph request, server POST or XML
		 * parse) and is reported as a connection problem before the screen closes.
		 */
		@Override
		protected void onPostExecute(Boolean result) 
		{
	    	super.onPostExecute(result);
	    	pDialog.dismiss();
	    	if(!result)
	    	{
	    		Toast.makeText(FacebookSayfasi.this, "Lütfen internet bağlantı ayarlarınızı kontrol ediniz..", Toast.LENGTH_SHORT).show();
				finish();
    		}
	    	else
				fillFriendsDatas();
		}
	}

	/**
	 * Runs on a worker thread. It gets the user's id and name plus the friend list from the Graph
	 * API, posts them with the score and display category to the game server, and parses the
	 * server's XML reply into friends. Each stage catches its own exceptions and returns false, so
	 * friends changes only when all three succeed.
	 */
	Boolean getFriends()
	{
		Bundle params = new Bundle();
		params.putString("fields", "id, name, picture, installed");

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://www.quizworks.example/oyunlar/bilgiyarismasi/puaneklev3.php");

		try 
		{
			JSONObject jObject = new JSONObject(facebook.request("me"));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userid",jObject.getString("id")));
			nameValuePairs.add(new BasicNameValuePair("username",jObject.getString("name")));
			nameValuePairs.add(new BasicNameValuePair("kategori",ResolveStringToUppercase(getIntent().getStringExtra("Kategori"))));
			nameValuePairs.add(new BasicNameValuePair("puan",getIntent().getStringExtra("Puan")));
			// The raw friends response text goes to the server unparsed, limited to the fields
			// listed in params.
			nameValuePairs.add(new BasicNameValuePair("friends", facebook.request("me/friends", params)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return false;
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			return false;
		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		// The response body is joined line by line without separators, which is enough for the XML
		// parser that follows.
		StringBuilder total = new StringBuilder();

		try 
		{
			HttpResponse Response = httpclient.execute(httppost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(Response.getEntity().getContent()));
			String line;

			while ((line = rd.readLine()) != null) 
			{
				total.append(line);
			}
			rd.close();
			Log.d("veri",total.toString());
		} 
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		// The handler collects entries into its static friends list, which is read after parsing
		// finishes.
		try 
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			
			SAXParser sp = spf.newSAXParser();
	        
	        XMLReader xr = sp.getXMLReader();
	        
	        InputSource IS = new InputSource();
	        
	        IS.setCharacterStream(new StringReader(total.toString()));
	        
	        FacebookFriendXMLHandler myXMLHandler = new FacebookFriendXMLHandler();
	        
	        xr.setContentHandler(myXMLHandler);
	        
	        xr.parse(IS);
		} 
		catch (Exception e)
		{
			System.out.println("XML Pasing Excpetion = " + e);
			return false;
		}
		
		friends = FacebookFriendXMLHandler.friends;
		
		return true;
	}
	
	/**
	 * Runs on the UI thread once the friends are loaded. The header is added before setAdapter
	 * because ListView rejects headers added after an adapter on older platform versions.
	 */
	void fillFriendsDatas()
	{
		ListView haftalikListView = (ListView) findViewById(R.id.HaftalikListView);
		FacebookFriendsArrayAdapter adapter = new FacebookFriendsArrayAdapter(FacebookSayfasi.this, friends);
        View header = View.inflate(FacebookSayfasi.this, R.layout.facebook_skor_gonderildi_sayfasi_header, null);
        haftalikListView.addHeaderView(header);
        haftalikListView.setAdapter(adapter);
	}

	class PostToWallAsyncTask extends AsyncTask<String, Integer, Boolean> 
	{
		/**
		 * Same dialog lifecycle as in GetFriendsAsyncTask: it is created at construction on the UI
		 * thread and dismissed when posting ends, whatever the outcome.
		 */
		final ProgressDialog pDialog = ProgressDialog.show(FacebookSayfasi.this, "İşlem sürdürülüyor..", "", true);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Boolean doInBackground(String... userId) 
		{
			// The empty literal from doAction selects the own-feed overload; a friend row passes
			// that friend's id and posts to their feed instead. The task always returns true,
			// because postToWall swallows its exceptions.
			if(userId[0] == "")
				postToWall("Hey! Ben Bilgi Yarışmasındaki " + ResolveStringToUppercase(FacebookSayfasi.this.getIntent().getStringExtra("Kategori")) + " kategorisinden " + FacebookSayfasi.this.getIntent().getStringExtra("Puan") + " puan aldım. En yüksek puanımsa: " + FacebookSayfasi.this.getIntent().getStringExtra("EnYuksekPuan")  + "... Benimle yarışmaya var mısın?");
			else
				postToWall(userId[0],"Hey! Ben Bilgi Yarışmasındaki " + ResolveStringToUppercase(FacebookSayfasi.this.getIntent().getStringExtra("Kategori")) + " kategorisinden " + FacebookSayfasi.this.getIntent().getStringExtra("Puan") + " puan aldım. En yüksek puanımsa: " + FacebookSayfasi.this.getIntent().getStringExtra("EnYuksekPuan")  + "... Benimle yarışmaya var mısın?");
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) 
		{
	    	super.onPostExecute(result);
	    	pDialog.dismiss();
		}
	}

	/**
	 * Posts to the logged-in user's feed with store links and a link preview appended to the
	 * message. Errors are only printed, so callers cannot tell success from failure.
	 */
	public void postToWall(String message) 
	{
		Bundle parameters = new Bundle();
		parameters.putString("message", message+"\n Android versiyon: https://play.google.com/store/apps/details?id=com.example.bilgiyarismasi&hl=tr \n iOS versiyon: https://itunes.apple.com/tr/app/bilgi-yar-smas/id000000000?l=tr&mt=8");
		parameters.putString("picture", "https://images.quizworks.example/bilgiyarismasi.jpg");
		parameters.putString("name", "Bilgi Yarışması");
		parameters.putString("link", "https://apps.facebook.com/quizworksbilgiyarismasi/");
		parameters.putString("caption","Quizworks");
		parameters.putString("description", "Bilgi Yarışması! Siz de bilginizi ölçün ve ödülü kapın!");

		try
		{
			// The result of this profile request is discarded; only the feed POST below produces
			// output.
			facebook.request("me");

			String response = facebook.request("me/feed", parameters,
					"POST");

			if (response == null || response.equals("")
					|| response.equals("false"))
			{
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A null userId falls back to the user's own feed, so the path is "me/feed" in that case and
	 * "<id>/feed" otherwise.
	 */
	public void postToWall(String userId, String message) 
	{
		Bundle parameters = new Bundle();
		parameters.putString("message", message+"\n Android versiyon: https://play.google.com/store/apps/details?id=com.example.bilgiyarismasi&hl=tr \n iOS versiyon: https://itunes.apple.com/tr/app/bilgi-yar-smas/id000000000?l=tr&mt=8");
		parameters.putString("picture", "https://images.quizworks.example/bilgiyarismasi.jpg");
		parameters.putString("name", "Bilgi Yarışması");
		parameters.putString("link", "https://apps.facebook.com/quizworksbilgiyarismasi/");
		parameters.putString("caption","Quizworks");
		parameters.putString("description", "Bilgi Yarışması! Siz de bilginizi ölçün ve ödülü kapın!");

		try
		{
			String response = facebook.request((userId == null ? "me" : userId)+"/feed", parameters,
					"POST");

			if (response == null || response.equals("")
					|| response.equals("false"))
			{
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the user's name so they can choose between switching account and continuing. If
	 * that lookup fails, the method returns without a dialog, so neither the friend fetch nor the
	 * post starts.
	 */
	void changeUserDialog()
	{
		String name;
		try 
		{
			name = new JSONObject(facebook.request("me")).getString("name");
		} catch (MalformedURLException e1)
		{
			e1.printStackTrace();
			return;
		} catch (JSONException e1)
		{
			e1.printStackTrace();
			return;
		} catch (IOException e1)
		{
			e1.printStackTrace();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(name + " olarak giriş yaptınız!").setCancelable(false).setPositiveButton("Kullanıcı Değiştir", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				try {
					// After logout the session is invalid, so the doAction calls below go through
					// a new login dialog and the second one is queued.
					facebook.logout(FacebookSayfasi.this);
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				saveCredentials(facebook);
				doAction(FbAction.FB_GETFRIENDS);
				// On this path the own-wall post needs a score of at least 600, against 900 for a
				// start without a stored session.
				if (Integer.parseInt(getIntent().getStringExtra("Puan")) >= 600)
					doAction(FbAction.FB_SHARESCOREONOWNWALL);
			}
		}).setNegativeButton("Devam Et", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				doAction(FbAction.FB_GETFRIENDS);
				if (Integer.parseInt(getIntent().getStringExtra("Puan")) >= 600)
					doAction(FbAction.FB_SHARESCOREONOWNWALL);
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showToast(String message) 
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Keeps per-row state by list position. Downloaded pictures are cached in bitmapList, and rows
	 * already shared are kept in sharedList so recycled views show the right button state.
	 */
	class FacebookFriendsArrayAdapter extends ArrayAdapter<FacebookFriend>
	{

		Activity context;
		List <FacebookFriend> list ;
		ArrayList<Bitmap> bitmapList;
		ArrayList<Integer> sharedList;

		public FacebookFriendsArrayAdapter(Activity context , List<FacebookFriend> list)
		{
			super(context , R.layout.facebook_skor_gonderildi_sayfasi, list);
			this.context = context;
			this.list = list;
			bitmapList = new ArrayList<Bitmap>(list.size());
			sharedList = new ArrayList<Integer>();
			// Pre-filling with nulls gives bitmapList one slot per friend, so get and set by
			// position never go out of range, and null marks a picture not yet loaded.
			for(int i=0; i<list.size(); i++)
				bitmapList.add(null);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			final FacebookFriend friend = list.get(position);
			if (view == null)
			{
				LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view =  layoutInflator.inflate(R.layout.facebook_skor_gonderildi_sayfasi_row, null);
			}

			final int temp = position;
			TextView SiraTextViewLyt = (TextView) view.findViewById(R.id.SiraTextViewLyt);
			// The rank is the adapter position plus one, so the first friend shows "1"; the header
			// row is not counted in these positions.
			SiraTextViewLyt.setText((position +1) +"");

			ImageView PictureImageViewLyt = (ImageView) view.findViewById(R.id.PictureImageViewLyt);
			// A cached picture is shown directly. Otherwise the launcher icon is shown and a
			// download starts, and that download repeats on each bind until one succeeds.
			if(bitmapList.get(temp) != null)
				PictureImageViewLyt.setImageBitmap(bitmapList.get(temp));
			else
			{
				PictureImageViewLyt.setImageResource(R.drawable.ic_launcher);
				new LoadPictureAsyncTask(PictureImageViewLyt,temp).execute(friend.getPicture());
			}

			TextView NameTextViewLyt = (TextView) view.findViewById(R.id.NameTextViewLyt);	
			NameTextViewLyt.setText(friend.getName());
			
			TextView PuanTextViewLyt = (TextView) view.findViewById(R.id.PuanTextViewLyt);	
			PuanTextViewLyt.setText(friend.getScore());

			final ImageView paylasButton = (ImageView) view.findViewById(R.id.paylasButton);
			
			// sharedList holds positions, so a reused view gets its button visibility from the row
			// it now shows, not the one it showed before.
			if(this.sharedList.contains(temp))
				paylasButton.setVisibility(View.INVISIBLE);
			else
				paylasButton.setVisibility(View.VISIBLE);
			
			paylasButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The position is recorded and the button hidden right after the task starts,
					// so the row cannot be shared twice even if the post fails.
					new PostToWallAsyncTask().execute(friend.getId());
					sharedList.add(temp);
					v.setVisibility(View.INVISIBLE);
				}
			});
			return view;
		}
		
		/**
		 * Downloads one picture for the ImageView and list position passed to its constructor,
		 * then caches it at that position.
		 */
		class LoadPictureAsyncTask extends AsyncTask<String, Integer, Bitmap>
		{
			ImageView PictureImageViewLyt;
			int position;
			
			public LoadPictureAsyncTask(ImageView PictureImageViewLyt, int position)
			{
				this.PictureImageViewLyt = PictureImageViewLyt;
				this.position = position;
			}
			
			@Override
			protected Bitmap doInBackground(String... url)
			{
				return download_Image(url[0]);
			}
			
			@Override
			protected void onPostExecute(Bitmap result) 
			{
				super.onPostExecute(result);
				// A null result, from an I/O error or an undecodable stream, leaves the
				// placeholder and the null cache slot, so the next bind tries again.
				if(result != null)
				{
					PictureImageViewLyt.setImageBitmap(result);
					bitmapList.set(position, result);
				}
			}
			
			/**
			 * Returns null on IOException; BitmapFactory.decodeStream can also return null when
			 * the data is not an image.
			 */
			private Bitmap download_Image(String url)
			{
				Bitmap bm =null;
				try
				{
					URL aURL = new URL(url);
					URLConnection conn = aURL.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					bm = BitmapFactory.decodeStream(bis);
					bis.close(); 
					is.close();
				}
				catch (IOException e)
				{
					return null;
				}
				return bm;
			}
		}
	}
	
	/**
	 * Maps category keys from the intent to display names, for example "yabsinema" to "Yabanci
	 * Sinema". Unknown keys give an empty string, and a null key throws because equals is called
	 * on it.
	 */
	String ResolveStringToUppercase(String string) {
		string = 
				string.equals("genelkultur") ? "Genel Kultur" :
				string.equals("yabsinema") ? "Yabanci Sinema" :
				string.equals("yersinema") ? "Yerli Sinema" :
				string.equals("yakin") ? "Yakin Tarih" :
				string.equals("tarih") ? "Genel Tarih" :
				string.equals("dcog") ? "Dunya Cografyasi" :
				string.equals("tcog") ? "Turkiye Cografyasi" :
				string.equals("muzik") ? "Muzik" :
				string.equals("edebiyat") ? "Edebiyat" :
				string.equals("spor") ? "Spor" :
				string.equals("odullu") ? "Odullu" :
					"";
		return string;
	}

}
