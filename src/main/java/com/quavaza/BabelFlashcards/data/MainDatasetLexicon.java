package com.quavaza.babelFlashcards.data;

import com.quavaza.data.RotatedWordInfo;
import com.quavaza.data.compression.ArrayIndexer;
import com.quavaza.data.compression.FixedBitWidthCompressor;
import com.quavaza.util.PatternMatcher;
import com.quavaza.util.UnsignedByteArrayComparator;
import com.quavaza.util.Utilities;
import com.quavaza.util.otString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Word lexicon searchable by substring. Each word w of n characters yields n+1 expanded entries:
 * the last n-k characters, endOfWordMarker, then the first k characters. For example, "cat" gives
 * "cat$", "at$c", "t$ca" and "$cat". The entries are kept in sorted order, so a prefix search over
 * the entries finds every word that contains a sequence.
 */
public class MainDatasetLexicon
{
	private Utilities utilities = new Utilities();

	private UnsignedByteArrayComparator unsignedByteArrayComparator = new UnsignedByteArrayComparator();

	private char endOfWordMarker; // character inserted into word sequence to separate start of word from end of word when rotated

	/////////////////////// Lexicon data
	private int numEntriesInLexicon;
	/**
	 * Words are stored back to back in UTF-8 with no separators. Byte offset o lives at [o /
	 * dictionaryWordsSecondDimensionLength][o % dictionaryWordsSecondDimensionLength].
	 */
	private byte[][] dictionaryWords;
	private int dictionaryWordsFirstDimensionLength;
	private int dictionaryWordsSecondDimensionLength;
	/**
	 * Holds numEntriesInLexicon + 1 offsets, so word i occupies the offsets [index(i), index(i +
	 * 1)).
	 */
	private ArrayIndexer dictionaryWordsIndexer;
	private int numEntriesInExpandedLexicon;
	private FixedBitWidthCompressor dictionaryWordIDs; // for each expanded lexicon entry, the ID of the lexicon word it comes from
	private FixedBitWidthCompressor numRotations; // for each expanded lexicon entry, the number of characters the word is rotated by

	////////////////// Reusable search data

	// pattern matching
	private PatternMatcher patternMatcher;

	/**
	 * A buffer reused by the binary search so that each probe avoids an allocation.
	 */
	private byte[] tempBytes;
	private int tempBytesLength;

	public MainDatasetLexicon()
	{
		endOfWordMarker = '$';
		tempBytes = new byte[256];
		tempBytesLength = 256;
			
		numEntriesInLexicon = 0;
		numEntriesInExpandedLexicon = 0;
		dictionaryWords = null;
		// The subarray size is not part of the stream. Words are cut into subarrays of this size
		// at load time, and getDictionaryWord copies from at most two subarrays.
		dictionaryWordsSecondDimensionLength = 8192;
    	dictionaryWordsFirstDimensionLength = 0;
		 
		dictionaryWordIDs = null;
		dictionaryWordsIndexer = null;
		numRotations = null;
		
		patternMatcher = new PatternMatcher();
	}

	public void finalize_not_used()
	{
		if (dictionaryWords != null)
		{
			for (int i = 0; i < dictionaryWordsFirstDimensionLength; i++)
			{
				if (dictionaryWords[i] != null)
				{
					dictionaryWords[i] = null;
				}
			}
			
			if (dictionaryWords != null)
			{
				dictionaryWords = null;
			}
		}
		
		if (dictionaryWordsIndexer != null) { dictionaryWordsIndexer = null; }
		if (dictionaryWordIDs != null) { dictionaryWordIDs = null; }
		if (numRotations != null) { numRotations = null; }
		if (tempBytes != null) { tempBytes = null; }
		if (utilities != null) { utilities = null; }
		if (unsignedByteArrayComparator != null) { unsignedByteArrayComparator = null; }
		if (patternMatcher != null) { patternMatcher = null; }
	}

	public char getEndOfWordMarker() { return endOfWordMarker; }
	public int getNumEntriesInLexicon() { return numEntriesInLexicon; }
	/**
	 * Takes an expanded index and returns the lexicon word ID it comes from.
	 */
	public int getDictionaryWordID(int expandedIndex) { return dictionaryWordIDs.readValue(expandedIndex); }
	/**
	 * index is a lexicon word ID. The result is the unrotated word.
	 */
	public otString getDictionaryWord(int index)
	{
		int startIndex = dictionaryWordsIndexer.getIndexValue(index);
		int endIndexExclusive = dictionaryWordsIndexer.getIndexValue(index + 1);
		// Using end - 1 keeps a word that ends exactly on a boundary in one subarray. For example,
		// start 8190 and end 8192 both fall in subarray 0.
		int firstDimensionStartIndex = startIndex / dictionaryWordsSecondDimensionLength, firstDimensionEndIndexInclusive = (endIndexExclusive - 1) / dictionaryWordsSecondDimensionLength;
		otString returnValue;
		
		if (firstDimensionStartIndex == firstDimensionEndIndexInclusive)
		{
			int numWCharsNeeded = utilities.utf8ToUnicodeNumWideCharsNeeded(
				dictionaryWords[firstDimensionStartIndex], startIndex % dictionaryWordsSecondDimensionLength, endIndexExclusive - startIndex);
			char[] wchars1 = new char[numWCharsNeeded + 1];
			utilities.utf8ToUnicode(dictionaryWords[firstDimensionStartIndex], startIndex % dictionaryWordsSecondDimensionLength,
				endIndexExclusive - startIndex, wchars1, 0);
			wchars1[numWCharsNeeded] = 0;
			returnValue = new otString(wchars1);
		}
		else
		{
			// the word spans two subarrays, so copy it into one contiguous buffer first
			byte[] utf8Bytes = new byte[endIndexExclusive - startIndex];
			
			for (int i = startIndex % dictionaryWordsSecondDimensionLength; i < dictionaryWordsSecondDimensionLength; i++)
				utf8Bytes[i - (startIndex % dictionaryWordsSecondDimensionLength)] = dictionaryWords[firstDimensionStartIndex][i];

			for (int i = 0; i < endIndexExclusive % dictionaryWordsSecondDimensionLength; i++)
				utf8Bytes[i + dictionaryWordsSecondDimensionLength - (startIndex % dictionaryWordsSecondDimensionLength)] = 
					dictionaryWords[firstDimensionStartIndex + 1][i];
		
			int numWCharsNeeded = utilities.utf8ToUnicodeNumWideCharsNeeded(utf8Bytes, 0, endIndexExclusive - startIndex);
			char[] wchars = new char[numWCharsNeeded + 1];
			utilities.utf8ToUnicode(utf8Bytes, 0, endIndexExclusive - startIndex, wchars, 0);
			wchars[numWCharsNeeded] = 0;
			returnValue = new otString(wchars);
			
			utf8Bytes = null;
		}
		
		return returnValue;
	}

