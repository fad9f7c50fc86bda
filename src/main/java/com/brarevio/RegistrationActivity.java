/*
 * Collects a blood donor's registration details on one screen, checks them, and posts them as a
 * UserInfo to the server's registration script. The State, District, City and Area spinners form a
 * cascade: each choice reloads the next spinner's list from the local DatabaseHandler and records
 * the chosen id and name in fields. Two date pickers fill the birth date and last donation fields
 * and keep their numeric parts in fields, so the background task can read them later. Pressing
 * Register checks the connection, then validate(), then the terms checkbox, in that order, before
 * HttpAsyncTask sends the form. A reply whose Message is "1" opens WelcomeActivity.
 */
package com.brarevio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the Register button, the terms icon and the terms dialog's
 * Cancel button, and onClick tells them apart by view id.
 */
public class RegistrationActivity extends SherlockActivity implements
		View.OnClickListener {

	/**
	 * Ids passed to showDialog by the touch listeners and matched in onCreateDialog to pick which
	 * date picker to build.
	 */
	private static final int DATE_OF_BIRTH_DIALOG = 0;
	private static final int LAST_BLOOD_DATE_DIALOG = 1;

	CheckBox chkTermsCondition;
	Spinner spnState, spnDistrict, spnCity, spnAreaName, spnBloodGroup;
	EditText firstName, lastName, streetName, pinCode, weight, DOB, lastBD,
			contactNumber, email, password, confirmPassword;

	/**
	 * The list behind each location spinner, indexed by position in the listeners; choosing a
	 * parent entry replaces the child's list.
	 */
	List<State> bloodStateList;
	List<District> bloodDistrictList;
	List<City> bloodCityList;
	List<Area> bloodAreaList;

	private MyStateAdapter stateAdapter;
	private MyDistrictAdapter districtAdapter;
	private MyCityAdapter cityAdapter;
	private MyAreaAdapter areaAdapter;

	RadioGroup rgGender;
	DatabaseHandler handler;

	private LayoutInflater mInflater;
	private View mView;
	WebView wvTermsConditions;
	Button btnTermsConditionscancel;

	String[] city = null;
	static String TAG = "RegistrationActivity";

	private Dialog dialog;
	private int areaID;
	private String areaName;

	/**
	 * The most recent location choices, written by the spinner listeners and read by
	 * validateStateSpinner and HttpAsyncTask.
	 */
	private int spinnerPosition;
	private String bloodGroup = "";
	private String donorCity;
	private int cityId, stateId, districtId, statePos;
	private String cityName, stateName, districtName;

	Button btnRegister;
	ImageView ivChooseTermsConditions;

	/**
	 * Copies of the two password fields; validate() reads them again itself, so it does not depend
	 * on the TextWatcher having run.
	 */
	private String strPass1 = "", strPass2 = "";
	/**
	 * Mirrors the terms checkbox and is checked by onClick after validate() passes.
	 */
	boolean terms_conditions = false;

	Calendar dateOfBirth, lastBloodDonate;
	/**
	 * Parts of the chosen dates; after a pick the month is 1-based (January is 1), because the set
	 * listeners add one to the picker's month.
	 */
	private int DOBday, DOBmonth, DOByear;
	private int lastBDday, lastBDmonth, lastBDyear;
	/**
	 * Today's year, month and day, the upper bound the date pickers clamp to.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Appended to Constant.main_url to form the address the registration is posted to.
	 */
	private String sub_url = "userRegistration.php";
	public static boolean m_isError = false;

	StringTokenizer cityToken;

	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration);

		// Both calendars start at the current moment; only dateOfBirth is read below to seed the
		// picker defaults.
		dateOfBirth = Calendar.getInstance();
		lastBloodDonate = Calendar.getInstance();

		// Today's date, the latest date the date pickers allow
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		chkTermsCondition = (CheckBox) findViewById(R.id.chkTermsCondition);

		firstName = (EditText) findViewById(R.id.firstName);
		lastName = (EditText) findViewById(R.id.lastName);
		streetName = (EditText) findViewById(R.id.streetName);
		pinCode = (EditText) findViewById(R.id.pinCode);
		weight = (EditText) findViewById(R.id.weight);
		DOB = (EditText) findViewById(R.id.DOB);
		lastBD = (EditText) findViewById(R.id.lastBD);
		contactNumber = (EditText) findViewById(R.id.contactNumber);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);

		rgGender = (RadioGroup) findViewById(R.id.rgGender);

		spnState = (Spinner) findViewById(R.id.spnState);
		spnDistrict = (Spinner) findViewById(R.id.spnDistrict);
		spnCity = (Spinner) findViewById(R.id.spnCity);
		spnAreaName = (Spinner) findViewById(R.id.spnAreaName);

		handler = new DatabaseHandler(this);

		// display state spinner
		bloodStateList = handler.getAllStates();
		// The state list comes from the local database and is loaded once here; the lower levels
		// are loaded on demand by the listeners below.
		stateAdapter = new MyStateAdapter(RegistrationActivity.this,
				R.layout.sppinerstate, bloodStateList);
		spnState.setAdapter(stateAdapter);

		spnBloodGroup = (Spinner) findViewById(R.id.spnBloodGroup);
		MyBloodGroupAdapter bloodGroupAdapter = new MyBloodGroupAdapter(
				RegistrationActivity.this, R.layout.spinnerblooddonation,
				Constant.Blood_Group);
		spnBloodGroup.setAdapter(bloodGroupAdapter);

		ivChooseTermsConditions = (ImageView) findViewById(R.id.ivChooseTermsConditions);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		DOBday = dateOfBirth.get(Calendar.DAY_OF_MONTH);
		DOBmonth = dateOfBirth.get(Calendar.MONTH);
		// Opens the birth date picker 18 years before the current year.
		DOByear = dateOfBirth.get(Calendar.YEAR) - 18;

		lastBDday = dateOfBirth.get(Calendar.DAY_OF_MONTH);
		lastBDmonth = dateOfBirth.get(Calendar.MONTH);
		lastBDyear = dateOfBirth.get(Calendar.YEAR);

		ivChooseTermsConditions.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		// State Click Listner
		spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int i, long l) {
				// Records the id and name even for the placeholder entry, so validateStateSpinner
				// can see that no real state is chosen yet.
				statePos = i;
				String selected_item = bloodStateList.get(i).getStateName();

				stateId = bloodStateList.get(i).getStateID();
				stateName = selected_item;

				// Only a real state makes the district spinner visible and loads the districts
				// whose state id matches; the district list then belongs to the new adapter.
				if (!selected_item.equals("Select State")) {
					spnDistrict.setVisibility(View.VISIBLE);
					int selectedStateID = bloodStateList.get(i).getStateID();
					Log.e(TAG, "State Id" + selectedStateID);
					bloodDistrictList = handler
							.getAllDistrict(selectedStateID);
					Log.e(TAG, "bloodDistrict List "
							+ bloodDistrictList.size());

					try {
						if (bloodDistrictList != null) {
							districtAdapter = new MyDistrictAdapter(
									RegistrationActivity.this,
									R.layout.spinnerdistrict, bloodDistrictList);
							spnDistrict.setAdapter(districtAdapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});

		// District Click Listner
		spnDistrict
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Reads from the list the state listener last loaded, so this listener
						// relies on a state having filled bloodDistrictList first.
						String selected_district = bloodDistrictList.get(
								position).getDistrictName();

						districtId = bloodDistrictList.get(position)
								.getDistrictID();
						districtName = selected_district;

						// Same pattern one level down: a real district shows the city spinner and
						// loads its cities by district id.
						if (!selected_district.equals("Select District")) {
							spnCity.setVisibility(View.VISIBLE);

							int selectedDistrictID = bloodDistrictList.get(
									position).getDistrictID();

							bloodCityList = handler
									.getCityOnDistrict(selectedDistrictID);

							if (bloodCityList != null) {
								cityAdapter = new MyCityAdapter(
										RegistrationActivity.this,
										R.layout.spinnercity, bloodCityList);
								spnCity.setAdapter(cityAdapter);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// city click listner
		spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String selected_city = bloodCityList.get(position)
						.getCityName();

				cityId = bloodCityList.get(position).getCityID();
				cityName = selected_city;

				// A real city shows the area spinner and loads its areas by city id; the area
				// level has no further spinner below it.
				if (!selected_city.equals("Select City")) {
					spnAreaName.setVisibility(View.VISIBLE);
					int selectedCityID = bloodCityList.get(position)
							.getCityID();
					bloodAreaList = handler.getAreaOnCity(selectedCityID);

					if (bloodAreaList != null) {
						areaAdapter = new MyAreaAdapter(
								RegistrationActivity.this, R.layout.spinnerarea,
								bloodAreaList);
						spnAreaName.setAdapter(areaAdapter);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// area click listner
		spnAreaName
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String selected_area = bloodAreaList.get(position)
								.getAreaName();

						// The area choice is only stored; validateStateSpinner compares areaName
						// against its placeholder "Select Area".
						areaID = bloodAreaList.get(position).getAreaID();
						areaName = selected_area;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Bloodgroup spinner click listner
		spnBloodGroup
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapter,
							View view, int i, long l) {
						// Stores the label shown at the chosen position, which is the
						// Constant.Blood_Group entry at that index.
						bloodGroup = spnBloodGroup.getItemAtPosition(i)
								.toString();

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapter) {

					}
				});

		// confirm password validation
		confirmPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				strPass1 = password.getText().toString();
				strPass2 = confirmPassword.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// terms and conditions listner
		chkTermsCondition
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Keeps the flag in step with the checkbox in both directions, so
						// unticking blocks registration again.
						terms_conditions = isChecked;

					}
				});

		DOB.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the birth date picker on touch; returning false lets the field handle the
				// touch as usual.
				showDialog(DATE_OF_BIRTH_DIALOG);
				return false;
			}
		});

		lastBD.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(LAST_BLOOD_DATE_DIALOG);
				return false;
			}
		});
	}

	/**
	 * Returns true when a location choice is missing, the opposite sense of validate(), and shows
	 * a toast for only the first missing level. A lower level counts only once its spinner is
	 * visible: with a state chosen and the district still "Select District", it reports "Please
	 * select district" and never looks at city or area.
	 */
	private boolean validateStateSpinner() {
		// True means an error was found.
		boolean spinner = false;

		if (stateName.equals("Select State")) {
			Toast.makeText(this, "Please select state", Toast.LENGTH_LONG)
					.show();

			spinner = true;

		} else if (spnDistrict.getVisibility() == View.VISIBLE
				&& districtName.equals("Select District")) {
			Toast.makeText(this, "Please select district",
					Toast.LENGTH_LONG).show();

			spinner = true;

		} else if (spnCity.getVisibility() == View.VISIBLE
				&& cityName.equals("Select City")) {
			Toast.makeText(this, "Please select city", Toast.LENGTH_LONG)
					.show();

			spinner = true;

		} else if (spnAreaName.getVisibility() == View.VISIBLE
				&& areaName.equals("Select Area")) {
			Toast.makeText(this, "Please select area", Toast.LENGTH_LONG)
					.show();

			spinner = true;
		}

		return spinner;
	}

	/**
	 * Runs every check instead of stopping at the first, so each bad field gets its error marker
	 * at once, and returns true only when all pass.
	 */
	private boolean validate() {
		boolean status = true;

		if (firstName.getText().toString().equals("")) {
			firstName.setError("Field is required");
			status = false;
		}
		if (lastName.getText().toString().equals("")) {
			lastName.setError("Field is required");
			status = false;
		}
		if (streetName.getText().toString().equals("")) {
			streetName.setError("Field is required");
			status = false;
		}
		// validateStateSpinner reports failure as true, so its result is inverted here.
		if (validateStateSpinner()) {
			status = false;
		}
		if (pinCode.getText().toString().equals("")) {
			pinCode.setError("Field is required");
			status = false;
		}
		if (weight.getText().toString().equals("")) {
			weight.setError("Field is required");
			status = false;
		}
		if (DOB.getText().toString().equals("")) {
			DOB.setError("Field is required");
			status = false;
		}
		if (contactNumber.getText().toString().equals("")) {
			contactNumber.setError("Field is required");
			status = false;
		}
		// A non-empty number must have exactly 10 characters: "98765" has length 5 and gets
		// "Invalid mobile number.", while an empty field already got "Field is required" above.
		if (contactNumber.getText().toString().length() > 0) {
			if ((contactNumber.getText().length() < 10)
					|| (contactNumber.getText().length() > 10)) {
				contactNumber.setError("Invalid mobile number.");
				status = false;
			}
		}
		if (email.getText().toString().equals("")) {
			email.setError("Field is required");
			status = false;
		} else if (isValidEmail(email.getText().toString()) == false) {
			email.setError("Invalid email address.");
			status = false;
		}

		if (password.getText().toString().equals("")) {
			password.setError("Field is required");
			status = false;
		}
		// Compares the two passwords as typed right now; both empty counts as a match, and the
		// empty password is caught by the check above.
		strPass1 = password.getText().toString();
		strPass2 = confirmPassword.getText().toString();
		if (!strPass1.equals(strPass2)) {
			password.setError("Password doesnot match");
			confirmPassword.setError("Password doesnot match");
			status = false;
		}
		// A non-empty password shorter than 6 characters, such as "abc12", is marked too short.
		if (password.getText().length() > 0) {
			if ((password.getText().length() < 6)) {
				password.setError("Too short password.");
				status = false;
			}
		}
		return status;
	}

	/**
	 * Null gives false; otherwise the whole text must match the platform's email address pattern.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	/**
	 * Builds the terms dialog with the custom theme and no title bar, and shows the bundled HTML
	 * page in its WebView. The dialog field is replaced on each call, and the Cancel button goes
	 * through onClick, which dismisses that field.
	 */
	protected void showCustomDialog() {

		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		ContextThemeWrapper mTheme = new ContextThemeWrapper(this,
				R.style.custom_dialog_theme);

		mView = mInflater.inflate(R.layout.termscondition, null);

		dialog = new Dialog(mTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(mView);

		wvTermsConditions = (WebView) dialog
				.findViewById(R.id.wvTermsConditions);
		btnTermsConditionscancel = (Button) dialog
				.findViewById(R.id.btnTermsConditionscancel);
		wvTermsConditions.loadUrl("file:///android_asset/termsConditions.htm");

		btnTermsConditionscancel.setOnClickListener(this);

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnRegister:
			// Order of checks: connection first, then field validation, then the terms flag; only
			// when all three pass is the registration sent.
			if (isConnected()) {

				if (validate()) {
					if (terms_conditions) {
						new HttpAsyncTask()
								.execute(Constant.main_url + sub_url);
					} else {
						Toast.makeText(this,
								"Accept our terms and conditions.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "Fields are require.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Internet Connection lost.",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ivChooseTermsConditions:
			showCustomDialog();
			break;
		case R.id.btnTermsConditionscancel:
			dialog.dismiss();
			break;

		}
	}

	/**
	 * Maps the checked radio button's label to a code: "Male" gives 0, "Female" gives 1, and any
	 * other label keeps the starting 0.
	 */
	private int genderValue() {
		int value = 0;

		int selectedId = rgGender.getCheckedRadioButtonId();
		RadioButton selectRadio = (RadioButton) findViewById(selectedId);
		String opinion = selectRadio.getText().toString();
		if (opinion.equals("Male")) {
			value = 0;
		} else if (opinion.equals("Female")) {
			value = 1;
		}

		return value;

	}

	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Shows a progress dialog, builds and posts the UserInfo off the main thread, then acts on the
	 * server's reply once it returns.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * A ProgressDialog under the name Dialog, shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(
				RegistrationActivity.this);

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			userInfo = new UserInfo();
			userInfo.setfName(firstName.getText().toString());
			userInfo.setlName(lastName.getText().toString());
			userInfo.setGender(genderValue());
			userInfo.setStreetName(streetName.getText().toString());
			userInfo.setStateID(stateId);
			userInfo.setDistrict(districtName);
			userInfo.setCity(cityName);
			userInfo.setAreaName(areaName);
			// Pin code and weight are parsed as integers; validate() has already made sure neither
			// field is empty.
			userInfo.setPinCode(Integer.parseInt(pinCode.getText().toString()));
			userInfo.setBloodGroup(bloodGroup.toString());
			userInfo.setWeight(Integer.parseInt(weight.getText().toString()));
			// Sent as year-month-day without zero padding. After the pick of 4 July 1990 described
			// in datePickerListener this is "1990-7-4".
			userInfo.setDOB(DOByear + "-" + DOBmonth + "-" + DOBday);

			// An empty last donation field sends an empty string; otherwise its parts go in the
			// same unpadded year-month-day form as the birth date.
			if (lastBD.getText().toString().equals("")) {
				userInfo.setLastBD("");
			} else {
				userInfo.setLastBD(lastBDyear + "-" + lastBDmonth + "-"
						+ lastBDday);
			}

			userInfo.setContactNumber(contactNumber.getText().toString());
			userInfo.setEmail(email.getText().toString());
			userInfo.setPassword(password.getText().toString());

			// The url comes from onClick as Constant.main_url followed by sub_url, and the
			// returned string goes to onPostExecute.
			return JSONSendReceive.POST(urls[0], userInfo);
		}

		@Override
		protected void onPostExecute(String result) {
			Dialog.dismiss();
			try {
				// The reply is read as JSON whose "Message" value picks the outcome: "1"
				// registered, "0" a connection message, "-1" already registered. Any other value
				// shows nothing, and a reply that is not valid JSON is only logged.
				jObject = new JSONObject(result);
				if (jObject.getString("Message").equals("1")) {
					Toast.makeText(RegistrationActivity.this,
							"Thank you for registration.", Toast.LENGTH_LONG)
							.show();

					// On success the first and last names go to WelcomeActivity, and this screen
					// finishes so Back does not return to the form.
					Intent intent = new Intent(RegistrationActivity.this,
							WelcomeActivity.class);
					intent.putExtra("fName", ""
							+ firstName.getText().toString());
					intent.putExtra("lName", ""
							+ lastName.getText().toString());
					startActivity(intent);
					finish();
				} else if (jObject.getString("Message").equals("0")) {
					Toast.makeText(RegistrationActivity.this,
							"Check internet/wifi service", Toast.LENGTH_LONG)
							.show();
				} else if (jObject.getString("Message").equals("-1")) {
					Toast.makeText(RegistrationActivity.this,
							"User already register", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		JSONObject jObject;

	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog dateTwo = null;
		switch (id) {

		case DATE_OF_BIRTH_DIALOG:
			dateTwo = new DatePickerDialog(this, datePickerListener, DOByear,
					DOBmonth, DOBday) {

				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					// Clamps the picker to today: a later year, a later month of this year, or a
					// later day of this month all reset it to today's date. If today is day 15 of
					// month index 2, scrolling to day 20 of that month snaps back to day 15.
					if (year > mYear) {
						view.updateDate(mYear, mMonth, mDay);
					}

					if (monthOfYear > mMonth && year == mYear) {
						view.updateDate(mYear, mMonth, mDay);
					}

					if (dayOfMonth > mDay && year == mYear
							&& monthOfYear == mMonth) {

						view.updateDate(mYear, mMonth, mDay);
					}
				}
			};

			// Cancel empties the birth date field, so validate() will then report it as required.
			dateTwo.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							DOB.setText("");
							dialog.dismiss();
						}
					});
			break;

		case LAST_BLOOD_DATE_DIALOG:
			dateTwo = new DatePickerDialog(this, lastBDdatePickerListener,
					lastBDyear, lastBDmonth, lastBDday) {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					if (year > mYear) {
						view.updateDate(mYear, mMonth, mDay);
					}

					if (monthOfYear > mMonth && year == mYear) {
						view.updateDate(mYear, mMonth, mDay);
					}

					if (dayOfMonth > mDay && year == mYear
							&& monthOfYear == mMonth) {

						view.updateDate(mYear, mMonth, mDay);
					}
				}
			};

			// Cancel empties the last donation field, which makes HttpAsyncTask send an empty last
			// donation date.
			dateTwo.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							lastBD.setText("");
							dialog.dismiss();
						}
					});

			break;
		}

		return dateTwo;

	}

	/**
	 * Stores the chosen birth date and shows it in the field as day-month-year. The picker's month
	 * starts at 0, so picking day 4 of July arrives as selectedMonth 6 and is stored as DOBmonth
	 * 7, and the field reads "4-7-" followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			DOByear = selectedYear;
			DOBmonth = selectedMonth + 1;
			DOBday = selectedDay;

			DOB.setText(new StringBuilder().append(selectedDay).append("-")
					.append((selectedMonth + 1)).append("-")
					.append(selectedYear));
		}
	};

	/**
	 * Same as datePickerListener, but for the last donation date and its fields.
	 */
	private DatePickerDialog.OnDateSetListener lastBDdatePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			lastBDyear = selectedYear;
			lastBDmonth = selectedMonth + 1;
			lastBDday = selectedDay;

			lastBD.setText(new StringBuilder().append(selectedDay).append("-")
					.append((selectedMonth + 1)).append("-")
					.append(selectedYear));
		}
	};

	/**
	 * Shows each blood group label from Constant.Blood_Group in the custom spinner row, for both
	 * the closed spinner and its drop-down.
	 */
	public class MyBloodGroupAdapter extends ArrayAdapter<String> {

		public MyBloodGroupAdapter(Context ctx, int txtViewResourceId,
				String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new row on each call and sets its text from Constant.Blood_Group at the given
		 * position.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.spinnerblooddonation,
					parent, false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.tvSpinnerSearchBloodDonation);
			main_text.setText(Constant.Blood_Group[position]);

			return mySpinner;
		}
	}

	/**
	 * Shows each State's name in the custom row layout; the list it keeps is the same one the
	 * activity indexes in the state listener.
	 */
	public class MyStateAdapter extends ArrayAdapter<State> {
		Context context;
		private final List<State> stateList;

		public MyStateAdapter(Context context, int textViewResourceId,
				List<State> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.stateList = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			notifyDataSetChanged();
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new row and fills it with the name of the state at the given position.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.sppinerstate, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.tvSpinnerSearchState);
			main_text.setText(stateList.get(position).getStateName());

			return mySpinner;
		}

		public void setError(View v, CharSequence s) {

		}
	}

	/**
	 * Same row pattern as MyStateAdapter, showing District names from the list the state listener
	 * loaded.
	 */
	public class MyDistrictAdapter extends ArrayAdapter<District> {

		Context context;
		private final List<District> districtList;

		public MyDistrictAdapter(Context context, int textViewResourceId,
				List<District> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.districtList = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			notifyDataSetChanged();
			return getCustomView(pos, cnvtView, prnt);

		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.spinnerdistrict, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.tvSpinnerSearchDistrict);
			main_text.setText(districtList.get(position).getDistrictName());

			return mySpinner;
		}
	}

	/**
	 * Same row pattern, showing City names from the list the district listener loaded.
	 */
	public class MyCityAdapter extends ArrayAdapter<City> {

		Context context;
		private final List<City> cityList;

		public MyCityAdapter(Context context, int textViewResourceId,
				List<City> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.cityList = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {

			return getCustomView(pos, cnvtView, prnt);

		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater
					.inflate(R.layout.spinnercity, parent, false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.tvSpinnerSearchCity);
			main_text.setText(cityList.get(position).getCityName());

			return mySpinner;
		}

	}

	/**
	 * Same row pattern, showing Area names from the list the city listener loaded.
	 */
	public class MyAreaAdapter extends ArrayAdapter<Area> {

		Context context;
		private final List<Area> areaList;

		public MyAreaAdapter(Context context, int textViewResourceId,
				List<Area> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.areaList = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater
					.inflate(R.layout.spinnerarea, parent, false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.tvSpinnerSearchArea);
			main_text.setText(areaList.get(position).getAreaName());

			return mySpinner;
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the form with Back opens LoginActivity and finishes this screen.
		super.onBackPressed();

		Intent intent = new Intent(RegistrationActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();

	}
}
