/*
 * Dialog button handler that records the answer in the given preferences and then opens the market
 * details page for the package named by R.string.pro_package.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class AsiProDownloadListener implements DialogInterface.OnClickListener {
    final SystemInfoActivity activity;
	private final SharedPreferences prefs;

    AsiProDownloadListener(SystemInfoActivity a, final SharedPreferences prefs) {
        activity = a;
		this.prefs = prefs;
    }

    public void onClick(DialogInterface dialog, int which) {
		// Opens the Pro edition's market page and, as "don't ask again" does, stores 1 under
		// ask2rate.nb.run so the suggestion is not shown again.
		prefs.edit().putInt("ask2rate.nb.run", 1).commit();
		// The preference is committed before the launch, so it stays set even when no app handles
		// the market intent and the thrown exception is only printed.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getString(R.string.pro_package))));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
