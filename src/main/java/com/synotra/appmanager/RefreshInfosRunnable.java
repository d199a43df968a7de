/*
 * Runnable that calls SystInfos.loadInfos on whatever thread or handler runs it.
 */
package com.synotra.appmanager;

class RefreshInfosRunnable implements Runnable {
    final SystInfos systInfos;
    
    RefreshInfosRunnable(SystInfos activity) {
        systInfos = activity;
    }
    
    @Override
    public void run() {
        systInfos.loadInfos();
    }
}