	// returns the number of bytes written, or the negated required length if wordUTF8Out is too small
	public int getDictionaryWord(int index, byte[] wordUTF8Out, int wordUTF8OutLength)
	{
		int startIndex = dictionaryWordsIndexer.getIndexValue(index);
		int endIndex = dictionaryWordsIndexer.getIndexValue(index + 1);
		int lengthOfContentToWrite = endIndex - startIndex;
		int returnValue;
			
		if (wordUTF8OutLength > lengthOfContentToWrite)
		{
			for (int i = 0; i < lengthOfContentToWrite; i++)
				wordUTF8Out[i] = dictionaryWords[(startIndex + i) / dictionaryWordsSecondDimensionLength]
					[(startIndex + i) % dictionaryWordsSecondDimensionLength];
			wordUTF8Out[lengthOfContentToWrite] = 0;
		
			returnValue = lengthOfContentToWrite;
		}
		else
		{
			// the word and its terminating 0
			returnValue = -(lengthOfContentToWrite + 1);
		}
		
		return returnValue;
	}

	public byte[] getDictionaryWordUTF8(int expandedIndex)
	{
    	// The extra byte holds endOfWordMarker, which the rotated form adds to the word's stored
    	// bytes.
    	int requiredLength = dictionaryWordsIndexer.getLengthInArray(dictionaryWordIDs.readValue(expandedIndex)) + 1;
		byte[] utf8DictionaryWord = new byte[requiredLength];
		
		getDictionaryWordUTF8(expandedIndex, utf8DictionaryWord, requiredLength);
    	
    	return utf8DictionaryWord;
	}

	// writes the rotated word (end of word, endOfWordMarker, start of word) as UTF-8
	// returns the number of bytes written, or the negated required length if dictionaryWordUTF8 is null or too small
	public int getDictionaryWordUTF8(int expandedIndex, byte[] dictionaryWordUTF8, int dictionaryWordUTF8Length)
	{
    	int requiredLength = dictionaryWordsIndexer.getLengthInArray(dictionaryWordIDs.readValue(expandedIndex)) + 1;
		int returnValue;
    	
    	// A null or short buffer leaves the buffer untouched and returns the negated required
    	// length.
    	if ((dictionaryWordUTF8 != null) && (requiredLength <= dictionaryWordUTF8Length))
    	{
    		returnValue = requiredLength;
			int currentIndex = 0;
	       	int dictionaryWordID = dictionaryWordIDs.readValue(expandedIndex);
	    	int numRotationsThisWord = numRotations.readValue(expandedIndex);
	    	int dictionaryWordsStartIndex = dictionaryWordsIndexer.getIndexValue(dictionaryWordID);
	    	int dictionaryWordLength = requiredLength - 1;
	
			// this index determines where to split the word to form the word with the end and beginning swapped
			// the lead byte of each character determines how many bytes it takes
			int rotationStartIndex = 0, characterCount;
			byte b;
			
			// numRotations counts characters, so the lead bytes are walked to find the byte offset
			// of the split. For example, "über" rotated by 1 skips the 2 bytes of 'ü' and gives
			// "ber$ü".
			for (characterCount = 0; characterCount < numRotationsThisWord; characterCount++)
			{
				b = dictionaryWords[(dictionaryWordsStartIndex + rotationStartIndex) / dictionaryWordsSecondDimensionLength]
					// index along second dimension, first dimension is used to determine which array in the second dimension to index
					[(dictionaryWordsStartIndex + rotationStartIndex) % dictionaryWordsSecondDimensionLength];
				
				// Lead byte 0xxxxxxx means 1 byte and 110xxxxx means 2 bytes. Any other lead byte
				// is taken as 3 bytes.
				if ((b & 0x80) == 0)
                	rotationStartIndex++;
                else if (((b & 0xF0) == 0xC0) || ((b & 0xF0) == 0xD0))
                	rotationStartIndex += 2;
                else
                	rotationStartIndex += 3;
			}
			
			// build word by swapping start and end
			for (int i = rotationStartIndex; i < dictionaryWordLength; i++)
			{
				dictionaryWordUTF8[currentIndex] = dictionaryWords[(dictionaryWordsStartIndex + i) / dictionaryWordsSecondDimensionLength]
					[(dictionaryWordsStartIndex + i) % dictionaryWordsSecondDimensionLength];
				currentIndex++;
			}
			
			// The marker is written as a single byte. That matches its UTF-8 form in the search
			// keys only while the marker is an ASCII character.
			dictionaryWordUTF8[currentIndex] = (byte)endOfWordMarker;
			currentIndex++;
		
			for (int i = 0; i < rotationStartIndex; i++)
			{
				dictionaryWordUTF8[currentIndex] = dictionaryWords[(dictionaryWordsStartIndex + i) / dictionaryWordsSecondDimensionLength]
					[(dictionaryWordsStartIndex + i) % dictionaryWordsSecondDimensionLength];
				currentIndex++;
			}
    	}
    	else
    	{
    		returnValue = -requiredLength;
    	}
    	
    	return returnValue;
	}

	public int getDictionaryWordCharacterLength(int expandedIndex)
	{
    	int requiredLength = dictionaryWordsIndexer.getLengthInArray(dictionaryWordIDs.readValue(expandedIndex)) + 1;
    
	   	int dictionaryWordID = dictionaryWordIDs.readValue(expandedIndex);
		int dictionaryWordsStartIndex = dictionaryWordsIndexer.getIndexValue(dictionaryWordID);
		int dictionaryWordLength = requiredLength - 1;
		byte b;
		int currentIndex = dictionaryWordsStartIndex, characterCount = 0;

		// find character count of word
		while (currentIndex < dictionaryWordsStartIndex + dictionaryWordLength)
		{
			b = dictionaryWords[currentIndex / dictionaryWordsSecondDimensionLength][currentIndex
				% dictionaryWordsSecondDimensionLength]; // index along second dimension, first dimension is used to determine which array in
					//the second dimension to index
			if ((b & 0x80) == 0)
			{
				currentIndex++;
			}
			else if (((b & 0xF0) == 0xC0) || ((b & 0xF0) == 0xD0))
			{
				currentIndex += 2;
			}
			else
			{
				currentIndex += 3;
			}

        	characterCount++;
		}
		
		return characterCount;
	}

