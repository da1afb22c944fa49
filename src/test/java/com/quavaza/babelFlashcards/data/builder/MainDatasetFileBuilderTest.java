/*
 * Builds small Hebrew and Greek decks through TestDecks, or whole deck sets by running
 * MakeDeckInputs and then MainDatasetFileBuilder.main in child JVMs, and reads each result back
 * through MainDatasetInfo.read. The read helpers open a file, assert whether the program reports
 * it unlocked and return the filled MainDatasetInfo. check, searchEach and sample then query that
 * object for lexemes, glosses, frequencies, parts of speech, chapters, occurrences and lexicon
 * hits. The BeforeAll method initializes the J2SE platform once, before any test reads a deck.
 */
package com.quavaza.babelFlashcards.data.builder;

import com.quavaza.babelFlashcards.TestDecks;
import com.quavaza.babelFlashcards.ToolProcess;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.data.BookChapterVerse;
import com.quavaza.util.otString;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static com.quavaza.babelFlashcards.data.LexemeInfo.*;
import static org.junit.jupiter.api.Assertions.*;

/** Decks built by MainDatasetFileBuilder, read back the way the program reads them. */
class MainDatasetFileBuilderTest {
    /**
     * A fresh folder per test method; the decks of every size in
     * lexiconFindsEveryLexemeInSmallDecks share one, so their file names carry the size.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void platform() {
        // Makes sure the folder named by user.home exists before the platform is set up.
        new File(System.getProperty("user.home")).mkdirs();
        PlatformManager.initialize(PlatformManager.J2SE);
    }

    static MainDatasetInfo read(File file) throws Exception {
        // Most decks here are samples, so the one-argument form expects read to report them
        // unlocked.
        return read(file, true);
    }

    static MainDatasetInfo read(File file, boolean unlocked) throws Exception {
        // The object comes from getInstance and is filled by read; every caller here finishes
        // checking one result before reading the next deck.
        MainDatasetInfo info = MainDatasetInfo.getInstance();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // read returns whether the deck is unlocked; a locked full deck returns false, which
            // read(file, false) expects.
            assertEquals(unlocked, info.read(in), "unlocked " + file.getName());
        }
        return info;
    }

    /**
     * Lexemes, glosses, frequencies, parts of speech (Greek pronoun 'o' and preposition 'p'
     * included), Hebrew verbal stems and chapters.
     */
    @Test
    void decksReadBackWithGlossesFrequenciesPartsOfSpeechAndChapters() throws Exception {
        int noun = PART_OF_SPEECH_NOUN_COMMON, verb = PART_OF_SPEECH_VERB;
        // Each parts-of-speech array lines up by index with the rows of TestDecks.HEBREW or GREEK;
        // 1 and 40 are the book numbers, and only book 1 gets the verbal stem check.
        check(TestDecks.hebrew(dir.toFile()), TestDecks.HEBREW, 1, new int[] {noun, noun, verb, noun, noun, verb,
                PART_OF_SPEECH_PARTICLE, PART_OF_SPEECH_PRONOUN});
        check(TestDecks.greek(dir.toFile()), TestDecks.GREEK, 40, new int[] {noun, noun, verb, noun,
                PART_OF_SPEECH_PREPOSITION, PART_OF_SPEECH_CONJUNCTION, PART_OF_SPEECH_PRONOUN, verb});
    }

    /**
     * Matches rows to lexemes by their text rather than their position, then expects the highest
     * chapter of the book to be 3 and chapter 1 verse 1 to hold one occurrence per row.
     */
    private static void check(File deck, String[] words, int book, int[] partsOfSpeech) throws Exception {
        MainDatasetInfo info = read(deck);
        assertTrue(info.getMainDatasetHeaderInfo().getResourceName().endsWith("(Sample)"));
        LexemeInfo[] lexemes = info.getMainDatasetLexemeInfo().getLexemeInfo();
        assertEquals(words.length, lexemes.length);
        for (int w = 0; w < words.length; w++) {
            // Rows are pipe-separated: field 0 is the lexeme, 1 the gloss and 3 the frequency;
            // field 2 is not checked here.
            String[] f = words[w].split("\\|");
            // orElseThrow fails the test when a row's lexeme is missing from the deck.
            LexemeInfo l = Arrays.stream(lexemes).filter(x -> x.getLexeme().equals(f[0])).findFirst().orElseThrow();
            assertEquals(f[1], l.getGloss(), f[0]);
            assertEquals(Integer.parseInt(f[3]), l.getFrequency(), f[0]);
            assertEquals(partsOfSpeech[w], l.getPartOfSpeech(), f[0]);
            // For Hebrew verbs the first verbal stem must be qal carrying the whole frequency, so
            // a row with frequency 5 must give "qal5".
            if (book == 1 && l.getPartOfSpeech() == PART_OF_SPEECH_VERB) {
                assertEquals("qal" + f[3], l.getVerbalStemInfo()[0].getString() + l.getVerbalStemInfo()[0].getInt());
            }
        }
        assertEquals(3, info.getMainDatasetOccurrenceInfo().getMaxChapter(book));
        // Every row is expected at chapter 1 verse 1, so the occurrence array there has one entry
        // per row.
        assertEquals(words.length, info.getMainDatasetOccurrenceInfo().getOccurrencesHash().get(new BookChapterVerse(book, 1, 1)).length);
    }

