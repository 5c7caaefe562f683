// Stand-in for the Facebook Android SDK's Facebook class (stubs/, see README). No Facebook is reached:
// authorize signs the local user in at once, and request answers from a small in-memory graph
// ("me", "me/friends" and "<id>/feed" posts) that the static fields below hold.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	/** The local user that authorize signs in. */
	public static String userId = "1000";
	public static String userName = "Yerel Kullanıcı";
	/** The user's friends, id to name. */
	public static final Map<String, String> friends = new LinkedHashMap<String, String>();
	/** The messages posted to each user's wall, by user id. */
	public static final Map<String, List<String>> walls = new LinkedHashMap<String, List<String>>();

	private static final long SESSION_MILLIS = 60L * 60 * 1000;

	private String accessToken = null;
	private long accessExpires = 0;

	/**
	 * appId is ignored here; the SDK's constructor throws IllegalArgumentException when it is
	 * null.
	 */
	public Facebook(String appId) {
	}

	/**
	 * Ignores permissions and activityCode and calls onComplete on the calling thread before
	 * returning, where the SDK shows a login dialog and reports back later.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = "token-" + userId + "-" + System.nanoTime();
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", Long.toString(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String token) { accessToken = token; }
	public long getAccessExpires() { return accessExpires; }
	public void setAccessExpires(long time) { accessExpires = time; }

	public String logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters) throws MalformedURLException, IOException {
		return request(graphPath, parameters, "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException {
		try {
			if (!isSessionValid())
				return new JSONObject().put("error", new JSONObject().put("message", "no session")).toString();
			if (graphPath.equals("me"))
				return new JSONObject().put("id", userId).put("name", userName).toString();
			if (graphPath.equals("me/friends")) {
				JSONArray data = new JSONArray();
				for (Map.Entry<String, String> friend : friends.entrySet())
					data.put(new JSONObject().put("id", friend.getKey()).put("name", friend.getValue()));
				return new JSONObject().put("data", data).toString();
			}
			if (graphPath.endsWith("/feed") && "POST".equals(httpMethod)) {
				String owner = graphPath.substring(0, graphPath.length() - "/feed".length());
				if (owner.equals("me"))
					owner = userId;
				List<String> wall = walls.get(owner);
				if (wall == null) {
					wall = new ArrayList<String>();
					walls.put(owner, wall);
				}
				wall.add(parameters.getString("message"));
				return new JSONObject().put("id", owner + "_" + wall.size()).toString();
			}
			return "false";
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
