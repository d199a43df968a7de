/*
 * Reads device data through static getters: system feature names, CDMA cell values from a
 * TelephonyManager, a process uid, and current and supported camera settings from
 * Camera.Parameters. Scalar getters pass values straight through. List getters either return the
 * platform list as it comes or copy a string list into an array. Cell getters return -1 and most
 * array getters return {"null"} when the platform gives no data, so callers get a value they can
 * display.
 */
package com.synotra.asi;

import android.app.ActivityManager;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.util.List;

public class EclairWrapper {

	/** SDK CHECK / WRAPPER **/
	static public void checkAvailable(){
		
	}

	/**
	 * Each FeatureInfo's string form is split on spaces and its second token kept; a string with
	 * no space would throw ArrayIndexOutOfBoundsException.
	 */
	static public String[] getFeatures(PackageManager pm){
		FeatureInfo[] fi = pm.getSystemAvailableFeatures();
		// Sized to the feature count, so the result keeps the platform's order, and an empty
		// feature array gives an empty result.
		String[] featureList = new String[fi.length];
		for(int i=0; i<fi.length; i++){
			featureList[i] = fi[i].toString().split(" ")[1];
		}
		return featureList;
	}
	
	static public int getBaseStationId(TelephonyManager tm){
		// -1 is returned when the location is null or not a CDMA one, because instanceof is false
		// in both cases.
		int ret = -1;
		CellLocation location = tm.getCellLocation();
		CdmaCellLocation cellLoc = location instanceof CdmaCellLocation ? (CdmaCellLocation)location : null;
		if(cellLoc!=null)
			ret = cellLoc.getBaseStationId();
		return ret;
	}
	
	/**
	 * Each cell getter queries getCellLocation on its own, so results from separate calls are read
	 * at different moments.
	 */
	static public int getBaseStationLatitude(TelephonyManager tm){
		int ret = -1;
		CellLocation location = tm.getCellLocation();
		CdmaCellLocation cellLoc = location instanceof CdmaCellLocation ? (CdmaCellLocation)location : null;
		if(cellLoc!=null)
			ret = cellLoc.getBaseStationLatitude();
		return ret;
	}

	static public int getBaseStationLongitude(TelephonyManager tm){
		int ret = -1;
		CellLocation location = tm.getCellLocation();
		CdmaCellLocation cellLoc = location instanceof CdmaCellLocation ? (CdmaCellLocation)location : null;
		if(cellLoc!=null)
			ret = cellLoc.getBaseStationLongitude();
		return ret;
	}

	static public int getNetworkId(TelephonyManager tm){
		int ret = -1;
		CellLocation location = tm.getCellLocation();
		CdmaCellLocation cellLoc = location instanceof CdmaCellLocation ? (CdmaCellLocation)location : null;
		if(cellLoc!=null)
			ret = cellLoc.getNetworkId();
		return ret;
	}

	static public int getSystemId(TelephonyManager tm){
		int ret = -1;
		CellLocation location = tm.getCellLocation();
		CdmaCellLocation cellLoc = location instanceof CdmaCellLocation ? (CdmaCellLocation)location : null;
		if(cellLoc!=null)
			ret = cellLoc.getSystemId();
		return ret;
	}

	static public String getUserId(ActivityManager.RunningAppProcessInfo rap){
		// NA for a null process record, otherwise the uid in decimal, e.g. uid 10045 gives
		// "10045".
		String result = "NA";
		if(rap!=null){
			result = String.valueOf(rap.uid);
		}
		return result;
	}

	/**
	 * The camera getters from here read values from the Parameters object passed in and do not
	 * open a camera themselves.
	 */
	static public String getAntiBanding(Camera.Parameters parameters){
		return parameters.getAntibanding();
	}

	static public String getColorEffect(Camera.Parameters parameters){
		return parameters.getColorEffect();
	}

	static public String getFlashMode(Camera.Parameters parameters){
		return parameters.getFlashMode();
	}

	static public String getFocusMode(Camera.Parameters parameters){
		return parameters.getFocusMode();
	}
	
