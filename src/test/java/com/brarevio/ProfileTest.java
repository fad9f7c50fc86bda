/*
 * End-to-end Robolectric tests of login, the profile screens and SessionManager against the donor
 * service. Each test first registers a donor under its own email, because the service refuses
 * duplicates. It then drives LoginActivity by typing and clicking, and waits with Support.until,
 * since replies arrive asynchronously. Finally it checks both the session the app stored and the
 * record the service holds. The last test exercises SessionManager alone: checkLogin,
 * createLoginSession and logoutUser.
 */
package com.brarevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import donorservice.DonorService;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Lets tests read the donor record the service stored, to compare with what the app shows.
	 */
	private final DonorService service = Support.service();

	/** A donor registered with the service as the app registers one. */
	private void registerDonor(String email) {
		UserInfo donor = new UserInfo();
		donor.setfName("Ravi");
		donor.setlName("Shah");
		donor.setGender(0);
		donor.setStreetName("4 Lake View");
		// 12 resolves to Gujarat in the local database, which the later state name checks rely on.
		donor.setStateID(12);
		donor.setDistrict("Ahmedabad");
		donor.setCity("Ahmedabad");
		donor.setAreaName("Ellis Bridge");
		donor.setPinCode(380006);
		donor.setBloodGroup("B+");
		donor.setWeight(70);
		donor.setDOB("1985-3-9");
		donor.setLastBD("2024-1-5");
		donor.setContactNumber("9123456780");
		donor.setEmail(email);
		donor.setPassword("secret1");
		assertTrue(JSONSendReceive.POST(Constant.main_url + "userRegistration.php", donor)
				.contains("\"1\""));
	}

	/**
	 * Typing and clicking go through the real listener, so connectivity and validation run as they
	 * do for a user; the request itself finishes later.
	 */
	private static LoginActivity login(String email, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.loginEmail)).setText(email);
		((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		return activity;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void logsInAndShowsMyProfile() throws Exception {
		registerDonor("ravi@example.com");
		LoginActivity login = login("ravi@example.com", "secret1");
		// Login finishes only after a "1" reply has been stored in the session, so waiting on
		// isFinishing waits for the whole round trip.
		Support.until(login::isFinishing);
		Intent profile = shadowOf(login).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());

		// A fresh SessionManager sees the login, so the session outlives the instance that wrote
		// it.
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		assertTrue(session.isLoggedIn());
		HashMap<String, String> user = session.getUserDetails();
		assertEquals("Ravi", user.get("fName"));
		// The stateID came from the service; the state name was resolved on the device and stored
		// beside it.
		assertEquals("12", user.get("stateID"));
		assertEquals("Gujarat", user.get("stateName"));
		assertEquals("1985-3-9", user.get("dob"));

		// Started with the very intent Login fired, as the system would.
		MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class, profile)
				.setup().get();
		assertEquals("Ravi Shah", text(activity, R.id.tvDonorFullName));
		// Area first, then the two place names joined by commas, and the pincode after a hyphen.
		assertEquals("Ellis Bridge,Ahmedabad,Ahmedabad-380006", text(activity, R.id.tvDonorAreaName));
		// The view with this ID shows the state name.
		assertEquals("Gujarat", text(activity, R.id.tvCityPincode));
		assertEquals("B+", text(activity, R.id.tvDonorBloodGroup));
		// Gender 0 selects the male picture as the view's background.
		assertEquals(R.drawable.user_male, shadowOf(
				activity.findViewById(R.id.ivDonorGender).getBackground()).getCreatedFromResId());
	}

	@Test
	public void loginRefusesWrongOrMissingInput() throws Exception {
		registerDonor("wrong@example.com");
		LoginActivity activity = login("wrong@example.com", "not-it");
		// The wrong-password reply is asynchronous, so the test waits for its toast before
		// checking that Login stayed open and nothing was stored.
		Support.until(() -> "Wrong email or password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertFalse(new SessionManager(activity).isLoggedIn());

		// An empty field fails before any request, so the error and toast can be checked at once
		// without waiting.
		activity = login("wrong@example.com", "");
		assertEquals("Field is required",
				((EditText) activity.findViewById(R.id.loginPassword)).getError().toString());
		assertEquals("Fields are require.", ShadowToast.getTextOfLatestToast());

		// With no active network isConnected is false, and the click stops at the connection
		// toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.findViewById(R.id.btnLogin).performClick();
		assertEquals("Internet Connection lost.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updatesTheProfileThroughTheService() throws Exception {
		registerDonor("update@example.com");
		LoginActivity login = login("update@example.com", "secret1");
		Support.until(login::isFinishing);
		// Built without an intent, it reads the donor from the session the login stored.
		ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(
				MyProfileActivity.class).setup();
		profile.get().findViewById(R.id.btnUpdateProfile).performClick();
		Intent intent = shadowOf(profile.get()).getNextStartedActivity();
		// Paused while the update screen is in front, so the later resume re-reads the session.
		profile.pause();

		UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class,
				intent).setup().get();
		// Lets the posted spinner selections cascade from state down to area before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The stored stateID 12 is used directly as the spinner position.
		assertEquals(12, ((Spinner) update.findViewById(R.id.spnUpdateState)).getSelectedItemPosition());
		assertEquals("Ahmedabad", ((District) ((Spinner) update.findViewById(R.id.spnUpdateDistrict))
				.getSelectedItem()).getDistrictName());
		assertEquals("Ellis Bridge", ((Area) ((Spinner) update.findViewById(R.id.spnUpdateAreaName))
				.getSelectedItem()).getAreaName());
		assertEquals("B+", ((Spinner) update.findViewById(R.id.spnUpdateBloodGroup)).getSelectedItem());

		// A new password without its confirmation, and a city left at its placeholder, are refused
		Spinner city = (Spinner) update.findViewById(R.id.spnUpdateCity);
		// Remembered so the city can be put back after the refused attempt.
		int cityPosition = city.getSelectedItemPosition();
		city.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		EditText password = (EditText) update.findViewById(R.id.updatePassword);
		password.setText("changed1");
		update.findViewById(R.id.btnUpdateProfile).performClick();
		// showedToast rather than the latest toast, since the same click can raise more than one
		// message.
		assertTrue(ShadowToast.showedToast("Please select city"));
		assertEquals("Password doesnot match", ((EditText) update.findViewById(
				R.id.updateConfirmPassword)).getError().toString());
		assertFalse(update.isFinishing());
		city.setSelection(cityPosition);
		shadowOf(Looper.getMainLooper()).idle();
		// Putting back the stored password lets the update through without a confirmation.
		password.setText("secret1");

		((EditText) update.findViewById(R.id.updateStreetName)).setText("9 New Street");
		update.findViewById(R.id.btnUpdateProfile).performClick();
		// The update is sent asynchronously; the screen finishes only after the service accepts
		// it.
		Support.until(update::isFinishing);

		assertEquals("9 New Street", service.donor("update@example.com").get("streetName"));
		// Fields not edited, the dates among them, come back from the service unchanged.
		assertEquals("1985-3-9", service.donor("update@example.com").get("dob"));
		assertEquals("2024-1-5", service.donor("update@example.com").get("lastBD"));
		// The session is rewritten with the new values, keeping the locally resolved state name.
		HashMap<String, String> user = new SessionManager(update).getUserDetails();
		assertEquals("9 New Street", user.get("streetName"));
		assertEquals("1985-3-9", user.get("dob"));
		assertEquals("Gujarat", user.get("stateName"));

		profile.resume();
		// Resuming the paused profile shows the edited street, so the profile reloads from the
		// session when it returns to the front.
		assertEquals("9 New Street", text(profile.get(), R.id.tvDonorStreetName));
	}

	@Test
	public void sessionCallsOpenLoginWhenLoggedOut() {
		// Uses the application context, so the activities SessionManager starts are recorded on
		// the app.
		Application app = RuntimeEnvironment.getApplication();
		SessionManager session = new SessionManager(app);
		// Nothing stored yet, so checkLogin sends the user to Login.
		session.checkLogin();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Positional arguments in the same order LoginActivity passes them; an empty last-donation
		// value is accepted.
		session.createLoginSession("7", "Ravi", "Shah", "0", "4 Lake View", "Ellis Bridge",
				"Ahmedabad", "Ahmedabad", "12", "Gujarat", "380006", "B+", "70", "1985-3-9", "",
				"ravi@example.com", "9123456780", "secret1");
		session.checkLogin();
		// When logged in, checkLogin starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Ravi", session.getUserDetails().get("fName"));

		// Logout clears every stored detail and opens Login.
		session.logoutUser();
		assertFalse(session.isLoggedIn());
		assertNull(session.getUserDetails().get("fName"));
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The logged-in screens below Login close
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP,
				login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