    /** The lexicon finds each lexeme, by its search form, at its own position, for decks of 1 to 6 and 20 lexemes. */
    @Test
    void lexiconFindsEveryLexemeInSmallDecks() throws Exception {
        // Twenty Hebrew roots, one per lexeme, enough for the largest deck size of 20.
        String[] roots = ("\u05d0\u05de\u05e8 \u05d1\u05e8\u05d0 \u05d2\u05d3\u05dc \u05d3\u05d1\u05e8 \u05d4\u05dc\u05da "
                + "\u05d6\u05db\u05e8 \u05d7\u05d6\u05e7 \u05d9\u05d3\u05e2 \u05db\u05ea\u05d1 \u05dc\u05e7\u05d7 "
                + "\u05de\u05dc\u05da \u05e0\u05ea\u05df \u05e2\u05d1\u05d3 \u05e4\u05e7\u05d3 \u05e6\u05d5\u05d4 "
                + "\u05e7\u05e8\u05d0 \u05e8\u05d0\u05d4 \u05e9\u05de\u05e2 \u05e9\u05e4\u05d8 \u05ea\u05e4\u05e9").split(" ");
        // Greek decks are made only for sizes up to the length of TestDecks.GREEK, since their
        // rows are copied from it.
        for (int n : new int[] {1, 2, 3, 4, 5, 6, 20}) {
            String[] hebrew = new String[n];
            // Every row has the gloss "root i" and frequency 2, so among rows only the lexeme
            // differs.
            for (int i = 0; i < n; i++) hebrew[i] = roots[i] + "|root " + i + "|@vqp3ms|2";
            // Script 2 is used for the Hebrew decks and 1 for the Greek ones, the same values
            // searchEach passes on to makeSearchLexeme.
            searchEach(TestDecks.deck(dir.toFile(), "h" + n + ".fdb", "H (Sample)", 2, 30000 + n, hebrew), 2);
            if (n <= TestDecks.GREEK.length) {
                searchEach(TestDecks.deck(dir.toFile(), "g" + n + ".fdb", "G (Sample)", 1, 31000 + n,
                        Arrays.copyOf(TestDecks.GREEK, n)), 1);
            }
        }
    }

    /**
     * For the lexeme at each index i, builds its search form with the builder's own
     * makeSearchLexeme and asks the lexicon for it.
     */
    private static void searchEach(File deck, int script) throws Exception {
        MainDatasetInfo info = read(deck);
        LexemeInfo[] lexemes = info.getMainDatasetLexemeInfo().getLexemeInfo();
        for (int i = 0; i < lexemes.length; i++) {
            String key = MainDatasetFileBuilder.makeSearchLexeme(lexemes[i].getLexeme(), script);
            // The lexicon is queried with the search form as a NUL-terminated char array.
            int[] ids = info.getMainDatasetLexicon().getWordIDs(new otString((key + "\0").toCharArray()));
            assertNotNull(ids, deck.getName() + " " + key);
            // Element 0 of the result is left out; the rest must be exactly the index i, so a
            // lookup that returns a neighbour or two ids fails.
            assertArrayEquals(new int[] {i}, Arrays.copyOfRange(ids, 1, ids.length), deck.getName() + " " + key);
        }
    }

