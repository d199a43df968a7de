/*
 * Static helpers that read package, process, telephony, configuration and camera settings and
 * return them as strings, ints, lists or arrays. They keep no state, and each takes the platform
 * object it reads from. The Supported...Array methods copy a camera list into a String array.
 * Those that check for a missing list return the one-element array {"null"} instead. The CDMA
 * methods return -1 when there is no cell location.
 */
package com.synotra.appmanager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.util.List;

@TargetApi(5)
public class DeviceQuery {
	
	/**
	 * Takes each name from the second space-separated token of the FeatureInfo's toString text,
	 * not from its name field. The result has one entry per available feature.
	 */
	public static String[] getSystemFeatureNames(PackageManager pm){
		FeatureInfo infos[];
		infos=pm.getSystemAvailableFeatures();
		String features[]=new String[infos.length];
		
		String tokens[];
		
		for(int i=0; i<infos.length; i++){
			tokens=infos[i].toString().split(" ");
			features[i]=tokens[1];
		}
		return features;		
	}
	
	/**
	 * Returns null, not an empty array, when the package lists no required features.
	 */
	public static String[] getRequiredFeatureNames(PackageInfo info){		
		FeatureInfo infos[]=info.reqFeatures;
		String features[]=null;
		
		if(infos!=null){
			features=new String[infos.length];
			for(int i=0;i<infos.length;i++) features[i]=infos[i].name;
		}
		
		return features;
	}
	
	/**
	 * The uid as text, or "NA" when no process info is given.
	 */
	public static String getProcessUid(ActivityManager.RunningAppProcessInfo info){
		if(info!=null){
			return String.valueOf(info.uid);
		}else{
			return "NA";
		}
	}
	
	/**
	 * The package that installed the given app, as the PackageManager reports it. The result is
	 * null when it is not known.
	 */
	public static String getInstallerPackageName(PackageManager pm,String packageName){
		return pm.getInstallerPackageName(packageName);
	}
	
	//Camera Parameters
	public static String getAntibanding(Parameters param){
		return param.getAntibanding();
	}
	public static String getColorEffect(Parameters param){
		return param.getColorEffect();
	}
	public static int getCdmaBaseStationId(TelephonyManager manager){
		int baseId = -1;
		// The cell location must be a CdmaCellLocation or null. A null location leaves the result
		// at -1.
		CdmaCellLocation loc = (CdmaCellLocation)manager.getCellLocation();
		if(loc != null ){
			baseId = loc.getBaseStationId();
		}
		return baseId;
	}
	public static int getCdmaBaseStationLatitude(TelephonyManager manager){
		int baseLatitude = -1;
		// Same pattern as the base station id: -1 unless a CDMA location is present.
		CdmaCellLocation loc = (CdmaCellLocation)manager.getCellLocation();
		if(loc != null ){
			baseLatitude = loc.getBaseStationLatitude();
		}
		return baseLatitude;
	}
	public static int getCdmaBaseStationLongitude(TelephonyManager manager){
		int baseLongitude = -1;
		CdmaCellLocation loc = (CdmaCellLocation)manager.getCellLocation();
		if(loc != null ){
			baseLongitude = loc.getBaseStationLongitude();
		}
		return baseLongitude;
	}
	public static int getCdmaNetworkId(TelephonyManager manager){
		int baseNetwork = -1;
		// Network id from the CDMA location, or -1 when there is none.
		CdmaCellLocation loc = (CdmaCellLocation)manager.getCellLocation();
		if(loc != null ){
			baseNetwork = loc.getNetworkId();
		}
		return baseNetwork;
	}
	
	public static int getCdmaSystemId(TelephonyManager manager){
		int baseSystem = -1;
		// System id from the CDMA location, or -1 when there is none.
		CdmaCellLocation loc = (CdmaCellLocation)manager.getCellLocation();
		if(loc != null ){
			baseSystem = loc.getSystemId();
		}
		return baseSystem;
	}
	public static String getFlashMode(Parameters param){
		return param.getFlashMode();
	}
	public static String getFocusMode(Parameters param){
		return param.getFocusMode();
	}
	
