/*
 * Click listener that forwards every click to SystInfos.reload, ignoring which view was clicked.
 */
package com.synotra.appmanager;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener {
    final SystInfos systInfos;
    
    ReloadClickListener(SystInfos activity) {
        systInfos = activity;
    }
    
    public void onClick(View b) {
        systInfos.reload();
    }
}
