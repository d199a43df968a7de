/*
 * Orders app entries by the modification time of their source file, for AppDataStore.sort. The
 * sort mode scales a -1, 0 or 1 result, so mode 1 puts the newest first and -1 the oldest first.
 */
package com.synotra.appmanager;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {

    final AppDataStore appDataStore;
    private final int sortMode;

    LastModifiedComparator (AppDataStore a_appDataStore, int a_sortmode) {
        appDataStore = a_appDataStore;
        sortMode = a_sortmode;
    }

    /**
     * A null sourceDir, or a file whose lastModified returns 0, counts as time 0 and sorts as the
     * oldest.
     */
    public int compareModified (AppEntry a_dataEntry1, AppEntry a_dataEntry2) {
        long modifiedTime1 = 0;
        long modifiedTime2 = 0;

        if (a_dataEntry1.info.sourceDir != null) {
            modifiedTime1 = ((new File (a_dataEntry1.info.sourceDir)).lastModified ());
        }
        if (a_dataEntry2.info.sourceDir != null) {
            modifiedTime2 = ((new File (a_dataEntry2.info.sourceDir)).lastModified ());
        }

        // Comparing the values instead of subtracting them avoids overflow when a long difference
        // is cast to int.
        final int ret = modifiedTime1 == modifiedTime2? 0 : (modifiedTime1 < modifiedTime2? -1 : 1);

        return ( - sortMode) * ret;
    }

    public int compare (Object a_object1, Object a_object2) {
        return  compareModified ((AppEntry) a_object1, (AppEntry) a_object2);
    }
}
