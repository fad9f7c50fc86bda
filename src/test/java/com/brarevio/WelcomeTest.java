/*
 * Tests WelcomeActivity, opened with first and last name extras, against a faked ActivityManager
 * task list. The faked list makes the activity see itself as alone in its task or not. That count
 * decides where Continue leads: to LoginActivity when WelcomeActivity is the only activity,
 * otherwise simply back by finishing.
 */
package com.brarevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	private final donorservice.DonorService service = Support.service();

	/**
	 * Installs one running task, topped by WelcomeActivity with the given activity count. It is in
	 * place before the activity is built, so any lifecycle callback that queries ActivityManager
	 * sees it.
	 */
	private WelcomeActivity open(int activitiesInTask) {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = activitiesInTask;
		task.topActivity = new ComponentName(context, WelcomeActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(List.of(task));
		Intent intent = new Intent(context, WelcomeActivity.class)
				.putExtra("fName", "Asha").putExtra("lName", "Patel");
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
	}

	@Test
	public void greetsInTheFontAndContinuesToLoginWhenAlone() {
		WelcomeActivity activity = open(1);
		TextView name = (TextView) activity.findViewById(R.id.tvUserName);
		assertEquals("Asha Patel", name.getText().toString());
		// The shadow typeface records the asset path it was created from, so this confirms the
		// custom font was applied to the name.
		assertEquals("fonts/Cardob101.ttf",
				shadowOf(name.getTypeface()).getFontDescription().getFamilyName());

		activity.findViewById(R.id.btnContinue).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void continueGoesBackWhenNotAlone() {
		WelcomeActivity activity = open(2);
		activity.findViewById(R.id.btnContinue).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoMenuShowsTheInfoDialog() {
		WelcomeActivity activity = open(1);
		// Runs pending main-looper tasks before the menu item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).clickMenuItem(R.id.menu_info);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.info),
				((TextView) dialog.findViewById(R.id.tvInfoText)).getText().toString());
		// The cancel button inside the dialog's own layout is expected to dismiss it.
		dialog.findViewById(R.id.btncancel).performClick();
		assertFalse(dialog.isShowing());
	}
}