	// find all expanded lexicon entries which contain the given sequence, and return the IDs of their lexicon words
	// if allowPrefixes is false, expanded lexicon entries must begin with the specified sequence
	// if allowSuffixes is false, expanded lexicon entries must end with the specified sequence
	// if both are false, endOfWordMarker is appended to the caller's sequence object
	// element 0 of the returned array holds the array length; null is returned if nothing matches
	public int[] getDictionaryWordIndicesForSequence(otString sequence, boolean allowPrefixes, boolean allowSuffixes, boolean imposeLengthRestrictions, int minLength, int maxLength)
	{
		int[] returnValue;
		
		// must have word divider on the correct side if two flags not set (causes problems below)
		if ((allowPrefixes) || (allowSuffixes)) // if special case where we need to test two sequences (start and end), then do something different
		{
			int startIndex = -1;
			int endIndex = -1;
			otString findStartIndexWord = null, findEndIndexWord = null;
			
			if (!allowSuffixes)
			{
				findStartIndexWord = new otString(sequence);
				findStartIndexWord.Append(endOfWordMarker);
				
				findEndIndexWord = new otString(sequence);
				// The upper key replaces the marker with the next character, '$' becoming '%'.
				// Every entry that begins with sequence followed by '$' sorts before it. This
				// selects words that end with sequence.
				findEndIndexWord.Append((char)(endOfWordMarker + 1));
			}
			else
			{
				if (!allowPrefixes)
				{
					// "$seq" matches only the rotation by the full word length, "$" followed by
					// the whole word, so this selects words that begin with seq.
					findStartIndexWord = new otString(sequence.Length() + 1);
					findStartIndexWord.Append(endOfWordMarker);
					findStartIndexWord.Append(sequence);
				}
				else // ((allowPrefixes) && (allowSuffixes))
				{
					// Any rotation that begins with seq has seq somewhere in the word, so this
					// selects words containing it.
					findStartIndexWord = new otString(sequence);
				}
				
				// search for last character that isn't '\uFFFF', since that one can be incremented
				int sequenceCharacterIndexToModify;
				for (sequenceCharacterIndexToModify = findStartIndexWord.Length() - 1; 
					(sequenceCharacterIndexToModify >= 0) && (findStartIndexWord.CharAt(sequenceCharacterIndexToModify) == '\uFFFF');
					sequenceCharacterIndexToModify--);
			
				if (sequenceCharacterIndexToModify < 0)
				{
					findEndIndexWord = null;
					endIndex = numEntriesInExpandedLexicon - 1;
				}
				else
				{
					findEndIndexWord = new otString(findStartIndexWord);
					
					// no errors should be encountered b/c of above checks for \uFFFF
					findEndIndexWord.GetWCHARPtr()[sequenceCharacterIndexToModify] = (char)(findEndIndexWord.CharAt(sequenceCharacterIndexToModify) + 1);
				}
			}
			
			int index = binarySearchForWordInExpandedLexicon(findStartIndexWord);
			if (index >= 0)
				startIndex = index;
			else // not found, so use the insertion point
				startIndex = -index - 1;

			if (findEndIndexWord != null)
			{
				index = binarySearchForWordInExpandedLexicon(findEndIndexWord);
				if (index >= 0)
					endIndex = index - 1;
				else // not found, so use the entry before the insertion point
					endIndex = -index - 2;
			}

			if (findStartIndexWord != null)
			{
				findStartIndexWord = null;
			}
			
			if (findEndIndexWord != null)
			{
				findEndIndexWord = null;
			}
			
			// An empty range leaves the result null.
			if (endIndex >= startIndex) // if there are entries come up with results array containing those entries, otherwise leave null
			{
				if (!imposeLengthRestrictions)
				{
					// The length is one slot for the count plus the inclusive range. For example,
					// start 5 and end 7 give length 4, holding {4, 5, 6, 7}.
					int returnValueLength = endIndex - startIndex + 2;
					returnValue = new int[returnValueLength];
					returnValue[0] = returnValueLength;
				
					for (int i = 1; i < returnValueLength; i++)
						returnValue[i] = startIndex + i - 1;
				}
				else
				{
					// Length is counted in characters of the lexicon word, without the marker.
					boolean[] meetsLengthRestrictions = new boolean[endIndex - startIndex + 1];
					int numMeetingLengthRestrictions = 0;
					for (int i = startIndex; i <= endIndex; i++)
					{
						int wordLength = getDictionaryWordCharacterLength(i);
						if ((wordLength >= minLength) && (wordLength <= maxLength))
						{
							meetsLengthRestrictions[i - startIndex] = true;
							numMeetingLengthRestrictions++;
						}
						else
						{
							meetsLengthRestrictions[i - startIndex] = false;
						}
					}

					returnValue = new int[numMeetingLengthRestrictions + 1];
					returnValue[0] = numMeetingLengthRestrictions + 1;

					int returnValueIndex = 1;
					for (int i = 0; i < endIndex - startIndex + 1; i++)
					{
						if (meetsLengthRestrictions[i])
						{
							returnValue[returnValueIndex] = startIndex + i;
							returnValueIndex++;
						}
					}
					
					meetsLengthRestrictions = null;
				}
			}
			else
			{
				returnValue = null;
			}
		}
		else // exact match, where we can just do one search
		{
			// This changes the caller's sequence. Exact matching looks for rotation 0, which is
			// word followed by the marker.
			sequence.Append(endOfWordMarker);
		
			int index = binarySearchForWordInExpandedLexicon(sequence);
			if ((index >= 0) && ((!imposeLengthRestrictions) || (
				(sequence.Length() >= minLength) && (sequence.Length() <= maxLength)
			)))
			{
				sequence.Append((char)1);
				int endIndexExclusive = binarySearchForWordInExpandedLexicon(sequence);
				if (endIndexExclusive < 0)
					endIndexExclusive = -endIndexExclusive - 1;
				
				int returnValueLength = endIndexExclusive - index + 1;
				returnValue = new int[returnValueLength];
				returnValue[0] = returnValueLength;
				
				for (int i = 1; i < returnValueLength; i++)
					returnValue[i] = index + i - 1;
			}
			else
			{
				returnValue = null;
			}
		}
		
		if (returnValue != null)
		{
			// Converts expanded indices to lexicon word IDs in place. A word whose sequence occurs
			// in several of its rotations appears more than once.
			for (int i = 1; i < returnValue[0]; i++)
				returnValue[i] = getDictionaryWordID(returnValue[i]);
		}
		
		return returnValue;
	}

	// returns the index of the first matching expanded lexicon entry, or -(insertion point + 1) if there is none
    public int binarySearchForWordInExpandedLexicon(otString sequence)
    {
        int returnValue = 0;
		// The key is encoded to UTF-8 once so that it can be compared byte for byte with each
		// stored entry.
		int sequenceBytesLength = utilities.unicodeToUTF8NumBytesNeeded(sequence.GetWCHARPtr(), sequence.Length());
		byte[] sequenceBytes = new byte[sequenceBytesLength];
		
		utilities.unicodeToUTF8(sequence.GetWCHARPtr(), sequence.Length(), sequenceBytes);
		
        int lowIndex = 0, highIndex = numEntriesInExpandedLexicon - 1, midIndex = 0;
        boolean matchFound = false;
		int numBytesWritten = 0;
		int comparisonValue = 0;
        
        while ((lowIndex <= highIndex) && (!matchFound))
        {
            midIndex = (lowIndex + highIndex) >> 1;

			numBytesWritten = getDictionaryWordUTF8(midIndex, tempBytes, tempBytesLength);
			
			// The shared buffer grows to the required size and is kept for later calls. Searches
			// on one instance must therefore not overlap.
			if (numBytesWritten < 0)
			{
				tempBytes = new byte[-numBytesWritten];
				tempBytesLength = -numBytesWritten;
				numBytesWritten = getDictionaryWordUTF8(midIndex, tempBytes, tempBytesLength);		
			}

			// A shorter key that is a prefix of an entry does not compare equal to it. A result of
			// 0 therefore means the whole entry equals the key, and a prefix search lands on the
			// insertion point.
			comparisonValue = unsignedByteArrayComparator.compare(tempBytes, 0, numBytesWritten, sequenceBytes, 0, sequenceBytesLength);
			
            if (comparisonValue < 0) // if midIndex < sequence
                lowIndex = midIndex + 1;
            else if (comparisonValue > 0) // if midIndex > sequence
                highIndex = midIndex - 1;
            else
            {
                // if match found, walk backwards till you find the first instance
                returnValue = midIndex;
                matchFound = true;

				boolean done = false;
                // Entries below lowIndex are already known to be smaller, so the backward walk to
                // the first duplicate stops there.
                while ((returnValue > 0) && (returnValue > lowIndex) && (!done))
                {
					numBytesWritten = getDictionaryWordUTF8(returnValue - 1, tempBytes, tempBytesLength);
					
					if (numBytesWritten < 0)
					{
						tempBytes = new byte[-numBytesWritten];
						tempBytesLength = -numBytesWritten;
						numBytesWritten = getDictionaryWordUTF8(returnValue - 1, tempBytes, tempBytesLength);		
					}
			
					comparisonValue = unsignedByteArrayComparator.compare(tempBytes, 0, numBytesWritten, sequenceBytes, 0, sequenceBytesLength);

					if (comparisonValue == 0)
                        returnValue--;
                    else
                        done = true;
                }
            }
        }

        // This is the same encoding as Arrays.binarySearch, so callers recover the insertion point
        // as -value - 1.
        if (!matchFound)
            returnValue = -(lowIndex + 1);

		sequenceBytes = null;
		
        return returnValue;
    }

