/*
 * Keeps the logged-in donor's profile and a login flag in one private SharedPreferences file, and
 * sends the user to LoginActivity when there is no session. createLoginSession wipes any earlier
 * data and then writes every field plus the flag. getUserDetails reads the fields back into a new
 * map, isLoggedIn reads the flag, and logoutUser clears everything. All writes go through the one
 * editor created in the constructor, and every instance opens the same file, so separate instances
 * share one state.
 */
package com.brarevio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name

	private static final String PREF_NAME = "LoginPrefs";

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";

	// Donor ID

	public static final String KEY_ID = "donorID";

	// fName
	public static final String KEY_FNAME = "fName";

	public static final String KEY_LNAME = "lName";

	/**
	 * Read back by MyProfileActivity, which maps "0" to the male image and "1" to the female one.
	 */
	public static final String KEY_GENDER = "gender";

	public static final String KEY_STREETNAME = "streetName";

	public static final String KEY_AREANAME = "areaName";

	public static final String KEY_CITY = "city";

	public static final String KEY_DISTRICT = "district";

	public static final String KEY_STATEID = "stateID";

	public static final String KEY_STATENAME = "stateName";

	public static final String KEY_PINCODE = "pincode";

	public static final String KEY_BLOODGROUP = "bloodGroup";

	public static final String KEY_WEIGHT = "weight";

	public static final String KEY_DOB = "dob";

	public static final String KEY_LASTBD = "lastBD";

	public static final String KEY_EMAILID = "emailID";

	public static final String KEY_CONTACT_NUMBER = "contactNumber";

	public static final String KEY_PASSWORD = "password";

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		// Every write in this instance reuses this one editor, and changes take effect only when
		// commit is called.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String donorID, String fName, String lName,
			String gender, String streetName, String areaName, String city,
			String district, String stateID, String stateName, String pinCode,
			String bloodGroup, String weight, String dob, String lastBD,
			String emailID, String contactNumber, String password) {

		// Clear the Shared preference file if it already exists
		File f = new File(_context.getApplicationInfo().dataDir,
				"shared_prefs/" + PREF_NAME + ".xml");
		// Checks the XML file that backs these preferences. If it is there, committing a clear
		// first removes keys from an earlier session, so none of them survive into the new one.
		if (f.exists()) {
			editor.clear();
			editor.commit();
		}

		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		// Storing the donor details in preferences

		editor.putString(KEY_ID, donorID);
		editor.putString(KEY_FNAME, fName);
		editor.putString(KEY_LNAME, lName);
		editor.putString(KEY_GENDER, gender);
		editor.putString(KEY_STREETNAME, streetName);
		editor.putString(KEY_AREANAME, areaName);
		editor.putString(KEY_CITY, city);
		editor.putString(KEY_DISTRICT, district);
		editor.putString(KEY_STATEID, stateID);
		editor.putString(KEY_STATENAME, stateName);
		editor.putString(KEY_PINCODE, pinCode);
		editor.putString(KEY_BLOODGROUP, bloodGroup);
		editor.putString(KEY_WEIGHT, weight);
		editor.putString(KEY_DOB, dob);
		editor.putString(KEY_LASTBD, lastBD);
		editor.putString(KEY_EMAILID, emailID);
		editor.putString(KEY_CONTACT_NUMBER, contactNumber);
		editor.putString(KEY_PASSWORD, password);

		// commit changes

		editor.commit();
	}

	/**
	 * Check login method will check user login status. If false it will
	 * redirect user to login page, otherwise it does nothing
	 * */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, LoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Staring Login Activity
			_context.startActivity(i);
		}

	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {

		// A new map is built on each call, so changing it does not touch the stored preferences.
		// Keys never stored, or removed by logoutUser, come back as null values rather than being
		// absent from the map.
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_ID, pref.getString(KEY_ID, null));
		user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
		user.put(KEY_LNAME, pref.getString(KEY_LNAME, null));
		user.put(KEY_GENDER, pref.getString(KEY_GENDER, null));
		user.put(KEY_STREETNAME, pref.getString(KEY_STREETNAME, null));
		user.put(KEY_AREANAME, pref.getString(KEY_AREANAME, null));
		user.put(KEY_CITY, pref.getString(KEY_CITY, null));
		user.put(KEY_DISTRICT, pref.getString(KEY_DISTRICT, null));
		user.put(KEY_STATEID, pref.getString(KEY_STATEID, null));
		user.put(KEY_STATENAME, pref.getString(KEY_STATENAME, null));
		user.put(KEY_PINCODE, pref.getString(KEY_PINCODE, null));
		user.put(KEY_BLOODGROUP, pref.getString(KEY_BLOODGROUP, null));
		user.put(KEY_WEIGHT, pref.getString(KEY_WEIGHT, null));
		user.put(KEY_DOB, pref.getString(KEY_DOB, null));
		user.put(KEY_LASTBD, pref.getString(KEY_LASTBD, null));
		user.put(KEY_EMAILID, pref.getString(KEY_EMAILID, null));
		user.put(KEY_CONTACT_NUMBER, pref.getString(KEY_CONTACT_NUMBER, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

		// return user
		return user;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// Clearing all data from Shared Preferences

		editor.clear();
		// Committed before the redirect, so isLoggedIn returns false from then on. The intent
		// below adds FLAG_ACTIVITY_NEW_TASK because _context can be an application context, as in
		// MyProfileActivity, and such a context cannot start an activity without it.
		editor.commit();

		// After logout redirect user to Login Activity
		Intent i = new Intent(_context, LoginActivity.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Add new Flag to start new Activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Staring Login Activity
		_context.startActivity(i);
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn() {

		// False when the flag was never written or was cleared by logoutUser; createLoginSession
		// is the only method that sets it true.
		return pref.getBoolean(IS_LOGIN, false);
	}
}
