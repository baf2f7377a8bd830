/*
 * Builds ColorMatrixColorFilter objects from slider values; each call turns one int into a new 4 x
 * 5 colour matrix whose fifth column adds an offset to a channel. The methods share no state, so
 * they may be called in any order.
 */
package com.galdavio.iplcricketphotosuit;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Color filters for the sliders in FramesActivity. Brightness and contrast leave the photo as it
 * is at 100, the start of their sliders; hue leaves it as it is at 0 degrees.
 */
public class ColorFilterGenerator {

	/** Adds value - 100 to red, green and blue. */
	public static ColorMatrixColorFilter adjustBright(int value) {
		// Example: 150 gives v = 50, so red 200 becomes 250; 100 gives 0 and the identity.
		float v = value - 100;
		return new ColorMatrixColorFilter(new float[] {
				1, 0, 0, 0, v,
				0, 1, 0, 0, v,
				0, 0, 1, 0, v,
				0, 0, 0, 1, 0 });
	}

	/** Scales the distance from mid-grey (128) by value / 100. */
	public static ColorMatrixColorFilter adjustContra(int value) {
		float scale = value / 100f;
		// This offset keeps 128 fixed, since 128 * scale + 128 * (1 - scale) = 128; for example,
		// 180 gives scale 1.8 and t = -102.4.
		float t = 128 * (1 - scale);
		return new ColorMatrixColorFilter(new float[] {
				scale, 0, 0, 0, t,
				0, scale, 0, 0, t,
				0, 0, scale, 0, t,
				0, 0, 0, 1, 0 });
	}

	/**
	 * Turns the hue by value degrees about the grey axis. Each row sums to 1, so grey stays grey.
	 */
	public static ColorMatrixColorFilter adjustHue(int value) {
		double angle = Math.toRadians(value);
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		// These three weights sum to 1, which cancels the cosine and sine terms in every row sum.
		float lr = 0.213f, lg = 0.715f, lb = 0.072f;
		ColorMatrix cm = new ColorMatrix(new float[] {
				lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
				lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
				lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
				0, 0, 0, 1, 0 });
		return new ColorMatrixColorFilter(cm);
	}
}
