/*
 * Holds the desktop keyboard bindings for quiz actions, adding to the base quiz options three
 * two-slot arrays of bindings: show the answer, mark a card correct and mark it incorrect. A
 * static, sorted table of every bindable key is built once at class load. Preferences store each
 * binding as text, and loading maps that text back to a table entry through
 * getKeyStrokeAndRepresentation. Construction runs initialize, which allocates empty two-slot
 * arrays, and loadFromUserPreferences then fills them.
 */
package com.quavaza.babelFlashcards.options;

import com.quavaza.data.KeyStrokeAndRepresentation;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.KeyStroke;

public class QuizOptionsJ2SE extends QuizOptions
{

    /**
     * After initialize each binding array has two slots, and the preference load and store methods
     * index slots 0 and 1 directly, so any array set here needs at least two elements.
     */
    protected KeyStrokeAndRepresentation[] showAnswerKeyStrokesAndRepresentations;
    protected KeyStrokeAndRepresentation[] correctKeyStrokesAndRepresentations;
    protected KeyStrokeAndRepresentation[] incorrectKeyStrokesAndRepresentations;

    /**
     * Shared "no key" entry; it is placed in the table and returned by any failed lookup.
     */
    public static KeyStrokeAndRepresentation nullKeyStrokeAndRepresentation = new KeyStrokeAndRepresentation(null, "(none)");

    /**
     * Reusable search probe for getKeyStrokeAndRepresentation; its keystroke stays null and only
     * its representation changes before each search.
     */
    protected static KeyStrokeAndRepresentation tempKeyStrokeAndRepresentation = new KeyStrokeAndRepresentation(null, "");
    /**
     * Declared after the two fields above, so static initialization has already created them when
     * populateKeyStrokesAndRepresentations runs and adds the null entry.
     */
    protected static KeyStrokeAndRepresentation[] keyStrokesAndRepresentations = populateKeyStrokesAndRepresentations();

    public QuizOptionsJ2SE()
    {
        initialize();
    }

    public QuizOptionsJ2SE(int cardSelection,
                           boolean repeatMissedCards,
                           boolean displayCardsInRandomOrder,
                           boolean displayLexemeFirst,
                           boolean alwaysDisplayFirstSide,
                           boolean playAudio,
                           KeyStrokeAndRepresentation[] showAnswerKeyStrokes,
                           KeyStrokeAndRepresentation[] correctKeyStrokes,
                           KeyStrokeAndRepresentation[] incorrectKeyStrokes,
                           float autoTimerSpeedSeconds)
    {
        super(cardSelection,
              repeatMissedCards,
              displayCardsInRandomOrder,
              displayLexemeFirst,
              alwaysDisplayFirstSide,
              playAudio,
              autoTimerSpeedSeconds);

        // Allocates the default two-slot arrays, which the next three assignments replace with the
        // caller's arrays.
        initialize();

        this.showAnswerKeyStrokesAndRepresentations = showAnswerKeyStrokes;
        this.correctKeyStrokesAndRepresentations = correctKeyStrokes;
        this.incorrectKeyStrokesAndRepresentations = incorrectKeyStrokes;
    }

    /**
     * Builds the table of bindable keys, 41 entries in all: the null entry, the 26 lowercase
     * letters and 10 digits as typed-character keystrokes, and the four arrow keys as key presses
     * with no modifiers. The result is sorted by the entries' natural ordering so that
     * getKeyStrokeAndRepresentation can binary-search it.
     */
    protected static KeyStrokeAndRepresentation[] populateKeyStrokesAndRepresentations()
    {
        Vector<KeyStrokeAndRepresentation> keyStrokesAndRepresentationsVector =
          new Vector<KeyStrokeAndRepresentation>(100);

        keyStrokesAndRepresentationsVector.add(nullKeyStrokeAndRepresentation);

        for (char i = 'a'; i <= 'z'; i ++)
        {
            keyStrokesAndRepresentationsVector.add(
              new KeyStrokeAndRepresentation(
                KeyStroke.getKeyStroke(i), "" + i));
        }

        for (char i = '0'; i <= '9'; i ++)
        {
            keyStrokesAndRepresentationsVector.add(
                    new KeyStrokeAndRepresentation(
                            KeyStroke.getKeyStroke(i), "" + i));
        }

        keyStrokesAndRepresentationsVector.add(
          new KeyStrokeAndRepresentation(
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "(LEFT)"));

        keyStrokesAndRepresentationsVector.add(
                new KeyStrokeAndRepresentation(
                        KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "(RIGHT)"));

        keyStrokesAndRepresentationsVector.add(
                new KeyStrokeAndRepresentation(
                        KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "(UP)"));

        keyStrokesAndRepresentationsVector.add(
                new KeyStrokeAndRepresentation(
                        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "(DOWN)"));

        KeyStrokeAndRepresentation[] keyStrokesAndRepresentationsLocal =
                new KeyStrokeAndRepresentation[keyStrokesAndRepresentationsVector.size()];

        keyStrokesAndRepresentationsLocal =
                keyStrokesAndRepresentationsVector.toArray(keyStrokesAndRepresentationsLocal);

        // binarySearch later relies on this same ordering; without the sort, lookups could miss
        // entries that are present.
        Arrays.sort(keyStrokesAndRepresentationsLocal);

        return keyStrokesAndRepresentationsLocal;
    }

    /**
     * Returns the shared table itself, not a copy, so changing its elements affects every later
     * lookup.
     */
    public static KeyStrokeAndRepresentation[] getKeyStrokesAndRepresentations()
    {
        return keyStrokesAndRepresentations;
    }

