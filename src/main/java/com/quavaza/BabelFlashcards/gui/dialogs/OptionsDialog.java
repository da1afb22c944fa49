/*
 * Edits a shared Options object through a modal dialog with tabs for fonts, cards, quiz, keys and
 * the Leitner boxes. The constructor first builds the controls in initComponents, then initialize
 * copies the current option values into them, clamping stored numbers into each spinner's range,
 * and only then packs and places the window. OK reads every control back, converting hours to
 * milliseconds and loading the bundled Hebrew font when that box is ticked, writes the values into
 * the same Options object, sets the flag and hides the window. Cancel only hides, so no control
 * value reaches the options.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

import com.quavaza.babelFlashcards.options.CardOptions;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.options.LearningMethodOptions;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.options.QuizOptions;
import com.quavaza.babelFlashcards.options.QuizOptionsJ2SE;
import com.quavaza.data.KeyStrokeAndRepresentation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * Lets the user change the font, card, quiz, keyboard and learning-method (Leitner) options. OK
 * writes the controls back into the given Options object in place, which the frame, the card
 * engine and the open panel share; Cancel or closing the window leaves it as it was. The caller
 * reads getOptionsMightHaveChanged after the modal dialog is hidden, and disposes it.
 */
public class OptionsDialog extends JDialog
{
    /** Milliseconds in an hour: the Leitner times are kept in milliseconds and shown in hours. */
    protected static final double MILLISECONDS_PER_HOUR = 3600000.0;

    /**
     * The caller's object, not a copy: OK writes into it directly, so holders of the same
     * reference see the new values at once.
     */
    protected Options options;
    /**
     * Starts false in the constructor and is set true only as the last step of the OK handler,
     * after every option has been written.
     */
    protected boolean optionsMightHaveChanged;

    /**
     * With modal true, showing the dialog blocks the caller until OK or Cancel hides it. A true
     * isDoingQuiz disables the Leitner spinners and the repeat-missed and random-order boxes.
     */
    public OptionsDialog(Frame parent, boolean modal, Options options, boolean isDoingQuiz)
    {
        super(parent, "Options", modal);
        this.options = options;
        this.optionsMightHaveChanged = false;
        // initComponents must run first: initialize sets models on, adds items to and selects
        // values in the controls created there, and adds the Leitner rows to leitnerPanel.
        initComponents();
        initialize(isDoingQuiz);
        // Packed only after initialize, because the Leitner rows and any added font family change
        // the preferred size.
        pack();
        // Placed after pack, so the centring uses the final size.
        setLocationRelativeTo(parent);
    }

    /**
     * True only after OK was pressed; false after Cancel or closing the window.
     */
    public boolean getOptionsMightHaveChanged()
    {
        return optionsMightHaveChanged;
    }

