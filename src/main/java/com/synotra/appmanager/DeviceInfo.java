/*
 * Static one-line accessors that read fields of framework objects passed in, or constants
 * describing the running device and build; noOp does nothing.
 */
package com.synotra.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
    public static int getTargetSdkVersion(ApplicationInfo ai) {
        return ai.targetSdkVersion;
    }

    public static int getScreenLayout(Configuration conf) {
        // Returns the raw screenLayout bit field, so callers must mask it, e.g. with
        // Configuration.SCREENLAYOUT_SIZE_MASK, to get the size class.
        return conf.screenLayout;
    }

    public static int getDensityDpi(DisplayMetrics dm) {
        return dm.densityDpi;
    }

    public static String getGlEsVersion(ConfigurationInfo ci) {
        return ci.getGlEsVersion();
    }

    public static void noOp() {
    }

    public static String getCodename() {
        return android.os.Build.VERSION.CODENAME;
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }
}
