/*
 * Start screen: a button launches the system image picker, and a successful result is decoded into
 * the shared Utils.imageBitmap. The display width is then stored and FramesActivity opens. The
 * editor reads both statics, so they must be set before startActivity.
 */
package com.galdavio.iplcricketphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	public static final int PICK_IMAGE = 1;

	/**
	 * Display width in pixels, read by CustomListAdapter to size the frame thumbnails.
	 */
	public static int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		findViewById(R.id.btnpick).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
	}

	/**
	 * A picked photo goes to Utils.imageBitmap and opens the editor; a cancelled pick stays here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result with no intent also stops here, before getData could be called on null.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				Utils.imageBitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
				// Returning here skips the editor when the stream cannot be opened or read.
				return;
			}

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// This is set only on a successful pick, so it holds 0 until the first one.
			screenWidth = metrics.widthPixels;

			startActivity(new Intent(this, FramesActivity.class));
		}
	}
}
