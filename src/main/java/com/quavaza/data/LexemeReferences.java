/*
 * Holds a Hebrew lexeme, the verse references where it occurs, an index and an optional second
 * format, plus three reduced spellings derived from the lexeme. Setting the lexeme runs three
 * static steps in a chain. The first maps presentation forms, and shin followed by a dot, to
 * standard letters, keeping only letters, points and blanks. The second drops holem waw and some
 * hireq yod matres, and the third strips the points, leaving consonants. compareTo sorts on those
 * forms from the most reduced to the raw lexeme, so spellings with the same consonants group
 * together.
 */
package com.quavaza.data;

import java.io.Serializable;
import java.util.Vector;

public class LexemeReferences implements Serializable, Comparable<LexemeReferences>
{
    private static final long serialVersionUID = -4511808459387191048L;

    /**
     * The three derived spellings are written only by calculateShorterFormsOfLexeme, each built
     * from the one before; lexemeFormat2 is never derived and is set only by its setter and the
     * constructors.
     */
    protected String lexeme, lexemeConsonantsMatresVowels, lexemeConsonantsVowels, lexemeConsonants, lexemeFormat2;
    /**
     * The Vector passed in is stored itself, so later changes by the caller show through
     * getReferences and toString.
     */
    protected Vector<BookChapterVerse> references;

    /**
     * Kept as given; compareTo and toString ignore it.
     */
    protected int index;

    /**
     * Leaves every field null, so compareTo would throw a NullPointerException until setLexeme has
     * run on both objects.
     */
    public LexemeReferences()
    {
    }

    /**
     * Same as the four-argument form with lexemeFormat2 left null.
     */
    public LexemeReferences(String lexeme, Vector<BookChapterVerse> references, int index)
    {
        // The lexeme must be non-null, since the first derivation step reads its length.
        setLexeme(lexeme);
        setReferences(references);
        setIndex(index);
        setLexemeFormat2(null);
    }

