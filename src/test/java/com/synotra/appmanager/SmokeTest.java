package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launches() throws Exception {
		SystemInfoActivity a = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
		TabHost th = a.getTabHost();
		for (String t : new String[]{"tab0","tab1","tab2","tab4","tab5"}) {
			Intent i = shadowOf(shadowOf(th).getSpecByTag(t)).getContentAsIntent();
			System.out.println("TAB " + t + " " + i);
			android.app.Activity act = (android.app.Activity) Robolectric.buildActivity((Class) Class.forName(i.getComponent().getClassName()), i).setup().get();
			for (int k = 0; k < 20; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
			System.out.println("OK " + act);
		}
	}
}
