/*
 * Gathers device, configuration, storage, memory, telephony, network, Wi-Fi, CPU, camera, screen,
 * OpenGL, sensor, feature, Java-property and mount details into HTML fragments and shows them as
 * groups of an expandable list. onCreate builds the titles array and an equally long values array,
 * where values[i] holds the HTML for titles[i]. It then starts a loader thread and installs
 * SystInfosExpandableAdapter. loadInfos walks the indices in order, fills each slot and messages
 * updateHandler after each one. reload rereads the two preference flags and starts a refresh
 * thread, and GLActivity, when enabled, hands back OpenGL text through onActivityResult. The menu
 * and public listeners lead to refresh, HTML report export, a battery-statistics dialog and two
 * external activities.
 */
package com.synotra.appmanager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Deprecated platform calls such as StatFs.getBlockSize, getCellLocation and showDialog are used
 * throughout, and this annotation silences their warnings for the whole class.
 */
@SuppressWarnings("deprecation")
public class SystInfos extends ExpandableListActivity{
	/**
	 * Both flags are read from the default preferences in onCreate and again in reload, and
	 * loadInfos reads them to decide whether the camera is opened and whether OpenGL text is
	 * shown. Because they are static, they outlive a single activity instance. If reading a
	 * preference throws, the previous values stay, starting from false.
	 */
	private static boolean openglEnabled = false,cameraEnabled = false; 
	/**
	 * Both flags are set once by the static block below when the class is first loaded. hasCompat
	 * gates the DeviceInfo rows in the build and screen groups. hasLegacyInfo selects the
	 * VersionUtils API-level row, which is used when hasCompat is false or the level is 3 or less.
	 */
	private static boolean hasCompat,hasLegacyInfo; 
	/**
	 * Each probe catches Throwable, not just Exception, so an Error raised while loading or
	 * linking the probed class, such as NoClassDefFoundError, leaves its flag false instead of
	 * failing this class's own initialisation.
	 */
	static
	{
        boolean probe = false;
        try {
            // probe becomes true only if this DeviceInfo call returns without throwing.
            DeviceInfo.noOp();
            probe = true;
        } catch (Throwable e) {
            probe = false;
        }
        hasCompat = probe;
        try {
            VersionUtils.init();
            probe = true;
            hasLegacyInfo = probe;
        } catch (Throwable e) {
            probe = false;
            hasLegacyInfo = probe;
        }
	}

	/**
	 * This is read once at class load. Every version gate in loadInfos compares against it, so
	 * helper calls that touch newer platform fields run only where the level allows them.
	 */
	final static int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * onCreate fills every slot with an empty string, so readers never see null. loadInfos
	 * overwrites the slots in index order, and onActivityResult writes the OpenGL slot directly.
	 */
	public String[] values;
	/**
	 * Built in onCreate from string resources in group-index order, plus one trailing empty title.
	 * Both arrays therefore have one more slot than there are groups.
	 */
	String[] titles;
	/**
	 * Holds the last OpenGL text delivered by onActivityResult and is null until a result arrives.
	 */
	private String openglInfo;
	/**
	 * Taken from a throwaway WebView in onCreate before the loader thread starts, because the OS
	 * group prints it.
	 */
	String userAgent;

	// index of each info group
	final int osGroup = 0,
			configurationGroup = 1,
			buildGroup = 2,
			batteryGroup = 3,
			memoryGroup = 4,
			lowMemoryGroup = 5,
			telephonyGroup = 6,
			networkGroup = 7,
			wifiGroup = 8,
			cpuGroup = 9,
			cameraGroup = 10,
			screenGroup = 11,
			openglGroup = 12,
			sensorGroup = 13,
			environmentGroup = 14,
			featureGroup = 15,
			javaGroup = 16,
			mountGroup = 17;
			
	/**
	 * Created lazily and reused. onCreate and reload each reset its message and show it before
	 * starting a loader thread.
	 */
	ProgressDialog progressDialog;

	/**
	 * Receives an empty message with what = 2 after each index loadInfos handles, including the
	 * battery group and the trailing untitled slot.
	 */
	private Handler updateHandler = new SystInfosDismissHandler(this);
	
	/**
	 * This is one of five public listener fields, each built once per activity instance with a
	 * reference to this activity.
	 */
	public View.OnClickListener refreshListener = new ReloadClickListener(this);
	
	public View.OnClickListener batteryStatsListener = new BatteryStatsClickListener(this);
	 
	public View.OnClickListener usageStatsListener = new UsageStatsClickListener(this);
	
	public View.OnClickListener gtalkListener = new GtalkDiagnosticsClickListener(this);
	
	public View.OnClickListener exportListener = new ExportReportClickListener(this);
	
