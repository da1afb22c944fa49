/*
 * Drives OptionsDialog on the event thread through SwingTestSupport. open shows the dialog modally
 * from a posted task and waits for its window, and changeAll edits one value in every group
 * without confirming. The tests then press Ok or Cancel, or close the window, and compare the
 * Options object before and after. flags and describe turn the options into comparable lists and
 * strings; the Ok test also stores the options to preferences and loads a new Options to check the
 * round trip. Other tests cover stored keys, the bundled Hebrew font, out-of-range values, locking
 * during a quiz and the main frame's Options button.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

import static com.quavaza.babelFlashcards.SwingTestSupport.awaitWindow;
import static com.quavaza.babelFlashcards.SwingTestSupport.click;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdtRun;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.gui.frames.MainFrame;
import com.quavaza.babelFlashcards.gui.util.SelfRenderingFont;
import com.quavaza.babelFlashcards.options.CardOptions;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.options.LearningMethodOptions;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.options.QuizOptionsJ2SE;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.data.KeyStrokeAndRepresentation;
import com.quavaza.io.Logging;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 10: the options window, from the Options button of the open panel and on its own. */
class OptionsDialogTest {
    /**
     * Text fragments of the nine check boxes, in the same order as the values flags returns, so
     * clicking each one flips the flags element by element.
     */
    static final String[] FLAGS = {"Override system rendering", "Split gloss", "Exclude infrequent", "stem frequency by darkness",
            "Repeat missed", "random order", "lexeme first", "first side", "Play audio"};

    @BeforeAll
    static void platform() {
        PlatformManager.initialize(PlatformManager.J2SE);
    }

    @Test
    void okAppliesEveryGroupAndTheValuesComeBackFromPreferences() throws Exception {
        Options options = Options.loadFromUserPreferences();
        // Kept so the test can check that every flag is flipped after Ok.
        List<Boolean> before = flags(options);
        OptionsDialog dialog = open(options, false);
        changeAll(dialog);
        click(dialog, "Ok");
        // Ok sets getOptionsMightHaveChanged, which Cancel and closing leave false.
        assertTrue(dialog.getOptionsMightHaveChanged());

        QuizOptionsJ2SE quiz = (QuizOptionsJ2SE) options.getQuizOptions();
        assertEquals(before.stream().map(b -> !b).toList(), flags(options));
        assertEquals(31, options.getFontOptions().getRomanFont().getSize());
        assertEquals(27, options.getFontOptions().getHebrewFont().getSize());
        assertEquals(options.getFontOptions().getOverrideSystemRenderingForHebrew(),
                options.getFontOptions().getHebrewFont() instanceof SelfRenderingFont);
        assertEquals(55, options.getCardOptions().getPercentageOfVerbalStemsToShow());
        assertEquals(3.5f, quiz.getAutoTimerSpeedSeconds());
        // Typing 6 into leitnerBox1 gives 21600000 ms in slot 1, that is 6 × 3600000, or six
        // hours.
        assertEquals(21600000L, options.getLearningMethodOptions().getLeitnerTimeToExpiration()[1]);
        // Not changed by changeAll; eight matches the spinners leitnerBox0 to leitnerBox7.
        assertEquals(8, options.getLearningMethodOptions().getNumLeitnerBoxes());
        // Each key list keeps two slots; an emptied slot is the (none) entry, a chosen one binds its key.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), quiz.getShowAnswerKeyStrokesAndRepresentations()[1].getKeyStroke());
        assertSame(QuizOptionsJ2SE.nullKeyStrokeAndRepresentation, quiz.getCorrectKeyStrokesAndRepresentations()[0]);
        // changeAll leaves slot 0 alone, so its "w" comes from the loaded preferences; slot 1
        // holds the chosen 7.
        assertEquals("[w, 7]", Arrays.toString(quiz.getIncorrectKeyStrokesAndRepresentations()));
        assertEquals(List.of(2, 2, 2), List.of(quiz.getShowAnswerKeyStrokesAndRepresentations().length,
                quiz.getCorrectKeyStrokesAndRepresentations().length, quiz.getIncorrectKeyStrokesAndRepresentations().length));

        options.storeToUserPreferences();
        // The quiz options are reloaded through an instance method, the other groups through their
        // static loaders.
        QuizOptionsJ2SE reloadedQuiz = new QuizOptionsJ2SE();
        reloadedQuiz.loadFromUserPreferences();
        Options reloaded = new Options(FontOptions.loadFromUserPreferences(), CardOptions.loadFromUserPreferences(),
                LearningMethodOptions.loadFromUserPreferences(), reloadedQuiz);
        // describe covers the flags, fonts, percentage, speed, keys and Leitner times, so equal
        // strings mean the round trip kept all of them.
        assertEquals(describe(options), describe(reloaded));
    }

