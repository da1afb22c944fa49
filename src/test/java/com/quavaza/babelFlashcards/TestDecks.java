package com.quavaza.babelFlashcards;

import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetAudioInfo;
import com.quavaza.babelFlashcards.data.builder.MainDatasetFileBuilder;
import com.quavaza.babelFlashcards.data.builder.MainDatasetGrammarFileBuilder;
import com.quavaza.data.BookChapterVerse;
import com.quavaza.data.LexemeReferencesMorphologies;
import com.quavaza.data.ReferenceIDAndEntry;
import com.quavaza.util.language.greek.GreekConsonantsOnlyComparator;
import com.quavaza.util.language.greek.MouncePartOfSpeechParser;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.WestminsterLexemesTool;
import com.quavaza.util.language.hebrew.WestminsterPartOfSpeechParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;
import java.util.Vector;

/**
 * Small sample decks for tests, built by the program's own {@link MainDatasetFileBuilder}.
 * {@code TestDecks.hebrew(dir)} and {@code TestDecks.greek(dir)} write "Hebrew Test (Sample)"
 * (script 2, Westminster codes, file HebrewTest.fdb, resource ID 20001) and "Greek Test (Sample)"
 * (script 1, Mounce codes, GreekTest.fdb, resource ID 20003) into {@code dir} and return the file;
 * both are unlocked sample decks (product key 111111111111111). To show them in the program, pass
 * {@code PlatformManager.getInstance().getFileManager().getDatasetsDirectory()} as {@code dir}
 * before the main window is made (make the {@code user.home} folder first, or the program asks for a
 * data folder). {@link #deck} builds any other deck from words written
 * "lexeme|gloss|morphology|count": each word gets {@code count} references (book 1 for script 2,
 * book 40 otherwise; chapters 1 to 3), hence frequency {@code count}, and the morphology code gives
 * the part of speech. Words are sorted as the builder's main sorts them, so the deck's lexeme order
 * may differ from the order given; {@link #HEBREW} and {@link #GREEK} hold the words used.
 * {@link #audio} builds a deck with sound for each word.
 */
public final class TestDecks {
    public static final String[] HEBREW = {
            "\u05d0\u05b1\u05dc\u05b9\u05d4\u05b4\u05d9\u05dd|God|@ncmpa|9",   // elohim
            "\u05d0\u05b6\u05e8\u05b6\u05e5|earth, land|@ncfsa|6",              // erets
            "\u05d0\u05de\u05e8|qal: say|@vqp3ms|8",                           // amar
            "\u05de\u05b6\u05dc\u05b6\u05da\u05b0|king|@ncmsa|5",               // melekh
            "\u05d9\u05d5\u05b9\u05dd|day|@ncmsa|4",                            // yom
            "\u05d4\u05dc\u05da|qal: go, walk|@vqp3ms|3",                       // halakh
            "\u05e2\u05b7\u05dc|upon, over|@Pp|7",                              // al
            "\u05d4\u05d5\u05bc\u05d0|he, it|@pp3ms|2"};                        // hu
    public static final String[] GREEK = {
            "\u03b8\u03b5\u03cc\u03c2|God|n-2b|9",                              // theos
            "\u03bb\u03cc\u03b3\u03bf\u03c2|word|n-2a|5",                       // logos
            "\u03bb\u03ad\u03b3\u03c9|I say|v-1b|8",                            // lego
            "\u1f04\u03bd\u03b8\u03c1\u03c9\u03c0\u03bf\u03c2|man, person|n-2a|4", // anthropos
            "\u1f10\u03bd|in|p-d|7",                                            // en
            "\u03ba\u03b1\u03af|and|cc|6",                                      // kai
            "\u03b1\u1f50\u03c4\u03cc\u03c2|he, she, it|o-1a|3",                // autos
            "\u1f00\u03b3\u03b1\u03c0\u03ac\u03c9|I love|v-1d|2"};              // agapao

    private TestDecks() {
    }

    public static File hebrew(File folder) throws IOException {
        return deck(folder, "HebrewTest.fdb", "Hebrew Test (Sample)", 2, 20001, HEBREW);
    }

