/*
 * Supplies the frame-picker thumbnails for a Gallery: each row inflates a layout, shows one
 * drawable from the thumbnail array and sizes the image from the screen width that MainActivity
 * keeps in a static field.
 */
package com.galdavio.iplcricketphotosuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomListAdapter extends BaseAdapter {
	Context context;
	int itemBackground;
	private static LayoutInflater inflator = null;

	/**
	 * Row thumbnails. The gallery position also indexes FramesActivity.frames, so both arrays
	 * must keep the same length and order.
	 */
	int frames[] = { R.drawable.frm_ic1, R.drawable.frm_ic2,
			R.drawable.frm_ic3, R.drawable.frm_ic4,
			R.drawable.frm_ic5, R.drawable.frm_ic6,
			R.drawable.frm_ic7, R.drawable.frm_ic8,
			R.drawable.frm_ic9, R.drawable.frm_ic10 };
	Bitmap localBitmap;
	int[] imageId;

	/**
	 * Uses the activity as the Context for the inflater. The inflater is a static field, so every
	 * instance uses the one from the adapter built most recently.
	 */
	public CustomListAdapter(FramesActivity framesActivity) {
		context = framesActivity;

		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return frames.length;
	}

	/**
	 * Returns the position itself, boxed as an Integer, not a drawable id. The click handler in
	 * FramesActivity works from the position directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on each call without using the passed-in view. Both sides come from the
	 * screen width: on a 1080-pixel-wide screen the thumbnail is 216 wide and 360 tall.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		final Holder holder = new Holder();
		View rowview = inflator.inflate(R.layout.list1, null);

		holder.parent = rowview.findViewById(R.id.lay);
		holder.img = rowview.findViewById(R.id.imageview1);
		int wid = MainActivity.screenWidth;
		holder.img.setImageResource(frames[position]);
		holder.img.getLayoutParams().width = wid / 5;
		holder.img.getLayoutParams().height = wid / 3;
		
		return rowview;
	}

	public class Holder {
		ImageView img;
		LinearLayout parent;
	}

}
