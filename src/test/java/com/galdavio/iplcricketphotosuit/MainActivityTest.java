/*
 * Drives MainActivity the way a user would. pick taps the start button, checks the picker request
 * and answers it with a saved test photo, and openEditor follows the resulting intent into a
 * running FramesActivity. FramesActivityTest reuses openEditor and both colours, so every editor
 * test starts from the same photo.
 */
package com.galdavio.iplcricketphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final int RED = Color.rgb(200, 60, 60), BLUE = Color.rgb(60, 60, 200);

	/** Taps the start button and answers the picker with a 40 x 20 PNG, red left, blue right. */
	static Intent pick(MainActivity main, int resultCode) throws Exception {
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(RED);
		for (int x = 20; x < 40; x++)
			for (int y = 0; y < 20; y++)
				photo.setPixel(x, y, BLUE);
		// The PNG goes to the cache directory, and its file URI is what the picker result carries.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		main.findViewById(R.id.btnpick).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(main).receiveResult(request, resultCode, new Intent().setData(Uri.fromFile(file)));
		// This is null when the result started no activity, as happens for a cancelled pick.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The program's own path to the editor: start, pick a photo, open what MainActivity opens. */
	static FramesActivity openEditor() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent open = pick(main, Activity.RESULT_OK);
		assertEquals(FramesActivity.class.getName(), open.getComponent().getClassName());
		// The editor is built from the same intent MainActivity started, after Utils.imageBitmap
		// and screenWidth were set.
		return Robolectric.buildActivity(FramesActivity.class, open).setup().get();
	}

	@Test
	public void pickedPhotoOpensEditorUnderFirstFrame() throws Exception {
		FramesActivity frames = openEditor();
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
				MainActivity.screenWidth);
		// PNG is lossless, so red stays exact at the top-left and blue at the bottom-right.
		assertEquals(RED, Utils.imageBitmap.getPixel(0, 0));
		assertEquals(BLUE, Utils.imageBitmap.getPixel(39, 19));
		Bitmap shown = FramesActivityTest.draw(frames.rlsave);
		// Pixel (1, 1) of rlsave shows the first frame's colour, while the sample inside galimg
		// still shows the photo's red.
		assertEquals(Color.rgb(230, 25, 25), shown.getPixel(1, 1));
		assertEquals(RED, FramesActivityTest.photoPixel(frames));
	}

	@Test
	public void cancelledPickStaysOnStartScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(pick(main, Activity.RESULT_CANCELED));
		// No activity was started and the activity is not finishing, so the start screen remains.
		assertFalse(main.isFinishing());
	}
}