	/**
	 * Builds a path under /sdcard/AndroidSystemInfo named after the current time and creates the
	 * file empty. mkdir makes only the last directory, and its result is ignored. Any IOException
	 * is swallowed, so the path is returned even when no file could be created, and writeReport
	 * then fails on its own when it opens it.
	 */
	private String createReportFile() {
		// With kk the hour runs from 1 to 24, so a time just after midnight gives 24 in the name.
		// Seconds resolution means two exports within the same second map to the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-kkmmss");
		String file = "/sdcard/AndroidSystemInfo/asi_system_infos-" + dateFormat.format(new Date())+".html";
		try {		// On cree le fichier de destination s'il le faut
			File fRecupD = new File("/sdcard/AndroidSystemInfo/");
			fRecupD.mkdir();
			// Opening the stream creates or truncates the file. It is closed at once, leaving an
			// empty file for writeReport to reopen.
			FileOutputStream fo = new FileOutputStream(file); 
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					;
				}
			}
		} catch (IOException ioe) {
			;
		}
		return file;
	} 

	/**
	 * Writes every title in bold, followed by its value and a break, into the file from
	 * createReportFile and returns that path. The whole report is assembled in memory and written
	 * once. An IOException from opening or writing propagates to exportReport. The writer is still
	 * closed in the finally block, and a failure while closing is dropped. Values are written as
	 * they stand, so slots not yet loaded appear as empty strings.
	 */
	private String writeReport() throws IOException {
		String file = createReportFile();
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file), 2048);
			StringBuffer sb = new StringBuffer();
			// The loop includes the trailing slot with an empty title, which adds an empty bold
			// tag and two breaks at the end of the report.
			for (int j = 0, count = titles.length; j < count; j++) {
				sb.append("<b>"+titles[j]+"</b><br>");
				sb.append(values[j]);
				sb.append("<br>");
			}
			writer.write(sb.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					;
				}
			}
		}	
		return file;
	}

	// on charge toutes les infos
	final void loadInfos() {
		// Each index is handled in order, building that group's HTML in a fresh buffer and storing
		// it in values[i]. An exception that escapes a group's own try blocks ends the whole pass.
		// length includes the trailing untitled slot, which matches no case and only triggers the
		// handler message.
		int length = titles.length;
		Resources res = getResources();
		for (int i = 0;i < length; i++)
		{
			StringBuffer s = new StringBuffer();
			// These locals are fresh on each iteration and are reused by the two uptime blocks of
			// the OS group.
			long millis, sec = 0, min = 0, hours = 0, days = 0;
			switch (i) {
			case osGroup:
				s.append("<b><u>"+res.getString(R.string.browserualabel)+"</u> : </b>")
				.append(userAgent)
				.append("<br><br>")
				.append("<b><u>"+res.getString(R.string.androididlabel)+"</u> : </b>")
				.append(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID))
				.append("<br><br>");
				// Whole seconds since boot, counting deep sleep. For example, 200,000,000 ms gives
				// 200000 s, so sec = 20, total minutes 3333, total hours 55, then min = 33, days =
				// 2 and hours = 7. This prints as 2 days, 7 hours, 33 minutes, 20 seconds.
				millis = SystemClock.elapsedRealtime()/1000;
				sec = millis%60; // remaining seconds
				min = millis/60; // total minutes
				hours = min/60; // total hours
				min = min%60;
				days = hours/24; // total days
				hours = hours%24;
				s.append("<b><u>"+res.getString(R.string.uptimelabel)+"</u> : </b>"+
						days+" "+res.getString(R.string.days)+", "
						+hours+" "+res.getString(R.string.hours)+", "
						+min+" "+res.getString(R.string.minutes)+", "
						+sec+" "+res.getString(R.string.seconds)
				)
				.append("<br><br>");
				// The same split is applied to uptimeMillis, which stops during deep sleep. This
				// figure therefore falls short of the one above by roughly the time spent asleep.
				millis = SystemClock.uptimeMillis()/1000 ;
				sec= millis%60; // remaining seconds
				min= millis/60; // total minutes
				hours= min/60;  // total hours                 
				min = min%60;
				days= hours/24; // total days
				hours = hours%24;
				s.append("<b><u>"+res.getString(R.string.uptimenosleeplabel)+"</u> : </b>"
						+days+" "+res.getString(R.string.days)+", "
						+hours+" "+res.getString(R.string.hours)+", "
						+min+" "+res.getString(R.string.minutes)+", "
						+sec+" "+res.getString(R.string.seconds)
				)
				.append("<br><br>");
				values[i] = s.toString();
				break;
			case configurationGroup :
				// Each enum field below maps to a name, with UNDEFINED for any value its switch
				// does not list.
				Configuration config = getResources().getConfiguration();
				s.append("<b><u>Font Scale</u> : </b>"+config.fontScale+"<br>");
				switch (config.hardKeyboardHidden) {
				case Configuration.HARDKEYBOARDHIDDEN_NO :
					s.append("<b><u>Hard Keyboard Hidden</u> : </b>NO<br>");
					break;
				case Configuration.HARDKEYBOARDHIDDEN_YES :
					s.append("<b><u>Hard Keyboard Hidden</u> : </b>YES<br>");
					break;
				default:
					s.append("<b><u>Hard Keyboard Hidden</u> : </b>UNDEFINED<br>");
					break;
				}
				switch (config.keyboard) {
				case Configuration.KEYBOARD_NOKEYS :
					s.append("<b><u>Keyboard</u> : </b>NOKEYS<br>");
					break;
				case Configuration.KEYBOARD_QWERTY :
					s.append("<b><u>Keyboard</u> : </b>QWERTY<br>");
					break;
				case Configuration.KEYBOARD_12KEY :
					s.append("<b><u>Keyboard</u> : </b>12KEY<br>");
					break;
				default:
					s.append("<b><u>Keyboard</u> : </b>UNDEFINED<br>");
					break;
				}
				switch (config.keyboardHidden) {
				case Configuration.KEYBOARDHIDDEN_NO :
					s.append("<b><u>Keyboard Hidden</u> : </b>NO<br>");
					break;
				case Configuration.KEYBOARDHIDDEN_YES :
					s.append("<b><u>Keyboard Hidden</u> : </b>YES<br>");
					break;
				default:
					s.append("<b><u>Keyboard Hidden</u> : </b>UNDEFINED<br>");
					break;
				}
				s.append("<b><u>Locale</u> : </b>"+config.locale.toString()+"<br>");
				// mcc and mnc print as plain integers, and 0 means the value is undefined.
				s.append("<b><u>MCC</u> : </b>"+config.mcc+"<br>");
				s.append("<b><u>MNC</u> : </b>"+config.mnc+"<br>");

				switch (config.navigation) {
				case Configuration.NAVIGATION_NONAV :
					s.append("<b><u>Navigation</u> : </b>NONAV<br>");
					break;
				case Configuration.NAVIGATION_DPAD :
					s.append("<b><u>Navigation</u> : </b>DPAD<br>");
					break;
				case Configuration.NAVIGATION_TRACKBALL :
					s.append("<b><u>Navigation</u> : </b>TRACKBALL<br>");
					break;
				case Configuration.NAVIGATION_WHEEL :
					s.append("<b><u>Navigation</u> : </b>WHEEL<br>");
					break;
				default:
					s.append("<b><u>Navigation</u> : </b>UNDEFINED<br>");
					break;
				}
				// The navigationHidden field is read through DeviceQuery, and only when the API
				// level is at least 5.
				if (sdkVersion >=5) {
					switch (DeviceQuery.getNavigationHidden(config)) {
					case Configuration.NAVIGATIONHIDDEN_NO :
						s.append("<b><u>Navigation hidden</u> : </b>NO<br>");
						break;
					case Configuration.NAVIGATIONHIDDEN_YES :
						s.append("<b><u>Navigation hidden</u> : </b>YES<br>");
						break;
					default:
						s.append("<b><u>Navigation hidden</u> : </b>UNDEFINED<br>");
						break;
					}
				}
				switch (config.orientation) {
				case Configuration.ORIENTATION_PORTRAIT :
					s.append("<b><u>Orientation</u> : </b>PORTRAIT<br>");
					break;
				case Configuration.ORIENTATION_LANDSCAPE :
					s.append("<b><u>Orientation</u> : </b>LANDSCAPE<br>");
					break;
				case Configuration.ORIENTATION_SQUARE :
					s.append("<b><u>Orientation</u> : </b>SQUARE<br>");
					break;
				default:
					s.append("<b><u>Orientation</u> : </b>UNDEFINED<br>");
					break;
				}		
				// The dp sizes are read through ScreenCompat, and only at API level 13 or higher.
				if (sdkVersion >= 13) {
					s.append("<b><u>Screen Height DP</u> : </b>"+ScreenCompat.getScreenHeightDp(config)+"<br>");
					s.append("<b><u>Screen Width DP</u> : </b>"+ScreenCompat.getScreenWidthDp(config)+"<br>");
					s.append("<b><u>Smallest Screen Width DP</u> : </b>"+ScreenCompat.getSmallestScreenWidthDp(config)+"<br>");
				}
				// The long flags are tested as single bits, so LONG_NO and LONG_YES print
				// independently. Each size test compares the masked size field for equality, so at
				// most one SIZE line appears, and an undefined size prints none.
				if (sdkVersion >= 4) {
					s.append("<b><u>Screen Layout</u> : </b><br>");
					int layout = DeviceInfo.getScreenLayout(config);
					if ((layout & Configuration.SCREENLAYOUT_LONG_NO) == Configuration.SCREENLAYOUT_LONG_NO) {
						s.append("LONG_NO<br>");
					}
					if ((layout & Configuration.SCREENLAYOUT_LONG_YES) == Configuration.SCREENLAYOUT_LONG_YES) {
						// The screen is confirmed to be a long screen.
						s.append("LONG_YES<br>");
					}
					if ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
						// Screen is at least in the large size range. 
						s.append("SIZE_LARGE<br>");
					}
					if ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
						// The screen is at least in the normal size range. 
						s.append("SIZE_NORMAL<br>");
					}
					if ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
						// The screen is at least in the small size range. 
						s.append("SIZE_SMALL<br>");
					}
					if ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
						// The screen is at least in the xlarge size range. 
						s.append("SIZE_XLARGE<br>");
					}
				}
				switch (config.touchscreen) {
				case Configuration.TOUCHSCREEN_NOTOUCH :
					s.append("<b><u>Touchscreen</u> : </b>NOTOUCH<br>");
					break;
				case Configuration.TOUCHSCREEN_STYLUS :
					s.append("<b><u>Touchscreen</u> : </b>STYLUS<br>");
					break;
				case Configuration.TOUCHSCREEN_FINGER :
					s.append("<b><u>Touchscreen</u> : </b>FINGER<br>");
					break;
				default:
					s.append("<b><u>Touchscreen</u> : </b>UNDEFINED<br>");
					break;
				}
				// The night flags are tested as bits. The type tests compare the masked type
				// field, so at most one TYPE line prints, and a type without a test here prints
				// nothing.
				if (sdkVersion >= 8) {
					s.append("<b><u>UI Mode</u> : </b><br>");
					int value = EnvironmentInfo.getUiMode(config);
					if ((value & Configuration.UI_MODE_NIGHT_NO) == Configuration.UI_MODE_NIGHT_NO) {
						s.append("NIGHT_NO<br>");
					}
					if ((value & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES) {
						s.append("NIGHT_YES<br>");
					}
					if ((value & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_CAR) {
						// UI will work well in a car.
						s.append("TYPE_CAR<br>");
					}
					if ((value & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK) {
						// UI will work well on a desk.
						s.append("TYPE_DESK<br>");
					} 
					if ((value & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_NORMAL) {
						// UI has no particular constraints of the environment.
						s.append("TYPE_NORMAL<br>");
					}
					if ((value & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
						// UI will work well when displayed on a TV.
						s.append("TYPE_TELEVISION<br>");
					}
				}
				values[i] = s.toString();
				break;
			case buildGroup:
				s.append("<b><u>"+res.getString(R.string.androidversion)+"</u> : </b>"+Build.VERSION.RELEASE+"<br>");
				// The four DeviceInfo rows need both the probed class and an API level above 3.
				// Otherwise, when VersionUtils loaded, only its API-level row is shown, and with
				// neither, no level row appears.
				if ((hasCompat) && (sdkVersion > 3)){
					s.append("<b><u>"+res.getString(R.string.releasecodenam)+"</u> : </b>"+DeviceInfo.getCodename()+"<br>");
					s.append("<b><u>"+res.getString(R.string.apilevel)+"</u> : </b>"+DeviceInfo.getSdkInt()+"<br>");
					s.append("<b><u>"+res.getString(R.string.cpuabi)+"</u> : </b>"+DeviceInfo.getCpuAbi()+"<br>");
					s.append("<b><u>"+res.getString(R.string.manufacturer)+"</u> : </b>"+DeviceInfo.getManufacturer()+"<br>");
				}
				else if (hasLegacyInfo)
					s.append("<b><u>"+res.getString(R.string.apilevel)+"</u> : </b>"+VersionUtils.getSdkVersion()+"<br>");
				// EnvironmentInfo's static fields are read only at API level 8 or higher.
				if (sdkVersion >= 8) {
					s.append("<b><u>"+res.getString(R.string.bootloader)+"</u> : </b>"+EnvironmentInfo.bootloader+"<br>");
					s.append("<b><u>"+res.getString(R.string.cpuabi2)+"</u> : </b>"+EnvironmentInfo.cpuAbi2+"<br>");
					s.append("<b><u>"+res.getString(R.string.hardware)+"</u> : </b>"+EnvironmentInfo.hardware+"<br>");
					s.append("<b><u>"+res.getString(R.string.radio)+"</u> : </b>"+EnvironmentInfo.radio+"<br>");
				}
				s.append("<b><u>"+res.getString(R.string.board)+"</u> : </b>"+Build.BOARD+"<br>")
				.append("<b><u>"+res.getString(R.string.brand)+"</u> : </b>"+Build.BRAND+"<br>")
				.append("<b><u>"+res.getString(R.string.device)+"</u> : </b>"+Build.DEVICE+"<br>")
				.append("<b><u>"+res.getString(R.string.display)+"</u> : </b>"+Build.DISPLAY+"<br>")
				.append("<b><u>"+res.getString(R.string.fingerprint)+"</u> : </b>"+Build.FINGERPRINT+"<br>")
				.append("<b><u>"+res.getString(R.string.host)+"</u> : </b>"+Build.HOST+"<br>")
				.append("<b><u>"+res.getString(R.string.id)+"</u> : </b>"+Build.ID+"<br>")
				.append("<b><u>"+res.getString(R.string.model)+"</u> : </b>"+Build.MODEL+"<br>")
				.append("<b><u>"+res.getString(R.string.product)+"</u> : </b>"+Build.PRODUCT+"<br>")
				.append("<b><u>"+res.getString(R.string.tags)+"</u> : </b>"+Build.TAGS+"<br>")
				.append("<b><u>"+res.getString(R.string.type)+"</u> : </b>"+Build.TYPE+"<br>")
				.append("<b><u>"+res.getString(R.string.user)+"</u> : </b>"+Build.USER+"<br>");
				values[i] = s.toString();
				break;
			case batteryGroup:
				// on enregistre un receiver avec un filtre sur l'intent battery changed
				BatteryInfoReceiver batteryInfoReceiver = new BatteryInfoReceiver(this);
				// No HTML is built for this group here, so values[batteryGroup] keeps whatever it
				// already holds. A new BatteryInfoReceiver for ACTION_BATTERY_CHANGED is
				// registered on every pass, including each reload.
				IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
				registerReceiver(batteryInfoReceiver,filter);
				break;
			case memoryGroup:
				// Each storage row follows the same steps: StatFs on the directory, four blocks
				// taken off both the available and total counts, then multiplication by the block
				// size. With 4096-byte blocks, 1004 available blocks give (1004 - 4) * 4096 =
				// 4,096,000 bytes, which Formatter turns into a size string.
				File root = Environment.getDownloadCacheDirectory();
				StatFs stat = new StatFs(root.getPath());
				long sizeTotal = 0, sizeFree = 0, blockSize = 0;
				blockSize = stat.getBlockSize(); // block size
				// The subtraction is done in int, but the product is computed in long, so large
				// partitions do not overflow. A count below four gives a negative size.
				sizeFree = stat.getAvailableBlocks()-4; // free blocks
				sizeFree = sizeFree*blockSize;
				sizeTotal = stat.getBlockCount()-4; // total blocks
				sizeTotal = sizeTotal*blockSize;
				s.append("<b><u>"+res.getString(R.string.downloadcache)+"</u> "+res.getString(R.string.max)+": </b>")
				.append(Formatter.formatFileSize(this,sizeTotal))
				.append("/ <b>"+res.getString(R.string.free)+":</b> ")
				.append(Formatter.formatFileSize(this,sizeFree))
				.append("<br>");
				root = Environment.getDataDirectory();
				stat = new StatFs(root.getPath());
				blockSize = stat.getBlockSize(); // block size
				sizeFree = stat.getAvailableBlocks()-4; // free blocks
				sizeFree = sizeFree*blockSize;
				sizeTotal = stat.getBlockCount()-4; // total blocks
				sizeTotal = sizeTotal*blockSize;
				s.append("<b><u>"+res.getString(R.string.data)+"</u> "+res.getString(R.string.max)+": </b>")
				.append(Formatter.formatFileSize(this,sizeTotal))
				.append("/ <b>"+res.getString(R.string.free)+":</b> ")
				.append(Formatter.formatFileSize(this,sizeFree))
				.append("<br>");
				File sdCard = Environment.getExternalStorageDirectory();
				// The state row is appended before the StatFs call, so it survives when reading
				// the external directory throws. In that case an N/A row replaces the sizes.
				s.append("<b><u>"+res.getString(R.string.externalstorage)+"</u>: "+Environment.getExternalStorageState()+"<br>");
				try {
					stat = new StatFs(sdCard.getPath());
					blockSize = stat.getBlockSize(); // block size
					sizeFree = stat.getAvailableBlocks()-4; // free blocks
					sizeFree = sizeFree*blockSize;
					sizeTotal = stat.getBlockCount()-4; // total blocks
					sizeTotal = sizeTotal*blockSize;
					s.append("<b><u>"+res.getString(R.string.externalstorage)+"</u> "+res.getString(R.string.max)+": </b>")
					.append(Formatter.formatFileSize(this,sizeTotal))
					.append("/ <b>"+res.getString(R.string.free)+":</b> ")
					.append(Formatter.formatFileSize(this,sizeFree))
					.append("<br>");
				} catch (Exception e1) {
					e1.printStackTrace();
					s.append("<b><u>"+res.getString(R.string.externalstorage)+"</u>: "+res.getString(R.string.na)+"</b><br>");
				}

				if (sdkVersion >= 9) {
					 s.append("<b><u>"+res.getString(R.string.extstorageremovable)+"</u>: </b>"+StorageCompat.isStorageRemovable()+"<br>");
				}
				if (sdkVersion >= 11) {
					s.append("<b><u>"+res.getString(R.string.extstorageemulated)+"</u>: </b>"+ScreenCompat.isStorageEmulated()+"<br>");
				}
				// The first /proc/mounts line containing any entry of DashBoard.externalSdPaths
				// sets sdPath. The inner break leaves only the for loop, and the while condition
				// then stops reading. A read failure leaves sdPath null and skips the external
				// card row.
				String sdPath = null;
				try {
					FileReader fstream = new FileReader("/proc/mounts");
					BufferedReader in = new BufferedReader(fstream); 
					String str = in.readLine(); 
					while(str != null && sdPath == null)
					{
						for(int j=0; j<DashBoard.externalSdPaths.length; j++)
						{		//check each possible external sdcard path
							if(str.contains(DashBoard.externalSdPaths[j]))
							{
								sdPath = DashBoard.externalSdPaths[j];
								break; // no point in searching other paths
							}		
						}
						str = in.readLine(); // read next line
					}
					in.close();
				}
				catch (Exception e3) {}

				// A StatFs failure on the matched path drops the external card row with no output.
				if (sdPath != null) {
					try {
						stat = new StatFs(sdPath);
						blockSize = stat.getBlockSize(); // block size
						sizeFree = stat.getAvailableBlocks()-4; // free blocks
						sizeFree = sizeFree*blockSize;
						sizeTotal = stat.getBlockCount()-4; // total blocks
						sizeTotal = sizeTotal*blockSize;
						s.append("<b><u>"+res.getString(R.string.externalsdcardlabel)+"</u> "+res.getString(R.string.max)+": </b>")
						.append(Formatter.formatFileSize(this,sizeTotal))
						.append("/ <b>"+res.getString(R.string.free)+":</b> ")
						.append(Formatter.formatFileSize(this,sizeFree))
						.append("<br>");
					} catch (Exception e1) {
					}
				}			
				// /proc/meminfo is read line by line. For MemTotal, the number after the colon is
				// taken as kilobytes: "MemTotal:  512000 kB" gives "  512000 kB", which is trimmed
				// and split on a space to 512000, and 512000 * 1024 = 524,288,000 bytes is
				// formatted. The number on the MemFree line is not used. Reaching that line adds
				// the free-memory and threshold rows from ActivityManager.MemoryInfo instead.
				try {
					FileReader fstream = new FileReader("/proc/meminfo");
					BufferedReader in = new BufferedReader(fstream); 
					String str = in.readLine(); 
					while(str != null)
					{
						if (str.startsWith("MemTotal")) {
							s.append("<b><u>"+res.getString(R.string.totalram)+":</u></b> ");
							String[] value = str.split(":");
							if (value.length > 1) {
								// A number that does not parse throws out of the loop, and the
								// catch below keeps the rows already added.
								long ramkb = Long.parseLong(value[1].trim().split(" ")[0]);
								s.append(Formatter.formatFileSize(this,ramkb*1024)+"<br>");
							}
						} else if (str.startsWith("MemFree")) {
							ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
							activityManager.getMemoryInfo(memoryInfo);
							s.append("<b><u>"+res.getString(R.string.freeram)+":</u></b> ")
							.append(Formatter.formatFileSize(this,memoryInfo.availMem)+"<br>");
							/* Return total amount of memory we consider to be low. If 
       							  memory falls too far below this, then we begin killing  
       							  background processes as needed */
							s.append("<b><u>"+res.getString(R.string.thresoldram)+":</u></b> ")
							.append(Formatter.formatFileSize(this,memoryInfo.threshold)+"<br>");
						}
						str = in.readLine();	// read next line
					}
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				values[i] = s.toString();
				break;
			case lowMemoryGroup :
				try {
					// The file holds one comma-separated line, and its first six values each
					// become a row after multiplying by 4 * 1024. A first field of 1536 gives 1536
					// * 4096 = 6,291,456 bytes. Fewer than six fields, or a non-numeric field,
					// throws, and the rows already added are kept. An empty file adds nothing.
					FileReader fstream = new FileReader("/sys/module/lowmemorykiller/parameters/minfree");
					BufferedReader in = new BufferedReader(fstream);
					String value = in.readLine();
					in.close();
					if (value != null) {
						String[] levels = value.trim().split(",");
						long foreground = Long.parseLong(levels[0]);
						s.append("<b><u>FOREGROUND_APP:</u></b>__ "+Formatter.formatFileSize(this,foreground*4*1024) +"<br>");
						long visible = Long.parseLong(levels[1]);
						s.append("<b><u>VISIBLE_APP:</u></b>_________ "+Formatter.formatFileSize(this,visible*4*1024) +"<br>");
						long secondary = Long.parseLong(levels[2]);
						s.append("<b><u>SECONDARY_SERVER:</u></b> "+Formatter.formatFileSize(this,secondary*4*1024) +"<br>");
						long hidden = Long.parseLong(levels[3]);
						s.append("<b><u>HIDDEN_APP:</u></b>________ "+Formatter.formatFileSize(this,hidden*4*1024) +"<br>");
						long content = Long.parseLong(levels[4]);
						s.append("<b><u>CONTENT_PROVIDER:</u></b> "+Formatter.formatFileSize(this,content*4*1024) +"<br>");
						long empty = Long.parseLong(levels[5]);
						s.append("<b><u>EMPTY_APP:</u></b>__________ "+Formatter.formatFileSize(this,empty*4*1024) +"<br>");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				values[i] = s.toString();	
				break;
			case telephonyGroup :
				// Every row in this group comes from this one TelephonyManager. Identifier getters
				// are appended as they return, so a null result prints as the text null.
				TelephonyManager tel = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
				// value is shared by every switch below and by later groups. It is emptied before
				// each switch, so a code with no matching case shows an empty value.
				String value = "";
				if (tel != null) {
					try {
						switch (tel.getDataActivity()) {
						case TelephonyManager.DATA_ACTIVITY_NONE :
							value = "DATA_ACTIVITY_NONE";
							break;
						case TelephonyManager.DATA_ACTIVITY_IN :
							value = "DATA_ACTIVITY_IN";
							break;
						case TelephonyManager.DATA_ACTIVITY_OUT :
							value = "DATA_ACTIVITY_OUT";
							break;
						case TelephonyManager.DATA_ACTIVITY_INOUT :
							value = "DATA_ACTIVITY_INOUT";
							break;
						case TelephonyManager.DATA_ACTIVITY_DORMANT :
							value = "DATA_ACTIVITY_DORMANT";
							break;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				s.append("<b><u>"+res.getString(R.string.dataactivity)+"</u>:</b> "+value+"<br>");
				value = "";
				if (tel != null) {
					try {
						switch (tel.getDataState()) {
						case TelephonyManager.DATA_DISCONNECTED :
							value = "DATA_DISCONNECTED";
							break;
						case TelephonyManager.DATA_CONNECTING :
							value = "DATA_CONNECTING";
							break;
						case TelephonyManager.DATA_CONNECTED :
							value = "DATA_CONNECTED";
							break;
						case TelephonyManager.DATA_SUSPENDED :
							value = "DATA_SUSPENDED";
							break;
						}
					} catch (Exception e1) {;}
				}
				s.append("<b><u>"+res.getString(R.string.datastate)+"</u>:</b> "+value+"<br>");
				// getDeviceId and getDeviceSoftwareVersion each sit in their own try block, so an
				// exception from either drops only that row.
				try {
					s.append("<b><u>"+res.getString(R.string.imeiormeid)+"</u>:</b> "+tel.getDeviceId()+"<br>");
				} catch (Exception e) {;}
				try {
					s.append("<b><u>"+res.getString(R.string.imeisoftver)+"</u>:</b> "+tel.getDeviceSoftwareVersion()+"<br>");
				} catch (Exception e) {;}
				s.append("<b><u>"+res.getString(R.string.msisdn)+"</u>:</b> "+tel.getLine1Number()+"<br>");
				s.append("<b><u>"+res.getString(R.string.registeredmcc)+"</u>:</b> "+tel.getNetworkCountryIso()+"<br>");
				s.append("<b><u>"+res.getString(R.string.registeredmccmnc)+"</u>:</b> "+tel.getNetworkOperator()+"<br>");
				s.append("<b><u>"+res.getString(R.string.registeredoperatorname)+"</u>:</b> "+tel.getNetworkOperatorName()+"<br>");
				value = "";
				if (tel != null) {
					switch (tel.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN :
						value = "NETWORK_TYPE_UNKNOWN";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS :
						value = "NETWORK_TYPE_GPRS";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE :
						value = "NETWORK_TYPE_EDGE";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS :
						value = "NETWORK_TYPE_UMTS";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA :
						value = "NETWORK_TYPE_CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0 :
						value = "NETWORK_TYPE_EVDO_0";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A :
						value = "NETWORK_TYPE_EVDO_A";
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT :
						value = "NETWORK_TYPE_1xRTT";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA :
						value = "NETWORK_TYPE_HSDPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA :
						value = "NETWORK_TYPE_HSUPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA :
						value = "NETWORK_TYPE_HSPA";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN :
						value = "NETWORK_TYPE_IDEN";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B :
						value = "NETWORK_TYPE_EVDO_B";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE :
						value = "NETWORK_TYPE_LTE";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD :
						value = "NETWORK_TYPE_EHRPD";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP :
						value = "NETWORK_TYPE_HSPAP";
						break;
					}
				}
				s.append("<b><u>"+res.getString(R.string.networktype)+"</u>:</b> "+value+"<br>");
				value = "";
				if (tel != null) {
					switch (tel.getPhoneType()) {
					case TelephonyManager.PHONE_TYPE_NONE :
						value = "PHONE_TYPE_NONE";
						break;
					case TelephonyManager.PHONE_TYPE_GSM :
						value = "PHONE_TYPE_GSM";
						break;
					case TelephonyManager.PHONE_TYPE_CDMA :
						value = "PHONE_TYPE_CDMA";
						break;
					}
				}
				s.append("<b><u>"+res.getString(R.string.phonetype)+"</u>:</b> "+value+"<br>");
				s.append("<b><u>"+res.getString(R.string.simcountrycode)+"</u>:</b> "+tel.getSimCountryIso()+"<br>");
				s.append("<b><u>"+res.getString(R.string.simmccmnc)+"</u>:</b> "+tel.getSimOperator()+"<br>");
				s.append("<b><u>"+res.getString(R.string.simoperatorname)+"</u>:</b> "+tel.getSimOperatorName()+"<br>");
				s.append("<b><u>"+res.getString(R.string.simserialnumber)+"</u>:</b> "+tel.getSimSerialNumber()+"<br>");
				value = "";
				if (tel != null) {
					switch (tel.getSimState()) {
					case TelephonyManager.SIM_STATE_UNKNOWN:
						value = "SIM_STATE_UNKNOWN";
						break;
					case TelephonyManager.SIM_STATE_ABSENT:
						value = "SIM_STATE_ABSENT";
						break;
					case TelephonyManager.SIM_STATE_PIN_REQUIRED:
						value = "SIM_STATE_PIN_REQUIRED";
						break;
					case TelephonyManager.SIM_STATE_PUK_REQUIRED:
						value = "SIM_STATE_PUK_REQUIRED";
						break;
					case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
						value = "SIM_STATE_NETWORK_LOCKED";
						break;
					case TelephonyManager.SIM_STATE_READY:
						value = "SIM_STATE_READY";
						break;
					}
				}
				s.append("<b><u>"+res.getString(R.string.simstate)+"</u>:</b> "+value+"<br>")
				.append("<b><u>"+res.getString(R.string.subscriberid)+"</u>:</b> "+tel.getSubscriberId()+"<br>")
				.append("<b><u>"+res.getString(R.string.voicemailnumber)+"</u>:</b> "+tel.getVoiceMailNumber()+"<br>")
				.append("<b><u>"+res.getString(R.string.roaming)+"</u>:</b> "+(tel.isNetworkRoaming() ? "true" : "false") +"<br>");
				// The location is cast to GsmCellLocation only when the phone type is GSM and a
				// location exists. Otherwise the CID and LAC rows are skipped.
				CellLocation location = tel.getCellLocation();
				if ((tel.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) && (location != null)) {
					s.append("<b><u>CID</u>:</b> "+((GsmCellLocation) location).getCid()+"<br>");
					s.append("<b><u>LAC</u>:</b> "+((GsmCellLocation) location).getLac()+"<br>");
				}
				// The CDMA base-station rows need a CDMA phone and an API level above 4. An
				// exception from any DeviceQuery call stops the remaining CDMA rows but keeps the
				// earlier ones.
				try {
					if (tel != null && tel.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && sdkVersion > 4) {
						s.append("<b><u>"+res.getString(R.string.basestationid)+"</u>:</b> "+DeviceQuery.getCdmaBaseStationId(tel)+"<br>");
						s.append("<b><u>"+res.getString(R.string.basestationlatitude)+"</u>:</b> "+DeviceQuery.getCdmaBaseStationLatitude(tel)+"<br>");
						s.append("<b><u>"+res.getString(R.string.basestationlongitude)+"</u>:</b> "+DeviceQuery.getCdmaBaseStationLongitude(tel)+"<br>");
						s.append("<b><u>"+res.getString(R.string.networkid)+"</u>:</b> "+DeviceQuery.getCdmaNetworkId(tel)+"<br>");
						s.append("<b><u>"+res.getString(R.string.systemid)+"</u>:</b> "+DeviceQuery.getCdmaSystemId(tel)+"<br>");
					}
				} catch (Exception e) {
				}
				List<NeighboringCellInfo> neighboringCells = null;
				if (tel != null) {
					neighboringCells = tel.getNeighboringCellInfo();
				}
				// Each neighbouring cell prints with its list index, CID and RSSI. A null or empty
				// list gives the no-cell row instead.
				if (neighboringCells != null && neighboringCells.size() > 0) {
					for (int j = 0; j < neighboringCells.size(); j++) {
						String str = "<b>CID:</b> "+neighboringCells.get(j).getCid()+" <b>RSSI:</b> "+neighboringCells.get(j).getRssi();
						s.append("<b><u>Cell</u></b> "+j+" "+str+"<br>");
					}
				} else {
					s.append("<b><u>"+res.getString(R.string.nocelldetected)+"</u></b><br> ");
				}
				values[i] = s.toString();
				break;
			case networkGroup :
				ConnectivityManager connectivity = (ConnectivityManager)this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
				// The per-network rows are parsed from each NetworkInfo's toString text rather
				// than read through getters.
				NetworkInfo[] infos = connectivity.getAllNetworkInfo();
				s.append("<b><u>"+res.getString(R.string.backgrounddatausage)+"</u>:</b> "+connectivity.getBackgroundDataSetting()+"<br><br>");
				try {
					for (int j=0; j<infos.length; j++) {
						s.append("<br>");
						// The text after the "NetworkInfo:" marker is split on commas, and each
						// piece on colons, showing only the parts before and after the first
						// colon. Given "NetworkInfo: type: WIFI, state: CONNECTED", this yields
						// the rows type WIFI and state CONNECTED. A piece with no colon, or text
						// without the marker, throws, and the catch ends the listing for all
						// remaining networks.
						value = (infos[j].toString().split("NetworkInfo:"))[1];
						String[] props = value.split(",");        
						for (int k=0;k<props.length;k++) {
							s.append("<b><u>"+props[k].split(":")[0]+"</u></b> "+props[k].split(":")[1]+"<br>");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				values[i] = s.toString();
				break;
			case wifiGroup :
				// The default case maps any other state to WIFI_STATE_UNKNOWN. The details below
				// are read only when a second getWifiState call reports ENABLED.
				WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
				switch (wifi.getWifiState()) {
				case WifiManager.WIFI_STATE_DISABLING:
					value = "WIFI_STATE_DISABLING";
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					value = "WIFI_STATE_DISABLED";
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					value = "WIFI_STATE_ENABLING";
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					value = "WIFI_STATE_ENABLED";
					break;
				default:
					value = "WIFI_STATE_UNKNOWN";
					break;
				} 
				s.append("<b><u>"+res.getString(R.string.state)+"</u>:</b> "+value+"<br><br>");
				if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					// Connection info, DHCP info, scan results and configured networks print
					// through their toString text. An exception at any step keeps the rows already
					// added and drops the rest. Scan results are listed only when the list is not
					// null, while the configured-networks heading prints even when its list is
					// null.
					try {
						s.append("<b><u>"+res.getString(R.string.currentaccesspoint)+"</u>:</b> "+wifi.getConnectionInfo().toString()+"<br><br>");
						s.append("<b><u>"+res.getString(R.string.dhcpinfo)+"</u>:</b> "+wifi.getDhcpInfo().toString()+"<br><br>");
						List<ScanResult> scanResults = wifi.getScanResults();
						if (scanResults != null) {
							s.append("<b><u>"+res.getString(R.string.lastscan)+"</u>:</b><br>");
							for (int j = 0; j < scanResults.size(); j++) {
								s.append("<b>"+j+"</b> "+scanResults.get(j).toString()+"<br><br>");
							}
						}
						List<WifiConfiguration> configuredNetworks = wifi.getConfiguredNetworks();
						s.append("<b><u>"+res.getString(R.string.configurednetwork)+"</u>:</b><br>");
						if (configuredNetworks != null) {
							for (int j = 0; j < configuredNetworks.size(); j++) {
								s.append("<b>"+j+"</b> "+configuredNetworks.get(j).toString()+"<br><br>");
							}
						}
					} catch (Exception e) {;}
				}
				values[i] = s.toString();
				break;
			case cpuGroup :
				// /proc/cpuinfo lines are split on colons, and lines with at least one colon print
				// their first two parts trimmed. Lines with no colon, such as blank separators,
				// are skipped. Any exception in this group, including a missing file, ends it with
				// the rows already added.
				try {
					FileReader fstream = new FileReader("/proc/cpuinfo");
					BufferedReader in = new BufferedReader(fstream); 
					String str = in.readLine(); 
					while(str != null)
					{
						String[] prop;
						prop = str.split(":");
						if (prop.length > 1) {
							s.append("<b><u>"+prop[0].trim()+"</u></b> "+prop[1].trim()+"<br>");
						}
						str = in.readLine();	// read next line
					}
					in.close();
					fstream.close();
					// value is reset to null before the frequency files. Each file's first line is
					// parsed as an integer and divided by 1000 for display as MHz, so 1200000
					// becomes 1200.0. If a file has no first line, value carries over from the
					// previous file, or stays null for the first.
					value = null;
					File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
					if (file.exists()) {
						BufferedReader fReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)),32);
						str = fReader.readLine();
						if (str != null) {
							float frequency = (float)Long.parseLong(str.trim())/(float)1000;
							value = String.valueOf(frequency);
						} 
						// The min file starts the range row, and the max file closes it with MHz
						// and a break. When only one of the two files exists, only that half of
						// the row is written.
						s.append("<b><u>"+res.getString(R.string.frequencyrange)+"</u>:</b> "+value+" -> ");
						fReader.close();
					}
					file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
					if (file.exists()) {
						BufferedReader fReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)),32);
						str = fReader.readLine();
						if (str != null) {
							float frequency = (float)Long.parseLong(str.trim())/(float)1000;
							value = String.valueOf(frequency);
						} 
						s.append(value + "MHz"+"<br>");
						fReader.close();				
					}
					file = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
					if (file.exists()) {
						BufferedReader fReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)),32);
						str = fReader.readLine();
						if (str != null) {
							float frequency = (float)Long.parseLong(str.trim())/(float)1000;
							value = String.valueOf(frequency);
						} 
						s.append("<b><u>"+res.getString(R.string.currentfrequency)+"</u>:</b> "+value+"MHz<br>");
						fReader.close();					
					}
					s.append("<b><u>"+res.getString(R.string.frequencystats)+"</u>:</b><br>");
					// time_in_state is read twice. The first pass sums the second column of every
					// line into last. The second prints each frequency in MHz with its share of
					// that total and the raw value. The share is Math.round(100 * 100 * t / last)
					// / 100, giving two decimals, so t = 333 with last = 1000 gives 3330 / 100 =
					// 33.3%. When every time is zero, the float division 0/0 gives NaN, which
					// Math.round turns into 0, so each row shows 0.0%.
					file = new File("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state");
					if (file.exists()) {
						Float last = 0f;
						BufferedReader fReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)),32);
						str = fReader.readLine();
						while(str != null) {
							// Columns are split on single spaces, so the time must be exactly the
							// second token.
							last += Float.parseFloat(str.trim().split(" ")[1]); 
							str = fReader.readLine();
						}
						fReader.close();
						fReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)),32);
						str = fReader.readLine();
						while(str != null)
						{
							String[] cpuvalues = str.trim().split(" ");
							s.append("<b>  - "+((float)Long.parseLong(cpuvalues[0])/1000f)+" MHz</b>     "+(float)Math.round(((float)(100 * (100*Float.parseFloat(cpuvalues[1])))/last))/100f+"% ("+cpuvalues[1]+")"+"<br>");
							str = fReader.readLine();
						}
						fReader.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				values[i] = s.toString();
				break;
			case cameraGroup :
				// With the camera preference off, only a notice row is shown and the camera is
				// never opened.
				if (!cameraEnabled) {
					s.append("<b>"+res.getString(R.string.camerainfosnotenabled)+"</b><br>");
				} else {
					Camera mCamera = null;
					try {
						// Camera.open() opens the first back-facing camera. Any exception from
						// here on, including a missing camera, ends the group with the no-camera
						// row, and rows already appended are kept. The finally block releases the
						// camera either way.
						mCamera = Camera.open();
						// Every parameter row below comes from this one Parameters object, taken
						// right after opening.
						Camera.Parameters parameters = mCamera.getParameters();
						if (sdkVersion >= 5)
							s.append("<b><u>"+res.getString(R.string.antibanding)+"</u>:</b> "+DeviceQuery.getAntibanding(parameters)+"<br>");
						if (sdkVersion >= 5)
							s.append("<b><u>"+res.getString(R.string.coloreffect)+"</u>:</b> "+DeviceQuery.getColorEffect(parameters)+"<br>");
						if (sdkVersion >= 8) {
							s.append("<b><u>"+res.getString(R.string.exposurecompensation)+"</u>:</b> "+EnvironmentInfo.getExposureCompensation(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.exposurecompensationstep)+"</u>:</b> "+EnvironmentInfo.getExposureCompensationStep(parameters)+"<br>");
						}
						if (sdkVersion >= 5)
							s.append("<b><u>"+res.getString(R.string.flashmode)+"</u>:</b> "+DeviceQuery.getFlashMode(parameters)+"<br>");
						if (sdkVersion >= 5)
							s.append("<b><u>"+res.getString(R.string.focusmode)+"</u>:</b> "+DeviceQuery.getFocusMode(parameters)+"<br>");
						if (sdkVersion >= 8) {
							s.append("<b><u>"+res.getString(R.string.focallength)+"</u>:</b> "+EnvironmentInfo.getFocalLength(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.horizontalviewangle)+"</u>:</b> "+EnvironmentInfo.getHorizontalViewAngle(parameters)+"<br>");
						}
						if (sdkVersion >= 5) {
							s.append("<b><u>"+res.getString(R.string.jpegquality)+"</u>:</b> "+DeviceQuery.getJpegQuality(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.jpegthumbnailquality)+"</u>:</b> "+DeviceQuery.getJpegThumbnailQuality(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.jpegthumbnailsize)+"</u>:</b> "+DeviceQuery.getJpegThumbnailSizeString(parameters)+"<br>");
						}
						if (sdkVersion >= 8)
							s.append("<b><u>"+res.getString(R.string.maxexposurecompensation)+"</u>:</b> "+EnvironmentInfo.getMaxExposureCompensation(parameters)+"<br>");  
						if (sdkVersion >= 8)
							s.append("<b><u>"+res.getString(R.string.maxzoom)+"</u>:</b> "+EnvironmentInfo.getMaxZoom(parameters)+"<br>");
						if (sdkVersion >= 8)
							s.append("<b><u>"+res.getString(R.string.minexposurecompensation)+"</u>:</b> "+EnvironmentInfo.getMinExposureCompensation(parameters)+"<br>");
						// The same five ImageFormat names are used for the current picture format,
						// the preview format and both supported-format lists. Any other code
						// prints UNKNOWN.
						int pictureFormat = parameters.getPictureFormat();
						String pictureFormatStr;
						switch (pictureFormat) {
						case ImageFormat.JPEG:
							pictureFormatStr = "JPEG";
							break;
						case ImageFormat.RGB_565:
							pictureFormatStr = "RGB_565";
							break;
						case ImageFormat.NV16:
							pictureFormatStr = "NV16";
							break;
						case ImageFormat.NV21:
							pictureFormatStr = "NV21";
							break;
						case ImageFormat.YUY2:
							pictureFormatStr = "YUY2";
							break;
						default:
							pictureFormatStr = "UNKNOWN";
							break;
						}
						s.append("<b><u>"+res.getString(R.string.pictureformat)+"</u>:</b> "+pictureFormatStr+"<br>");
						Camera.Size pictureSize = parameters.getPictureSize();
						// Sizes print height first, so a 640 by 480 picture size shows as 480x640.
						// The same order is used for every size list in this group.
						s.append("<b><u>"+res.getString(R.string.picturesize)+"</u>:</b> "+pictureSize.height+"x"+pictureSize.width+"<br>");
						int previewFormat = parameters.getPreviewFormat();
						String previewFormatStr;
						switch (previewFormat) {
						case ImageFormat.JPEG:
							previewFormatStr = "JPEG";
							break;
						case ImageFormat.RGB_565:
							previewFormatStr = "RGB_565";
							break;
						case ImageFormat.NV16:
							previewFormatStr = "NV16";
							break;
						case ImageFormat.NV21:
							previewFormatStr = "NV21";
							break;
						case ImageFormat.YUY2:
							previewFormatStr = "YUY2";
							break;
						default:
							previewFormatStr = "UNKNOWN";
							break;
						}
						s.append("<b><u>"+res.getString(R.string.previewformat)+"</u>:</b> "+previewFormatStr+"<br>");
						s.append("<b><u>"+res.getString(R.string.previewframerate)+"</u>:</b> "+parameters.getPreviewFrameRate()+"<br>");
						Camera.Size previewSize = parameters.getPreviewSize();
						s.append("<b><u>"+res.getString(R.string.previewsize)+"</u>:</b> "+previewSize.height+"x"+previewSize.width+"<br>");
						if (sdkVersion >= 5) {
							s.append("<b><u>"+res.getString(R.string.supportedantibanding)+"</u>:</b> <br>");
							String[] array = DeviceQuery.getSupportedAntibandingArray(parameters);
							for (int j=0;j<array.length;j++)
								s.append("- "+array[j]+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedcoloreffects)+"</u>:</b> <br>");
							array = DeviceQuery.getSupportedColorEffectsArray(parameters);
							for (int j=0;j<array.length;j++)
								s.append("- "+array[j]+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedflashmodes)+"</u>:</b> <br>");
							array = DeviceQuery.getSupportedFlashModesArray(parameters);
							for (int j=0;j<array.length;j++)
								s.append("- "+array[j]+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedfocusmodes)+"</u>:</b> <br>");
							array = DeviceQuery.getSupportedFocusModesArray(parameters);
							for (int j=0;j<array.length;j++)
								s.append("- "+array[j]+"<br>");

						}
						if (sdkVersion >= 8) {
							s.append("<b><u>"+res.getString(R.string.supportedjpegthumbnailsizes)+"</u>:</b><br>");
							List<Camera.Size> sizes = EnvironmentInfo.getSupportedJpegThumbnailSizes(parameters);
							for (int j=0;j<sizes.size();j++)
								s.append("- "+sizes.get(j).height+"x"+sizes.get(j).width+"<br>");
						}
						if (sdkVersion >= 5) {
							s.append("<b><u>"+res.getString(R.string.supportedpicturesformats)+"</u>:</b> <br>");
							List<Integer> formats = DeviceQuery.getSupportedPictureFormats(parameters);
							for (int j=0;j<formats.size();j++) {
								switch (formats.get(j)) {
								case ImageFormat.JPEG:
									pictureFormatStr = "JPEG";
									break;
								case ImageFormat.RGB_565:
									pictureFormatStr = "RGB_565";
									break;
								case ImageFormat.NV16:
									pictureFormatStr = "NV16";
									break;
								case ImageFormat.NV21:
									pictureFormatStr = "NV21";
									break;
								case ImageFormat.YUY2:
									pictureFormatStr = "YUY2";
									break;
								default:
									pictureFormatStr = "UNKNOWN";
									break;
								}								
								s.append("- "+pictureFormatStr+"<br>");
							}
							s.append("<b><u>"+res.getString(R.string.supportedpicturesizes)+"</u>:</b> <br>");
							List<Camera.Size> picturesizes = DeviceQuery.getSupportedPictureSizes(parameters);
							for (int j=0;j<picturesizes.size();j++)
								s.append("- "+picturesizes.get(j).height+"x"+picturesizes.get(j).width+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedpreviewformats)+"</u>:</b> <br>");
							formats = DeviceQuery.getSupportedPreviewFormats(parameters);
							for (int j=0;j<formats.size();j++){
								switch (formats.get(j)) {
								case ImageFormat.JPEG:
									previewFormatStr = "JPEG";
									break;
								case ImageFormat.RGB_565:
									previewFormatStr = "RGB_565";
									break;
								case ImageFormat.NV16:
									previewFormatStr = "NV16";
									break;
								case ImageFormat.NV21:
									previewFormatStr = "NV21";
									break;
								case ImageFormat.YUY2:
									previewFormatStr = "YUY2";
									break;
								default:
									previewFormatStr = "UNKNOWN";
									break;
								}								
								s.append("- "+previewFormatStr+"<br>");
							}
							s.append("<b><u>"+res.getString(R.string.supportedpreviewframerates)+"</u>:</b> <br>");
							List<Integer> rates = DeviceQuery.getSupportedPreviewFrameRates(parameters);
							// The preview frame-rate list is the only list here checked for null,
							// and a null list prints a single None entry.
							if (rates == null) s.append("- None<br>");
							else for (int j=0;j<rates.size();j++)
								s.append("- "+rates.get(j)+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedpreviewsizes)+"</u>:</b> <br>");
							List<Camera.Size> sizes = DeviceQuery.getSupportedPreviewSizes(parameters);
							for (int j=0;j<sizes.size();j++)
								s.append("- "+sizes.get(j).height+"x"+sizes.get(j).width+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedscenemodes)+"</u>:</b> <br>");
							String[] array = DeviceQuery.getSupportedSceneModesArray(parameters);
							for (int j=0;j<array.length;j++)
								s.append("- "+array[j]+"<br>");
							s.append("<b><u>"+res.getString(R.string.supportedwhitebalance)+"</u>:</b> <br>");
							array = DeviceQuery.getSupportedWhiteBalanceArray(parameters);
							for (int j=0;j<array.length;j++)
								s.append("- "+array[j]+"<br>");
							s.append("<b><u>"+res.getString(R.string.whitebalance)+"</u>:</b> "+DeviceQuery.getWhiteBalance(parameters)+"<br>");
						}
						if (sdkVersion >= 8) {
							s.append("<b><u>"+res.getString(R.string.verticalviewangle)+"</u>:</b> "+EnvironmentInfo.getVerticalViewAngle(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.zoom)+"</u>:</b> "+EnvironmentInfo.getZoom(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.zoomratios)+"</u>:</b> <br>");
							List<Integer> ratios = EnvironmentInfo.getZoomRatios(parameters);
							for (int j=0;j<ratios.size();j++) {
								s.append("- "+ratios.get(j)+"<br>");
							}				
							s.append("<b><u>"+res.getString(R.string.smoothzoomsupported)+"</u>:</b> "+EnvironmentInfo.isSmoothZoomSupported(parameters)+"<br>");
							s.append("<b><u>"+res.getString(R.string.zoomsupported)+"</u>:</b> "+EnvironmentInfo.isZoomSupported(parameters)+"<br>");
						}
					} catch (Exception e) {
						e.printStackTrace();
						s.append("<b><u>"+res.getString(R.string.nocamera)+"</u></b><br> ");
					} finally {
						if (mCamera != null) mCamera.release();
					}
				}
				values[i] = s.toString();
				break;
			case screenGroup :
				// Resolution comes from DisplayMetrics in pixels, and the xfactor row is the
				// density scale factor. Like the build group, the dpi row needs the DeviceInfo
				// probe and an API level above 3.
				WindowManager winMgr = getWindowManager();
				Display display = winMgr.getDefaultDisplay();	
				DisplayMetrics dm = new DisplayMetrics();		
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				s.append("<b><u>"+res.getString(R.string.resolution)+"</u>:</b> "+dm.widthPixels+" x "+dm.heightPixels+"<br>");
				s.append("<b><u>"+res.getString(R.string.refreshrate)+"</u>:</b> "+display.getRefreshRate()+"<br>");
				s.append("<b><u>"+res.getString(R.string.xfactor)+"</u>:</b> "+dm.density+"<br>");
				if ((hasCompat) && (sdkVersion > 3))
					s.append("<b><u>"+res.getString(R.string.density)+"</u>:</b> "+ DeviceInfo.getDensityDpi(dm) +" dpi<br>");	
				s.append("<b><u>"+res.getString(R.string.pixelperinch)+"</u></b> X: "+dm.xdpi +" dpi Y: "+dm.ydpi+" dpi<br>");
				values[i] = s.toString();
				break;
			case openglGroup :
				// With OpenGL on, the slot takes openglInfo when it is not null. Otherwise it
				// keeps its current content, which onActivityResult may replace later. With OpenGL
				// off, a notice replaces the slot.
				if (openglEnabled)
				{
					if (openglInfo != null)
						values[i] = openglInfo;
				}
				else
					values[i] = res.getString(R.string.openglinfosnotenabled)+"<br>";
				break;
			case sensorGroup :
				SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				// Every sensor from TYPE_ALL becomes one row with its power draw in mA and its
				// vendor. An empty list leaves the group empty.
				List<Sensor> sensors= mSensorManager.getSensorList(Sensor.TYPE_ALL);
				for (int j=0;j<sensors.size();j++)
					s.append("<b><u>"+sensors.get(j).getName()+"</u>:</b> "+sensors.get(j).getPower()+" mA by "+sensors.get(j).getVendor()+"<br>");
				values[i] = s.toString();
				break;
			case environmentGroup :
				// The directory rows print each File's path. The media directories need API level
				// 8 and come from EnvironmentInfo's static fields.
				s.append("<b><u>"+res.getString(R.string.rootdirectory)+"</u>:</b> "+Environment.getRootDirectory()+"<br>");
				s.append("<b><u>"+res.getString(R.string.datadirectory)+"</u>:</b> "+Environment.getDataDirectory()+"<br>");
				s.append("<b><u>"+res.getString(R.string.downloadcachedirectory)+"</u>:</b> "+Environment.getDownloadCacheDirectory()+"<br>");
				s.append("<b><u>"+res.getString(R.string.externalstoragestate)+"</u>:</b> "+Environment.getExternalStorageState()+"<br>");
				s.append("<b><u>"+res.getString(R.string.externalstoragedirectory)+"</u>:</b> "+Environment.getExternalStorageDirectory()+"<br>");
				if (sdkVersion >= 8) {
					s.append("<br>");
					s.append("<b><u>"+res.getString(R.string.mediasdirectories)+"</u></b><br>");
					s.append("<b>"+res.getString(R.string.alarms)+":</b> "+EnvironmentInfo.alarmsDir+"<br>");
					s.append("<b>"+res.getString(R.string.dcim)+":</b> "+EnvironmentInfo.dcimDir+"<br>");
					s.append("<b>"+res.getString(R.string.downloads)+":</b> "+EnvironmentInfo.downloadsDir+"<br>");
					s.append("<b>"+res.getString(R.string.movies)+":</b> "+EnvironmentInfo.moviesDir+"<br>");
					s.append("<b>"+res.getString(R.string.music)+":</b> "+EnvironmentInfo.musicDir+"<br>");
					s.append("<b>"+res.getString(R.string.notifications)+":</b> "+EnvironmentInfo.notificationsDir+"<br>");
					s.append("<b>"+res.getString(R.string.pictures)+":</b> "+EnvironmentInfo.picturesDir+"<br>");
					s.append("<b>"+res.getString(R.string.podcasts)+":</b> "+EnvironmentInfo.podcastsDir+"<br>");
					s.append("<b>"+res.getString(R.string.ringtones)+":</b> "+EnvironmentInfo.ringtonesDir+"<br>");
				}
				values[i] = s.toString();
				break;
			case featureGroup :
				// Feature names are listed only above API level 4, and a failure in DeviceQuery
				// leaves the group empty. Older levels get a notice instead.
				if (sdkVersion > 4) {
					try {
						String[] features = DeviceQuery.getSystemFeatureNames(this.getPackageManager());
						for (int j=0;j<features.length;j++) s.append("<b>"+features[j] +"</b><br>");
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else 
					s.append("<b>"+res.getString(R.string.onlyandroid2)+"</b>");
				values[i] = s.toString();
				break;
			case javaGroup :
				// Properties print as returned, and a property that is not set prints as null.
				s.append("<b><u>java.vendor.url</u>:</b> "+System.getProperty("java.vendor.url")+"<br>")
				.append("<b><u>java.class.path</u>:</b> "+System.getProperty("java.class.path")+"<br>")
				.append("<b><u>java.class.version</u>:</b> "+System.getProperty("java.class.version")+"<br>")
				.append("<b><u>os.version</u>:</b> "+System.getProperty("os.version")+"<br>")
				.append("<b><u>java.vendor</u>:</b> "+System.getProperty("java.vendor")+"<br>")
				.append("<b><u>user.dir</u>:</b> "+System.getProperty("user.dir")+"<br>")
				.append("<b><u>user.timezone</u>:</b> "+System.getProperty("user.timezone")+"<br>")
				.append("<b><u>path.separator</u>:</b> "+System.getProperty("path.separator")+"<br>")
				.append("<b><u>os.name</u>:</b> "+System.getProperty("os.name")+"<br>")
				.append("<b><u>os.arch</u>:</b> "+System.getProperty("os.arch")+"<br>")
				.append("<b><u>line.separator</u>:</b> "+System.getProperty("line.separator")+"<br>")
				.append("<b><u>file.separator</u>:</b> "+System.getProperty("file.separator")+"<br>")
				.append("<b><u>user.name</u>:</b> "+System.getProperty("user.name")+"<br>")
				.append("<b><u>java.version</u>:</b> "+System.getProperty("java.version")+"<br>")
				.append("<b><u>java.home</u>:</b> "+System.getProperty("java.home")+"<br>");
				values[i] = s.toString();
				break;
			case mountGroup :
				try {
					// Each /proc/mounts line is split on single spaces into device, mount point,
					// type and options. The mount point is shown in bold with the other three
					// below it, so "tmpfs /dev tmpfs rw 0 0" gives a bold /dev and then tmpfs
					// tmpfs rw. A line with fewer than four fields throws, the catch ends the
					// listing, and earlier rows remain.
					FileReader fstream = new FileReader("/proc/mounts");
					BufferedReader in = new BufferedReader(fstream);
					String str = in.readLine(); // mountpoint : nom type options
					s.append("<b><u>"+res.getString(R.string.mountpoint)+"</b></u><br>  <u><b>"+res.getString(R.string.name)+"</b></u>  <u><b>"+res.getString(R.string.type)+"</b></u>  <b><u>"+res.getString(R.string.options)+"</u></b> <br><br>");
					while(str != null) {
						String[] props = str.split(" ");
						s.append("<b>- "+props[1]+"</b><br>  <i>"+props[0]+" "+props[2]+" "+props[3]+"</i><br><br>");
						str = in.readLine();
					}	
					in.close();
				} catch (Exception e1) {
				}
				values[i] = s.toString();	
				break;
			}
			updateHandler.sendEmptyMessage(2);
		}
	}

	// on refresh en complet
	public void reload(){
		// Rereads both preference flags so changes made since onCreate take effect for this
		// refresh and for the GLActivity start below.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			openglEnabled = settings.getBoolean("opengl_preference", false);
			cameraEnabled = settings.getBoolean("camera_preference", false); 
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The dialog from onCreate is reused, and its message and indeterminate mode are applied
		// again before it is shown.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// GLActivity is started again on each refresh while OpenGL is enabled. A RuntimeException
		// while starting it is ignored, and the OpenGL slot then keeps its old text.
		if (openglEnabled) {
			try {
				Intent i = new Intent(getApplicationContext(), GLActivity.class);
				startActivityForResult(i, 0);
			} catch (RuntimeException re) {;}
		}
		// Groups are collapsed before the new thread starts, bounded by the list's item count from
		// getCount.
		ExpandableListView listView = (ExpandableListView) findViewById(android.R.id.list);
		int grCount = listView.getCount();
		for (int i=0;i<grCount;i++) {
			listView.collapseGroup(i);			
		}
		// The refresh work runs on a new thread through RefreshInfosRunnable, so reload returns at
		// once.
		new Thread(new RefreshInfosRunnable(this)).start();
	}
	
	public void showBatteryStats() {
		// Dialog id 1 is built by onCreateDialog the first time it is shown, and the activity
		// reuses the same managed dialog on later calls.
		showDialog(1);
	}
	
	public void openUsageStats() {
		// Targets a settings activity by explicit package and class name. On a device without it,
		// startActivity throws, and a short not-available toast appears instead.
		Intent usageStats = new Intent(Intent.ACTION_VIEW);
		usageStats.setClassName("com.android.settings","com.android.settings.UsageStats");
		try {
			startActivity(usageStats);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(this, R.string.notavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void openGtalkDiagnostics() {
		// Follows the same pattern as openUsageStats, for the diagnostics activity named below.
		Intent gtalkDiagnostics = new Intent(Intent.ACTION_VIEW);
		gtalkDiagnostics.setClassName("com.google.android.talk","com.google.android.talk.GTalkDiagnostics");
		try {
			startActivity(gtalkDiagnostics);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(this, R.string.notavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void exportReport() {
		try {
			// The toast shows the saved path on success, or the failure text with the exception
			// appended.
			String file = writeReport();
			Toast.makeText(this, getString(R.string.savelog)+": "+file, Toast.LENGTH_LONG).show();
		}
		catch (IOException e) {
			Toast.makeText(this, getString(R.string.failedlog)+e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The OpenGL text arrives from GLActivity in the "result" extra and goes straight into
			// the OpenGL slot. Request and result codes are not checked. A null Intent throws
			// here, and the slot then shows "?".
			values[openglGroup] = data.getStringExtra("result");
		} catch (Exception e) {
			values[openglGroup] = "?";
		}
		// openglInfo keeps the result so a later loadInfos pass can put it back into its slot.
		// loadInfos never produces OpenGL text itself.
		openglInfo = values[openglGroup];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the same two preference flags as reload before anything depends on them, such as
		// the GLActivity start below.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			openglEnabled = settings.getBoolean("opengl_preference", false);
			cameraEnabled = settings.getBoolean("camera_preference", false); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		Resources res = getResources();
		// The order must match the group indices, because titles[k] labels the HTML that loadInfos
		// builds for case k. The trailing empty string adds the extra slot.
		titles = new String[] {
				res.getString(R.string.oslabel),		//0
				res.getString(R.string.configuration),	//1
				res.getString(R.string.buildlabel),		//2
				res.getString(R.string.batterylabel),	//3
				res.getString(R.string.memorylabel),	//4
				res.getString(R.string.lowmemorylabel),	//5
				res.getString(R.string.telephonylabel),	//6
				res.getString(R.string.networkslabel),	//7
				res.getString(R.string.wifilabel),		//8
				res.getString(R.string.cpulabel),		//9
				res.getString(R.string.cameralabel),	//10
				res.getString(R.string.screenlabel),	//11
				res.getString(R.string.opengllabel),	//12
				res.getString(R.string.sensorlabel),	//13
				res.getString(R.string.environmentlabel),//14
				res.getString(R.string.featurelabel),	//15
				res.getString(R.string.javalabel),		//16
				res.getString(R.string.mountlabel),		//17
				""
		};
		// values gets one slot per title, including the trailing empty one.
		values = new String[titles.length];
		// on initialise
		int length = titles.length;
		// userAgent is read here, before the loader thread starts, because the OS group prints it.
		WebView w = new WebView(this); 
		userAgent = w.getSettings().getUserAgentString();
		// Every slot starts as an empty string, so anything reading values before loading finishes
		// sees text.
		for (int i=0;i<length;i++) values[i] = "";
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		if (openglEnabled) {
			try {
				Intent i = new Intent(getApplicationContext(), GLActivity.class);
				startActivityForResult(i, 0);
			} catch (RuntimeException re) {;}
		} 

		// Loading runs on a new thread through LoadInfosRunnable, started before setContentView
		// and setListAdapter below.
		new Thread(new LoadInfosRunnable(this)).start();

		setContentView(R.layout.systinfos);	
		ExpandableListView list = ((ExpandableListView) findViewById(android.R.id.list));
		// The group indicator drawable replaces the list's default one.
		list.setGroupIndicator(getResources().getDrawable(R.drawable.expandable_group));
		setListAdapter(new SystInfosExpandableAdapter(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog: a list from R.array.select_battery_stats, with
		// PowerUsageDialogListener handling the choice. Any other id returns null.
		Dialog dialog = null;
		switch(id) {
		case 1:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.battery)
			.setTitle(R.string.batterystats)
			.setItems(R.array.select_battery_stats, new PowerUsageDialogListener(this))
			.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0 to 4 are the cases handled in onOptionsItemSelected. All share order 0, so
		// they appear as added: refresh, export, battery, usage, diagnostics.
		menu.add(0,2, 0, getString(R.string.refresh)).setIcon(R.drawable.refresh);
		menu.add(0,4, 0, getString(R.string.exportinfos)).setIcon(R.drawable.sdcard);
		menu.add(0,0, 0, getString(R.string.batterystats)).setIcon(R.drawable.battery);
		menu.add(0,1, 0, getString(R.string.usagesstats)).setIcon(R.drawable.uptime);
		menu.add(0,3, 0, getString(R.string.gtalkmonitor)).setIcon(R.drawable.dashboard);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handled ids return true, and any other id goes to the superclass, whose result is
		// returned.
		switch (item.getItemId()) {
		case 0:
			showBatteryStats();
			break;
		case 1:
			openUsageStats();
			break;    	
		case 2:
			reload();
			break;
		case 3:
			openGtalkDiagnostics();
			break;
		case 4:
			exportReport();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		com.a.a.b.a(this,"YOUR_ANALYTICS_API_KEY");
		com.a.a.b.a("System");		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		com.a.a.b.a(this);
	}
}