	static public int getJpegQuality(Camera.Parameters parameters){
		return parameters.getJpegQuality();
	}

	static public int getJpegThumbnailQuality(Camera.Parameters parameters){
		return parameters.getJpegThumbnailQuality();
	}
	
	static public String getJpegThumbnailSize(Camera.Parameters parameters){
		Camera.Size size = parameters.getJpegThumbnailSize();
		// Height comes first: a thumbnail 128 wide and 96 high gives "96x128".
		return size.height+"x"+size.width;
	}
	
	static public String getSceneMode(Camera.Parameters parameters){
		return parameters.getSceneMode();
	}

	static public String[] getSupportedAntibanding(Camera.Parameters parameters){
		// A null list becomes the one-element array {"null"}, while an empty list gives an empty
		// array.
		if(parameters.getSupportedAntibanding() == null) return new String[]{"null"};
		Object[] o = parameters.getSupportedAntibanding().toArray();
		String[] result = new String[o.length];
		// Elements are cast one at a time because toArray returns Object[].
		for(int j=0; j<o.length; j++){
			result[j] = (String)o[j];
		}
		return result;
	}

	static public String[] getSupportedColorEffects(Camera.Parameters parameters){
		if(parameters.getSupportedColorEffects() == null) return new String[]{"null"};
		Object[] o = parameters.getSupportedColorEffects().toArray();
		String[] result = new String[o.length];
		for(int j=0; j<o.length; j++){
			result[j] = (String)o[j];
		}
		return result;
	}

	static public String[] getSupportedFlashModes(Camera.Parameters parameters){
		if(parameters.getSupportedFlashModes() == null) return new String[]{"null"};
		Object[] o = parameters.getSupportedFlashModes().toArray();
		String[] result = new String[o.length];
		for(int j=0; j<o.length; j++){
			result[j] = (String)o[j];
		}
		return result;
	}
	
	static public String[] getSupportedFocusModes(Camera.Parameters parameters){
		Object[] o = parameters.getSupportedFocusModes().toArray();
		String[] result = new String[o.length];
		for(int j=0; j<o.length; j++){
			result[j] = (String)o[j];
		}
		return result;
	}

	/**
	 * These list getters return whatever list the platform gives, null included, without
	 * converting it.
	 */
	static public List<Integer> getSupportedPictureFormats(Camera.Parameters parameters){
		return parameters.getSupportedPictureFormats();
	}

	static public List<Camera.Size> getSupportedPictureSizes(Camera.Parameters parameters){
		return parameters.getSupportedPictureSizes();
	}

	static public List<Integer> getSupportedPreviewFormats(Camera.Parameters parameters){
		return parameters.getSupportedPreviewFormats();
	}
	
	static public List<Integer> getSupportedPreviewFrameRates(Camera.Parameters parameters){
		return parameters.getSupportedPreviewFrameRates();
	}
	
	static public List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters){
		return parameters.getSupportedPreviewSizes();
	}

	/**
	 * Gives the same result as the other array getters, with the null test turned around.
	 */
	static public String[] getSupportedSceneModes(Camera.Parameters parameters){
		if(parameters.getSupportedSceneModes() != null){
			Object[] o = parameters.getSupportedSceneModes().toArray();
			String[] result = new String[o.length];
			for(int j=0; j<o.length; j++){
				result[j] = (String)o[j];
			}
			return result;
		}
		return new String[]{"null"};
	}
	
	static public String[] getSupportedWhiteBalance(Camera.Parameters parameters){
		if(parameters.getSupportedWhiteBalance() == null) return new String[]{"null"};
		Object[] o = parameters.getSupportedWhiteBalance().toArray();
		String[] result = new String[o.length];
		for(int j=0; j<o.length; j++){
			result[j] = (String)o[j];
		}
		return result;
	}
	
	static public String getWhiteBalance(Camera.Parameters parameters){
		return parameters.getWhiteBalance();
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
	
	/**
	 * The zoom getters here repeat the ones in FroYoWrapper and read the same Parameters values.
	 */
	static public boolean isZoomSupported(Camera.Parameters parameters){
		return parameters.isZoomSupported();
	}
	

}
