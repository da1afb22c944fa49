/*
 * Orders Strings by the shared consonant key, built with final forms folded and
 * makeSinAndShinAlphabetical set so ש dots are swapped. The key alone decides the order, with no
 * tie-break.
 */
package com.quavaza.util.language.hebrew;

import java.util.Comparator;

public class HebrewConsonantsOnlyDisplayComparator implements Comparator<String>
{
	@Override
	public int compare(String string1, String string2)
	{
		/* Sin and Shin are made alphabetical for display ordering */
		String consonantsOnlyString1 = HebrewConsonantsOnlyComparator.calculateLexemeWithConsonantsOnly(string1, false, false, true);
		String consonantsOnlyString2 = HebrewConsonantsOnlyComparator.calculateLexemeWithConsonantsOnly(string2, false, false, true);
		int returnValue = consonantsOnlyString1.compareTo(consonantsOnlyString2);
		return returnValue;
	}

	/**
	 * Holds no state, so every instance equals every other.
	 */
	@Override
	public boolean equals(Object object)
	{
		boolean returnValue = false;
		if(object instanceof HebrewConsonantsOnlyDisplayComparator)
			returnValue = true;
		return returnValue;
	}
}
