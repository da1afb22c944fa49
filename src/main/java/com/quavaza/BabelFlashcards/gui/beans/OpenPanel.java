/*
 * Shows the decks found on disk as a tree of main decks with their derivative decks beneath them,
 * displays header details for the selected deck, and builds a CardSet to quiz or to use as the
 * start of a new derivative deck. populateTree reads each file's header and records the one or two
 * files behind every node in headerInfoToFileHash. confirmASelection turns the selected node into
 * a status code and copies its file array into chosenFiles, which display, makeCardSet, custom
 * selection and removal then use. makeCardSet fills the shared cardSet and cardSetIsValid, which
 * tree selection and the radio-button handlers clear so that the next open rebuilds. Options are
 * read for Expired filters and deck creation, so setOptions has to come before those actions, and
 * nothing opens while frame is null.
 */
package com.quavaza.babelFlashcards.gui.beans;

import com.centerkey.utils.BareBonesBrowserLaunch;
import com.quavaza.babelFlashcards.Main;
import com.quavaza.babelFlashcards.cards.CardSet;
import com.quavaza.babelFlashcards.data.DatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.DerivativeDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.gui.dialogs.CreateDatasetDialog;
import com.quavaza.babelFlashcards.gui.dialogs.CustomCardSelectionDialog;
import com.quavaza.babelFlashcards.gui.dialogs.OptionsDialog;
import com.quavaza.babelFlashcards.gui.frames.MainFrame;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The OpenPanel displays a tree view of all language modules (main and derivative) available
 * for use by the user based on the language modules the user has already downloaded (or purchased
 * and downloaded). After a language module is selected, information about it is viewable.
 * Various actions can be performed on the selected language modules, such as quizzing and
 * creating new, derivative language module datasets.
 */
public class OpenPanel extends JPanel {

    // These Hashtable objects store-by-reference the appropriate
    // information about main datasets and derived datasets.
    //
    // Key: (MainDatasetHeaderInfo or
    // DerivativeDatasetHeaderInfo)
    // Value: (File[]) list of files to access the data for the dataset
    // The length of this array (either 1 or 2) determines if the Key is a
    // main dataset or a derivative dataset. The first element (possibly
    // the only element) is the main dataset file and the second element
    // (only if one exists), is the derivative dataset file
    protected Hashtable<DatasetHeaderInfo, File[]> headerInfoToFileHash;

    /**
     * Read only through its getter and setter in this class; populateTree does not consult it.
     */
    protected boolean showMainDatasets;
    protected boolean showDerivedDatasets;
    //if (showDerivedDatasets == false) then only main datasets will show

    protected Options options;
    /**
     * One CardSet object is created in the constructor and rebuilt in place by every build call,
     * so getCardSet always hands out the same instance.
     */
    protected CardSet cardSet;
    // True once cardSet has been built for the current selection and card selection option.
    // It is reset to false whenever the tree selection or the card selection option changes.
    protected boolean cardSetIsValid;

    /**
     * True when the last successful build came from a single main file and false when it came from
     * a main plus derivative pair; CreateDatasetDialog receives its negation.
     */
    protected boolean cardSetIsMainDataset;
    protected boolean openButtonPressed;
    /**
     * The file array for the current selection: one element for a main deck, two (main then
     * derivative) for a derivative deck. confirmASelection copies it from headerInfoToFileHash, so
     * it holds the same array object as the table.
     */
    protected File[] chosenFiles;
    /**
     * Reused scratch headers that datasetTreeValueChanged reads again on each selection to fill
     * the properties fields, so their contents always describe the last deck displayed.
     */
    protected MainDatasetHeaderInfo tempMainDatasetHeaderInfo;
    protected DerivativeDatasetHeaderInfo tempDerivativeDatasetHeaderInfo;
    protected Hashtable<String,float[]> hebrewHash;
    /**
     * Stays null until setFrame is called; the open and create paths check it before handing a
     * card set to the frame.
     */
    protected MainFrame frame;
    /**
     * The page that the Purchase deck button opens in the system browser.
     */
    protected static String productsURL = "http://www.flashcard-vendor.example/products-page/";


    /** Creates new form OpenPanel */
    public OpenPanel() {
        // Must run first, because it creates the tree, buttons and button group that the rest of
        // the constructor configures.
        initComponents();
        // With a capacity of 100 and a load factor of 500, the table rehashes only after it holds
        // more than 100 × 500 = 50,000 entries.
        headerInfoToFileHash = new Hashtable<DatasetHeaderInfo, File[]>(100, 500.0F);
        showMainDatasets = true;
        showDerivedDatasets = true;
        chosenFiles = null;
        cardSet = new CardSet();
        cardSetIsValid = false;
        cardSetIsMainDataset=false;
        openButtonPressed=false;

        // Grouping makes the four radio buttons mutually exclusive, so selecting All here
        // deselects any other choice.
        cardSelectionButtonGroup.add(cardSelectionAllRadioButton);
        cardSelectionButtonGroup.add(cardSelectionExpiredRadioButton);
        cardSelectionButtonGroup.add(cardSelectionExpiredAndUnattemptedRadioButton);
        cardSelectionButtonGroup.add(cardSelectionCustomRadioButton);
        cardSelectionAllRadioButton.setSelected(true);

        
        // Every action that needs a deck starts disabled; datasetTreeValueChanged enables them
        // once a usable deck is selected.
        openButton.setEnabled(false);
        createNewButton.setEnabled(false);
        removeButton.setEnabled(false);
        cardSelectionAllRadioButton.setEnabled(false);
        cardSelectionCustomRadioButton.setEnabled(false);
        cardSelectionExpiredRadioButton.setEnabled(false);
        cardSelectionExpiredAndUnattemptedRadioButton.setEnabled(false);
        tempMainDatasetHeaderInfo = new MainDatasetHeaderInfo();
        tempDerivativeDatasetHeaderInfo = new DerivativeDatasetHeaderInfo();
        // The constructor reads the deck files from disk, and any out-of-date or unreadable module
        // shows its message dialog here.
        populateTree();
        frame = null;
    }

