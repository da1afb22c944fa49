/*
 * Runs the flashcard quiz window, switching its content pane between a deck-opening panel and a
 * quiz panel with a CardLayout. Buttons, menu items and keyboard actions all lead to handlers that
 * ask the CardEngine to record an answer or advance, then redraw the card through
 * updateCardDisplay. The quiz panel's text panes, progress bar, elapsed-time label and control
 * buttons are shared state that openDataset sets up and clearDisplay resets. A one-second timer
 * drives the elapsed-time label, and an optional auto timer steps through cards without input.
 * Every way of leaving a deck goes through performEndOfDatasetOperations, which stops both timers,
 * clears the display and has the engine save its status and history.
 */
package com.quavaza.babelFlashcards.gui.frames;

import com.centerkey.utils.BareBonesBrowserLaunch;
import com.quavaza.babelFlashcards.Main;
import com.quavaza.babelFlashcards.cards.CardEngine;
import com.quavaza.babelFlashcards.cards.CardSet;
import com.quavaza.babelFlashcards.cards.GlossDisplayData;
import com.quavaza.babelFlashcards.data.Installation;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.gui.beans.CardSidePanel;
import com.quavaza.babelFlashcards.gui.beans.OpenPanel;
import com.quavaza.babelFlashcards.gui.beans.SelfRenderingTextPane;
import com.quavaza.babelFlashcards.gui.dialogs.AboutDialog;
import com.quavaza.babelFlashcards.gui.dialogs.OptionsDialog;
import com.quavaza.babelFlashcards.gui.util.CenteredEditorKit;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.options.QuizOptionsJ2SE;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.Logging;
import com.quavaza.util.MyUncaughtExceptionHandler;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**The main frame in the Babel Flashcards user interface.
 *
 */
public class MainFrame extends JFrame {
    /**
     * Created in the constructor right after initComponents, passing this frame; every quiz
     * handler reads and advances it.
     */
    protected CardEngine cardEngine;
    /**
     * Loaded from user preferences in the constructor, stored back by performClosingOperations,
     * and also handed to the engine and the open panel so all three share one instance.
     */
    protected Options options;

    /**
     * Opened in the system browser by the Help > Contents item.
     */
    protected static String helpContentsURL = "http://www.babel-help.example/BabelFlashcards/help/index.html";

    /**Calculates elapsed quiz duration.*/
    protected Timer timer;
    /**Number of seconds elapsed on the timer.*/
    protected int numSecondsInTimer;
    /**Automatically proceeds through the cards at a set interval.*/
    protected Timer autoTimer;

    /**Whether or not a quiz currently is in progress.*/
    protected boolean isDoingQuiz;
    
    /**
     * Base for the three keyboard actions; each subclass checks which side of the card is showing
     * before it forwards to the matching button handler.
     */
    private abstract class NavigationAction extends AbstractAction {

        /**Sets a keystroke to activate this action when any component in the focused window has focus.*/
        protected void setFocusedWindowShortcut(final JComponent jComponent, final String actionName, final KeyStroke keyStroke) {
            // WHEN_IN_FOCUSED_WINDOW lets the key fire whichever component inside the window holds
            // focus, so the user need not click the panel first.
            InputMap inputMap = jComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            // The input map links the keystroke to a name, not to the action itself; several
            // keystrokes may share one name, and putting the same keystroke again replaces its
            // earlier binding.
            inputMap.put(keyStroke, actionName);
            // Binding the name in the action map completes the chain keystroke, then name, then
            // action; without it the key press would find no action.
            jComponent.getActionMap().put(actionName, this);
        }
    }
    
    /**
     * Bound to the user's "show answer" keys; it does nothing unless the engine is on the first
     * side, so those keys are ignored while the answer is showing.
     */
    private class ShowAnswerNavigationAction extends NavigationAction {

        /**
         * Forwards to the same handler the Show answer button uses, so the key and the button
         * behave the same way.
         */
        public void actionPerformed(ActionEvent e) {
            // Guard against acting on the wrong side, because the bindings stay active whichever
            // control card is visible.
            if(cardEngine.isOnFirstSide()) {
                showAnswerButtonActionPerformed(e);
            }
        }
    }
    
    /**
     * Bound to the user's "correct" keys; it acts only while the second side is showing.
     */
    private class CorrectNavigationAction extends NavigationAction {

        /**
         * Same path as clicking Correct: record the answer, step the progress bar, then advance or
         * finish.
         */
        public void actionPerformed(ActionEvent e) {
            if(cardEngine.isOnSecondSide()) {
                correctButtonActionPerformed(e);
            }
        }        
    }
    
    /**
     * Bound to the user's "incorrect" keys; like the Correct action, it is ignored unless the
     * second side is showing.
     */
    private class IncorrectNavigationAction extends NavigationAction {

        public void actionPerformed(ActionEvent e) {
            if(cardEngine.isOnSecondSide()) {
                incorrectButtonActionPerformed(e);
            }
        }        
    }
    
    /**The Action to advance from the first side of a card to the second side.*/
    protected ShowAnswerNavigationAction showAnswerNavigationAction;
    
    /**The Action to mark that the user knew a card's answer.*/
    protected CorrectNavigationAction correctNavigationAction;
    
    /**The Action to mark that the user didn't know a card's answer.*/
    protected IncorrectNavigationAction incorrectNavigationAction;

    /**Used by the user to select a deck file to install.
     * It is created lazily on first use.
     */
    protected JFileChooser fileChooser;
    
    /** Creates new form MainFrame */
    public MainFrame(Logging logger) {
        // Sets the window title.
        super("Babel Flashcards");
        // Installs the handler for the constructing thread only; other threads keep their own
        // handlers.
        Thread.currentThread().setUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
        
        // The actions have to exist before initComponents, which hands showAnswerNavigationAction
        // to showAnswerButton.setAction; created later, the button would get null.
        showAnswerNavigationAction = new ShowAnswerNavigationAction();
        correctNavigationAction = new CorrectNavigationAction();
        incorrectNavigationAction = new IncorrectNavigationAction();
        
        // Left null so installDatasetMenuItemActionPerformed can build the chooser on first use.
        fileChooser = null;

        // Builds every component; openPanel, upperTextPane and the rest are null until this
        // returns, so the calls below must come after it.
        initComponents();
        
        // Gives the open panel a way back to this frame, which it needs in order to call
        // openDataset.
        openPanel.setFrame(this);
        
        // Ctrl+O opens the deck panel from the menu item; the quiz answer keys are bound
        // separately in setKeyboardShortcuts.
        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        
        //Center upperTextPane
        centerTextPane();

        // Must come before setOptions, because setOptions forwards the options to the engine.
        cardEngine = new CardEngine(this);

        // Only RuntimeException is caught; the user is told about it in a basic dialog and
        // construction carries on.
        try {
            setOptions(Options.loadFromUserPreferences());
            openPanel.setOptions(this.options);
        } catch (RuntimeException re) {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Exception setting options: " + re);
        }
        
        //Set font options for the quiz panel
        upperTextPane.setFontOptions(options.getFontOptions());

        // Starts the quiz panel empty, with its buttons disabled and the auto toggles off, until a
        // deck is opened.
        clearDisplay();
        
        // No deck is loaded yet; the auto timer's tick reads this flag before it touches the
        // engine.
        isDoingQuiz = false;
        
        // Reads the glyph offsets for the shared instance once at startup. If the read fails, the
        // user is warned and the frame still opens.
        HebrewGlyphOffsetsManager hebrewGlyphOffsetsManager = HebrewGlyphOffsetsManager.getInstance();
        try {
            // The error message warns that overriding Hebrew/Aramaic rendering will be affected;
            // the quiz itself still works.
            hebrewGlyphOffsetsManager.read();
        } catch (IOException ioe) {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Error reading "
                    + "hebrewGlyphOffsetsManager that will affect overriding rendering of Hebrew/Aramaic:" 
                    + System.getProperty("line.separator") + ioe);
        }
        