	public static int getJpegQuality(Parameters param){
		return param.getJpegQuality();
	}
	public static int getJpegThumbnailQuality(Parameters param){
		return param.getJpegThumbnailQuality();
	}
	/**
	 * The text is height, then "x", then width. For example, a thumbnail 160 wide and 120 high
	 * gives "120x160".
	 */
	public static String getJpegThumbnailSizeString(Parameters param){
		Size size = param.getJpegThumbnailSize();
		return size.height+"x"+size.width;
	}
	/**
	 * Copies the supported list into a String array. With no list, as on a camera that lacks the
	 * setting, returns a one-element array holding the text "null", as for scene modes.
	 */
	public static String[] getSupportedAntibandingArray(Parameters param){
		if (param.getSupportedAntibanding() == null) return new String[] {"null"};
		Object[] antibanding = param.getSupportedAntibanding().toArray();
		String[] antibandingString = new String[antibanding.length];
		
		for(int i=0; i< antibanding.length; i++)
			antibandingString[i] = (String)antibanding[i];
		
		return antibandingString;
	}
	
	
	public static String[] getSupportedColorEffectsArray(Parameters param){
		// Same rule as antibanding: with no list, the result is {"null"}.
		if (param.getSupportedColorEffects() == null) return new String[] {"null"};
		Object[] colorEffect = param.getSupportedColorEffects().toArray();
		String[] colorEffectString = new String[colorEffect.length];
		
		for(int i=0; i< colorEffect.length; i++)
			colorEffectString[i] = (String)colorEffect[i];
		
		return colorEffectString;
	}	
	
	public static String[] getSupportedFlashModesArray(Parameters param){
		if (param.getSupportedFlashModes() == null) return new String[] {"null"};
		Object[] flashMode = param.getSupportedFlashModes().toArray();
		String[] flashModeString = new String[flashMode.length];
		
		for(int i=0; i< flashMode.length; i++)
			flashModeString[i] = (String)flashMode[i];
		
		return flashModeString;
	}
	
	public static String[] getSupportedFocusModesArray(Parameters param){
		Object[] focusMode = param.getSupportedFocusModes().toArray();
		String[] focusModeString = new String[focusMode.length];
		
		for(int i=0; i< focusMode.length; i++)
			focusModeString[i] = (String)focusMode[i];
		
		return focusModeString;
	}
	
	/**
	 * Returned straight from Parameters as a raw List, so callers cast the elements themselves.
	 */
	public static List getSupportedPictureFormats(Parameters param){
		return param.getSupportedPictureFormats();
	}
	
	public static List getSupportedPictureSizes(Parameters param){
		return param.getSupportedPictureSizes();
	}
	
	public static List getSupportedPreviewFormats(Parameters param){
		return param.getSupportedPreviewFormats();
	}
	
	public static List getSupportedPreviewFrameRates(Parameters param){
		return param.getSupportedPreviewFrameRates();
	}
	
	public static List getSupportedPreviewSizes(Parameters param){
		return param.getSupportedPreviewSizes();
	}

	/**
	 * Same result as the other array helpers, written as an if/else: a copied array, or {"null"}
	 * when the camera lists no scene modes.
	 */
	public static String[] getSupportedSceneModesArray(Parameters param){
		String[] modesString;
		if (param.getSupportedSceneModes() != null) {
			Object[] mode = param.getSupportedSceneModes().toArray();
			modesString = new String[mode.length];
			for(int i=0; i< mode.length; i++)
				modesString[i] = (String) mode[i];
		}else{
			modesString = new String[] {"null"};
		}
		return modesString;
	}
	public static String[] getSupportedWhiteBalanceArray(Parameters param){
		// White balance uses the same {"null"} fallback when the camera gives no list.
		if (param.getSupportedWhiteBalance() == null) return new String[] {"null"};
		Object[] whiteBalance = param.getSupportedWhiteBalance().toArray();
		String[] whiteBalanceString = new String[whiteBalance.length];
		
		for(int i=0; i< whiteBalance.length; i++)
			whiteBalanceString[i] = (String)whiteBalance[i];
		
		return whiteBalanceString;
	}	
	public static String getWhiteBalance(Parameters param){
		return param.getWhiteBalance();
	}
	
	/**
	 * The raw navigationHidden value, one of Configuration's NAVIGATIONHIDDEN constants.
	 */
	public static int getNavigationHidden(Configuration config){
		return config.navigationHidden;
	}	

	
	
}
