package com.quavaza.babelFlashcards.gui.dialogs;

import com.quavaza.babelFlashcards.cards.CardSet;
import com.quavaza.babelFlashcards.data.DerivativeDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.DerivativeDatasetInfo;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexicon;
import com.quavaza.babelFlashcards.data.MainDatasetOccurrenceInfo;
import com.quavaza.babelFlashcards.data.filter.ChapterFilter;
import com.quavaza.babelFlashcards.data.filter.FrequencyFilter;
import com.quavaza.babelFlashcards.data.filter.GlossFilter;
import com.quavaza.babelFlashcards.data.filter.PartOfSpeechFilter;
import com.quavaza.babelFlashcards.gui.table.LexemeInfoTableModel;
import com.quavaza.babelFlashcards.gui.table.LexemeTableCellRenderer;
import com.quavaza.babelFlashcards.gui.table.TableUtilities;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.data.BookChapterVerse;
import com.quavaza.util.language.greek.GreekConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyDisplayComparator;
import com.quavaza.util.otString;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableRowSorter;

/**
 * Dialog for allowing the user to create a deck from the main data.
 */
public class CreateDatasetDialog extends javax.swing.JDialog {
    
    /**
     * Font options information to be used for the Dialog.
     */
    protected FontOptions fontOptions;

    /**
     * Lexemes to be displayed in the Available window.
     */
    protected LexemeInfoTableModel matchesTableModel;

    /**
     * Lexemes to be displayed in the Include window.
     */
    protected LexemeInfoTableModel includesTableModel;

    /**
     * Temporary array to store which indices match the current filters.
     */
    protected boolean[] tempIndexMatches;

    /**
     * Filter to be used for frequency.
     */
    protected FrequencyFilter frequencyFilter;

    /**
     * Filter to be used for chapters.
     */
    protected ChapterFilter chapterFilter;

    /**
     * Filter to be used for part of speech.
     */
    protected PartOfSpeechFilter partOfSpeechFilter;

    /**
     * Filter to be used for gloss searching.
     */
    protected GlossFilter glossFilter;

    /**
     * Names of books.
     */
    protected String[] bookNames;

    /**
     * True if the user chose the Close and Quiz option.
     */
    protected boolean shouldQuiz = false;

    /**
     * Saves the deck by this name if possible. If not, allows the user to
     * use Save As to create a deck with a new name.
     */
    protected File derivativeDatasetFile;

    /**
     * Creates a new dialog allowing the user to create a deck from the main
     * flashcard data.
     * @param parent Parent frame.
     * @param modal True if this dialog is modal.
     * @param cardSet Current deck to display.
     * @param isDerivativeDataset True if the deck is associated with file.
     * @param derivativeDatasetFile Saves the deck by this name if possible.
     * If not, allows the user to use Save As to create a deck with a new name.
     * @param isCustomCardsFromDataset True if the deck was created from the
     * main data.
     * @param fontOptions Various font options to use.
     */
    public CreateDatasetDialog(java.awt.Frame parent, boolean modal,
            CardSet cardSet, boolean isDerivativeDataset,
            File derivativeDatasetFile, boolean isCustomCardsFromDataset,
            FontOptions fontOptions) {
        // The font options are stored before anything else because initialize, called at the end
        // of this constructor, builds the lexeme cell renderer and the row heights from them.
        super(parent, "Create new deck", modal);
        setFontOptions(fontOptions);
        // The header of the shared main dataset says which kinds of data it carries. When the
        // header is null all four flags stay false, so every optional filter group ends up
        // disabled and both table models are told that none of these kinds of data exist.
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        MainDatasetHeaderInfo mainDatasetHeaderInfo =
                mainDatasetInfo.getMainDatasetHeaderInfo();
        boolean containsFrequencyInfo = false;
        boolean containsPartOfSpeechInfo = false;
        boolean containsChapterInfo = false;
        boolean containsOccurrenceInfo = false;
        if (mainDatasetHeaderInfo != null) {
            containsFrequencyInfo = mainDatasetHeaderInfo.
                    getContainsFrequencyInfo();
            containsPartOfSpeechInfo = mainDatasetHeaderInfo.
                    getContainsPartOfSpeechInfo();
            containsChapterInfo = mainDatasetHeaderInfo.
                    getContainsChapterInfo();
            containsOccurrenceInfo = mainDatasetHeaderInfo.
                    getContainsOccurrenceInfo();
        }
        // Both models must exist before initComponents runs, because the generated code hands
        // this.matchesTableModel and this.includesTableModel to the tables and builds row sorters
        // over them; creating them afterwards would leave the tables with null models. They are
        // built with null for the lexeme array, and initialize supplies the deck's lexemes later
        // through setLexemeInfo.
        matchesTableModel =
                new LexemeInfoTableModel(null, containsFrequencyInfo,
                    containsPartOfSpeechInfo, containsChapterInfo, null, null);
        includesTableModel =
                new LexemeInfoTableModel(null, containsFrequencyInfo,
                    containsPartOfSpeechInfo, containsChapterInfo, null, null);
        initComponents();
        // The divider can only be placed once initComponents has built the split pane. It goes at
        // the filter scroll pane's preferred width plus 3 pixels, so a preferred width of 300 puts
        // the divider at 303 and the whole filter column shows beside the tables.
        filterAndTablesSplitPane.setDividerLocation(
                filterScrollPane.getPreferredSize().width + 3);
        // Copying rows out of both tables is blocked through the shared table helper.
        TableUtilities.preventCopyingFromTable(matchesTable);
        TableUtilities.preventCopyingFromTable(includesTable);
        // tempIndexMatches is allocated lazily on the first Filter press, sized to the main lexeme
        // count. The four filter objects are created once here and reused on every press, only
        // having their parameters reset each time.
        tempIndexMatches = null;
        frequencyFilter = new FrequencyFilter();
        chapterFilter = new ChapterFilter();
        partOfSpeechFilter = new PartOfSpeechFilter();
        glossFilter = new GlossFilter();
        // The file is kept only for a deck that is already backed by a file; for any other deck it
        // stays null, in which case the Save handler writes nothing and shows a message pointing
        // to Save as.
        if (isDerivativeDataset) {
            this.derivativeDatasetFile = derivativeDatasetFile;
        } else {
            this.derivativeDatasetFile = null;
        }
        // Close and quiz is enabled exactly when a deck file is known; saveAsButtonActionPerformed
        // turns it on after it writes a new file.
        if (this.derivativeDatasetFile == null) {
            closeAndQuizButton.setEnabled(false);
        } else {
            closeAndQuizButton.setEnabled(true);
        }

        // Each filter group follows the same pattern: its master check box is disabled when the
        // header says that data is absent, and its sub-controls always start disabled because the
        // master box starts unchecked. The master box's action handler later enables the
        // sub-controls while it is checked.
        if (!containsFrequencyInfo) {
            frequencyCheckBox.setEnabled(false);
        }
        minimumFrequencyLabel.setEnabled(false);
        minimumFrequencyTextField.setEnabled(false);
        maximumFrequencyLabel.setEnabled(false);
        maximumFrequencyTextField.setEnabled(false);

        // The part-of-speech boxes start disabled; partOfSpeechCheckBoxActionPerformed enables all
        // fourteen when the master box is checked, including any that removeUnusedPartsOfSpeech
        // takes off the panel.
        if (!containsPartOfSpeechInfo) {
            partOfSpeechCheckBox.setEnabled(false);
        }
        partOfSpeechAdjectiveCheckBox.setEnabled(false);
        partOfSpeechAdverbCheckBox.setEnabled(false);
        partOfSpeechArticleCheckBox.setEnabled(false);
        partOfSpeechConjunctionCheckBox.setEnabled(false);
        partOfSpeechInterjectionCheckBox.setEnabled(false);
        partOfSpeechNounCheckBox.setEnabled(false);
        partOfSpeechNounCommonCheckBox.setEnabled(false);
        partOfSpeechNounGentilicCheckBox.setEnabled(false);
        partOfSpeechNounProperCheckBox.setEnabled(false);
        partOfSpeechNumberCheckBox.setEnabled(false);
        partOfSpeechParticleCheckBox.setEnabled(false);
        partOfSpeechPrepositionCheckBox.setEnabled(false);
        partOfSpeechPronounCheckBox.setEnabled(false);
        partOfSpeechVerbCheckBox.setEnabled(false);

        // The Location group depends on occurrence data rather than chapter data, and initialize
        // fills its book combos only when that data exists.
        if (!containsOccurrenceInfo) {
            locationCheckBox.setEnabled(false);
        }
        locationFromLabel.setEnabled(false);
        locationFromBookComboBox.setEnabled(false);
        locationFromChapterComboBox.setEnabled(false);
        locationFromVerseComboBox.setEnabled(false);
        locationToLabel.setEnabled(false);
        locationToBookComboBox.setEnabled(false);
        locationToChapterComboBox.setEnabled(false);
        locationToVerseComboBox.setEnabled(false);

        // Chapter filtering uses its own header flag, separate from the occurrence data that
        // drives the Location group.
        if (!containsChapterInfo) {
            chapterCheckBox.setEnabled(false);
        }
        minimumChapterLabel.setEnabled(false);
        minimumChapterTextField.setEnabled(false);
        maximumChapterLabel.setEnabled(false);
        maximumChapterTextField.setEnabled(false);
        // initialize must run after the controls and filters above exist, because it loads the
        // deck into both models, removes unused part-of-speech boxes and fills the book combos,
        // whose selections fire the location handlers.
        initialize(cardSet, isDerivativeDataset, isCustomCardsFromDataset,
                containsFrequencyInfo, containsPartOfSpeechInfo,
                containsChapterInfo, containsOccurrenceInfo);
        // The border titles are set only after initialize has loaded both models, so the counts
        // shown reflect the deck; a deck of 120 lexemes opens with the title Include (120).
        updateMatchesBorderTitle();
        updateIncludesBorderTitle();
    }
    
