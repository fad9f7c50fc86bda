/*
 * Shows the signed-in donor's saved profile and opens the edit screen. Each display pass builds a
 * fresh SessionManager, reads its map of saved details and writes them into the views looked up in
 * onCreate. onResume repeats that pass, so details saved while UpdateProfileActivity was on top
 * appear on return. The views must be found before the first pass runs.
 */
package com.brarevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.HashMap;

public class MyProfileActivity extends SherlockFragmentActivity implements
		View.OnClickListener {

	TextView tvDonorFullName, tvDOB, tvLastBlood, tvDonorStreetName,
			tvDonorAreaName, tvCityPincode, tvDonorBloodGroup, tvDonorWeight,
			tvDonorContactNumber, tvDonorEmailId;
	Button btnUpdateProfile;
	ImageView ivDonorGender;
	SessionManager session;
	private HashMap<String, String> user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);

		session = new SessionManager(getApplicationContext());
		user = session.getUserDetails();

		ivDonorGender = (ImageView) findViewById(R.id.ivDonorGender);
		tvDonorFullName = (TextView) findViewById(R.id.tvDonorFullName);
		tvDOB = (TextView) findViewById(R.id.tvDOB);
		tvLastBlood = (TextView) findViewById(R.id.tvLastBlood);
		tvDonorStreetName = (TextView) findViewById(R.id.tvDonorStreetName);
		tvDonorAreaName = (TextView) findViewById(R.id.tvDonorAreaName);
		tvCityPincode = (TextView) findViewById(R.id.tvCityPincode);
		tvDonorBloodGroup = (TextView) findViewById(R.id.tvDonorBloodGroup);
		tvDonorWeight = (TextView) findViewById(R.id.tvDonorWeight);
		tvDonorContactNumber = (TextView) findViewById(R.id.tvDonorContactNumber);
		tvDonorEmailId = (TextView) findViewById(R.id.tvDonorEmailId);
		btnUpdateProfile = (Button) findViewById(R.id.btnUpdateProfile);

		setProfile();
		btnUpdateProfile.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setProfile();
	}

	/**
	 * Reads the preferences again instead of reusing the map from onCreate, so it always shows the
	 * latest stored values. Keys that were never stored come back as null, and string
	 * concatenation then prints them as the text null.
	 */
	public void setProfile() {
		session = new SessionManager(getApplicationContext());
		user = session.getUserDetails();
		tvDonorFullName.setText(user.get("fName") + " " + user.get("lName"));
		tvDOB.setText(user.get("dob"));
		tvLastBlood.setText(user.get("lastBD"));
		tvDonorStreetName.setText(user.get("streetName"));
		// Joins four fields into one line: for area A, district D, city C and pincode P it shows
		// A,D,C-P.
		tvDonorAreaName.setText(user.get("areaName") + "," + user.get("district")
				+ "," + user.get("city") + "-" + user.get("pincode"));
		// This view shows the stored state name.
		tvCityPincode.setText(user.get("stateName"));
		tvDonorBloodGroup.setText(user.get("bloodGroup"));
		tvDonorWeight.setText(user.get("weight"));
		tvDonorContactNumber.setText(user.get("contactNumber"));
		tvDonorEmailId.setText(user.get("emailID"));
		// Only "0" and "1" change the image; any other gender string leaves the current background
		// as it is.
		if(user.get("gender").equals("0"))
			ivDonorGender.setBackgroundResource(R.drawable.user_male);
		else if(user.get("gender").equals("1"))
			ivDonorGender.setBackgroundResource(R.drawable.user_female);

	}

	@Override
	public void onClick(View v) {
		// Only the update button is given this listener, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.btnUpdateProfile:
			Intent intent = new Intent(this, UpdateProfileActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