    public LexemeReferences(String lexeme, Vector<BookChapterVerse> references, int index, String lexemeFormat2)
    {
        setLexeme(lexeme);
        setReferences(references);
        setIndex(index);
        setLexemeFormat2(lexemeFormat2);
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getLexeme()
    {
        return lexeme;
    }

    public void setLexeme(String lexeme)
    {
        this.lexeme = lexeme;
        // Final letters are kept and the dotted circle 25CC is dropped; this is the only place
        // that refreshes the three derived fields.
        calculateShorterFormsOfLexeme(true, false);
    }

    public String getLexemeFormat2()
    {
        return lexemeFormat2;
    }

    public void setLexemeFormat2(String lexemeFormat2)
    {
        this.lexemeFormat2 = lexemeFormat2;
    }

    public Vector<BookChapterVerse> getReferences()
    {
        return references;
    }

    public void setReferences(Vector<BookChapterVerse> references)
    {
        this.references = references;
    }

    /**
     * These derived getters return null until setLexeme has run.
     */
    public String getLexemeConsonantsMatresVowels()
    {
        return lexemeConsonantsMatresVowels;
    }

    public String getLexemeConsonantsVowels()
    {
        return lexemeConsonantsVowels;
    }

    public String getLexemeConsonants()
    {
        return lexemeConsonants;
    }

    /**
     * Each step feeds the next, so the three results share letter order and blanks and differ only
     * in what each step removes.
     */
    private void calculateShorterFormsOfLexeme(boolean keepFinalForms, boolean keepGenericMarkBase)
    {
        lexemeConsonantsMatresVowels = calculateLexemeWithConsonantsMatresVowels(lexeme, keepFinalForms, keepGenericMarkBase);
        lexemeConsonantsVowels = calculateLexemeWithConsonantsVowels(lexemeConsonantsMatresVowels);
        lexemeConsonants = calculateLexemeWithConsonants(lexemeConsonantsVowels);
    }

    //No-break space and maqaf become blanks, other marks and accents are dropped
    protected static String calculateLexemeWithConsonantsMatresVowels(String localLexeme, boolean keepFinalForms, boolean keepGenericMarkBase)
    {
        String localLexemeConsonantsMatresVowels = "";

        for (int i = 0; i < localLexeme.length(); i++)
        {
            char currentChar = localLexeme.charAt(i);

            //Hebrew presentation forms with dagesh map to their base letters
            if (currentChar >= 0xFB30 && currentChar <= 0xFB4A)
            {
                switch (currentChar)
                {
                    case 0xFB37:
                    case 0xFB3D:
                    case 0xFB3F:
                    case 0xFB42:
                    case 0xFB45:
                        //Unassigned code points are dropped
                        break;

                    default:
                        // The block FB30..FB4A runs in the same letter order as 05D0..05EA, so
                        // subtracting 64304 (FB30) and adding 1488 (05D0) gives the base letter:
                        // FB31 becomes 05D1 and FB4A becomes 05EA. This path ignores
                        // keepFinalForms, so FB3A yields final kaf 05DA, and FB49 yields plain
                        // shin 05E9 with no dot.
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)((currentChar + 1488) - 64304);
                        break;
                }
            }
            else
            //Process hebrew consonants and non-consonant characters
            {
                // The switch has no default, so anything unlisted, Latin letters and digits
                // included, adds nothing to the result.
                switch (currentChar)
                {
                    //Blank, hebrew points and non-final consonants are kept as they are
                    case ' ':
                    case 0x05B0:
                    case 0x05B1:
                    case 0x05B2:
                    case 0x05B3:
                    case 0x05B4:
                    case 0x05B5:
                    case 0x05B6:
                    case 0x05B7:
                    case 0x05B8:
                    case 0x05B9:
                    case 0x05BA:
                    case 0x05BB:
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
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        break;

                    //No break character and maqaf to blank
                    case 0x00A0:
                    case 0x05BE:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + ' ';
                        break;

                    //25CC genericMarkBase is not kept by default
                    case 0x25CC:
                        if (keepGenericMarkBase)
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + '\u25CC';
                        }
                        break;

                    //Final form letters used as result here
                    case 0x05DA:
                        // With keepFinalForms false each final letter becomes its medial partner,
                        // for example 05DA becomes 05DB; setLexeme passes true, so the stored
                        // forms keep final letters.
                        if (keepFinalForms)
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        }
                        else
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05DB;
                        }
                        break;

                    case 0x05DD:
                        if (keepFinalForms)
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        }
                        else
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05DE;
                        }
                        break;

                    case 0x05DF:
                        if (keepFinalForms)
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        }
                        else
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05E0;
                        }
                        break;

                    case 0x05E3:
                        if (keepFinalForms)
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        }
                        else
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05E4;
                        }
                        break;

                    case 0x05E5:
                        if (keepFinalForms)
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        }
                        else
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05E6;
                        }
                        break;

                    case 0x05E9:
                        // This only looks ahead, past the vowel points, dagesh and meteg that
                        // Unicode normal order puts before the dot: 05E9 05BC 05C1 gives FB2A. The
                        // dot itself is then dropped, since 05C1 and 05C2 have no case.
                        int dotIndex = i + 1;
                        // The scan also stops at the end of the string, so a trailing shin stays
                        // 05E9; the skipped points are still copied on their own iterations, so
                        // 05E9 05B8 05C2 gives FB2B 05B8.
                        while (localLexeme.length() > dotIndex && localLexeme.charAt(dotIndex) >= 0x05B0 && localLexeme.charAt(dotIndex) <= 0x05BD)
                        {
                            dotIndex++;
                        }
                        if (localLexeme.length() > dotIndex && localLexeme.charAt(dotIndex) == 0x05C1)
                        {
                            //Shin followed by shin dot to precomposed character
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0xFB2A;
                        }
                        else
                        if (localLexeme.length() > dotIndex && localLexeme.charAt(dotIndex) == 0x05C2)
                        {
                            //Shin followed by sin dot to precomposed character
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0xFB2B;
                        }
                        else
                        {
                            localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05E9;
                        }
                        break;

                    //Precomposed shin with shin or sin dot is kept
                    case 0xFB2A:
                    case 0xFB2B:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + currentChar;
                        break;

                    //Dagesh dropped from precomposed shin with shin or sin dot
                    case 0xFB2C:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0xFB2A;
                        break;

                    case 0xFB2D:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0xFB2B;
                        break;

                    //Alef with patah or qamats to alef
                    case 0xFB2E:
                    case 0xFB2F:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05D0;
                        break;

                    //Hebrew vav with holam
                    case 0xFB4B:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05D5;
                        break;

                    //Hebrew yod with hiriq
                    case 0xFB1D:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05D9;
                        break;

                    //Hebrew kaf with rafe
                    case 0xFB4D:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05DB;
                        break;

                    //Hebrew alternative ayin
                    case 0xFB20:
                        localLexemeConsonantsMatresVowels = localLexemeConsonantsMatresVowels + (char)0x05E2;
                        break;
                }
            }
        }

        // An empty lexeme gives an empty result, and so can a lexeme made only of dropped marks.
        return localLexemeConsonantsMatresVowels;
    }

    /**
     * Works on the output of the first step, so presentation forms and dots are already gone and
     * each pattern is matched as an adjacent letter and point.
     */
    protected static String calculateLexemeWithConsonantsVowels(String localLexemeConsonantsMatresVowels)
    {
        String localLexemeConsonantsVowels = localLexemeConsonantsMatresVowels;
        //Waw mater with holem becomes holem alone
        String holemWawMaterString = new String(new char[] {0x05D5, 0x05B9});
        String holemString = new String(new char[] {0x05B9});
        // replace changes every match: 05DC 05D5 05B9 becomes 05DC 05B9, so the holem now follows
        // the letter before the removed vav.
        localLexemeConsonantsVowels = localLexemeConsonantsVowels.replace(holemWawMaterString, holemString);

        //Drop yod mater after hireq unless a vowel follows the yod or it ends the lexeme
        String hireqYodMaterString = new String(new char[] {0x05B4, 0x05D9});
        // currentIndex is where the next search starts; it only moves forward, so the loop ends.
        int currentIndex = 0;
        boolean done = false;
        while (!done)
        {
            int index = localLexemeConsonantsVowels.indexOf(hireqYodMaterString, currentIndex);
            // A match at the very end is kept and ends the loop; testing it first also keeps index
            // + 2 inside the string for the switch below.
            if (index >= 0 && index == localLexemeConsonantsVowels.length() - hireqYodMaterString.length())
            {
                done = true;
            }
            else
            if (index < 0)
            {
                done = true;
            }
            else
            {
                // A following point means the yod carries its own vowel: in 05B4 05D9 05B8 the yod
                // stays, and the search resumes at the qamats.
                switch(localLexemeConsonantsVowels.charAt(index + 2))
                {
                    case 0x05B0:
                    case 0x05B1:
                    case 0x05B2:
                    case 0x05B3:
                    case 0x05B4:
                    case 0x05B5:
                    case 0x05B6:
                    case 0x05B7:
                    case 0x05B8:
                    case 0x05B9:
                    case 0x05BA:
                    case 0x05BB:
                        currentIndex = index + 2;
                        break;

                    default:
                        // The yod at index + 1 is cut out, so X 05B4 05D9 05E8 becomes X 05B4
                        // 05E8; resuming at index + 1 starts after the hireq, so the same hireq
                        // cannot match twice.
                        localLexemeConsonantsVowels = localLexemeConsonantsVowels.substring(0, index + 1) + localLexemeConsonantsVowels.substring(index + 2);
                        currentIndex = index + 1;
                }
            }
        }

        return localLexemeConsonantsVowels;
    }

    /**
     * Only the points 05B0 to 05BB are removed; letters, blanks and FB2A/FB2B pass through, so
     * word breaks made from maqaf survive.
     */
    protected static String calculateLexemeWithConsonants(String localLexemeConsonantsVowels)
    {
        String localLexemeConsonants = "";
        //Strip hebrew vowel points
        for (int i = 0; i < localLexemeConsonantsVowels.length(); i++)
        {
            switch (localLexemeConsonantsVowels.charAt(i))
            {
                case 0x05B0:
                case 0x05B1:
                case 0x05B2:
                case 0x05B3:
                case 0x05B4:
                case 0x05B5:
                case 0x05B6:
                case 0x05B7:
                case 0x05B8:
                case 0x05B9:
                case 0x05BA:
                case 0x05BB:
                    break;

                default:
                    localLexemeConsonants = localLexemeConsonants + localLexemeConsonantsVowels.charAt(i);
                    break;
            }
        }

        return localLexemeConsonants;
    }

    /**
     * Ties on each form fall through to the next, so spellings with the same consonants break ties
     * first by vowels, then by matres, and lexemes that differ only in a dagesh are ordered by the
     * raw lexeme. String.compareTo compares UTF-16 code units, so letters sort by code point.
     * references, index and lexemeFormat2 play no part, so two entries for one lexeme compare as
     * 0.
     */
    @Override
    public int compareTo(LexemeReferences otherObject)
    {
        int returnValue = this.lexemeConsonants.compareTo(otherObject.lexemeConsonants);

        if (returnValue == 0)
        {
            returnValue = this.lexemeConsonantsVowels.compareTo(otherObject.lexemeConsonantsVowels);

            if (returnValue == 0)
            {
                returnValue = this.lexemeConsonantsMatresVowels.compareTo(otherObject.lexemeConsonantsMatresVowels);

                if (returnValue == 0)
                {
                    returnValue = this.lexeme.compareTo(otherObject.lexeme);
                }
            }
        }

        return returnValue;
    }

    @Override
    public String toString()
    {
        // lexemeFormat2 and index are left out, and the references part uses the Vector's own
        // toString.
        String returnValue = "lexeme=" + lexeme
                + ";lexemeConsonantsMatresVowels=" + lexemeConsonantsMatresVowels
                + ";lexemeConsonantsVowels=" + lexemeConsonantsVowels
                + ";lexemeConsonants=" + lexemeConsonants
                + ";references=" + references;

        return returnValue;
    }
}
