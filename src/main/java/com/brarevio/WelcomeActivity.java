/*
 * Greets the user by the first and last name passed in the launching intent, in a custom font
 * loaded from assets. The Continue button decides where to go by looking at the current task: if
 * this screen is alone in it, LoginActivity is started, and otherwise the screen just closes. An
 * info item in the action bar opens a themed dialog, and that dialog's cancel button goes through
 * the same click handler.
 */
package com.brarevio;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

public class WelcomeActivity extends SherlockActivity implements
		View.OnClickListener {
	Button btnContinue, btnCancel;
	TextView tvInfoText, tvUserName, tvCustomText2, tvCustomText3,
			tvCustomText4;
	private Dialog dialog;
	private LayoutInflater mInflater;
	private View mView;
	Typeface type1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		final String fName = getIntent().getExtras().getString("fName");
		final String lName = getIntent().getExtras().getString("lName");
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvCustomText2 = (TextView) findViewById(R.id.tvCustomText2);
		tvCustomText3 = (TextView) findViewById(R.id.tvCustomText3);
		tvCustomText4 = (TextView) findViewById(R.id.tvCustomText4);
		btnContinue = (Button) findViewById(R.id.btnContinue);
		tvUserName.setText(fName + " " + lName);
		type1 = Typeface.createFromAsset(
				getAssets(),
				"fonts/Cardob101.ttf");
		tvUserName.setTypeface(type1);

		btnContinue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncancel:
			// The cancel button exists only inside the dialog, so showCustomDialog has always set
			// dialog before this case runs.
			dialog.dismiss();

			break;
		case R.id.btnContinue:

			// If this is the only activity in the task, go on to the login
			// screen; otherwise just return to the previous activity
			ActivityManager.RunningTaskInfo info;
			ActivityManager manager = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = manager
					.getRunningTasks(10);
			// getRunningTasks lists the most recent task first, so index 0 is the task holding
			// this screen. For example, when this is the first screen, numActivities is 1 and
			// topActivity is this class, so login follows. When it was opened from another screen,
			// numActivities is at least 2 and the screen just finishes.
			info = runningTasks.get(0);
			if (info.numActivities == 1
					&& info.topActivity.getClassName().equals(getClass().getName())) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();

			} else {
				finish();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.welcome, menu);
		return true;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_info)
			showCustomDialog();
		// The info item is handled above, but the superclass result is still returned.
		return super.onOptionsItemSelected(item);

	}

	protected void showCustomDialog() {

		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		ContextThemeWrapper mTheme = new ContextThemeWrapper(this,
				R.style.custom_dialog_theme);

		// Inflated with a null parent and then given to a dialog built on a themed context, so it
		// takes the custom_dialog_theme style.
		mView = mInflater.inflate(R.layout.custominfo, null);
		dialog = new Dialog(mTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(mView);

		tvInfoText = (TextView) dialog.findViewById(R.id.tvInfoText);
		tvInfoText.setText(R.string.info);
		btnCancel = (Button) dialog.findViewById(R.id.btncancel);
		btnCancel.setOnClickListener(this);
		dialog.show();
	}
}
