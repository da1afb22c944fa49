/*
 * Runs MainDatasetGrammarFileBuilder.main once for the whole class in a child JVM. Before that, it
 * sets up a private home and preferences folder, an installed Hebrew deck, a copy of that deck in
 * the work folder, a UTF-16 table of the four ROWS and five audio files. The first tests read the
 * built decks' lexeme sections directly and check the intermediate table for stray byte order
 * marks. The last one loads the decks and chapter files into a MainFrame, quizzes the sample and
 * compares the played audio bytes with the file made for that row. The static result and folders
 * are shared by every test.
 */
package com.quavaza.babelFlashcards.data.builder;

import static com.quavaza.babelFlashcards.SwingTestSupport.click;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdtRun;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quavaza.babelFlashcards.TestDecks;
import com.quavaza.babelFlashcards.ToolProcess;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetAudioInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexemeInfo;
import com.quavaza.babelFlashcards.gui.frames.MainFrame;
import com.quavaza.babelFlashcards.io.FileManager;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.Logging;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 17: MainDatasetGrammarFileBuilder.main, run in a working directory of its own on a small
 * table, audio files and an installed Hebrew deck, builds the Hackett deck, its sample, chapter
 * derivatives and audio.
 */
class MainDatasetGrammarFileBuilderTest {
    /**
     * A Windows path used as a name under the work folder; where the separator is '/', it names a
     * single entry in work.
     */
    static final String MAKING_DECK = "C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Hackett\\making deck";
    // lexeme, gloss, part of speech, frequency, chapter, Westminster lexeme, audio file numbers
    static final String[] ROWS = {
            "\u05d0\u05b1\u05dc\u05b9\u05d4\u05b4\u05d9\u05dd\tGod, gods\tnoun\t2602\t2\tautomatic\t0", // elohim
            "\u05de\u05b6\u05dc\u05b6\u05da\u05b0\tking\tnoun\t2530\t3\tautomatic\t1",                 // melekh
            "\u05d0\u05b8\u05de\u05b7\u05e8\tto say\tverb\t5316\t5\t\u05d0\u05de\u05e8\t2",            // amar
            "\u05d0\u05b6\u05e8\u05b6\u05e5\tearth, land\tnoun\t2505\t9\tautomatic\t\"3, 4\""};        // erets
    /**
     * Static, so the BeforeAll method sets up one folder for the whole class.
     */
    @TempDir
    static File dir;
    static File work, datasets;
    static ToolProcess.Result result;

    @BeforeAll
    static void runMain() throws Exception {
        // A home and preferences of this class's own, so the decks installed here stay here.
        System.setProperty("user.home", new File(dir, "home").getPath());
        System.setProperty("java.util.prefs.userRoot", new File(dir, "prefs").getPath());
        new File(dir, "home").mkdir();
        // The platform is initialized only after both properties point at this class's folders.
        PlatformManager.initialize(PlatformManager.J2SE);
        datasets = PlatformManager.getInstance().getFileManager().getDatasetsDirectory();
        // Writes pending preferences out before the decks are made and before the builder's own
        // JVM starts.
        Preferences.userRoot().flush();
        // The installed copy, placed in the program's datasets directory.
        TestDecks.deck(datasets, "BiblicalHebrewCBHAG41402.fdb", "Biblical Hebrew (Sample)", 2, 1, TestDecks.HEBREW);
        work = new File(dir, "work");
        work.mkdir();
        // A second copy inside the work folder, where the builder runs.
        TestDecks.deck(work, "Datasets\\BiblicalHebrewCBHAG41402.fdb", "Biblical Hebrew (Sample)", 2, 1, TestDecks.HEBREW);
        // The table as Windows saves "Unicode text": UTF-16 with a byte order mark, CRLF lines,
        // here led by a blank spreadsheet row.
        Files.write(new File(work, MAKING_DECK.replace("vocab", "Vocab") + "\\Hackett Initial Data.tsv").toPath(),
                ("\t\t\t\t\t\t\r\n" + String.join("\r\n", ROWS) + "\r\n").getBytes(StandardCharsets.UTF_16));
        File audio = new File(work, MAKING_DECK + "\\embedded");
        audio.mkdir();
        // Files 0000 to 0004, one for each audio number in ROWS; the last row uses two of them, 3
        // and 4.
        for (int n = 0; n <= 4; n++)
            Files.write(new File(audio, "000" + n).toPath(), audioFile(n));
        // Every test reads this one run's exit code and output.
        result = ToolProcess.run(work, new File(dir, "home"), new File(dir, "prefs"), MainDatasetGrammarFileBuilder.class.getName());
    }

    /**
     * Each file differs by length and content: n = 3 gives 10 bytes, each of value 4.
     */
    static byte[] audioFile(int n) {
        byte[] bytes = new byte[4 + 2 * n];
        Arrays.fill(bytes, (byte) (n + 1));
        return bytes;
    }

