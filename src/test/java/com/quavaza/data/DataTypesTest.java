/*
 * Checks the ordering and equality rules of the shared data types. Short English book codes must
 * read back as the same book number, and lexeme references must sort a null field first. A Hebrew
 * word whose sin dot follows the vowel must still sort after one with a shin dot, both in the
 * word's own order and under the consonants-only comparator. Key-stroke entries without a
 * representation must sort last, and equal entries must hash alike.
 */
package com.quavaza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyComparator;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The shared data types: book codes, the lexeme orderings and the key-stroke entries. */
class DataTypesTest {
    @Test
    void shortBookCodesReadBackAsTheirOwnBook() {
        assertEquals(43, BookChapterVerse.getBookByString(BookChapterVerse.getEnglishBookShort(43))); // jn, John
        assertEquals(65, BookChapterVerse.getBookByString(BookChapterVerse.getEnglishBookShort(65))); // jud, Jude
    }

    @Test
    void lexemeReferencesSortANullLexemeOrReferenceFirst() {
        BookChapterVerse genesis = new BookChapterVerse(1, 1, 1);
        LexemeReference full = new LexemeReference("abc", genesis);
        LexemeReference noLexeme = new LexemeReference(null, genesis);
        LexemeReference noReference = new LexemeReference("abc", null);
        // A null lexeme sorts first whichever side it is on, so the comparison stays
        // antisymmetric.
        assertTrue(noLexeme.compareTo(full) < 0);
        assertTrue(full.compareTo(noLexeme) > 0);
        assertTrue(noReference.compareTo(full) < 0);
        assertTrue(full.compareTo(noReference) > 0);
    }

    @Test
    void lexemeMorphologyReferencesSortANullFieldFirst() {
        BookChapterVerse genesis = new BookChapterVerse(1, 1, 1);
        LexemeMorphologyReference full = new LexemeMorphologyReference("abc", "@ncmsa", genesis);
        LexemeMorphologyReference noLexeme = new LexemeMorphologyReference(null, "@ncmsa", genesis);
        LexemeMorphologyReference noMorphology = new LexemeMorphologyReference("abc", null, genesis);
        LexemeMorphologyReference noReference = new LexemeMorphologyReference("abc", "@ncmsa", null);
        assertTrue(noLexeme.compareTo(full) < 0);
        // A null morphology or a null reference makes the full entry compare greater.
        assertTrue(full.compareTo(noMorphology) > 0);
        assertTrue(full.compareTo(noReference) > 0);
    }

    @Test
    void aSinDotAfterAVowelStillSortsTheSinAfterTheShin() {
        // sadeh and sham in Unicode normal order, the qamats before the sin or shin dot
        LexemeReferences sadeh = new LexemeReferences("\u05e9\u05b8\u05c2\u05d3\u05b6\u05d4", null, 0);
        LexemeReferences sham = new LexemeReferences("\u05e9\u05b8\u05c1\u05dd", null, 0);
        // The natural order and the consonants-only comparator must agree that the sin word comes
        // after the shin word.
        assertTrue(sadeh.compareTo(sham) > 0);
        assertTrue(new HebrewConsonantsOnlyComparator().compare(sadeh, sham) > 0);
    }

    @Test
    void aKeyStrokeWithNoRepresentationSortsAfterOneWithIt() {
        KeyStrokeAndRepresentation named = new KeyStrokeAndRepresentation(null, "x");
        KeyStrokeAndRepresentation unnamed = new KeyStrokeAndRepresentation(null, null);
        // Here a missing value sorts last, the opposite of the references, which sort a null field
        // first.
        assertTrue(named.compareTo(unnamed) < 0);
        assertTrue(unnamed.compareTo(named) > 0);
    }

    @Test
    void equalKeyStrokeEntriesAreFoundInAHashSet() {
        Set<KeyStrokeAndRepresentation> set = new HashSet<KeyStrokeAndRepresentation>();
        set.add(new KeyStrokeAndRepresentation(null, "x"));
        // A separate but equal entry is found, which needs equals and hashCode to agree.
        assertTrue(set.contains(new KeyStrokeAndRepresentation(null, "x")));
    }
}
