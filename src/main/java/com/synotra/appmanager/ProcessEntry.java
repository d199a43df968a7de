/*
 * One running process, with its icon, memory text, CPU counters and an optional display label. Two
 * entries are equal when their pids match, so list operations such as contains find a process by
 * pid.
 */
package com.synotra.appmanager;

import android.app.ActivityManager;
import android.graphics.drawable.Drawable;

final class ProcessEntry {

    Drawable icon;
    String memoryText;
    ActivityManager.RunningAppProcessInfo processInfo;
    long cpuTime, prevCpuTime, rssPages;
    String customLabel;

    @Override
        public boolean equals (Object a_o) {
            return a_o instanceof ProcessEntry && processInfo.pid == ((ProcessEntry) a_o).processInfo.pid;
        }
}