    /**
     * Sets up the Dialog with all of the initial information it should have.
     * @param cardSet Current deck to display.
     * @param isDerivativeDataset True if the deck is associated with file.
     * @param isCustomCardsFromDataset True if the deck was created from the
     * main data.
     * @param containsFrequencyInfo True if the main data contains frequency
     * information.
     * @param containsPartOfSpeechInfo True if the main data contains
     * part of speech information.
     * @param containsChapterInfo True if the main data contains
     * chapter information.
     * @param containsOccurrenceInfo True if the main data contains occurrence
     * information.
     */
    protected void initialize(CardSet cardSet, boolean isDerivativeDataset,
            boolean isCustomCardsFromDataset, boolean containsFrequencyInfo,
            boolean containsPartOfSpeechInfo, boolean containsChapterInfo,
            boolean containsOccurrenceInfo) {
        // The script is read from the header without the null check the constructor makes, so the
        // main dataset header has to be present whenever this dialog is built.
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        int script = mainDatasetInfo.getMainDatasetHeaderInfo().getScript();
        LexemeTableCellRenderer lexemeTableCellRenderer =
                new LexemeTableCellRenderer(fontOptions, script);
        Comparator lexemeComparator = null;
        // The base row height is 1.17 times the Roman font size, truncated: a 14-point font gives
        // (int) 16.38 = 16. Hebrew and Greek data then raise it to fit their own fonts.
        int rowHeight = (int) (fontOptions.
                getRomanFont().getSize() * 1.17);
        // For Hebrew, the row height is at least the Hebrew font size times the renderer's height
        // multiplier and never less than the size plus 12, so a 14-point Hebrew font gives at
        // least 26. The search field is also switched to right-aligned, right-to-left entry in the
        // Hebrew font.
        if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW) {
            lexemeComparator =
                    new HebrewConsonantsOnlyDisplayComparator();
            rowHeight =
                    (int) Math.
                    max(rowHeight,
                        Math.max(fontOptions.getHebrewFont().getSize() * LexemeTableCellRenderer.HEBREW_FONT_SIZE_MULTIPLIER_FOR_HEIGHT,
                                 fontOptions.getHebrewFont().getSize() + 12));
            lexemeSearchTextField.setHorizontalAlignment(JTextField.RIGHT);
            lexemeSearchTextField.
                    setComponentOrientation(ComponentOrientation.
                        RIGHT_TO_LEFT);
            lexemeSearchTextField.setFont(fontOptions.getHebrewFont());
        } else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK) {
            lexemeComparator = new GreekConsonantsOnlyComparator();
            rowHeight =
                    (int) Math.
                    max(rowHeight,
                        Math.max(fontOptions.getGreekFont().getSize() * 1.45,
                                 fontOptions.getGreekFont().getSize() + 6));
            lexemeSearchTextField.setFont(fontOptions.getGreekFont());
        }
        // Both tables get the same computed row height, replacing the 18 set in initComponents,
        // and share one renderer instance for column 0, the lexeme column.
        matchesTable.setRowHeight(rowHeight);
        includesTable.setRowHeight(rowHeight);
        matchesTable.getColumnModel().getColumn(0).
                setCellRenderer(lexemeTableCellRenderer);
        includesTable.getColumnModel().getColumn(0).
                setCellRenderer(lexemeTableCellRenderer);

        // Only Hebrew and Greek data get a custom comparator for the lexeme column, and only then
        // is an initial sort applied; toggleSortOrder on a column that is not yet sorted sorts it
        // ascending. For other scripts the tables keep model order until the user clicks a header.
        if (lexemeComparator != null) {
            ((TableRowSorter)matchesTable.getRowSorter()).
                    setComparator(0, lexemeComparator);
            ((TableRowSorter)includesTable.getRowSorter()).
                    setComparator(0, lexemeComparator);
            ((TableRowSorter)matchesTable.getRowSorter()).toggleSortOrder(0);
            ((TableRowSorter)includesTable.getRowSorter()).toggleSortOrder(0);
        }
        // Available is given the deck's full lexeme array with no subset vector.
        // removeUnusedPartsOfSpeech reads its lexeme array back from this model, so it has to be
        // called after this line.
        matchesTableModel.setLexemeInfo(cardSet.getLexemeInfo(), null, false);
        removeUnusedPartsOfSpeech(containsPartOfSpeechInfo);
        // A subset vector is built only for a deck from a file or one made from the main data, and
        // only when the deck reports a non-empty index array; otherwise the Include model receives
        // null as its subset. Each index is boxed into a Vector that grows 500 entries at a time.
        Vector<Integer> subsetIndicesVector = null;
        if (isDerivativeDataset || isCustomCardsFromDataset) {
            int[] indicesToPopulate = cardSet.getIndicesToUse();
            if (indicesToPopulate != null &&
                indicesToPopulate.length > 0) {
                subsetIndicesVector = new
                        Vector<Integer>(indicesToPopulate.length, 500);
                for (int i = 0; i < indicesToPopulate.length; i++) {
                    subsetIndicesVector.
                            add(new Integer(indicesToPopulate[i]));
                }
            }
        }
        includesTableModel.setLexemeInfo(cardSet.getLexemeInfo(),
                                         subsetIndicesVector, true);
        // The current total width is split into numColumns + 2 shares, with columns 0 and 1 taking
        // two shares each and every other column one. With 4 columns and 600 pixels a share is
        // 100, so the widths are 200, 200, 100 and 100, summing to 600.
        int totalWidth = matchesTable.getColumnModel().getTotalColumnWidth();
        int numColumns = matchesTable.getColumnCount();
        double singleShare = 1.0 / (numColumns + 2);
        matchesTable.getColumnModel().getColumn(0).
                setPreferredWidth((int) (totalWidth * singleShare * 2));
        matchesTable.getColumnModel().getColumn(1).
                setPreferredWidth((int) (totalWidth * singleShare * 2));
        for (int i = 2; i < numColumns; i++) {
            matchesTable.getColumnModel().getColumn(i).
                    setPreferredWidth((int) (totalWidth * singleShare));
        }
        // The Include table gets the same split, computed from its own column model's width and
        // column count.
        totalWidth = includesTable.getColumnModel().getTotalColumnWidth();
        numColumns = includesTable.getColumnCount();
        singleShare = 1.0 / (numColumns + 2);
        includesTable.getColumnModel().getColumn(0).
                setPreferredWidth((int) (totalWidth * singleShare * 2));
        includesTable.getColumnModel().getColumn(1).
                setPreferredWidth((int) (totalWidth * singleShare * 2));
        for (int i = 2; i < numColumns; i++) {
            includesTable.getColumnModel().getColumn(i).
                    setPreferredWidth((int) (totalWidth * singleShare));
        }
        // Books run from the occurrence data's minimum to maximum book number, and a book is
        // listed only when getMinChapter reports a chapter above 0 for it, so books without
        // occurrences are left out. Both combos receive the same English book names in ascending
        // book order.
        if (containsOccurrenceInfo) {
            MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo =
                    mainDatasetInfo.getMainDatasetOccurrenceInfo();
            if (mainDatasetOccurrenceInfo != null) {
                int minBook = mainDatasetOccurrenceInfo.getMinBook();
                int maxBook = mainDatasetOccurrenceInfo.getMaxBook();
                locationFromBookComboBox.removeAllItems();
                locationToBookComboBox.removeAllItems();
                for (int i = minBook; i <= maxBook; i++) {
                    if (mainDatasetOccurrenceInfo.getMinChapter(i) > 0) {
                        locationFromBookComboBox.
                                addItem(BookChapterVerse.
                                    getEnglishBook(i));
                        locationToBookComboBox.
                                addItem(BookChapterVerse.
                                    getEnglishBook(i));
                    }
                }
                // Selecting the first From book and the last To book makes the default range span
                // every listed book. Each selection fires its book handler, which fills the
                // chapter combo and cascades down to the verse combo.
                locationFromBookComboBox.setSelectedIndex(0);
                locationToBookComboBox.
                        setSelectedIndex(locationToBookComboBox.
                            getItemCount() - 1);
            }
        }

        // The select-all hint appended to four tooltips depends on os.name, lowercased: names
        // starting with windows get ctrl-a, names starting with mac get cmd-a, and any other
        // system gets an empty suffix, leaving the tooltips as they were.
        String operatingSystem = System.getProperty("os.name");
        operatingSystem = operatingSystem.toLowerCase();
        String selectAllInstructions = "";
        if (operatingSystem.startsWith("windows")) {
            selectAllInstructions = " Use ctrl-a to select all rows.";
        } else if (operatingSystem.startsWith("mac")) {
            selectAllInstructions = " Use cmd-a to select all rows.";
        }
        matchesTable.setToolTipText(matchesTable.getToolTipText() +
                                    selectAllInstructions);
        includesTable.setToolTipText(includesTable.getToolTipText() +
                                     selectAllInstructions);
        addButton.setToolTipText(addButton.getToolTipText() +
                                 selectAllInstructions);
        removeButton.setToolTipText(removeButton.getToolTipText() +
                                    selectAllInstructions);
        // Save starts enabled only when the deck is both backed by a file and made from the main
        // data, while Save as starts enabled when either is true. Add later re-enables them, and
        // Remove turns both off when Include becomes empty.
        if (isDerivativeDataset && isCustomCardsFromDataset) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }

        if (!isDerivativeDataset && !isCustomCardsFromDataset) {
            saveAsButton.setEnabled(false);
        } else {
            saveAsButton.setEnabled(true);
        }
        // Filter is the default button, so pressing Enter in a filter field runs the filter; every
        // other button is marked not default-capable in initComponents.
        getRootPane().setDefaultButton(filterButton);
    }

    /**
     * Removes the check box of every part of speech that no word in the data
     * has.
     * @param containsPartOfSpeechInfo True if this data contains part of
     * speech information. Otherwise all part of speech check boxes are
     * removed.
     */
    protected void removeUnusedPartsOfSpeech(boolean containsPartOfSpeechInfo) {
        // The part-of-speech bit flags of all lexemes are ORed into one mask. Without
        // part-of-speech data the mask stays 0 and every box is removed; lexemes tagged only as
        // nouns and verbs give a mask holding just those bits, and every other box is removed.
        LexemeInfo[] lexemeInfo = matchesTableModel.getLexemeInfo();
        int partsOfSpeechIncluded = 0;
        if (containsPartOfSpeechInfo) {
            for (int i = 0; i < lexemeInfo.length; i++) {
                partsOfSpeechIncluded |= (lexemeInfo[i].getPartOfSpeech());
            }
        }
        // Each box is removed from the panel when its bit is absent from the mask. Removed boxes
        // still exist as fields, so the enable handler and the filter code can still reach them;
        // they are simply no longer shown and cannot be checked by the user.
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_ADJECTIVE) == 0) {
            partOfSpeechPanel.remove(partOfSpeechAdjectiveCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_ADVERB) == 0) {
            partOfSpeechPanel.remove(partOfSpeechAdverbCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_ARTICLE) == 0) {
            partOfSpeechPanel.remove(partOfSpeechArticleCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_CONJUNCTION) == 0) {
            partOfSpeechPanel.remove(partOfSpeechConjunctionCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_INTERJECTION) == 0) {
            partOfSpeechPanel.remove(partOfSpeechInterjectionCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_NOUN) == 0) {
            partOfSpeechPanel.remove(partOfSpeechNounCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_NUMBER) == 0) {
            partOfSpeechPanel.remove(partOfSpeechNumberCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_PARTICLE) == 0) {
            partOfSpeechPanel.remove(partOfSpeechParticleCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_PREPOSITION) == 0) {
            partOfSpeechPanel.remove(partOfSpeechPrepositionCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_PRONOUN) == 0) {
            partOfSpeechPanel.remove(partOfSpeechPronounCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_VERB) == 0) {
            partOfSpeechPanel.remove(partOfSpeechVerbCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_NOUN_COMMON) == 0) {
            partOfSpeechPanel.remove(partOfSpeechNounCommonCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_NOUN_PROPER) == 0) {
            partOfSpeechPanel.remove(partOfSpeechNounProperCheckBox);
        }
        if ((partsOfSpeechIncluded & LexemeInfo.PART_OF_SPEECH_NOUN_GENTILIC) ==
                0) {
            partOfSpeechPanel.remove(partOfSpeechNounGentilicCheckBox);
        }
        // The grid keeps three columns, so the row count is the remaining box count divided by 3,
        // rounded up: 7 boxes give ceil(2.33) = 3 rows. With no box left the rows become 0, which
        // GridLayout accepts because the column count stays nonzero.
        int componentCount = partOfSpeechPanel.getComponentCount();
        ((GridLayout)partOfSpeechPanel.getLayout()).
                setRows((int)Math.ceil(componentCount / 3.0));
    }

    /**
     * Returns font options information to be used for the Dialog.
     * @return Font options information to be used for the Dialog.
     */
    public FontOptions getFontOptions() {
        return fontOptions;
    }
    
    /**
     * Sets various font options to use.
     * @param fontOptions Various font options to use.
     */
    public void setFontOptions(FontOptions fontOptions) {
        this.fontOptions = fontOptions;
    }
    
    /**
     * Indicates whether the user chose the Close and Quiz option.
     * @return True if the user chose the Close and Quiz option.
     */
    public boolean getShouldQuiz() {
        // shouldQuiz is set only by the Close and quiz button, so this is false after Close, after
        // the window's own close button, or if the dialog was never used.
        return shouldQuiz;
    }
    
    /**
     * Returns the file of the deck associated with this data.
     * @return Deck file, or null if there is none.
     */
    public File getDerivativeDatasetFile() {
        // After a successful Save as this returns the newly written file rather than the one
        // passed to the constructor; it is null when no file was given and none has been written.
        return derivativeDatasetFile;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every control is created first and configured afterwards, because the layout code below
        // refers to all of them at once.
        filterAndTablesSplitPane = new javax.swing.JSplitPane();
        filterScrollPane = new javax.swing.JScrollPane();
        filterPanel = new javax.swing.JPanel();
        lexemeSearchLabel = new javax.swing.JLabel();
        lexemeSearchTextField = new javax.swing.JTextField();
        glossSearchLabel = new javax.swing.JLabel();
        glossSearchTextField = new javax.swing.JTextField();
        frequencyCheckBox = new javax.swing.JCheckBox();
        minimumFrequencyLabel = new javax.swing.JLabel();
        minimumFrequencyTextField = new javax.swing.JTextField();
        maximumFrequencyLabel = new javax.swing.JLabel();
        maximumFrequencyTextField = new javax.swing.JTextField();
        partOfSpeechPanel = new javax.swing.JPanel();
        partOfSpeechAdjectiveCheckBox = new javax.swing.JCheckBox();
        partOfSpeechAdverbCheckBox = new javax.swing.JCheckBox();
        partOfSpeechArticleCheckBox = new javax.swing.JCheckBox();
        partOfSpeechNounCommonCheckBox = new javax.swing.JCheckBox();
        partOfSpeechConjunctionCheckBox = new javax.swing.JCheckBox();
        partOfSpeechNounGentilicCheckBox = new javax.swing.JCheckBox();
        partOfSpeechInterjectionCheckBox = new javax.swing.JCheckBox();
        partOfSpeechNounCheckBox = new javax.swing.JCheckBox();
        partOfSpeechNumberCheckBox = new javax.swing.JCheckBox();
        partOfSpeechParticleCheckBox = new javax.swing.JCheckBox();
        partOfSpeechPrepositionCheckBox = new javax.swing.JCheckBox();
        partOfSpeechPronounCheckBox = new javax.swing.JCheckBox();
        partOfSpeechNounProperCheckBox = new javax.swing.JCheckBox();
        partOfSpeechVerbCheckBox = new javax.swing.JCheckBox();
        locationCheckBox = new javax.swing.JCheckBox();
        locationFromLabel = new javax.swing.JLabel();
        locationFromBookComboBox = new javax.swing.JComboBox();
        locationFromChapterComboBox = new javax.swing.JComboBox();
        locationFromVerseComboBox = new javax.swing.JComboBox();
        locationToLabel = new javax.swing.JLabel();
        locationToBookComboBox = new javax.swing.JComboBox();
        locationToChapterComboBox = new javax.swing.JComboBox();
        locationToVerseComboBox = new javax.swing.JComboBox();
        filterButton = new javax.swing.JButton();
        partOfSpeechCheckBox = new javax.swing.JCheckBox();
        chapterCheckBox = new javax.swing.JCheckBox();
        minimumChapterLabel = new javax.swing.JLabel();
        minimumChapterTextField = new javax.swing.JTextField();
        maximumChapterLabel = new javax.swing.JLabel();
        maximumChapterTextField = new javax.swing.JTextField();
        tablesPanel = new javax.swing.JPanel();
        matchesAndIncludesPanel = new javax.swing.JPanel();
        matchesPanel = new javax.swing.JPanel();
        matchesScrollPane = new javax.swing.JScrollPane();
        matchesTable = new javax.swing.JTable();
        includesPanel = new javax.swing.JPanel();
        includesScrollPane = new javax.swing.JScrollPane();
        includesTable = new javax.swing.JTable();
        buttonsPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        actionPanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        saveAsButton = new javax.swing.JButton();
        closeAndQuizButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        // Closing the window disposes the dialog, while the Close button only hides it; either way
        // shouldQuiz stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Filter"));

        lexemeSearchLabel.setText("Lexeme search");
        lexemeSearchLabel.setPreferredSize(null);

        // One column is only a minimum preferred width; linkSize below gives this field the same
        // width as the gloss field.
        lexemeSearchTextField.setColumns(1);
        // The key listener lets lexemeSearchTextFieldKeyTyped rewrite each typed character into
        // the dataset's script before the field inserts it.
        lexemeSearchTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                lexemeSearchTextFieldKeyTyped(evt);
            }
        });

        glossSearchLabel.setText("Gloss search");
        // The gloss text is matched as a plain substring, as the tooltip describes, and is read
        // only when Filter is pressed.
        glossSearchLabel.setToolTipText("Enter text to filter the Available table by the text in the gloss. No wildcards are permitted, but \"the\" will find glosses with \"the\", \"there\", \"heather\", etc.");
        glossSearchLabel.setPreferredSize(null);

        glossSearchTextField.setColumns(15);
        glossSearchTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                glossSearchTextFieldKeyTyped(evt);
            }
        });

        frequencyCheckBox.setText("Frequency");
        frequencyCheckBox.setToolTipText("Click this to filter the Available table by frequency of the lexeme.");
        frequencyCheckBox.setPreferredSize(null);
        frequencyCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                frequencyCheckBoxActionPerformed(evt);
            }
        });

        minimumFrequencyLabel.setText("Minimum");
        minimumFrequencyLabel.setToolTipText("Minimum number of times the lexeme appears in the Bible in order to include it in the Available table.");
        minimumFrequencyLabel.setPreferredSize(null);

        minimumFrequencyTextField.setPreferredSize(null);
        minimumFrequencyTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                minimumFrequencyTextFieldKeyTyped(evt);
            }
        });

        maximumFrequencyLabel.setText("Maximum");
        maximumFrequencyLabel.setToolTipText("Maximum number of times the lexeme appears in the Bible in order to include it in the Available table.");
        maximumFrequencyLabel.setPreferredSize(null);

        maximumFrequencyTextField.setPreferredSize(null);
        maximumFrequencyTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                maximumFrequencyTextFieldKeyTyped(evt);
            }
        });

        // The five-by-three grid is only a starting size; removeUnusedPartsOfSpeech resets the row
        // count to fit the boxes that remain.
        partOfSpeechPanel.setLayout(new java.awt.GridLayout(5, 3));

        partOfSpeechAdjectiveCheckBox.setText("Adjective");
        partOfSpeechAdjectiveCheckBox.setToolTipText("Click this to include adjectives in the Available table.");
        partOfSpeechAdjectiveCheckBox.setPreferredSize(null);
        partOfSpeechPanel.add(partOfSpeechAdjectiveCheckBox);

        partOfSpeechAdverbCheckBox.setText("Adverb");
        partOfSpeechAdverbCheckBox.setToolTipText("Click this to include adverbs in the Available table.");
        partOfSpeechPanel.add(partOfSpeechAdverbCheckBox);

        partOfSpeechArticleCheckBox.setText("Article");
        partOfSpeechArticleCheckBox.setToolTipText("Click this to include articles in the Available table.");
        partOfSpeechPanel.add(partOfSpeechArticleCheckBox);

        partOfSpeechNounCommonCheckBox.setText("Common noun");
        partOfSpeechNounCommonCheckBox.setToolTipText("Click this to include common nouns in the Available table.");
        partOfSpeechPanel.add(partOfSpeechNounCommonCheckBox);

        partOfSpeechConjunctionCheckBox.setText("Conjunction");
        partOfSpeechConjunctionCheckBox.setToolTipText("Click this to include conjunctions in the Available table.");
        partOfSpeechPanel.add(partOfSpeechConjunctionCheckBox);

        partOfSpeechNounGentilicCheckBox.setText("Gentilic noun");
        partOfSpeechNounGentilicCheckBox.setToolTipText("Click this to include gentilic nouns in the Available table.");
        partOfSpeechPanel.add(partOfSpeechNounGentilicCheckBox);

        partOfSpeechInterjectionCheckBox.setText("Interjection");
        partOfSpeechInterjectionCheckBox.setToolTipText("Click this to include interjections in the Available table.");
        partOfSpeechPanel.add(partOfSpeechInterjectionCheckBox);

        partOfSpeechNounCheckBox.setText("Noun");
        partOfSpeechNounCheckBox.setToolTipText("Click this to include nouns in the Available table.");
        partOfSpeechNounCheckBox.setPreferredSize(null);
        partOfSpeechPanel.add(partOfSpeechNounCheckBox);

        partOfSpeechNumberCheckBox.setText("Number");
        partOfSpeechNumberCheckBox.setToolTipText("Click this to include numbers in the Available table.");
        partOfSpeechNumberCheckBox.setPreferredSize(null);
        partOfSpeechPanel.add(partOfSpeechNumberCheckBox);

        partOfSpeechParticleCheckBox.setText("Particle");
        partOfSpeechParticleCheckBox.setToolTipText("Click this to include particles in the Available table.");
        partOfSpeechParticleCheckBox.setPreferredSize(null);
        partOfSpeechPanel.add(partOfSpeechParticleCheckBox);

        partOfSpeechPrepositionCheckBox.setText("Preposition");
        partOfSpeechPrepositionCheckBox.setToolTipText("Click this to include prepositions in the Available table.");
        partOfSpeechPanel.add(partOfSpeechPrepositionCheckBox);

        partOfSpeechPronounCheckBox.setText("Pronoun");
        partOfSpeechPronounCheckBox.setToolTipText("Click this to include pronouns in the Available table.");
        partOfSpeechPronounCheckBox.setPreferredSize(null);
        partOfSpeechPanel.add(partOfSpeechPronounCheckBox);

        partOfSpeechNounProperCheckBox.setText("Proper noun");
        partOfSpeechNounProperCheckBox.setToolTipText("Click this to include proper nouns in the Available table.");
        partOfSpeechPanel.add(partOfSpeechNounProperCheckBox);

        partOfSpeechVerbCheckBox.setText("Verb");
        partOfSpeechVerbCheckBox.setToolTipText("Click this to include verbs in the Available table.");
        partOfSpeechVerbCheckBox.setPreferredSize(null);
        partOfSpeechPanel.add(partOfSpeechVerbCheckBox);

        locationCheckBox.setText("Location");
        locationCheckBox.setToolTipText("Click this to filter the Available table by the location of lexemes in the Bible.");
        locationCheckBox.setPreferredSize(null);
        locationCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationCheckBoxActionPerformed(evt);
            }
        });

        locationFromLabel.setText("From");
        locationFromLabel.setToolTipText("The starting point in the Bible in which a lexeme must appear to be included in the Available table.");
        locationFromLabel.setPreferredSize(null);

        locationFromBookComboBox.setPreferredSize(null);
        // The From book, chapter and verse combos each have a handler that refills the level below
        // and keeps the To selection from falling before the From selection.
        locationFromBookComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationFromBookComboBoxActionPerformed(evt);
            }
        });

        locationFromChapterComboBox.setPreferredSize(null);
        locationFromChapterComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationFromChapterComboBoxActionPerformed(evt);
            }
        });

        locationFromVerseComboBox.setPreferredSize(null);
        locationFromVerseComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationFromVerseComboBoxActionPerformed(evt);
            }
        });

        locationToLabel.setText("To");
        locationToLabel.setToolTipText("The end point in the Bible in which a lexeme must appear to be included in the Available table.");
        locationToLabel.setPreferredSize(null);

        locationToBookComboBox.setPreferredSize(null);
        locationToBookComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationToBookComboBoxActionPerformed(evt);
            }
        });

        locationToChapterComboBox.setPreferredSize(null);
        locationToChapterComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationToChapterComboBoxActionPerformed(evt);
            }
        });

        // The To verse combo has no action listener, so changing it never moves the From
        // selection.
        locationToVerseComboBox.setPreferredSize(null);

        filterButton.setText("Filter");
        filterButton.setToolTipText("Filter the Available table with the information entered above.");
        filterButton.setPreferredSize(null);
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        partOfSpeechCheckBox.setText("Part of speech");
        partOfSpeechCheckBox.setToolTipText("Click this to filter the Available panel by the part of speech of the lexeme.");
        partOfSpeechCheckBox.setPreferredSize(null);
        partOfSpeechCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                partOfSpeechCheckBoxActionPerformed(evt);
            }
        });

        chapterCheckBox.setText("Chapter");
        chapterCheckBox.setToolTipText("Click this to filter the Available table by chapter in the book of the lexeme.");
        chapterCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chapterCheckBoxActionPerformed(evt);
            }
        });

        minimumChapterLabel.setText("Minimum");
        minimumChapterLabel.setToolTipText("Minimum chapter in the book of the lexeme in order to include it in the Available table.");
        minimumChapterLabel.setPreferredSize(null);

        minimumChapterTextField.setPreferredSize(null);
        minimumChapterTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                minimumChapterTextFieldKeyTyped(evt);
            }
        });

        maximumChapterLabel.setText("Maximum");
        maximumChapterLabel.setToolTipText("Maximum chapter in the book of the lexeme in order to include it in the Available table.");
        maximumChapterLabel.setPreferredSize(null);

        maximumChapterTextField.setPreferredSize(null);
        maximumChapterTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                maximumChapterTextFieldKeyTyped(evt);
            }
        });

        // The filter panel stacks, top to bottom, the two search rows, then each check box with
        // its controls indented beneath it, then the Filter button; gaps of 21 to 31 pixels indent
        // each group's controls under its check box.
        javax.swing.GroupLayout filterPanelLayout = new javax.swing.GroupLayout(filterPanel);
        filterPanel.setLayout(filterPanelLayout);
        filterPanelLayout.setHorizontalGroup(
            filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(filterPanelLayout.createSequentialGroup()
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(filterPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(chapterCheckBox)
                            .addComponent(locationCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(partOfSpeechCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(frequencyCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(glossSearchLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lexemeSearchLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(filterPanelLayout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(minimumChapterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(maximumChapterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(minimumChapterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(maximumChapterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addGap(18, 18, 18)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(lexemeSearchTextField)
                            .addComponent(glossSearchTextField)))
                    .addGroup(filterPanelLayout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(locationToLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(locationFromLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(locationFromBookComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(locationToBookComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(locationFromChapterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(locationToChapterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(locationFromVerseComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(locationToVerseComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(filterPanelLayout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(minimumFrequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(maximumFrequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(minimumFrequencyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(maximumFrequencyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(filterPanelLayout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addComponent(partOfSpeechPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(filterPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(10, Short.MAX_VALUE))
        );

        // Each linkSize call makes the listed components share one width, so labels and fields
        // line up from row to row.
        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {maximumFrequencyLabel, minimumFrequencyLabel});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {locationFromBookComboBox, locationToBookComboBox});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {locationFromChapterComboBox, locationFromVerseComboBox, locationToChapterComboBox, locationToVerseComboBox});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {locationFromLabel, locationToLabel});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {glossSearchLabel, lexemeSearchLabel});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {maximumFrequencyTextField, minimumFrequencyTextField});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {glossSearchTextField, lexemeSearchTextField});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {maximumChapterLabel, minimumChapterLabel});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {maximumChapterTextField, minimumChapterTextField});

        // The vertical group keeps each label on the same line as its field and puts 18-pixel gaps
        // between the filter groups.
        filterPanelLayout.setVerticalGroup(
            filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(filterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lexemeSearchTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lexemeSearchLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(glossSearchLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(glossSearchTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(frequencyCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(minimumFrequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(minimumFrequencyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(maximumFrequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(maximumFrequencyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(partOfSpeechCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(partOfSpeechPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(locationCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(locationFromLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(locationFromBookComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(locationFromChapterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(locationFromVerseComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(locationToLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(locationToBookComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(locationToChapterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(locationToVerseComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(chapterCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(minimumChapterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(minimumChapterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(maximumChapterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(maximumChapterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The chapter labels and chapter fields are also linked vertically so the two chapter rows
        // have equal heights.
        filterPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {maximumChapterLabel, minimumChapterLabel});

        filterPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {maximumChapterTextField, minimumChapterTextField});

        // The filter panel sits inside a scroll pane, and the scroll pane's preferred width is
        // what the constructor uses to place the split divider.
        filterScrollPane.setViewportView(filterPanel);

        filterAndTablesSplitPane.setLeftComponent(filterScrollPane);

        tablesPanel.setLayout(new java.awt.BorderLayout());

        // Available and Include sit side by side as equal halves of a one-by-two grid; Add and
        // Remove sit below in a matching grid, Add under Available and Remove under Include.
        matchesAndIncludesPanel.setLayout(new java.awt.GridLayout(1, 2));

        matchesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Available"));
        matchesPanel.setLayout(new java.awt.BorderLayout());

        // The tables take the models built in the constructor, and each gets its own
        // TableRowSorter, which initialize casts back to install comparators. Because of the
        // sorter, view rows differ from model rows, which is why Add and Remove convert their
        // selections.
        matchesTable.setModel(this.matchesTableModel);
        matchesTable.setToolTipText("All lexemes available to your new deck as filtered. Use ctrl and/or shift to select multiple rows.");
        // The 18-pixel row height is replaced in initialize by a height derived from the fonts.
        matchesTable.setRowHeight(18);
        matchesTable.setRowSorter(new javax.swing.table.TableRowSorter<>(matchesTableModel));
        matchesScrollPane.setViewportView(matchesTable);

        matchesPanel.add(matchesScrollPane, java.awt.BorderLayout.CENTER);

        matchesAndIncludesPanel.add(matchesPanel);

        includesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Include"));
        includesPanel.setLayout(new java.awt.BorderLayout());

        includesTable.setModel(this.includesTableModel);
        includesTable.setToolTipText("All lexemes to be included in your new deck. Use ctrl and/or shift to select multiple rows.");
        includesTable.setRowHeight(18);
        includesTable.setRowSorter(new javax.swing.table.TableRowSorter<>(includesTableModel));
        includesScrollPane.setViewportView(includesTable);

        includesPanel.add(includesScrollPane, java.awt.BorderLayout.CENTER);

        matchesAndIncludesPanel.add(includesPanel);

        tablesPanel.add(matchesAndIncludesPanel, java.awt.BorderLayout.CENTER);

        buttonsPanel.setLayout(new java.awt.GridLayout(1, 2));

        addButton.setText("Add ->");
        addButton.setToolTipText("Adds the selected rows in the Available table to the Include table. Use ctrl and/or shift to select multiple rows.");
        // Add, Remove and the action buttons are not default-capable, leaving Enter to the Filter
        // button.
        addButton.setDefaultCapable(false);
        addButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addButton.setMaximumSize(new java.awt.Dimension(32767, 32767));
        addButton.setMinimumSize(new java.awt.Dimension(0, 0));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(addButton);

        removeButton.setText("<- Remove");
        removeButton.setToolTipText("Removes the selected rows from the Include table. Use ctrl and/or shift to select multiple rows.");
        removeButton.setDefaultCapable(false);
        removeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        removeButton.setMaximumSize(new java.awt.Dimension(32767, 32767));
        removeButton.setMinimumSize(new java.awt.Dimension(0, 0));
        removeButton.setPreferredSize(null);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(removeButton);

        tablesPanel.add(buttonsPanel, java.awt.BorderLayout.SOUTH);

        filterAndTablesSplitPane.setRightComponent(tablesPanel);

        getContentPane().add(filterAndTablesSplitPane, java.awt.BorderLayout.CENTER);

        actionPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        // Action buttons line up from the right edge in the order Save, Save as, Close and quiz,
        // Close.
        actionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        saveButton.setText("Save");
        saveButton.setToolTipText("Update the open deck to include precisely the lexemes in the Include table.");
        saveButton.setDefaultCapable(false);
        saveButton.setMaximumSize(null);
        saveButton.setMinimumSize(null);
        saveButton.setPreferredSize(null);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        actionPanel.add(saveButton);

        saveAsButton.setText("Save as");
        saveAsButton.setToolTipText("Creates a deck using precisely the lexemes in the Include table, giving it a name you will specify.");
        saveAsButton.setDefaultCapable(false);
        saveAsButton.setMaximumSize(null);
        saveAsButton.setMinimumSize(null);
        saveAsButton.setPreferredSize(null);
        saveAsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsButtonActionPerformed(evt);
            }
        });
        actionPanel.add(saveAsButton);

        closeAndQuizButton.setText("Close and quiz");
        closeAndQuizButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeAndQuizButtonActionPerformed(evt);
            }
        });
        actionPanel.add(closeAndQuizButton);

        closeButton.setText("Close");
        closeButton.setDefaultCapable(false);
        closeButton.setMaximumSize(null);
        closeButton.setMinimumSize(null);
        closeButton.setPreferredSize(null);
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        actionPanel.add(closeButton);

        getContentPane().add(actionPanel, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes of the layout just built.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The fourteen sub-boxes follow the master box, enabled while it is checked and disabled
     * otherwise. Their selections are kept while disabled, but Filter reads them only when the
     * master box is checked.
     */
    private void partOfSpeechCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_partOfSpeechCheckBoxActionPerformed
        if (partOfSpeechCheckBox.isSelected()) {
            MainDatasetInfo.getInstance();
            partOfSpeechAdjectiveCheckBox.setEnabled(true);
            partOfSpeechAdverbCheckBox.setEnabled(true);
            partOfSpeechArticleCheckBox.setEnabled(true);
            partOfSpeechConjunctionCheckBox.setEnabled(true);
            partOfSpeechInterjectionCheckBox.setEnabled(true);
            partOfSpeechNounCheckBox.setEnabled(true);
            partOfSpeechNounCommonCheckBox.setEnabled(true);
            partOfSpeechNounProperCheckBox.setEnabled(true);
            partOfSpeechNounGentilicCheckBox.setEnabled(true);
            partOfSpeechNumberCheckBox.setEnabled(true);
            partOfSpeechParticleCheckBox.setEnabled(true);
            partOfSpeechPrepositionCheckBox.setEnabled(true);
            partOfSpeechPronounCheckBox.setEnabled(true);
            partOfSpeechVerbCheckBox.setEnabled(true);
        } else {
            partOfSpeechAdjectiveCheckBox.setEnabled(false);
            partOfSpeechAdverbCheckBox.setEnabled(false);
            partOfSpeechArticleCheckBox.setEnabled(false);
            partOfSpeechConjunctionCheckBox.setEnabled(false);
            partOfSpeechInterjectionCheckBox.setEnabled(false);
            partOfSpeechNounCheckBox.setEnabled(false);
            partOfSpeechNounCommonCheckBox.setEnabled(false);
            partOfSpeechNounGentilicCheckBox.setEnabled(false);
            partOfSpeechNounProperCheckBox.setEnabled(false);
            partOfSpeechNumberCheckBox.setEnabled(false);
            partOfSpeechParticleCheckBox.setEnabled(false);
            partOfSpeechPrepositionCheckBox.setEnabled(false);
            partOfSpeechPronounCheckBox.setEnabled(false);
            partOfSpeechVerbCheckBox.setEnabled(false);
        }
    }//GEN-LAST:event_partOfSpeechCheckBoxActionPerformed

    /**
     * Runs whenever the From book selection changes, including when removeAllItems clears it and
     * getSelectedItem returns null; book then stays -1 and the chapter combo is only cleared.
     */
    private void locationFromBookComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationFromBookComboBoxActionPerformed
        String bookString = (String)locationFromBookComboBox.getSelectedItem();
        int book = -1;
        if (bookString != null) {
            book = BookChapterVerse.getBookByString(bookString);
        }
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo =
                mainDatasetInfo.getMainDatasetOccurrenceInfo();
        locationFromChapterComboBox.removeAllItems();
        if (mainDatasetOccurrenceInfo != null && book >= 0) {
            int minChapter = mainDatasetOccurrenceInfo.getMinChapter(book);
            int maxChapter = mainDatasetOccurrenceInfo.getMaxChapter(book);
            // Chapters from the book's minimum to maximum are listed only when getMinVerse reports
            // a verse above 0, so chapters without occurrences are skipped. Adding the first item
            // selects it, which fires the From chapter handler and fills the verses.
            if (minChapter >= 0 && maxChapter >= minChapter) {
                for (int i = minChapter; i <= maxChapter; i++) {
                    if (mainDatasetOccurrenceInfo.getMinVerse(book, i) > 0) {
                        locationFromChapterComboBox.addItem("" + i);
                    }
                }
            }
            // When the To book comes earlier than the new From book, the To book is set to match,
            // which fires the To book handler and resets its chapters to the end of that book.
            // Book order is taken from the numbers getBookByString returns, so From book 10 with
            // To book 5 moves To to book 10.
            String toBookString =
                    (String)locationToBookComboBox.getSelectedItem();
            int toBook = -1;
            if (toBookString != null) {
                toBook = BookChapterVerse.getBookByString(toBookString);
                if (toBook < book) {
                    locationToBookComboBox.setSelectedItem(bookString);
                }
            }
        }
    }//GEN-LAST:event_locationFromBookComboBoxActionPerformed

    /**
     * Runs the whole filter pipeline over the main dataset's lexemes, keeping one flag per main
     * lexeme in tempIndexMatches. Every flag starts true, and the lexeme, gloss, frequency,
     * chapter and part-of-speech steps can only clear flags, so the result is their intersection.
     * Nothing happens when the main dataset has no lexeme array.
     */
    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterButtonActionPerformed
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        MainDatasetLexemeInfo mainDatasetLexemeInfo =
                mainDatasetInfo.getMainDatasetLexemeInfo();
        LexemeInfo[] lexemeInfo = null;
        if (mainDatasetLexemeInfo != null) {
            lexemeInfo = mainDatasetLexemeInfo.getLexemeInfo();
        }
        if (lexemeInfo != null) {
            // The array is reused between presses and reallocated only when its length no longer
            // matches the lexeme count.
            if (tempIndexMatches == null ||
                tempIndexMatches.length != lexemeInfo.length) {
                tempIndexMatches = new boolean[lexemeInfo.length];
            }
            for (int i = 0; i < tempIndexMatches.length; i++) {
                tempIndexMatches[i] = true;
            }
            // Location: each of the six combo values is parsed, with -1 standing for a missing
            // selection or text that is not a number.
            if (locationCheckBox.isSelected()) {
                String bookString =
                        (String)locationFromBookComboBox.getSelectedItem();
                int bookFrom = -1;
                if (bookString != null) {
                    bookFrom = BookChapterVerse.getBookByString(bookString);
                }
                String chapterString =
                        (String)locationFromChapterComboBox.getSelectedItem();
                int chapterFrom = -1;
                if (chapterString != null) {
                    try {
                        chapterFrom = Integer.parseInt(chapterString);
                    } catch (NumberFormatException nfe) {
                    }
                }
                String verseString =
                        (String)locationFromVerseComboBox.getSelectedItem();
                int verseFrom = -1;
                if (verseString != null) {
                    try {
                        verseFrom = Integer.parseInt(verseString);
                    } catch (NumberFormatException nfe) {
                    }
                }
                bookString =
                        (String)locationToBookComboBox.getSelectedItem();
                int bookTo = -1;
                if (bookString != null) {
                    bookTo = BookChapterVerse.getBookByString(bookString);
                }
                chapterString =
                        (String)locationToChapterComboBox.getSelectedItem();
                int chapterTo = -1;
                if (chapterString != null) {
                    try {
                        chapterTo = Integer.parseInt(chapterString);
                    } catch (NumberFormatException nfe) {
                    }
                }
                verseString =
                        (String)locationToVerseComboBox.getSelectedItem();
                int verseTo = -1;
                if (verseString != null) {
                    try {
                        verseTo = Integer.parseInt(verseString);
                    } catch (NumberFormatException nfe) {
                    }
                }
                // The range is applied only when all six values are present. If any is -1, for
                // example a book with no listed chapters, the location step is skipped and the
                // flags stay all true. getWordIDs receives the From and To positions together with
                // the flag array itself.
                if (bookFrom >= 0 && chapterFrom >= 0 && verseFrom >= 0 &&
                    bookTo >= 0 && chapterTo >= 0 && verseTo >= 0) {
                    MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo =
                            mainDatasetInfo.getMainDatasetOccurrenceInfo();
                    mainDatasetOccurrenceInfo.
                            getWordIDs(new BookChapterVerse(bookFrom,
                                                            chapterFrom,
                                                            verseFrom),
                                       new BookChapterVerse(bookTo,
                                                            chapterTo, verseTo),
                                       tempIndexMatches);
                }
            }
            // An empty lexeme search field skips this step entirely.
            String lexemeFilterString = lexemeSearchTextField.getText();
            if (lexemeFilterString != null && lexemeFilterString.length() > 0) {
                int script = mainDatasetInfo.getMainDatasetHeaderInfo().
                        getScript();
                // Final letter forms are replaced by their normal forms.
                if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW) {
                    lexemeFilterString =
                            lexemeFilterString.replace('\u05da', '\u05db');
                    lexemeFilterString =
                            lexemeFilterString.replace('\u05dd', '\u05de');
                    lexemeFilterString =
                            lexemeFilterString.replace('\u05df', '\u05e0');
                    lexemeFilterString =
                            lexemeFilterString.replace('\u05e3', '\u05e4');
                    lexemeFilterString =
                            lexemeFilterString.replace('\u05e5', '\u05e6');
                } else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK) {
                    lexemeFilterString =
                            lexemeFilterString.replace('\u03c2', '\u03c3');
                }
                MainDatasetLexicon mainDatasetLexicon =
                        mainDatasetInfo.getMainDatasetLexicon();
                // Without a lexicon the lexeme text is ignored and the flags are left as they
                // were.
                if (mainDatasetLexicon != null) {
                    // The search text is copied into a char array one longer than the string with
                    // 0 in the last slot, the form passed to the otString constructor: the text
                    // abc becomes a, b, c, 0.
                    char[] lexemeFilterChars =
                            new char[lexemeFilterString.length() + 1];
                    lexemeFilterString.getChars(0, lexemeFilterString.length(),
                                                lexemeFilterChars, 0);
                    lexemeFilterChars[lexemeFilterString.length()] = 0;
                    otString lexemeFilterOTString =
                            new otString(lexemeFilterChars);
                    // Entry 0 of the returned array is left out of both the sort and the merge;
                    // word IDs are read from index 1 on, and each one is used directly as an index
                    // into tempIndexMatches.
                    int[] matchingIndices =
                            mainDatasetLexicon.
                            getWordIDs(lexemeFilterOTString);
                    if (matchingIndices != null) {
                        // Sorting the IDs lets a single forward pass merge them with the flag
                        // array.
                        Arrays.
                                sort(matchingIndices, 1,
                                     matchingIndices.length);
                        // The merge clears every flag below the next ID, steps over that ID's own
                        // flag, leaving it as the location step set it, and skips IDs equal to the
                        // one before. With six flags and IDs 4, 1, 4 after entry 0, the sort gives
                        // 1, 4, 4: flag 0 is cleared, flag 1 kept, flags 2 and 3 cleared, flag 4
                        // kept, the second 4 skipped, and flag 5 is cleared after the loop.
                        int matchingIndicesIndex = 1;
                        int tempIndexMatchesIndex = 0;
                        while (tempIndexMatchesIndex <
                               tempIndexMatches.length &&
                               matchingIndicesIndex < matchingIndices.length) {
                            if (matchingIndicesIndex > 1 &&
                                matchingIndices[matchingIndicesIndex] ==
                                matchingIndices[matchingIndicesIndex - 1]) {
                                ++matchingIndicesIndex;
                                continue;
                            }
                            while (tempIndexMatchesIndex <
                                   matchingIndices[matchingIndicesIndex]) {
                                tempIndexMatches[tempIndexMatchesIndex] =
                                        false;
                                ++tempIndexMatchesIndex;
                            }
                            ++matchingIndicesIndex;
                            ++tempIndexMatchesIndex;
                        }
                        // Flags past the last ID did not match the lexeme search, so they are all
                        // cleared.
                        if (tempIndexMatchesIndex < tempIndexMatches.length) {
                            for (int i = tempIndexMatchesIndex;
                                 i < tempIndexMatches.length; i++) {
                                tempIndexMatches[i] = false;
                            }
                        }
                    } else {
                        // A null result is treated as no match, so every flag is cleared and
                        // Available will be empty.
                        for (int i = 0; i < tempIndexMatches.length; i++) {
                            tempIndexMatches[i] = false;
                        }
                    }
                }
            }
            // Gloss has no check box: any non-empty text filters. The text is lowercased before it
            // reaches the filter, and only lexemes still flagged are tested, flag i being checked
            // against lexeme i of the main array.
            String glossText = glossSearchTextField.getText();
            if (glossText != null && glossText.length() > 0) {
                glossFilter.
                        setGlossSearchString(glossText.toLowerCase());
                for (int i = 0; i < tempIndexMatches.length; i++) {
                    if (tempIndexMatches[i]) {
                        tempIndexMatches[i] =
                                glossFilter.
                                satisfiesFilter(lexemeInfo[i]);
                    }
                }
            }
            // Blank bounds mean unbounded: an empty minimum becomes 0 and an empty maximum
            // Integer.MAX_VALUE, so a minimum of 5 with a blank maximum sets the filter to 5 and
            // Integer.MAX_VALUE.
            if (frequencyCheckBox.isSelected()) {
                String minFrequencyString = minimumFrequencyTextField.getText();
                String maxFrequencyString = maximumFrequencyTextField.getText();
                try {
                    int minFrequency;
                    if (minFrequencyString.length() == 0) {
                        minFrequency = 0;
                    } else {
                        minFrequency = Integer.parseInt(minFrequencyString);
                    }
                    int maxFrequency;
                    if (maxFrequencyString.length() == 0) {
                        maxFrequency = Integer.MAX_VALUE;
                    } else {
                        maxFrequency = Integer.parseInt(maxFrequencyString);
                    }
                    // Bad bounds, such as a minimum of -1, a minimum of 10 with a maximum of 3, or
                    // text that does not parse, show an error and skip only this step; the later
                    // steps still run and the table is still updated.
                    if (minFrequency >= 0 && maxFrequency >= minFrequency) {
                        frequencyFilter.setMinFrequency(minFrequency);
                        frequencyFilter.setMaxFrequency(maxFrequency);
                        for (int i = 0; i < tempIndexMatches.length; i++) {
                            if (tempIndexMatches[i]) {
                                tempIndexMatches[i] =
                                        frequencyFilter.
                                        satisfiesFilter(lexemeInfo[i]);
                            }
                        }
                    } else {
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                                "Min frequency and Max frequency must be non-negative integers with Max frequency greater than or equal to Min frequency",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                } catch (NumberFormatException nfe) {
                    PlatformManager.getInstance().
                            getBasicDialog().showMessageDialog(this,
                            "Min frequency and Max frequency must be non-negative integers with Max frequency greater than or equal to Min frequency",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // Chapter bounds follow the same rules as frequency: a blank minimum is 0, a blank
            // maximum is Integer.MAX_VALUE, and invalid input shows an error and skips only this
            // step.
            if (chapterCheckBox.isSelected()) {
                String minChapterString =
                        minimumChapterTextField.getText();
                String maxChapterString =
                        maximumChapterTextField.getText();
                try {
                    int minChapter;
                    if (minChapterString.length() == 0) {
                        minChapter = 0;
                    } else {
                        minChapter = Integer.parseInt(minChapterString);
                    }
                    int maxChapter;
                    if (maxChapterString.length() == 0) {
                        maxChapter = Integer.MAX_VALUE;
                    } else {
                        maxChapter = Integer.parseInt(maxChapterString);
                    }
                    if (minChapter >= 0 && maxChapter >= minChapter) {
                        chapterFilter.setMinChapter(minChapter);
                        chapterFilter.setMaxChapter(maxChapter);
                        for (int i = 0; i < tempIndexMatches.length; i++) {
                            if (tempIndexMatches[i]) {
                                tempIndexMatches[i] =
                                        chapterFilter.
                                        satisfiesFilter(lexemeInfo[i]);
                            }
                        }
                    } else {
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                                "Min chapter and Max chapter must be non-negative integers with Max chapter greater than or equal to Min chapter",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                } catch (NumberFormatException nfe) {
                    PlatformManager.getInstance().
                            getBasicDialog().showMessageDialog(this,
                            "Min chapter and Max chapter must be non-negative integers with Max chapter greater than or equal to Min chapter",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // Each selected sub-box adds its bit to the mask; boxes removed from the panel cannot
            // be checked by the user, so they add nothing.
            if (partOfSpeechCheckBox.isSelected()) {
                int partOfSpeechFilterValue = 0;
                if (partOfSpeechAdjectiveCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_ADJECTIVE;
                }
                if (partOfSpeechAdverbCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_ADVERB;
                }
                if (partOfSpeechArticleCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_ARTICLE;
                }
                if (partOfSpeechConjunctionCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_CONJUNCTION;
                }
                if (partOfSpeechInterjectionCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_INTERJECTION;
                }
                if (partOfSpeechNounCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_NOUN;
                }
                if (partOfSpeechNounCommonCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_NOUN_COMMON;
                }
                if (partOfSpeechNounGentilicCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_NOUN_GENTILIC;
                }
                if (partOfSpeechNounProperCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_NOUN_PROPER;
                }
                if (partOfSpeechNumberCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_NUMBER;
                }
                if (partOfSpeechParticleCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_PARTICLE;
                }
                if (partOfSpeechPrepositionCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_PREPOSITION;
                }
                if (partOfSpeechPronounCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_PRONOUN;
                }
                if (partOfSpeechVerbCheckBox.isSelected()) {
                    partOfSpeechFilterValue |= LexemeInfo.PART_OF_SPEECH_VERB;
                }
                // With the master box on but no sub-box selected, the mask is 0 and the step is
                // skipped, so every part of speech passes rather than none. Checking Noun and Verb
                // hands the filter a mask with both bits, applied to each lexeme still flagged.
                if (partOfSpeechFilterValue > 0) {
                    partOfSpeechFilter.
                            setPartOfSpeechForFilter(partOfSpeechFilterValue);
                    for (int i = 0; i < tempIndexMatches.length; i++) {
                        if (tempIndexMatches[i]) {
                            tempIndexMatches[i] =
                                    partOfSpeechFilter.
                                    satisfiesFilter(lexemeInfo[i]);
                        }
                    }
                }
            }
            // The surviving flag positions are collected in ascending order as main lexeme indices
            // and become Available's subset; the Vector starts at 100 entries and grows by 3000.
            // The selection is cleared because old row numbers no longer point at the same
            // lexemes, and the title count is refreshed.
            Vector<Integer> matchingIndices =
                    new Vector<Integer>(100, 3000);
            for (int i = 0; i < tempIndexMatches.length; i++) {
                if (tempIndexMatches[i]) {
                    matchingIndices.add(new Integer(i));
                }
            }
            matchesTableModel.setLexemeInfo(matchesTableModel.getLexemeInfo(),
                                            matchingIndices, true);
            matchesTable.clearSelection();
            updateMatchesBorderTitle();
        }
    }//GEN-LAST:event_filterButtonActionPerformed

    /**
     * Each selected view row is converted twice: through the sorter to a model row, then through
     * getMainLexemesIndex to a main lexeme index, the numbering the Include model adds by. If
     * Available is sorted by gloss, view row 0 is a different model row, so skipping the first
     * conversion would add the wrong lexeme. The array is rewritten in place.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        int[] selectedRows = matchesTable.getSelectedRows();
        boolean isChanged = false;
        if (selectedRows != null) {
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = matchesTable.
                        convertRowIndexToModel(selectedRows[i]);
                selectedRows[i] = matchesTableModel.getMainLexemesIndex(selectedRows[i]);
            }
            isChanged = includesTableModel.addSubsetIndicesMainLexemesNumberingScheme(selectedRows);
        }
        // When the Include model reports a change, Save as is enabled and Save too if a deck file
        // is known; the Include selection is cleared because its rows may have moved.
        if (isChanged) {
            saveAsButton.setEnabled(true);
            if (derivativeDatasetFile != null) {
                saveButton.setEnabled(true);
            }
            includesTable.clearSelection();
            updateIncludesBorderTitle();
        }
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Remove converts only through the sorter, because the Include model removes by its own row
     * numbering rather than by main lexeme index as Add does.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        int[] selectedRows = includesTable.getSelectedRows();
        boolean isChanged = false;
        if (selectedRows != null) {
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = includesTable.
                        convertRowIndexToModel(selectedRows[i]);
            }
            isChanged = includesTableModel.removeSubsetIndicesSubsetNumberingScheme(selectedRows);
        }
        // An Include table left empty turns both save buttons off, matching the non-empty checks
        // in both save handlers; otherwise they are re-enabled the same way Add does.
        if (isChanged) {
            if (includesTableModel.getRowCount() > 0) {
                saveAsButton.setEnabled(true);
                if (derivativeDatasetFile != null) {
                    saveButton.setEnabled(true);
                }
            } else {
                saveButton.setEnabled(false);
                saveAsButton.setEnabled(false);
            }
            includesTable.clearSelection();
            updateIncludesBorderTitle();
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * The row count reaches the user through the titled border, for example Available (42).
     * Setting a TitledBorder's title does not repaint the panel by itself, so the repaint follows;
     * a border of any other type is left untouched.
     */
    private void updateMatchesBorderTitle() {
        Border matchesBorder = matchesPanel.getBorder();
        if (matchesBorder instanceof TitledBorder) {
            ((TitledBorder) matchesBorder).setTitle("Available (" +
                    matchesTableModel.getRowCount() + ")");
        }
        matchesPanel.repaint();
    }

    /**
     * Same as for Available, showing the Include row count, for example Include (7).
     */
    private void updateIncludesBorderTitle() {
        Border includesBorder = includesPanel.getBorder();
        if (includesBorder instanceof TitledBorder) {
            ((TitledBorder) includesBorder).setTitle("Include (" +
                    includesTableModel.getRowCount() + ")");
        }
        includesPanel.repaint();
    }

    /**
     * Refills the To chapters for the chosen To book and selects the last one, which fires the To
     * chapter handler to fill the verses and select the last, so a new To book defaults to its
     * final verse. A null selection, as during removeAllItems, leaves book at -1 and the chapters
     * are only cleared.
     */
    private void locationToBookComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationToBookComboBoxActionPerformed
        String bookString = (String)locationToBookComboBox.getSelectedItem();
        int book = -1;
        if (bookString != null) {
            book = BookChapterVerse.getBookByString(bookString);
        }
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo =
                mainDatasetInfo.getMainDatasetOccurrenceInfo();
        locationToChapterComboBox.removeAllItems();
        if (mainDatasetOccurrenceInfo != null && book > 0) {
            int minChapter = mainDatasetOccurrenceInfo.getMinChapter(book);
            int maxChapter = mainDatasetOccurrenceInfo.getMaxChapter(book);
            if (minChapter >= 0 && maxChapter >= minChapter) {
                for (int i = minChapter; i <= maxChapter; i++) {
                    if (mainDatasetOccurrenceInfo.getMinVerse(book, i) > 0) {
                        locationToChapterComboBox.addItem("" + i);
                    }
                }
            }
            locationToChapterComboBox.
                    setSelectedIndex(locationToChapterComboBox.
                        getItemCount() - 1);
        }
    }//GEN-LAST:event_locationToBookComboBoxActionPerformed

    /**
     * Refills the From verses with the verse numbers getVerses returns for this book and chapter;
     * adding the first one selects it and fires the From verse handler. A null or unparsable
     * chapter, as during removeAllItems, leaves -1 and the verses are only cleared.
     */
    private void locationFromChapterComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationFromChapterComboBoxActionPerformed
        String bookString = (String)locationFromBookComboBox.getSelectedItem();
        int book = -1;
        if (bookString != null) {
            book = BookChapterVerse.getBookByString(bookString);
        }
        String chapterString =
                (String)locationFromChapterComboBox.getSelectedItem();
        int chapter = -1;
        if (chapterString != null) {
            try {
                chapter = Integer.parseInt(chapterString);
            } catch (NumberFormatException nfe) {
            }
        }
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo =
                mainDatasetInfo.getMainDatasetOccurrenceInfo();
        locationFromVerseComboBox.removeAllItems();
        if (mainDatasetOccurrenceInfo != null && book > 0 && chapter > 0) {
            int[] verses = mainDatasetOccurrenceInfo.getVerses(book, chapter);
            for (int i = 0; i < verses.length; i++) {
                locationFromVerseComboBox.addItem("" + verses[i]);
            }
            // If the To book is the same book and its chapter is earlier, the To chapter is set to
            // the From chapter's string, firing the To chapter handler, which reloads the To
            // verses and selects the last. From chapter 7 with To chapter 3 in the same book moves
            // To to 7.
            String toBookString =
                    (String)locationToBookComboBox.getSelectedItem();
            int toBook = -1;
            if (toBookString != null && toBookString.equals(bookString)) {
                String toChapterString =
                        (String)locationToChapterComboBox.getSelectedItem();
                int toChapter = -1;
                if (toChapterString != null) {
                    try {
                        toChapter = Integer.parseInt(toChapterString);
                        if (chapter > toChapter) {
                            locationToChapterComboBox.setSelectedItem(chapterString);
                        }
                    } catch (NumberFormatException nfe) {
                    }
                }
            }
        }
    }//GEN-LAST:event_locationFromChapterComboBoxActionPerformed

    /**
     * Fills the To verses for the chosen To book and chapter and selects the last, so the range
     * ends at the chapter's final listed verse; with a missing book or chapter the combo is only
     * cleared.
     */
    private void locationToChapterComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationToChapterComboBoxActionPerformed
        String bookString = (String)locationToBookComboBox.getSelectedItem();
        int book = -1;
        if (bookString != null) {
            book = BookChapterVerse.getBookByString(bookString);
        }
        String chapterString =
                (String)locationToChapterComboBox.getSelectedItem();
        int chapter = -1;
        if (chapterString != null) {
            try {
                chapter = Integer.parseInt(chapterString);
            } catch (NumberFormatException nfe) {
            }
        }
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo =
                mainDatasetInfo.getMainDatasetOccurrenceInfo();
        locationToVerseComboBox.removeAllItems();
        if (mainDatasetOccurrenceInfo != null && book > 0 && chapter > 0) {
            int[] verses = mainDatasetOccurrenceInfo.getVerses(book, chapter);
            for (int i = 0; i < verses.length; i++) {
                locationToVerseComboBox.addItem("" + verses[i]);
            }
            locationToVerseComboBox.
                    setSelectedIndex(locationToVerseComboBox.getItemCount() -
                    1);
        }
    }//GEN-LAST:event_locationToChapterComboBoxActionPerformed

    /**
     * Save as writes the Include subset to a new deck file through four guarded stages: a
     * non-empty check, a name prompt, resolving the file and confirming any overwrite, then the
     * write. A refusal or failure at any stage stops the stages after it.
     */
    private void saveAsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveAsButtonActionPerformed
        Vector<Integer> subsetIndices =
                includesTableModel.getSubsetIndices();
        boolean shouldContinue = true;
        if (subsetIndices == null || subsetIndices.size() == 0) {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                    "At least one entry must be placed in the table on the right to form a non-empty deck.");
            shouldContinue = false;
        }
        // A null or empty name ends the save with no message.
        String datasetName = null;
        if (shouldContinue) {
            datasetName = PlatformManager.getInstance().getBasicDialog().
                    showInputDialog(this, "Enter a name for this deck");
            if (datasetName == null ||
                datasetName.length() == 0) {
                shouldContinue = false;
            }
        }
        if (shouldContinue) {
            // The new header ties the deck to the main dataset by copying its resource ID and
            // version, records the lexeme count, and gets a fresh random UUID of its own, with
            // header and resource versions both starting at 1.
            MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
            DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo =
                    new DerivativeDatasetHeaderInfo();
            derivativeDatasetHeaderInfo.
                    setMainResourceID(mainDatasetInfo.getMainDatasetHeaderInfo().
                        getResourceID());
            derivativeDatasetHeaderInfo.
                    setMainResourceVersionNumber(mainDatasetInfo.getMainDatasetHeaderInfo().
                        getResourceVersionNumber());
            derivativeDatasetHeaderInfo.
                    setNumLexemes(subsetIndices.size());
            derivativeDatasetHeaderInfo.
                    setHeaderVersionNumber(1);
            derivativeDatasetHeaderInfo.
                    setResourceID(UUID.randomUUID());
            derivativeDatasetHeaderInfo.
                    setResourceVersionNumber(1);
            derivativeDatasetHeaderInfo.
                    setResourceName(datasetName);
            // The short name is the first four characters of the name, or the whole name when it
            // is shorter: Verbs week 2 gives Verb, and Gen stays Gen.
            String datasetShortName = datasetName;
            if (datasetShortName.length() > 4) {
                datasetShortName = datasetName.substring(0, 4);
            }
            derivativeDatasetHeaderInfo.
                    setResourceShortName(datasetShortName);
            derivativeDatasetHeaderInfo.
                    setResourceSource(1);
            DerivativeDatasetInfo derivativeDatasetInfo =
                    new DerivativeDatasetInfo();
            derivativeDatasetInfo.
                    setDerivativeDatasetHeaderInfo(derivativeDatasetHeaderInfo);
            // The Include subset is copied, in its Vector order, into a plain int array of the
            // same length.
            int[] indices = new int[subsetIndices.size()];
            Enumeration<Integer> subsetIndicesEnumeration =
                    subsetIndices.elements();
            int i = 0;
            while (subsetIndicesEnumeration.hasMoreElements()) {
                Integer nextElement =
                        subsetIndicesEnumeration.nextElement();
                indices[i] = nextElement.intValue();
                ++i;
            }
            derivativeDatasetInfo.
                    setIndices(indices);
            File outputFile = null;
            if (shouldContinue) {
                try {
                    // The output location comes from the platform file manager, based on the main
                    // header and the chosen name. An existing file is overwritten only on an
                    // explicit Yes; any other answer stops the save.
                    outputFile =
                            PlatformManager.getInstance().
                            getFileManager().getDerivativeFilename(mainDatasetInfo.
                                getMainDatasetHeaderInfo(), datasetName);
                    if (outputFile.exists()) {
                        int returnValue =
                                PlatformManager.getInstance().getBasicDialog().
                                showConfirmDialog(this,
                                        "A deck by that name already exists. Are you sure you want to overwrite it?");
                        if (returnValue != JOptionPane.YES_OPTION) {
                            shouldContinue = false;
                        }
                    }
                } catch (IOException ioe) {
                    // A failure while resolving the file name is shown with its exception and
                    // stops the save.
                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                            ioe,
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    shouldContinue = false;
                }
            }
            if (shouldContinue) {
                // Write the deck to file.
                try {
                    // The stream is closed in finally, so a failed write still releases the file;
                    // the exception then reaches the outer catch and is shown with the line
                    // separator before it.
                    DataOutputStream out =
                            new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
                    try {
                        derivativeDatasetInfo.write(out);
                    } finally {
                        out.close();
                    }
                    // Only after a successful write does the dialog adopt the new file: Save is
                    // turned off because file and table now agree, later Saves rewrite this file,
                    // and Close and quiz becomes available.
                    derivativeDatasetFile = outputFile;
                    saveButton.setEnabled(false);
                    closeAndQuizButton.setEnabled(true);
                } catch (IOException ioe) {
                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                            "Error writing file:" + System.getProperty("line.separator") + ioe);
                }
            }
        }
    }//GEN-LAST:event_saveAsButtonActionPerformed

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // Hides the dialog and leaves shouldQuiz as it is.
        setVisible(false);
    }//GEN-LAST:event_closeButtonActionPerformed

    /**
     * Rewrites each typed character in the lexeme search field before the field inserts it, so a
     * Latin keyboard can type the dataset's letters. For scripts other than Hebrew and Greek every
     * key passes through unchanged.
     */
    private void lexemeSearchTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_lexemeSearchTextFieldKeyTyped
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        int script = mainDatasetInfo.getMainDatasetHeaderInfo().getScript();
        // Typed Latin keys are mapped to the letters of the dataset's script.
        if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW) {
            // Characters already in the checked range pass through unchanged. Outside it, * and ?,
            // and the two characters with cases that only break, are kept as typed, mapped Latin
            // keys are swapped, and anything else becomes CHAR_UNDEFINED. Case matters: the
            // capitals K, M, N, P and C give exactly the characters that the filter step later
            // replaces with those of the matching lowercase keys.
            char keyTyped = evt.getKeyChar();
            if (!(keyTyped >= '\u05d0' && keyTyped <= '\u05ea')) {
                switch (keyTyped) {
                    case '*':
                        break;
                    case '?':
                        break;
                    case '>':
                        evt.setKeyChar('\u05d0');
                        break;
                    case 'b':
                        evt.setKeyChar('\u05d1');
                        break;
                    case 'g':
                        evt.setKeyChar('\u05d2');
                        break;
                    case 'd':
                        evt.setKeyChar('\u05d3');
                        break;
                    case 'h':
                        evt.setKeyChar('\u05d4');
                        break;
                    case 'w':
                        evt.setKeyChar('\u05d5');
                        break;
                    case 'z':
                        evt.setKeyChar('\u05d6');
                        break;
                    case 'x':
                        evt.setKeyChar('\u05d7');
                        break;
                    case 'v':
                        evt.setKeyChar('\u05d8');
                        break;
                    case 'y':
                        evt.setKeyChar('\u05d9');
                        break;
                    case 'k':
                        evt.setKeyChar('\u05db');
                        break;
                    case 'K':
                        evt.setKeyChar('\u05da');
                        break;
                    case 'l':
                        evt.setKeyChar('\u05dc');
                        break;
                    case 'M':
                        evt.setKeyChar('\u05dd');
                        break;
                    case 'm':
                        evt.setKeyChar('\u05de');
                        break;
                    case 'N':
                        evt.setKeyChar('\u05df');
                        break;
                    case 'n':
                        evt.setKeyChar('\u05e0');
                        break;
                    case 's':
                        evt.setKeyChar('\u05e1');
                        break;
                    case '<':
                        evt.setKeyChar('\u05e2');
                        break;
                    case 'P':
                        evt.setKeyChar('\u05e3');
                        break;
                    case 'p':
                        evt.setKeyChar('\u05e4');
                        break;
                    case 'C':
                        evt.setKeyChar('\u05e5');
                        break;
                    case 'c':
                        evt.setKeyChar('\u05e6');
                        break;
                    case 'q':
                        evt.setKeyChar('\u05e7');
                        break;
                    case 'r':
                        evt.setKeyChar('\u05e8');
                        break;
                    case 't':
                        evt.setKeyChar('\u05ea');
                        break;
                    case '\u05c1':
                        break;
                    case '\u05c2':
                        break;
                    case 'f':
                        evt.setKeyChar('\ufb2b');
                        break;
                    case 'j':
                        evt.setKeyChar('\ufb2a');
                        break;
                    default:
                        // Unlisted keys, digits and spaces among them, are replaced by
                        // KeyEvent.CHAR_UNDEFINED instead of being passed on as typed.
                        evt.setKeyChar(KeyEvent.CHAR_UNDEFINED);
                }
            }
        } else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK) {
            // Uppercase Greek letters are lowered by adding the distance between the starts of the
            // two ranges checked, which is 32, so each capital becomes the matching lowercase
            // letter.
            char keyTyped = evt.getKeyChar();
            if (keyTyped >= '\u0391' && keyTyped <= '\u03a9') {
                evt.setKeyChar((char)(keyTyped + '\u03b1' - '\u0391'));
            } else if (keyTyped >= '\u03b1' && keyTyped <= '\u03c9') {
                // Lowercase Greek letters are kept as typed.
            } else {
                // Uppercase Latin letters are lowered by adding 32 to a local copy only, so A is
                // looked up as a; the event itself is changed only by the case that matches.
                if (keyTyped >= 'A' && keyTyped <= 'Z') {
                    keyTyped += 32;
                }
                switch (keyTyped) {
                    case '*':
                        break;
                    case '?':
                        break;
                    case 'a':
                        evt.setKeyChar('\u03b1');
                        break;
                    case 'b':
                        evt.setKeyChar('\u03b2');
                        break;
                    case 'g':
                        evt.setKeyChar('\u03b3');
                        break;
                    case 'd':
                        evt.setKeyChar('\u03b4');
                        break;
                    case 'e':
                        evt.setKeyChar('\u03b5');
                        break;
                    case 'z':
                        evt.setKeyChar('\u03b6');
                        break;
                    case 'h':
                        evt.setKeyChar('\u03b7');
                        break;
                    case 'u':
                        evt.setKeyChar('\u03b8');
                        break;
                    case 'i':
                        evt.setKeyChar('\u03b9');
                        break;
                    case 'k':
                        evt.setKeyChar('\u03ba');
                        break;
                    case 'l':
                        evt.setKeyChar('\u03bb');
                        break;
                    case 'm':
                        evt.setKeyChar('\u03bc');
                        break;
                    case 'n':
                        evt.setKeyChar('\u03bd');
                        break;
                    case 'c':
                        evt.setKeyChar('\u03c8');
                        break;
                    case 'j':
                        evt.setKeyChar('\u03be');
                        break;
                    case 'o':
                        evt.setKeyChar('\u03bf');
                        break;
                    case 'p':
                        evt.setKeyChar('\u03c0');
                        break;
                    case 'r':
                        evt.setKeyChar('\u03c1');
                        break;
                    case 's':
                        evt.setKeyChar('\u03c3');
                        break;
                    case 't':
                        evt.setKeyChar('\u03c4');
                        break;
                    case 'y':
                        evt.setKeyChar('\u03c5');
                        break;
                    case 'w':
                        evt.setKeyChar('\u03c2');
                        break;
                    case 'f':
                        evt.setKeyChar('\u03c6');
                        break;
                    case 'x':
                        evt.setKeyChar('\u03c7');
                        break;
                    case 'v':
                        evt.setKeyChar('\u03c9');
                        break;
                    // Keys without a case, digits and spaces among them, are replaced by
                    // KeyEvent.CHAR_UNDEFINED.
                    default:
                        evt.setKeyChar(KeyEvent.CHAR_UNDEFINED);
                }
            }
        }
    }//GEN-LAST:event_lexemeSearchTextFieldKeyTyped

    /**
     * Reads the header back from the deck file, so its resource ID, name and the other fields not
     * set below stay as they were, then rewrites the same file with the current Include subset.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // This only applies in the case of a derivative dataset file that was
        // already saved. Otherwise, Save As applies.
        if (derivativeDatasetFile != null) {
            Vector<Integer> subsetIndices = includesTableModel.getSubsetIndices();
            if (subsetIndices == null ||
                subsetIndices.size() == 0) {
                PlatformManager.getInstance().getBasicDialog().
                        showMessageDialog(this,
                        "At least one entry must be placed in the table on the right to form a non-empty deck.");
            } else {
                try {
                    // Read the deck header from file.
                    MainDatasetInfo mainDatasetInfo =
                            MainDatasetInfo.getInstance();
                    DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo =
                            new DerivativeDatasetHeaderInfo();
                    // The input stream is closed in finally before the same file is reopened for
                    // writing, and the header has to be fully read first because opening a
                    // FileOutputStream truncates the file.
                    DataInputStream in =
                            new DataInputStream(new BufferedInputStream(new FileInputStream(derivativeDatasetFile)));
                    try {
                        derivativeDatasetHeaderInfo.read(in);
                    } finally {
                        in.close();
                    }
                    // The main dataset version is refreshed to the current one, the count becomes
                    // the new subset size, and the deck's own resource version goes up by one, for
                    // example from 3 to 4.
                    derivativeDatasetHeaderInfo.
                            setMainResourceVersionNumber(mainDatasetInfo.getMainDatasetHeaderInfo().
                                getResourceVersionNumber());
                    derivativeDatasetHeaderInfo.
                            setNumLexemes(subsetIndices.size());
                    derivativeDatasetHeaderInfo.
                            setHeaderVersionNumber(1);
                    derivativeDatasetHeaderInfo.
                            setResourceVersionNumber(derivativeDatasetHeaderInfo.getResourceVersionNumber() + 1);
                    int[] indices = new int[subsetIndices.size()];
                    Enumeration<Integer> subsetIndicesEnumeration =
                            subsetIndices.elements();
                    int i = 0;
                    while (subsetIndicesEnumeration.hasMoreElements()) {
                        Integer nextElement =
                                subsetIndicesEnumeration.nextElement();
                        indices[i] = nextElement.intValue();
                        ++i;
                    }
                    // The subset indices are copied in Vector order, as Save as does, and paired
                    // with the updated header.
                    DerivativeDatasetInfo derivativeDatasetInfo =
                            new DerivativeDatasetInfo(derivativeDatasetHeaderInfo,
                                                      indices);
                    // Opening the output truncates the deck file; the header and indices are then
                    // written in full and the stream is closed in finally.
                    DataOutputStream out =
                            new DataOutputStream(new BufferedOutputStream(new FileOutputStream(derivativeDatasetFile)));
                    try {
                        derivativeDatasetInfo.write(out);
                    } finally {
                        out.close();
                    }
                    // Save stays off until Add or Remove changes the Include table again.
                    saveButton.setEnabled(false);
                } catch (IOException ioe) {
                    PlatformManager.getInstance().getBasicDialog().
                            showMessageDialog(this,
                            "File error:" +
                            System.getProperty("line.separator") + ioe);
                }
            }
        } else {
            // With no deck file there is nothing to overwrite, so the user is sent to Save as.
            PlatformManager.getInstance().getBasicDialog().
                    showMessageDialog(this,
                    "There is no name associated with this deck. Use \"Save as\" instead.");
        }
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Verses are compared only when From and To name the same book and chapter; if the From verse
     * is later, the To verse is moved up to it. Both strings are parsed first because text order
     * would put 12 before 5: From 12 with To 5 moves To to 12.
     */
    private void locationFromVerseComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationFromVerseComboBoxActionPerformed
        String toBookString = (String)locationToBookComboBox.getSelectedItem();
        String fromBookString =
                (String)locationFromBookComboBox.getSelectedItem();
        String toChapterString =
                (String)locationToChapterComboBox.getSelectedItem();
        String fromChapterString =
                (String)locationFromChapterComboBox.getSelectedItem();
        if (fromBookString != null && fromBookString.equals(toBookString) &&
            fromChapterString != null &&
            fromChapterString.equals(toChapterString)) {
            String toVerseString =
                    (String)locationToVerseComboBox.getSelectedItem();
            String fromVerseString =
                    (String)locationFromVerseComboBox.getSelectedItem();
            int toVerse = -1;
            int fromVerse = -1;
            if (toVerseString != null && fromVerseString != null) {
                try {
                    toVerse = Integer.parseInt(toVerseString);
                    fromVerse = Integer.parseInt(fromVerseString);
                    if (fromVerse > toVerse) {
                        locationToVerseComboBox.setSelectedItem(fromVerseString);
                    }
                } catch (NumberFormatException nfe) {
                }
            }
        }
    }//GEN-LAST:event_locationFromVerseComboBoxActionPerformed

    /**
     * All eight location controls follow the check box. Their selections are kept while disabled,
     * and Filter reads them only when the box is checked.
     */
    private void locationCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationCheckBoxActionPerformed
        if (locationCheckBox.isSelected()) {
            locationFromLabel.setEnabled(true);
            locationFromBookComboBox.setEnabled(true);
            locationFromChapterComboBox.setEnabled(true);
            locationFromVerseComboBox.setEnabled(true);
            locationToLabel.setEnabled(true);
            locationToBookComboBox.setEnabled(true);
            locationToChapterComboBox.setEnabled(true);
            locationToVerseComboBox.setEnabled(true);
        } else {
            locationFromLabel.setEnabled(false);
            locationFromBookComboBox.setEnabled(false);
            locationFromChapterComboBox.setEnabled(false);
            locationFromVerseComboBox.setEnabled(false);
            locationToLabel.setEnabled(false);
            locationToBookComboBox.setEnabled(false);
            locationToChapterComboBox.setEnabled(false);
            locationToVerseComboBox.setEnabled(false);
        }
    }//GEN-LAST:event_locationCheckBoxActionPerformed

    /**
     * The four frequency controls follow the check box; Filter reads the two fields only when it
     * is checked.
     */
    private void frequencyCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_frequencyCheckBoxActionPerformed
        if (frequencyCheckBox.isSelected()) {
            minimumFrequencyLabel.setEnabled(true);
            minimumFrequencyTextField.setEnabled(true);
            maximumFrequencyLabel.setEnabled(true);
            maximumFrequencyTextField.setEnabled(true);
        } else {
            minimumFrequencyLabel.setEnabled(false);
            minimumFrequencyTextField.setEnabled(false);
            maximumFrequencyLabel.setEnabled(false);
            maximumFrequencyTextField.setEnabled(false);
        }
    }//GEN-LAST:event_frequencyCheckBoxActionPerformed

    private void glossSearchTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_glossSearchTextFieldKeyTyped
    }//GEN-LAST:event_glossSearchTextFieldKeyTyped

    private void minimumFrequencyTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_minimumFrequencyTextFieldKeyTyped
    }//GEN-LAST:event_minimumFrequencyTextFieldKeyTyped

    private void maximumFrequencyTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_maximumFrequencyTextFieldKeyTyped
    }//GEN-LAST:event_maximumFrequencyTextFieldKeyTyped

    private void chapterCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chapterCheckBoxActionPerformed
        // Passes the check box state straight to the four chapter controls, the same effect as the
        // if and else used in the other group handlers.
        minimumChapterLabel.setEnabled(chapterCheckBox.isSelected());
        minimumChapterTextField.setEnabled(chapterCheckBox.isSelected());
        maximumChapterLabel.setEnabled(chapterCheckBox.isSelected());
        maximumChapterTextField.setEnabled(chapterCheckBox.isSelected());
    }//GEN-LAST:event_chapterCheckBoxActionPerformed

    private void minimumChapterTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_minimumChapterTextFieldKeyTyped
    }//GEN-LAST:event_minimumChapterTextFieldKeyTyped

    private void maximumChapterTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_maximumChapterTextFieldKeyTyped
    }//GEN-LAST:event_maximumChapterTextFieldKeyTyped

    private void closeAndQuizButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeAndQuizButtonActionPerformed
        // The flag is set before hiding, so it is already true once the dialog is hidden; the
        // button is enabled only once a deck file exists.
        shouldQuiz = true;
        setVisible(false);
    }//GEN-LAST:event_closeAndQuizButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel actionPanel;
    /**
     * Enabled at all times; it adds nothing when Available has no selected rows.
     */
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JCheckBox chapterCheckBox;
    /**
     * Enabled only while derivativeDatasetFile is set, from the constructor or from a successful
     * Save as.
     */
    private javax.swing.JButton closeAndQuizButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JSplitPane filterAndTablesSplitPane;
    private javax.swing.JButton filterButton;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JScrollPane filterScrollPane;
    private javax.swing.JCheckBox frequencyCheckBox;
    private javax.swing.JLabel glossSearchLabel;
    private javax.swing.JTextField glossSearchTextField;
    private javax.swing.JPanel includesPanel;
    private javax.swing.JScrollPane includesScrollPane;
    /**
     * View rows of this table pass through its row sorter; convertRowIndexToModel maps them to
     * Include model rows before removal.
     */
    private javax.swing.JTable includesTable;
    private javax.swing.JLabel lexemeSearchLabel;
    private javax.swing.JTextField lexemeSearchTextField;
    private javax.swing.JCheckBox locationCheckBox;
    /**
     * Holds English book names from BookChapterVerse; the handlers map them back to book numbers
     * with getBookByString.
     */
    private javax.swing.JComboBox locationFromBookComboBox;
    private javax.swing.JComboBox locationFromChapterComboBox;
    private javax.swing.JLabel locationFromLabel;
    private javax.swing.JComboBox locationFromVerseComboBox;
    private javax.swing.JComboBox locationToBookComboBox;
    private javax.swing.JComboBox locationToChapterComboBox;
    private javax.swing.JLabel locationToLabel;
    private javax.swing.JComboBox locationToVerseComboBox;
    private javax.swing.JPanel matchesAndIncludesPanel;
    private javax.swing.JPanel matchesPanel;
    private javax.swing.JScrollPane matchesScrollPane;
    /**
     * View rows of this table pass through its row sorter and are mapped to model rows and then to
     * main lexeme indices before Add.
     */
    private javax.swing.JTable matchesTable;
    private javax.swing.JLabel maximumChapterLabel;
    private javax.swing.JTextField maximumChapterTextField;
    private javax.swing.JLabel maximumFrequencyLabel;
    private javax.swing.JTextField maximumFrequencyTextField;
    private javax.swing.JLabel minimumChapterLabel;
    private javax.swing.JTextField minimumChapterTextField;
    private javax.swing.JLabel minimumFrequencyLabel;
    private javax.swing.JTextField minimumFrequencyTextField;
    private javax.swing.JCheckBox partOfSpeechAdjectiveCheckBox;
    private javax.swing.JCheckBox partOfSpeechAdverbCheckBox;
    private javax.swing.JCheckBox partOfSpeechArticleCheckBox;
    private javax.swing.JCheckBox partOfSpeechCheckBox;
    private javax.swing.JCheckBox partOfSpeechConjunctionCheckBox;
    private javax.swing.JCheckBox partOfSpeechInterjectionCheckBox;
    private javax.swing.JCheckBox partOfSpeechNounCheckBox;
    private javax.swing.JCheckBox partOfSpeechNounCommonCheckBox;
    private javax.swing.JCheckBox partOfSpeechNounGentilicCheckBox;
    private javax.swing.JCheckBox partOfSpeechNounProperCheckBox;
    private javax.swing.JCheckBox partOfSpeechNumberCheckBox;
    /**
     * Its GridLayout row count is reset by removeUnusedPartsOfSpeech after unused boxes are
     * removed.
     */
    private javax.swing.JPanel partOfSpeechPanel;
    private javax.swing.JCheckBox partOfSpeechParticleCheckBox;
    private javax.swing.JCheckBox partOfSpeechPrepositionCheckBox;
    private javax.swing.JCheckBox partOfSpeechPronounCheckBox;
    private javax.swing.JCheckBox partOfSpeechVerbCheckBox;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton saveAsButton;
    /**
     * Enabled by Add and Remove when a deck file is known, and turned off after each successful
     * write.
     */
    private javax.swing.JButton saveButton;
    private javax.swing.JPanel tablesPanel;
    // End of variables declaration//GEN-END:variables
}
