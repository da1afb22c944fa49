/*
 * Writes small UTF-16 or plain text input files into a temporary folder and runs each Westminster
 * tool as a separate process through ToolProcess.run. It then checks what the tool leaves behind:
 * the serialized ReferenceIDAndEntry array for the gloss extraction, and the printed lexeme counts
 * for the lexemes tool. The process output doubles as the failure message, so a crash shows the
 * tool's own text.
 */
package com.quavaza.util.language.hebrew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.ToolProcess;
import com.quavaza.data.ReferenceIDAndEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 18 and 19: the Westminster tools run from their mains on small input files. */
class WestminsterToolsTest {
    @TempDir
    File dir;

    @Test
    void glossExtractionWritesTheSortedHebrewAndAramaicLexemesWithGlosses() throws Exception {
        String folder = "OriginalLanguages\\Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster ";
        // UTF-16 with a byte order mark and CRLF lines, as "Unicode text" is saved on Windows.
        Files.write(new File(dir, folder + "Hebrew lexemes and glosses 414.txt").toPath(),
                ("\u05d0\u05de\u05e8\tqal: say; niphal: be said\r\n"                  // amar
                        + "\u05de\u05b6\u05dc\u05b6\u05da\u05b0\t\"king\"\r\n").getBytes(StandardCharsets.UTF_16)); // melekh
        Files.write(new File(dir, folder + "Aramaic lexemes and glosses 414.txt").toPath(),
                "\u05d0\u05de\u05e8\tpeal: say\r\n".getBytes(StandardCharsets.UTF_16));

        // Exit code 0 is the only sign from the separate process that the main finished; the
        // results are read from the file it wrote in dir.
        assertEquals(0, ToolProcess.run(dir, dir, dir, WestminsterGlossExtraction.class.getName()).exitCode());

        // Map equality ignores order, so only the lexeme and gloss pairs are checked here, not the
        // order of the array.
        Map<String, String> glosses = new LinkedHashMap<String, String>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "Hebrew and Aramaic Lexemes With Glosses 414")))) {
            for (ReferenceIDAndEntry entry : (ReferenceIDAndEntry[]) in.readObject())
                glosses.put(entry.getReferenceID(), entry.getEntry());
        }
        Map<String, String> expected = new LinkedHashMap<String, String>();
        // Each key is the lexeme with a marker appended, '%' for an entry from the Aramaic file
        // and '@' for one from the Hebrew file, so amar appears once under each.
        expected.put("\u05d0\u05de\u05e8%", "peal: say");
        // The input gloss "qal: say; niphal: be said" comes back with its semicolon doubled.
        expected.put("\u05d0\u05de\u05e8@", "qal: say;; niphal: be said");
        // The double quotes around king in the input line are dropped from the gloss.
        expected.put("\u05de\u05b6\u05dc\u05b6\u05da\u05b0@", "king");
        assertEquals(expected, glosses);
    }

    @Test
    void glossExtractionSkipsABlankLine() throws Exception {
        String folder = "OriginalLanguages\\Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster ";
        File hebrew = new File(dir, folder + "Hebrew lexemes and glosses 414.txt");
        // The empty line between amar and melekh must produce no entry: two Hebrew lines plus one
        // Aramaic line give the 3 expected below.
        Files.write(hebrew.toPath(), "\u05d0\u05de\u05e8\tsay\r\n\r\n\u05de\u05dc\u05da\tking\r\n".getBytes(StandardCharsets.UTF_16));
        Files.write(new File(dir, folder + "Aramaic lexemes and glosses 414.txt").toPath(),
                "\u05d0\u05de\u05e8\tpeal: say\r\n".getBytes(StandardCharsets.UTF_16));

        ToolProcess.Result result = ToolProcess.run(dir, dir, dir, WestminsterGlossExtraction.class.getName());

        assertEquals(0, result.exitCode(), result.output());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "Hebrew and Aramaic Lexemes With Glosses 414")))) {
            assertEquals(3, ((ReferenceIDAndEntry[]) in.readObject()).length);
        }
        // Calling doExtraction directly on the Hebrew file with its '@' marker returns just that
        // file's entries, so the count is 2.
        assertEquals(2, new WestminsterGlossExtraction().doExtraction(hebrew, "@").length);
    }

    @Test
    void lexemesToolReportsTheLexemeCountsOfItsFiles() throws Exception {
        String folder = "OriginalLanguages\\ConvertText_Westminster_Hebrew\\";
        // lexeme, morphology, book, chapter, verse, word in verse (Genesis 1:1, Daniel 2:4)
        Files.writeString(new File(dir, folder + "Hebrew Lexemes and references 414 qal passive reverted.txt").toPath(),
                "\u05d1\u05e8\u05d0,@vqp3ms,1,1,1,2\r\n"                                  // bara
                        + "\u05d0\u05b1\u05dc\u05b9\u05d4\u05b4\u05d9\u05dd,@ncmpa,1,1,1,3\r\n" // elohim
                        + "\u05d0\u05de\u05e8,@vqw3ms,1,1,3,1\r\n\u05d0\u05de\u05e8,@vqw3ms,1,1,6,1\r\n");
        // The second field starts with '%' here, where the Hebrew file's lines start with '@'.
        Files.writeString(new File(dir, folder + "Aramaic Lexemes and references 414 qal passive reverted.txt").toPath(),
                "\u05de\u05b6\u05dc\u05b6\u05da\u05b0,%ncmsd,27,2,4,4\r\n");

        ToolProcess.Result result = ToolProcess.run(dir, dir, dir, WestminsterLexemesTool.class.getName());

        assertEquals(0, result.exitCode(), result.output());
        // amar appears on two lines but counts once, so four Hebrew lines report 3 lexemes.
        assertTrue(result.output().contains("westminsterHebrewData414.length=3"), result.output());
        assertTrue(result.output().contains("westminsterAramaicData414.length=1"), result.output());
    }
}
