/*
 * Orders ProcessEntry objects by the CPU time used since the previous sample, cpuTime minus
 * prevCpuTime, scaled by direction.
 */
package com.synotra.appmanager;

import java.util.Comparator;

class ProcessTimeComparator implements Comparator {
    final ProcessList owner;
    private final int direction;
    
    ProcessTimeComparator(ProcessList owner, int d) {
        this.owner = owner;
        direction = d;
    }
    
    final public int compareTimes(ProcessEntry left, ProcessEntry right) {
        // A prevCpuTime of 0 means there is no earlier sample, so the delta counts as 0. For
        // example, cpuTime 500 with a prev of 300 gives 200.
        long lhsProcessUsedTime = (left.prevCpuTime == 0L) 
                ? 0L 
                : left.cpuTime - left.prevCpuTime;
        long rhsProcessUsedTime = (right.prevCpuTime == 0L) 
                ? 0L 
                : right.cpuTime - right.prevCpuTime;

        // Equal deltas return 0 whatever the direction; otherwise -1 or 1 is multiplied by
        // direction.
        return (lhsProcessUsedTime == rhsProcessUsedTime) 
                ? 0 
                : ((lhsProcessUsedTime < rhsProcessUsedTime) 
                        ? -1 
                        : 1) * direction;
    }

    public int compare(Object object, Object object1) {
        return compareTimes((ProcessEntry) object, (ProcessEntry) object1);
    }
}
