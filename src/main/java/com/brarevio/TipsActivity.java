/*
 * Shows the bundled tips page from the app's assets folder in a WebView, after inflating the tips
 * layout.
 */
package com.brarevio;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class TipsActivity extends SherlockFragmentActivity {
	
	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		
		wv = (WebView) findViewById(R.id.wvTips);
		
		wv.loadUrl("file:///android_asset/tips.html");
	}

}
