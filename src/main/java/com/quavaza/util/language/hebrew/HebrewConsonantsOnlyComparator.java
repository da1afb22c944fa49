/*
 * Reduces Hebrew text to a key of base consonants and orders lexemes by that key.
 * calculateLexemeWithConsonantsOnly walks the string once, keeping or mapping letter code points,
 * folding presentation forms and, by flag, final forms and ש dots, and dropping every other
 * character. compare on two Strings orders by the keys alone. On two LexemeReferences it breaks
 * key ties by unpointed before pointed, then a fixed vowel order, then a one-character homonym
 * suffix, then the raw lexeme. Any other pair of arguments compares as 0.
 */
package com.quavaza.util.language.hebrew;

import com.quavaza.data.LexemeReferences;

import java.util.Comparator;

public class HebrewConsonantsOnlyComparator implements Comparator<Object>
{
	/**
	 * Builds the key one character at a time. Anything no case matches, such as vowel points, '_'
	 * or digits, adds nothing, so "X_2" and "X" give the same key. The flags only change how final
	 * forms, the 0x25CC base and ש with its dots are written.
	 */
	public static String calculateLexemeWithConsonantsOnly(String localLexeme, boolean keepFinalForms, boolean keepGenericMarkBase, boolean makeSinAndShinAlphabetical)
	{
		String localLexemeConsonantsOnly = "";
		for(int i = 0; i < localLexeme.length(); i++)
		{
			char currentChar = localLexeme.charAt(i);
			// Code points in this range are shifted down by a fixed offset, so 0xFB31 becomes
			// 0x05D1; the five values listed in the switch are dropped instead.
			if(currentChar >= 0xFB30 && currentChar <= 0xFB4A)
			{
				switch(currentChar)
				{
				case 0xFB37:
				case 0xFB3D:
				case 0xFB3F:
				case 0xFB42:
				case 0xFB45:
					break;
				default:
					localLexemeConsonantsOnly += (char) (currentChar + 0x05D0 - 0xFB30);
					break;
				}
			}
			else
			{
				switch(currentChar)
				{
				// Both become a plain space, so text joined by either keys the same as text joined
				// by 0x20.
				case 0xA0:
				case 0x5BE:
					localLexemeConsonantsOnly += ' ';
					break;
				case 0x05D0:
				case 0x05D1:
				case 0x05D2:
				case 0x05D3:
				case 0x05D4:
				case 0x05D5:
				case 0x05D6:
				case 0x05D7:
				case 0x05D8:
				case 0x05D9:
				case 0x05DB:
				case 0x05DC:
				case 0x05DE:
				case 0x05E0:
				case 0x05E1:
				case 0x05E2:
				case 0x05E4:
				case 0x05E6:
				case 0x05E7:
				case 0x05E8:
				case 0x05EA:
				case 0x20:
					localLexemeConsonantsOnly += currentChar;
					break;
				// Dropped from the key unless keepGenericMarkBase is set.
				case 0x25CC:
					if(keepGenericMarkBase)
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_GENERIC_MARK_BASE;
					break;
				// With keepFinalForms false, each of these five code points maps to a non-final
				// consonant constant, so the two forms give equal keys.
				case 0x05DA:
					if(keepFinalForms)
						localLexemeConsonantsOnly += currentChar;
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_KAPH;
					break;
				case 0x05DD:
					if(keepFinalForms)
						localLexemeConsonantsOnly += currentChar;
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_MEM;
					break;
				case 0x05DF:
					if(keepFinalForms)
						localLexemeConsonantsOnly += currentChar;
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_NUN;
					break;
				case 0x05E3:
					if(keepFinalForms)
						localLexemeConsonantsOnly += currentChar;
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_PE;
					break;
				case 0x05E5:
					if(keepFinalForms)
						localLexemeConsonantsOnly += currentChar;
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_TSADE;
					break;
				case 0x05E9:
					// The dot is recognised after ש and any vowel points, dagesh or meteg that
					// Unicode normal order puts before it. It is then dropped on a later pass,
					// because no case matches it. With makeSinAndShinAlphabetical the two dots are
					// swapped, so a sin ש gets 0x05C1 and sorts before a shin ש.
					int dotIndex = i + 1;
					while(dotIndex < localLexeme.length() && localLexeme.charAt(dotIndex) >= 0x05B0 && localLexeme.charAt(dotIndex) <= 0x05BD)
						dotIndex++;
					// The dot found after the skipped points is written straight after the
					// unpointed ש. When there is no dot only the letter is written, so a dotted ש,
					// being longer with the same prefix, sorts after a bare one.
					if(dotIndex < localLexeme.length() && localLexeme.charAt(dotIndex) == 0x05C1)
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						/* The dot belongs to this ש, so it is dealt with here */
						if(makeSinAndShinAlphabetical)
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SIN_DOT;
						else
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SHIN_DOT;
					}
					else if(dotIndex < localLexeme.length() && localLexeme.charAt(dotIndex) == 0x05C2)
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						/* The dot belongs to this ש, so it is dealt with here */
						if(makeSinAndShinAlphabetical)
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SHIN_DOT;
						else
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SIN_DOT;
					}
					else
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						/* We're not adding a dot, since Sin and Shin are the same to us, but aren't always there */
					}
					break;
				// This case and the ones for 0xFB20, 0xFB2E, 0xFB2F, 0xFB4B and 0xFB4D each
				// collapse to one plain consonant constant, so their marks never reach the key.
				case 0xFB1D:
					localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_YOD;
					break;
				case 0xFB20:
					localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_AYIN;
					break;
				// With makeSinAndShinAlphabetical, 0xFB2A to 0xFB2D are split into the unpointed ש
				// plus a dot constant. Without it, 0xFB2A and 0xFB2B stay as they are, while
				// 0xFB2C and 0xFB2D map to constants.
				case 0xFB2A:
					if(makeSinAndShinAlphabetical)
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						if(makeSinAndShinAlphabetical)
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SIN_DOT;
						else
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SHIN_DOT;
					}
					else
						localLexemeConsonantsOnly += currentChar;
					break;
				case 0xFB2B:
					if(makeSinAndShinAlphabetical)
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						if(makeSinAndShinAlphabetical)
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SHIN_DOT;
						else
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SIN_DOT;
					}
					else
						localLexemeConsonantsOnly += currentChar;
					break;
				case 0xFB2C:
					if(makeSinAndShinAlphabetical)
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						if(makeSinAndShinAlphabetical)
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SIN_DOT;
						else
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SHIN_DOT;
					}
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_PRESENTATION_SHIN_WITH_SHIN_DOT;
					break;
				case 0xFB2D:
					if(makeSinAndShinAlphabetical)
					{
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_UNPOINTED_SIN_SHIN;
						if(makeSinAndShinAlphabetical)
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SHIN_DOT;
						else
							localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_SYMBOL_SIN_DOT;
					}
					else
						localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_PRESENTATION_SHIN_WITH_SIN_DOT;
					break;

				case 0xFB2E:
					localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_ALEPH;
					break;
				case 0xFB2F:
					localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_ALEPH;
					break;
				case 0xFB4B:
					localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_WAW;
					break;
				case 0xFB4D:
					localLexemeConsonantsOnly += HebrewLetterWithMarks.UNICODE_CONSONANT_KAPH;
					break;
				}
			}
		}
		// trim removes spaces at either end, including ones made from 0xA0 or 0x5BE, so a leading
		// separator does not affect the key.
		return localLexemeConsonantsOnly.trim();
	}

	/**
	 * Mixed or other argument types, including null, match neither branch and compare as 0.
	 */
	@Override
	public int compare(Object object1, Object object2)
	{
		int returnValue = 0;
		if(object1 instanceof LexemeReferences && object2 instanceof LexemeReferences)
			returnValue = compare((LexemeReferences) object1, (LexemeReferences) object2);
		else if(object1 instanceof String && object2 instanceof String)
		{
			// All flags are off here, so final forms fold to non-final, 0x25CC is dropped and ש
			// dots keep their own values.
			String consonantsOnlyString1 = calculateLexemeWithConsonantsOnly((String) object1, false, false, false);
			String consonantsOnlyString2 = calculateLexemeWithConsonantsOnly((String) object2, false, false, false);
			returnValue = consonantsOnlyString1.compareTo(consonantsOnlyString2);
		}
		return returnValue;
	}

	/**
	 * Each tie-break stage runs only when every earlier one gave 0, so lexemes with different
	 * consonant keys keep the key order.
	 */
	protected int compare(LexemeReferences object1, LexemeReferences object2)
	{
		String consonantsOnlyString1 = calculateLexemeWithConsonantsOnly(object1.getLexeme(), false, false, false);
		String consonantsOnlyString2 = calculateLexemeWithConsonantsOnly(object2.getLexeme(), false, false, false);
		int returnValue = consonantsOnlyString1.compareTo(consonantsOnlyString2);
		if(returnValue == 0)
		{
			/* Same consonants: unpointed forms come first, then the order of the vowels decides */
			String lexeme1WithoutHomynymInfo = object1.getLexeme();
			boolean lexeme1HasHomynymInfo = false;
			// A homonym suffix is '_' in the next-to-last place with one character after it, so
			// "אב_2" (length 4) becomes "אב". A lexeme of length 2 or less is never treated as
			// having a suffix.
			if(lexeme1WithoutHomynymInfo.length() > 2 && lexeme1WithoutHomynymInfo.charAt(lexeme1WithoutHomynymInfo.length() - 2) == '_')
			{
				lexeme1HasHomynymInfo = true;
				lexeme1WithoutHomynymInfo = lexeme1WithoutHomynymInfo.substring(0, lexeme1WithoutHomynymInfo.length() - 2);
			}
			String lexeme2WithoutHomynymInfo = object2.getLexeme();
			boolean lexeme2HasHomynymInfo = false;
			if(lexeme2WithoutHomynymInfo.length() > 2 && lexeme2WithoutHomynymInfo.charAt(lexeme2WithoutHomynymInfo.length() - 2) == '_')
			{
				lexeme2HasHomynymInfo = true;
				lexeme2WithoutHomynymInfo = lexeme2WithoutHomynymInfo.substring(0, lexeme2WithoutHomynymInfo.length() - 2);
			}

			boolean lexeme1IsConsonantsOnly = false;
			// An equal length between key and suffix-free lexeme counts as unpointed. For example,
			// three consonants with two vowel points have length 5 against a key of 3, so that
			// lexeme counts as pointed.
			if(consonantsOnlyString1.length() == lexeme1WithoutHomynymInfo.length())
				lexeme1IsConsonantsOnly = true;
			boolean lexeme2IsConsonantsOnly = false;
			if(consonantsOnlyString2.length() == lexeme2WithoutHomynymInfo.length())
				lexeme2IsConsonantsOnly = true;
			// Unpointed lexemes sort before pointed ones with the same key. Two unpointed ones
			// keep 0 here and go on to the homonym step.
			if(lexeme1IsConsonantsOnly && !lexeme2IsConsonantsOnly)
				returnValue = -1;
			else if(!lexeme1IsConsonantsOnly && lexeme2IsConsonantsOnly)
				returnValue = 1;
			else if(!lexeme1IsConsonantsOnly && !lexeme2IsConsonantsOnly)
			{
				// Raw lexemes, suffix included, are used here. Mapping each vowel point to 'a'
				// through 'k' makes compareTo follow the listed vowel order with patah lowest.
				// These Latin letters also sort below every Hebrew letter code point.
				String vowelsOrderedLexeme1 = object1.getLexeme();
				String vowelsOrderedLexeme2 = object2.getLexeme();

				/* Vowel points are mapped to letters so that they sort in a fixed order */

				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_PATAH, 'a');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_QAMETS, 'b');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HIREQ, 'c');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_TSERE, 'd');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_SEGOL, 'e');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HOLEM, 'f');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_QIBBUTS, 'g');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_SHEWA, 'h');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HATEPH_PATAH, 'i');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HATEPH_QAMETS, 'j');
				vowelsOrderedLexeme1 = vowelsOrderedLexeme1.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HATEPH_SEGOL, 'k');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_PATAH, 'a');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_QAMETS, 'b');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HIREQ, 'c');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_TSERE, 'd');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_SEGOL, 'e');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HOLEM, 'f');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_QIBBUTS, 'g');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_SHEWA, 'h');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HATEPH_PATAH, 'i');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HATEPH_QAMETS, 'j');
				vowelsOrderedLexeme2 = vowelsOrderedLexeme2.replace(HebrewLetterWithMarks.UNICODE_VOWEL_HATEPH_SEGOL, 'k');
				returnValue = vowelsOrderedLexeme1.compareTo(vowelsOrderedLexeme2);
			}
			if(returnValue == 0)
			{
				/*
				 * If the Hebrew letters are the same and the text letters are the same, then
				 * we sort by the homonym number
				 */
				if(lexeme1HasHomynymInfo && lexeme2HasHomynymInfo)
				{
					// Only the last character is compared, so suffix '1' sorts before '2'. This
					// step is skipped unless both lexemes have a suffix.
					returnValue = object1.getLexeme().substring(object1.getLexeme().length() - 1).compareTo(object2.getLexeme().substring(object2.getLexeme().length() - 1));
				}
				/*
				 * If that is the same, then we just sort by extended Hebrew (including niqud,
				 * etc.)
				 */
				if(returnValue == 0)
				{
					// The raw code-unit comparison is the final tie-break, so two lexemes give 0
					// only when their strings are equal.
					returnValue = object1.getLexeme().compareTo(object2.getLexeme());
				}
			}
		}
		return returnValue;
	}
}
