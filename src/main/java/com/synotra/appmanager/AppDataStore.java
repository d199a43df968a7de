/*
 * Keeps the app entries in a list and in a map keyed by package name, so a new scan updates the
 * entries already held instead of replacing them. update merges a scan into the list, sort orders
 * the list in place, and getItems hands out a copy. All three methods synchronize on the store, so
 * a merge on one thread and a read on another do not interleave.
 */
package com.synotra.appmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class AppDataStore {

    /**
     * Holds only the entries from the latest merged scan, in the current sort order.
     */
    ArrayList items = new ArrayList ();
    /**
     * Entries are added here and never removed, so the object for a package is reused if that
     * package shows up again later.
     */
    HashMap itemsByPackage = new HashMap ();

    /**
     * Returns a new list, so callers can iterate it while the store is sorted or updated; the
     * AppEntry objects inside are still shared.
     */
    synchronized ArrayList getItems () {
        final ArrayList ret = new ArrayList ();
        ret.addAll (items);
        return ret;
    }

    /**
     * sortby 0, 1 and 2 pick name, size and last-modified order; any other value leaves the order
     * unchanged. Size gets the negated mode, so one sortMode orders sizes the opposite way from
     * names.
     */
    synchronized void sort (int sortby, int sortMode) {

        switch (sortby) {
            case 0:
                Collections.sort (items, new NameComparator (sortMode));
                break;
            case 1:
                Collections.sort (items, new SizeComparator (-sortMode));
                break;
            case 2:
                Collections.sort (items, new LastModifiedComparator (this, sortMode));
                break;
        }
    }

    synchronized void update (ArrayList updatedItems) {

        // A null scan leaves the store untouched.
        if (updatedItems != null) {
            // Drops entries that are not in the new scan, as decided by AppEntry's equals.
            items.retainAll (updatedItems);

            final int size = updatedItems.size ();

            for (int i = 0; i < size; i++) {

                AppEntry entry = (AppEntry) updatedItems.get (i);
                AppEntry saved = (AppEntry) itemsByPackage.get (entry.info.packageName);

                // A package seen before keeps its old AppEntry object and only gets the fresh
                // fields copied in, so references to that object stay current.
                if (saved == null) {
                    itemsByPackage.put (entry.info.packageName, entry);
                } else {
                    saved.info = entry.info;
                    saved.versionName = entry.versionName;
                    saved.copyProtected = entry.copyProtected;
                    saved.isDisabled = entry.isDisabled;
                    saved.versionCode = entry.versionCode;
                    saved.onSdCard = entry.onSdCard;
                    saved.permissions = entry.permissions;
                    entry = saved;
                }

                // retainAll may already have kept the reused object, so it is added only if it is
                // missing.
                if (! items.contains (entry)) {
                    items.add (entry);
                }
            }
        }
    }

}
