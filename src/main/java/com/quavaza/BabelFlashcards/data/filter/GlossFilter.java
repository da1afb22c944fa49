package com.quavaza.babelFlashcards.data.filter;

import com.quavaza.babelFlashcards.data.LexemeInfo;

/**
 * Filters out lexeme information by part of its <code>gloss</code> field.
 * 
 */
public class GlossFilter implements LexemeInfoFilter
{
	/** String with which to search in <code>gloss</code> field */
	protected String glossSearchString;

	/** Default constructor */
	public GlossFilter()
	{
	}

	/**
	 * Creates a new instance with the given gloss search string
	 * 
	 * @param glossSearchString
	 *            String with which to search in <code>gloss</code> field
	 */
	public GlossFilter(String glossSearchString)
	{
		// The default constructor leaves the search string null; it has to be set before
		// satisfiesFilter is called, as indexOf throws on null.
		this.glossSearchString = glossSearchString;
	}

	/**
	 * @return the String with which to search in <code>gloss</code> field
	 */
	public String getGlossSearchString()
	{
		return this.glossSearchString;
	}

	/**
	 * Sets the String with which to search in <code>gloss</code> field
	 * 
	 * @param glossSearchString
	 *            String with which to search in <code>gloss</code> field
	 */
	public void setGlossSearchString(String glossSearchString)
	{
		this.glossSearchString = glossSearchString;
	}

	@Override
	public boolean satisfiesFilter(LexemeInfo lexemeInfo)
	{
		boolean returnValue = false;
		if (lexemeInfo != null)
		{
			String gloss = lexemeInfo.getGloss();
			// Only the gloss is lowercased, so the search string has to be lowercase to match;
			// "Dog" never matches any gloss.
			if ((gloss != null)
					&& (gloss.toLowerCase().indexOf(this.glossSearchString) >= 0))
			{
				returnValue = true;
			}
		}
		return returnValue;
	}

}