    /**
     * Reads the header and then the lexeme section, in that order, since the lexeme reader takes
     * the header; no lock check is made, so locked full decks can be read too.
     */
    static LexemeInfo[] lexemes(File deck) throws Exception {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(deck)))) {
            MainDatasetHeaderInfo header = new MainDatasetHeaderInfo();
            header.read(in);
            MainDatasetLexemeInfo lexemeInfo = new MainDatasetLexemeInfo();
            lexemeInfo.read(in, header);
            return lexemeInfo.getLexemeInfo();
        }
    }

    @Test
    void buildReadsTheTableThatPrepareWrote() throws Exception {
        assertEquals(0, result.exitCode(), result.output());
        Map<String, String> glosses = new TreeMap<String, String>();
        // Maps each lexeme to its gloss and chapter, such as "king 3" for the second row.
        for (LexemeInfo lexeme : lexemes(new File(work, "Datasets\\ABasicIntroductionToBiblicalHebrew.fdb")))
            glosses.put(lexeme.getLexeme(), lexeme.getGloss() + " " + lexeme.getChapter());
        Map<String, String> expected = new TreeMap<String, String>();
        for (String row : ROWS)
            expected.put(row.split("\t")[0], row.split("\t")[1] + " " + row.split("\t")[4]);
        assertEquals(expected, glosses);
    }

    @Test
    void noLexemeStartsWithAByteOrderMark() throws Exception {
        // Hackett Data.tsv is the table the builder writes from the initial data, under the
        // "vocab" spelling.
        String table = new String(Files.readAllBytes(new File(work, MAKING_DECK + "\\Hackett Data.tsv").toPath()), StandardCharsets.UTF_16);
        assertFalse(table.contains("\ufeff"), table);
        for (LexemeInfo lexeme : lexemes(new File(work, "Datasets\\ABasicIntroductionToBiblicalHebrew.fdb")))
            assertFalse(lexeme.getLexeme().startsWith("\ufeff"), lexeme.getLexeme());
    }

    @Test
    void decksChaptersAndAudioLoadInTheProgram() throws Exception {
        FileManager fileManager = PlatformManager.getInstance().getFileManager();
        // The built decks are copied into the program's datasets directory, next to the installed
        // Hebrew deck.
        Files.copy(new File(work, "Datasets\\ABasicIntroductionToBiblicalHebrew.fdb").toPath(), new File(datasets, "Hackett.fdb").toPath());
        Files.copy(new File(work, "Datasets\\ABasicIntroductionToBiblicalHebrewSample.fdb").toPath(), new File(datasets, "HackettSample.fdb").toPath());
        // The true argument asks the file manager to make the derivative folder for new UUID(0,
        // 106) when it is missing.
        File chapters = fileManager.getDerivativeDatasetsDirectory(new UUID(0L, 106L), true);
        // The chapter files are taken from "datasets\\Hackett" in work, spelled in lowercase,
        // unlike the folder name used for the decks.
        for (File chapter : new File(work, "datasets\\Hackett").listFiles())
            Files.copy(chapter.toPath(), new File(chapters, chapter.getName()).toPath());

        // The frame is built and shown on the event thread, and onEdt hands it back.
        MainFrame frame = onEdt(() -> {
            MainFrame mainFrame = new MainFrame(new Logging());
            mainFrame.setVisible(true);
            return mainFrame;
        });
        JTree tree = onEdt(() -> find(frame.getContentPane(), JTree.class, t -> true));
        Map<String, String> decks = new TreeMap<String, String>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        DefaultMutableTreeNode sample = null;
        // Collects each deck node's child names, sorted and joined by spaces, and remembers the
        // sample's node.
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode deck = (DefaultMutableTreeNode) root.getChildAt(i);
            Set<String> children = new TreeSet<String>();
            for (int j = 0; j < deck.getChildCount(); j++)
                children.add(deck.getChildAt(j).toString());
            decks.put(deck.toString(), String.join(" ", children));
            if (deck.toString().endsWith("(Hackett) (sample)"))
                sample = deck;
        }
        // The sample has no chapter children; the locked deck lists one child for each chapter in
        // ROWS: 2, 3, 5 and 9.
        assertEquals("", decks.get("A Basic Introduction to Biblical Hebrew (Hackett) (sample)"), decks.toString());
        assertEquals("Chapter02 Chapter03 Chapter05 Chapter09",
                decks.get("A Basic Introduction to Biblical Hebrew (Hackett) (LOCKED)"), decks.toString());

        // Quiz the sample (chapters below 8): the card shown plays the sound made from its own file.
        TreePath samplePath = new TreePath(sample.getPath());
        onEdtRun(() -> tree.setSelectionPath(samplePath));
        click(frame.getContentPane(), "Quiz deck");
        String shown = onEdt(() -> frame.getUpperTextPane().getPaneText());
        // Only chapters 2, 3 and 5 are below 8, so the sample holds the first three rows.
        assertEquals(3, MainDatasetInfo.getInstance().getMainDatasetHeaderInfo().getNumLexemes());
        LexemeInfo card = Arrays.stream(MainDatasetInfo.getInstance().getMainDatasetLexemeInfo().getLexemeInfo())
                .filter(lexeme -> lexeme.getLexeme().equals(shown)).findFirst().orElseThrow();
        int row = 0;
        // Finds the row of the card shown; for the three sample rows the row index equals that
        // row's only audio file number, so audioFile(row) is the expected sound.
        while (!ROWS[row].startsWith(shown + "\t"))
            row++;
        MainDatasetAudioInfo audio = MainDatasetInfo.getInstance().getMainDatasetAudioInfo();
        // The card's audio is a slice of the deck's audio bytes, from its start byte for its byte
        // length.
        int start = audio.getStartByte(card.getAudioIndex());
        assertArrayEquals(audioFile(row), Arrays.copyOfRange(audio.getAudioBytes(), start, start + audio.getByteLength(card.getAudioIndex())));
    }
}