    /**
     * Fills the controls from the options. Spinner values are brought into their model's range
     * first, since a stored preference is read back without any range check.
     */
    protected void initialize(boolean isDoingQuiz)
    {
        FontOptions fontOptions = options.getFontOptions();
        setFontControls(romanFontComboBox, romanFontSizeSpinner, fontOptions.getRomanFont());
        setFontControls(greekFontComboBox, greekFontSizeSpinner, fontOptions.getGreekFont());
        setFontControls(hebrewFontComboBox, hebrewFontSizeSpinner, fontOptions.getHebrewFont());
        overrideHebrewCheckBox.setSelected(fontOptions.getOverrideSystemRenderingForHebrew());
        // Disabled when the options forbid changing it, but its selected state is still set here
        // and still read by OK.
        overrideHebrewCheckBox.setEnabled(fontOptions.getAllowUserToChangeOverrideSystemRenderingForHebrew());
        // Needed because setSelected above fires no ActionEvent, so the listener added in
        // initComponents does not run for it.
        updateHebrewFontComboBox();

        CardOptions cardOptions = options.getCardOptions();
        splitGlossCheckBox.setSelected(cardOptions.getSplitGlossByVerbalStem());
        excludeStemsCheckBox.setSelected(cardOptions.getExcludeInfrequentVerbalStems());
        // At 100 percent the card engine's stem selection runs past the last stem, so 99 is the
        // highest value the spinner takes.
        percentageSpinner.setModel(new SpinnerNumberModel(
            Math.max(0, Math.min(99, cardOptions.getPercentageOfVerbalStemsToShow())), 0, 99, 1));
        darknessCheckBox.setSelected(cardOptions.getDisplayStemFrequencyByDarkness());

        QuizOptions quizOptions = options.getQuizOptions();
        repeatMissedCheckBox.setSelected(quizOptions.getRepeatMissedCards());
        randomOrderCheckBox.setSelected(quizOptions.getDisplayCardsInRandomOrder());
        lexemeFirstCheckBox.setSelected(quizOptions.getDisplayLexemeFirst());
        firstSideCheckBox.setSelected(quizOptions.getAlwaysDisplayFirstSide());
        playAudioCheckBox.setSelected(quizOptions.getPlayAudio());
        // The auto timer's delay must not be negative (Timer.setDelay refuses it).
        autoSpeedSpinner.setModel(new SpinnerNumberModel(
            Double.valueOf(Math.max(0.0, quizOptions.getAutoTimerSpeedSeconds())), Double.valueOf(0.0), null, Double.valueOf(0.5)));
        setColumns(autoSpeedSpinner, 6);

        // The shared table is binary-searched by QuizOptionsJ2SE, so the lists get a copy.
        KeyStrokeAndRepresentation[] keys = QuizOptionsJ2SE.getKeyStrokesAndRepresentations().clone();
        // Requires the quiz options to be a QuizOptionsJ2SE; any other type throws
        // ClassCastException here, and again in the OK handler.
        QuizOptionsJ2SE quizOptionsJ2SE = (QuizOptionsJ2SE)quizOptions;
        setKeyControls(showAnswerKeyComboBoxes, keys, quizOptionsJ2SE.getShowAnswerKeyStrokesAndRepresentations());
        setKeyControls(correctKeyComboBoxes, keys, quizOptionsJ2SE.getCorrectKeyStrokesAndRepresentations());
        setKeyControls(incorrectKeyComboBoxes, keys, quizOptionsJ2SE.getIncorrectKeyStrokesAndRepresentations());

        // One spinner per Leitner box: card statuses store box indices, so the count stays fixed.
        long[] leitnerTimes = options.getLearningMethodOptions().getLeitnerTimeToExpiration();
        // Created here, not in initComponents, because their count comes from the stored times.
        leitnerSpinners = new JSpinner[leitnerTimes.length];
        for (int i = 0; i < leitnerTimes.length; i++)
        {
            // Example: a stored 86,400,000 ms shows as 24.0 hours; a negative time shows as 0.0.
            // The step is one hour and there is no maximum.
            leitnerSpinners[i] = new JSpinner(new SpinnerNumberModel(
                Double.valueOf(Math.max(0.0, leitnerTimes[i] / MILLISECONDS_PER_HOUR)), Double.valueOf(0.0), null, Double.valueOf(1.0)));
            leitnerSpinners[i].setName("leitnerBox" + i);
            setColumns(leitnerSpinners[i], 8);
            // OK still writes disabled spinners back, so a stored negative time returns as 0.
            leitnerSpinners[i].setEnabled(!isDoingQuiz);
            addRow(leitnerPanel, i, "Box " + (i + 1) + ", hours until due again:", leitnerSpinners[i]);
        }

        // These count only when a deck is opened, or the running quiz counts by them.
        repeatMissedCheckBox.setEnabled(!isDoingQuiz);
        randomOrderCheckBox.setEnabled(!isDoingQuiz);

        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * A spinner with no maximum would otherwise size its field for the current value only.
     */
    protected static void setColumns(JSpinner spinner, int columns)
    {
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setColumns(columns);
    }

    /**
     * Example: a stored size of 500 shows as 400, and OK then saves 400; a size of 0 becomes 1.
     */
    protected void setFontControls(JComboBox<String> comboBox, JSpinner sizeSpinner, Font font)
    {
        // A family the system lacks, such as the bundled Hebrew font, is listed too, so OK keeps it.
        if (((DefaultComboBoxModel<String>)comboBox.getModel()).getIndexOf(font.getFamily()) < 0)
            comboBox.addItem(font.getFamily());
        comboBox.setSelectedItem(font.getFamily());
        sizeSpinner.setModel(new SpinnerNumberModel(Math.max(1, Math.min(400, font.getSize())), 1, 400, 1));
    }

    /**
     * Each list of keys has exactly two slots; an empty slot shows as "(none)".
     */
    protected void setKeyControls(JComboBox<KeyStrokeAndRepresentation>[] comboBoxes, KeyStrokeAndRepresentation[] keys,
      KeyStrokeAndRepresentation[] current)
    {
        // Every combo box gets the whole key list, and the first item added is selected
        // automatically before the current key is chosen.
        for (int i = 0; i < comboBoxes.length; i++)
        {
            for (KeyStrokeAndRepresentation key : keys)
                comboBoxes[i].addItem(key);
            // Used when current is null, shorter than the slot index, or null in that slot; for
            // example, a list holding only one key leaves slot 1 at the null entry.
            KeyStrokeAndRepresentation selected = QuizOptionsJ2SE.nullKeyStrokeAndRepresentation;
            if (current != null && i < current.length && current[i] != null)
                selected = current[i];
            // A non-editable JComboBox selects only an item equal to one in its list; otherwise
            // the selection stays as it was.
            comboBoxes[i].setSelectedItem(selected);
        }
    }

    /**
     * With the bundled font in use, the Hebrew family is not chosen from the installed fonts.
     */
    protected void updateHebrewFontComboBox()
    {
        // Called from initialize and from the check box's listener, so the combo box follows both
        // the stored state and the user's clicks.
        hebrewFontComboBox.setEnabled(!overrideHebrewCheckBox.isSelected());
    }

    private void initComponents()
    {
        tabbedPane = new JTabbedPane();
        fontPanel = new JPanel(new GridBagLayout());
        cardPanel = new JPanel(new GridBagLayout());
        quizPanel = new JPanel(new GridBagLayout());
        keysPanel = new JPanel(new GridBagLayout());
        leitnerPanel = new JPanel(new GridBagLayout());
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes it without running the Cancel handler; the flag stays false
        // either way.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // One name array serves three combo boxes; each JComboBox builds its own
        // DefaultComboBoxModel from it, so a family added to one box does not appear in the
        // others, and setFontControls can cast the model.
        String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        romanFontComboBox = new JComboBox<String>(fontNames);
        greekFontComboBox = new JComboBox<String>(fontNames);
        hebrewFontComboBox = new JComboBox<String>(fontNames);
        romanFontSizeSpinner = new JSpinner();
        greekFontSizeSpinner = new JSpinner();
        hebrewFontSizeSpinner = new JSpinner();
        romanFontComboBox.setName("romanFont");
        greekFontComboBox.setName("greekFont");
        hebrewFontComboBox.setName("hebrewFont");
        romanFontSizeSpinner.setName("romanFontSize");
        greekFontSizeSpinner.setName("greekFontSize");
        hebrewFontSizeSpinner.setName("hebrewFontSize");
        overrideHebrewCheckBox = new JCheckBox("Override system rendering for Hebrew/Aramaic (use the bundled font)");
        overrideHebrewCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                updateHebrewFontComboBox();
            }
        });
        addRow(fontPanel, 0, "Roman (English) font:", pair(romanFontComboBox, romanFontSizeSpinner));
        addRow(fontPanel, 1, "Greek font:", pair(greekFontComboBox, greekFontSizeSpinner));
        addRow(fontPanel, 2, "Hebrew/Aramaic font:", pair(hebrewFontComboBox, hebrewFontSizeSpinner));
        addRow(fontPanel, 3, null, overrideHebrewCheckBox);

        splitGlossCheckBox = new JCheckBox("Split gloss by verbal stem");
        excludeStemsCheckBox = new JCheckBox("Exclude infrequent verbal stems");
        percentageSpinner = new JSpinner();
        percentageSpinner.setName("percentage");
        darknessCheckBox = new JCheckBox("Show stem frequency by darkness");
        addRow(cardPanel, 0, null, splitGlossCheckBox);
        addRow(cardPanel, 1, null, excludeStemsCheckBox);
        addRow(cardPanel, 2, "Percentage of verbal stem occurrences to show (below 100):", percentageSpinner);
        addRow(cardPanel, 3, null, darknessCheckBox);

        repeatMissedCheckBox = new JCheckBox("Repeat missed cards");
        randomOrderCheckBox = new JCheckBox("Show cards in random order");
        lexemeFirstCheckBox = new JCheckBox("Show lexeme first");
        firstSideCheckBox = new JCheckBox("Always show the first side");
        playAudioCheckBox = new JCheckBox("Play audio");
        autoSpeedSpinner = new JSpinner();
        autoSpeedSpinner.setName("autoSpeed");
        addRow(quizPanel, 0, null, repeatMissedCheckBox);
        addRow(quizPanel, 1, null, randomOrderCheckBox);
        addRow(quizPanel, 2, null, lexemeFirstCheckBox);
        addRow(quizPanel, 3, null, firstSideCheckBox);
        addRow(quizPanel, 4, null, playAudioCheckBox);
        addRow(quizPanel, 5, "Auto mode: seconds per card side:", autoSpeedSpinner);

        // Two boxes per action, named with the slot number appended, such as correctKey0 and
        // correctKey1.
        showAnswerKeyComboBoxes = keyComboBoxes("showAnswerKey");
        correctKeyComboBoxes = keyComboBoxes("correctKey");
        incorrectKeyComboBoxes = keyComboBoxes("incorrectKey");
        addRow(keysPanel, 0, "Show answer:", pair(showAnswerKeyComboBoxes[0], showAnswerKeyComboBoxes[1]));
        addRow(keysPanel, 1, "Correct:", pair(correctKeyComboBoxes[0], correctKeyComboBoxes[1]));
        addRow(keysPanel, 2, "Incorrect:", pair(incorrectKeyComboBoxes[0], incorrectKeyComboBoxes[1]));

        tabbedPane.addTab("Fonts", atTop(fontPanel));
        tabbedPane.addTab("Cards", atTop(cardPanel));
        tabbedPane.addTab("Quiz", atTop(quizPanel));
        tabbedPane.addTab("Keys", atTop(keysPanel));
        tabbedPane.addTab("Learning method", atTop(leitnerPanel));
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });
        cancelButton.setText("Cancel");
        // Keeps Cancel from taking the default-button role, which initialize gives to OK.
        cancelButton.setDefaultCapable(false);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Needed for the raw array below, since Java cannot create an array of a generic type
     * directly.
     */
    @SuppressWarnings("unchecked")
    private static JComboBox<KeyStrokeAndRepresentation>[] keyComboBoxes(String name)
    {
        JComboBox<KeyStrokeAndRepresentation>[] comboBoxes = new JComboBox[2];
        for (int i = 0; i < comboBoxes.length; i++)
        {
            comboBoxes[i] = new JComboBox<KeyStrokeAndRepresentation>();
            comboBoxes[i].setName(name + i);
        }
        return comboBoxes;
    }

    private static JPanel pair(JComponent first, JComponent second)
    {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        row.add(first);
        row.add(second);
        return row;
    }

    /**
     * Puts a label (none when null) and a control on one row of a GridBagLayout panel.
     */
    private static void addRow(JPanel panel, int row, String labelText, Component control)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        // Each call fills one grid row; callers number the rows from 0 in display order.
        constraints.gridy = row;
        constraints.insets = new Insets(2, 6, 2, 6);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridx = 0;
        if (labelText != null)
        {
            JLabel label = new JLabel(labelText);
            label.setLabelFor(control);
            panel.add(label, constraints);
            // The control moves to column 1 only when a label takes column 0.
            constraints.gridx = 1;
        }
        else
        {
            // A check box carries its own text and takes the whole row.
            constraints.gridwidth = 2;
        }
        // Extra width goes to the control's column; with no fill, the control keeps its preferred
        // size and stays anchored at the top left.
        constraints.weightx = 1.0;
        panel.add(control, constraints);
    }

    /**
     * Keeps a tab's rows at its top and left instead of spread over the tab.
     */
    private static JPanel atTop(JPanel panel)
    {
        JPanel tab = new JPanel(new BorderLayout());
        tab.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.add(panel, BorderLayout.NORTH);
        return tab;
    }

    /**
     * A spinner whose text the user left unfinished gets it committed first; text that is not a
     * value in range keeps the spinner's last valid value.
     */
    private static double spinnerValue(JSpinner spinner)
    {
        try
        {
            spinner.commitEdit();
        }
        catch (ParseException pe)
        {
        }
        // Returns a double for both the Integer models (font sizes, percentage) and the Double
        // models (seconds, hours); callers cast back as needed.
        return ((Number)spinner.getValue()).doubleValue();
    }

    private Font chosenFont(JComboBox<String> comboBox, JSpinner sizeSpinner)
    {
        // The style is always PLAIN, so a stored bold or italic font loses that style on OK; the
        // size spinner holds whole numbers, so the cast drops nothing.
        return new Font((String)comboBox.getSelectedItem(), Font.PLAIN, (int)spinnerValue(sizeSpinner));
    }

    private KeyStrokeAndRepresentation[] chosenKeys(JComboBox<KeyStrokeAndRepresentation>[] comboBoxes)
    {
        // Always two entries, matching the two combo boxes per action that keyComboBoxes creates.
        KeyStrokeAndRepresentation[] keys = new KeyStrokeAndRepresentation[2];
        for (int i = 0; i < keys.length; i++)
            keys[i] = (KeyStrokeAndRepresentation)comboBoxes[i].getSelectedItem();
        return keys;
    }

    private void okButtonActionPerformed(ActionEvent evt)
    {
        FontOptions fontOptions = options.getFontOptions();
        fontOptions.setRomanFont(chosenFont(romanFontComboBox, romanFontSizeSpinner));
        fontOptions.setGreekFont(chosenFont(greekFontComboBox, greekFontSizeSpinner));
        Font hebrewFont = null;
        // With the box ticked, the bundled font is loaded at the spinner's size, and the family
        // chosen in the combo box is ignored.
        if (overrideHebrewCheckBox.isSelected())
            hebrewFont = FontOptions.loadLocalHebrewFont((int)spinnerValue(hebrewFontSizeSpinner));
        // The bundled font failing to load (it reports that itself) leaves system rendering on.
        fontOptions.setOverrideSystemRenderingForHebrew(hebrewFont != null);
        if (hebrewFont == null)
            hebrewFont = chosenFont(hebrewFontComboBox, hebrewFontSizeSpinner);
        fontOptions.setHebrewFont(hebrewFont);

        CardOptions cardOptions = options.getCardOptions();
        cardOptions.setSplitGlossByVerbalStem(splitGlossCheckBox.isSelected());
        cardOptions.setExcludeInfrequentVerbalStems(excludeStemsCheckBox.isSelected());
        // The spinner holds 0 to 99, so the saved percentage stays below 100.
        cardOptions.setPercentageOfVerbalStemsToShow((int)spinnerValue(percentageSpinner));
        cardOptions.setDisplayStemFrequencyByDarkness(darknessCheckBox.isSelected());

        QuizOptionsJ2SE quizOptions = (QuizOptionsJ2SE)options.getQuizOptions();
        quizOptions.setRepeatMissedCards(repeatMissedCheckBox.isSelected());
        quizOptions.setDisplayCardsInRandomOrder(randomOrderCheckBox.isSelected());
        quizOptions.setDisplayLexemeFirst(lexemeFirstCheckBox.isSelected());
        quizOptions.setAlwaysDisplayFirstSide(firstSideCheckBox.isSelected());
        quizOptions.setPlayAudio(playAudioCheckBox.isSelected());
        // The spinner's double, never negative, is narrowed to the float the quiz options store;
        // for example, 2.5 seconds stays 2.5.
        quizOptions.setAutoTimerSpeedSeconds((float)spinnerValue(autoSpeedSpinner));
        quizOptions.setShowAnswerKeyStrokes(chosenKeys(showAnswerKeyComboBoxes));
        quizOptions.setCorrectKeyStrokesAndRepresentations(chosenKeys(correctKeyComboBoxes));
        quizOptions.setIncorrectKeyStrokesAndRepresentations(chosenKeys(incorrectKeyComboBoxes));

        LearningMethodOptions learningMethodOptions = options.getLearningMethodOptions();
        long[] leitnerTimes = new long[leitnerSpinners.length];
        for (int i = 0; i < leitnerTimes.length; i++)
            leitnerTimes[i] = Math.round(spinnerValue(leitnerSpinners[i]) * MILLISECONDS_PER_HOUR);
        // A new array of the same length replaces the stored one, so the box count never changes.
        learningMethodOptions.setLeitnerTimeToExpiration(leitnerTimes);

        // Set after all writes, so a caller reading true finds every option already updated.
        this.optionsMightHaveChanged = true;
        // Hidden rather than disposed: the caller reads the result and disposes the dialog.
        setVisible(false);
    }

    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        // No control is read, so the options keep the values they had when the dialog opened; the
        // window is hidden, not disposed.
        setVisible(false);
    }

    private JTabbedPane tabbedPane;
    private JPanel fontPanel;
    private JPanel cardPanel;
    private JPanel quizPanel;
    private JPanel keysPanel;
    private JPanel leitnerPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<String> romanFontComboBox;
    private JComboBox<String> greekFontComboBox;
    private JComboBox<String> hebrewFontComboBox;
    private JSpinner romanFontSizeSpinner;
    private JSpinner greekFontSizeSpinner;
    private JSpinner hebrewFontSizeSpinner;
    private JCheckBox overrideHebrewCheckBox;
    private JCheckBox splitGlossCheckBox;
    private JCheckBox excludeStemsCheckBox;
    private JSpinner percentageSpinner;
    private JCheckBox darknessCheckBox;
    private JCheckBox repeatMissedCheckBox;
    private JCheckBox randomOrderCheckBox;
    private JCheckBox lexemeFirstCheckBox;
    private JCheckBox firstSideCheckBox;
    private JCheckBox playAudioCheckBox;
    private JSpinner autoSpeedSpinner;
    private JComboBox<KeyStrokeAndRepresentation>[] showAnswerKeyComboBoxes;
    private JComboBox<KeyStrokeAndRepresentation>[] correctKeyComboBoxes;
    private JComboBox<KeyStrokeAndRepresentation>[] incorrectKeyComboBoxes;
    /**
     * Filled in initialize, one per stored Leitner time, in box order; OK reads them in the same
     * order.
     */
    private JSpinner[] leitnerSpinners;
}
