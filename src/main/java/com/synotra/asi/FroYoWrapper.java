/*
 * Gives access to newer platform data: public external-storage directory paths and Build strings
 * held in static fields, further Camera.Parameters readings such as exposure, focal length and
 * view angles, and an app's backup agent name. The static fields are computed once, when the class
 * is first initialized, which happens on first use of any member, the empty checkAvailable
 * included. Later changes to storage paths are not picked up.
 */
package com.synotra.asi;

import android.content.pm.ApplicationInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;

import java.util.List;

/**
 * Silences warnings for the platform members used below that the SDK marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class FroYoWrapper {

	/** CONSTANT GETTER / WRAPPER **/
	static public String DIRECTORY_ALARMS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getPath();
	static public String DIRECTORY_DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	static public String DIRECTORY_DOWNLOADS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
	static public String DIRECTORY_MOVIES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
	static public String DIRECTORY_MUSIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
	static public String DIRECTORY_NOTIFICATIONS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).getPath();
	static public String DIRECTORY_PICTURES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
	static public String DIRECTORY_PODCASTS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).getPath();
	static public String DIRECTORY_RINGTONES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath();
	/**
	 * Plain copies of Build fields, taken at class initialization.
	 */
	static public String BOOTLOADER = Build.BOOTLOADER;
	static public String CPU_ABI2 = Build.CPU_ABI2;
	static public String HARDWARE = Build.HARDWARE;
	static public String RADIO = Build.RADIO;

	/** SDK CHECK / WRAPPER **/
	static public void checkAvailable(){
		
	}
	

	static public int getExposureCompensation(Camera.Parameters parameters){
		return parameters.getExposureCompensation();
	}

	/**
	 * Multiply an exposure index by this step to get EV: index 2 with step 0.5 gives +1 EV.
	 */
	static public float getExposureCompensationStep(Camera.Parameters parameters){
		return parameters.getExposureCompensationStep();
	}

	static public float getFocalLength(Camera.Parameters parameters){
		return parameters.getFocalLength();
	}
	
	static public float getHorizontalViewAngle(Camera.Parameters parameters){
		return parameters.getHorizontalViewAngle();
	}
	
	/**
	 * Upper bound of the exposure index; when min and max are both 0, exposure compensation is not
	 * supported.
	 */
	static public int getMaxExposureCompensation(Camera.Parameters parameters){
		return parameters.getMaxExposureCompensation();
	}


	/**
	 * Zoom indexes run from 0 to this value; getZoomRatios has one entry per index, scaled by 100,
	 * so 150 means 1.5x.
	 */
	static public int getMaxZoom(Camera.Parameters parameters){
		return parameters.getMaxZoom();
	}
	
	static public int getMinExposureCompensation(Camera.Parameters parameters){
		return parameters.getMinExposureCompensation();
	}
	
	static public List<Camera.Size> getSupportedJpegThumbnailSizes(Camera.Parameters parameters){
		return parameters.getSupportedJpegThumbnailSizes();
	}
	
	static public float getVerticalViewAngle(Camera.Parameters parameters){
		return parameters.getVerticalViewAngle();
	}
	
	static public int getZoom(Camera.Parameters parameters){
		return parameters.getZoom();
	}
	
	static public List<Integer> getZoomRatios(Camera.Parameters parameters){
		return parameters.getZoomRatios();
	}
	
	static public boolean isSmoothZoomSupported(Camera.Parameters parameters){
		return parameters.isSmoothZoomSupported();
	}
	
	static public boolean isZoomSupported(Camera.Parameters parameters){
		return parameters.isZoomSupported();
	}

	/**
	 * The backup agent class name from the app's manifest, or null when none is declared.
	 */
	static public String getBackupAgentName(ApplicationInfo ai){
		return ai.backupAgentName;
	}



	
	
}
