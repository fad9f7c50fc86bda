/*
 * Login screen. On start it makes sure the bundled place database exists, then wires three
 * buttons. Login checks connectivity, then that both fields are non-empty, and only then starts
 * HttpAsyncTask. The task posts the email and password through JSONSendReceive and, on a "1"
 * reply, stores the returned donor in SessionManager. That stored donor includes a state name
 * resolved locally from stateID through DatabaseHandler. After storing it the task opens My
 * profile and closes this screen. Register and Tips just start their activities.
 */
package com.brarevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SherlockActivity implements
		View.OnClickListener {

	EditText email, password;
	Button btnLogin, btnRegister, btnTips;
	/**
	 * Shared store of the logged-in donor; the task writes it and later screens read it.
	 */
	SessionManager session;
	/**
	 * Used only to turn the reply's stateID into a state name, since the service sends the ID
	 * alone.
	 */
	DatabaseHandler handler;

	/**
	 * Relative endpoint, appended to Constant.main_url when the request starts.
	 */
	private String login_url = "userLogin.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Copies the bundled place database on first start and upgrades it once.
		DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(this);
		dataBaseAdapter.createDatabase();
		dataBaseAdapter.open();
		dataBaseAdapter.close();

		session = new SessionManager(getApplicationContext());
		handler = new DatabaseHandler(this);

		email = (EditText) findViewById(R.id.loginEmail);
		password = (EditText) findViewById(R.id.loginPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnRegister = (Button) findViewById(R.id.btnLoginRegister);
		btnTips = (Button) findViewById(R.id.btnTips);

		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnTips.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// Connectivity is checked first, so offline the user gets only the connection toast
			// and no field errors.
			if (isConnected()) {
				if (validate()) {
					new HttpAsyncTask().execute(Constant.main_url + login_url);
				} else {
					Toast.makeText(this, "Fields are require.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Internet Connection lost.",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnLoginRegister:
			startActivity(new Intent(this, RegistrationActivity.class));
			break;
		case R.id.btnTips:
			startActivity(new Intent(this, TipsActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Checks both fields without stopping at the first, so an empty email and an empty password
	 * are both marked at once. Only the exact empty string fails; a blank of spaces passes.
	 */
	private boolean validate() {
		boolean status = true;

		if (email.getText().toString().equals("")) {
			email.setError("Field is required");
			status = false;
		}
		if (password.getText().toString().equals("")) {
			password.setError("Field is required");
			status = false;
		}
		return status;
	}

	/**
	 * getActiveNetworkInfo gives null when there is no active network, which counts as not
	 * connected.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Posts the email and password in the background. On "1" the reply's donor details become the
	 * session and My profile opens.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Each click makes a new task, and so a new dialog tied to this activity.
		 */
		private ProgressDialog Dialog = new ProgressDialog(LoginActivity.this);

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Please wait..");
			// Shown before the background work starts and dismissed in onPostExecute, so the user
			// cannot start a second login meanwhile.
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Only email and password are set; every other field stays at its default and the
			// service ignores them for login.
			UserInfo userInfo = new UserInfo();
			userInfo.setEmail(email.getText().toString());
			userInfo.setPassword(password.getText().toString());
			return JSONSendReceive.POST(urls[0], userInfo);
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing, so the dialog closes even when the reply cannot be read.
			Dialog.dismiss();
			try {
				// A failed POST returns an empty string, which throws JSONException here; it is
				// caught below and the user sees no message.
				JSONObject jObject = new JSONObject(result);
				// Only "1" and "0" are handled; any other Message value leaves the screen as it
				// is.
				if (jObject.getString("Message").equals("1")) {
					// Kept as text for the session and parsed to an int only for the local name
					// lookup; for 12 the lookup gives Gujarat.
					String stateID = jObject.getString("stateID");
					// Argument order matters: the locally resolved state name sits right after
					// stateID, and the rest follow the reply's keys.
					session.createLoginSession(jObject.getString("donorID"),
							jObject.getString("fName"), jObject.getString("lName"),
							jObject.getString("gender"), jObject.getString("streetName"),
							jObject.getString("areaName"), jObject.getString("city"),
							jObject.getString("district"), stateID,
							handler.getStateFromStateID(Integer.parseInt(stateID)),
							jObject.getString("pincode"), jObject.getString("bloodGroup"),
							jObject.getString("weight"), jObject.getString("dob"),
							jObject.getString("lastBD"), jObject.getString("emailID"),
							jObject.getString("contactNumber"), jObject.getString("password"));

					startActivity(new Intent(LoginActivity.this,
							MyProfileActivity.class));
					// Finishing removes Login from the back stack, so Back from My profile does
					// not return here; the tests wait on isFinishing to know the login completed.
					finish();
				} else if (jObject.getString("Message").equals("0")) {
					// "0" means the service rejected the credentials; the fields keep their
					// contents for another try.
					Toast.makeText(LoginActivity.this,
							"Wrong email or password.", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
