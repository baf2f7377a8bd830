/*
 * Robolectric tests of the photo editor, each opened through MainActivityTest.openEditor on the
 * red-left, blue-right photo. Helpers render views to bitmaps, run a filter over one pixel, type
 * into the text dialog and drag views with synthetic touches. The tests check pixels, visibility,
 * toasts, written files and outgoing intents.
 */
package com.galdavio.iplcricketphotosuit;

import static com.galdavio.iplcricketphotosuit.MainActivityTest.BLUE;
import static com.galdavio.iplcricketphotosuit.MainActivityTest.RED;
import static com.galdavio.iplcricketphotosuit.MainActivityTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {

	/**
	 * The view must be laid out, because a zero width or height makes createBitmap throw.
	 */
	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static int photoPixel(FramesActivity a) {
		// Samples galimg a quarter across and halfway down, a point the pick test expects to show
		// the photo's red half.
		return draw(a.galimg).getPixel(a.galimg.getWidth() / 4, a.galimg.getHeight() / 2);
	}

	static int filtered(ColorFilter filter, int color) {
		// dst is copied before src is painted, so it starts transparent and drawing an opaque
		// colour over it yields exactly the filtered colour.
		Bitmap src = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), dst = src.copy(src.getConfig(), true);
		src.eraseColor(color);
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		new Canvas(dst).drawBitmap(src, 0, 0, paint);
		return dst.getPixel(0, 0);
	}

	/**
	 * Returns the dialog so a test can check whether OK closed it.
	 */
	static Dialog enterText(FramesActivity a, String text) {
		a.btntxt.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt)).setText(text);
		dialog.findViewById(R.id.txtok).performClick();
		return dialog;
	}

	static void drag(View v, float dx, float dy) {
		float x = v.getX(), y = v.getY();
		// Touch uses only the difference between the two points, so the view should move by
		// exactly dx, dy wherever it starts.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
		assertEquals(x + dx, v.getX(), 0.01);
		assertEquals(y + dy, v.getY(), 0.01);
	}

	@Test
	public void framesButtonTogglesGalleryAndThumbnailLaysFrame() throws Exception {
		FramesActivity a = openEditor();
		assertEquals(10, a.frmsgal.getAdapter().getCount());
		View row = a.frmsgal.getAdapter().getView(0, null, a.frmsgal);
		// Thumbnails are sized from MainActivity.screenWidth, so each row is a fifth of the width
		// the pick stored.
		assertEquals(MainActivity.screenWidth / 5, row.findViewById(R.id.imageview1).getLayoutParams().width);

		// The settings button hides the gallery, and the frames button brings it back and hides
		// the sliders, so only one panel shows at a time.
		a.btnset.performClick();
		assertEquals(View.GONE, a.frmsgal.getVisibility());
		a.btnfrm.performClick();
		assertEquals(View.VISIBLE, a.frmsgal.getVisibility());
		assertEquals(View.GONE, a.linsek.getVisibility());
		// Choosing a frame closes the gallery, and its corner colour must replace the first
		// frame's 230,25,25.
		a.frmsgal.performItemClick(null, 3, 3);
		assertEquals(View.GONE, a.frmsgal.getVisibility());
		assertEquals(Color.rgb(40, 180, 60), draw(a.rlsave).getPixel(1, 1));
	}

	@Test
	public void slidersLightenRaiseContrastAndTurnHue() throws Exception {
		FramesActivity a = openEditor();
		a.btnset.performClick();
		assertEquals(View.VISIBLE, a.linsek.getVisibility());

		// Brightness past 100 lifts all channels of the red half. Raising contrast afterwards
		// pushes green and blue back below 60 while red stays high, as distances from 128 grow.
		a.sekbr.setProgress(150);
		int c = photoPixel(a);
		assertTrue(Color.red(c) > 200 && Color.green(c) > 60 && Color.blue(c) > 60);
		a.sekcon.setProgress(150);
		c = photoPixel(a);
		assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
		// This is written as 120 beyond 250, and after it green must be the largest channel of
		// what was red.
		a.sekhue.setProgress(250 + 120);
		c = photoPixel(a);
		assertTrue(Color.green(c) > Color.red(c) && Color.green(c) > Color.blue(c));
	}

	@Test
	public void filtersKeepPhotoAtStartValuesAndGreyUnderHueTurn() {
		int grey = Color.rgb(128, 128, 128);
		// At brightness 100, contrast 100 and hue 0, the red pixel must come back exact.
		assertEquals(RED, filtered(ColorFilterGenerator.adjustBright(100), RED));
		assertEquals(RED, filtered(ColorFilterGenerator.adjustContra(100), RED));
		assertEquals(RED, filtered(ColorFilterGenerator.adjustHue(0), RED));
		// Contrast 180 gives 128 * 1.8 - 102.4 = 128, so mid-grey stays put.
		assertEquals(grey, filtered(ColorFilterGenerator.adjustContra(180), grey));
		// A turn of -200 degrees leaves grey near 128, and the tolerance of 1 absorbs float
		// rounding.
		int turned = filtered(ColorFilterGenerator.adjustHue(-200), grey);
		assertEquals(128, Color.red(turned), 1);
		assertEquals(128, Color.green(turned), 1);
		assertEquals(128, Color.blue(turned), 1);
	}

	@Test
	public void textIsDrawnInYellowAndBlankTextIsRefused() throws Exception {
		FramesActivity a = openEditor();
		// Spaces alone count as blank, so a toast appears and the dialog stays open until cancel
		// closes it.
		Dialog dialog = enterText(a, "   ");
		assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.txtcan).performClick();
		assertFalse(dialog.isShowing());

		dialog = enterText(a, "Go");
		assertFalse(dialog.isShowing());
		// The whole bitmap is scanned, since a single exactly yellow pixel anywhere is enough.
		Bitmap text = ((BitmapDrawable) a.txtimg.getDrawable()).getBitmap();
		boolean yellow = false;
		for (int x = 0; x < text.getWidth(); x++)
			for (int y = 0; y < text.getHeight(); y++)
				yellow |= text.getPixel(x, y) == Color.YELLOW;
		assertTrue(yellow);
	}

	@Test
	public void twoFlipsRestoreThePhoto() throws Exception {
		FramesActivity a = openEditor();
		// One flip mirrors left to right, putting blue at column 0 and red at column 39. A second
		// flip must match the picked bitmap pixel for pixel.
		a.btnflip.performClick();
		Bitmap once = ((BitmapDrawable) a.galimg.getDrawable()).getBitmap();
		assertEquals(BLUE, once.getPixel(0, 0));
		assertEquals(RED, once.getPixel(39, 0));
		a.btnflip.performClick();
		assertTrue(Utils.imageBitmap.sameAs(((BitmapDrawable) a.galimg.getDrawable()).getBitmap()));
	}

	@Test
	public void saveWritesJpegAndAsksMediaScanner() throws Exception {
		FramesActivity a = openEditor();
		a.btnsave.performClick();
		// Saves go to a PhotoFrames folder under external storage, and one save must leave exactly
		// one JPEG there.
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFrames");
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(a.rlsave.getWidth(), jpeg.getWidth());
		// JPEG compression shifts colours, hence the tolerance of 8.
		assertEquals(230, Color.red(jpeg.getPixel(1, 1)), 8);
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		assertEquals("Image saved Succesfully", ShadowToast.getTextOfLatestToast());

		// A plain file named PhotoFrames now blocks the folder, so the save must fail with a toast
		// and send no second scan broadcast.
		saved[0].delete();
		folder.delete();
		folder.createNewFile();
		a.btnsave.performClick();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void shareWritesJpegAndOpensChooser() throws Exception {
		FramesActivity a = openEditor();
		a.btnshare.performClick();
		// Shares are written to PhotoFrames.jpg at the root of external storage, the file the
		// stream URI below names.
		File shared = new File(Environment.getExternalStorageDirectory(), "PhotoFrames.jpg");
		assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertEquals("file:///sdcard/PhotoFrames.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// With a directory in the file's place the write fails, so no chooser starts and a failure
		// toast shows.
		shared.delete();
		shared.mkdir();
		a.btnshare.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperIsSetAtScreenSize() throws Exception {
		FramesActivity a = openEditor();
		a.btnwall.performClick();
		// The wallpaper must match the editor's screen size, with the first frame's red at its
		// corner.
		Bitmap wall = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(a.screenWidth, wall.getWidth());
		assertEquals(a.screenHeight, wall.getHeight());
		assertEquals(230, Color.red(wall.getPixel(0, 0)), 8);
		assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoAndTextFollowTheFinger() throws Exception {
		FramesActivity a = openEditor();
		// Text is entered before the second drag so that txtimg holds the text bitmap.
		drag(a.galimg, 30, 15);
		enterText(a, "Go");
		drag(a.txtimg, -20, 25);
	}
}
