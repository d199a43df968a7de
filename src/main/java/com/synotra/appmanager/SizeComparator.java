/*
 * Orders entries by total code, data and cache size, multiplied by order; totals 15 and 20 give
 * -1, and comparing instead of subtracting keeps the long result from overflowing an int.
 */
package com.synotra.appmanager;

import java.util.Comparator;

final class SizeComparator implements Comparator
{
	int order;
	
	SizeComparator(final int order)
	{
		this.order = order;
	}
	
	public final int compare(final AppEntry e1, final AppEntry e2)
	{
		final long c1 = e1.codeSize + e1.dataSize + e1.cacheSize;
		final long c2 = e2.codeSize + e2.dataSize + e2.cacheSize;
		final int ret = c1 == c2 ? 0 : c1 < c2 ? -1 : 1;
		return ret * order;
	}
	
	@Override
	public int compare(final Object object1, final Object object2)
	{
		return compare((AppEntry) object1, (AppEntry) object2);
	}
}
