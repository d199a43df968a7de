package com.synotra.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

class SystemInfoDialogListener implements DialogInterface.OnClickListener {
    final SystemInfoActivity activity;

    SystemInfoDialogListener(SystemInfoActivity a) {
        activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Index 0 and 3 open the what's new and FAQ dialogs. Index 1 opens a mail draft whose subject holds the
        // app name, version, device model and OS release. Index 2 opens a web page, and index 4
        // opens a market search.
        switch (which) {
            case 0:
                activity.showDialog(SystemInfoActivity.IDD_WHATSNEW);
                break;

            case 1:
                Intent i = new Intent(Intent.ACTION_VIEW,
                                      Uri.parse("mailto:contact@mail.example"));

                i.putExtra(Intent.EXTRA_SUBJECT, "About " + activity.getString(R.string.app_name) + " " + SystemInfoActivity.getVersionName(activity.getPackageManager(), activity.getPackageName()) + " on " + Build.MODEL + " " + Build.VERSION.RELEASE);
                activity.startActivity(i);
                break;

            case 2:
                i = new Intent(Intent.ACTION_VIEW,
                                      Uri.parse("http://blog.example/"));
                activity.startActivity(i);
                break;

            case 3:
                activity.showDialog(SystemInfoActivity.IDD_FAQ);
                break;

			case 4:
				i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=jane%20doe&c=apps"));
				activity.startActivity(i);
            break;

        }
    }
}
