package com.quavaza.util.language.greek;

import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.data.LexemeReference;
import com.quavaza.data.LexemeReferences;

import java.util.Comparator;

/**
 * Compares Greek words or lexeme' without regard to any markings (e.g., 
* capitalization and accents, but also Greek letters included in conjunction
* with English term').
* <DT><STRONG>Description:</STRONG>
* <DD>This class implements the Comparator interface, but only for Strings
* which contain Greek letters (possibly along with other characters, though 
* these other characters are ignored).  When comparing, the Greek letters 
* from the two strings are compared, including any final sigmas being
* converted to normal sigmas.  All other characters are ignored.
* </DL>
* */
public class GreekConsonantsOnlyComparator implements Comparator<Object>
{
    /**
    * Compares two Greek words which does so without regards to any markings.
    * @param   object1 The first of two objects to be compared.  May be a
    * String for directly comparing Strings.  Will be LexemeReference or 
    * LexemeInfo (or subclass thereof) for comparing their Lexeme data.
    * @param   object2 The second of two objects to be compared.  May be a
    * String for directly comparing Strings.  Will be LexemeReference or 
    * LexemeInfo (or subclass thereof) for comparing their Lexeme data.
    * @return  An integer less than zero if the first Greek Word is less; 
    * zero if the two Greek Words are equal; and greater than zero if the 
    * first Greek Word is greater.
    */
    public int compare( Object object1, Object object2 )
    {
        // Only pairs of the same kind are compared. Any other mix, such as a String against a
        // LexemeReference, falls through every branch and returns 0, so mixed pairs count as
        // equal.
        GreekLetterWithMarksLocator locator =
                GreekLetterWithMarksLocator.getInstance();
        String temp1 = null;
        String temp2 = null;
        int returnValue = 0;
        if ( object1 instanceof String && object2 instanceof String )
        {
            temp1 = locator.getGreekLettersOnlyLowerCase( 
                    (String) object1, true );
            temp2 = locator.getGreekLettersOnlyLowerCase( 
                    (String) object2, true );
            if ( temp1 != null )
            {
                // Final sigma is folded into the normal sigma, so a word ending in final sigma
                // compares equal to the same letters spelled with a normal sigma.
                temp1 = temp1.replace( 
                    GreekLetterWithMarks.SIGMA_FINAL, 
                    GreekLetterWithMarks.SIGMA );
            }
            if ( temp2 != null )
            {
                temp2 = temp2.replace( 
                    GreekLetterWithMarks.SIGMA_FINAL, 
                    GreekLetterWithMarks.SIGMA );
            }
            // A null letter string sorts before any non-null one, and two nulls are equal.
            if ( temp1 != null )
            {
                returnValue = ( temp2 != null ) ? temp1.compareTo( temp2 ) : 1;
            }
            else if ( temp2 != null )
            {
                returnValue = -1;
            }
            else
            {
                returnValue = 0;
            }
        }
        else if ( object1 instanceof LexemeReference 
                && object2 instanceof LexemeReference )
        {
            if ( object1 != null )
            {
                ( (LexemeReference) object1 ).setLexemeComparator( this );
                // This comparator is set on the reference before its compareTo is called, so the
                // result comes from the reference while this comparator is set on it.
                returnValue = 
                    ( (LexemeReference) object1 )
                    .compareTo( (LexemeReference) object2 );
            }
            else if ( object2 != null )
            {
                ( (LexemeReference) object2 ).setLexemeComparator( this );
                returnValue = 
                    ( (LexemeReference) object2 )
                            .compareTo( (LexemeReference) object1 );
            }
            else
            {
                returnValue = 0;
            }
        }
        else if ( object1 instanceof LexemeReferences
                && object2 instanceof LexemeReferences )
        {
            if ( object1 != null && object2 != null )
            {
                // Both wrappers are unwrapped and passed back through this method. The result
                // depends on which branch the returned lexeme type matches.
                returnValue = compare( 
                    ( (LexemeReferences) object1 ).getLexeme(), 
                    ( (LexemeReferences) object2 ).getLexeme() );
            }
            else if ( object1 != null )
            {
                returnValue = compare( 
                    ( (LexemeReferences) object1 ).getLexeme(), null );
            }
            else
            {
                returnValue = 0;
            }
        }
        else if ( object1 instanceof LexemeInfo
                && object2 instanceof LexemeInfo )
        {
            if ( object1 != null && object2 != null )
            {
            // Same unwrapping as for LexemeReferences, using the lexeme held by each LexemeInfo.
            returnValue = compare( 
                    ( (LexemeInfo) object1 ).getLexeme(), 
                    ( (LexemeInfo) object2 ).getLexeme() );
            }
            else if ( object1 != null )
            {
                returnValue = compare( 
                        ( (LexemeInfo) object1 ).getLexeme(), null );
            }
            else
            {
                returnValue = 0;
            }
        }
        return returnValue;
    }
};