    public static File greek(File folder) throws IOException {
        return deck(folder, "GreekTest.fdb", "Greek Test (Sample)", 1, 20003, GREEK);
    }

    /**
     * Builds a deck of the given words ("lexeme|gloss|morphology|count") with script 2 (Hebrew or
     * Aramaic, Westminster codes such as "@ncmsa", "@vqp3ms") or 1 (Greek, Mounce codes such as
     * "n-2a", "v-1a", "p-d").
     */
    public static File deck(File folder, String fileName, String name, int script, long id, String... words) throws IOException {
        Comparator<Object> order = script == 2 ? new HebrewConsonantsOnlyComparator() : new GreekConsonantsOnlyComparator();
        String[] sorted = words.clone();
        Arrays.sort(sorted, (a, b) -> order.compare(a.split("\\|")[0], b.split("\\|")[0]));
        ReferenceIDAndEntry[] glosses = new ReferenceIDAndEntry[sorted.length];
        LexemeReferencesMorphologies[] data = new LexemeReferencesMorphologies[sorted.length];
        for (int i = 0; i < sorted.length; i++) {
            String[] f = sorted[i].split("\\|");
            Vector<BookChapterVerse> references = new Vector<BookChapterVerse>();
            Vector<String> morphologies = new Vector<String>();
            for (int k = 0; k < Integer.parseInt(f[3]); k++) {
                references.add(new BookChapterVerse(script == 2 ? 1 : 40, 1 + k % 3, 1 + k));
                morphologies.add(f[2]);
            }
            glosses[i] = new ReferenceIDAndEntry(f[0], f[1]);
            data[i] = new LexemeReferencesMorphologies(f[0], references, morphologies, i);
        }
        File file = new File(folder, fileName);
        new MainDatasetFileBuilder(glosses, data,
                script == 2 ? WestminsterLexemesTool.getStemInfo(data) : null, script,
                script == 2 ? new WestminsterPartOfSpeechParser() : new MouncePartOfSpeechParser(),
                new UUID(0, id), new UUID(0, 0), 1, name, name.substring(0, 3), 1, 1,
                "Test deck" + System.getProperty("line.separator"), file, true).buildOutputFile();
        return file;
    }

    /** Whether this JVM holds the file open: on Linux, whether a link under /proc/self/fd names it. */
    public static boolean heldOpen(File file) throws IOException {
        try (DirectoryStream<Path> links = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path link : links) {
                try {
                    if (Files.readSymbolicLink(link).equals(file.getCanonicalFile().toPath())) return true;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    /**
     * "Audio Test (Sample)" (AudioTest.fdb, script 2, resource ID 20005): the {@link #HEBREW} words
     * with sound, built by the program's {@code MainDatasetGrammarFileBuilder}. Word i of
     * {@link #HEBREW} has audio index i, whose sound is 3200 bytes (0.1 s of 16 kHz 16-bit mono)
     * all of value i + 1.
     */
    public static File audio(File folder) throws IOException {
        LexemeInfo[] words = new LexemeInfo[HEBREW.length];
        int[] starts = new int[HEBREW.length];
        byte[] sound = new byte[HEBREW.length * 3200];
        for (int i = 0; i < words.length; i++) {
            String[] f = HEBREW[i].split("\\|");
            words[i] = new LexemeInfo(f[0], f[1], Integer.parseInt(f[3]), 1, 1, null, i);
            starts[i] = i * 3200;
            Arrays.fill(sound, i * 3200, (i + 1) * 3200, (byte) (i + 1));
        }
        File file = new File(folder, "AudioTest.fdb");
        MainDatasetGrammarFileBuilder builder = new MainDatasetGrammarFileBuilder(words, new UUID(0, 20005),
                "Audio Test (Sample)", "Aud", 1, 2, 1, true, true, true, true, "Test deck", true, file);
        builder.setMainDatasetAudioInfo(new MainDatasetAudioInfo(16000f, 16, 1, true, true, starts, sound));
        builder.buildFile();
        return file;
    }
}
