/*
 * Robolectric tests of the registration form against the donor service. The form is reached the
 * way a user reaches it, through Login's register button. The helpers type text, pick spinner
 * positions and open date pickers by touch, running the main looper after each step so posted
 * spinner cascades and dialogs settle. One helper fills a valid form that later tests break one
 * field at a time. Successful cases wait for the form to finish, then check the donor the service
 * stored; refused cases check field errors and toasts, and that nothing reached the service.
 */
package com.brarevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import donorservice.DonorService;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * Lets tests read back what the service stored for an email, or null when nothing was stored.
	 */
	private final DonorService service = Support.service();

	/** Opens the form as a user does: Login's register button. */
	private RegistrationActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnLoginRegister).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(
				RegistrationActivity.class, intent).setup();
		// The form loads its first spinner contents through posted work, which must run before any
		// selection.
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void text(RegistrationActivity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * Null when the field has no error, so tests can also assert the absence of one.
	 */
	private static String error(RegistrationActivity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * The spinner's listener fills the next spinner through the main looper, so idling after each
	 * pick keeps the cascade in order.
	 */
	private static void select(RegistrationActivity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		idle();
	}

	/** Touches a date field and returns the picker it opens. */
	private static DatePickerDialog picker(RegistrationActivity activity, int id) {
		activity.findViewById(id).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** Fills the form with valid input: Gujarat > Ahmedabad > Ahmedabad > Ellis Bridge. */
	private static void fill(RegistrationActivity activity, String email) {
		text(activity, R.id.firstName, "Asha");
		text(activity, R.id.lastName, "Patel");
		// The female choice is what the service later stores as gender 1.
		activity.findViewById(R.id.rFemale).performClick();
		text(activity, R.id.streetName, "12 Ring Road");
		select(activity, R.id.spnState, 12);
		select(activity, R.id.spnDistrict, 2);
		select(activity, R.id.spnCity, 1);
		select(activity, R.id.spnAreaName, 1);
		text(activity, R.id.pinCode, "380006");
		text(activity, R.id.weight, "58");
		DatePickerDialog dob = picker(activity, R.id.DOB);
		// DatePicker months count from 0, so 6 is shown as month 7.
		dob.updateDate(1990, 6, 4);
		// The field is written only when the positive button confirms the picker.
		dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Position 6 in the blood group list is the value the service later stores as "O+".
		select(activity, R.id.spnBloodGroup, 6);
		text(activity, R.id.contactNumber, "9876543210");
		text(activity, R.id.email, email);
		text(activity, R.id.password, "secret1");
		text(activity, R.id.confirmPassword, "secret1");
		// The box starts unticked, so one click ticks it.
		activity.findViewById(R.id.chkTermsCondition).performClick();
	}

	private static void register(RegistrationActivity activity) {
		activity.findViewById(R.id.btnRegister).performClick();
	}

	@Test
	public void registersWithTheServiceAndOpensWelcome() throws Exception {
		RegistrationActivity activity = open();
		fill(activity, "asha@example.com");
		// The form shows day-month-year with no zero padding.
		assertEquals("4-7-1990", ((EditText) activity.findViewById(R.id.DOB)).getText().toString());
		register(activity);
		Support.until(activity::isFinishing);

		// Registration ends by opening Welcome with the donor's first and last names as extras.
		Intent welcome = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("Asha", welcome.getStringExtra("fName"));
		assertEquals("Patel", welcome.getStringExtra("lName"));

		Map<String, String> donor = service.donor("asha@example.com");
		assertEquals("Asha", donor.get("fName"));
		assertEquals("1", donor.get("gender"));
		assertEquals("12", donor.get("stateID"));
		assertEquals("Ahmedabad", donor.get("district"));
		assertEquals("Ahmedabad", donor.get("city"));
		assertEquals("Ellis Bridge", donor.get("areaName"));
		assertEquals("380006", donor.get("pincode"));
		assertEquals("O+", donor.get("bloodGroup"));
		// The service receives the same date reordered to year-month-day.
		assertEquals("1990-7-4", donor.get("dob"));
		// The last-donation field was never set, so an empty string is sent.
		assertEquals("", donor.get("lastBD"));
		assertEquals("secret1", donor.get("password"));
	}

	@Test
	public void placeSpinnersOpenOneByOne() {
		RegistrationActivity activity = open();
		// Each lower place spinner stays hidden until the one above has a real choice.
		assertEquals(View.GONE, activity.findViewById(R.id.spnDistrict).getVisibility());
		select(activity, R.id.spnState, 35);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.spnDistrict).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.spnCity).getVisibility());
		Spinner districts = (Spinner) activity.findViewById(R.id.spnDistrict);
		// Three rows: the placeholder and state 35's two districts.
		assertEquals(3, districts.getCount());
		select(activity, R.id.spnDistrict, 2);
		select(activity, R.id.spnCity, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.spnAreaName).getVisibility());
		assertEquals("Chowrasta", ((Area) ((Spinner) activity.findViewById(R.id.spnAreaName))
				.getItemAtPosition(1)).getAreaName());
	}

	@Test
	public void datePickersStopAtToday() {
		RegistrationActivity activity = open();
		Calendar today = Calendar.getInstance();
		for (int field : new int[] { R.id.DOB, R.id.lastBD }) {
			DatePicker picker = picker(activity, field).getDatePicker();
			// A date past today is pulled back to today, for both date fields, because today is
			// the pickers' maximum.
			picker.updateDate(today.get(Calendar.YEAR) + 1, 0, 1);
			assertEquals(today.get(Calendar.YEAR), picker.getYear());
			assertEquals(today.get(Calendar.MONTH), picker.getMonth());
			assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		}
	}

	@Test
	public void termsDialogShowsTheTermsAndCloses() {
		RegistrationActivity activity = open();
		activity.findViewById(R.id.ivChooseTermsConditions).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The terms are a bundled HTML asset loaded into the dialog's WebView.
		WebView terms = dialog.findViewById(R.id.wvTermsConditions);
		assertEquals("file:///android_asset/termsConditions.htm",
				shadowOf(terms).getLastLoadedUrl());
		dialog.findViewById(R.id.btnTermsConditionscancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void refusesWhatIsNotValid() throws Exception {
		RegistrationActivity activity = open();
		// An empty form marks every required field at once and adds one toast.
		register(activity);
		assertEquals("Fields are require.", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.firstName, R.id.lastName, R.id.streetName, R.id.pinCode,
				R.id.weight, R.id.DOB, R.id.contactNumber, R.id.email, R.id.password }) {
			assertEquals("Field is required", error(activity, id));
		}

		activity = open();
		fill(activity, "not-an-email");
		// A mismatched confirmation and a nine-digit number are refused together with the bad
		// email.
		text(activity, R.id.confirmPassword, "secret2");
		text(activity, R.id.contactNumber, "987654321");
		register(activity);
		assertEquals("Invalid email address.", error(activity, R.id.email));
		assertEquals("Password doesnot match", error(activity, R.id.confirmPassword));
		assertEquals("Invalid mobile number.", error(activity, R.id.contactNumber));
		assertEquals("Fields are require.", ShadowToast.getTextOfLatestToast());

		activity = open();
		fill(activity, "short@example.com");
		// Three characters is too short, and eleven digits is also refused, so only ten digits
		// pass.
		text(activity, R.id.password, "abc");
		text(activity, R.id.confirmPassword, "abc");
		text(activity, R.id.contactNumber, "98765432101");
		register(activity);
		assertEquals("Too short password.", error(activity, R.id.password));
		assertEquals("Invalid mobile number.", error(activity, R.id.contactNumber));

		activity = open();
		fill(activity, "terms@example.com");
		// A second click unticks the box the fill ticked.
		activity.findViewById(R.id.chkTermsCondition).performClick();
		register(activity);
		assertEquals("Accept our terms and conditions.", ShadowToast.getTextOfLatestToast());
		// The terms check stops the request before anything is sent.
		assertNull(service.donor("terms@example.com"));

		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Re-ticked with the network gone, the form stops at the connection check instead.
		activity.findViewById(R.id.chkTermsCondition).performClick();
		register(activity);
		assertEquals("Internet Connection lost.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmailRegisteredBeforeIsRefused() throws Exception {
		RegistrationActivity first = open();
		fill(first, "twice@example.com");
		register(first);
		// The first registration must be stored before the second can collide with it.
		Support.until(first::isFinishing);

		RegistrationActivity second = open();
		fill(second, "twice@example.com");
		register(second);
		// The service refuses the repeated email; the toast arrives asynchronously and the form
		// stays open.
		Support.until(() -> "User already register".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
	}

	@Test
	public void everyPlaceMustBeChosen() {
		RegistrationActivity activity = open();
		fill(activity, "nostate@example.com");
		// Returning the state to its placeholder after a full fill must block registration.
		select(activity, R.id.spnState, 0);
		register(activity);
		assertTrue(ShadowToast.showedToast("Please select state"));

		// City and area are checked the same way, each in a fresh form with one spinner reset to
		// its placeholder.
		int[] spinners = { R.id.spnCity, R.id.spnAreaName };
		String[] messages = { "Please select city", "Please select area" };
		for (int i = 0; i < messages.length; i++) {
			activity = open();
			fill(activity, "noplace" + i + "@example.com");
			select(activity, spinners[i], 0);
			register(activity);
			assertTrue(ShadowToast.showedToast(messages[i]));
			// A refused place choice sends nothing to the service.
			assertNull(service.donor("noplace" + i + "@example.com"));
		}
	}
}
