package com.quavaza.babelFlashcards.data.filter;

import com.quavaza.babelFlashcards.data.LexemeInfo;

/**
 * Filters out lexeme information by its occurrence frequency in the text where
 * it is contained
 * 
 */
public class FrequencyFilter implements LexemeInfoFilter
{
	/** Lowest acceptable occurrence frequency */
	protected int minFrequency;

	/** Highest acceptable occurrence frequency */
	protected int maxFrequency;

	/** Default constructor */
	public FrequencyFilter()
	{
		// Defaults accept every frequency from 0 up to Integer.MAX_VALUE, so only a negative
		// frequency is rejected.
		this.minFrequency = 0;
		this.maxFrequency = Integer.MAX_VALUE;
	}

	/**
	 * Creates a new instance with the given frequency interval.
	 * 
	 * @param minFrequency
	 *            Lowest acceptable occurrence frequency
	 * @param maxFrequency
	 *            Highest acceptable occurrence frequency
	 */
	public FrequencyFilter(int minFrequency, int maxFrequency)
	{
		// The interval is taken as given; with minFrequency greater than maxFrequency every lexeme
		// is rejected.
		this.minFrequency = minFrequency;
		this.maxFrequency = maxFrequency;
	}

	/**
	 * @return the highest acceptable occurrence frequency
	 */
	public int getMaxFrequency()
	{
		return this.maxFrequency;
	}

	/**
	 * Sets the highest acceptable occurrence frequency
	 * 
	 * @param maxFrequency
	 *            the highest acceptable occurrence frequency
	 */
	public void setMaxFrequency(int maxFrequency)
	{
		this.maxFrequency = maxFrequency;
	}

	/**
	 * @return the lowest acceptable occurrence frequency
	 */
	public int getMinFrequency()
	{
		return this.minFrequency;
	}

	/**
	 * Sets the lowest acceptable occurrence frequency
	 * 
	 * @param minFrequency
	 *            the lowest acceptable occurrence frequency
	 */
	public void setMinFrequency(int minFrequency)
	{
		this.minFrequency = minFrequency;
	}

	@Override
	public boolean satisfiesFilter(LexemeInfo lexemeInfo)
	{
		boolean returnValue = false;

		// Both ends are inclusive, e.g. the interval 2 to 5 accepts frequencies 2 and 5. A null
		// lexeme is always rejected.
		if ((lexemeInfo != null)
				&& (lexemeInfo.getFrequency() >= this.minFrequency)
				&& (lexemeInfo.getFrequency() <= this.maxFrequency))
		{
			returnValue = true;
		}

		return returnValue;
	}

}
