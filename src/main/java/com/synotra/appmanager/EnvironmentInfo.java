/*
 * Static fields and getters, marked for API level 8. They cover public external-storage folder
 * paths, some Build strings, the UI mode, an app's backup agent name, and camera exposure, focus,
 * view-angle and zoom values. The folder and Build fields are set once, when the class first
 * loads, and keep those values afterward. The getters keep no state and return what the object
 * passed to them reports.
 */
package com.synotra.appmanager;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Environment;

import java.util.List;

@TargetApi(8)
public class EnvironmentInfo {
	
	//Android Directories
	public static String alarmsDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getPath();
    /**
     * Each path is the standard public folder for its type under external storage. These are only
     * paths, and the folders may not exist yet.
     */
    public static String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    public static String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    public static String moviesDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
    public static String musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
    public static String notificationsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).getPath();
    public static String picturesDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    public static String podcastsDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).getPath();
    public static String ringtonesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath();
	
	//Build String	
	public static String bootloader = Build.BOOTLOADER;
	/**
	 * Like the fields around it, this Build value is copied once, when the class loads.
	 */
	public static String cpuAbi2 = Build.CPU_ABI2;
	public static String hardware = Build.HARDWARE;
	public static String radio = Build.RADIO;
	
	// Configuration
	public static int getUiMode(Configuration config){
		// uiMode holds the type and the night setting together. Mask it with UI_MODE_TYPE_MASK or
		// UI_MODE_NIGHT_MASK to read each part.
		return config.uiMode;
	}
	
	//Application Info
	public static String getBackupAgentName(ApplicationInfo appInfo){
		// Class name of the app's backup agent, or null when the app declares none.
		return appInfo.backupAgentName;
	}
	
	//Camera Parameters
	public static int getExposureCompensation(Parameters param){
		// Exposure compensation is an index. Multiply it by getExposureCompensationStep to get EV,
		// so index 2 at step 0.5 gives 1 EV.
		return param.getExposureCompensation();
	}
	public static float getExposureCompensationStep(Parameters param){
		return param.getExposureCompensationStep();
	}
	public static float getFocalLength(Parameters param){
		// Focal length in millimetres.
		return param.getFocalLength();
	}	
	
	public static float getHorizontalViewAngle(Parameters param){
		// View angles are given in degrees.
		return param.getHorizontalViewAngle();
	}	
	
	public static int getMaxExposureCompensation(Parameters param){
		// The index runs from getMinExposureCompensation up to this value. Both are 0 when the
		// camera does not support compensation.
		return param.getMaxExposureCompensation();
	}
	
	public static int getMaxZoom(Parameters param){
		return param.getMaxZoom();
	}
	
	public static int getMinExposureCompensation(Parameters param){
		return param.getMinExposureCompensation();
	}
	
	public static List getSupportedJpegThumbnailSizes(Parameters param){
		return param.getSupportedJpegThumbnailSizes();
	}	
	
	public static float getVerticalViewAngle(Parameters param){
		return param.getVerticalViewAngle();
	}
	
	public static int getZoom(Parameters param){
		// The zoom value is an index into getZoomRatios, whose entries are the ratio times 100, so
		// 150 means 1.5x. It means something only when isZoomSupported is true.
		return param.getZoom();
	}	
	
	public static List getZoomRatios(Parameters param){
		return param.getZoomRatios();
	}	
	
	public static boolean isSmoothZoomSupported(Parameters param){
		return param.isSmoothZoomSupported();
	}
	
	public static boolean isZoomSupported(Parameters param){
		return param.isZoomSupported();
	}

}
