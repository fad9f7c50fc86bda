/*
 * Binds a list of string maps to list rows. Each row reuses a recycled view or inflates a new one,
 * shows the map's "Title" text, and passes its "image" value to ImageLoader to load into the row's
 * image. getItem and getItemId both return the position rather than the map.
 */
package com.brarevio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	public ArrayList<HashMap<String, String>> video = new ArrayList<HashMap<String, String>>();
	/**
	 * The inflater is static, so every new adapter replaces the one that earlier instances use.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		// The caller's list is stored as given, and the list from the field initializer is
		// discarded.
		video = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return video.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Recycled views are reused, so only the title and image are reset on each call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.youtube_items, null);

		HashMap<String, String> map = video.get(position);

		TextView text = (TextView) vi.findViewById(R.id.text_title);
		ImageView image = (ImageView) vi.findViewById(R.id.image);
		// A map without "Title" or "image" makes get return null, and toString then throws
		// NullPointerException.
		text.setText(map.get("Title").toString());
		imageLoader.DisplayImage(map.get("image").toString(), image);

		return vi;
	}
}
