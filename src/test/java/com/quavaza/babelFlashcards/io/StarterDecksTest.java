package com.quavaza.babelFlashcards.io;

import com.quavaza.babelFlashcards.SwingTestSupport;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.util.otString;
import org.junit.jupiter.api.Test;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

/** The bundled datasets.zip gives a new user the three sample decks, which load and can be searched. */
class StarterDecksTest {
    @Test
    void firstStartExtractsTheThreeSampleDecks() throws Exception {
        SwingTestSupport.freshUser();
        PlatformManager.initialize(PlatformManager.J2SE);
        File[] files = PlatformManager.getInstance().getFileManager().getMainDatasetFiles();
        // deck name -> a word of the deck (in the lexicon's search form)
        Map<String, String> expected = Map.of(
                "Biblical Hebrew (CBHAG) (Sample)", "\u05d0\u05dc\u05d4\u05d9\u05de",   // final letters searched as normal ones
                "Biblical Aramaic (CBHAG) (Sample)", "\u05d3\u05e0\u05d9\u05d0\u05dc",
                "Biblical Greek (Quinn) (Sample)", "\u03bb\u03bf\u03b3\u03bf\u03c3");
        Map<String, String> found = new TreeMap<>();
        for (File file : files) {
            assertTrue(file.length() > 0, file.getName());
            MainDatasetInfo info = MainDatasetInfo.getInstance();
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                assertTrue(info.read(in), "unlocked " + file.getName());
            }
            MainDatasetHeaderInfo header = info.getMainDatasetHeaderInfo();
            String word = expected.get(header.getResourceName());
            assertNotNull(word, header.getResourceName());
            assertTrue(header.getNumLexemes() >= 20 && header.getNumLexemes() <= 300);
            assertEquals(header.getNumLexemes(), info.getMainDatasetLexemeInfo().getLexemeInfo().length);
            int[] ids = info.getMainDatasetLexicon().getWordIDs(new otString((word + "\0").toCharArray()));
            assertNotNull(ids, word);
            found.put(header.getResourceName(), word);
        }
        assertEquals(new TreeMap<>(expected), found);
    }
}
