/*
 * Robolectric tests that set up system state (a sticky battery broadcast, default shared
 * preference flags, camera parameters, a screen-size qualifier), build SystInfos through start()
 * and then check the strings in its titles and values arrays, press its menu items or run the
 * GLActivity round trip. Every test reads the arrays only after start() has seen values[17]
 * filled. The helpers waitFor, text, sdcardFolder, latestDialog and resolves come from
 * AppTestSupport. The last tests call EclairWrapper directly or use a large-screen qualifier.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import com.synotra.asi.EclairWrapper;

@RunWith(RobolectricTestRunner.class)
public class SystInfosTest extends AppTestSupport {

	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The broadcast is sticky, so the activity still gets it when it registers its receiver after
	 * the send. With scale 50 the tests expect level 45 to read as 90 % and 20 as 40 %, and
	 * temperature 296 to read as 29.6 °C.
	 */
	void battery(final int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 296));
	}

	/**
	 * setup() takes the activity through create, start and resume, but the groups fill afterwards.
	 * A non-empty values[17] is the only sign of completion used here, so a group that is set
	 * after group 17 could still be empty when a test reads it.
	 */
	SystInfos start() throws Exception {
		final SystInfos infos = Robolectric.buildActivity(SystInfos.class).setup().get();
		waitFor(() -> infos.values[17].length() > 0);
		return infos;
	}

	/**
	 * commit() writes synchronously, so the flag is stored before start() reads it.
	 */
	void preference(final String key) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
	}

	@Test
	public void groupsAreFilledShownOnExpandAndRefreshed() throws Exception {
		battery(45);
		final SystInfos infos = start();
		assertEquals(19, infos.titles.length);
		assertTrue(infos.values[0].contains(app.getString(R.string.androididlabel)));
		assertTrue(infos.values[2].contains(app.getString(R.string.model)));
		waitFor(() -> infos.values[3].contains("90 %"));
		assertTrue(infos.values[3], infos.values[3].contains("29.6 \u00b0C"));
		assertTrue(infos.values[9].length() > 0);
		assertTrue(infos.values[16].contains("java.version"));

		final ExpandableListView list = infos.getExpandableListView();
		assertTrue(list.expandGroup(3));
		final View child = infos.getExpandableListAdapter().getChildView(3, 0, true, null, list);
		assertTrue(text(child, R.id.systDetails).contains("90 %"));

		// The new sticky broadcast replaces the old one; refreshing with menu item 2 must turn
		// group 3 to 40 % (20 of 50).
		battery(20);
		shadowOf(infos).clickMenuItem(2);
		waitFor(() -> infos.values[3].contains("40 %"));
	}

	@Test
	public void exportWritesTheReportUnderSdcard() throws Exception {
		final File folder = sdcardFolder();
		final SystInfos infos = start();
		shadowOf(infos).clickMenuItem(4);
		final String toast = ShadowToast.getTextOfLatestToast();
		// The toast ends with the report's path, cut here from "/sdcard" on; its folder must be
		// the one sdcardFolder() returns.
		final File report = new File(toast.substring(toast.indexOf("/sdcard")));
		assertEquals(folder, report.getParentFile());
		assertTrue(report.getName().matches("asi_system_infos-\\d{8}-\\d{6}\\.html"));
		final String html = Files.readString(report.toPath());
		assertTrue(html.contains("<b>" + app.getString(R.string.javalabel) + "</b><br>" + infos.values[16]));
		report.delete();
	}

	@Test
	public void exportToastsFailedWhenTheFolderCannotBeWritten() throws Exception {
		final File folder = sdcardFolder();
		// A plain file now takes the folder's path, so the export cannot write its report and must
		// toast the failedlog text. sdcardFolder() runs again in finally whether or not the
		// assertion passes.
		folder.delete();
		Files.writeString(folder.toPath(), "not a folder");
		try {
			shadowOf(start()).clickMenuItem(4);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.failedlog)));
		} finally {
			sdcardFolder();
		}
	}

	@Test
	public void openGlGroupShowsWhatGlActivityReads() throws Exception {
		preference("opengl_preference");
		final SystInfos infos = start();
		final Intent request = shadowOf(infos).getNextStartedActivityForResult().intent;
		final GLActivity gl = Robolectric.buildActivity(GLActivity.class, request).create().get();
		// glGetString answers "GL string " plus the constant it was asked for, and every other GL
		// call returns null. GLActivity reads its strings in onSurfaceCreated and must finish
		// there.
		final GL10 stand_in = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getName().equals("glGetString") ? "GL string " + args[0] : null);
		gl.onSurfaceCreated(stand_in, null);
		assertTrue(gl.isFinishing());

		// The result goes back under the request that started GLActivity, and group 12 must then
		// hold the vendor string and the renderer label.
		shadowOf(infos).receiveResult(request, Activity.RESULT_OK, shadowOf(gl).getResultIntent());
		assertTrue(infos.values[12].contains("GL string " + GL10.GL_VENDOR));
		assertTrue(infos.values[12].contains(app.getString(R.string.renderer)));
	}

	@Test
	public void openGlAndCameraGroupsSayWhenTheyAreOff() throws Exception {
		final SystInfos infos = start();
		assertNull(shadowOf(infos).getNextStartedActivityForResult());
		assertTrue(infos.values[12].contains(app.getString(R.string.openglinfosnotenabled)));
		assertTrue(infos.values[10].contains(app.getString(R.string.camerainfosnotenabled)));
	}

	@Test
	public void cameraGroupListsTheCameraParameters() throws Exception {
		// what a device's camera reports beside Robolectric's defaults
		final Camera camera = Camera.open();
		final Camera.Parameters parameters = camera.getParameters();
		// flatten() joins "key=value" pairs with ";", so appending more ";key=value" pairs and
		// calling unflatten adds these keys to Robolectric's defaults.
		parameters.unflatten(parameters.flatten() + ";focal-length=4.2;horizontal-view-angle=60;vertical-view-angle=45"
				+ ";jpeg-quality=90;jpeg-thumbnail-quality=80;jpeg-thumbnail-width=320;jpeg-thumbnail-height=240"
				+ ";jpeg-thumbnail-size-values=320x240,0x0;zoom=0;max-zoom=2;zoom-ratios=100,150,200;zoom-supported=true"
				+ ";smooth-zoom-supported=false;antibanding=auto;antibanding-values=auto,off;effect=none"
				+ ";effect-values=none,mono;scene-mode=auto;scene-mode-values=auto,night;whitebalance=auto"
				+ ";whitebalance-values=auto,daylight");
		parameters.remove("flash-mode-values"); // a front camera: no flash
		camera.setParameters(parameters);
		camera.release();
		preference("camera_preference");
		final SystInfos infos = start();
		assertTrue(infos.values[10], infos.values[10].contains(app.getString(R.string.pictureformat)));
		assertTrue(infos.values[10], infos.values[10].contains(app.getString(R.string.zoomratios)));
	}

	/** Keeps each camera that is opened, to see whether it was released. */
	@Implements(Camera.class)
	public static class OpenedCameras extends ShadowCamera {
		/**
		 * The list is static and never cleared, so it gathers cameras from every test run in the
		 * same class loader; the test checks only the last entry.
		 */
		static final List<ShadowCamera> opened = new ArrayList<>();

		@Implementation
		protected static Camera open() {
			final Camera camera = ShadowCamera.open();
			opened.add(Shadow.extract(camera));
			return camera;
		}
	}

	@Test
	@Config(shadows = OpenedCameras.class)
	public void cameraIsReleasedWhenAParameterCannotBeRead() throws Exception {
		final Camera camera = Camera.open();
		// No setParameters follows. The test expects the missing key to make the group show
		// nocamera while the camera the activity opened is still released.
		camera.getParameters().remove("focal-length");
		camera.release();
		preference("camera_preference");
		final SystInfos infos = start();
		assertTrue(infos.values[10], infos.values[10].contains(app.getString(R.string.nocamera)));
		assertTrue(OpenedCameras.opened.get(OpenedCameras.opened.size() - 1).isReleased());
	}

	@Test
	public void wrapperReadsAGsmPhoneAndACameraWithoutFlashOrAntibanding() {
		final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCellLocation(new GsmCellLocation());
		// A GsmCellLocation built with no arguments has cell id -1, which getBaseStationId must
		// return unchanged.
		assertEquals(-1, EclairWrapper.getBaseStationId(phone));
		final Camera camera = Camera.open();
		final Camera.Parameters parameters = camera.getParameters();
		camera.release();
		parameters.remove("flash-mode-values");
		parameters.remove("antibanding-values");
		// When a values key is missing, the wrapper must return a one-element array holding the
		// text "null", not null and not an empty array.
		assertArrayEquals(new String[] {"null"}, EclairWrapper.getSupportedFlashModes(parameters));
		assertArrayEquals(new String[] {"null"}, EclairWrapper.getSupportedAntibanding(parameters));
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenIsListedAsLargeOnly() throws Exception {
		final String configuration = start().values[1];
		assertTrue(configuration, configuration.contains("SIZE_LARGE"));
		assertFalse(configuration, configuration.contains("SIZE_NORMAL"));
	}

	@Test
	public void batteryUsageAndGtalkMenusStartTheirScreens() throws Exception {
		final SystInfos infos = start();
		shadowOf(infos).clickMenuItem(0);
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("com.android.settings.battery_history.BatteryHistory",
				shadowOf(infos).getNextStartedActivity().getComponent().getClassName());
		shadowOf(infos).clickMenuItem(1);
		assertEquals("com.android.settings.UsageStats", shadowOf(infos).getNextStartedActivity().getComponent().getClassName());

		// From here startActivity throws when no activity resolves the intent, so menu item 3 must
		// catch that and toast notavailable.
		shadowOf(app).checkActivities(true);
		shadowOf(infos).clickMenuItem(3);
		assertEquals(app.getString(R.string.notavailable), ShadowToast.getTextOfLatestToast());
	}
}