    @Override
    protected void initialize()
    {
        showAnswerKeyStrokesAndRepresentations = new KeyStrokeAndRepresentation[2];
        for (int i = 0; i < showAnswerKeyStrokesAndRepresentations.length; i++)
            showAnswerKeyStrokesAndRepresentations[i] = null;

        correctKeyStrokesAndRepresentations = new KeyStrokeAndRepresentation[2];
        for (int i = 0; i < correctKeyStrokesAndRepresentations.length; i++)
            correctKeyStrokesAndRepresentations[i] = null;

        incorrectKeyStrokesAndRepresentations = new KeyStrokeAndRepresentation[2];
        for (int i = 0; i < incorrectKeyStrokesAndRepresentations.length; i++)
            incorrectKeyStrokesAndRepresentations[i] = null;
    }

    public KeyStrokeAndRepresentation[] getCorrectKeyStrokesAndRepresentations()
    {
        return correctKeyStrokesAndRepresentations;
    }

    public void setCorrectKeyStrokesAndRepresentations(KeyStrokeAndRepresentation[] correctKeyStrokesAndRepresentations)
    {
        this.correctKeyStrokesAndRepresentations = correctKeyStrokesAndRepresentations;
    }

    public KeyStrokeAndRepresentation[] getIncorrectKeyStrokesAndRepresentations()
    {
        return incorrectKeyStrokesAndRepresentations;
    }

    public void setIncorrectKeyStrokesAndRepresentations(KeyStrokeAndRepresentation[] incorrectKeyStrokesAndRepresentations)
    {
        this.incorrectKeyStrokesAndRepresentations = incorrectKeyStrokesAndRepresentations;
    }

    public KeyStrokeAndRepresentation[] getShowAnswerKeyStrokesAndRepresentations()
    {
        return showAnswerKeyStrokesAndRepresentations;
    }

    public void setShowAnswerKeyStrokes(KeyStrokeAndRepresentation[] showAnswerKeyStrokesAndRepresentations)
    {
        this.showAnswerKeyStrokesAndRepresentations = showAnswerKeyStrokesAndRepresentations;
    }

    @Override
    public void loadFromUserPreferences()
    {
        super.loadFromUserPreferences();

        // Each missing key falls back to a default letter: a and s for showing the answer, q in
        // both correct slots and w in both incorrect slots.
        Preferences prefs = Preferences.userNodeForPackage(QuizOptions.class);

        // A stored text that matches no table entry, such as "xyz", resolves to
        // nullKeyStrokeAndRepresentation rather than to null.
        String representation = prefs.get("QuizOptions.showAnswerKeyStrokeRepresentation1", "a");
        showAnswerKeyStrokesAndRepresentations[0] =
          getKeyStrokeAndRepresentation(representation);

        representation = prefs.get("QuizOptions.showAnswerKeyStrokeRepresentation2", "s");
        showAnswerKeyStrokesAndRepresentations[1] =
                getKeyStrokeAndRepresentation(representation);

        representation = prefs.get("QuizOptions.correctKeyStrokeRepresentation1", "q");
        correctKeyStrokesAndRepresentations[0] =
                getKeyStrokeAndRepresentation(representation);

        representation = prefs.get("QuizOptions.correctKeyStrokeRepresentation2", "q");
        correctKeyStrokesAndRepresentations[1] =
                getKeyStrokeAndRepresentation(representation);

        representation = prefs.get("QuizOptions.incorrectKeyStrokeRepresentation1", "w");
        incorrectKeyStrokesAndRepresentations[0] =
                getKeyStrokeAndRepresentation(representation);

        representation = prefs.get("QuizOptions.incorrectKeyStrokeRepresentation2", "w");
        incorrectKeyStrokesAndRepresentations[1] =
                getKeyStrokeAndRepresentation(representation);
    }

    @Override
    public void storeToUserPreferences()
    {
        super.storeToUserPreferences();

        // Each slot is saved as its string conversion, which loading passes back to
        // getKeyStrokeAndRepresentation; a null slot is written as the text "null".
        Preferences prefs = Preferences.userNodeForPackage(CardOptions.class);

        prefs.put("QuizOptions.showAnswerKeyStrokeRepresentation1",
          "" + showAnswerKeyStrokesAndRepresentations[0]);

        prefs.put("QuizOptions.showAnswerKeyStrokeRepresentation2",
                "" + showAnswerKeyStrokesAndRepresentations[1]);

        prefs.put("QuizOptions.correctKeyStrokeRepresentation1",
                "" + correctKeyStrokesAndRepresentations[0]);

        prefs.put("QuizOptions.correctKeyStrokeRepresentation2",
                "" + correctKeyStrokesAndRepresentations[1]);

        prefs.put("QuizOptions.incorrectKeyStrokeRepresentation1",
                "" + incorrectKeyStrokesAndRepresentations[0]);

        prefs.put("QuizOptions.incorrectKeyStrokeRepresentation2",
                "" + incorrectKeyStrokesAndRepresentations[1]);
    }

    /**
     * Sets the shared probe's representation and binary-searches the sorted table with it. A match
     * gives a non-negative index and that table entry is returned; for example "s" returns the
     * entry for the letter s. An unknown text gives a negative index, so the null entry is
     * returned.
     */
    public static KeyStrokeAndRepresentation getKeyStrokeAndRepresentation(String representation)
    {
        KeyStrokeAndRepresentation returnValue = QuizOptionsJ2SE.nullKeyStrokeAndRepresentation;

        tempKeyStrokeAndRepresentation.setRepresentation(representation);

        int index = Arrays.binarySearch(keyStrokesAndRepresentations, tempKeyStrokeAndRepresentation);
        if (index >= 0)
            returnValue = keyStrokesAndRepresentations[index];

        return returnValue;
    }

}
