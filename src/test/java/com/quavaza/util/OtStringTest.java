/*
 * Each test builds an otString from a char array ending in '\0', calls one method that changes
 * that text in place, and reads the result back through toString. Char array arguments end in '\0'
 * the same way.
 */
package com.quavaza.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** otString: prefix test, format replacement and punctuation removal on plain text. */
class OtStringTest {
    /**
     * Appends the '\0' terminator that every text handed to otString in these tests carries.
     */
    private static otString of(String text) {
        return new otString((text + '\0').toCharArray());
    }

    @Test
    void startsWithHeedsLetterCase() {
        assertFalse(of("Genesis").StartsWith("gen\0".toCharArray()));
    }

    @Test
    void numberFormatLeavesAnEarlierPercentSign() {
        // The first percent sign is followed by a space rather than d, so only the later %d
        // becomes 7.
        otString text = of("50% off, %d left");
        text.num_ReplaceFormat(7);
        assertEquals("50% off, 7 left", text.toString());
    }

    @Test
    void stringFormatSkipsADoubledPercent() {
        otString text = of("100%% sure: %s");
        text.str_ReplaceFormat("yes\0".toCharArray());
        assertEquals("100%% sure: yes", text.toString());
    }

    @Test
    void trimPunctuationKeepsTheLettersOfTheWord() {
        otString text = of("\"house.\"");
        text.TrimPunctuation();
        assertEquals("house", text.toString());
    }

    @Test
    void removeAllPunctuationKeepsLettersAndSpaces() {
        otString text = of("Hello, world!");
        text.RemoveAllPunctuation();
        assertEquals("Hello world", text.toString());
    }
}
