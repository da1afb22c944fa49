/*
 * Drives the main window the way a new user would and checks the results in the window and on
 * disk. It browses decks, runs quizzes of all, expired, custom and auto-advanced cards, shows a
 * verb's stems at full percentage and plays audio. It checks the progress bar, the dialogs and the
 * status and history files saved for each deck. The decks are written once into the datasets
 * directory, and each test gets a new MainFrame, shown on the event thread and disposed after it.
 * The helpers send clicks and key events through invokeLater, so an action that opens a modal
 * dialog does not block the test thread. The audio tests change the event thread's context class
 * loader so that AudioSystem finds a proxy-based recording mixer.
 */
package com.quavaza.babelFlashcards.gui.frames;

import static com.quavaza.babelFlashcards.SwingTestSupport.awaitDialog;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.freshUser;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdtRun;
import static com.quavaza.babelFlashcards.SwingTestSupport.selectTreeNode;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.TestDecks;
import com.quavaza.babelFlashcards.data.CardStatus;
import com.quavaza.babelFlashcards.data.MainDatasetCardAttemptInfo;
import com.quavaza.babelFlashcards.data.MainDatasetCardStatusInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHistoryHeaderInfo;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.Logging;
import com.quavaza.util.Utilities;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2 to 6 and 14 as a new user does them in the main window, on sample decks, and the faults
 * mended on these paths (Custom choice lost on hover, Enter in the custom table, all verbal stems
 * at 100 percent, clips left open).
 */
public class QuizJobsTest {
    /**
     * Name the deck tree shows for the Hebrew sample; the quiz test reads its saved files under
     * deck id 20001.
     */
    static final String HEBREW = "Hebrew Test (Sample)";
    /**
     * Shared with the static helpers; it is replaced before each test and disposed after it.
     */
    static MainFrame frame;

    @BeforeAll
    static void decks() throws Exception {
        // The fresh user comes first, then the J2SE platform, whose file manager gives the
        // datasets directory that the decks are written into.
        freshUser();
        PlatformManager.initialize(PlatformManager.J2SE);
        File datasets = PlatformManager.getInstance().getFileManager().getDatasetsDirectory();
        TestDecks.hebrew(datasets);
        TestDecks.greek(datasets);
        TestDecks.audio(datasets);
        // not a sample and no key of this user's for it: locked
        TestDecks.deck(datasets, "Locked.fdb", "Locked Test", 2, 20007, TestDecks.HEBREW);
        // A one-card sample whose answer text holds "qal: say", which the stem test looks for on
        // the answer side.
        TestDecks.deck(datasets, "Stem.fdb", "Stem Test (Sample)", 2, 20011, "\u05d0\u05de\u05e8|qal: say|@vqp3ms|7");
    }

    @BeforeEach
    void start() throws Exception {
        // The frame is built and shown on the event thread, and onEdt hands it back to the test
        // thread.
        frame = onEdt(() -> {
            MainFrame f = new MainFrame(new Logging());
            f.setVisible(true);
            return f;
        });
    }

    @AfterEach
    void close() throws Exception {
        // Disposing on the event thread leaves no window of this test behind for the next one.
        onEdtRun(frame::dispose);
    }

    /** Selects the tree node that reads name. */
    static void select(String name) throws Exception {
        selectTreeNode(frame, name);
    }

    /** The showing button that reads text, or text followed by its keys, as "Correct (q)". */
    static AbstractButton button(Container root, String text) throws Exception {
        // isShowing skips buttons on hidden panels, so a label used in several places resolves to
        // the visible button.
        return onEdt(() -> find(root, AbstractButton.class, b -> b.isShowing()
                && (b.getText().equals(text) || b.getText().startsWith(text + " ("))));
    }

    /** Runs the code on the event thread without waiting out a modal dialog it may open. */
    static void later(Runnable code) throws Exception {
        SwingUtilities.invokeLater(code);
        // The empty task waits until the queued code has run or, if that code opened a modal
        // dialog, until the dialog's own event loop reaches the queue, so the test resumes with
        // the action under way.
        onEdtRun(() -> { });
    }

    static void press(String text) throws Exception {
        // The button is looked up before the click is queued, so only a button already showing can
        // be pressed.
        AbstractButton button = button(frame, text);
        later(button::doClick);
    }

