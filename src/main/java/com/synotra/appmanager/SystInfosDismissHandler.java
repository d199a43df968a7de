/*
 * Handler that closes the SystInfos progress dialog on message 2. It clears the field so that
 * later messages do nothing, and it ignores other message codes.
 */
package com.synotra.appmanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SystInfosDismissHandler extends Handler {
    final SystInfos systInfos;

    SystInfosDismissHandler(SystInfos activity) {
        systInfos = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (systInfos.progressDialog != null) {
                    try {
                        // dismiss can throw when the dialog's window is already gone. The
                        // exception is only logged, and the field is cleared either way.
                        systInfos.progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.d("AndroidSystemInfo", "MSG_DISMISS_PROGRESS");
                    }
                    systInfos.progressDialog = null;
                }
                break;
        }
    }
}
