/*
 * Places a chosen photo under one of ten frame overlays, then lets the user adjust, flip, caption,
 * save, share or set the result as wallpaper. onCreate reads the source bitmap from
 * Utils.imageBitmap, so that must be set before this activity starts; the working copy lives in b
 * and is replaced on each flip. Save, share and wallpaper never rebuild the image from layers:
 * each one captures the drawing cache of the rlsave container, so whatever is drawn there is what
 * gets written. The seek bars feed brightness, contrast and hue filters from ColorFilterGenerator,
 * and the gallery and seek-bar panels close each other when opened.
 */
package com.galdavio.iplcricketphotosuit;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FramesActivity extends Activity implements OnSeekBarChangeListener {

	RelativeLayout rlsave, rltp;
	LinearLayout rlbtm, linsek;
	ImageView galimg, frmimg, txtimg;
	SeekBar sekbr, sekcon, sekhue;

	Button btnsave, btnshare, btnfrm, btnwall, btntxt, btnflip, btnset;

	public static boolean red = true, green = true, blue = true;

	Bitmap b;
	Gallery frmsgal;
	public File file;
	File f;
	/**
	 * Selectors for flip(); any other value makes flip return null.
	 */
	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;

	/**
	 * Last hue offset applied, set to progress minus 250: a progress of 250 gives 0 and a progress
	 * of 100 gives -150.
	 */
	public static int huevalue = 180;
	Typeface typeface;
	/**
	 * Pixel size of the display, read in onCreate. It sizes the bars, buttons, text and wallpaper.
	 */
	int screenWidth, screenHeight;

	/**
	 * Full-size frame overlays. Index i matches the i-th thumbnail in CustomListAdapter, and index
	 * 0 is shown at start.
	 */
	int[] frames = { R.drawable.f1, R.drawable.f2, R.drawable.f3,
			R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
			R.drawable.f8, R.drawable.f9, R.drawable.f10 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frames);

		galimg = findViewById(R.id.galimg);
		frmimg = findViewById(R.id.frmimg);
		txtimg = findViewById(R.id.txtimg);
		frmsgal = findViewById(R.id.frmsgal);
		btnsave = findViewById(R.id.btnsave);
		btnshare = findViewById(R.id.btnshare);
		btnfrm = findViewById(R.id.btnfrms);
		btnwall = findViewById(R.id.btnwall);
		btntxt = findViewById(R.id.btntxt);
		btnflip = findViewById(R.id.btnflip);
		btnset = findViewById(R.id.btnset);
		rlsave = findViewById(R.id.rlsave);
		rltp = findViewById(R.id.rltop);
		rlbtm = findViewById(R.id.rlbtm);
		linsek = findViewById(R.id.linsek);

		sekbr = findViewById(R.id.sekbrg);
		sekcon = findViewById(R.id.sekcont);
		sekhue = findViewById(R.id.sekhue);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Bars are one sixth of the width and buttons one seventh, so on a 720-pixel screen the
		// bars are 120 high and each button is 102 square.
		rltp.getLayoutParams().height = screenWidth / 6;
		rlbtm.getLayoutParams().height = screenWidth / 6;

		btnsave.getLayoutParams().width = screenWidth / 7;
		btnsave.getLayoutParams().height = screenWidth / 7;
		btnshare.getLayoutParams().width = screenWidth / 7;
		btnshare.getLayoutParams().height = screenWidth / 7;
		btnfrm.getLayoutParams().width = screenWidth / 7;
		btnfrm.getLayoutParams().height = screenWidth / 7;
		btnwall.getLayoutParams().width = screenWidth / 7;
		btnwall.getLayoutParams().height = screenWidth / 7;
		btntxt.getLayoutParams().width = screenWidth / 7;
		btntxt.getLayoutParams().height = screenWidth / 7;
		btnflip.getLayoutParams().width = screenWidth / 7;
		btnflip.getLayoutParams().height = screenWidth / 7;
		btnset.getLayoutParams().width = screenWidth / 7;
		btnset.getLayoutParams().height = screenWidth / 7;

		// Width divided by 2.5, truncated: a 720-pixel screen gives a 288-pixel gallery.
		frmsgal.getLayoutParams().height = (int) (screenWidth / 2.5);

		// b must be non-null before the flip button is pressed, because flip reads its width and
		// height.
		galimg.setImageBitmap(Utils.imageBitmap);
		b = Utils.imageBitmap;
		frmimg.setImageResource(frames[0]);

		galimg.setOnTouchListener(new Touch());
		sekbr.setOnSeekBarChangeListener(this);
		sekcon.setOnSeekBarChangeListener(this);
		sekhue.setOnSeekBarChangeListener(this);

		// saveImage writes into this app-named folder at the external storage root, so it is
		// created here, once, before any save.
		file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + getString(R.string.app_name));

		if (!file.exists()) {

			file.mkdirs();
		}

		// textAsBitmap draws captions with this font, which is loaded from the bundled assets.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/textfont.ttf");

		frmsgal.setAdapter(new CustomListAdapter(this));
		frmsgal.setSpacing(2);

		// Picking a thumbnail swaps the overlay drawable at the same index, then hides the
		// gallery.
		frmsgal.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				frmimg.setImageResource(frames[position]);
				frmsgal.setVisibility(View.GONE);
			}
		});

		// Toggles the adjustment panel and always hides the gallery, so at most one of the two
		// panels is open.
		btnset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linsek.getVisibility() == View.VISIBLE) {
					linsek.setVisibility(View.GONE);
				} else {
					linsek.setVisibility(View.VISIBLE);
				}

				frmsgal.setVisibility(View.GONE);
			}
		});

		btntxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				frmsgal.setVisibility(View.GONE);
				final Dialog dialog = new Dialog(FramesActivity.this);
				dialog.setTitle("Enter Text");
				dialog.setContentView(R.layout.textdialog);
				final EditText edt = dialog.findViewById(R.id.edt);
				Button btnok = dialog.findViewById(R.id.txtok);
				Button btncan = dialog.findViewById(R.id.txtcan);

				btnok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Input that is blank after trimming is rejected. Otherwise the untrimmed
						// text is drawn in yellow at one third of the screen width, for example
						// 240 pixels on a 720-pixel screen.
						if (edt.getText().toString().trim().length() == 0) {

							Toast.makeText(FramesActivity.this,
									"Please Enter Text", Toast.LENGTH_SHORT)
									.show();
						} else {
							Bitmap bittext = textAsBitmap(edt.getText()
									.toString(), screenWidth / 3, Color.YELLOW);
							dialog.cancel();
							// The touch listener is attached only once a caption exists. Each OK
							// replaces both the listener and the bitmap.
							txtimg.setOnTouchListener(new Touch());
							txtimg.setImageBitmap(bittext);
						}
					}
				});

				btncan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.cancel();
					}
				});

				dialog.show();

			}
		});

		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveImage();
			}
		});

		btnflip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each press mirrors the current b and stores the new bitmap, so two presses
				// restore the original orientation.
				b = flip(b, FLIP_HORIZONTAL);
				galimg.setImageBitmap(b);
			}
		});

		btnshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Captures the composite and compresses it to JPEG at quality 100 in memory.
				// Compression runs before the cache is switched off, because switching it off
				// releases the cached bitmap.
				rlsave.setDrawingCacheEnabled(true);
				Bitmap b = rlsave.getDrawingCache();

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				rlsave.setDrawingCacheEnabled(false);

				// Fixed name at the storage root, so each share overwrites the previous file.
				File f = new File(Environment.getExternalStorageDirectory()
						+ File.separator + getString(R.string.app_name) + ".jpg");
				// If writing fails, a toast is shown and the chooser never starts.
				try {
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///sdcard/"
								+ getString(R.string.app_name) + ".jpg"));
				startActivity(Intent.createChooser(share, "Share Image"));
			}

		});

		btnwall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture is stretched to exactly the screen size without keeping its aspect
				// ratio. The scaled copy is made before the cache is released.
				rlsave.setDrawingCacheEnabled(true);
				Bitmap bit = rlsave.getDrawingCache();
				Bitmap bitmap = Bitmap.createScaledBitmap(bit, screenWidth,
						screenHeight, true);

				rlsave.setDrawingCacheEnabled(false);

				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(FramesActivity.this);

				wallpaperManager.setWallpaperOffsetSteps(1, 1);
				wallpaperManager.suggestDesiredDimensions(screenWidth,
						screenHeight);

				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				// A failure here is only printed; no toast is shown.
				try {
					myWallpaperManager.setBitmap(bitmap);
					myWallpaperManager.suggestDesiredDimensions(screenWidth,
							screenHeight);
					Toast.makeText(getApplicationContext(),
							"wallpaper set successfully", 1000).show();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});

		// Mirrors the settings button: toggles the gallery and always hides the adjustment panel.
		btnfrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (frmsgal.getVisibility() == View.VISIBLE) {

					frmsgal.setVisibility(View.GONE);
				} else {
					frmsgal.setVisibility(View.VISIBLE);
				}

				linsek.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Returns a new mirrored bitmap and leaves src as it is; the final true asks for filtered
	 * sampling. src must be non-null.
	 */
	public static Bitmap flip(Bitmap src, int type) {
		// create new matrix for transformation
		Matrix matrix = new Matrix();
		// if vertical
		if (type == FLIP_VERTICAL) {
			// y = y * -1
			matrix.preScale(1.0f, -1.0f);
		}
		// if horizonal
		else if (type == FLIP_HORIZONTAL) {
			// x = x * -1
			matrix.preScale(-1.0f, 1.0f);
		} else {
			// unknown type
			return null;
		}

		// return transformed image
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	void saveImage() {

		rlsave.setDrawingCacheEnabled(true);

		// The cached bitmap is copied first, because switching the cache off on the next line
		// releases the original.
		Bitmap b = Bitmap.createBitmap(rlsave.getDrawingCache());
		rlsave.setDrawingCacheEnabled(false);
		// save image here.
		f = new File(file.getAbsolutePath(),
				String.valueOf(System.currentTimeMillis())
						+ getResources().getString(R.string.app_name) + ".jpg");

		// A creation failure is only printed. Opening the stream below then fails and shows the
		// "not saved" toast.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		// The stream is closed by try-with-resources. The gallery refresh and success toast run
		// only if no IOException occurs.
		try (FileOutputStream fout = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			refreshGallery(f);
			Toast.makeText(getApplicationContext(), "Image saved Succesfully", Toast.LENGTH_SHORT)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Asks the media scanner to index the new file so it shows in gallery apps.
	 */
	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Sizes the bitmap to the single line of text. With ascent -30, descent 8 and a measured width
	 * of 99.6, the bitmap is 100 by 38 and the baseline is at y 30, so no glyph top is clipped.
	 * Callers must not pass empty text, because a zero width makes createBitmap throw.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor) {

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);

		return image;
	}

	/**
	 * Each bar replaces galimg's single color filter, so only the adjustment moved last is
	 * visible. fromUser is ignored, so changes made in code also apply.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {

		case R.id.sekbrg:
			galimg.setColorFilter(ColorFilterGenerator.adjustBright(progress));
			break;
		case R.id.sekcont:
			galimg.setColorFilter(ColorFilterGenerator.adjustContra(progress));
			break;
		case R.id.sekhue:
			huevalue = progress - 250;
			galimg.setColorFilter(ColorFilterGenerator.adjustHue(huevalue));

			break;

		default:
			break;
		}
	}

	/**
	 * Needed by the listener interface; nothing has to happen when a drag starts or stops.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