    public void setFrame(MainFrame frame) {
        this.frame = frame;
    }
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * The check combines the validity flag with visibility, so a hidden panel yields null unless
     * openButtonPressed is set.
     */
    public CardSet getCardSet(){
        CardSet returnValue = null;
        // The card set is returned only if it is valid and either the panel
        // is visible or the open button has been pressed.
        if (cardSetIsValid&&(isVisible()||openButtonPressed)){
            returnValue = this.cardSet;
        }
        return returnValue;
    }

    public boolean getShowDerivedDatasets(){
        return this.showDerivedDatasets;
    }

    public void setShowDerivedDatasets(boolean showDerivedDatasets){
        this.showDerivedDatasets = showDerivedDatasets;
    }

    public boolean getShowMainDatasets(){
        return this.showMainDatasets;
    }

    public void setShowMainDatasets(boolean showMainDatasets){
        this.showMainDatasets = showMainDatasets;
    }

    public boolean getCardSetIsMainDataset(){
        return this.cardSetIsMainDataset;
    }

    /**
     * Returns chosenFiles[0], which is the main file for both kinds of selection, or null before
     * any deck has been chosen.
     */
    public File getMainDatasetFile() {
        File returnValue = null;
        if (chosenFiles != null && chosenFiles.length > 0) {
            returnValue = chosenFiles[0];
        }
        return returnValue;
    }

    /**
     * Returns the second file only for a derivative selection; for a main deck such as {M} the
     * array has length 1, so the result is null.
     */
    public File getDerivativeDatasetFile() {
        File returnValue = null;
        if (chosenFiles != null && chosenFiles.length > 1) {
            returnValue = chosenFiles[1];
        }
        return returnValue;
    }

