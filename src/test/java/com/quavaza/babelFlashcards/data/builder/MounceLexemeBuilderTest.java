/*
 * Checks MounceLexemeBuilder against a serialized array of three lexeme–gloss pairs and a UTF-16
 * text file of four tab-separated lines, expecting each resulting reference ID once, with the
 * gloss the text gives it or, if none, the serialized one.
 */
package com.quavaza.babelFlashcards.data.builder;

import com.quavaza.data.ReferenceIDAndEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

class MounceLexemeBuilderTest {
    @TempDir
    Path dir;

    /**
     * The serialized lexemes decide which lexemes exist; text lines replace a lexeme's gloss or
     * split it into qualified lexemes ("lexeme 2"), and text lines for other lexemes are dropped.
     */
    @Test
    void expandsSerializedLexemesWithTheTextGlosses() throws Exception {
        // Java serialization writes a ReferenceIDAndEntry array, the form the builder's first file
        // takes.
        File serialized = dir.resolve("GlossesSerialized").toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(serialized))) {
            out.writeObject(new ReferenceIDAndEntry[] {
                    new ReferenceIDAndEntry("\u03bb\u03cc\u03b3\u03bf\u03c2", "word"),      // logos
                    new ReferenceIDAndEntry("\u03b5\u1f30\u03bc\u03af", "be"),               // eimi
                    new ReferenceIDAndEntry("\u03ba\u03b1\u03af", "and")});                  // kai
        }
        File text = dir.resolve("Glosses reformatted.txt").toFile();
        // UTF-16 with CRLF lines: the first line replaces one gloss, the next two split one lexeme
        // into "lexeme 1" and "lexeme 2" (the second gloss quoted), and the last names a lexeme
        // absent from the serialized array.
        Files.write(text.toPath(), ("\u03bb\u03cc\u03b3\u03bf\u03c2\tword, message\r\n"
                + "\u03b5\u1f30\u03bc\u03af 1\tI am, exist\r\n"
                + "\u03b5\u1f30\u03bc\u03af 2\t\"I go\"\r\n"
                + "\u03be\u03ad\u03bd\u03bf\u03c2\tstranger\r\n").getBytes(StandardCharsets.UTF_16));

        Map<String, String> result = new TreeMap<>();
        for (ReferenceIDAndEntry e : new MounceLexemeBuilder(serialized, text).buildExpandedLexemesAndGlosses()) {
            // assertNull on put fails if any reference ID comes back twice.
            assertNull(result.put(e.getReferenceID(), e.getEntry()), "unique " + e.getReferenceID());
        }
        assertEquals(Map.of("\u03bb\u03cc\u03b3\u03bf\u03c2", "word, message",
                "\u03b5\u1f30\u03bc\u03af 1", "I am, exist",
                "\u03b5\u1f30\u03bc\u03af 2", "I go",
                "\u03ba\u03b1\u03af", "and"), result);
    }
}
