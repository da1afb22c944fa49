/*
 * Checks the sample decks a new user receives. Each main dataset file must read as unlocked and be
 * one of three named decks with 20 to 300 lexemes, and its lexicon must find a known word. In
 * every script-2 deck, each lexeme must draw in the bundled Hebrew font with no missing glyph. The
 * program's single MainDatasetInfo reads each file in turn, and that file's header, lexemes and
 * lexicon are consulted before the next read.
 */
package com.quavaza.babelFlashcards.io;

import com.quavaza.babelFlashcards.SwingTestSupport;
import com.quavaza.babelFlashcards.TestDecks;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;
import com.quavaza.util.otString;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The bundled datasets.zip gives a new user the three sample decks, which load and can be searched,
 * and whose Hebrew and Aramaic words the bundled font draws with no missing glyph.
 */
class StarterDecksTest {
    @Test
    void firstStartExtractsTheThreeSampleDecks(@TempDir File dir) throws Exception {
        SwingTestSupport.freshUser();
        PlatformManager.initialize(PlatformManager.J2SE);
        // A deck with audio read first: the program's one MainDatasetInfo reads every deck after it.
        try (DataInputStream in = new DataInputStream(new FileInputStream(TestDecks.audio(dir)))) {
            assertTrue(MainDatasetInfo.getInstance().read(in));
        }
        File[] files = PlatformManager.getInstance().getFileManager().getMainDatasetFiles();
        // deck name -> a word of the deck (in the lexicon's search form)
        Map<String, String> expected = Map.of(
                "Biblical Hebrew (CBHAG) (Sample)", "\u05d0\u05dc\u05d4\u05d9\u05de",   // final letters searched as normal ones
                "Biblical Aramaic (CBHAG) (Sample)", "\u05d3\u05e0\u05d9\u05d0\u05dc",
                "Biblical Greek (Quinn) (Sample)", "\u03bb\u03bf\u03b3\u03bf\u03c3");
        Map<String, String> found = new TreeMap<>();
        for (File file : files) {
            // An empty file fails here, before it is read.
            assertTrue(file.length() > 0, file.getName());
            MainDatasetInfo info = MainDatasetInfo.getInstance();
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                assertTrue(info.read(in), "unlocked " + file.getName());
            }
            MainDatasetHeaderInfo header = info.getMainDatasetHeaderInfo();
            String word = expected.get(header.getResourceName());
            assertNotNull(word, header.getResourceName());
            // The lexeme count must lie between 20 and 300 inclusive and must equal the number of
            // lexeme records read.
            assertTrue(header.getNumLexemes() >= 20 && header.getNumLexemes() <= 300);
            assertEquals(header.getNumLexemes(), info.getMainDatasetLexemeInfo().getLexemeInfo().length);
            // The word is passed as a char array ending in NUL, and any non-null id array counts
            // as a match.
            int[] ids = info.getMainDatasetLexicon().getWordIDs(new otString((word + "\0").toCharArray()));
            assertNotNull(ids, word);
            found.put(header.getResourceName(), word);
            // Script 2 is used here for the Hebrew-letter decks, whose lexemes are shaped through
            // the glyph offsets manager before their codes are checked.
            if (header.getScript() == 2) {
                Font font = FontOptions.loadLocalHebrewFont(20);
                for (LexemeInfo lexeme : info.getMainDatasetLexemeInfo().getLexemeInfo()) {
                    GlyphVector glyphs = HebrewGlyphOffsetsManager.getInstance().getGlyphVector(lexeme.getLexeme(), font,
                            new FontRenderContext(null, true, true), 1, false);
                    // Each glyph code is compared with the font's missing-glyph code, and the
                    // failure message names the lexeme.
                    for (int code : glyphs.getGlyphCodes(0, glyphs.getNumGlyphs(), null))
                        assertNotEquals(font.getMissingGlyphCode(), code, lexeme.getLexeme());
                }
            }
        }
        // Comparing sorted maps shows that all three decks were seen, not only that every deck
        // found was expected.
        assertEquals(new TreeMap<>(expected), found);
    }
}