	/**
	 * Stream layout, in the order write produces it: lexicon count, expanded count, word-ID bits,
	 * then three blocks. Each block is a bit width followed by packed values, for shared-prefix
	 * lengths, remaining lengths and rotations. Last come the total word bytes and the word byte
	 * runs.
	 */
	public void read(DataInputStream ds) throws IOException
	{
		byte[] tempBytes = new byte[4];
		
		// read lexicon sizes
		numEntriesInLexicon = utilities.readIntBigEndian(ds, tempBytes, 0);
		numEntriesInExpandedLexicon = utilities.readIntBigEndian(ds, tempBytes, 0);
		
		// No bit width precedes the word IDs. It is derived here from numEntriesInLexicon.
		int dictionaryWordIDsNumBitsEach = utilities.logBase2Ceiling(numEntriesInLexicon),
				dictionaryWordIDsNumBytes = utilities.ceiling(dictionaryWordIDsNumBitsEach * numEntriesInExpandedLexicon / 8.0);
		
		dictionaryWordIDs = new FixedBitWidthCompressor(ds, dictionaryWordIDsNumBytes, dictionaryWordIDsNumBitsEach);
		dictionaryWordIDs.setNeedToCleanUpBytesForBits(true);

		int numBitsForFixedWidthCompressor = utilities.readIntBigEndian(ds, tempBytes, 0);
		int neededBitsetSize = numEntriesInLexicon * numBitsForFixedWidthCompressor;
		
		int numBytesForCompressedSameBytesAsPreviousWord = utilities.ceiling(neededBitsetSize / 8.0);
		FixedBitWidthCompressor compressorForSameBytesAsPreviousWord =  new FixedBitWidthCompressor(
				ds, numBytesForCompressedSameBytesAsPreviousWord, numBitsForFixedWidthCompressor);

		numBitsForFixedWidthCompressor = utilities.readIntBigEndian(ds, tempBytes, 0);
		neededBitsetSize = numEntriesInLexicon * numBitsForFixedWidthCompressor;

		int numBytesForCompressedRemainingBytes = utilities.ceiling(numEntriesInLexicon * 
			numBitsForFixedWidthCompressor / 8.0);
		FixedBitWidthCompressor compressorForRemainingBytes = new FixedBitWidthCompressor(
				ds, numBytesForCompressedRemainingBytes, numBitsForFixedWidthCompressor);
	
		int numBitsForFixedWidthCompressorForRotations = utilities.readIntBigEndian(ds, tempBytes, 0);
		int numBytesForCompressedRotations = utilities.ceiling(numEntriesInExpandedLexicon * 
				numBitsForFixedWidthCompressorForRotations / 8.0);
		
		numRotations = new FixedBitWidthCompressor(ds, numBytesForCompressedRotations,
			numBitsForFixedWidthCompressorForRotations);

		//////////////////// load and assemble dictionary words into dictionaryWords and dictionaryWordsIndexer
		int totalDeflatedNumberOfBytesForDictionaryWords = utilities.readIntBigEndian(ds, tempBytes, 0);
		
		// This total is the size after shared prefixes are restored, i.e. the sum of all word
		// lengths. It is not the number of word bytes that follow in the stream.
		dictionaryWordsFirstDimensionLength = utilities.ceiling(
			(double) totalDeflatedNumberOfBytesForDictionaryWords / dictionaryWordsSecondDimensionLength);
		dictionaryWords = new byte[dictionaryWordsFirstDimensionLength][];
		for (int i = 0; i < dictionaryWordsFirstDimensionLength - 1; i++)
			dictionaryWords[i] = new byte[dictionaryWordsSecondDimensionLength];
		// last subarray holds the remaining bytes, or a full subarray if the total is an exact multiple
		int lastOneSize = totalDeflatedNumberOfBytesForDictionaryWords % dictionaryWordsSecondDimensionLength;
		if ((lastOneSize == 0) && (totalDeflatedNumberOfBytesForDictionaryWords > 0))
			lastOneSize = dictionaryWordsSecondDimensionLength;
		dictionaryWords[dictionaryWordsFirstDimensionLength - 1] = new byte[lastOneSize];

		int numBytesSameAsPreviousWord = compressorForSameBytesAsPreviousWord.readNextBits();
		int numBytesRemaining = compressorForRemainingBytes.readNextBits();
		
		// read the first word and put it in the dictionaryWords array
		ds.readFully(dictionaryWords[0], 0, numBytesRemaining);
		
		int powerOfTwoToUse = 4;
		// offsets count word bytes, so their width must hold the total number of word bytes
		dictionaryWordsIndexer = new ArrayIndexer(numEntriesInLexicon + 1, powerOfTwoToUse, 
			utilities.logBase2Ceiling(totalDeflatedNumberOfBytesForDictionaryWords + 1));

		// read remaining words, rebuilding each from the shared prefix of the previous word plus its remaining bytes
		int previousDictionaryWordsIndex = 0;
		int currentDictionaryWordsIndex = numBytesRemaining;
		dictionaryWordsIndexer.addArrayIndex(0, 0);
		dictionaryWordsIndexer.addArrayIndex(1, currentDictionaryWordsIndex);
		int j, dictionaryWordsFirstDimensionIndex;
		for (int i = 1; i < numEntriesInLexicon; i++)
		{
			numBytesSameAsPreviousWord = compressorForSameBytesAsPreviousWord.readNextBits();
			numBytesRemaining = compressorForRemainingBytes.readNextBits();
		
			// add in bytes from the previous word
			for (j = 0; j < numBytesSameAsPreviousWord; j++)
			{
				dictionaryWords[(currentDictionaryWordsIndex + j) / dictionaryWordsSecondDimensionLength]
					[(currentDictionaryWordsIndex + j) % dictionaryWordsSecondDimensionLength] = 
					dictionaryWords[(previousDictionaryWordsIndex + j) / dictionaryWordsSecondDimensionLength]
					[(previousDictionaryWordsIndex + j) % dictionaryWordsSecondDimensionLength];
			}

			// read in remaining characters
			dictionaryWordsFirstDimensionIndex = (currentDictionaryWordsIndex + numBytesSameAsPreviousWord) / 
				dictionaryWordsSecondDimensionLength;
			
			// read in either one go or two, depending on whether the bytes fit in the current subarray
			if ((((currentDictionaryWordsIndex + numBytesSameAsPreviousWord) % dictionaryWordsSecondDimensionLength) + 
				numBytesRemaining) > dictionaryWordsSecondDimensionLength)
			{	
				// read into remaining part of current dimension
				ds.readFully(dictionaryWords[dictionaryWordsFirstDimensionIndex], (currentDictionaryWordsIndex +
					numBytesSameAsPreviousWord) % dictionaryWordsSecondDimensionLength, dictionaryWordsSecondDimensionLength -
					(currentDictionaryWordsIndex + numBytesSameAsPreviousWord) % dictionaryWordsSecondDimensionLength);
				
				// read into next dimension
				ds.readFully(dictionaryWords[dictionaryWordsFirstDimensionIndex + 1], 0, numBytesRemaining - (dictionaryWordsSecondDimensionLength - 
					(currentDictionaryWordsIndex + numBytesSameAsPreviousWord) % dictionaryWordsSecondDimensionLength));
			}
			else // all bytes fit in the current subarray
			{
				// read into remaining part of current dimension
				ds.readFully(dictionaryWords[dictionaryWordsFirstDimensionIndex], (currentDictionaryWordsIndex +
					numBytesSameAsPreviousWord) % dictionaryWordsSecondDimensionLength, numBytesRemaining);
			}

			previousDictionaryWordsIndex = currentDictionaryWordsIndex;
			// For example, "car" then "cart" gives shared 3 and remaining 1, so the next word
			// starts 4 bytes later.
			currentDictionaryWordsIndex += numBytesSameAsPreviousWord + numBytesRemaining;
			dictionaryWordsIndexer.addArrayIndex(i + 1, currentDictionaryWordsIndex);
		} // end for i

		compressorForSameBytesAsPreviousWord = null;
		compressorForRemainingBytes = null;
		tempBytes = null;
	}

