package com.quavaza.util.language.greek;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.Normalizer;

import org.junit.jupiter.api.Test;

/** A Greek letter with its marks as Unicode text, and the transliteration of a word. */
class GreekLetterWithMarksTest {
    @Test
    void unicodeStringGivesEachMarkItsOwnCombiningCharacter() {
        // alpha with smooth breathing and acute; alpha with rough breathing, circumflex and iota subscript
        String smoothAcute = new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, true, false, false, false, false, false, true).getUnicodeString();
        String roughCircumflexIota = new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, false, false, true, false, true, true, false).getUnicodeString();
        assertEquals("\u1f04", Normalizer.normalize(smoothAcute, Normalizer.Form.NFC));
        assertEquals("\u1f87", Normalizer.normalize(roughCircumflexIota, Normalizer.Form.NFC));
    }

    @Test
    void transliterationKeepsTheFinalSigma() {
        StringBuilder latin = new StringBuilder();
        for (char letter : "\u03bb\u03bf\u03b3\u03bf\u03c2".toCharArray()) { // logos
            latin.append(GreekLetterWithMarks.getTransliteration(letter));
        }
        assertEquals("logos", latin.toString());
    }
}