    /** Types a key in the main window, as the keyboard shortcuts receive it. */
    static void type(char key) throws Exception {
        // Key events go to the control panel, where the quiz shortcuts are read; 'q' marks a card
        // correct and 'w' marks it incorrect, as the progress bar checks show.
        JComponent target = frame.getControlPanel();
        // A KEY_TYPED event carries VK_UNDEFINED as its key code and the character itself, as AWT
        // requires for typed events.
        later(() -> target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key)));
    }

    static void menu(String menuText, String itemText) throws Exception {
        // Every menu with the given title is scanned and each matching item is clicked; nothing
        // happens when no menu matches.
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            if (frame.getJMenuBar().getMenu(i).getText().equals(menuText)) {
                AbstractButton item = find(frame.getJMenuBar().getMenu(i).getPopupMenu(), AbstractButton.class, b -> b.getText().equals(itemText));
                later(item::doClick);
            }
        }
    }

    static String lexeme() throws Exception {
        // Text of the upper card pane, which the tests use to tell the current card from the
        // others.
        return onEdt(() -> frame.getUpperTextPane().getPaneText());
    }

    static JProgressBar bar() {
        return find(frame, JProgressBar.class, b -> true);
    }

    static String message(Dialog dialog) throws Exception {
        // String.valueOf turns the option pane's message object into the text that the assertions
        // compare.
        return onEdt(() -> String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage()));
    }

    static CardStatus[] savedStatus(long deckId) throws IOException {
        MainDatasetCardStatusInfo info = new MainDatasetCardStatusInfo();
        // Reads cardStatus.cdb from the deck's derivative directory and closes the stream before
        // the statuses are returned.
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(deckDirectory(deckId), "cardStatus.cdb")))) {
            info.read(in);
        }
        return info.getCardStatus();
    }

    static File deckDirectory(long deckId) throws IOException {
        // Deck id 20001 becomes the UUID whose most significant bits are 0 and whose least
        // significant bits are 20001.
        return PlatformManager.getInstance().getFileManager().getDerivativeDatasetsDirectory(new UUID(0, deckId), false);
    }

    @Test
    void browseShowsThePropertiesOfTheSelectedDeckAndLocksALockedOne() throws Exception {
        select(HEBREW);
        List<String> texts = onEdt(() -> {
            List<String> all = new ArrayList<String>();
            // The properties panel is found as the parent of the field that holds the deck name,
            // and its text components are read in order.
            Container properties = find(frame, JTextComponent.class, t -> t.getText().equals(HEBREW)).getParent();
            for (int i = 0; i < properties.getComponentCount(); i++) {
                if (properties.getComponent(i) instanceof JTextComponent) all.add(((JTextComponent) properties.getComponent(i)).getText());
            }
            return all;
        });
        // name, version, number of cards and product key (a sample's key shows empty)
        assertEquals(List.of(HEBREW, "1", "8", ""), texts);
        assertTrue(button(frame, "Quiz deck").isEnabled());
        assertTrue(button(frame, "Create derivative deck").isEnabled());

        // A deck without a key is listed with the LOCKED suffix; quizzing and derivation are
        // disabled, but removal stays enabled.
        select("Locked Test (LOCKED)");
        assertFalse(button(frame, "Quiz deck").isEnabled());
        assertFalse(button(frame, "Create derivative deck").isEnabled());
        assertTrue(button(frame, "Remove deck").isEnabled());
    }

    @Test
    void quizOfAllCardsRepeatsTheMissedCardAndSavesStatusAndHistory() throws Exception {
        select(HEBREW);
        press("Quiz deck");
        // The elapsed-time label is the one that reads minutes, a colon and two digits of seconds.
        JLabel timer = onEdt(() -> find(frame, JLabel.class, l -> l.getText().matches("\\d+:\\d\\d")));
        assertEquals("0:00", timer.getText());
        assertEquals("0/8 (0 correct; 0 incorrect)", bar().getString());
        String missed = lexeme();
        type('a');
        type('w');
        // Missing the first card adds one incorrect mark and leaves the completed count at 0.
        assertEquals("0/8 (0 correct; 1 incorrect)", bar().getString());
        // the other seven cards and, somewhere after the missed one, the missed card again
        List<String> shown = new ArrayList<String>(List.of(missed));
        // After seven Correct presses the bar reads 7/8 (7 correct; 1 incorrect); marking the
        // eighth card with q completes 8 of 8.
        for (int i = 0; i < 8; i++) {
            shown.add(lexeme());
            press("Show answer");
            if (i == 7) {
                assertEquals("7/8 (7 correct; 1 incorrect)", bar().getString());
                // Sleeping past one second lets the timer label move off 0:00.
                Thread.sleep(1100);
                assertTrue(onEdt(() -> !timer.getText().equals("0:00")), timer.getText());
                type('q');
            } else {
                press("Correct");
            }
        }
        assertEquals(8, new HashSet<String>(shown).size());
        assertEquals(2, shown.stream().filter(missed::equals).count());

        // The dialog opens only after the last card is marked.
        Dialog done = awaitDialog("Quiz complete");
        assertEquals("Congratulations! You finished the deck of 8 cards." + System.getProperty("line.separator")
                + "You marked a card correct 8 times and incorrect 1 times.", message(done));
        later(done::dispose);
        // Every card ends in box 1 with an attempt time set, including the missed card, which was
        // later marked correct.
        for (CardStatus status : savedStatus(20001)) {
            assertEquals(1, status.getCurrentBox());
            assertTrue(status.getLastTimeAttempted() > 0);
        }
        int attempts = 0;
        // history.hdb is a header followed by attempt records, read until the stream is empty;
        // nine attempts are the eight correct marks plus the one incorrect mark.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(deckDirectory(20001), "history.hdb"))))) {
            new MainDatasetHistoryHeaderInfo().read(in);
            for (; in.available() > 0; attempts++) MainDatasetCardAttemptInfo.read(in, new Utilities(), new byte[8]);
        }
        assertEquals(9, attempts);
    }

    @Test
    void expiredChoicesFollowTheSavedLeitnerBoxes() throws Exception {
        select("Greek Test (Sample)");
        press("Quiz deck");
        String known = lexeme();
        type('a');
        type('q'); // box 1: due in four hours
        String missed = lexeme();
        type('a');
        type('w'); // box 0: due at once
        // Going back through the File menu ends the quiz; by then the card status file has been
        // written.
        menu("File", "Quiz a deck");
        assertTrue(new File(deckDirectory(20003), "cardStatus.cdb").exists());

        // Expired picks only the cards due now, here the card left in box 0, so the bar's maximum
        // is 1.
        press("Expired");
        press("Quiz deck");
        assertEquals(1, bar().getMaximum());
        assertFalse(TestDecks.heldOpen(new File(deckDirectory(20003), "cardStatus.cdb")), "card status still open");
        assertEquals(missed, lexeme());
        menu("File", "Quiz a deck");

        // Quiz deck again, choice untouched: a card that fell due meanwhile (box 1 now due at once) is chosen too.
        long[] expiration = frame.options.getLearningMethodOptions().getLeitnerTimeToExpiration();
        // Box 1's expiration is set to 0 in the returned array for one quiz and restored
        // afterwards; the quiz then counts 2 cards.
        long boxOne = expiration[1];
        expiration[1] = 0;
        press("Quiz deck");
        assertEquals(2, bar().getMaximum());
        menu("File", "Quiz a deck");
        expiration[1] = boxOne;

        press("Expired and unattempted");
        JTree tree = onEdt(() -> find(frame, JTree.class, t -> true));
        // A double click, with a click count of 2 at 5,5, is sent to the deck tree in place of the
        // Quiz deck button; the bar maximum of 7 that follows shows a quiz started.
        later(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
        // Seven cards are due or unattempted; the known card, still in box 1, is left out, as the
        // last assertion checks.
        assertEquals(7, bar().getMaximum());
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < 7; i++) {
            seen.add(lexeme());
            type('a');
            type('q');
        }
        later(awaitDialog("Quiz complete")::dispose);
        assertEquals(7, seen.size());
        assertFalse(seen.contains(known));
    }

    @Test
    void customSubsetIsQuizzedEvenAfterHoveringOverTheOtherChoices() throws Exception {
        select(HEBREW);
        press("Custom");
        Dialog dialog = awaitDialog("Custom card selection");
        JTable table = onEdt(() -> find(dialog, JTable.class, t -> true));
        Set<Object> chosen = onEdt(() -> {
            // Rows 2 and 3 are selected, and their first-column values are kept as the lexemes the
            // quiz must show.
            table.setRowSelectionInterval(2, 3);
            return Set.of(table.getValueAt(2, 0), table.getValueAt(3, 0));
        });
        later(button(dialog, "Ok")::doClick);
        for (String choice : List.of("Expired", "Expired and unattempted")) {
            AbstractButton radio = button(frame, choice);
            // Only MOUSE_ENTERED is sent to each of the other choices; this hover must not replace
            // the Custom selection.
            later(() -> radio.dispatchEvent(new MouseEvent(radio, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5, 5, 0, false)));
        }
        press("Quiz deck");
        // Two selected rows give a two-card quiz, and both cards shown must be the chosen ones.
        assertEquals(2, bar().getMaximum());
        Set<Object> shown = new HashSet<Object>(List.of(lexeme()));
        type('a');
        type('q');
        shown.add(lexeme());
        assertEquals(chosen, shown);
    }

    @Test
    void enterInTheCustomTablePressesOk() throws Exception {
        select(HEBREW);
        press("Custom");
        Dialog dialog = awaitDialog("Custom card selection");
        JTable table = onEdt(() -> find(dialog, JTable.class, t -> true));
        // One row is selected, so the quiz that follows counts one card.
        onEdtRun(() -> table.setRowSelectionInterval(0, 0));
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
            // Enter is sent as a press and a release with '\n' as its character, and the dialog
            // must close just as it does for Ok.
            later(() -> table.dispatchEvent(new KeyEvent(table, id, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        }
        assertFalse(onEdt(dialog::isShowing));
        press("Quiz deck");
        assertEquals(1, bar().getMaximum());
    }

    @Test
    void allOfAVerbsStemsAreShownAtOneHundredPercent() throws Exception {
        // 100 comes only from stored preferences (the dialog stops at 99); 7 / 100.0 * 100 is above 7.
        frame.options.getCardOptions().setExcludeInfrequentVerbalStems(true);
        // With infrequent stems excluded and the percentage at 100, the card's stem must still
        // appear on the answer side.
        frame.options.getCardOptions().setPercentageOfVerbalStemsToShow(100);
        select("Stem Test (Sample)");
        press("Quiz deck");
        press("Show answer");
        // Only showing text components count, so text from a hidden panel cannot pass the check.
        assertTrue(onEdt(() -> find(frame.getLowerCardSidePanel(), JTextComponent.class,
                t -> t.isShowing() && t.getText().contains("qal: say")) != null));
    }

    @Test
    void autoModeAdvancesThroughTheDeckOnTheTimer() throws Exception {
        // At 0.1 seconds per step, the eight-card deck runs out quickly.
        frame.options.getQuizOptions().setAutoTimerSpeedSeconds(0.1f);
        select(HEBREW);
        press("Quiz deck");
        press("Auto");
        // While Auto runs, Show answer is disabled.
        assertFalse(button(frame, "Show answer").isEnabled());
        Dialog done = awaitDialog("Quiz complete");
        // The auto-mode message has no count of correct and incorrect marks, unlike the one for a
        // manual quiz.
        assertEquals("Congratulations! You finished the deck of 8 cards.", message(done));
        assertEquals(8, bar().getValue());
        later(done::dispose);

        // A new speed counts from the first step after it.
        frame.options.getQuizOptions().setAutoTimerSpeedSeconds(30f);
        press("Quiz deck");
        press("Auto");
        // A 30-second speed becomes an initial delay of 30000 ms on the auto timer.
        assertEquals(30000, frame.autoTimer.getInitialDelay());
        press("Auto");
    }

    /** This machine has no sound line, so the event thread is made to find a recording mixer as well. */
    static void useRecordingMixers() throws Exception {
        // A temporary directory holds a service file that names RecordingMixers as a
        // MixerProvider, the ServiceLoader layout that AudioSystem searches.
        File services = Files.createTempDirectory("mixers").toFile();
        File list = new File(services, "META-INF/services/" + MixerProvider.class.getName());
        list.getParentFile().mkdirs();
        Files.writeString(list.toPath(), RecordingMixers.class.getName());
        // The new loader delegates to the test's own loader, so RecordingMixers resolves to the
        // same class whose static counters the tests read.
        ClassLoader loader = new URLClassLoader(new URL[] {services.toURI().toURL()}, QuizJobsTest.class.getClassLoader());
        // AudioSystem finds providers through the calling thread's context class loader, so it is
        // set on the event thread, where the sounds play.
        onEdtRun(() -> Thread.currentThread().setContextClassLoader(loader));
        // The counters are static and shared by every test, so they are reset each time.
        RecordingMixers.opened.clear();
        RecordingMixers.played.set(0);
        RecordingMixers.closed.set(0);
    }

    @Test
    void firstSideOfADeckWithAudioPlaysTheLexemesSound() throws Exception {
        useRecordingMixers();
        select("Audio Test (Sample)");
        press("Quiz deck");
        String shown = lexeme();
        // Index of the shown word in TestDecks.HEBREW, found through the entry that starts with
        // the lexeme and a bar.
        int word = Arrays.asList(TestDecks.HEBREW).indexOf(Arrays.stream(TestDecks.HEBREW).filter(w -> w.startsWith(shown + "|")).findFirst().get());
        byte[] sound = new byte[3200];
        // The expected sound is 3200 bytes, all equal to the index plus one; for example, index 2
        // gives bytes of value 3.
        Arrays.fill(sound, (byte) (word + 1));
        // Exactly one clip has been opened by the time the first side appears.
        assertEquals(1, RecordingMixers.opened.size());
        assertArrayEquals(sound, RecordingMixers.opened.get(0));
    }

    @Test
    void eachCardsClipIsClosedOnceItHasPlayed() throws Exception {
        useRecordingMixers();
        select("Audio Test (Sample)");
        press("Quiz deck");
        type('a');
        type('q');
        // Marking the first card brings up the second, so two clips have played, and each was
        // closed after its STOP.
        assertEquals(2, RecordingMixers.played.get());
        assertEquals(2, RecordingMixers.closed.get());
    }

    /**
     * A mixer whose clips record the bytes they are opened with, play at once to their end (they
     * send STOP to their listeners when started) and count how many were started and closed.
     */
    public static class RecordingMixers extends MixerProvider {
        /**
         * The data bytes of each clip, in the order the clips were opened.
         */
        static final List<byte[]> opened = new CopyOnWriteArrayList<byte[]>();
        static final AtomicInteger played = new AtomicInteger();
        static final AtomicInteger closed = new AtomicInteger();
        /**
         * An anonymous subclass, because the Mixer.Info constructor is protected.
         */
        static final Mixer.Info INFO = new Mixer.Info("Recording", "test", "records clips", "1") { };

        @Override
        public Mixer.Info[] getMixerInfo() {
            return new Mixer.Info[] {INFO};
        }

        @Override
        public Mixer getMixer(Mixer.Info info) {
            // Each call returns a new mixer proxy with its own listener list.
            return (Mixer) line(Mixer.class);
        }

        /**
         * Each proxy built here has its own listener list, so clips never receive one another's
         * events.
         */
        static Object line(Class<?> type) {
            List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();
            return Proxy.newProxyInstance(QuizJobsTest.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "addLineListener": listeners.add((LineListener) args[0]); return null;
                    case "start":
                        played.incrementAndGet();
                        // Starting counts one play and at once sends STOP, as if the clip had
                        // reached its end.
                        for (LineListener listener : listeners) listener.update(new LineEvent((Line) proxy, LineEvent.Type.STOP, 0));
                        return null;
                    case "close": closed.incrementAndGet(); return null;
                    // Only Clip lines are reported as supported.
                    case "isLineSupported": return ((Line.Info) args[0]).getLineClass() == Clip.class;
                    case "getLine": return line(Clip.class);
                    case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
                    case "getMixerInfo": return INFO;
                    case "open":
                        // The four-argument open is Clip.open(format, data, offset, length); the
                        // length bytes starting at offset are copied, and other opens record
                        // nothing.
                        if (args != null && args.length == 4) {
                            opened.add(Arrays.copyOfRange((byte[]) args[1], (int) args[2], (int) args[2] + (int) args[3]));
                        }
                        return null;
                    default:
                        Class<?> result = method.getReturnType();
                        // Other methods return the default of a primitive return type, read from a
                        // new one-element array (0 or false), and null for everything else, so
                        // unboxing the result never fails.
                        return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
                }
            });
        }
    }
}