	protected RotatedWordInfo[] expandLexicon(String[] lexemes)
	{
		Vector<RotatedWordInfo> expandedLexiconVector = new Vector<RotatedWordInfo>(lexemes.length * 10, lexemes.length * 5);

		for (int i = 0; i < lexemes.length; i++)
		{
			// Rotations are counted in Java chars here. getDictionaryWordUTF8 later steps over
			// that many UTF-8 characters, and the two counts agree when each character is a single
			// char.
			for (int numRotations = 0; numRotations <= lexemes[i].length(); numRotations++)
			{
				String rotatedWord = lexemes[i].substring(numRotations);
				rotatedWord = rotatedWord + endOfWordMarker;
				rotatedWord = rotatedWord + lexemes[i].substring(0, numRotations);
				
				RotatedWordInfo rotatedWordInfo = new RotatedWordInfo();
				rotatedWordInfo.setRotatedWord(rotatedWord);
				rotatedWordInfo.setLexiconWordID(i);
				rotatedWordInfo.setNumRotations(numRotations);
				
				expandedLexiconVector.add(rotatedWordInfo);
			}
		}

		RotatedWordInfo[] expandedLexicon = new RotatedWordInfo[expandedLexiconVector.size()];
		expandedLexicon = expandedLexiconVector.toArray(expandedLexicon);
		// The binary searches rely on this order matching the unsigned byte comparison of the
		// entries' UTF-8 forms. Expanded index i in the stored streams is position i of this
		// sorted array.
		Arrays.sort(expandedLexicon);

		return expandedLexicon;
	}

