package com.quavaza.util;

/**
 * This class can be used to test a string against a simple wildcard pattern
 * (e.g. "dir1/*" or "dir1/dir2/*.lec").  The matching is case insensitive.
 *
 */
public class PatternMatcher
	{
	/**
	 * Nothing to release.
	 */
	public void finalize_not_used()
		{
		}

	/**
	 * This function is implemented using wstrnicmp and supports only the '*' and '?' wildcards.
	 * Case is ignored.
	 */
	public boolean matches( otString theString, otString pattern )
		{
		// Matching starts at the first character of both strings.
		boolean returnValue = matches( theString, pattern, 0, 0 );
		return returnValue;
		}

	/**
	 * This method does the work to test if the given string matches the
	 * given pattern, starting at the given indices.  It calls itself recursively
	 * for the parts of the pattern following a wildcard.
	 */
	public boolean matches( otString theString, otString pattern, int theStringIndex, int patternIndex )
		{
		boolean returnValue = false;
		final char wildcard = '*';
		final char singleCharacterWildcard = '?';
		final char [] allWildcards = { wildcard, singleCharacterWildcard, 0 };
		boolean done = false;
		// Check the indices in the following order: pattern, theString
		if ( ( patternIndex > pattern.Length() ) ||
			( theStringIndex > theString.Length() ) )
			{
			returnValue = false;
			done = true;
			}
		else if ( pattern.Length() == patternIndex )
			{
			// Is theStringIndex also at the end?
			if ( theString.Length() - theStringIndex <= 0 )
				{
				returnValue = true;
				}
			else
				{
				returnValue = false;
				}
			done = true;
			}
		// Is this the last character of the pattern and is it a '*'?
		else if ( pattern.Length() - patternIndex == 1 )
			{
			// A trailing '*' matches any remainder, including an empty one.
			if ( pattern.CharAt( patternIndex ) == wildcard )
				{
				returnValue = true;
				done = true;
				}
			}
		// If theString is at the end while not pattern, then they don't match.
		else if ( theString.Length() == theStringIndex )
			{
			returnValue = false;
			done = true;
			}
		if ( !done )
			{
			// Get the next wildcard or single character wildcard (aka next wildcardAnyKind).
			int wildcardAnyKindIndex = pattern.IndexOfCharInList( patternIndex, allWildcards );
			// No more wildcardAnyKinds?
			if ( wildcardAnyKindIndex < 0 )
				{
				// With no wildcards left, the rest of both strings must have the same length and
				// compare equal with wstrnicmp().
				if ( ( theString.Length() - theStringIndex == pattern.Length() - patternIndex ) &&
					( theString.wstrnicmp(
						theString.GetWCHARPtr(), theStringIndex,
						pattern.GetWCHARPtr(), patternIndex,
						pattern.Length() - patternIndex ) == 0 ) )
					{
					returnValue = true;
					}
				else
					{
					returnValue = false;
					}
				}
			else
				{
				if ( wildcardAnyKindIndex == patternIndex )
					{
					if ( pattern.CharAt( patternIndex ) == wildcard )
						{
						// Is there any more after this wildcard?
						int nextWildcardAnyKindIndex = -1;
						if ( wildcardAnyKindIndex < pattern.Length() - 1 )
							{
							nextWildcardAnyKindIndex = pattern.IndexOfCharInList( wildcardAnyKindIndex + 1, allWildcards );
							}
						// Is this the last wildcard of the pattern?
						if ( nextWildcardAnyKindIndex < 0 )
							{
							// The calculated length of the last sequence of characters in pattern which must exist at
							// the end of theString.
							int finalSequenceLength = pattern.Length() - patternIndex - 1;
							if ( finalSequenceLength <= theString.Length() - theStringIndex )
								{
								int finalSequenceIndex = theString.IndexOfSubstring( theString.Length() - finalSequenceLength,
									pattern.GetWCHARPtr(), patternIndex + 1, finalSequenceLength );
								if ( finalSequenceIndex == theString.Length() - finalSequenceLength )
									{
									returnValue = true;
									}
								else
									{
									returnValue = false;
									}
								}
							else
								{
								returnValue = false;
								}
							}
						else
							{
							// Is the next wildcard after this wildcard also a '*'?
							if ( pattern.CharAt( nextWildcardAnyKindIndex ) == wildcard )
								{
								// Only the first occurrence of the sequence between the two
								// wildcards is tried.
								int sequenceLength = nextWildcardAnyKindIndex - patternIndex - 1;
								// Example: for "*ab*c" at patternIndex 0, the next '*' is at 3, so
								// sequenceLength = 3 - 0 - 1 = 2.
								int sequenceIndex = theString.IndexOfSubstring( theStringIndex, pattern.GetWCHARPtr(), patternIndex + 1,
									sequenceLength );
								if ( sequenceIndex < 0 )
									{
									returnValue = false;
									}
								else
									{
									returnValue = matches( theString, pattern, sequenceIndex + sequenceLength, nextWildcardAnyKindIndex );
									}
								}
							// Else the next wildcard after this wildcard is a '?'
							else
								{
								returnValue = false;
								// Unlike the '*' case, every occurrence of the literal run is
								// tried in order until one leads to a match. The loop stops when
								// IndexOfSubstring() returns a negative index.
								int lookForSequenceIndex = theStringIndex;
								int sequenceLength = nextWildcardAnyKindIndex - patternIndex - 1;
								while ( !returnValue && ( lookForSequenceIndex >= 0 ) )
									{
									int sequenceIndex = theString.IndexOfSubstring( lookForSequenceIndex, pattern.GetWCHARPtr(), patternIndex + 1,
										sequenceLength );
									if ( sequenceIndex >= 0 )
										{
										returnValue = matches( theString, pattern, sequenceIndex + sequenceLength, nextWildcardAnyKindIndex );
										lookForSequenceIndex = sequenceIndex + 1;
										}
									else
										{
										lookForSequenceIndex = sequenceIndex;
										}
									}
								}
							}
						}
					// Else it is the single character wildcard '?'
					else
						{
						// A '?' consumes exactly one character of theString.
						returnValue = matches( theString, pattern, theStringIndex + 1, patternIndex + 1 );
						}
					}
				// Else try matching characters until either a '?' or '*' in the list is discovered
				// or no match at all because of differences in the pattern and theString.
				else
					{
					int comparison = theString.wstrnicmp( theString.GetWCHARPtr(),
						theStringIndex, pattern.GetWCHARPtr(), patternIndex,
						wildcardAnyKindIndex - patternIndex );
					if ( comparison == 0 )
						{
						// The literal run before the next wildcard matched, so both indices
						// advance by its length.
						returnValue = matches( theString, pattern, theStringIndex + wildcardAnyKindIndex - patternIndex, wildcardAnyKindIndex );
						}
					else
						{
						returnValue = false;
						}
					}
				}
			}
		return returnValue;
		}
	}