    @Test
    void quizOptionsMadeWithTheirKeysStoreThoseKeys() {
        // Three pairs of keys, for show answer, correct and incorrect, each pair turned into an
        // array by getKeyStrokeAndRepresentation.
        KeyStrokeAndRepresentation[][] keys = Stream.of(new String[] {"x", "(LEFT)"}, new String[] {"q", "1"}, new String[] {"w", "(DOWN)"})
                .map(pair -> Stream.of(pair).map(QuizOptionsJ2SE::getKeyStrokeAndRepresentation).toArray(KeyStrokeAndRepresentation[]::new))
                .toArray(KeyStrokeAndRepresentation[][]::new);
        new QuizOptionsJ2SE(0, true, true, true, true, true, keys[0], keys[1], keys[2], 2f).storeToUserPreferences();
        QuizOptionsJ2SE reloaded = new QuizOptionsJ2SE();
        reloaded.loadFromUserPreferences();
        // deepToString compares the three arrays as printed, key by key.
        assertEquals(Arrays.deepToString(keys), Arrays.deepToString(new Object[] {reloaded.getShowAnswerKeyStrokesAndRepresentations(),
                reloaded.getCorrectKeyStrokesAndRepresentations(), reloaded.getIncorrectKeyStrokesAndRepresentations()}));
    }

