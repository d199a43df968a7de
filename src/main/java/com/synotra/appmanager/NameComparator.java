/*
 * Orders entries by label, or by package name when the label is null, with the default locale's
 * Collator; the result is multiplied by order, so a negative order reverses it.
 */
package com.synotra.appmanager;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator
{
	Collator collator = Collator.getInstance();
	int order;
	
	NameComparator(final int order)
	{
		this.order = order;
	}
	
	public final int compare(final AppEntry e1, final AppEntry e2)
	{
		final String c1 = (e1.label == null) ? e1.info.packageName : e1.label.toString();
		final String c2 = (e2.label == null) ? e2.info.packageName : e2.label.toString();
		return collator.compare(c1, c2) * order;
	}
	
	@Override
	public int compare(final Object object1, final Object object2)
	{
		return compare((AppEntry) object1, (AppEntry) object2);
	}
}