    /**
     * Job 16 as the README runs it: decks/MakeDeckInputs.java makes the inputs from the starter
     * word list in a scratch folder, and MainDatasetFileBuilder.main run there writes the decks,
     * samples and bundle copies, which all load (full decks locked, samples unlocked).
     */
    @Test
    void mainBuildsEveryDeckFromTheStarterWords() throws Exception {
        // The child JVMs run in the temporary folder, where every output lands, and get this JVM's
        // home and preferences folders.
        File work = dir.toFile(), home = new File(System.getProperty("user.home"));
        File prefs = new File(System.getProperty("java.util.prefs.userRoot"));
        // MakeDeckInputs reads the starter word list by an absolute path in the project and writes
        // its inputs to ".", the work folder.
        ToolProcess.Result inputs = ToolProcess.run(work, home, prefs,
                new File("decks/MakeDeckInputs.java").getAbsolutePath(), new File("decks/starter-words.tsv").getAbsolutePath(), ".");
        assertEquals(0, inputs.exitCode(), inputs.output());
        ToolProcess.Result run = ToolProcess.run(work, home, prefs, MainDatasetFileBuilder.class.getName());
        assertEquals(0, run.exitCode(), run.output());
        // "roblem" matches both "Problem" and "problem" in the builder's output.
        assertFalse(run.output().contains("roblem") || run.output().contains("unexpected"), run.output());
        // Each row holds the deck file name, the lexeme count of the locked full deck and the
        // lexeme count of its sample; the Hebrew deck, for example, has 30 and its sample 27.
        String[][] decks = {{"BiblicalHebrewCBHAG41402", "30", "27"}, {"BiblicalAramaicCBHAG41402", "22", "21"},
                {"BiblicalGreekQuinn", "26", "24"}};
        for (String[] d : decks) {
            // Where the separator is '/', "Datasets\\" plus a name is one file name inside work,
            // not a file in a subfolder.
            MainDatasetInfo full = read(new File(work, "Datasets\\" + d[0] + ".fdb"), false);
            // For the locked deck the count is taken from the header.
            assertEquals(Integer.parseInt(d[1]), full.getMainDatasetHeaderInfo().getNumLexemes());
            MainDatasetInfo sample = read(new File(work, "Datasets\\" + d[0] + "Sample.fdb"), true);
            assertEquals(Integer.parseInt(d[2]), sample.getMainDatasetLexemeInfo().getLexemeInfo().length);
        }
        // Each row is a bundle number followed by indexes into decks: {1002, 0, 2} means
        // Bundle01002 holds the Hebrew and the Greek deck.
        int[][] bundles = {{1001, 0, 1, 2}, {1002, 0, 2}, {1003, 0, 1}};
        for (int[] b : bundles) {
            for (int i = 1; i < b.length; i++) {
                File copy = new File(work, "Bundle0" + b[0] + "/Datasets\\" + decks[b[i]][0] + ".fdb");
                // A copy in bundle 1001 must carry the bundle ID new UUID(0, 1001) and still read
                // as locked.
                assertEquals(new UUID(0, b[0]), read(copy, false).getMainDatasetHeaderInfo().getResourceBundleID());
            }
        }
    }

    /**
     * The samples give each lexeme its own gloss and frequency when the gloss file and the
     * reference file lose different words: a Hebrew word whose code does not parse, an Aramaic
     * word without a gloss.
     */
    @Test
    void samplesPairEachGlossWithItsOwnWordWhenTheInputsDropDifferentWords() throws Exception {
        File work = dir.toFile(), home = new File(System.getProperty("user.home"));
        File prefs = new File(System.getProperty("java.util.prefs.userRoot"));
        // Columns are language, lexeme, gloss, code and frequency; the second Hebrew row has the
        // code "@x" and the first Aramaic row an empty gloss.
        Files.write(new File(work, "words.tsv").toPath(), List.of("hebrew\t\u05d0\u05e8\u05e5\tearth\t@ncfsa\t400",
                "hebrew\t\u05d1\u05df\tson\t@x\t400", "hebrew\t\u05d9\u05d5\u05dd\tday\t@ncmsa\t400",
                "aramaic\t\u05d0\u05dc\u05d4\t\t%ncmsa\t30", "aramaic\t\u05de\u05dc\u05da\tking\t%ncmsa\t30",
                "greek\t\u1f41\tthe\tr\t200"), StandardCharsets.UTF_8);
        ToolProcess.run(work, home, prefs, new File("decks/MakeDeckInputs.java").getAbsolutePath(), "words.tsv", ".");
        ToolProcess.Result run = ToolProcess.run(work, home, prefs, MainDatasetFileBuilder.class.getName());
        assertEquals(0, run.exitCode(), run.output());
        // The Hebrew sample must hold the first and third Hebrew rows, each with its own gloss and
        // frequency, and the Aramaic sample only the row that has a gloss.
        assertEquals(List.of("\u05d0\u05e8\u05e5 earth 400", "\u05d9\u05d5\u05dd day 400"), sample(work, "BiblicalHebrewCBHAG41402Sample"));
        assertEquals(List.of("\u05de\u05dc\u05da king 30"), sample(work, "BiblicalAramaicCBHAG41402Sample"));
    }

    /**
     * Lists the sample's lexemes in file order as "lexeme gloss frequency" strings.
     */
    private static List<String> sample(File work, String deck) throws Exception {
        return Arrays.stream(read(new File(work, "Datasets\\" + deck + ".fdb")).getMainDatasetLexemeInfo().getLexemeInfo())
                .map(l -> l.getLexeme() + " " + l.getGloss() + " " + l.getFrequency()).toList();
    }
}
