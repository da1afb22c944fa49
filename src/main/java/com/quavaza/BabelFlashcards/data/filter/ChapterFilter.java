package com.quavaza.babelFlashcards.data.filter;

import com.quavaza.babelFlashcards.data.LexemeInfo;

/**
 * Filters out lexeme information by chapter number
 * 
 */
public class ChapterFilter implements LexemeInfoFilter
{
	/** Lowest acceptable chapter number */
	protected int minChapter;

	/** Highest acceptable chapter number */
	protected int maxChapter;

	/** Default constructor */
	public ChapterFilter()
	{
		// Defaults accept any chapter from 0 up, so negative chapter numbers are rejected even by
		// an unconfigured filter.
		this.minChapter = 0;
		this.maxChapter = Integer.MAX_VALUE;
	}

	/**
	 * Creates a new instance for the given chapter interval.
	 * 
	 * @param minChapter
	 *            Lowest possible chapter
	 * @param maxChapter
	 *            Highest possible chapter
	 */
	public ChapterFilter(int minChapter, int maxChapter)
	{
		// Bounds are not checked; if minChapter exceeds maxChapter, no lexeme passes.
		this.minChapter = minChapter;
		this.maxChapter = maxChapter;
	}

	/**
	 * @return the maximum accepted chapter number
	 */
	public int getMaxChapter()
	{
		return this.maxChapter;
	}

	/**
	 * Sets the maximum accepted chapter number
	 * 
	 * @param maxChapter
	 *            number of the maximum accepted chapter
	 */
	public void setMaxChapter(int maxChapter)
	{
		this.maxChapter = maxChapter;
	}

	/**
	 * @return the minimum accepted chapter number
	 */
	public int getMinChapter()
	{
		return this.minChapter;
	}

	/**
	 * Sets the minimum accepted chapter number
	 * 
	 * @param minChapter
	 *            number of the minimum accepted chapter
	 */
	public void setMinChapter(int minChapter)
	{
		this.minChapter = minChapter;
	}

	@Override
	public boolean satisfiesFilter(LexemeInfo lexemeInfo)
	{
		boolean returnValue = false;

		// Both bounds are inclusive, and a null lexeme never passes.
		if ((lexemeInfo != null)
				&& (lexemeInfo.getChapter() >= this.minChapter)
				&& (lexemeInfo.getChapter() <= this.maxChapter))
		{
			returnValue = true;
		}

		return returnValue;
	}

}
