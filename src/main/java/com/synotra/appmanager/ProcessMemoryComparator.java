/*
 * Orders ProcessEntry objects by rssPages for sorting the process list; direction multiplies every
 * result, so -1 reverses the order.
 */
package com.synotra.appmanager;

import java.util.Comparator;

class ProcessMemoryComparator implements Comparator {
    final ProcessList owner;
    private final int direction;
    
    ProcessMemoryComparator(ProcessList owner, int d) {
        this.owner = owner;
        direction = d;
    }
    
    /**
     * With 100 and 250 pages and direction -1 the result is -1 * -1 = 1, so the larger entry comes
     * first.
     */
    final public int compareMemory(ProcessEntry lhs, ProcessEntry rhs) {
        // Orders by resident pages, smaller first when direction is 1; equal sizes give 0.
        return (lhs.rssPages == rhs.rssPages ? 0 : (lhs.rssPages < rhs.rssPages ? -1 : 1)) * direction;
    }
    
    public int compare(Object object, Object object1) {
        return compareMemory((ProcessEntry)object, (ProcessEntry)object1);
    }
}
