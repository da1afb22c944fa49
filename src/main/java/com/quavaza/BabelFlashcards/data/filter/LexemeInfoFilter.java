package com.quavaza.babelFlashcards.data.filter;

import com.quavaza.babelFlashcards.data.LexemeInfo;

/**
 * Custom filter for instances of {@link LexemeInfo} for which only a determined
 * subset of instances fulfill a given condition.
 * 
 */
public interface LexemeInfoFilter
{
	/**
	 * Check if the {@link LexemeInfo} instance satisfies the condition
	 * represented by this filter.
	 * 
	 * @param lexemeInfo
	 *            the object used as parameter for the filter.
	 * @return true if the object satisfies the imposed condition false only
	 *         otherwise. A null object is set to not fulfill the condition.
	 */
	boolean satisfiesFilter(LexemeInfo lexemeInfo);
}
