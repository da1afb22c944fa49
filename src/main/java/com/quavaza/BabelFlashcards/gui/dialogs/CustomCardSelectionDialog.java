/*
 * Lets the user pick which cards to quiz from a sortable table of lexemes taken from the main
 * dataset. The constructor reads the dataset header flags to build the table model, builds the
 * widgets, and then calls initialize. initialize sets the script-specific renderer, row height,
 * sorting, column widths and initial subset, and keeps the border title's selection count current.
 * OK turns the selected view rows into main lexeme indices stored in subsetIndices, and both
 * buttons hide the dialog. Afterwards the caller reads getSubsetIndices, which returns null unless
 * OK was accepted.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

import com.quavaza.babelFlashcards.data.CardStatus;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.gui.table.LexemeInfoTableModel;
import com.quavaza.babelFlashcards.gui.table.LexemeTableCellRenderer;
import com.quavaza.babelFlashcards.gui.table.TableUtilities;
import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.util.DateComparator;
import com.quavaza.util.language.greek.GreekConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyDisplayComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class CustomCardSelectionDialog extends JDialog
{
    /**
     * Created in the constructor before initComponents, because initComponents installs it in the
     * table and in its row sorter.
     */
    protected LexemeInfoTableModel selectionTableModel;
    protected LexemeInfo[] lexemeInfo;
    protected CardStatus[] cardStatuses;
    protected int[] subsetIndices; // This starts off as an array of the indices that we need to have selected,
        // but then it ends up as the list of indices of what was selected.  If we return this without doing
        // anything, we know to quiz everything.

    protected boolean okButtonHit;

    protected Options options;

    /** Creates new form CustomCardSelectionDialog */
    public CustomCardSelectionDialog(Frame parent, boolean modal, LexemeInfo[] lexemeInfo, CardStatus[] cardStatuses,
      int[] subsetIndices, Options options)
    {
        super (parent, "Custom card selection", modal);

        // A dataset without header info is shown with the frequency, part-of-speech and chapter
        // columns all switched off.
        MainDatasetHeaderInfo headerInfo = MainDatasetInfo.getInstance().getMainDatasetHeaderInfo();
        boolean containsFrequencyInfo = false;
        boolean containsPartOfSpeechInfo = false;
        boolean containsChapterInfo = false;
        if (headerInfo != null)
        {
           containsFrequencyInfo = headerInfo.getContainsFrequencyInfo();
           containsPartOfSpeechInfo = headerInfo.getContainsPartOfSpeechInfo();
           containsChapterInfo = headerInfo.getContainsChapterInfo();
        }
        this.selectionTableModel =
          new LexemeInfoTableModel(lexemeInfo, containsFrequencyInfo, containsPartOfSpeechInfo, containsChapterInfo,
          cardStatuses, options.getLearningMethodOptions());

        // The order matters here: the model must exist before initComponents, and initialize reads
        // the fields assigned just below.
        initComponents();
        TableUtilities.preventCopyingFromTable(selectionTable);

        this.lexemeInfo = lexemeInfo;
        this.cardStatuses = cardStatuses;
        this.subsetIndices = subsetIndices;
        this.options = options;
        this.initialize();
    }

    /**
     * Returns null after Cancel or a window close. After OK it returns either the array built from
     * the selection or, when the selected count equalled its length, the array that was passed in.
     */
    public int[] getSubsetIndices()
    {
        int[] returnValue = null;
        if (this.okButtonHit == true)
        {
            returnValue = this.subsetIndices;
        }
        return returnValue;
    }

    protected void initialize()
    {
        // Resets okButtonHit so that only a later accepted OK makes getSubsetIndices return a
        // result.
        this.okButtonHit = false;

        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        FontOptions fontOptions = this.options.getFontOptions();
        // Without header info the script is taken as Roman, so the lexemes get no script font or sorting.
        MainDatasetHeaderInfo headerInfo = mainDatasetInfo.getMainDatasetHeaderInfo();
        int script = headerInfo == null ? MainDatasetHeaderInfo.SCRIPT_ROMAN : headerInfo.getScript();
        LexemeTableCellRenderer lexemeTableCellRenderer = new LexemeTableCellRenderer(
          fontOptions, script);
        Comparator lexemeComparator = null;

        // The base row height is 117% of the Roman font size; for example, size 14 gives
        // (int)16.38 = 16.
        int rowHeight = (int)(fontOptions.getRomanFont().getSize() * 1.17);
        if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW)
        {
            lexemeComparator = new HebrewConsonantsOnlyDisplayComparator();
            // For Hebrew the row height is the largest of the base height, the font size times the
            // renderer's height multiplier, and the font size plus 12.
            rowHeight = (int)(Math.max(rowHeight, Math.max(fontOptions.getHebrewFont().getSize() * LexemeTableCellRenderer.HEBREW_FONT_SIZE_MULTIPLIER_FOR_HEIGHT,
                fontOptions.getHebrewFont().getSize() + 12)));
        }
        else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK)
        {
            lexemeComparator = new GreekConsonantsOnlyComparator();
            // For Greek, a font size of 20 gives max(16, max(29.0, 26)) = 29 pixels when the Roman
            // size is 14.
            rowHeight = (int)(Math.max(rowHeight, Math.max(fontOptions.getGreekFont().getSize() * 1.45,
                fontOptions.getGreekFont().getSize() + 6)));
        }
        this.selectionTable.setRowHeight(rowHeight);
        this.selectionTable.getColumnModel().getColumn(0).setCellRenderer(lexemeTableCellRenderer);
        if (lexemeComparator != null)
        {
            ((TableRowSorter)this.selectionTable.getRowSorter()).setComparator(0, lexemeComparator);
            ((TableRowSorter)this.selectionTable.getRowSorter()).toggleSortOrder(0);

            for (int i = 0; i < this.selectionTableModel.getColumnCount(); i++)
            {
               // Finds the expiration column by its name rather than its position, because which
               // columns are present depends on the header flags.
               if (LexemeInfoTableModel.columnNameExpiration.equals(this.selectionTableModel.getColumnName(i)))
               {
                  TableRowSorter rowSorter = (TableRowSorter)this.selectionTable.getRowSorter();
                  rowSorter.setComparator(i,
                    new DateComparator(LexemeInfoTableModel.getDateTimeFormat()));
               }
            }
        }

        int totalWidth = this.selectionTable.getColumnModel().getTotalColumnWidth();
        int numColumns = this.selectionTable.getColumnCount();
        // The first two columns get twice the share of the others.
        double singleShare = 1.0 / (numColumns + 2);
        this.selectionTable.getColumnModel().getColumn(0).setPreferredWidth((int)(totalWidth * singleShare * 2));
        this.selectionTable.getColumnModel().getColumn(1).setPreferredWidth((int)(totalWidth * singleShare * 2));
        for (int i = 2; i < numColumns; i++)
        {
           this.selectionTable.getColumnModel().getColumn(i).setPreferredWidth((int)(totalWidth * singleShare));
        }

        boolean useSubsetIndices = false;
        Vector<Integer> subsetIndicesVector = null;
        // With no incoming subset, the vector stays null and the flag tells the model not to use
        // it.
        if (subsetIndices != null)
        {
            useSubsetIndices = true;
            subsetIndicesVector = new Vector<Integer>(subsetIndices.length);
            for (int i = 0; i < subsetIndices.length; i++)
            {
               subsetIndicesVector.add(new Integer(subsetIndices[i]));
            }
        }
        // The model is loaded from the main dataset's lexemes rather than from the lexemeInfo
        // array passed to the constructor.
        this.selectionTableModel.setLexemeInfo(mainDatasetInfo.getMainDatasetLexemeInfo().getLexemeInfo(),
          subsetIndicesVector, useSubsetIndices);

        updateBorderTitle();
        // Keeps the "(selected/total)" count in the border up to date as the selection changes.
        this.selectionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
           public void valueChanged(ListSelectionEvent e)
           {
              updateBorderTitle();
           }
        });

        // Unbinding Enter in the table (its binding sits in the look-and-feel's parent input map)
        // lets the key reach the default OK button instead of moving to the next row.
        this.selectionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "none");


        // Make the OK button the default
        this.selectionScrollPane.getRootPane().setDefaultButton(this.okButton);
        this.buttonsPanel.getRootPane().setDefaultButton(this.okButton);
        this.getRootPane().setDefaultButton(this.okButton);
    }

    /**
     * Rewrites the titled border with the selected and total row counts, for example "(3/120)",
     * then repaints, because changing the title alone does not redraw the panel.
     */
    private void updateBorderTitle()
    {
        Border tableBorder = tablePanel.getBorder();
        if (tableBorder instanceof TitledBorder)
        {
            ((TitledBorder)tableBorder).setTitle("Select items in the table to quiz" + " ("
                + this.selectionTable.getSelectedRowCount() + "/" + this.selectionTableModel.getRowCount() + ")");
        }
        tablePanel.repaint();
    }

   private void initComponents()
   {
      tablePanel = new JPanel();
      selectionScrollPane = new JScrollPane();
      selectionTable = new JTable();
      buttonsPanel = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      tablePanel.setBorder(BorderFactory.createTitledBorder("Select items in the table to quiz"));
      tablePanel.setPreferredSize(new Dimension(600, 343));
      tablePanel.setLayout(new BorderLayout());

      selectionTable.setModel(this.selectionTableModel);
      selectionTable.setToolTipText("Select whichever rows from the table that you wish to quiz.");
      selectionTable.setRowHeight(18);
      // initialize casts getRowSorter() to TableRowSorter, so the sorter set here must stay that
      // type.
      selectionTable.setRowSorter(new TableRowSorter(this.selectionTableModel));
      selectionScrollPane.setViewportView(selectionTable);

      tablePanel.add(selectionScrollPane, BorderLayout.CENTER);

      getContentPane().add(tablePanel, BorderLayout.CENTER);

      okButton.setText("Ok");
      okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            okButtonActionPerformed(evt);
         }
      });

      cancelButton.setText("Cancel");
      // Keeps Cancel from ever becoming the default button, so Enter always goes to OK.
      cancelButton.setDefaultCapable(false);
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            cancelButtonActionPerformed(evt);
         }
      });

      GroupLayout buttonsPanelLayout = new GroupLayout(buttonsPanel);
      buttonsPanel.setLayout(buttonsPanelLayout);
      buttonsPanelLayout.setHorizontalGroup(
         buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
            .addContainerGap(522, Short.MAX_VALUE)
            .addComponent(okButton)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cancelButton)
            .addContainerGap())
      );

      // Linking the sizes makes OK and Cancel the same width, and the vertical link below makes
      // them the same height.
      buttonsPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

      buttonsPanelLayout.setVerticalGroup(
         buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(cancelButton)
               .addComponent(okButton))
            .addContainerGap())
      );

      buttonsPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, okButton});

      getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

      pack();
   }

    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        // Clearing the indices and leaving okButtonHit false both make getSubsetIndices return
        // null; hiding the dialog returns control to a caller that opened it as modal.
        this.subsetIndices = null;
        this.setVisible(false);
    }

    private void okButtonActionPerformed(ActionEvent evt)
    {
        int numRows = this.selectionTable.getSelectedRowCount();
        // OK is refused when rows exist but none are selected. An empty table is accepted and
        // produces an empty index array.
        if ((numRows == 0) && (this.selectionTableModel.getRowCount() > 0))
        {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(this, "At least one row must be selected");
        }
        else
        {
            this.okButtonHit = true;
            // The incoming array is kept unchanged when the number of selected rows equals its
            // length; otherwise the selection is read again.
            if ((this.subsetIndices == null) || (numRows != this.subsetIndices.length))
            {
                this.subsetIndices = this.selectionTable.getSelectedRows();
                if (this.subsetIndices != null)
                {
                    for (int i = 0; i < this.subsetIndices.length; i++)
                    {
                        // Each selected row index is mapped from view order to model order, which
                        // differs once the table is sorted, and then to the lexeme's index in the
                        // main dataset.
                        this.subsetIndices[i] = this.selectionTable.convertRowIndexToModel(this.subsetIndices[i]);
                        this.subsetIndices[i] = this.selectionTableModel.getMainLexemesIndex(this.subsetIndices[i]);
                    }
                }
            }
            this.setVisible(false);
        }
    }

    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane selectionScrollPane;
    private javax.swing.JTable selectionTable;
    private javax.swing.JPanel tablePanel;
}
