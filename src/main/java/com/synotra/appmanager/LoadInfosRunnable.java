/*
 * Runnable that calls SystInfos.loadInfos on whatever thread or handler runs it.
 */
package com.synotra.appmanager;

class LoadInfosRunnable implements Runnable {
    final SystInfos systInfos;
    
    LoadInfosRunnable(SystInfos activity) {
        systInfos = activity;
    }
    
    @Override
    public void run() {
        systInfos.loadInfos();
    }
}
