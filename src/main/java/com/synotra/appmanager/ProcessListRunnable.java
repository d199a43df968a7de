/*
 * Fetches the running app processes from ActivityManager, hands them to
 * TaskManager.updateProcessList, then sends message 1 to the update handler so the list is redrawn
 * from the updated model.
 */
package com.synotra.appmanager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

class ProcessListRunnable implements Runnable {
    final TaskManager taskManager;
    
    ProcessListRunnable(TaskManager manager) {
        taskManager = manager;
    }
    
    @Override
    public void run() {
        ActivityManager activityManager = (ActivityManager) taskManager.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
        
        taskManager.updateProcessList(appList);
        taskManager.updateHandler.sendEmptyMessage(1);
    }
}