        // Created but not started; openDataset starts or restarts it and the end-of-deck paths
        // stop it. Swing timers fire on the event thread, so the label can be updated here
        // directly.
        timer = new Timer(1000, //Every 1000 milliseconds calls this actionListener
                new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // One tick is one elapsed second; openDataset resets this count to zero for each
                // new deck.
                numSecondsInTimer++;

                //Update timerLabel
                updateTimerLabel(event);
            }  //End actionPerformed - ActionListener
        } //End new ActionListener
                ); //End timer declaration
        
        // Built lazily by updateAutoTimer the first time auto mode is switched on.
        autoTimer = null;
        
        // Needs options, the three actions and the built components, so it runs after all of them
        // exist.
        setKeyboardShortcuts();
        
        // Six sizes of the same icon; setIconImages lets the platform choose the best fit for each
        // place it shows an icon.
        Vector<Image> miklalImages = new Vector<Image>(6);
        miklalImages.add(new ImageIcon(Main.class.getResource("mem_16x16x32.png")).getImage());
        miklalImages.add(new ImageIcon(Main.class.getResource("mem_32x32x32.png")).getImage());
        miklalImages.add(new ImageIcon(Main.class.getResource("mem_48x48x32.png")).getImage());
        miklalImages.add(new ImageIcon(Main.class.getResource("mem_128x128x32.png")).getImage());
        miklalImages.add(new ImageIcon(Main.class.getResource("mem_256x256x32.png")).getImage());
        miklalImages.add(new ImageIcon(Main.class.getResource("mem_512x512x32.png")).getImage());
        setIconImages(miklalImages);
    } //End public MainFrame
    
    /**
     * Keeps this frame and the engine on the same Options object; the constructor is the only
     * caller shown.
     */
    protected void setOptions(Options options) {
        this.options = options;
        // Relies on cardEngine already being constructed.
        cardEngine.setOptions(options);
    } //End protected void setOptions

    /**Sets keyboard shortcuts based on QuizOptions within options.*/
    public void setKeyboardShortcuts() {
        // Clearing both maps first drops old bindings, so calling this again after the options
        // dialog leaves only the keys chosen now.
        controlAndStatusPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
        controlAndStatusPanel.getActionMap().clear();
        
        //Set whichever keys were selected for this action that satisfy certain criteria
        QuizOptionsJ2SE quizOptions = (QuizOptionsJ2SE)options.getQuizOptions();
        // The label grows into a key list, e.g. entries shown as "Space" and "S" give "Show answer
        // (Space, S)"; with no usable keys it stays "Show answer".
        String buttonText = "Show answer";
        int numAdded = 0;
        // Null slots, and entries without a keystroke, are skipped, so a partly filled array is
        // fine.
        for(int i = 0; i < quizOptions.getShowAnswerKeyStrokesAndRepresentations().length; i++) {
            if(quizOptions.getShowAnswerKeyStrokesAndRepresentations()[i] != null && quizOptions.getShowAnswerKeyStrokesAndRepresentations()[i].getKeyStroke() != null) {
                boolean isDuplicate = false;
                // Looks back over earlier slots only, so the first of two equal entries wins and
                // the key is bound and listed just once.
                for(int j = i - 1; j >= 0 && ! isDuplicate; j--) {
                    if(quizOptions.getShowAnswerKeyStrokesAndRepresentations()[i].equals(quizOptions.getShowAnswerKeyStrokesAndRepresentations()[j])) {
                        isDuplicate = true;
                    } //End if(quizOptions....
                } //End for(int j...
                
                // Numbering only counts the entries that are added: the first one opens the
                // bracket and each later one adds a comma.
                if(! isDuplicate) {
                    KeyStroke keyStroke = quizOptions.getShowAnswerKeyStrokesAndRepresentations()[i].getKeyStroke();
                    // The name "Show answer" is reused for every keystroke, so all of them reach
                    // the one action.
                    showAnswerNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Show answer", keyStroke);

                    if(numAdded == 0) {
                        buttonText += " (";
                    } else {
                        buttonText += ", ";
                    } //End if(numAdded == 0)...
                    numAdded++;

                    // The text shown is the entry's stored representation, not something built
                    // from the KeyStroke.
                    buttonText += quizOptions.getShowAnswerKeyStrokesAndRepresentations()[i].getRepresentation();

                    //Also assign the same shortcut to uppercase if lowercase
                    if(keyStroke != null && keyStroke.getKeyChar() >= 'a' && keyStroke.getKeyChar() <= 'z'
                            && keyStroke.getModifiers() == 0) {
                        // Letters are bound in both cases, so for example an unmodified 'a' also
                        // gets 'A' and works with Caps Lock or Shift held. Adding 'A' - 'a' (-32)
                        // turns 'a' into 'A'.
                        KeyStroke capitalKeyStroke = KeyStroke.getKeyStroke((char)(keyStroke.getKeyChar() + 'A' - 'a'));
                        showAnswerNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Show answer", capitalKeyStroke);
                    } //End if(keyStroke != null...

                    //Also assign the same shortcut to lowercase if uppercase
                    if(keyStroke != null && keyStroke.getKeyChar() >= 'A' && keyStroke.getKeyChar() <= 'Z'
                            && keyStroke.getModifiers() == 0) {
                        // The reverse case: an unmodified 'Q' also binds 'q' ('a' - 'A' is +32).
                        // Keys that have modifiers, or are not letters, get no extra binding.
                        KeyStroke lowerCaseKeyStroke = KeyStroke.getKeyStroke((char)(keyStroke.getKeyChar() + 'a' - 'A'));
                        showAnswerNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Show answer", lowerCaseKeyStroke);
                    } //End if(keyStroke != null...
                } //End if(! isDuplicate)
            } //End if(quizOptions.getShowAnswerKeyStrokes()...
        } //End for(int i...
        
        //Determine the button's text
        if(numAdded > 0) {
            // The closing bracket is added only if an opening one was written.
            buttonText += ")";
        } //End if(numAdded > 0)...
        // Written after the bindings; the width adjustment at the end of this method reads the
        // buttons' new preferred sizes.
        showAnswerButton.setText(buttonText);
        
        // Same pattern as above for the Correct action, under the action name "Correct". Here the
        // case variants are bound before the label text is extended, which does not change the
        // result.
        buttonText = "Correct";
        numAdded = 0;
        for(int i = 0; i < quizOptions.getCorrectKeyStrokesAndRepresentations().length; i++) {
            if(quizOptions.getCorrectKeyStrokesAndRepresentations()[i] != null && quizOptions.getCorrectKeyStrokesAndRepresentations()[i].getKeyStroke() != null) {
                boolean isDuplicate = false;
                for(int j = i - 1; j >= 0 && ! isDuplicate; j--) {
                    if(quizOptions.getCorrectKeyStrokesAndRepresentations()[i].equals(quizOptions.getCorrectKeyStrokesAndRepresentations()[j])) {
                        isDuplicate = true;
                    } //End if(quizOptions....
                } //End for(int j...
                
                if(! isDuplicate) {
                    KeyStroke keyStroke = quizOptions.getCorrectKeyStrokesAndRepresentations()[i].getKeyStroke();
                    // Bound on controlAndStatusPanel, the same panel as the other actions; the
                    // names "Show answer", "Correct" and "Incorrect" keep the three apart in one
                    // action map.
                    correctNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Correct", keyStroke);

                    //Also assign the same shortcut to uppercase if lowercase
                    if(keyStroke != null && keyStroke.getKeyChar() >= 'a' && keyStroke.getKeyChar() <= 'z'
                            && keyStroke.getModifiers() == 0) {
                        KeyStroke capitalKeyStroke = KeyStroke.getKeyStroke((char)(keyStroke.getKeyChar() + 'A' - 'a'));
                        correctNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Correct", capitalKeyStroke);
                    } //End if(keyStroke != null...

                    //Also assign the same shortcut to lowercase if uppercase
                    if(keyStroke != null && keyStroke.getKeyChar() >= 'A' && keyStroke.getKeyChar() <= 'Z'
                            && keyStroke.getModifiers() == 0) {
                        KeyStroke lowerCaseKeyStroke = KeyStroke.getKeyStroke((char)(keyStroke.getKeyChar() + 'a' - 'A'));
                        correctNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Correct", lowerCaseKeyStroke);
                    } //End if(keyStroke != null...
                    
                    if(numAdded == 0) {
                        buttonText += " (";
                    } else {
                        buttonText += ", ";
                    } //End if(numAdded == 0)...
                    numAdded++;
                    
                    buttonText += quizOptions.getCorrectKeyStrokesAndRepresentations()[i].getRepresentation();
                } //End if(! isDuplicate)
            } //End if(quizOptions....
        } //End for(int i...
        
        if(numAdded > 0) {
            buttonText += ")";
        } //End if(numAdded > 0)...
        // Set before the width is computed below, because a longer label makes a wider preferred
        // size.
        correctButton.setText(buttonText);
        
        // Same pattern again for the Incorrect action.
        buttonText = "Incorrect";
        numAdded = 0;
        for(int i = 0; i < quizOptions.getIncorrectKeyStrokesAndRepresentations().length; i++) {
            if(quizOptions.getIncorrectKeyStrokesAndRepresentations()[i] != null && quizOptions.getIncorrectKeyStrokesAndRepresentations()[i].getKeyStroke() != null) {
                boolean isDuplicate = false;
                for(int j = i - 1; j >= 0 && ! isDuplicate; j--) {
                    if(quizOptions.getIncorrectKeyStrokesAndRepresentations()[i].equals(quizOptions.getIncorrectKeyStrokesAndRepresentations()[j])) {
                        isDuplicate = true;
                    } //End if(quizOptions....
                } //End for(int j...
                
                if(! isDuplicate) {
                    KeyStroke keyStroke = quizOptions.getIncorrectKeyStrokesAndRepresentations()[i].getKeyStroke();
                    incorrectNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Incorrect", keyStroke);

                    //Also assign the same shortcut to uppercase if lowercase
                    if(keyStroke != null && keyStroke.getKeyChar() >= 'a' && keyStroke.getKeyChar() <= 'z'
                            && keyStroke.getModifiers() == 0) {
                        KeyStroke capitalKeyStroke = KeyStroke.getKeyStroke((char)(keyStroke.getKeyChar() + 'A' - 'a'));
                        incorrectNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Incorrect", capitalKeyStroke);
                    } //End if(keyStroke != null...

                    //Also assign the same shortcut to lowercase if uppercase
                    if(keyStroke != null && keyStroke.getKeyChar() >= 'A' && keyStroke.getKeyChar() <= 'Z'
                            && keyStroke.getModifiers() == 0) {
                        KeyStroke lowerCaseKeyStroke = KeyStroke.getKeyStroke((char)(keyStroke.getKeyChar() + 'a' - 'A'));
                        incorrectNavigationAction.setFocusedWindowShortcut(controlAndStatusPanel, "Incorrect", lowerCaseKeyStroke);
                    } //End if(keyStroke != null...
                    
                    if(numAdded == 0) {
                        buttonText += " (";
                    } else {
                        buttonText += ", ";
                    } //End if(numAdded == 0)...
                    numAdded++;
                    
                    buttonText += quizOptions.getIncorrectKeyStrokesAndRepresentations()[i].getRepresentation();
                } //End if(! isDuplicate)
            } //End if(quizOptions....
        } //End for(int i...
        
        if(numAdded > 0) {
            buttonText += ")";
        } //End if(numAdded > 0)...
        // Incorrect is the last of the three labels; after this the show-answer width can be
        // worked out from the other two buttons.
        incorrectButton.setText(buttonText);
        
        //Reset size of show answer button according to size of correct and incorrect buttons
        int newWidthForShowAnswerButton = correctButton.getPreferredSize().width + incorrectButton.getPreferredSize().width;
        // The show-answer button sits on a different control card from Correct and Incorrect.
        // Making it as wide as both together plus the gap between them, e.g. 90 + 100 + 5 = 195
        // pixels, keeps the button area the same width when the cards swap.
        LayoutManager layoutManager = secondSidePanel.getLayout();
        if(layoutManager instanceof FlowLayout) {
            // The gap is added only when the second-side panel really uses a FlowLayout; with
            // another layout the plain sum of the two widths is used.
            newWidthForShowAnswerButton += ((FlowLayout)layoutManager).getHgap();
        } //End if(layoutManager instanceof FlowLayout
        // Only the width changes; the height stays the button's own preferred height.
        showAnswerButton.setPreferredSize(new Dimension(newWidthForShowAnswerButton, showAnswerButton.getPreferredSize().height));
    } //End public void setKeyboardShortcuts
    
    /**Gets the lower card side panel.
     */
    public CardSidePanel getLowerCardSidePanel() {
        // Gives the caller the same panel instance that updateCardDisplay fills with glosses.
        return lowerCardSidePanel;
    } //End getLowerCardSidePanel method

    /**Gets the upper text pane.*/
    public SelfRenderingTextPane getUpperTextPane() {
        // Returns the pane that shows the lexeme on the quiz panel.
        return upperTextPane;
    } //End getUpperTextPane method

    /**Gets the control panel.*/
    public JPanel getControlPanel() {
        // This panel swaps between the first-side and second-side button rows.
        return controlPanel;
    }

    //BEGIN: Code to center the text in upperTextPane
        /**Sets text within upperTextPane to be horizontally centered.
         */
        protected void centerTextPane() {
            // A paragraph attribute set whose only entry is center alignment.
            MutableAttributeSet standard = new SimpleAttributeSet();
            StyleConstants.setAlignment(standard, StyleConstants.ALIGN_CENTER);

            // The editor kit is installed before the paragraph attributes are set, because
            // setEditorKit replaces the pane's document and would drop attributes set earlier.
            CenteredEditorKit verticalCenteringEditorKit = new CenteredEditorKit();
            upperTextPane.setEditorKit(verticalCenteringEditorKit);
            // Offset 0 and length 0 still reach the paragraph at the start; the final true
            // replaces its attributes instead of merging them.
            upperTextPane.getStyledDocument().setParagraphAttributes(0, 0, standard, true);
        } //End centerTextPane method
    //END: Code to center the text in upperTextPane

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builder-generated body: it creates the components, nests the panels and wires each
        // listener to a named handler method below.
        openPanel = new OpenPanel();
        quizPanel = new JPanel();
        upperScrollPane = new JScrollPane();
        upperTextPane = new SelfRenderingTextPane();
        lowerCardSidePanel = new CardSidePanel();
        controlAndStatusPanel = new JPanel();
        controlPanel = new JPanel();
        firstSidePanel = new JPanel();
        autoFirstSideToggleButton = new JToggleButton();
        showAnswerButton = new JButton();
        secondSidePanel = new JPanel();
        autoSecondSideToggleButton = new JToggleButton();
        correctButton = new JButton();
        incorrectButton = new JButton();
        statusBarPanel = new JPanel();
        timerLabel = new JLabel();
        quizProgressBar = new JProgressBar();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        openMenuItem = new JMenuItem();
        installDatasetMenuItem = new JMenuItem();
        exitMenuItem = new JMenuItem();
        toolsMenu = new JMenu();
        optionsMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        contentsHelpMenuItem = new JMenuItem();
        aboutHelpMenuItem = new JMenuItem();

        // Closing the window ends the JVM, but only after the windowClosing listener below has run
        // performClosingOperations.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Makes the close box save options and card data on its way out, the same as the Exit menu
        // item.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // openPanel is added first and quizPanel last, so elsewhere first() always shows the open
        // panel and last() the quiz panel; the "card3" and "card2" names are never looked up.
        getContentPane().setLayout(new CardLayout());
        // Being added first, the open panel is what the window shows on launch.
        getContentPane().add(openPanel, "card3");

        quizPanel.setLayout(new BorderLayout());

        upperTextPane.setEditable(false);
        upperTextPane.setPreferredSize(null);
        upperTextPane.setMinimumSize(new Dimension(6, 100));
        upperScrollPane.setViewportView(upperTextPane);

        quizPanel.add(upperScrollPane, BorderLayout.NORTH);

        lowerCardSidePanel.setPreferredSize(null);
        quizPanel.add(lowerCardSidePanel, BorderLayout.CENTER);

        controlAndStatusPanel.setLayout(new BorderLayout());

        // Holds firstSidePanel first and secondSidePanel last; updateCardDisplay and clearDisplay
        // pick between them with first() and last().
        controlPanel.setLayout(new CardLayout());

        firstSidePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        autoFirstSideToggleButton.setText("Auto");
        autoFirstSideToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoFirstSideToggleButtonActionPerformed(evt);
            }
        });
        firstSidePanel.add(autoFirstSideToggleButton);

        // The button takes its enabled state and an action from showAnswerNavigationAction. The
        // text set next replaces the action's name, and setKeyboardShortcuts later replaces it
        // again with the key list.
        showAnswerButton.setAction(showAnswerNavigationAction);
        showAnswerButton.setText("Show answer");
        showAnswerButton.setToolTipText("Flip the card to see the answer.");
        showAnswerButton.setMaximumSize(new Dimension(32767, 32767));
        // The button also has its own listener calling the same handler that the action forwards
        // to.
        showAnswerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showAnswerButtonActionPerformed(evt);
            }
        });
        firstSidePanel.add(showAnswerButton);

        // First-side controls: the Auto toggle and the Show answer button, right-aligned.
        controlPanel.add(firstSidePanel, "firstSide");

        secondSidePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        autoSecondSideToggleButton.setText("Auto");
        autoSecondSideToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoSecondSideToggleButtonActionPerformed(evt);
            }
        });
        secondSidePanel.add(autoSecondSideToggleButton);

        correctButton.setText("Correct");
        correctButton.setToolTipText("Click if you knew the answer.");
        correctButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                correctButtonActionPerformed(evt);
            }
        });
        secondSidePanel.add(correctButton);

        incorrectButton.setText("Incorrect");
        incorrectButton.setToolTipText("Click if you did not know the answer.");
        incorrectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                incorrectButtonActionPerformed(evt);
            }
        });
        secondSidePanel.add(incorrectButton);

        // Second-side controls: another Auto toggle, kept in step with the first one, plus Correct
        // and Incorrect.
        controlPanel.add(secondSidePanel, "secondSide");

        controlAndStatusPanel.add(controlPanel, BorderLayout.NORTH);

        statusBarPanel.setBorder(BorderFactory.createEtchedBorder());
        statusBarPanel.setLayout(new BorderLayout());

        timerLabel.setHorizontalAlignment(JLabel.RIGHT);
        timerLabel.setToolTipText("Time elapsed thus far doing this quiz.");
        timerLabel.setBorder(BorderFactory.createEtchedBorder());
        // Fixed size so the label stays a steady width while the time text grows.
        timerLabel.setPreferredSize(new Dimension(75, 13));
        statusBarPanel.add(timerLabel, BorderLayout.EAST);

        quizProgressBar.setToolTipText("Progress toward completing this quiz.");
        quizProgressBar.setPreferredSize(new Dimension(300, 14));
        statusBarPanel.add(quizProgressBar, BorderLayout.WEST);

        controlAndStatusPanel.add(statusBarPanel, BorderLayout.SOUTH);

        quizPanel.add(controlAndStatusPanel, BorderLayout.SOUTH);

        // The quiz panel is added last to the content pane, so openDataset brings it forward with
        // last().
        getContentPane().add(quizPanel, "card2");

        fileMenu.setMnemonic('F');
        fileMenu.setText("File");

        openMenuItem.setMnemonic('O');
        openMenuItem.setText("Quiz a deck");
        // Also reachable with Ctrl+O, which the constructor sets as the accelerator.
        openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openMenuItem);

        installDatasetMenuItem.setText("Install/Activate deck");
        installDatasetMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                installDatasetMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(installDatasetMenuItem);

        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        toolsMenu.setMnemonic('t');
        toolsMenu.setText("Tools");

        optionsMenuItem.setMnemonic('o');
        optionsMenuItem.setText("Options");
        optionsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optionsMenuItemActionPerformed(evt);
            }
        });
        toolsMenu.add(optionsMenuItem);

        menuBar.add(toolsMenu);

        helpMenu.setMnemonic('h');
        helpMenu.setText("Help");

        contentsHelpMenuItem.setMnemonic('c');
        contentsHelpMenuItem.setText("Contents");
        contentsHelpMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                contentsHelpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(contentsHelpMenuItem);

        aboutHelpMenuItem.setMnemonic('a');
        aboutHelpMenuItem.setText("About");
        aboutHelpMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutHelpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutHelpMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // Packs the window to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Leaves any quiz in progress without the completion message, then goes back to the deck list.
     */
    private void openMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openMenuItemActionPerformed
        // false skips the congratulations dialog but still stops the timers, clears the display
        // and saves the engine's data.
        performEndOfDatasetOperations(false);
        
        //Make the open panel visible
        if(getContentPane().getLayout() instanceof CardLayout) {
            ((CardLayout)getContentPane().getLayout()).first(getContentPane());
        } //End if(getContentPane()...
        
    } //GEN-LAST:event_openMenuItemActionPerformed

    /**
     * Entry point from the open panel. A null card set is ignored entirely and leaves the current
     * display as it was.
     */
    public void openDataset(CardSet cardSet) {
        if(cardSet != null) {
            // Called while the auto toggles are still deselected from clearDisplay, so this
            // re-enables the manual buttons and stops any leftover auto timer.
            updateAutoTimer();
            
            ((CardLayout)getContentPane().getLayout()).last(getContentPane());
            
            //Load the card set into the engine
            cardEngine.setCardSet(cardSet);
            // Needs the engine's card set to be set first, because updateFonts chooses a font by
            // the set's lexeme script.
            updateFonts();
            
            // Tells the pane which script it is drawing, so it can render that script as needed.
            upperTextPane.setScript(cardSet.getLexemeScript());
            
            // Moves onto the first card before anything is shown; an empty set skips this and
            // leaves the lexeme and gloss areas blank.
            if(cardEngine.canAdvance()) {
                cardEngine.advance();
                
                updateCardDisplay();
            } //End if(cardEngine.canAdvance())

            // These were disabled by clearDisplay when the last deck ended.
            showAnswerButton.setEnabled(true);
            autoFirstSideToggleButton.setEnabled(true);
            autoSecondSideToggleButton.setEnabled(true);

            //SET values for progress bar indicating % done with quiz
            quizProgressBar.setMinimum(0);
            // One step per card. For example, a 10-card deck runs from 0/10 up to 10/10 when every
            // card is marked correct the first time.
            quizProgressBar.setMaximum(cardEngine.getCardSet().getNumCards());
            quizProgressBar.setValue(0);
            quizProgressBar.setStringPainted(true);
            // The text reads like "0/10 (0 correct; 0 incorrect)"; the answer handlers rebuild it
            // in the same format.
            quizProgressBar.setString("" + 
                    quizProgressBar.getValue() + "/" + quizProgressBar.getMaximum() + " (" +
                    cardEngine.getNumCorrect() + " correct; " + cardEngine.getNumIncorrect() +
                    " incorrect)");
            //END: SET values for progress bar indicating % done with quiz

            //START: Initialize timer
            numSecondsInTimer = 0;
            // Shows "0:00" at once instead of waiting for the first tick a second later.
            updateTimerLabel(null);

            // restart() also resets the initial delay, so the first tick of the new deck comes a
            // full second after opening.
            if(timer.isRunning()) {
                timer.restart();
            } else {
                timer.start();
            } //End if(timer.isRunning())...
            //END: initialize timer

            showAnswerButton.requestFocusInWindow();
            
            // Set last, once every part of the display is ready, so an auto-timer tick never sees
            // a half-built quiz.
            isDoingQuiz = true;
        } //End if(cardSet != null)
    } //End public void openDataset(CardSet cardSet) method

    //START: updateCardDisplay method
        private void updateCardDisplay() {
            // Shows the control row for the current side; audio is played only when a card arrives
            // on its first side.
            if(cardEngine.isOnFirstSide()) {
                ((CardLayout)controlPanel.getLayout()).first(controlPanel);

                // Audio plays only when the user has turned it on in the quiz options.
                if(options.getQuizOptions().getPlayAudio()) {
                    CardEngine.AudioInfo audioInfo = cardEngine.getAudioInfo();

                    // A missing buffer or a negative offset or length skips playback without a
                    // message.
                    if(audioInfo != null && audioInfo.getAudioBytes() != null
                            && audioInfo.getStartByte() >= 0
                            && audioInfo.getByteLength() >= 0) {
                        
                        // Fixed format: 16 kHz, 16-bit, mono, signed, big-endian PCM, which is
                        // 32000 bytes per second; a clip with a byte length of 16000 therefore
                        // lasts half a second.
                        AudioFormat format = new AudioFormat(16000, 16, 1, true, true);
                        DataLine.Info info = new DataLine.Info(Clip.class, format);
                        if(AudioSystem.isLineSupported(info)) {
                            try {
                                Clip line = (Clip)AudioSystem.getLine(info);
                                // Copies bytes from start up to start + length out of the shared
                                // buffer; an end past the array's size makes copyOfRange pad the
                                // rest with zeros.
                                byte[] extractedBytes = Arrays.copyOfRange(
                                        audioInfo.getAudioBytes(), 
                                        audioInfo.getStartByte(),
                                        audioInfo.getStartByte() + audioInfo.getByteLength());

                                // The clip takes the whole extracted array, starting at offset 0.
                                line.open(format, extractedBytes, 0, extractedBytes.length);
                                // A clip that has played to its end is closed, which frees its line.
                                line.addLineListener(new LineListener() {
                                    public void update(LineEvent event) {
                                        if (event.getType() == LineEvent.Type.STOP) {
                                            event.getLine().close();
                                        }
                                    }
                                });
                                // start() returns at once and the clip plays in the background, so
                                // the quiz keeps responding during playback.
                                line.start();
                            } catch (LineUnavailableException ex) {
                                
                            }
                        }
                    }
                }
            } else {
                ((CardLayout)controlPanel.getLayout()).last(controlPanel);
            } //End if(cardEngine.isOnFirstSide())...
            // Repaint so the control-row swap shows right away.
            controlPanel.repaint();

            // The engine decides for each side whether the lexeme is visible; when it is hidden
            // the pane is blanked instead of keeping the last text.
            if(cardEngine.getShouldDisplayLexeme()) {
                upperTextPane.setPaneText(cardEngine.getLexemeToDisplay());
            } else {
                upperTextPane.setPaneText("");
            }
            upperTextPane.repaint();

            // Glosses come as a Vector of display entries, each carrying gloss text and a
            // transparency value.
            if(cardEngine.getShouldDisplayGloss()) {
                Vector<GlossDisplayData> glossDisplayData = cardEngine.getGlossData();
                Enumeration<GlossDisplayData>elements = glossDisplayData.elements();
                
                // In separated mode each gloss goes to its own visual location in the panel;
                // otherwise all of them go into one combined text.
                if(cardEngine.getShouldDisplaySeparatedGlosses()) {
                    lowerCardSidePanel.clearPartialPaneText();

                    // The partial text is cleared first so glosses from the previous card do not
                    // pile up.
                    while (elements.hasMoreElements()) {
                        GlossDisplayData nextElement = elements.nextElement();
                        lowerCardSidePanel.appendPartialPaneText(nextElement.getVisualLocation(), nextElement.getGloss(), nextElement.getTransparencyValue());
                    } //End while(elements.hasMoreElements())
                } else {
                    // The combined text is cleared before it is rebuilt from every gloss.
                    lowerCardSidePanel.clearCompletePaneText();

                    while (elements.hasMoreElements()) {
                        GlossDisplayData nextElement = elements.nextElement();
                        lowerCardSidePanel.appendCompletePaneText(nextElement.getGloss(), nextElement.getTransparencyValue());
                    } //End while(elements.hasMoreElements())
                } //End if(cardEngine.getShouldDisplaySeparatedGlosses())...
            } else {
                // With no gloss to show, only the combined text is cleared.
                lowerCardSidePanel.clearCompletePaneText();
            } //End if(cardEngine.getShouldDisplayGloss())...
            lowerCardSidePanel.repaint();
        } //End private void updateCardDisplay
    //END: updateCardDisplay method

    /**Sets the fonts being used for various panes.  Should be called when the fonts might have changed in the 
     * FontOptions instance, for instance when an options dialog is closed.
     */
    protected void updateFonts() {
        // Quietly does nothing until both options and a loaded card set exist, so it is harmless
        // to call before a deck is open.
        if(options != null && options.getFontOptions() != null &&
                cardEngine != null && cardEngine.getCardSet() != null) {
            upperTextPane.setFontOptions(options.getFontOptions());
            lowerCardSidePanel.setFontOptions(options.getFontOptions());

            //Set non-ASCII font as appropriate
            switch (cardEngine.getCardSet().getLexemeScript()) {
                // Only the upper pane gets a script-specific font; the lower panel has just been
                // given the font options.
                case MainDatasetHeaderInfo.SCRIPT_ROMAN:
                    CardSidePanel.setJTextPaneFont(upperTextPane, options.getFontOptions().getRomanFont());
                    break;

                case MainDatasetHeaderInfo.SCRIPT_GREEK:
                    CardSidePanel.setJTextPaneFont(upperTextPane, options.getFontOptions().getGreekFont());
                    break;

                case MainDatasetHeaderInfo.SCRIPT_HEBREW:
                    //Hebrew text pane
                    CardSidePanel.setJTextPaneFont(upperTextPane, options.getFontOptions().getHebrewFont());
                    break;

                // Any other script falls back to the Roman font.
                default:
                    CardSidePanel.setJTextPaneFont(upperTextPane, options.getFontOptions().getRomanFont());
            } //End switch (cardEngine.getCardSet().getLexemeScript())...
        } //End if(options != null && options.getFontOptions() != null && cardEngine != null...)
    } //End protected void updateFonts() method

    /**
     * The dialog also receives whether a quiz is running.
     */
    private void optionsMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_optionsMenuItemActionPerformed
        // Modal (true), so setVisible below does not return until the user closes the dialog.
        OptionsDialog dialog = new OptionsDialog( this, true, options, isDoingQuiz );
        dialog.setVisible( true );
        // Only when the dialog reports possible changes are fonts, key bindings and the auto
        // timer's speed applied again.
        if ( dialog.getOptionsMightHaveChanged() ) {
            updateFonts(); //As set in options dialog or to initialize
            setKeyboardShortcuts();
            updateAutoTimer();
        } //End if ( dialog.getOptionsMightHaveChanged() )
        // Freed here because a new dialog is made each time the menu item is chosen.
        dialog.dispose();
    } //End optionsMenuItemActionPerformed method//GEN-LAST:event_optionsMenuItemActionPerformed

    /**
     * Runs before EXIT_ON_CLOSE ends the JVM, so options and card status are saved first.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        performClosingOperations();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Modal, so this returns only once the About dialog closes.
     */
    private void aboutHelpMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutHelpMenuItemActionPerformed
        AboutDialog aboutDialog = new AboutDialog(this, true);
        
        aboutDialog.setVisible(true);
    }//GEN-LAST:event_aboutHelpMenuItemActionPerformed

    /**
     * Launches the help page in the user's browser.
     */
    private void contentsHelpMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_contentsHelpMenuItemActionPerformed
        BareBonesBrowserLaunch.openURL(helpContentsURL);
    }//GEN-LAST:event_contentsHelpMenuItemActionPerformed

    /**
     * Shared by the button, its action and the show-answer keys. When the engine cannot advance,
     * the deck is over and the completion path runs.
     */
    private void showAnswerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showAnswerButtonActionPerformed
        // From the first side, advancing shows the second side of the same card.
        if(cardEngine.canAdvance()) {
            cardEngine.advance();

            updateCardDisplay();

            // Puts focus on Correct so Space or Enter can mark the answer at once.
            correctButton.requestFocusInWindow();
        } else {
            // Stopped before the completion dialog so the time shown no longer grows while that
            // dialog is open.
            timer.stop();
            
            //Quiz finished - go to open dialog
            performEndOfDatasetOperations(true);
        } //End if(cardEngine.canAdvance())...
    }//GEN-LAST:event_showAnswerButtonActionPerformed

    /**
     * Records a known card, counts it on the progress bar, then moves to the next card or ends the
     * deck.
     */
    private void correctButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_correctButtonActionPerformed
        // Must come before the progress text is rebuilt, because that text reads the engine's
        // correct count.
        cardEngine.updateCurrentCardLearning(true);

        //START: progress bar updating
            quizProgressBar.setValue(quizProgressBar.getValue() + 1);
            // E.g. the third card marked correct with one earlier miss gives "3/10 (2 correct; 1
            // incorrect)".
            quizProgressBar.setString("" + 
                    quizProgressBar.getValue() + "/" + quizProgressBar.getMaximum() + " (" +
                    cardEngine.getNumCorrect() + " correct; " + cardEngine.getNumIncorrect() +
                    " incorrect)");
        //END: PROGRESS BAR Updating

        if(cardEngine.canAdvance()) {
            // From the second side, advancing shows the first side of the next card.
            cardEngine.advance();

            updateCardDisplay();

            // Focus goes back to Show answer for the new card.
            showAnswerButton.requestFocusInWindow();
        } else {
            // No card is left, so timing stops and the completion message follows.
            timer.stop();

            performEndOfDatasetOperations(true);
        } //End if(cardEngine.canAdvance())...
    }//GEN-LAST:event_correctButtonActionPerformed

    /**
     * Records a missed card; the progress bar moves on only if missed cards will not come back.
     */
    private void incorrectButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_incorrectButtonActionPerformed
        cardEngine.updateCurrentCardLearning(false);

        //START: progress bar updating
            if(!options.getQuizOptions().getRepeatMissedCards()) {
                // With repeat-missed-cards on, the bar stays put: the missed card will be asked
                // again and counted when it is finally done.
                quizProgressBar.setValue(quizProgressBar.getValue() + 1);
            } //End if(! options.getQuizOptions().getRepeatMissedCards())
            // The text is rebuilt either way so the incorrect count is always current.
            quizProgressBar.setString("" + 
                    quizProgressBar.getValue() + "/" + quizProgressBar.getMaximum() + " (" +
                    cardEngine.getNumCorrect() + " correct; " + cardEngine.getNumIncorrect() +
                    " incorrect)");
        //END: PROGRESS BAR Updating

        if(cardEngine.canAdvance()) {
            cardEngine.advance();

            updateCardDisplay();

            showAnswerButton.requestFocusInWindow();
        } else {
            timer.stop();

            performEndOfDatasetOperations(true);
        } //End if(cardEngine.canAdvance())...
    }//GEN-LAST:event_incorrectButtonActionPerformed

    /**
     * Saves as the close box does, then disposes. The window's EXIT_ON_CLOSE does not apply to
     * dispose(), which is why both timers must be stopped first.
     */
    private void exitMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        // Stores options and saves engine data before the window goes away.
        performClosingOperations();
        
        //Dispose
        dispose();
    }//GEN-LAST:event_exitMenuItemActionPerformed

    /**
     * Lets the user choose a deck file and installs it according to its extension.
     */
    private void installDatasetMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_installDatasetMenuItemActionPerformed
        // The chooser is built once and kept, so it opens in the folder used last time.
        if(fileChooser == null) {
            // Starts browsing in the user's home directory.
            fileChooser = new JFileChooser(System.getProperty("user.home"));
            // Shows only .fdb, .ddb and .zip files by default; the extension checks below still
            // decide what is done.
            fileChooser.setFileFilter(new FileNameExtensionFilter("Babel Flashcards files", "fdb", "ddb", "zip"));
        } //End if(fileChooser == null)
        
        // Modal dialog whose approve button reads "Install"; a null parent centers it on the
        // screen.
        int userAction = fileChooser.showDialog(null, "Install");
        
        // Cancel or an error leaves everything unchanged.
        if(userAction == JFileChooser.APPROVE_OPTION) {
            File fileToInstall = fileChooser.getSelectedFile();
            
            // A typed name for a file that does not exist is ignored without any message.
            if(fileToInstall.exists()) {
                // Compared in lower case so ".FDB" and ".fdb" are handled the same.
                if(fileToInstall.getName().toLowerCase().endsWith(".fdb")) {
                    Installation.installMainDatasetFile(fileToInstall);
                } else if(fileToInstall.getName().toLowerCase().endsWith(".zip")) {
                    Installation.installZipFile(fileToInstall);
                } else if(fileToInstall.getName().toLowerCase().endsWith(".ddb")) {
                        //A derivative dataset
                    try {
                        // Buffered data stream over the file; the inner try/finally closes it
                        // whether the install returns or throws.
                        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileToInstall)));
                        boolean success;
                        try {
                            // The file name is passed along with the stream.
                            success = Installation.installDerivativeDatasetFile(in, fileToInstall.getName(), null);
                        } finally {
                            // Runs before the success check below, so the file is closed before
                            // any dialog appears.
                            in.close();
                        }
                        
                        // A false result gives no message here.
                        if(success) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                                "The derivative deck you chose has been successfully installed.",
                                "Success",
                                JOptionPane.INFORMATION_MESSAGE);
                        } //End if(success)
                    } catch (IOException ioe) {
                        // Reports both opening and reading failures, with the file's full path.
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                        "Problem reading the derivative deck " + fileToInstall.getAbsolutePath() + System.getProperty("line.separator") + ioe,
                        "Error reading file", JOptionPane.ERROR_MESSAGE);
                    }
                } //End if(fileToInstall.getName().toLowerCase().endsWith(".fdb")) else if...
                
                //Update the tree to reflect recently installed dataset
                openPanel.populateTree();
            } //End if(fileToInstall...
        } //End if(userAction...
    }//GEN-LAST:event_installDatasetMenuItemActionPerformed

    /**
     * Keeps the two Auto toggles in step, so auto mode stays on when the control card changes.
     */
    private void autoSecondSideToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoSecondSideToggleButtonActionPerformed
        //Update autoFirstSideToggleButton's selected state
        autoFirstSideToggleButton.setSelected(autoSecondSideToggleButton.isSelected());

        updateAutoTimer();
    }//GEN-LAST:event_autoSecondSideToggleButtonActionPerformed

    /**
     * Mirror of the handler above for the first-side toggle.
     */
    private void autoFirstSideToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoFirstSideToggleButtonActionPerformed
        //Update autoSecondSideToggleButton's selected state
        autoSecondSideToggleButton.setSelected(autoFirstSideToggleButton.isSelected());

        updateAutoTimer();
    }//GEN-LAST:event_autoFirstSideToggleButtonActionPerformed

    /**
     * Reads the first-side toggle, which the handlers above keep equal to the second one, and
     * starts or stops auto mode from it.
     */
    private void updateAutoTimer() {
        // In auto mode all manual buttons are disabled so the timer alone moves the quiz; the
        // keyboard actions are not disabled.
        if(autoFirstSideToggleButton.isSelected()) {
            showAnswerButton.setEnabled(false);
            correctButton.setEnabled(false);
            incorrectButton.setEnabled(false);
            
            // Built on first use and reused afterwards; the branch below only refreshes its
            // delays.
            if(autoTimer == null) {
                // Seconds become milliseconds and are cut to an int: 1.5 s gives 1500 ms, and
                // 0.0004 s gives 0.
                autoTimer = new Timer((int)(options.getQuizOptions().getAutoTimerSpeedSeconds() * 1000f),
                        new ActionListener() {

                    // Each tick moves the card one side forward.
                    public void actionPerformed(ActionEvent event) {
                        // Ticks after a deck has ended, or before one opens, do nothing.
                        if(isDoingQuiz) {
                            //Count progress for a card shown on its second side
                            if(cardEngine.isOnSecondSide()) {
                                // A card seen on its second side counts as done when the timer
                                // moves past it, even though it was not marked correct or
                                // incorrect.
                                quizProgressBar.setValue(quizProgressBar.getValue() + 1);
                                quizProgressBar.setString("" + quizProgressBar.getValue() + "/" + quizProgressBar.getMaximum()
                                        + " (" + cardEngine.getNumCorrect() + " correct; " + cardEngine.getNumIncorrect()
                                        + " incorrect)");
                            } //End if(cardEngine.isOnSecondSide)

                            // Same as pressing Show answer or an answer button: flip or move to
                            // the next card, then redraw.
                            if(cardEngine.canAdvance()) {
                                cardEngine.advance();

                                updateCardDisplay();
                            } else {
                                // End of deck: timing stops and the completion dialog shows, just
                                // as in manual mode.
                                timer.stop();

                                //Quiz finished - go to open dialog
                                performEndOfDatasetOperations(true);

                                // Also stopped here, after the dialog closes, so no further ticks
                                // fire.
                                autoTimer.stop();
                            } //End if(cardEngine.canAdvance())...
                        } //End if(isDoingQuiz)
                    } //End method actionPerformed
                });
            } else {
                // Reusing the timer picks up a changed speed from the options, for the first step too.
                autoTimer.setInitialDelay((int)(options.getQuizOptions().getAutoTimerSpeedSeconds() * 1000f));
                autoTimer.setDelay((int)(options.getQuizOptions().getAutoTimerSpeedSeconds() * 1000f));
            } //End if(autoTimer == null)...
            
            // Starts again with the initial delay, so the first step comes one full interval after
            // auto mode is turned on.
            autoTimer.start();
        } else {
            // Turning auto off gives the manual buttons back.
            showAnswerButton.setEnabled(true);
            correctButton.setEnabled(true);
            incorrectButton.setEnabled(true);
            
            // The timer is only stopped, never discarded, so turning auto on again reuses it.
            if(autoTimer != null && autoTimer.isRunning()) {
                autoTimer.stop();
            } //End if(autoTimer != null && autoTimer.isRunning())
        }
    } //End private void updateAutoTimer() method

    /**Peforms operations prior to the program closing.*/
    private void performClosingOperations() {
        //Store options to user preferences
        options.storeToUserPreferences();
        
        // false skips the completion dialog on shutdown while the save steps below still run.
        performEndOfDatasetOperations(false);
    } //End performClosingOperations

    /**Should be called before closing a card set, e.g. when closing the program, when returning to the open panel,
     * or because the quiz has successfully finished.
     * 
     * @param endedNaturally  Whether the quiz closed naturally, as opposed to by exiting the program or by choosing
     * another dataset in the GUI.
     */
    private void performEndOfDatasetOperations(boolean endedNaturally) {
        //Create a friendly message box for quiz completion
        isDoingQuiz = false;
        
        // The message and the switch back to the open panel happen only for a deck that really
        // finished.
        if(endedNaturally && cardEngine != null && cardEngine.getCardSet() != null) {
            String finishMessage = "Congratulations! You finished the deck of " + 
                    cardEngine.getCardSet().getNumCards() + " cards.";
            
            // The answer counts are added only when at least one card was marked correct, e.g.
            // "...correct 8 times and incorrect 3 times." With no correct marks only the first
            // sentence shows.
            if(cardEngine.getNumCorrect() > 0) {
                finishMessage += System.getProperty("line.separator") + "You marked a card correct " +
                    cardEngine.getNumCorrect() + " times and incorrect " + 
                    cardEngine.getNumIncorrect() + " times.";
            } //End if(...getNumCorrect() > 0)
            
            // Modal, so the open panel appears only once the user dismisses the message.
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this, finishMessage,
                "Quiz complete",
                JOptionPane.INFORMATION_MESSAGE);
            
            ((CardLayout)getContentPane().getLayout()).first(getContentPane());
        } //End if(endedNaturally...
        
        // The display is cleared on every path, and the engine then saves card status and history.
        // This happens even when the quiz did not finish. Both timers stop too: a running Swing
        // timer would keep the program alive after Exit disposes the frame.
        timer.stop();
        // Null until auto mode has been used at least once.
        if(autoTimer != null) autoTimer.stop();
        // Also turns the auto toggles off, which is why openDataset starts with manual mode.
        clearDisplay();
        // The engine is asked to save even when no deck was ever opened.
        if(cardEngine != null) {
            cardEngine.saveCardStatusInfo();
            cardEngine.saveHistoryInfo();
        } //End if(cardEngine != null)
    } //End performEndOfDatasetOperations method

    /**
     * Formats numSecondsInTimer as m:ss under an hour and h:mm:ss from an hour on; the event
     * argument is not read, so openDataset passes null.
     */
    private void updateTimerLabel(ActionEvent event) {
        // 3725 seconds gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds.
        int numHours = numSecondsInTimer / (60 * 60);
        int numMinutes = (numSecondsInTimer % (60 * 60)) / 60;
        int numSeconds = (numSecondsInTimer % 60);

        //START: Set text for timerLabel
            String timerLabelString = "" + numSeconds;
            // Seconds always get two digits: 5 becomes ":05".
            if(numSeconds < 10) {
                timerLabelString = ":0" + timerLabelString;
            } else {
                timerLabelString = ":" + timerLabelString;
            } //End if(numSeconds < 10)
            
            // Minutes are not padded below an hour, so 65 seconds shows "1:05".
            timerLabelString = "" + numMinutes + timerLabelString;
            // With an hour or more, minutes get two digits: 2 becomes "02".
            if(numMinutes < 10 && numHours > 0) {
                timerLabelString = "0" + timerLabelString;
            } //End if(numMinutes < 10 && numHours > 0)
            
            // Only then are hours put in front, so 3725 seconds shows "1:02:05".
            if(numHours > 0) {
                timerLabelString = "" + numHours + ":" + timerLabelString;
            } //End if(numHours > 0)        
            // An int count of seconds overflows only after about 68 years.
            timerLabel.setText(timerLabelString);
        //END: Set text for timerLabel
    } //End updateTimerLabel method
    
    /**
     * Puts the quiz panel back in its no-deck state; the constructor calls it, and so does every
     * end-of-deck path.
     */
    private void clearDisplay() {
        lowerCardSidePanel.clearPartialPaneText();
        lowerCardSidePanel.clearCompletePaneText();
        upperTextPane.setText("");
        
        ((CardLayout)controlPanel.getLayout()).first(controlPanel); //Return to first side view
        // Only Show answer is disabled here; Correct and Incorrect are left as they are, hidden on
        // the second-side card.
        showAnswerButton.setEnabled(false);
        // Turning both toggles off here makes the next deck start in manual mode.
        autoFirstSideToggleButton.setSelected(false);
        autoSecondSideToggleButton.setSelected(false);
        autoFirstSideToggleButton.setEnabled(false);
        autoSecondSideToggleButton.setEnabled(false);

        //START: Reset timer label
        timerLabel.setText("");
        //END: Reset timer label

        //START: RESET progress bar
        quizProgressBar.setMinimum(0);
        // A maximum of 0 makes an empty bar, and the empty string hides its text.
        quizProgressBar.setMaximum(0);
        quizProgressBar.setValue(0);
        quizProgressBar.setString("");
        //END: RESET progress bar

        lowerCardSidePanel.repaint();
        upperTextPane.repaint();
        // Repaint all three areas so the blank state shows right away.
        controlAndStatusPanel.repaint();
    } //End private void clearDisplay()
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JToggleButton autoFirstSideToggleButton;
    /**
     * Kept equal to autoFirstSideToggleButton by the two toggle handlers.
     */
    private JToggleButton autoSecondSideToggleButton;
    private JPanel controlAndStatusPanel;
    /**
     * CardLayout holding the first-side and second-side button rows.
     */
    private JPanel controlPanel;
    private JButton correctButton;
    private JPanel firstSidePanel;
    private JButton incorrectButton;
    private JPanel quizPanel;
    private JPanel secondSidePanel;
    /**
     * Its width is set in setKeyboardShortcuts to match the two answer buttons together.
     */
    private JButton showAnswerButton;
    private JPanel statusBarPanel;
    private JLabel timerLabel;
    private OpenPanel openPanel;
    private CardSidePanel lowerCardSidePanel;
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenuItem exitMenuItem;
    private JMenu helpMenu;
    private JMenuItem aboutHelpMenuItem;
    private JMenuItem contentsHelpMenuItem;
    private JMenu toolsMenu;
    private JMenuItem optionsMenuItem;
    /**
     * Counts finished cards out of the deck size, with the answer tallies shown as text on the
     * bar.
     */
    private JProgressBar quizProgressBar;
    private JScrollPane upperScrollPane;
    /**
     * Shows the lexeme; the editor kit from centerTextPane and the fonts from updateFonts are
     * applied to it.
     */
    private SelfRenderingTextPane upperTextPane;
    private JMenuItem openMenuItem;
    private JMenuItem installDatasetMenuItem;
    // End of variables declaration//GEN-END:variables
    
}