    /**
     * Rebuilds the tree from the files the platform file manager reports and adds a hash entry for
     * every node it creates, so confirmASelection can map a node back to its files.
     */
    public void populateTree() {
        
        File[] mainDatasetFiles = PlatformManager.getInstance().getFileManager().getMainDatasetFiles();
        // Single selection guarantees that getLastSelectedPathComponent names the only selected
        // node.
        datasetTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultMutableTreeNode treeNode, treeNode1;
        treeNode = (DefaultMutableTreeNode) datasetTree.getModel().getRoot();
        // The root node is kept and only its children are dropped, so repeated calls such as after
        // a removal or a creation start from an empty tree.
        treeNode.removeAllChildren();

        if (mainDatasetFiles != null) {
            for (int i = 0; i < mainDatasetFiles.length; i++) {
                try {
                    // Only the header is read, to label the node; the whole card data is loaded
                    // later by the CardSet build methods.
                    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(mainDatasetFiles[i])));
                    MainDatasetHeaderInfo header = new MainDatasetHeaderInfo();
                    header.read(in);
                    in.close();

                    // The header object itself is the node's user object, so the tree shows its
                    // toString text, and confirmASelection both checks that text and uses the
                    // object as the hash key.
                    treeNode1 = new DefaultMutableTreeNode(header);
                    treeNode.add(treeNode1);
                    // A module whose minimum build number exceeds this build still gets a tree node and,
                    // like a locked one, a hash entry so that it can be removed. It gets no
                    // derivative children.
                    if (header.getMinimumBuildNumber() > Main.buildNumber){
                        headerInfoToFileHash.put(header, new File[] {mainDatasetFiles[i]});
                        // One message is shown for each such module during population, so several
                        // out-of-date modules produce several dialogs.
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(this, 
                            "The module " + header.getResourceName() + 
                            " requires a newer version of Babel Flashcards." + System.getProperty("line.separator") +
                            "The application should update automatically by starting it while online.",
                            "Application out of date", JOptionPane.OK_OPTION);
                    } else {//if build number is acceptable

                        // A one-element array marks a main dataset in the hash, which removal and
                        // the display code test through its length.
                        File[] datasetFile = new File[1];
                        datasetFile[0] = mainDatasetFiles[i];
                        headerInfoToFileHash.put(header, datasetFile);

                        if (showDerivedDatasets) {
                            // Derivative files are looked up per main header and become children
                            // of that main deck's node.
                            File[] derivativeDatasetFiles = PlatformManager.getInstance().getFileManager().getDerivativeFiles(header);
                            if (derivativeDatasetFiles != null) {
                                //only do the following if there's at least one derivative dataset
                                for (int j = 0; j < derivativeDatasetFiles.length; j++) {
                                    DerivativeDatasetHeaderInfo derivativeHeader = new DerivativeDatasetHeaderInfo();
                                    // An IOException while reading a derivative header leaves this
                                    // loop for the current main deck and reaches the catch below,
                                    // whose message names the main deck's file.
                                    DataInputStream derivativeIn = new DataInputStream(new BufferedInputStream(new FileInputStream(derivativeDatasetFiles[j])));
                                    derivativeHeader.read(derivativeIn);
                                    derivativeIn.close();
                                    DefaultMutableTreeNode derivativeNode = new DefaultMutableTreeNode(derivativeHeader);
                                    treeNode1.add(derivativeNode);
                                    // A derivative entry always stores the main file first and the
                                    // derivative second, the order that
                                    // buildFromDerivativeDatasetFile and getDerivativeDatasetFile
                                    // expect.
                                    File[] datasetFiles = new File[2];
                                    datasetFiles[0] = mainDatasetFiles[i];
                                    datasetFiles[1] = derivativeDatasetFiles[j];
                                    headerInfoToFileHash.put(derivativeHeader, datasetFiles);
                                }
                            }
                        }
                    }
                } catch (IOException ioe) {
                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(this, "The following file could not be opened or read properly:" +
                        System.getProperty("line.separator") + mainDatasetFiles[i] + System.getProperty("line.separator") + ioe, "Error", JOptionPane.OK_OPTION);
                }
            }
            ((DefaultTreeModel) (datasetTree.getModel())).reload();
            // Every branch is expanded so that derivative decks are visible without clicking.
            expandTreeCompletely(treeNode);
        }
    }

    /**
     * Walks the tree post-order: children are expanded before their parent, and leaves are skipped
     * because they have nothing to expand. With a root holding main deck A (two derivatives) and
     * main deck B (none), A is expanded, B is skipped as a leaf, and then the root is expanded.
     */
    protected void expandTreeCompletely(final DefaultMutableTreeNode treeNode) {
        if (!treeNode.isLeaf()) {
            for (int i = 0; i < treeNode.getChildCount(); i++) {
                expandTreeCompletely((DefaultMutableTreeNode) treeNode.getChildAt(i));
            }
            datasetTree.expandPath(new TreePath(treeNode.getPath()));
        }
    }

    /**
     * Builds all Swing components and layouts and wires every listener to the handler methods
     * below; the constructor relies on each field assigned here being non-null.
     */
    private void initComponents() {
        cardSelectionButtonGroup = new ButtonGroup();
        treeAndPropertiesSplitPane = new JSplitPane();
        datasetScrollPane = new JScrollPane();
        datasetTree = new JTree();
        propertiesScrollPane = new JScrollPane();
        propertiesPanel = new JPanel();
        moduleNameLabel = new JLabel();
        moduleVersionNumberLabel = new JLabel();
        numberOfCardsLabel = new JLabel();
        productKeyLabel = new JLabel();
        copyrightNoticeLabel = new JLabel();
        moduleNameTextField = new JTextField();
        moduleVersionNumberTextField = new JTextField();
        numberOfCardsTextField = new JTextField();
        productKeyTextField = new JTextField();
        copyrightScrollPane = new JScrollPane();
        copyrightTextArea = new JTextArea();
        actionPanel = new JPanel();
        openButton = new JButton();
        createNewButton = new JButton();
        removeButton = new JButton();
        purchaseDeckButton = new JButton();
        optionsButton = new JButton();
        cardSelectionScrollPane = new JScrollPane();
        cardSelectionPanel = new JPanel();
        cardSelectionAllRadioButton = new JRadioButton();
        cardSelectionExpiredRadioButton = new JRadioButton();
        cardSelectionExpiredAndUnattemptedRadioButton = new JRadioButton();
        cardSelectionCustomRadioButton = new JRadioButton();

        setLayout(new BorderLayout());

        // In a vertical split the left component sits on top and the right one below, and a resize
        // weight of 0.5 shares extra height equally between the tree and the properties area.
        treeAndPropertiesSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        treeAndPropertiesSplitPane.setResizeWeight(0.5);
        // The root carries a String rather than a DatasetHeaderInfo, so selecting it makes
        // confirmASelection return -3.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("Decks");
        datasetTree.setModel(new DefaultTreeModel(treeNode1));
        datasetTree.setToolTipText("These are the decks of cards from which to choose.");
        datasetTree.setMaximumSize(new Dimension(32767, 32767));
        datasetTree.setPreferredSize(null);
        // Double clicks open a deck directly; see datasetTreeMouseClicked.
        datasetTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                datasetTreeMouseClicked(evt);
            }
        });
        // Each selection change recomputes button states, the properties fields and card-set
        // validity.
        datasetTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                datasetTreeValueChanged(evt);
            }
        });
        this.datasetScrollPane.setViewportView(datasetTree);

        this.treeAndPropertiesSplitPane.setLeftComponent(datasetScrollPane);

        this.moduleNameLabel.setText("Deck name");

        this.moduleVersionNumberLabel.setText("Deck version number");
        this.moduleVersionNumberLabel.setToolTipText("This version of the deck is specific to this application.");

        this.numberOfCardsLabel.setText("Number of cards");

        this.productKeyLabel.setText("Product key");
        this.productKeyLabel.setToolTipText("Product keys are specific to decks (or a bundle of decks if purchased as a bundle). Store it in a safe location.");

        this.copyrightNoticeLabel.setText("Copyright notice");

        this.moduleNameTextField.setColumns(40);
        // The properties fields only display header values and are never edited by the user.
        this.moduleNameTextField.setEditable(false);

        this.moduleVersionNumberTextField.setColumns(40);
        this.moduleVersionNumberTextField.setEditable(false);

        this.numberOfCardsTextField.setColumns(40);
        this.numberOfCardsTextField.setEditable(false);

        this.productKeyTextField.setColumns(40);
        this.productKeyTextField.setEditable(false);

        copyrightTextArea.setColumns(20);
        copyrightTextArea.setEditable(false);
        copyrightTextArea.setLineWrap(true);
        copyrightTextArea.setRows(5);
        copyrightScrollPane.setViewportView(copyrightTextArea);

        GroupLayout propertiesPanelLayout = new GroupLayout(propertiesPanel);
        propertiesPanel.setLayout(propertiesPanelLayout);
        propertiesPanelLayout.setHorizontalGroup(
            propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(propertiesPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(moduleNameLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    .addComponent(moduleVersionNumberLabel)
                    .addComponent(numberOfCardsLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    .addComponent(productKeyLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    .addComponent(copyrightNoticeLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(copyrightScrollPane, GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE)
                    .addComponent(moduleNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(moduleVersionNumberTextField, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE)
                    .addComponent(numberOfCardsTextField, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE)
                    .addComponent(productKeyTextField, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        
        // Linking horizontal sizes gives all value fields one common width and all labels another,
        // so the two columns line up.
        propertiesPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {copyrightScrollPane, moduleNameTextField, moduleVersionNumberTextField, numberOfCardsTextField, productKeyTextField});
        propertiesPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {copyrightNoticeLabel, moduleNameLabel, moduleVersionNumberLabel, numberOfCardsLabel, productKeyLabel});
        
        propertiesPanelLayout.setVerticalGroup(
            propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(propertiesPanelLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(moduleNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(moduleNameLabel))
                .addGap(6, 6, 6)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(moduleVersionNumberLabel)
                    .addComponent(moduleVersionNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(numberOfCardsLabel)
                    .addComponent(numberOfCardsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(productKeyLabel)
                    .addComponent(productKeyTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(propertiesPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(copyrightNoticeLabel)
                    .addComponent(copyrightScrollPane, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical linking gives every row the same height, whatever the length of the label text.
        propertiesPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {moduleNameTextField, moduleVersionNumberTextField, numberOfCardsTextField, productKeyTextField});
        propertiesPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {copyrightNoticeLabel, moduleNameLabel, moduleVersionNumberLabel, numberOfCardsLabel, productKeyLabel});
        this.propertiesScrollPane.setViewportView(propertiesPanel);
        this.treeAndPropertiesSplitPane.setRightComponent(propertiesScrollPane);

        add(this.treeAndPropertiesSplitPane, BorderLayout.CENTER);

        openButton.setText("Quiz deck");
        openButton.setToolTipText("Quiz the deck you have chosen.");
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                
                openButtonActionPerformed(evt);
            }
        });

        createNewButton.setText("Create derivative deck");
        createNewButton.setToolTipText("Create a new deck with the deck you have selected as a starting point.");
        createNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createNewButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove deck");
        removeButton.setToolTipText("Delete a deck from your computer.");
        // Not default-capable, so pressing Enter in the window can never trigger a deletion.
        removeButton.setDefaultCapable(false);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        this.purchaseDeckButton.setText("Purchase deck");
        this.purchaseDeckButton.setToolTipText("Purchase additional decks online");
        this.purchaseDeckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                purchaseDeckButtonActionPerformed(evt);
            }
        });

        optionsButton.setText("Options");
        optionsButton.setToolTipText("Change quiz options, font options, etc.");
        optionsButton.setDefaultCapable(false);
        // Clearing these sizes lets the layout and the linkSize call below decide the button
        // dimensions.
        optionsButton.setMaximumSize(null);
        optionsButton.setMinimumSize(null);
        optionsButton.setPreferredSize(null);
        optionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optionsButtonActionPerformed(evt);
            }
        });

        GroupLayout actionPanelLayout = new GroupLayout(actionPanel);
        actionPanel.setLayout(actionPanelLayout);
        actionPanelLayout.setHorizontalGroup(
            actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(actionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(openButton)
                    .addComponent(createNewButton)
                    .addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(removeButton)
                        .addComponent(purchaseDeckButton)
                        .addComponent(optionsButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Linking widths makes all five action buttons as wide as the widest one.
        actionPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {createNewButton, openButton, optionsButton, purchaseDeckButton, removeButton});
        
        actionPanelLayout.setVerticalGroup(
            actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(actionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(openButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(createNewButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(removeButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(purchaseDeckButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionsButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(195, Short.MAX_VALUE))
        );
        
        actionPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {createNewButton, openButton, optionsButton, purchaseDeckButton, removeButton});
        add(actionPanel, BorderLayout.EAST);
        this.cardSelectionPanel.setBorder(BorderFactory.createTitledBorder("Cards to quiz"));
        cardSelectionPanel.setMinimumSize(new Dimension(50, 50));
        cardSelectionAllRadioButton.setText("All");
        cardSelectionAllRadioButton.setToolTipText("Quiz all cards in the deck.");
        // Change listeners fire for rollover, arming and pressing as well as selection; the
        // handlers below use them only to clear cardSetIsValid.
        cardSelectionAllRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cardSelectionAllRadioButtonStateChanged(evt);
            }
        });
        cardSelectionExpiredRadioButton.setText("Expired");
        cardSelectionExpiredRadioButton.setToolTipText("Quiz only the cards in the deck that have expired according to the Leitner method.");
        cardSelectionExpiredRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cardSelectionExpiredRadioButtonStateChanged(evt);
            }
        });
        cardSelectionExpiredAndUnattemptedRadioButton.setText("Expired and unattempted");
        cardSelectionExpiredAndUnattemptedRadioButton.setToolTipText("Quiz the cards in the deck that have expired according to the Leitner method or have never been attempted.");
        cardSelectionExpiredAndUnattemptedRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cardSelectionExpiredAndUnattemptedRadioButtonStateChanged(evt);
            }
        });
        cardSelectionCustomRadioButton.setText("Custom");
        cardSelectionCustomRadioButton.setToolTipText("Choose a custom list of cards from the deck to quiz.");
        cardSelectionCustomRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cardSelectionCustomRadioButtonStateChanged(evt);
            }
        });
        // The Custom button also has an action listener, because the dialog must open only when
        // the user clicks it; setSelected calls made elsewhere fire change events but not action
        // events.
        cardSelectionCustomRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cardSelectionCustomRadioButtonActionPerformed(evt);
            }
        });

        GroupLayout cardSelectionPanelLayout = new GroupLayout(cardSelectionPanel);
        cardSelectionPanel.setLayout(cardSelectionPanelLayout);
        cardSelectionPanelLayout.setHorizontalGroup(
            cardSelectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cardSelectionPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(cardSelectionAllRadioButton)
                .addGap(5, 5, 5)
                .addComponent(cardSelectionExpiredRadioButton)
                .addGap(5, 5, 5)
                .addComponent(cardSelectionExpiredAndUnattemptedRadioButton)
                .addGap(5, 5, 5)
                .addComponent(cardSelectionCustomRadioButton)
                .addContainerGap(529, Short.MAX_VALUE))
        );
        cardSelectionPanelLayout.setVerticalGroup(
            cardSelectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cardSelectionPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(cardSelectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cardSelectionAllRadioButton)
                    .addComponent(cardSelectionExpiredRadioButton)
                    .addComponent(cardSelectionExpiredAndUnattemptedRadioButton)
                    .addComponent(cardSelectionCustomRadioButton)))
        );
        cardSelectionScrollPane.setViewportView(this.cardSelectionPanel);

        add(cardSelectionScrollPane, BorderLayout.SOUTH);
    }

    /**
     * Only a usable deck (status 1) opens on a double click. Any click count of two or more
     * qualifies, while single clicks are left to the selection listener.
     */
    private void datasetTreeMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() >= 2 &&confirmASelection()>=0){
            // A null event is passed because the open handler does not read it.
            this.openButtonActionPerformed(null);
        }

    }

    /**
     * Runs whenever the tree selection changes, before anything is built, so the set is marked
     * stale first.
     */
    private void datasetTreeValueChanged(TreeSelectionEvent evt) {
        cardSetIsValid = false;
        // A custom subset belongs to the previous deck, so Custom falls back to All; the resulting
        // change events also clear validity.
        if (cardSelectionCustomRadioButton.isSelected()) {
            cardSelectionAllRadioButton.setSelected(true);
        }
        // Besides returning the status, this call refreshes chosenFiles, which the header reading
        // below depends on.
        int selectionValue = confirmASelection();
        if (selectionValue < 0) {
            openButton.setEnabled(false);
            createNewButton.setEnabled(false);
            // Status -1 or -2 still maps to a real deck with files in the hash, so only removal
            // stays available; -3 means the root or nothing is selected.
            if (selectionValue == -1 || selectionValue == -2) {
                //locked or out-of-date decks can still be removed
                removeButton.setEnabled(true);
            } else { //no deck is selected
                removeButton.setEnabled(false);
            }

            cardSelectionAllRadioButton.setEnabled(false);
            cardSelectionCustomRadioButton.setEnabled(false);
            cardSelectionExpiredRadioButton.setEnabled(false);
            cardSelectionExpiredAndUnattemptedRadioButton.setEnabled(false);
            this.moduleNameTextField.setText("");
            this.moduleVersionNumberTextField.setText("");
            this.numberOfCardsTextField.setText("");
            this.productKeyTextField.setText("");
            this.copyrightTextArea.setText("");

        } else {
            openButton.setEnabled(true);
            createNewButton.setEnabled(true);
            removeButton.setEnabled(true);
            cardSelectionAllRadioButton.setEnabled(true);
            cardSelectionCustomRadioButton.setEnabled(true);
            cardSelectionExpiredRadioButton.setEnabled(true);
            cardSelectionExpiredAndUnattemptedRadioButton.setEnabled(true);

            // The array length decides which header to read: one file means a main deck, whose own
            // file holds the shown header.
            if (chosenFiles != null && chosenFiles.length == 1) {
                try {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(chosenFiles[0])));
                    tempMainDatasetHeaderInfo.read(in);
                    in.close();
                    this.moduleNameTextField.setText(tempMainDatasetHeaderInfo.getResourceName());
                    this.moduleVersionNumberTextField.setText("" + tempMainDatasetHeaderInfo.getResourceVersionNumber());
                    this.numberOfCardsTextField.setText("" + tempMainDatasetHeaderInfo.getNumLexemes());
                    String productKey = tempMainDatasetHeaderInfo.getProductKey();
                    // A product key equal to this fixed string is shown as an empty field rather
                    // than as its value.
                    if ("111111111111111".equals(productKey)){
                        productKeyTextField.setText("");
                    } else {
                        productKeyTextField.setText(tempMainDatasetHeaderInfo.getProductKey());
                    }
                    this.copyrightTextArea.setText(tempMainDatasetHeaderInfo.getCopyrightNotice());

                } catch (IOException ioe) {
                    this.moduleNameTextField.setText("");
                    this.moduleVersionNumberTextField.setText("");
                    this.numberOfCardsTextField.setText("");
                    this.productKeyTextField.setText("");
                    this.copyrightTextArea.setText("");
                }
            } else if (this.chosenFiles != null && this.chosenFiles.length == 2) {
                try {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(chosenFiles[1])));
                    this.tempDerivativeDatasetHeaderInfo.read(in);
                    in.close();
                    this.moduleNameTextField.setText(tempDerivativeDatasetHeaderInfo.getResourceName());
                    this.moduleVersionNumberTextField.setText("" + tempDerivativeDatasetHeaderInfo.getResourceVersionNumber());
                    this.numberOfCardsTextField.setText("" + tempDerivativeDatasetHeaderInfo.getNumLexemes());
                } catch(IOException ioe){
                    this.moduleNameTextField.setText("");
                    this.moduleVersionNumberTextField.setText("");
                    this.numberOfCardsTextField.setText("");
                } finally {
                    this.productKeyTextField.setText("");
                    this.copyrightTextArea.setText("");
                }
            }
            // Focus moves to the Quiz button, so pressing its key activates it right after a
            // selection.
            openButton.requestFocusInWindow();
        }
    }

    //returns -1 if a locked dataset (or one whose main dataset is locked) is selected
    //returns -2 if a dataset needing a newer application (or whose main dataset does) is selected
    //returns -3 if no dataset is selected
    //returns 1 if a usable dataset is selected
    protected int confirmASelection() {
        // Starts at -3, which is kept for no selection, the root node, or any node that does not
        // hold a DatasetHeaderInfo.
        int returnValue = -3;
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) datasetTree.getLastSelectedPathComponent();
        if (node != null) {
            Object nodeInfo = node.getUserObject();
            // A derivative node inherits the status of its parent main deck, so a derivative under
            // a locked main deck also returns -1.
            TreeNode parent = node.getParent();
            Object parentNodeInfo = null;
            if (parent != null && parent instanceof DefaultMutableTreeNode) {
                parentNodeInfo = ((DefaultMutableTreeNode) parent).getUserObject();
            }

            if (nodeInfo != null && nodeInfo instanceof DatasetHeaderInfo) {
                // The status comes only from the text that the header's toString produces,
                // compared in lower case; the locked test is made before the out-of-date test, so
                // a text matching both gives -1.
                if (((DatasetHeaderInfo) nodeInfo).toString().toLowerCase().endsWith("(locked)") ||
                    (parentNodeInfo != null && parentNodeInfo.toString().toLowerCase().endsWith("(locked)"))) {
                    returnValue = -1;
                } else if (((DatasetHeaderInfo) nodeInfo).toString().toLowerCase().endsWith("(application out of date)") ||
                           (parentNodeInfo != null && parentNodeInfo.toString().toLowerCase().endsWith("(application out of date)"))){
                    returnValue = -2;
                } else {
                    returnValue = 1;
                }
                // chosenFiles is updated even for locked or out-of-date decks, which is how
                // removal of those decks finds their files, while the root node leaves chosenFiles
                // as it was.
                chosenFiles = headerInfoToFileHash.get((DatasetHeaderInfo) nodeInfo);
            }
        }

        return returnValue;
    }

