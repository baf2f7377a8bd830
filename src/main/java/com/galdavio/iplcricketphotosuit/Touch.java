/*
 * Keeps a view at the offset from the finger that the down event recorded, so the grab point stays
 * under the finger while it moves.
 */
package com.galdavio.iplcricketphotosuit;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Drags the touched view with the finger.
 */
public class Touch implements OnTouchListener {

	float dx, dy;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dx = v.getX() - event.getRawX();
			dy = v.getY() - event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			v.setX(event.getRawX() + dx);
			v.setY(event.getRawY() + dy);
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so later move events reach this listener.
		return true;
	}
}
