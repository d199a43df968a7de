/*
 * One plain View fills a window without title or status bar. onTouch advances colorIndex, then
 * either repaints that view with the next entry of colors or finishes the activity.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Fills the screen with one colour at a time, for spotting dead pixels. Each touch shows the next
 * colour; a touch on the last one closes the test.
 */
public class ScreenTest extends Activity implements View.OnTouchListener {

	static final int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};

	int colorIndex = 0;
	View screen;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		screen = new View(this);
		screen.setBackgroundColor(colors[colorIndex]);
		screen.setOnTouchListener(this);
		setContentView(screen);
	}

	public boolean onTouch(final View v, final MotionEvent event) {
		// Only ACTION_DOWN advances, so each tap moves one step whatever move or up events follow;
		// starting at index 0, the fifth tap reaches index 5, past the five colours, and finishes.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			colorIndex++;
			if (colorIndex < colors.length) {
				screen.setBackgroundColor(colors[colorIndex]);
			} else {
				finish();
			}
		}
		return true;
	}
}