/**
 * Builds this.cardSet from the given files, or from the tree selection if files is null.
 * @param files
 */
    private void makeCardSet(File[] files) {
        // With null, the tree selection is used, and the set is rebuilt when cardSetIsValid is
        // false or an Expired choice is selected, so those filters start from the whole deck. An
        // unchanged selection with All or Custom reuses the existing set, including a custom subset.
        if (files == null) {
            // This call also refreshes chosenFiles from the current tree node before its length
            // picks the build method.
            int selectionValue = confirmASelection();
            if (selectionValue >= 0) {
                if (!cardSetIsValid || cardSelectionExpiredRadioButton.isSelected()
                        || cardSelectionExpiredAndUnattemptedRadioButton.isSelected()) {
                    if (chosenFiles != null && chosenFiles.length == 1) {
                        // The build method's boolean result becomes the validity flag directly, so
                        // a failed build leaves cardSetIsValid false and cardSetIsMainDataset
                        // unchanged.
                        cardSetIsValid = cardSet.buildFromMainDatasetFile(chosenFiles[0]);
                        if (cardSetIsValid) {
                            cardSetIsMainDataset=true;
                        }
                    } else if (chosenFiles != null && chosenFiles.length == 2) {
                        cardSetIsValid = cardSet.buildFromDerivativeDatasetFile(getMainDatasetFile(), getDerivativeDatasetFile());
                        if (cardSetIsValid) {
                            cardSetIsMainDataset=false;
                        }
                    }
                }
            }
            else { //selectionValue < 0 implying no usable selection was made
                // The same message appears for locked, out-of-date and missing selections, and the
                // set is then invalid, so callers do not open anything.
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                    "A selection in the tree must be made before opening", "Selection error",
                    JOptionPane.OK_OPTION);
                cardSetIsValid = false;
            }
        } else if (files != null && files.length == 1) {
            cardSetIsValid = cardSet.buildFromMainDatasetFile(files[0]);
            if (cardSetIsValid) {
                cardSetIsMainDataset = true;
            }
        } else if (files != null && files.length == 2) {
            // The first element must be the main file and the second the derivative file.
            cardSetIsValid = cardSet.buildFromDerivativeDatasetFile(files[0], files[1]);
            if (cardSetIsValid) {
                cardSetIsMainDataset = false;
            }
        }
        // The Expired filters narrow the freshly built set in place. All and Custom apply no
        // filter here.
        if (cardSetIsValid) {
            if (cardSelectionExpiredRadioButton.isSelected()) {
                // The boolean argument decides whether unattempted cards join the expired ones:
                // false for Expired, true for Expired and unattempted.
                this.cardSet.setToSubsetExpired(options.getLearningMethodOptions(), false);
            } else if (cardSelectionExpiredAndUnattemptedRadioButton.isSelected()) {
                this.cardSet.setToSubsetExpired(options.getLearningMethodOptions(), true);
            }
            // An empty result only triggers a message and the set stays valid, so every caller
            // checks getNumCards() > 0 before opening it.
            if (cardSet.getNumCards() == 0) {
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                    "This deck with the \"Cards to quiz\" option you have chosen produced no cards.",
                    "No cards chosen", JOptionPane.OK_OPTION);
            }
        }
    }

    private void openButtonActionPerformed(ActionEvent evt) {
        makeCardSet(null); //given null, this shows an error message if no usable deck is selected
        // All four conditions must hold; for example a valid set with zero cards, or a panel whose
        // frame was never set, opens nothing.
        if (cardSetIsValid && cardSet != null && cardSet.getNumCards()>0 && frame != null){
            frame.openDataset(cardSet);
        }
    }

    private void optionsButtonActionPerformed(ActionEvent evt) {
        // The dialog is modal, so setVisible returns only after the user closes it, and the check
        // below then sees the final state.
        OptionsDialog optionsDialog = new OptionsDialog(this.frame,true,this.options,false);
        optionsDialog.setVisible(true);
        // Fonts and the auto speed are applied when a deck opens; the keys must be bound now.
        if (optionsDialog.getOptionsMightHaveChanged() && frame != null)
            frame.setKeyboardShortcuts();
        // The dialog is disposed only after its changed flag has been read.
        optionsDialog.dispose();
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        boolean needToRepopulateTree = false;
        // The selected node is read directly rather than through confirmASelection, so locked and
        // out-of-date decks can be removed as well.
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) datasetTree.getLastSelectedPathComponent();
        if (node != null) {
            DatasetHeaderInfo nodeInfo = (DatasetHeaderInfo) node.getUserObject();
            if (nodeInfo != null) {

                // The array length, as recorded by populateTree, tells main and derivative decks
                // apart.
                File[] files = headerInfoToFileHash.get(nodeInfo);
                if (files.length == 1) { //main dataset
                    int response = PlatformManager.getInstance().getBasicDialog().showConfirmDialog(this,
                        "Are you sure you want to remove this main deck? All derivative decks will also be removed.", "Confirm");
                    // Files are deleted only when the confirmation returns OK_OPTION.
                    if (response == JOptionPane.OK_OPTION) {
                        try {
                            // Derivatives are found from the main file itself and are deleted
                            // before the main file, so no derivative is left behind without its
                            // main deck.
                            File[] derivativeFiles = PlatformManager.getInstance().getFileManager().getDerivativeFiles(files[0]);
                            for (int i = 0; i < derivativeFiles.length; i++) {
                                boolean wasDeleted = derivativeFiles[i].delete();
                                if (!wasDeleted) {
                                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                                        "Could not delete the file" + System.getProperty("line.separator") + derivativeFiles[i].getAbsolutePath(),
                                        "Error", JOptionPane.OK_OPTION);
                                }
                            }
                        } catch (IOException ioe) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this, "Error looking for derivative decks", "Error", JOptionPane.OK_OPTION);
                        }
                        boolean wasDeleted = files[0].delete();
                        if (!wasDeleted) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                                "Could not delete the file: " + System.getProperty("line.separator") + files[0].getAbsolutePath(),
                                "Error", JOptionPane.OK_OPTION);
                        }
                        // The tree is repopulated once the user confirms, even if some deletions
                        // failed, so the tree shows whatever files remain.
                        needToRepopulateTree = true;
                    }
                } else if (files.length == 2) { //derivative dataset
                    int response = PlatformManager.getInstance().getBasicDialog().showConfirmDialog(this,
                        "Are you sure you want to remove this deck permanently?", "Confirm");
                    if (response == JOptionPane.OK_OPTION) {
                        // Only the derivative's own file (index 1) is deleted; the shared main
                        // file at index 0 stays.
                        boolean wasDeleted = files[1].delete();
                        if (!wasDeleted) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                                "Could not delete the file " + files[1].getAbsolutePath(),
                                "Error", JOptionPane.OK_OPTION);
                        }
                        needToRepopulateTree = true;
                    }
                }
            }
        } else {
            // Shown when nothing is selected; nothing is deleted and the tree is not repopulated.
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this, "A selection in the tree must be made before opening",
                "Selection error", JOptionPane.OK_OPTION);
        }
        if (needToRepopulateTree) {
            populateTree();
        }
    }

    /**
     * Change events fire for rollover, arming and pressing as well as selection. Each of these
     * handlers clears cardSetIsValid when its own button is not selected. The All and Expired
     * handlers clear it only while Custom is not selected, so merely hovering over them never
     * discards a set built through the custom dialog; leaving Custom clears it in the Custom
     * handler.
     */
    private void cardSelectionAllRadioButtonStateChanged(ChangeEvent evt) {
        // This handler clears validity on any change while Custom is unselected, even when All
        // itself is the selected button; hovering over All while All is chosen therefore makes the
        // next open rebuild.
        if (!cardSelectionCustomRadioButton.isSelected()){
            cardSetIsValid = false;
        }
    }

    private void cardSelectionExpiredRadioButtonStateChanged(ChangeEvent evt) {
        // With Expired selected, its own rollover events keep the set valid, although makeCardSet
        // rebuilds for Expired regardless.
        if (!cardSelectionExpiredRadioButton.isSelected() && !cardSelectionCustomRadioButton.isSelected()){
            cardSetIsValid = false;
        }
    }

    private void cardSelectionExpiredAndUnattemptedRadioButtonStateChanged(ChangeEvent evt) {
        if (!cardSelectionExpiredAndUnattemptedRadioButton.isSelected() && !cardSelectionCustomRadioButton.isSelected()){
            cardSetIsValid = false;
        }
    }

    private void cardSelectionCustomRadioButtonStateChanged(ChangeEvent evt) {
        // This fires on deselection, including the fallback to All after a cancelled dialog, so a
        // built custom subset is discarded once Custom is left.
        if (!cardSelectionCustomRadioButton.isSelected()){
            cardSetIsValid = false;
        }
    }

    /**
     * Runs only on user clicks; it builds the complete deck afresh and lets the user pick a subset
     * of it.
     */
    private void cardSelectionCustomRadioButtonActionPerformed(ActionEvent evt) {
        
        int selectionValue = confirmASelection();
        if (selectionValue >= 0) {

            if (this.chosenFiles != null && chosenFiles.length == 1) {
                // The full set is rebuilt here so that the dialog always offers every card of the
                // deck, not a subset left from an earlier choice.
                cardSetIsValid = cardSet.buildFromMainDatasetFile(chosenFiles[0]);
                if (cardSetIsValid) {
                    cardSetIsMainDataset = true;
                }
            } else if (this.chosenFiles != null && chosenFiles.length == 2) {
                cardSetIsValid = this.cardSet.buildFromDerivativeDatasetFile(chosenFiles[0], chosenFiles[1]);
                if (cardSetIsValid) {
                    cardSetIsMainDataset = false;
                }
            }
            if (cardSetIsValid) {
                // The dialog is modal and receives the cards, their status and the current index
                // list, so its result is ready when setVisible returns.
                CustomCardSelectionDialog customCardSelectionDialog = new CustomCardSelectionDialog(frame, true, 
                    cardSet.getLexemeInfo(), cardSet.getCardStatus(),cardSet.getIndicesToUse(),options);

                customCardSelectionDialog.setVisible(true);
                int[] newSubsetIndices = customCardSelectionDialog.getSubsetIndices();
                // A cancelled dialog returns null; switching back to All then fires Custom's
                // change handler, which marks the set invalid.
                if (newSubsetIndices == null) { //no subset was chosen
                    this.cardSelectionAllRadioButton.setSelected(true);
                } else {
                    // The chosen indices narrow the existing set in place, and cardSetIsValid
                    // stays true, so makeCardSet with Custom selected reuses this subset.
                    cardSet.setIndicesToUse(newSubsetIndices);
                }
            }
        } else {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
                "A deck must first be selected in order to choose the custom option.",
                "Make a selection", JOptionPane.OK_OPTION);
            // Reverting to All keeps the radio buttons consistent with the empty selection.
            cardSelectionAllRadioButton.setSelected(true);
        }
    }

    private void createNewButtonActionPerformed(ActionEvent evt) {

        // The new deck starts from the set built for the current selection and filter, so Expired
        // or Custom choices carry into it.
        makeCardSet(null);
        if (cardSetIsValid && cardSet != null && cardSet.getNumCards()>0 && frame != null){
            // The dialog is told whether the source is a derivative, receives that derivative's
            // file (null for a main deck), and learns whether a custom subset was used.
            CreateDatasetDialog createDatasetDialog = new CreateDatasetDialog(frame, true, cardSet,
                !getCardSetIsMainDataset(), getDerivativeDatasetFile(),
                cardSelectionCustomRadioButton.isSelected(),options.getFontOptions());
            Rectangle maximumWindowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            // The dialog is sized to the usable screen area the graphics environment reports,
            // excluding areas such as task bars.
            createDatasetDialog.setSize((int) maximumWindowBounds.getWidth(),(int) maximumWindowBounds.getHeight());
            createDatasetDialog.setVisible(true);

            // The tree is rebuilt after the modal dialog closes, so a deck it wrote appears at
            // once.
            populateTree();

            boolean shouldQuiz = createDatasetDialog.getShouldQuiz();
            if (shouldQuiz&&chosenFiles != null && chosenFiles.length >0) {

                // For a main deck M, chosenFiles grows from {M} to {M, null}, and the next
                // statement fills in the new derivative file D, giving {M, D}.
                if (chosenFiles.length == 1) { //a main dataset selected
                    File tempFile = chosenFiles[0];
                    chosenFiles = new File[2];
                    chosenFiles[0] = tempFile;
                }
                chosenFiles[1] = createDatasetDialog.getDerivativeDatasetFile();
                // The explicit file array forces a fresh derivative build, and the current Expired
                // filter is applied to the new deck as well.
                this.makeCardSet(chosenFiles);

                if (cardSetIsValid && cardSet != null && cardSet.getNumCards()>0 && frame != null){
                    frame.openDataset(cardSet);
                }
            }

        }
    }

    private void purchaseDeckButtonActionPerformed(ActionEvent evt) {
        // Opens the products page in the system's default browser.
        BareBonesBrowserLaunch.openURL(productsURL);
    }


    /**
     * All components below are created by initComponents, which the constructor calls before
     * anything else.
     */
    private JPanel actionPanel;
    private JRadioButton cardSelectionAllRadioButton;
    private ButtonGroup cardSelectionButtonGroup;
    private JRadioButton cardSelectionCustomRadioButton;
    private JRadioButton cardSelectionExpiredAndUnattemptedRadioButton;
    private JRadioButton cardSelectionExpiredRadioButton;
    private JPanel cardSelectionPanel;
    private JScrollPane cardSelectionScrollPane;
    private JLabel copyrightNoticeLabel;
    private JScrollPane copyrightScrollPane;
    private JTextArea copyrightTextArea;
    private JButton createNewButton;
    private JScrollPane datasetScrollPane;
    private JTree datasetTree;
    private JLabel moduleNameLabel;
    private JTextField moduleNameTextField;
    private JLabel moduleVersionNumberLabel;
    private JTextField moduleVersionNumberTextField;
    private JLabel numberOfCardsLabel;
    private JTextField numberOfCardsTextField;
    private JButton openButton;
    private JButton optionsButton;
    private JLabel productKeyLabel;
    private JTextField productKeyTextField;
    private JPanel propertiesPanel;
    private JScrollPane propertiesScrollPane;
    private JButton purchaseDeckButton;
    private JButton removeButton;
    private JSplitPane treeAndPropertiesSplitPane;

}
