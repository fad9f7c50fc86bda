/*
 * Lets a signed-in donor edit the profile held by SessionManager and send it to the server.
 * onCreate fills the form and the spinners from the session's user map and chains four spinners. A
 * state loads its districts from DatabaseHandler, a district loads its cities, and a city loads
 * its areas. Each level reselects the entry whose name matches the stored profile, which fires the
 * next level's listener. The listeners and two date pickers copy choices into fields. On the
 * button, HttpAsyncTask posts them through updateProfile() and, on a reply whose Message is "1",
 * rewrites the session and closes the screen.
 */
package com.brarevio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateProfileActivity extends SherlockFragmentActivity implements View.OnClickListener{

	 /**
	  * Supplies the stored profile in onCreate and receives the edited values again after a
	  * successful update.
	  */
	 SessionManager session;

	 EditText firstName,lastName,streetName,pinCode,weight,contactNumber,email,password,confirmPassword,DOB,lastBD;
	 Spinner spnBloodGroup, spnState, spnDistrict, spnCity, spnAreaName;
	 private Button btnUpdateProfile;
	 /**
	  * Copies of the current spinner choices, written only by the item-selected listeners;
	  * areaName, cityName and districtName stay null until their spinner has fired once.
	  */
	 private String bloodGroup ="", areaName, cityName, districtName; 
	 /**
	  * stateId and districtId are set by the state and district listeners and stateId is sent to
	  * the server.
	  */
	 private int stateId, districtId, cityId, areaID;
	 /**
	  * stateName comes from the state listener and is checked against the placeholder in
	  * validateStateSpinner; strPass1 and strPass2 hold the two password texts for comparison in
	  * validate().
	  */
	 private String stateName,strPass1 = "",strPass2 = "";
	 /**
	  * Relative path joined to Constant.main_url in onClick to form the request address.
	  */
	 private String updateURL = "userUpdateProfile.php";
	 /**
	  * Profile map read once in onCreate; it prefills the form, seeds the spinner chain by name
	  * and provides donorID for the request.
	  */
	 private HashMap<String, String> user;
	 RadioGroup rgGender;
	 RadioButton rUpdateMale, rUpdateFemale;
	    
	 /**
	  * Ids passed to showDialog by the touch listeners and matched in onCreateDialog.
	  */
	 private static final int DATE_OF_BIRTH_DIALOG = 0;
	 private static final int LAST_BLOOD_DATE_DIALOG = 1;
	 /**
	  * Today's date, taken once in onCreate; both pickers' onDateChanged use it as the latest
	  * allowed date.
	  */
	 private int mYear;
	 private int mMonth;
	 private int mDay;
	 /**
	  * Position the birth-date picker opens at; onCreate starts it 18 years before today and
	  * onDateSet stores the month 1-based.
	  */
	 private int DOBmonth;
	 private int DOByear;
	 private int DOBday;
	 /**
	  * Position the last-donation picker opens at; onCreate starts it at today's date.
	  */
	 private int lastBDmonth;
	 private int lastBDyear;
	 private int lastBDday;
	 // The dates that go out: as the session holds them until one is picked
	 private String DOBdate, lastBDdate;
	    
	 /**
	  * Local store that yields the state, district, city and area rows for the spinners.
	  */
	 DatabaseHandler handler;   
     /**
      * Backing lists for the location spinners; each is replaced when its parent selection
      * changes, and the listeners index into them by spinner position.
      */
     List<State> bloodStateList;
     List<District> bloodDistrictList;
     List<City> bloodCityList;
     List<Area> bloodAreaList;
     
     /**
      * Adapters are rebuilt with each new list, so a spinner always shows the list its listener
      * indexes.
      */
     private MyBloodGroupAdapter bloodGroupAdapter;    
	 private MyStateAdapter stateAdapter;
	 private MyDistrictAdapter districtAdapter;
	 private MyCityAdapter cityAdapter;
	 private MyAreaAdapter areaAdapter;
	    
	 /**
	  * Both calendars hold the current time and are used in onCreate only as the source of today's
	  * day, month and year.
	  */
	 Calendar dateOfBirth;
	 Calendar lastBloodDonate;
     /**
      * Position of the state last selected, written by the state listener.
      */
     private int statePos;
	    
	/**
	 * Builds the screen. It binds the views, prefills them from the session, and registers the
	 * listeners. setSelection calls made here fire those listeners once the layout runs, which is
	 * what cascades the stored location down the spinners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, or they all return null.
		setContentView(R.layout.updateprofile);
		
		session = new SessionManager(getApplicationContext());

	    user = session.getUserDetails();
	    
	    dateOfBirth = Calendar.getInstance();
	    lastBloodDonate = Calendar.getInstance();
	    
        final Calendar c = Calendar.getInstance();
        mYear  = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay   = c.get(Calendar.DAY_OF_MONTH);
		
		firstName = (EditText) findViewById(R.id.updateFirstName);
		lastName = (EditText) findViewById(R.id.updateLastName);
		streetName = (EditText) findViewById(R.id.updateStreetName);
		pinCode = (EditText) findViewById(R.id.updatePinCode);
		weight = (EditText) findViewById(R.id.updateWeight);
		DOB = (EditText) findViewById(R.id.updateDOB);
		lastBD = (EditText) findViewById(R.id.updateLastBD);
		contactNumber = (EditText) findViewById(R.id.updateContactNumber);
		email = (EditText) findViewById(R.id.updateEmail);
		password = (EditText) findViewById(R.id.updatePassword);
		confirmPassword = (EditText) findViewById(R.id.updateConfirmPassword);
		rgGender=(RadioGroup)findViewById(R.id.rgUpdateGender);
		rUpdateMale = (RadioButton)findViewById(R.id.rUpdateMale);
		rUpdateFemale = (RadioButton)findViewById(R.id.rUpdateFemale);
		spnState=(Spinner)findViewById(R.id.spnUpdateState);
		spnDistrict=(Spinner)findViewById(R.id.spnUpdateDistrict);
        spnCity=(Spinner)findViewById(R.id.spnUpdateCity);
        spnAreaName=(Spinner)findViewById(R.id.spnUpdateAreaName);
		btnUpdateProfile = (Button) findViewById(R.id.btnUpdateProfile);
		
		 DOBday = dateOfBirth.get(Calendar.DAY_OF_MONTH);
		 DOBmonth = dateOfBirth.get(Calendar.MONTH);
		 // For current year Y, the birth-date picker first opens at year Y-18 on today's day and
		 // month.
		 DOByear = dateOfBirth.get(Calendar.YEAR)-18;
		 
		 lastBDday = dateOfBirth.get(Calendar.DAY_OF_MONTH);
		 lastBDmonth = dateOfBirth.get(Calendar.MONTH);
		 lastBDyear = dateOfBirth.get(Calendar.YEAR);
		 // Until a picker is used, the stored session dates are what gets sent, so an untouched
		 // date field keeps its value.
		 DOBdate = user.get("dob");
		 lastBDdate = user.get("lastBD");
        
        handler = new DatabaseHandler(UpdateProfileActivity.this);
		// The state list is loaded before the adapter is built; the spinner's positions are this
		// list's indexes.
		bloodStateList = handler.getAllStates();
		stateAdapter = new MyStateAdapter(UpdateProfileActivity.this,R.layout.sppinerstate,bloodStateList);
	    spnState.setAdapter(stateAdapter);
        
		spnBloodGroup = (Spinner) findViewById(R.id.spnUpdateBloodGroup);
		// The adapter wraps Constant.Blood_Group, so getPosition below maps the stored group name
		// to its index in that array.
		bloodGroupAdapter = new MyBloodGroupAdapter(UpdateProfileActivity.this,R.layout.spinnerblooddonation,Constant.Blood_Group);
		spnBloodGroup.setAdapter(bloodGroupAdapter);
		
		 	firstName.setText(user.get("fName"));
			lastName.setText(user.get("lName"));
			// The session stores gender as "0" for male and "1" for female; any other value leaves
			// both buttons unchecked.
			if(user.get("gender").equals("0"))
			{
				rUpdateMale.setChecked(true);
			}
			else if(user.get("gender").equals("1"))
			{
				rUpdateFemale.setChecked(true);
			}
			streetName.setText(user.get("streetName"));
			pinCode.setText(user.get("pincode"));
			String spinnerbloodGroup = user.get("bloodGroup");
			int position = bloodGroupAdapter.getPosition(spinnerbloodGroup);
			spnBloodGroup.setSelection(position);
			weight.setText(user.get("weight"));
			DOB.setText(user.get("dob"));
			lastBD.setText(user.get("lastBD"));
			contactNumber.setText(user.get("contactNumber"));
			email.setText(user.get("emailID"));
			password.setText(user.get("password"));
			confirmPassword.setText(user.get("password"));
			
			// The stored state id is used directly as a spinner position, so this relies on
			// getAllStates returning state i at index i.
			int stateID = Integer.parseInt(user.get("stateID"));
		    spnState.setSelection(stateID);
		    
		    spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				// Runs on the initial selection and on every user change. A real state sets the
				// district spinner visible and reloads its list. It then selects the district
				// whose name matches the profile, which in turn triggers the district listener.
				@Override
				public void onItemSelected(AdapterView<?> adapter,
						View view, int i, long l) {
					
					statePos = i;
					String selected_item  = bloodStateList.get(i).getStateName();
					UpdateProfileActivity.this.stateId  = bloodStateList.get(i).getStateID();
	                UpdateProfileActivity.this.stateName  = selected_item;
	                
	                // The placeholder row loads nothing, so the lower spinners keep whatever they
	                // last showed.
	                if (!selected_item.equals("Select State")) {
						spnDistrict.setVisibility(View.VISIBLE);
						
						String updateDistrictName = user.get("district");
				      
		                int selectedStateID  = bloodStateList.get(i).getStateID();
		                // Districts come from the local store by the selected state's id, not by
		                // spinner position.
		                bloodDistrictList = handler.getAllDistrict(selectedStateID);
		                try {
			                if(bloodDistrictList!=null)
			                {
			                	districtAdapter = new MyDistrictAdapter(UpdateProfileActivity.this, R.layout.spinnerdistrict, bloodDistrictList);
			                	spnDistrict.setAdapter(districtAdapter);
					        }
			                
			                // The loop keeps the last index whose name matches, defaulting to 0;
			                // for a list [Select District, A, B] and stored name "B" it selects 2.
			                if (updateDistrictName != "") {
				  		      int profileDistrictID = 0;
				  		      for (int districtCount = 0; districtCount < bloodDistrictList.size(); districtCount++) {
				  		    	  if(bloodDistrictList.get(districtCount).getDistrictName().equals(updateDistrictName))
				  		          {
				  		    	     profileDistrictID = districtCount;
				  		          }
				  		      }
				  		      spnDistrict.setSelection(profileDistrictID);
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
		    
		    spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        // Same pattern one level down. It records districtId and districtName, then loads
		        // the district's cities from the local store. It selects the city named in the
		        // profile, which triggers the city listener.
		        @Override
		        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		              
		          String selected_district  = bloodDistrictList.get(position).getDistrictName();
		          districtId = bloodDistrictList.get(position).getDistrictID();
		          districtName = selected_district;


		          if (!selected_district.equals("Select District")) {
		        	  spnCity.setVisibility(View.VISIBLE);
		        	  
		        	  String updateCityName = user.get("city");
				      
		        	  int selectedDistrictID  = bloodDistrictList.get(position).getDistrictID();
		              bloodCityList = handler.getCityOnDistrict(selectedDistrictID);
		              
		              if(bloodCityList!=null)
		              {
		            	  cityAdapter = new MyCityAdapter(UpdateProfileActivity.this, R.layout.spinnercity, bloodCityList);
		                  spnCity.setAdapter(cityAdapter);
			          }
		              // As with districts, the last matching city wins, and with no match index 0
		              // is selected.
		              if (updateCityName != "") {
			  		      int profileCityID = 0;
			  		      for (int cityCount = 0; cityCount < bloodCityList.size(); cityCount++) {
			  		    	  if(bloodCityList.get(cityCount).getCityName().equals(updateCityName))
			  		          {
			  		    	     profileCityID = cityCount;
			  		          }
			  		      }
			  		      spnCity.setSelection(profileCityID);
			  		   }
		          }
		        }
		        @Override
		        public void onNothingSelected(AdapterView<?> parent) {
		        }
		    });
		    
		   spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			        // Records cityName, then for a real city loads its areas and selects the area
			        // named in the profile, ending the cascade at the area spinner.
			        @Override
			        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			              
			            String selected_city  = bloodCityList.get(position).getCityName();
				        UpdateProfileActivity.this.cityName = selected_city;
			            
				        if (!selected_city.equals("Select City")) {
				        	spnAreaName.setVisibility(View.VISIBLE);
						 	  
						 	String updateAreaName = user.get("areaName");
						 	  
						 int selectedCityID  = bloodCityList.get(position).getCityID(); 
						 bloodAreaList = handler.getAreaOnCity(selectedCityID);
						
						if (bloodAreaList != null) {
							areaAdapter = new MyAreaAdapter(UpdateProfileActivity.this, R.layout.spinnerarea, bloodAreaList);
							spnAreaName.setAdapter(areaAdapter);
						}
						 
						// The last matching area wins; with no match the first row is selected.
						if (updateAreaName != "") {
							int profileAreaID = 0;
							for (int areaCount = 0; areaCount < bloodAreaList.size(); areaCount++) {
								if (bloodAreaList.get(areaCount).getAreaName().equals(updateAreaName)) {
									profileAreaID = areaCount;
								}
							}
							spnAreaName.setSelection(profileAreaID);
						}
				        }
			        }
			        @Override
			        public void onNothingSelected(AdapterView<?> parent) {
			        }
			    });
		   
		    spnAreaName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        // Last level of the chain: it only records the area name that updateProfile sends.
		        @Override
		        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		              
		             String selected_area  = bloodAreaList.get(position).getAreaName();
		            UpdateProfileActivity.this.areaName = selected_area;
		        }
		        @Override
		        public void onNothingSelected(AdapterView<?> parent) {
		        	
		        }
		    });
		    
		    spnBloodGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> adapter,
						View view, int i, long l) {
					
					 // The spinner's item text becomes the blood group value that is sent and
					 // saved to the session.
					 bloodGroup = spnBloodGroup.getItemAtPosition(i).toString();
					 
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapter) {
				}
			      
			  });
		   // Copies both password texts on each edit of the confirm field.
		   confirmPassword.addTextChangedListener(new TextWatcher(){

		    	  @Override
				  public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					strPass1=password.getText().toString();
					strPass2=confirmPassword.getText().toString();
					
				  }
				  @Override
				  public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				  @Override
				  public void afterTextChanged(Editable s) {
				}
			 });
		   
		   // Every touch on the date field opens the birth-date picker; returning false lets the
		   // EditText go on handling the touch itself.
		   DOB.setOnTouchListener(new View.OnTouchListener() {
	    	   
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(DATE_OF_BIRTH_DIALOG);
					
				    return false;
				}
			});
		   
		   // Same for the last-donation field, using its own dialog id.
		   lastBD.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(LAST_BLOOD_DATE_DIALOG);
					
				    return false;
				}
			});
		   
		   btnUpdateProfile.setOnClickListener(this);
		   
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Stores the picked birth date, with the picker's 0-based month made 1-based and no zero
	 * padding. Year Y, month index 4 and day 7 give DOBdate "Y-5-7" and show "7-5-Y" in the field.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener= new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			DOByear  = year;
		    DOBmonth = month + 1;
		    DOBday = day;  
		    DOBdate = year + "-" + (month + 1) + "-" + day;

		    DOB.setText(new StringBuilder().append(day).append("-")
		    .append(month + 1).append("-").append(year));

		  }
		 };
		 /**
		  * Same for the last donation date, filling lastBDdate, which doInBackground sends when
		  * the field is not empty.
		  */
		 private DatePickerDialog.OnDateSetListener lastBDdatePickerListener= new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					lastBDyear  = year;
				    lastBDmonth = month + 1;
				    lastBDday = day;  
				    lastBDdate = year + "-" + (month + 1) + "-" + day;

				    lastBD.setText(new StringBuilder().append(day).append("-")
				    .append(month + 1).append("-").append(year));

				  }
				 };

	 /**
	  * Called through showDialog with one of the two ids. It builds a date picker whose
	  * onDateChanged snaps back to today's date whenever the chosen date is later than today.
	  */
	 @Override
    @Deprecated
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	     case DATE_OF_BIRTH_DIALOG:
	       // The picker opens at the DOB fields, seeded in onCreate or left by the last pick.
	       DatePickerDialog dateOne = new DatePickerDialog(UpdateProfileActivity.this, datePickerListener,
	      				DOByear,DOBmonth,DOBday)
             {
	     	@Override
	       	    public void onDateChanged(DatePicker view, int year, int monthOfYear,
	     	       int dayOfMonth) {
	     	       // Keep the picked date from going past today
	     	    	if (year > mYear) {
	     	    			   view.updateDate(mYear,mMonth,mDay);
	     	    	}
	     	       
	     	    	// Example: today is month index 5, day 10; moving to month 6 of the current
	     	    	// year resets the picker to month 5, day 10.
	     	    	if( monthOfYear > mMonth && year ==mYear)
	     	           {
	     	    			view.updateDate(mYear,mMonth,mDay);
	     	           }

	     	    	if( dayOfMonth > mDay && year == mYear && monthOfYear == mMonth)
	     	           {
	     	    			view.updateDate(mYear,mMonth,mDay);
	     	           }
	     	        
	     	    }
	           };
	        // Cancel empties the visible field, so validate() then reports the birth date as
	        // required.
	        dateOne.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	            {
	                DOB.setText("");
	                dialog.dismiss();
	            }
	        });
	       return dateOne;
	        
	     case LAST_BLOOD_DATE_DIALOG:
	       // Opens at the last-donation fields, with the same future-date limit as the birth-date
	       // picker.
	       DatePickerDialog dateTwo = new DatePickerDialog(UpdateProfileActivity.this,lastBDdatePickerListener, lastBDyear, lastBDmonth, lastBDday)
	       {
	    	   @Override
		       	    public void onDateChanged(DatePicker view, int year, int monthOfYear,
		     	       int dayOfMonth) {
		     	       // Keep the picked date from going past today
                       if (year > mYear) {
		     	    			   
		     	    			   view.updateDate(mYear,mMonth,mDay);
		     	    	}
		     	       
		     	    	if( monthOfYear > mMonth && year ==mYear)
		     	           {
		     	    			view.updateDate(mYear,mMonth,mDay);
		     	           }

		     	    	if( dayOfMonth > mDay && year == mYear && monthOfYear == mMonth)
		     	           {
		     	    			view.updateDate(mYear,mMonth,mDay);
		     	           }
		     	        
		     	    }
	                
		           };
		        // Cancel empties the field; doInBackground then sends "0000-00-00" in place of a
		        // date.
		        dateTwo.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
		        {
		            @Override
		            public void onClick(DialogInterface dialog, int which) 
		            {	            	
		            	lastBD.setText("");
		            	dialog.dismiss();
		            }
		        });
		       return dateTwo;
	      }
	     // Any other id yields no dialog.
	     return null;
	    }

	/**
	 * Only the update button is handled. The network check comes first, then validate(), and only
	 * when both pass does the request start.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
	    	case R.id.btnUpdateProfile:
	    		
	    	    	if (isConnected())
	    	    	{
						if(validate())
						{
	    	    		  new HttpAsyncTask().execute(Constant.main_url+updateURL);
	    				}
	    				else
	    				{
	    					Toast.makeText(UpdateProfileActivity.this, "Fields are require.", Toast.LENGTH_LONG).show();
	    				}
	    	    		
	    	    	}
	    	    	else
	    	    	{
	    	    		Toast.makeText(UpdateProfileActivity.this, "Internet Connection lost.", Toast.LENGTH_LONG).show();
	    	    	}
	    	    	
	    		break;
	    		
	    	default:
	    		break;
	   }
		
	}	    
	
	/**
	 * True only when there is an active network and it reports itself connected; with no active
	 * network, getActiveNetworkInfo returns null and this is false.
	 */
	public boolean isConnected()
    {
    	ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;	
    }
	
	/**
	 * One update request. The progress dialog is shown on the UI thread, the form is posted in the
	 * background, and the result is handled back on the UI thread.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> 
	{
  	 /**
  	  * donorID and lBD are kept on the task so onPostExecute saves exactly the values that were
  	  * sent.
  	  */
  	 JSONObject jObject;
  	 private ProgressDialog Dialog = new ProgressDialog(UpdateProfileActivity.this);
  	 String data =null,donorID,lBD;
  	 @Override
  	 protected void onPreExecute() 
  	 {
  		 Dialog.setMessage("Please wait..");
  		 Dialog.show();
  	 }
  	@Override
	    protected String doInBackground(String... url) 
	    {
		 	try 
		 	{
		 		// An empty last-donation field sends "0000-00-00"; otherwise lastBDdate, picked or
		 		// taken from the session, is sent.
		 		lBD="";
		 		if(lastBD.getText().toString().equals(""))
		 		{
		 			lBD = "0000-00-00";
		 		}
		 		else
		 		{
		 			lBD = lastBDdate;
		 		}
		 		
		 		donorID = user.get("donorID");
			    data = updateProfile(url[0], donorID, firstName.getText().toString(), lastName.getText().toString(),
			    			genderValue(), streetName.getText().toString(),areaName,cityName,districtName,stateId,pinCode.getText().toString(), 
			    			bloodGroup.toString(), weight.getText().toString(), DOBdate, lBD, email.getText().toString(),
							contactNumber.getText().toString(), password.getText().toString());
	  		  
	  		  } 
	  		  catch (IOException e) 
	  		  {
	  			// updateProfile traps its own errors and returns "" on failure; that text then
	  			// fails to parse in onPostExecute and its catch logs it, so the screen stays open.
	  			e.printStackTrace();
	  		  }
		 	
		    return data;
		    
	  	  }
	    @Override
	    protected void onPostExecute(String result) 
	    {
	      // The progress dialog is closed before parsing so it never stays up, whatever the reply.
	      Dialog.dismiss();
		  try 
	      {
	    	  jObject = new JSONObject(result);
	    	  // A reply of "1" means success and "0" shows the failure toast; any other value
	    	  // shows nothing, and a missing key throws into the catch.
	    	  if(jObject.getString("Message").equals("1")) 
	          {
	    		
	    		  Toast.makeText(UpdateProfileActivity.this, "Profile updated successfully.", Toast.LENGTH_LONG).show();
	    		  
	              // The session is rebuilt from the same form values plus stateName, which is not
	              // sent but is needed by later screens that read the session.
	              session.createLoginSession(donorID, firstName.getText().toString(),lastName.getText().toString(),
	      	    			"" + genderValue(),streetName.getText().toString(),areaName,cityName,
	      	    			districtName,""+stateId,stateName, pinCode.getText().toString(),bloodGroup.toString(),weight.getText().toString(),
	      	    			DOBdate,lBD,
			  	    		email.getText().toString(),contactNumber.getText().toString(),
			    			password.getText().toString());
	              
	              // Closing the activity only after the session is rewritten means the previous
	              // screen reads the new profile.
	              finish();
	              
	          }
	          else if(jObject.getString("Message").equals("0"))
	          {
	    	  	Toast.makeText(UpdateProfileActivity.this, "Check internet/wifi service", Toast.LENGTH_LONG).show();
	  	 	  }
	      }
	      catch(Exception e)
	      {
	    	  e.printStackTrace();
	      }
         	  
	    }
	  }
	
	/**
	 * Posts the profile as a URL-encoded form of 18 fields, with country fixed to "India", and
	 * returns the reply body as text. Errors are logged, not thrown. If the request fails, is
	 * stays null, the reader below throws and is caught, and "" is returned.
	 */
	private String updateProfile(String url, String donorID, String fName, String lName,int gender,String streetName,
	    		String areaName, String city,String district,int stateID,String pinCode, String bloodGroup, String weight,
	    		String dob,String lastBD,String emailID,String contactNumber,String password) throws IOException {
	    	
			InputStream is = null;
		    String result = "";
	    	
			  try
			  	  {
			  		  HttpClient httpclient = new DefaultHttpClient();
			  		  HttpPost httppost = new HttpPost(url);
			  		  // The 2 is only the list's starting capacity; it grows to hold every field.
			  		  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			  		  nameValuePairs.add(new BasicNameValuePair("donorID",donorID));
			  		  nameValuePairs.add(new BasicNameValuePair("fName",fName));
			  		  nameValuePairs.add(new BasicNameValuePair("lName",lName));
			  		  nameValuePairs.add(new BasicNameValuePair("gender",""+gender));
			  		  nameValuePairs.add(new BasicNameValuePair("streetName",streetName));
			  		  nameValuePairs.add(new BasicNameValuePair("areaName",areaName));
			  		  nameValuePairs.add(new BasicNameValuePair("district",district));
			  		  nameValuePairs.add(new BasicNameValuePair("city",city));
			  		  nameValuePairs.add(new BasicNameValuePair("stateID",""+stateID));
			  		  nameValuePairs.add(new BasicNameValuePair("country","India"));
			  		  nameValuePairs.add(new BasicNameValuePair("pincode",pinCode));
			  		  nameValuePairs.add(new BasicNameValuePair("bloodGroup",bloodGroup));
			  		  nameValuePairs.add(new BasicNameValuePair("weight",weight));
			  		  nameValuePairs.add(new BasicNameValuePair("dob",dob));
			  		  nameValuePairs.add(new BasicNameValuePair("lastBD",lastBD));
			  		  nameValuePairs.add(new BasicNameValuePair("contactNumber",contactNumber));
			  		  nameValuePairs.add(new BasicNameValuePair("emailID",emailID));
			  		  nameValuePairs.add(new BasicNameValuePair("password",password));

			  		  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
			  		  HttpResponse response = httpclient.execute(httppost);
			  		  HttpEntity entity = response.getEntity();
		
			  		  is = entity.getContent();
			  	}
		      catch(Exception e)
		      {
		         	  Log.e("log_tag", "Error in http connection "+e.toString());
		      }
	   //convert response to string
		      try{
		    	  // The body is decoded as ISO-8859-1, and each line gets "\n" appended, so a
		    	  // non-empty result ends with a newline.
		    	  BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
		         	  StringBuilder sb = new StringBuilder();
		         	  String line = null;
		         	  while ((line = reader.readLine()) != null) 
		         	  {
		         		  sb.append(line + "\n");
		         	  }
		         	  is.close();
		         	  result=sb.toString();
		     }
		      catch(Exception e)
		      {
		         	  Log.e("log_tag get data string ", "Error converting result "+e.toString());
		      }
		    return result;
    }

	/**
	 * Maps the checked radio button's label to the code sent: "Male" gives 0, "Female" gives 1,
	 * and any other label stays 0.
	 */
	private int genderValue()   {
		
	    int value=0;
        RadioButton selectRadio = (RadioButton) findViewById(rgGender.getCheckedRadioButtonId());
        String opinion =  selectRadio.getText().toString();
    	  
    	  if(opinion.equals("Male"))
        {
	    	 value = 0;
	    }
    	  else if(opinion.equals("Female"))
        { 
	        value = 1;
	    }
          return value;
	  }

	/**
	 * Checks every required field without stopping at the first failure, so all errors show at
	 * once. It returns false if any check failed.
	 */
	private boolean validate() {
			boolean status=true;
			
			if(firstName.getText().toString().equals(""))
			{
				firstName.setError("Field is required");
				status=false;
			}
			if(lastName.getText().toString().equals(""))
			{
				lastName.setError("Field is required");
				status=false;
			}
			if(streetName.getText().toString().equals(""))
			{
				streetName.setError("Field is required");
				status=false;
			}
			// validateStateSpinner returns true when a selection is missing, hence the inverted
			// test.
			if (validateStateSpinner()) {
				status = false;
			}
			if(pinCode.getText().toString().equals(""))
			{
				pinCode.setError("Field is required");
				status=false;
			}
			if(weight.getText().toString().equals(""))
			{
				weight.setError("Field is required");
				status=false;
			}
			if(DOB.getText().toString().equals(""))
			{
				DOB.setError("Field is required");
				status=false;
			}
			
			if(contactNumber.getText().toString().equals(""))
			{
				contactNumber.setError("Field is required");
				status=false;
			}
			
			// An empty email gets only the required error; the format check runs only on non-empty
			// text.
			if(email.getText().toString().equals(""))
			{
				email.setError("Field is required");
				status=false;
			}
			else if(!isValidEmail(email.getText().toString()))
			{
				email.setError("Invalid email address."); 
				status=false;
			}
			
			if (password.getText().toString().equals("")) {
				password.setError("Field is required");
				status = false;
			}

			// Read again here: the watcher runs only when the confirm field changes
			strPass1=password.getText().toString();
			strPass2=confirmPassword.getText().toString();
			if(!strPass1.equals(strPass2))
			{
				password.setError("Password doesnot match");
				confirmPassword.setError("Password doesnot match");
				status=false;
			}
			
			return status;
		}
		
		/**
		 * Null is rejected; otherwise the whole text must match the platform's EMAIL_ADDRESS
		 * pattern.
		 */
		public static final boolean isValidEmail(CharSequence target) {
	        if (target == null) {
	            return false;
	        } else {
	            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	        }
	    }
	 /**
	  * Spinner adapter for blood groups that inflates a new row on every call and takes the row
	  * text straight from Constant.Blood_Group, the same array given to the constructor.
	  */
	 public class MyBloodGroupAdapter extends ArrayAdapter<String>
		{

			 public MyBloodGroupAdapter(Context ctx, int txtViewResourceId,   String[] objects) {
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
			public View getCustomView(int position, View convertView, ViewGroup parent) {
				
				
				View mySpinner = getLayoutInflater().inflate(R.layout.spinnerblooddonation, parent, false);
				TextView main_text = (TextView) mySpinner .findViewById(R.id.tvSpinnerSearchBloodDonation);
				main_text.setText(Constant.Blood_Group[position]);

				return mySpinner;
			}
		}
	 /**
	  * Area spinner adapter that keeps the list it was given, the one the area listener indexes,
	  * and inflates a new row for each position.
	  */
	 public class MyAreaAdapter extends ArrayAdapter<Area> {
			private final List<Area> areaList;
		    Context context; 
		    public MyAreaAdapter(Context context, int textViewResourceId,List<Area> objects) {
		        super(context, textViewResourceId, objects);
		        this.context = context;
		        areaList       = objects;
		    }
		    @Override
		    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		             return getCustomView(position, cnvtView, prnt);
		    }
		    @Override
		    public View getView(int pos, View cnvtView, ViewGroup prnt) {
		    	return getCustomView(pos, cnvtView, prnt);
		    }
		    public View getCustomView(int position, View convertView, ViewGroup parent) {

		        View mySpinner = getLayoutInflater().inflate(R.layout.spinnerarea, parent, false);
		        TextView main_text = (TextView) mySpinner .findViewById(R.id.tvSpinnerSearchArea);
		        main_text.setText(areaList.get(position).getAreaName());
		        return mySpinner;
		    }
	 }
	 
	 /**
	  * City spinner adapter built the same way over the list the city listener indexes.
	  */
	 public class MyCityAdapter extends ArrayAdapter<City> {
		    private final List<City> cityList;
		    Context context; 
		    public MyCityAdapter(Context context, int textViewResourceId,List<City> objects) {
		        super(context, textViewResourceId, objects);
		        this.context = context;
		        cityList       = objects;
		    }
		    @Override
		    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		             return getCustomView(position, cnvtView, prnt);
		    }
		    @Override
		    public View getView(int pos, View cnvtView, ViewGroup prnt) {
		    	return getCustomView(pos, cnvtView, prnt);
		    }
		    public View getCustomView(int position, View convertView, ViewGroup parent) {

		        View mySpinner = getLayoutInflater().inflate(R.layout.spinnercity, parent, false);
		        TextView main_text = (TextView) mySpinner .findViewById(R.id.tvSpinnerSearchCity);
		        main_text.setText(cityList.get(position).getCityName());
		        return mySpinner;
		    }
	 }
	 /**
	  * District spinner adapter over the list the district listener indexes; getView calls
	  * notifyDataSetChanged before building the row.
	  */
	 public class MyDistrictAdapter extends ArrayAdapter<District> {
		    private final List<District> districtList;
		    Context context;
				 
		    public MyDistrictAdapter(Context context, int textViewResourceId,   List<District> objects) {
		        super(context, textViewResourceId, objects);
		        this.context = context;
		        districtList       = objects;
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
		    public View getCustomView(int position, View convertView, ViewGroup parent) {

		        View mySpinner = getLayoutInflater().inflate(R.layout.spinnerdistrict, parent, false);
		        TextView main_text = (TextView) mySpinner .findViewById(R.id.tvSpinnerSearchDistrict);
		        main_text.setText(districtList.get(position).getDistrictName());
		        return mySpinner;
		    }
	 }
				 
	 
	 /**
	  * State spinner adapter over the list from getAllStates; positions here are the indexes
	  * onCreate relies on when it selects by stored state id.
	  */
	 public class MyStateAdapter extends ArrayAdapter<State> 
		{
			 private final List<State> stateList;
		    Context context; 
		    public MyStateAdapter(Context context, int textViewResourceId,   List<State> objects) {
		        super(context, textViewResourceId, objects);
		        this.context = context;
		        stateList       = objects;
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
		    public View getCustomView(int position, View convertView, ViewGroup parent) {

		        View mySpinner = getLayoutInflater().inflate(R.layout.sppinerstate, parent, false);
		        TextView main_text = (TextView) mySpinner .findViewById(R.id.tvSpinnerSearchState);
		        main_text.setText(stateList.get(position).getStateName());
		       
		        return mySpinner;
		    }
		    public void setError(View v, CharSequence s) {
			}
		}
	 
	 /**
	  * Returns true when a location level still shows its placeholder. It checks from state down
	  * and stops at the first problem with a single toast. Lower levels count only once visible:
	  * with a state chosen but district still "Select District", only the district toast shows and
	  * city and area are not checked.
	  */
	 private boolean validateStateSpinner() {
			
			boolean spinner = false;
			if (stateName.equals("Select State")) {
				Toast.makeText(UpdateProfileActivity.this, "Please select state", Toast.LENGTH_LONG).show();
				spinner = true;
			} else if (spnDistrict.getVisibility() == View.VISIBLE && districtName.equals("Select District")) {
				Toast.makeText(UpdateProfileActivity.this, "Please select district", Toast.LENGTH_LONG).show();
				spinner = true;
			} else if (spnCity.getVisibility() == View.VISIBLE && cityName.equals("Select City")) {
				Toast.makeText(UpdateProfileActivity.this, "Please select city", Toast.LENGTH_LONG).show();
				spinner = true;
			} else if (spnAreaName.getVisibility() == View.VISIBLE && areaName.equals("Select Area")) {
				Toast.makeText(UpdateProfileActivity.this, "Please select area", Toast.LENGTH_LONG).show();
				spinner = true;
			}
			return spinner;
		}
	
}
