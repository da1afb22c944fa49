package com.quavaza.babelFlashcards.data.filter;

import com.quavaza.babelFlashcards.data.LexemeInfo;

/**
 * Filters out lexeme information by part of speech
 * 
 */
public class PartOfSpeechFilter implements LexemeInfoFilter
{
	/**
	 * Bitmask with the target parts of speech. The parts of speech of the
	 * lexeme information objects will be checked with a logical AND operation
	 * to determine if they are considered to be output.
	 */
	protected int partOfSpeechForFilter;

	/** Default constructor */
	public PartOfSpeechFilter()
	{
		// The default mask has every bit of 0x7fff set, so it accepts any lexeme whose part of
		// speech has at least one of those bits.
		this.partOfSpeechForFilter = 0x7fff;
	}

	/**
	 * Creates a new instance to filter by the specified parts of speech.
	 * 
	 * @param partOfSpeechForFilter
	 *            Bitmask with the parts of speech to be filtered. The filter
	 *            will accept lexeme information objects whose part of speech is
	 *            contained in the bitmask. For example, filter bitmask
	 *            (LexemeInfo.CONJUNCTION | LexemeInfo.DEMONSTRATIVE) will
	 *            accept conjunctions and demonstratives, rejecting other part
	 *            of speeches such as verbs, articles, etc.
	 */
	public PartOfSpeechFilter(int partOfSpeechForFilter)
	{
		// A mask of 0 rejects every lexeme.
		this.partOfSpeechForFilter = partOfSpeechForFilter;
	}

	/**
	 * @return the bitmask with the parts of speech to accept
	 */
	public int getPartOfSpeechForFilter()
	{
		return this.partOfSpeechForFilter;
	}

	/**
	 * Sets the bitmask with the parts of speech to accept
	 * 
	 * @param partOfSpeechForFilter
	 *            the bitmask with the parts of speech to accept
	 */
	public void setPartOfSpeechForFilter(int partOfSpeechForFilter)
	{
		this.partOfSpeechForFilter = partOfSpeechForFilter;
	}

	@Override
	public boolean satisfiesFilter(LexemeInfo lexemeInfo)
	{
		boolean returnValue = false;

		// One shared bit is enough: a mask of 0b0110 accepts part of speech 0b0010 and rejects
		// 0b1000. A null lexeme never passes.
		if ((lexemeInfo != null)
				&& ((lexemeInfo.getPartOfSpeech() & this.partOfSpeechForFilter) != 0))
		{
			returnValue = true;
		}

		return returnValue;
	}

}
