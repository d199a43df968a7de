package com.synotra.appmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class ProcessList {
    HashMap indexByKey = new HashMap();

    ArrayList items = new ArrayList();

    /**
     * Keys 1, 2 and 3 order by label, resident memory and CPU delta; other keys leave the order
     * unchanged. direction multiplies each result, so -1 reverses it.
     */
    synchronized void sortBy(int sortBy, int direction) {
        switch (sortBy) {
            case 1:
                Collections.sort(items, new ProcessNameComparator(this, direction));
                break;

            case 2:
                Collections.sort(items, new ProcessMemoryComparator(this, direction));
                break;

            case 3:
                Collections.sort(items, new ProcessTimeComparator(this, direction));
                break;
        }
    }
}
