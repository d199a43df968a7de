/*
 * Click listener that forwards every click to SystInfos.openGtalkDiagnostics, whatever view was
 * clicked.
 */
package com.synotra.appmanager;

import android.view.View;
import android.view.View.OnClickListener;

class GtalkDiagnosticsClickListener implements OnClickListener {
    final SystInfos systInfos;

    GtalkDiagnosticsClickListener(SystInfos activity) {
        systInfos = activity;
    }

    public void onClick(View b) {
        systInfos.openGtalkDiagnostics();
    }
}
