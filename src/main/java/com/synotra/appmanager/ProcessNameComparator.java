/*
 * Orders ProcessEntry objects by display label using the default locale's Collator. A negative
 * direction reverses the order.
 */
package com.synotra.appmanager;

import java.text.Collator;
import java.util.Comparator;

class ProcessNameComparator implements Comparator {
    Collator collator;
    final ProcessList owner;
    private final int direction;

    ProcessNameComparator(ProcessList owner, int d) {
        this.owner = owner;
        direction = d;
        collator = Collator.getInstance();
    }

    final public int compareNames(ProcessEntry lhs, ProcessEntry rhs) {
        // A null custom label falls back to the process name, so labelled and unlabelled entries
        // sort together.
        String leftLabel = lhs.customLabel == null ? lhs.processInfo.processName : lhs.customLabel;
        String rightLabel = rhs.customLabel == null ? rhs.processInfo.processName : rhs.customLabel;
        return collator.compare(leftLabel, rightLabel) * direction;
    }

    public int compare(Object object, Object object1) {
        return compareNames((ProcessEntry)object, (ProcessEntry)object1);
    }
}
