/*
 * Runs as a Runnable. It scans every installed application and builds one AppEntry each, with
 * version, storage location, services, installer, permissions and certificate text, then posts the
 * filtered list to listHandler as message 2. It also merges each app's permissions into
 * applicationManager.sharedUserPermissions, keyed by shared user id, and that map is never cleared
 * here. If reading one package fails, the error is printed and the partly filled entry still goes
 * through the filter.
 */
package com.synotra.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AppListLoader implements Runnable {

    final ApplicationManager applicationManager;

    AppListLoader (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    public void run () {
        final PackageManager packageManager = applicationManager.getPackageManager ();
        final List<ApplicationInfo> packages =
            packageManager.getInstalledApplications (0);
        // Collects only the entries that pass the current filterMode.
        final ArrayList entries = new ArrayList ();
        final int size = packages.size ();

        for (int i = 0; i < size; i++) {

            final ApplicationInfo applicationInfo = packages.get (i);
            final AppEntry entry = new AppEntry ();

            entry.info = applicationInfo;

            try {
                // A single lookup asks for configurations, permissions, shared libraries,
                // signatures and services.
                final PackageInfo packageInfo = packageManager.getPackageInfo (applicationInfo.packageName,
                    PackageManager.GET_CONFIGURATIONS | PackageManager.GET_PERMISSIONS | PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_SIGNATURES | PackageManager.GET_SERVICES);

                // The version text carries bold and underline markup, so it needs a view that
                // renders HTML. When versionName is null, the numeric versionCode is shown
                // instead.
                entry.versionName = "<"+"b"+"><"+"u"+">" + applicationManager.versionLabel + "<"+"/"+"u"+"><"+"/"+"b"+">: " +(packageInfo.versionName == null ? (packageInfo.versionCode) : packageInfo.versionName);
                entry.versionCode = packageInfo.versionCode;

                // Copy protection and SD-card placement are judged only from the source directory
                // path; a null sourceDir leaves both false.
                if (applicationInfo.sourceDir != null && applicationInfo.sourceDir.contains ("/data/app-private")) {
                    entry.copyProtected = true;
                }
                if (applicationInfo.sourceDir != null && applicationInfo.sourceDir.contains ("/mnt/asec")) {
                    entry.onSdCard = true;
                } else {
                    entry.onSdCard = false;
                }

                entry.sharedUserId = packageInfo.sharedUserId;

                // Required feature names are read only on SDK 5 and up; below that
                // requiredFeatures stays unset.
                if (ApplicationManager.sdkVersion >= 5) {
                    entry.requiredFeatures = DeviceQuery.getRequiredFeatureNames (packageInfo);
                }


                final ServiceInfo[] si = packageInfo.services;

                // An app with no services leaves entry.services unset rather than an empty array.
                if (si != null) {

                   entry.services = new String [si.length];

                    for (int cnt = 0; cnt < si.length; cnt++) {
                        entry.services [cnt] = si [cnt].name;
                    }
                }

                // Tests the FLAG_SYSTEM bit; the result drives filter modes 1 and 2 below.
                entry.isSystemApp =  ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);

                // the installer package name needs API 5
                if (ApplicationManager.sdkVersion > 4) {
                    if (entry.isSystemApp) {
                        entry.installer = "System";
                    } else {
                        entry.installer = DeviceQuery.getInstallerPackageName (packageManager, applicationInfo.packageName);
                        // A null installer is shown as "Side load". If the installer's own package
                        // can't be found, its package name is shown.
                        if (entry.installer == null) {
                            entry.installer = "Side load";
                        } else {
                            try {
                                // Replaces the installer's package name with its label. If that
                                // package is not found, the catch keeps the package name.
                                final String installer = packageManager.getApplicationLabel (packageManager.getApplicationInfo (entry.installer, 0)).toString ();
                                if (installer != null) {
                                    entry.installer = installer;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }
                    }
                }
                entry.permissions = packageInfo.requestedPermissions;

                // Keeps one "@"-joined permission string per shared user id, merging each app's
                // permissions into it. A permission is added when no joined name equals it.
                if (entry.permissions != null && entry.sharedUserId != null) {

                    if (applicationManager.sharedUserPermissions.containsKey (entry.sharedUserId)) {

                        // For example, if the map holds "A@B" and this app asks for B and C, only
                        // C is missing, so the stored string becomes "A@B@C".
                        String sharedUserPerms = (String) applicationManager.sharedUserPermissions.get (entry.sharedUserId);

                        for (int i1 = 0; i1 < entry.permissions.length; i1++) {

                            if (! Arrays.asList (applicationManager.stringToArray (sharedUserPerms)).contains (entry.permissions [i1])) {

                                sharedUserPerms += ("@" + entry.permissions [i1]);
                            }
                        }
                        applicationManager.sharedUserPermissions.put (entry.sharedUserId, sharedUserPerms);
                    } else {
                        applicationManager.sharedUserPermissions.put (entry.sharedUserId, applicationManager.joinPermissions (entry.permissions));
                    }
                }

                final Signature [] signatures = packageInfo.signatures;

                // A null signatures array throws here, and the outer catch then leaves the entry
                // without certificates.
                final int signatureCount = signatures.length;
                // Each signature gets five text lines, in slots i1*5 through i1*5+4; for example,
                // the second signature (i1 = 1) fills slots 5 to 9.
                final String [] x509 = new String [signatureCount * 5];
                final CertificateFactory instance = CertificateFactory.getInstance ("X509");

                for (int i1 = 0; i1 < signatureCount; i1++) {

                    final byte [] encoded = signatures [i1].toByteArray ();
                    final ByteArrayInputStream bais = new ByteArrayInputStream (encoded);

                    // A signature that fails to parse leaves its five slots null and the loop goes
                    // on.
                    try {
                        final X509Certificate cert = (X509Certificate) instance.generateCertificate (bais);

                        x509 [i1 * 5] = " " + i1 +  " - " + "Certificate for " + cert.getSubjectDN ().getName ();
                        x509 [i1 * 5 + 1] = " " + i1 +  " - " + "Certificate issued by " + cert.getIssuerDN ().toString ();
                        x509 [i1 * 5 + 2] = " " + i1 +  " - " + "Valid from " + cert.getNotBefore ().toString () + " to " + cert.getNotAfter ();
                        x509 [i1 * 5 + 3] = " " + i1 +  " - " + "Serial number " +cert.getSerialNumber ().toString ();
                        x509 [i1 * 5 + 4] = " " + i1 +  " - " + "Generated with " + cert.getSigAlgName ();

                    } catch (CertificateException ce) {
                        ce.printStackTrace ();
                    }
                }
                entry.certificates = x509;

            } catch (Exception ee) {
                ee.printStackTrace ();
            }

            // Mode 0 keeps all apps, 1 only system apps, 2 only non-system apps, 3 only apps on
            // the SD card; any other value keeps none.
            switch (applicationManager.filterMode) {
                case 0:
                    entries.add (entry);
                    break;
                case 1:
                    if (entry.isSystemApp) {
                        entries.add (entry);
                    }
                    break;
                case 2:
                    if (! entry.isSystemApp) {
                        entries.add (entry);
                    }
                    break;
                case 3:
                    if (entry.onSdCard) {
                        entries.add (entry);
                    }
                    break;
            }
        }
        // Message what 2, with the list as obj, delivers the result to the handler's thread, even
        // when the list is empty.
        applicationManager.listHandler.sendMessage (applicationManager.listHandler.obtainMessage (2, entries));
    }
}