    @Test
    void cancelAndClosingTheWindowChangeNothing() throws Exception {
        Options options = Options.loadFromUserPreferences();
        String before = describe(options);
        OptionsDialog dialog = open(options, false);
        changeAll(dialog);
        // Cancel, after every group was changed, must leave the Options as they were and the flag
        // false.
        click(dialog, "Cancel");
        assertFalse(dialog.getOptionsMightHaveChanged());
        assertEquals(before, describe(options));

        OptionsDialog closed = open(options, false);
        changeAll(closed);
        // The closing event stands for the title-bar button and must behave like Cancel.
        onEdtRun(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        assertFalse(closed.getOptionsMightHaveChanged());
        assertEquals(before, describe(options));
    }

    @Test
    void theHebrewBoxShowsTheBundledFamilyAndOkWithNothingChangedKeepsEveryFont() throws Exception {
        Options options = Options.loadFromUserPreferences();
        // A new user's Hebrew font: the bundled one, which the system does not list.
        options.getFontOptions().setHebrewFont(FontOptions.loadLocalHebrewFont(20));
        options.getFontOptions().setOverrideSystemRenderingForHebrew(true);
        String before = describe(options);
        OptionsDialog dialog = open(options, false);
        // Read before Ok: the box must show the bundled family's name even though the system does
        // not list that font.
        Object shown = onEdt(() -> named(dialog, JComboBox.class, "hebrewFont").getSelectedItem());
        click(dialog, "Ok");
        assertEquals("Ezra SIL", shown);
        // Ok with nothing changed keeps every font's family and size.
        assertEquals(before, describe(options));
    }

    @Test
    void percentageStaysBelow100AndAutoSpeedIsNeverNegative() throws Exception {
        Options options = Options.loadFromUserPreferences();
        // Stored preferences are read back unchecked, so the dialog may be given such values.
        options.getCardOptions().setPercentageOfVerbalStemsToShow(100);
        options.getQuizOptions().setAutoTimerSpeedSeconds(-2f);
        OptionsDialog dialog = open(options, false);
        onEdtRun(() -> {
            // Typing 100 and -1 leaves both uncommitted; after Ok the percentage must be 99 and
            // the speed 0.
            type(dialog, "percentage", "100");
            type(dialog, "autoSpeed", "-1");
        });
        click(dialog, "Ok");
        assertEquals(99, options.getCardOptions().getPercentageOfVerbalStemsToShow());
        assertEquals(0f, options.getQuizOptions().getAutoTimerSpeedSeconds());
    }

    @Test
    void duringAQuizTheSettingsItCountsByAreShownButNotEditable() throws Exception {
        Options options = Options.loadFromUserPreferences();
        OptionsDialog dialog = open(options, true);
        // During a quiz the two ordering check boxes and the Leitner spinners must be disabled,
        // while audio, auto speed and keys stay enabled.
        List<Boolean> enabled = onEdt(() -> List.of(checkBox(dialog, "Repeat missed").isEnabled(),
                checkBox(dialog, "random order").isEnabled(), named(dialog, JSpinner.class, "leitnerBox0").isEnabled(),
                named(dialog, JSpinner.class, "leitnerBox7").isEnabled(), checkBox(dialog, "Play audio").isEnabled(),
                named(dialog, JSpinner.class, "autoSpeed").isEnabled(), named(dialog, JComboBox.class, "showAnswerKey0").isEnabled()));
        click(dialog, "Cancel");
        assertEquals(List.of(false, false, false, false, true, true, true), enabled);
    }

    @Test
    void openPanelOptionsButtonBindsAndShowsTheNewKeys() throws Exception {
        MainFrame frame = onEdt(() -> {
            MainFrame made = new MainFrame(new Logging());
            made.setVisible(true);
            return made;
        });
        AbstractButton optionsButton = onEdt(() -> find(frame.getContentPane(), AbstractButton.class, b -> "Options".equals(b.getText())));
        // Posted, so the test thread is free to wait for the dialog the click opens.
        SwingUtilities.invokeLater(optionsButton::doClick);
        OptionsDialog dialog = (OptionsDialog) awaitWindow(w -> w instanceof OptionsDialog);
        // Binds x as the first show-answer key.
        onEdtRun(() -> named(dialog, JComboBox.class, "showAnswerKey0").setSelectedItem(QuizOptionsJ2SE.getKeyStrokeAndRepresentation("x")));
        click(dialog, "Ok");

        onEdtRun(() -> {
            // The frame's Show answer button text must list the new key first.
            assertTrue(find(frame.getContentPane(), AbstractButton.class, b -> b.getText().startsWith("Show answer (x, ")) != null);
            // Both x and X, as typed-key strokes, must map to "Show answer" in some component's
            // focused-window input map.
            for (char key : new char[] {'x', 'X'})
                assertTrue(find(frame.getContentPane(), JComponent.class, c -> "Show answer".equals(
                        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key)))) != null);
        });
    }

    static OptionsDialog open(Options options, boolean isDoingQuiz) throws Exception {
        // Posted to the event thread, since showing a modal dialog blocks its caller; the dialog
        // has no owner, and the test thread waits for its window instead.
        SwingUtilities.invokeLater(() -> new OptionsDialog(null, true, options, isDoingQuiz).setVisible(true));
        return (OptionsDialog) awaitWindow(w -> w instanceof OptionsDialog);
    }

    /** Changes a value of every group, as a user does, without pressing OK. */
    static void changeAll(OptionsDialog dialog) throws Exception {
        onEdtRun(() -> {
            for (String flag : FLAGS)
                checkBox(dialog, flag).doClick();
            type(dialog, "romanFontSize", "31");
            type(dialog, "hebrewFontSize", "27");
            JComboBox<?> greek = named(dialog, JComboBox.class, "greekFont");
            // Selects index 1 when index 0 is selected and index 0 otherwise, so the Greek font
            // always changes.
            greek.setSelectedIndex(greek.getSelectedIndex() == 0 ? 1 : 0);
            type(dialog, "percentage", "55");
            type(dialog, "autoSpeed", "3.5");
            type(dialog, "leitnerBox1", "6");
            named(dialog, JComboBox.class, "showAnswerKey1").setSelectedItem(QuizOptionsJ2SE.getKeyStrokeAndRepresentation("(LEFT)"));
            // The (none) entry is the shared nullKeyStrokeAndRepresentation, which the Ok test
            // checks by identity.
            named(dialog, JComboBox.class, "correctKey0").setSelectedItem(QuizOptionsJ2SE.nullKeyStrokeAndRepresentation);
            named(dialog, JComboBox.class, "incorrectKey1").setSelectedItem(QuizOptionsJ2SE.getKeyStrokeAndRepresentation("7"));
        });
    }

    static List<Boolean> flags(Options o) {
        QuizOptionsJ2SE q = (QuizOptionsJ2SE) o.getQuizOptions();
        CardOptions c = o.getCardOptions();
        return List.of(o.getFontOptions().getOverrideSystemRenderingForHebrew(), c.getSplitGlossByVerbalStem(),
                c.getExcludeInfrequentVerbalStems(), c.getDisplayStemFrequencyByDarkness(), q.getRepeatMissedCards(),
                q.getDisplayCardsInRandomOrder(), q.getDisplayLexemeFirst(), q.getAlwaysDisplayFirstSide(), q.getPlayAudio());
    }

    /**
     * One string of every value the tests compare; the number of Leitner boxes is not part of it.
     */
    static String describe(Options o) {
        FontOptions f = o.getFontOptions();
        QuizOptionsJ2SE q = (QuizOptionsJ2SE) o.getQuizOptions();
        return List.of(flags(o), f.getRomanFont().getFamily(), f.getRomanFont().getSize(), f.getGreekFont().getFamily(),
                f.getGreekFont().getSize(), f.getHebrewFont().getFamily(), f.getHebrewFont().getSize(),
                o.getCardOptions().getPercentageOfVerbalStemsToShow(), q.getAutoTimerSpeedSeconds(),
                Arrays.toString(q.getShowAnswerKeyStrokesAndRepresentations()), Arrays.toString(q.getCorrectKeyStrokesAndRepresentations()),
                Arrays.toString(q.getIncorrectKeyStrokesAndRepresentations()),
                Arrays.toString(o.getLearningMethodOptions().getLeitnerTimeToExpiration())).toString();
    }

    static JCheckBox checkBox(Container root, String textPart) {
        // Looks up a check box by a fragment of its label rather than by component name.
        return find(root, JCheckBox.class, b -> b.getText().contains(textPart));
    }

    static <T extends JComponent> T named(Container root, Class<T> type, String name) {
        // Finds a component by the name set on it, such as "leitnerBox7" or "showAnswerKey0".
        return find(root, type, c -> name.equals(c.getName()));
    }

    /** Leaves text in a spinner's field uncommitted, as typing does; OK commits it if it is valid. */
    static void type(Container root, String spinnerName, String text) {
        ((JSpinner.DefaultEditor) named(root, JSpinner.class, spinnerName).getEditor()).getTextField().setText(text);
    }
}