	/**
	 * Writes the layout that read expects. The lexeme order fixes the lexicon word IDs and the
	 * delta compression.
	 */
	public void write(DataOutputStream ds, String[] lexemes) throws IOException
	{
		RotatedWordInfo[] expandedLexicon = expandLexicon(lexemes);

		byte[] tempBytes = new byte[4];
		
		// write num entries for lexicon
		utilities.writeIntBigEndian(tempBytes, 0, lexemes.length);
		ds.write(tempBytes, 0, 4);

		// write num of entries for expanded lexicon
		utilities.writeIntBigEndian(tempBytes, 0, expandedLexicon.length);
		ds.write(tempBytes, 0, 4);

		int bitWidth = utilities.logBase2Ceiling(lexemes.length);
		int neededBitsetSize = expandedLexicon.length * bitWidth;
		FixedBitWidthCompressor lexiconWordIDsCompressor = new FixedBitWidthCompressor(neededBitsetSize, bitWidth);

		// write to compressor the id of the lexicon entry
		for (int i = 0; i < expandedLexicon.length; i++)
			lexiconWordIDsCompressor.writeNextBits(expandedLexicon[i].getLexiconWordID(), false);

		// write group of bytes for the lexicon word id fixed compressor
		int numWordIDsBytesToWrite = utilities.ceiling(lexiconWordIDsCompressor.getCurrentBitsetIndex() / 8.0);
		ds.write(lexiconWordIDsCompressor.getBytesForBits(), 0, numWordIDsBytesToWrite);
		
		lexiconWordIDsCompressor = null;

		// delta compression between words: store how many bytes are shared with the previous word and the bytes that remain
		byte[][] lexiconWordsUTF8Bytes = new byte[lexemes.length][];
		int[] numBytesSameAsPreviousDictionaryWord = new int[lexemes.length];
		int[] numBytesRemainingAfterSameAsPreviousDictionaryWord = new int[lexemes.length];
		int maxNumBytesSameAsPreviousDictionaryWord = 0;
		int maxNumBytesRemainingAfterSameAsPreviousDictionaryWord = 0;
		int previousWordUTF8BytesLength = 0;
		int currentWordUTF8BytesLength = 0;

		for (int i = 0; i < lexemes.length; i++)
		{
			char[] wordChars = new char[lexemes[i].length() + 1];
			lexemes[i].getChars(0, lexemes[i].length(), wordChars, 0);
			wordChars[lexemes[i].length()] = 0;
			otString word = new otString(wordChars);
			
			int numUTF8BytesNeeded = utilities.unicodeToUTF8NumBytesNeeded(word.GetWCHARPtr(), word.Length());
			lexiconWordsUTF8Bytes[i] = new byte[numUTF8BytesNeeded];
			utilities.unicodeToUTF8(word.GetWCHARPtr(), word.Length(), lexiconWordsUTF8Bytes[i]);

			previousWordUTF8BytesLength = currentWordUTF8BytesLength;
			currentWordUTF8BytesLength = numUTF8BytesNeeded;

			numBytesSameAsPreviousDictionaryWord[i] = 0;
			if (i > 0)
			{
				// Shared prefixes are counted in bytes, so one may end inside a multi-byte
				// character. Reconstruction is byte-exact, so the word still comes out whole.
				while ((numBytesSameAsPreviousDictionaryWord[i] < currentWordUTF8BytesLength) && (numBytesSameAsPreviousDictionaryWord[i] <
					previousWordUTF8BytesLength) && (lexiconWordsUTF8Bytes[i][numBytesSameAsPreviousDictionaryWord[i]] == 
					lexiconWordsUTF8Bytes[i - 1][numBytesSameAsPreviousDictionaryWord[i]]))
				{
					numBytesSameAsPreviousDictionaryWord[i]++;
				}

				numBytesRemainingAfterSameAsPreviousDictionaryWord[i] = currentWordUTF8BytesLength - numBytesSameAsPreviousDictionaryWord[i];

				if (numBytesSameAsPreviousDictionaryWord[i] > maxNumBytesSameAsPreviousDictionaryWord)
					maxNumBytesSameAsPreviousDictionaryWord = numBytesSameAsPreviousDictionaryWord[i];

				if (numBytesRemainingAfterSameAsPreviousDictionaryWord[i] > maxNumBytesRemainingAfterSameAsPreviousDictionaryWord)
					maxNumBytesRemainingAfterSameAsPreviousDictionaryWord = numBytesRemainingAfterSameAsPreviousDictionaryWord[i];
			}
			else // first word
			{
				numBytesSameAsPreviousDictionaryWord[i] = 0;
				numBytesRemainingAfterSameAsPreviousDictionaryWord[i] = currentWordUTF8BytesLength;

				maxNumBytesRemainingAfterSameAsPreviousDictionaryWord = numBytesRemainingAfterSameAsPreviousDictionaryWord[i];
			}
		}

		// write the number of bytes that are the same for each dictionary word with the previous word (1st word treated as having an
		//	empty previous word) (all in a fixed bit width compressor)
		int maxNumBitsNeeded = utilities.logBase2Ceiling(maxNumBytesSameAsPreviousDictionaryWord + 1);
		FixedBitWidthCompressor numBytesSameCompressor = new FixedBitWidthCompressor(lexemes.length * maxNumBitsNeeded, maxNumBitsNeeded);
		numBytesSameCompressor.writeNextBits(numBytesSameAsPreviousDictionaryWord, lexemes.length, false);

		int numBytesSameAsPreviousDictionaryWordBytesToWrite = utilities.ceiling(numBytesSameCompressor.getCurrentBitsetIndex() / 8.0);
		
		// write number of bits in a fixed bit width compressor
		utilities.writeIntBigEndian(tempBytes, 0, maxNumBitsNeeded);
		ds.write(tempBytes, 0, 4);

		// write group of bytes for this fixed bit width compressor
		ds.write(numBytesSameCompressor.getBytesForBits(), 0, numBytesSameAsPreviousDictionaryWordBytesToWrite);
		
		numBytesSameCompressor = null;

		// write the number of bytes that remain after the bytes shared with the previous word
		maxNumBitsNeeded = utilities.logBase2Ceiling(maxNumBytesRemainingAfterSameAsPreviousDictionaryWord + 1);
		FixedBitWidthCompressor numBytesRemainingCompressor = new FixedBitWidthCompressor(lexemes.length * maxNumBitsNeeded, maxNumBitsNeeded);
		numBytesRemainingCompressor.writeNextBits(numBytesRemainingAfterSameAsPreviousDictionaryWord, lexemes.length, false);

		int numBytesRemainingAfterSameAsPreviousDictionaryWordBytesToWrite = utilities.ceiling(numBytesRemainingCompressor.getCurrentBitsetIndex() / 8.0);
		
		// write number of bits in a fixed bit width compressor
		utilities.writeIntBigEndian(tempBytes, 0, maxNumBitsNeeded);
		ds.write(tempBytes, 0, 4);

		// write group of bytes for this fixed bit width compressor
		ds.write(numBytesRemainingCompressor.getBytesForBits(), 0, numBytesRemainingAfterSameAsPreviousDictionaryWordBytesToWrite);
		
		numBytesRemainingCompressor = null;

		// write the number of rotations needed to get from the rotated word start index to the original word start index
		int maxNumRotations = -1;
		for (int i = 0; i < expandedLexicon.length; i++)
		{
			int numRotations = expandedLexicon[i].getNumRotations();
			if (numRotations > maxNumRotations)
				maxNumRotations = numRotations;
		}

		// Rotations run from 0 up to the word's length, so the longest word sets the maximum.
		maxNumBitsNeeded = utilities.logBase2Ceiling(maxNumRotations + 1);
		FixedBitWidthCompressor numRotationsCompressor = new FixedBitWidthCompressor(expandedLexicon.length * maxNumBitsNeeded, maxNumBitsNeeded);
		for (int i = 0; i < expandedLexicon.length; i++)
		{
			int numRotations = expandedLexicon[i].getNumRotations();
			numRotationsCompressor.writeNextBits(numRotations, false);
		}

		int rotationsBytesToWrite = utilities.ceiling(numRotationsCompressor.getCurrentBitsetIndex() / 8.0);
		
		// write number of bits in a fixed bit width compressor
		utilities.writeIntBigEndian(tempBytes, 0, maxNumBitsNeeded);
		ds.write(tempBytes, 0, 4);

		// write group of bytes for this fixed bit width compressor
		ds.write(numRotationsCompressor.getBytesForBits(), 0, rotationsBytesToWrite);
		
		numRotationsCompressor = null;

		// write total (deflated) number of bytes for dictionary words
		int totalDeflatedNumberOfBytesForDictionaryWords = 0;
		for (int i = 0; i < lexemes.length; i++)
			totalDeflatedNumberOfBytesForDictionaryWords += numBytesSameAsPreviousDictionaryWord[i] +
				numBytesRemainingAfterSameAsPreviousDictionaryWord[i];
		utilities.writeIntBigEndian(tempBytes, 0, totalDeflatedNumberOfBytesForDictionaryWords);
		ds.write(tempBytes, 0, 4);
			
		// write compressed dictionary words
		for (int i = 0; i < lexemes.length; i++)
		{
			// offset is where the part of the current word that is different from the previous word begins
			ds.write(lexiconWordsUTF8Bytes[i], numBytesSameAsPreviousDictionaryWord[i],
				numBytesRemainingAfterSameAsPreviousDictionaryWord[i]);
		}
    } // end write

	// wildcards: "?" replaces a single character, "*" substitutes for any number of characters, including zero
	// normalizes the search word: moves each * after a following ?, and collapses repeated *'s into one
	public void modifySearchWordToConformToStandards(otString word, otString modifiedWord)
	{
		char wildcard = '*';
		char singleCharacterWildcard = '?';
		// The search and replacement lists end in '\0'.
		char[] toReplace = {wildcard, singleCharacterWildcard, '\0'};
		char[] toReplaceWith = {singleCharacterWildcard, wildcard, '\0'};

		modifiedWord.Clear();
		modifiedWord.Strcpy(word);

		// replace pattern of * followed by ? with ? followed by *
		boolean changed = true;
		// Repeats until nothing changes, because one pass may expose a new "*?". For example,
		// "**?" becomes "*?*" and then "?**".
		while (changed)
		{
			changed = modifiedWord.Replace(toReplace, toReplaceWith);
		}
		
		// replace pattern of * followed by * with a single *
		toReplace[1] = wildcard;
		toReplaceWith[0] = wildcard;
		toReplaceWith[1] = '\0';
		
		changed = true;
		while (changed)
		{
			changed = modifiedWord.Replace(toReplace, toReplaceWith);
		}
	}
	
