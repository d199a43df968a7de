package com.synotra.appmanager;

import java.util.Comparator;

class ProcessValueComparator implements Comparator {
    final ProcessList owner;
    private final int direction;
    
    ProcessValueComparator(ProcessList owner, int d) {
        this.owner = owner;
        direction = d;
    }
    
    final public int compareValues(ProcessEntry lhs, ProcessEntry rhs) {
        // Orders by createdTime, smaller first when direction is 1; equal times give 0.
        int rv = (lhs.createdTime == rhs.createdTime ? 0 : (lhs.createdTime < rhs.createdTime ? -1 : 1)) * direction;
        
        return rv;
    }
    
    public int compare(Object object, Object object1) {
        return compareValues((ProcessEntry)object, (ProcessEntry)object1);
    }
}
