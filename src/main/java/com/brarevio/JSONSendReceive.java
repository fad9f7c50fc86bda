/*
 * Builds one JSON object from every UserInfo getter, POSTs it as a UTF-8 JSON body, and returns
 * the raw reply text. Callers parse that text themselves. Login and registration both go through
 * the same method, so a caller that fills only some fields still sends the full key set the object
 * yields.
 */
package com.brarevio;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts a UserInfo to the web service as one JSON object and hands back the reply body.
 */
public class JSONSendReceive {

	private static final String TAG = "JSONSendReceive";

	/**
	 * Returns the reply body, or an empty string when the request fails, which the callers' JSON
	 * parsing then reports.
	 */
	public static String POST(String url, UserInfo userInfo) {
		// Stays empty unless the whole request and the body read succeed.
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// Each key here is the name the server reads; renaming one changes what the service
			// receives.
			json.put("fName", userInfo.getfName());
			json.put("lName", userInfo.getlName());
			json.put("gender", userInfo.getGender());
			json.put("streetName", userInfo.getStreetName());
			json.put("areaName", userInfo.getAreaName());
			json.put("district", userInfo.getDistrict());
			json.put("city", userInfo.getCity());
			// The int fields (gender, stateID, pincode, weight) go out as JSON numbers and are 0
			// when never set, as in the login request.
			json.put("stateID", userInfo.getStateID());
			json.put("pincode", userInfo.getPinCode());
			json.put("bloodGroup", userInfo.getBloodGroup());
			json.put("weight", userInfo.getWeight());
			json.put("dob", userInfo.getDOB());
			json.put("lastBD", userInfo.getLastBD());
			json.put("contactNumber", userInfo.getContactNumber());
			// Fields left null, like all but email and password on login, are dropped from the
			// object, because org.json removes a key when put gets null.
			json.put("emailID", userInfo.getEmail());
			json.put("password", userInfo.getPassword());

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// The UTF-8 charset here and on the read below keeps non-ASCII names intact both ways.
			httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			// Blocking network call, so it must not run on the main thread; both callers invoke it
			// from an AsyncTask's doInBackground.
			HttpResponse httpResponse = httpclient.execute(httpPost);
			// The body is returned whatever the HTTP status is, so an error page reaches the
			// caller's JSON parser as text.
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "POST " + url + " failed: " + e);
		}
		return result;
	}
}