	// returns the lexicon word IDs matching the wildcard pattern; element 0 holds the array length
	public int[] getWordIDs(otString word)
	{
		otString modifiedWord = new otString();
		modifySearchWordToConformToStandards(word, modifiedWord);
		
		char wildcard = '*';
		char singleCharacterWildcard = '?';
		char[] allWildcards = {wildcard, singleCharacterWildcard, '\0'};
		
		// find index values of all * and ? in modifiedWord
		int fromIndex = 0;
		boolean doneFindingWildcards = false;
		int numWildcards = 0;
		// At most 100 wildcard positions are recorded. Any wildcards after that are not looked
		// for.
		int maxNumWildcards = 100;
		int[] wildcardIndices = new int[maxNumWildcards];
		otString sequenceForWhichToSearch = null;

		while ((!doneFindingWildcards) && (numWildcards < maxNumWildcards))
		{
			wildcardIndices[numWildcards] = modifiedWord.IndexOfCharInList(fromIndex, allWildcards);
			if (wildcardIndices[numWildcards] == -1)
				doneFindingWildcards = true;
			else
			{
				fromIndex = wildcardIndices[numWildcards] + 1;
				numWildcards++;
			}
		}

		boolean needPatternMatching = false;
		int[] dictionaryWordIndices = null;
		
		switch (numWildcards)
		{
			case 0:
				// no wildcards
				sequenceForWhichToSearch = modifiedWord;
				// function takes care of appending endOfWordMarker to the sequence
				dictionaryWordIndices = getDictionaryWordIndicesForSequence(sequenceForWhichToSearch, false, false, false, 0, 0);
				break;
			case 1:
			{
				// one wildcard
				sequenceForWhichToSearch = new otString(modifiedWord);

				boolean allowPrefixes = true;
				boolean allowSuffixes = true;
				// "*seq" matches words that end with seq.
				if (wildcardIndices[0] == 0)
				{
					sequenceForWhichToSearch.SetToSubstring(1, sequenceForWhichToSearch.Length() - 1);
					// enforce suffix, there is no prefix
					allowSuffixes = false;
				}
				else if (wildcardIndices[0] == modifiedWord.Length() - 1)
				{
					sequenceForWhichToSearch.SetToSubstring(0, sequenceForWhichToSearch.Length() -
						1);
					// enforce prefix, there is no suffix (or *)
					allowPrefixes = false;
				}
				else
				{
					// wildcard in the middle: search for the rotation end + endOfWordMarker + start
					sequenceForWhichToSearch.SetToSubstring(wildcardIndices[0] + 1, modifiedWord.Length() - (wildcardIndices[0] + 1));
					sequenceForWhichToSearch.Append(getEndOfWordMarker());
					sequenceForWhichToSearch.Append(modifiedWord.GetWCHARPtr(), 0, wildcardIndices[0]);
				}
				
				// ? requires the matched word to have exactly the pattern's length
				if (modifiedWord.CharAt(wildcardIndices[0]) == singleCharacterWildcard)
				{
					dictionaryWordIndices = getDictionaryWordIndicesForSequence(sequenceForWhichToSearch, allowPrefixes, allowSuffixes, true,
						modifiedWord.Length(), modifiedWord.Length());
				}
				else // *
				{
					dictionaryWordIndices = getDictionaryWordIndicesForSequence(sequenceForWhichToSearch, allowPrefixes, allowSuffixes, false, 0, 0);
				}
				
				sequenceForWhichToSearch = null;
				break;
			}
			case 2:
			{
				// *sequence* case
				if ((wildcardIndices[0] == 0) && (wildcardIndices[1] == modifiedWord.Length() - 1) && (modifiedWord.CharAt(wildcardIndices[0]) ==
					wildcard) && (modifiedWord.CharAt(wildcardIndices[1]) == wildcard))
				{
					sequenceForWhichToSearch = new otString(modifiedWord);
					sequenceForWhichToSearch.SetToSubstring(1, modifiedWord.Length() - 2);
					
					dictionaryWordIndices = getDictionaryWordIndicesForSequence(sequenceForWhichToSearch, true, true, false, 0, 0);
					
					sequenceForWhichToSearch = null;
					break;
				}
				
				// two wildcards case where the second occurs right afterwards
				if (wildcardIndices[1] != wildcardIndices[0] + 1) // if separated, pattern matching is needed
				{
					needPatternMatching = true;
					break;
				}
				
				int minLength, maxLength;
				
				// After normalization a '?' in the last position means the whole run is '?', so
				// the length is fixed.
				if (modifiedWord.CharAt(wildcardIndices[1]) == singleCharacterWildcard)
				{
					minLength = modifiedWord.Length();
					maxLength = modifiedWord.Length();
				}
				// *
				else
				{
					// A '*' may match zero characters, so the word may be one character shorter
					// than the pattern. For example, "ab?*" allows words of 3 or more characters.
					minLength = (modifiedWord.Length() - 1);
					maxLength = Integer.MAX_VALUE;
				}

				sequenceForWhichToSearch = new otString(modifiedWord);
				
				boolean allowPrefixes = true;
				boolean allowSuffixes = true;
				if (wildcardIndices[0] == 0)
				{
					sequenceForWhichToSearch.SetToSubstring(2, sequenceForWhichToSearch.Length() - 2);
					// enforce suffix, there is no prefix
					allowSuffixes = false;
				}
				else if (wildcardIndices[0] == modifiedWord.Length() - 2)
				{
					sequenceForWhichToSearch.SetToSubstring(0, sequenceForWhichToSearch.Length() -
						2);
					// enforce prefix, there is no suffix (or *)
					allowPrefixes = false;
				}
				else
				{
					sequenceForWhichToSearch.SetToSubstring(wildcardIndices[0] + 2, modifiedWord.Length() - (wildcardIndices[0] + 2));
					sequenceForWhichToSearch.Append(getEndOfWordMarker());
					sequenceForWhichToSearch.Append(modifiedWord.GetWCHARPtr(), 0, wildcardIndices[0]);
				}
				
				dictionaryWordIndices = getDictionaryWordIndicesForSequence(sequenceForWhichToSearch, allowPrefixes, allowSuffixes, true,
					minLength, maxLength);

				sequenceForWhichToSearch = null;
				break;
			}
			default:
				// > 2 wild cards
				needPatternMatching = false;
				// Only one contiguous run of wildcards can be turned into a single rotated key.
				for (int i = 1; (!needPatternMatching) && (i < numWildcards); i++)
				{
					if (wildcardIndices[i] != wildcardIndices[i - 1] + 1)
						needPatternMatching = true;
				}
				
				// if all wild cards are used together
				if (!needPatternMatching)
				{
					int minLength, maxLength;
					
					// The last wildcard in the run decides whether a '*' is present.
					if (modifiedWord.CharAt(wildcardIndices[numWildcards - 1]) == singleCharacterWildcard)
					{
						minLength = modifiedWord.Length();
						maxLength = modifiedWord.Length();
					}
					// *
					else
					{
						minLength = (modifiedWord.Length() - 1);
						maxLength = Integer.MAX_VALUE;
					}
				
					sequenceForWhichToSearch = new otString(modifiedWord);
				
					boolean allowPrefixes = true;
					boolean allowSuffixes = true;
					if (wildcardIndices[0] == 0)
					{
						sequenceForWhichToSearch.SetToSubstring(numWildcards, sequenceForWhichToSearch.Length() - numWildcards);
						// enforce suffix, there is no prefix
						allowSuffixes = false;
					}
					else if (wildcardIndices[0] == modifiedWord.Length() - numWildcards)
					{
						sequenceForWhichToSearch.SetToSubstring(0, sequenceForWhichToSearch.Length() - numWildcards);
						// enforce prefix, there is no suffix (or *)
						allowPrefixes = false;
					}
					else
					{
						sequenceForWhichToSearch.SetToSubstring(wildcardIndices[0] + numWildcards,
							modifiedWord.Length() - (wildcardIndices[0] + numWildcards));
						sequenceForWhichToSearch.Append(getEndOfWordMarker());
						sequenceForWhichToSearch.Append(modifiedWord.GetWCHARPtr(), 0, wildcardIndices[0]);
					}
				
					dictionaryWordIndices = getDictionaryWordIndicesForSequence(sequenceForWhichToSearch, allowPrefixes, allowSuffixes, true,
						minLength, maxLength);
							
					sequenceForWhichToSearch = null;
				}
				
				break;
		}
		
		if (needPatternMatching)
		{
			// split into the sequences between wildcards, search for the rarest one, then filter its words with the pattern matcher

			int numSequences = numWildcards;

			// if the word starts and ends with a wildcard, there is no sequence wrapping around the end-of-word marker
			if ((wildcardIndices[0] == 0) && (wildcardIndices[numWildcards - 1] == modifiedWord.Length() - 1))
				numSequences--;

			otString[] sequences = new otString[numSequences];

			// Each piece of text between two consecutive wildcards becomes one sequence.
			for (int i = 1; i < numWildcards; i++)
			{
				sequences[i - 1] = new otString(modifiedWord);
				sequences[i - 1].SetToSubstring(wildcardIndices[i - 1] + 1, wildcardIndices[i] - (wildcardIndices[i - 1] + 1));
			}

			// the text after the last wildcard and before the first wildcard form one rotated sequence around endOfWordMarker
			if ((wildcardIndices[0] != 0) || (wildcardIndices[numWildcards - 1] != modifiedWord.Length() - 1))
			{
				sequences[numSequences - 1] = new otString(modifiedWord.Length());
				
				// append char block at end if there is one
				if (wildcardIndices[numWildcards - 1] != modifiedWord.Length() - 1)
				{
					sequences[numSequences - 1].Append(modifiedWord.GetWCHARPtr(),
						wildcardIndices[numWildcards - 1] + 1, modifiedWord.Length() - (wildcardIndices[numWildcards - 1] + 1));
				}
				sequences[numSequences - 1].Append(getEndOfWordMarker());
				// append char block at beginning if there is one
				if (wildcardIndices[0] != 0)
					sequences[numSequences - 1].Append(modifiedWord.GetWCHARPtr(), 0, wildcardIndices[0]);
			}
			
			// find rarest sequence; if any sequence has no matches, there are no results
			int[] dictionaryEntryIndicesFromRarestSequence = null;
			int i = 0;
			boolean done = false;

			while (!done && (i < sequences.length))
			{
				// empty sequences are skipped
				if (sequences[i].Length() > 0)
				{
					int[] dictionaryEntryIndicesFromThisOne = getDictionaryWordIndicesForSequence(sequences[i], true, true, false, 0, 0);

					if (dictionaryEntryIndicesFromThisOne != null)
					{
						// The smaller count wins. On a tie the earlier sequence is kept.
						if ((dictionaryEntryIndicesFromRarestSequence != null) && (dictionaryEntryIndicesFromThisOne[0] >=
							dictionaryEntryIndicesFromRarestSequence[0]))
						{
							dictionaryEntryIndicesFromThisOne = null;
						}
						else
						{
							if (dictionaryEntryIndicesFromRarestSequence != null)
							{
								dictionaryEntryIndicesFromRarestSequence = null;
							}

							dictionaryEntryIndicesFromRarestSequence = dictionaryEntryIndicesFromThisOne;
						}
					}
					else
					{
						// A sequence that occurs nowhere rules out every word, so the search
						// stops.
						dictionaryWordIndices = null;
						done = true;
						
						if (dictionaryEntryIndicesFromRarestSequence != null)
						{
							dictionaryEntryIndicesFromRarestSequence = null;
						}
					}
				}

				i++;
			}
			
			for (int j = 0; j < sequences.length; j++)
			{
				if (sequences[j] != null)
				{
					sequences[j] = null;
				}
			}

			if (sequences != null)
			{
				sequences = null;
			}

			if (!done)
			{
				int totalDictionaryEntryMatches = 0;

				for (int k = 1; k < dictionaryEntryIndicesFromRarestSequence[0]; k++)
				{
					// These entries are already lexicon word IDs, so they can be passed straight
					// to getDictionaryWord.
					otString straightenedOutWord = getDictionaryWord(dictionaryEntryIndicesFromRarestSequence[k]);

					// keep only words that match the original wildcard pattern
					if (patternMatcher.matches(straightenedOutWord, modifiedWord))
					{
						totalDictionaryEntryMatches++;
					}
					else
					{
						// -1 marks a rejected candidate. The copy below then skips it.
						dictionaryEntryIndicesFromRarestSequence[k] = -1;
					}

					straightenedOutWord = null;
				}

				int[] matchingDictionaryEntries = new int[totalDictionaryEntryMatches + 1];
				// As elsewhere, element 0 holds the array length including itself.
				matchingDictionaryEntries[0] = totalDictionaryEntryMatches + 1;
				int matchingIndex = 1;
				
				for (i = 1; i < dictionaryEntryIndicesFromRarestSequence[0]; i++)
				{
					if (dictionaryEntryIndicesFromRarestSequence[i] >= 0)
					{
						matchingDictionaryEntries[matchingIndex] = dictionaryEntryIndicesFromRarestSequence[i];
						matchingIndex++;
					}
				}
				
				dictionaryWordIndices = matchingDictionaryEntries;
			}
			
			if (dictionaryEntryIndicesFromRarestSequence != null)
			{
				dictionaryEntryIndicesFromRarestSequence = null;
			}
		}
		
		wildcardIndices = null;
		modifiedWord = null;
		
		return dictionaryWordIndices;		
	}
}
