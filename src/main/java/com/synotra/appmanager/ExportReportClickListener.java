/*
 * Click listener that forwards every click to SystInfos.exportReport on the activity given at
 * construction.
 */
package com.synotra.appmanager;

import android.view.View;
import android.view.View.OnClickListener;

class ExportReportClickListener implements OnClickListener {
    final SystInfos systInfos;

    ExportReportClickListener(SystInfos activity) {
        systInfos = activity;
    }

    public void onClick(View b) {
        systInfos.exportReport();
    }
}
