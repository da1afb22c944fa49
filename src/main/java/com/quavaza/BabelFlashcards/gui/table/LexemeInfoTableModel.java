package com.quavaza.babelFlashcards.gui.table;

import com.quavaza.babelFlashcards.data.CardStatus;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.options.LearningMethodOptions;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model over a LexemeInfo array that shows either every lexeme or only the rows listed in
 * subsetIndices. All cells are read-only.
 */
public class LexemeInfoTableModel implements TableModel
{

  protected String[] columnNames;
  protected Class[] columnClasses;
  /**
   * Contains information used to display lexemes in this table.
   */
  protected LexemeInfo[] lexemeInfo;
  protected boolean containsFrequencyInfo, containsPartOfSpeechInfo, containsChapterInfo;
  /**
   * Indexed by main lexeme index, like lexemeInfo, so it must be at least as long as lexemeInfo.
   */
  protected CardStatus[] cardStatuses;
  protected LearningMethodOptions learningMethodOptions;
  protected Vector<TableModelListener> listeners;
  /**
   * Whether only the lexemes listed in subsetIndices are displayed.
   */
  protected boolean isUsingSubset;
  /**
   * A vector of indices into the main lexeme list specifying the subset of the lexemes to display.
   */
  protected Vector<Integer> subsetIndices;
  // Date methods
  protected static DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
  // Column names
  public static String columnNameLexeme = "Lexeme";
  public static String columnNameGloss = "Gloss";
  public static String columnNamePartOfSpeech = "Part of speech";
  public static String columnNameFrequency = "Frequency";
  public static String columnNameChapter = "Chapter";
  public static String columnNameLeitnerBox = "Leitner box";
  public static String columnNameExpiration = "Expiration";

  /**
   * The Leitner box and Expiration columns exist only when both cardStatuses and
   * learningMethodOptions are non-null.
   */
  public LexemeInfoTableModel (LexemeInfo[] lexemeInfo, boolean containsFrequencyInfo, boolean containsPartOfSpeechInfo, boolean containsChapterInfo, CardStatus[] cardStatuses, LearningMethodOptions learningMethodOptions)
  {

    this.lexemeInfo = lexemeInfo;
    this.cardStatuses = cardStatuses;
    this.learningMethodOptions = learningMethodOptions;

    listeners = new Vector<TableModelListener> (4, 10);

    this.containsFrequencyInfo = containsFrequencyInfo;
    this.containsPartOfSpeechInfo = containsPartOfSpeechInfo;
    this.containsChapterInfo = containsChapterInfo;

    // columnNames[0] - lexeme
    // columnNames[1] - gloss
    // then columns for part of speech, frequency, chapter
    // then columns for Leitner related algorithms
    int numColumns = 2;
    // This count must match the number of columns filled in below, or the arrays end up with null
    // entries or overflow.
    if (this.containsFrequencyInfo)
      numColumns++;
    if (this.containsPartOfSpeechInfo)
      numColumns++;
    if (this.containsChapterInfo)
      numColumns++;
    if (cardStatuses != null && learningMethodOptions != null)
      numColumns += 2;

    columnNames = new String[numColumns];
    columnClasses = new Class[numColumns];

    columnNames[0] = columnNameLexeme;
    columnNames[1] = columnNameGloss;
    columnClasses[0] = String.class;
    columnClasses[1] = String.class;

    int columnIndex = 2;

    // The fill order sets the column positions: part of speech, frequency, chapter, then the two
    // Leitner columns. getValueAt finds columns by name, so it does not depend on these positions.
    if (this.containsPartOfSpeechInfo)
    {
      columnNames[columnIndex] = columnNamePartOfSpeech;
      columnClasses[columnIndex] = String.class;
      columnIndex++;
    }

    if (this.containsFrequencyInfo)
    {
      columnNames[columnIndex] = columnNameFrequency;
      columnClasses[columnIndex] = Integer.class;
      columnIndex++;
    }

    if (this.containsChapterInfo)
    {
      columnNames[columnIndex] = columnNameChapter;
      columnClasses[columnIndex] = Integer.class;
      columnIndex++;
    }

    if (cardStatuses != null && learningMethodOptions != null)
    {
      columnNames[columnIndex] = columnNameLeitnerBox;
      columnClasses[columnIndex] = Integer.class;
      columnIndex++;
      // Expiration is always the last column, so columnIndex is not advanced after it.
      columnNames[columnIndex] = columnNameExpiration;
      columnClasses[columnIndex] = String.class;
    }

  }

  public LexemeInfo[] getLexemeInfo ()
  {
    return lexemeInfo;
  }

  /**
   * Replaces the rows and notifies listeners. The row count is read before and after the swap so
   * the events describe the change.
   */
  public void setLexemeInfo (LexemeInfo[] lexemeInfo, Vector<Integer> subsetIndices, boolean isUsingSubset)
  {
    int oldLength = getRowCount();
    this.lexemeInfo = lexemeInfo;
    this.subsetIndices = subsetIndices;
    this.isUsingSubset = isUsingSubset;
    // Event generation
    int newLength = getRowCount();
    TableModelEvent[] events = null;
    // Same nonzero length sends one UPDATE of all rows. Shrinking from 10 to 6 sends UPDATE 0-5
    // then DELETE 6-9; shrinking to 0 sends only the DELETE. Growing from 6 to 10 sends UPDATE 0-5
    // then INSERT 6-9. Growing from 0 sends one INSERT. Going from 0 to 0 sends nothing.
    if (oldLength == newLength)
    {
      if (oldLength > 0)
      {
        events = new TableModelEvent[1];
        events[0] = new TableModelEvent(this, 0, getRowCount() - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE);
      }
    }
    else
    {
      if (oldLength > newLength)
      {
        if (newLength > 0)
        {
          events = new TableModelEvent[2];
          events[0] = new TableModelEvent(this, 0, getRowCount() - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.UPDATE);
          events[1] = new TableModelEvent(this, getRowCount(), oldLength - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.DELETE);
        }
        else
        {
          events = new TableModelEvent[1];
          events[0] = new TableModelEvent(this, 0, oldLength - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.DELETE);
        }
      }
      else
      {
        if (oldLength > 0)
        {
          events = new TableModelEvent[2];
          events[0] = new TableModelEvent(this, 0, oldLength - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.UPDATE);
          events[1] = new TableModelEvent(this, oldLength, getRowCount() - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.INSERT);
        }
        else
        {
          events = new TableModelEvent[1];
          events[0] = new TableModelEvent(this, 0, getRowCount() - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.INSERT);
        }
      }
    }
    // Every listener receives all events, in array order.
    if (events != null)
    {
      Enumeration<TableModelListener> listenersEnumeration = listeners.elements();
      while (listenersEnumeration.hasMoreElements())
      {
        TableModelListener listener = listenersEnumeration.nextElement();
        for (int i = 0; i < events.length; i++)
        {
          listener.tableChanged(events[i]);
        }
      }
    }
  }

  public boolean getIsUsingSubset ()
  {
    return isUsingSubset;
  }

  public Vector<Integer> getSubsetIndices ()
  {
    return subsetIndices;
  }

  /**
   * This one instance is shared by every model. DateFormat is not synchronized, so format with it
   * from one thread only.
   */
  public static DateFormat getDateTimeFormat ()
  {
    return dateTimeFormat;
  }

  /**
   * Given an index into the rows shown by this table, determines which index of the main lexeme list it refers to.
   * @param subsetIndex
   * @return A valid index of the LexemeInfo[] array, or -1 if subsetIndex is not within the current bounds of the JTable maintained by this LexemeInfoTableModel. Note that a value of -1 is more forgiving than throwing an exception.
   */
  public int getMainLexemesIndex (int subsetIndex)
  {
    int returnValue = -1;
    if (subsetIndex >= 0 && subsetIndex < getRowCount())
    {
      if (isUsingSubset)
        returnValue = subsetIndices.get(subsetIndex).intValue();
      else
        returnValue = subsetIndex;
    }
    return returnValue;
  }

  /**
   * This method does not update the tables.
   * @param index the index to use, assuming the main lexeme notation to represent the entire list of lexemes
   * @return true if the index is added, false if the index was already in the list of subsetIndices
   */
  protected boolean addSubsetIndexMainLexemesNumberingScheme (int index)
  {
    boolean isChanged = false;
    Integer toAdd = new Integer(index);
    // Duplicates are skipped, so this method never adds the same main index twice.
    if (!subsetIndices.contains(toAdd))
    {
      subsetIndices.add(toAdd);
      isChanged = true;
    }
    return isChanged;
  }

  /**
   * Adds main lexeme indices to the subset, creating the vector when it is null. It sorts only when
   * at least one index was new, and then notifies listeners only if the subset is displayed.
   */
  public boolean addSubsetIndicesMainLexemesNumberingScheme (int[] indices)
  {
    if (subsetIndices == null)
    {
      subsetIndices = new Vector<Integer> (500, 1000);
    }
    int oldLength = subsetIndices.size();
    boolean isChanged = false;

    for (int i = 0; i < indices.length; i++)
    {
      isChanged |= addSubsetIndexMainLexemesNumberingScheme(indices[i]);
    }

    if (isChanged)
    {
      // Sorting keeps the subset in main-list order. New indices can land among the old ones, so
      // the old rows are sent as UPDATE and only the extra count as an INSERT at the end.
      Collections.sort(subsetIndices);

      TableModelEvent[] events = null;
      if (oldLength > 0)
      {
        events = new TableModelEvent[2];
        events[0] = new TableModelEvent(this, 0, oldLength - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE);
        events[1] = new TableModelEvent(this, oldLength, getRowCount() - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.INSERT);
      }
      else
      {
        events = new TableModelEvent[1];
        events[0] = new TableModelEvent(this, 0, getRowCount() - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.INSERT);
      }

      // When the subset is not displayed, the visible rows are the full list, which adding does
      // not change, so no event is sent.
      if (events != null && isUsingSubset)
      {
        Enumeration<TableModelListener> listenersEnumeration = listeners.elements();
        while (listenersEnumeration.hasMoreElements())
        {
          TableModelListener listener = listenersEnumeration.nextElement();
          for (int i = 0; i < events.length; i++)
          {
            listener.tableChanged(events[i]);
          }
        }
      }
    }

    return isChanged;
  }

  /**
   * This method does not update the table.
   * @param index based on JTable numbering scheme
   * @return true if the index was valid, false otherwise
   */
  protected boolean removeSubsetIndexSubsetNumberingScheme (int index)
  {
    boolean returnValue = false;
    if (index >= 0 && index < subsetIndices.size())
    {
      subsetIndices.remove(index);
      returnValue = true;
    }
    return returnValue;
  }

  /**
   * Removes the given indices from subsetIndices, ignoring negative values and values beyond the size of the subset.
   * Does nothing if the argument or the subsetIndices member variable is null.
   * <em>Sorts subsetIndices if and only if at least one value was actually removed.</em>
   * @param indices based on JTable numbering scheme
   * @return true if actually changed, false otherwise
   */
  public boolean removeSubsetIndicesSubsetNumberingScheme (int[] indices)
  {
    int oldLength = getRowCount();
    boolean isChanged = false;

    if (indices != null && subsetIndices != null)
    {
      // Arrays.sort reorders the caller's array. Removing from the highest index down keeps the
      // lower indices pointing at the same rows. Removing 2 and then 5 would instead delete the
      // entry that was at 6.
      Arrays.sort(indices);
      for (int i = indices.length - 1; i >= 0; i--)
      {
        isChanged |= removeSubsetIndexSubsetNumberingScheme(indices[i]);
      }
    }

    if (isChanged)
    {
      Collections.sort(subsetIndices);

      TableModelEvent[] events = null;
      // The lost rows are reported as a DELETE of the tail, e.g. 8 rows down to 5 deletes 5-7.
      // Rows 0-4 are then marked updated because removal shifts the remaining entries up.
      if (getRowCount() > 0)
      {
        events = new TableModelEvent[2];
        events[0] = new TableModelEvent(this, getRowCount(), oldLength - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.DELETE);
        events[1] = new TableModelEvent(this, 0, getRowCount() - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE);
      }
      else
      {
        events = new TableModelEvent[1];
        events[0] = new TableModelEvent(this, 0, oldLength - 1,
                TableModelEvent.ALL_COLUMNS,
                TableModelEvent.DELETE);
      }

      if (events != null)
      {
        Enumeration<TableModelListener> listenersEnumeration = listeners.elements();
        while (listenersEnumeration.hasMoreElements())
        {
          TableModelListener listener = listenersEnumeration.nextElement();
          for (int i = 0; i < events.length; i++)
          {
            listener.tableChanged(events[i]);
          }
        }
      }
    }

    return isChanged;
  }

  public void clearSubsetIndex ()
  {
    if (subsetIndices != null)
    {
      int oldLength = subsetIndices.size();
      if (oldLength > 0)
      {
        subsetIndices.clear();
        // When the subset is not displayed, the visible rows are the full list, which clearing
        // does not change, so no event is sent.
        if (isUsingSubset)
        {
          TableModelEvent event = new TableModelEvent(this, 0, oldLength - 1,
                  TableModelEvent.ALL_COLUMNS,
                  TableModelEvent.DELETE);
          Enumeration<TableModelListener> listenersEnumeration = listeners.elements();
          while (listenersEnumeration.hasMoreElements())
          {
            TableModelListener listener = listenersEnumeration.nextElement();
            listener.tableChanged(event);
          }
        }
      }
    }
  }

  @Override
  public void addTableModelListener (TableModelListener l)
  {
    if (listeners == null)
      listeners = new Vector<TableModelListener> (10);
    listeners.add(l);
  }

  @Override
  public Class<?> getColumnClass (int columnIndex)
  {
    // An invalid column gives null here and an empty name in getColumnName, rather than an
    // exception.
    Class returnValue;
    if (isColumnValid(columnIndex))
      returnValue = columnClasses[columnIndex];
    else
      returnValue = null;
    return returnValue;
  }

  @Override
  public int getColumnCount ()
  {
    return columnNames.length;
  }

  @Override
  public String getColumnName (int columnIndex)
  {
    String returnValue;
    if (isColumnValid(columnIndex))
      returnValue = columnNames[columnIndex];
    else
      returnValue = "";
    return returnValue;
  }

  @Override
  public int getRowCount ()
  {
    int returnValue = 0;
    // In subset mode with no subsetIndices the table shows no rows, not the full list.
    if (isUsingSubset && subsetIndices != null)
      returnValue = subsetIndices.size();
    else if (!isUsingSubset && lexemeInfo != null)
      returnValue = lexemeInfo.length;
    return returnValue;
  }

  /**
   * Length of the full lexeme list in either mode; 0 when lexemeInfo is null.
   */
  public int getFullRowCount ()
  {
    int returnValue = 0;
    if (lexemeInfo != null)
      returnValue = lexemeInfo.length;
    return returnValue;
  }

  protected boolean isFullRowValid (int rowIndex)
  {
    boolean returnValue;
    if (rowIndex >= 0 && rowIndex < getFullRowCount())
      returnValue = true;
    else
      returnValue = false;
    return returnValue;
  }

  protected boolean isColumnValid (int columnIndex)
  {
    boolean returnValue;
    if (columnIndex >= 0 && columnIndex < getColumnCount())
      returnValue = true;
    else
      returnValue = false;
    return returnValue;
  }

  @Override
  public Object getValueAt (int rowIndex, int columnIndex)
  {
    // Translates the visible row into an index of lexemeInfo. Out-of-range rows become -1, which
    // isFullRowValid rejects, so the cell is null.
    int modifiedRowIndex;
    if (isUsingSubset)
    {
      if (rowIndex >= 0 && rowIndex < getRowCount())
        modifiedRowIndex = subsetIndices.get(rowIndex).intValue();
      else
        modifiedRowIndex = -1;
    }
    else
    {
      modifiedRowIndex = rowIndex;
    }
    Object returnValue;
    if (isFullRowValid(modifiedRowIndex) && isColumnValid(columnIndex))
    {
      // Columns are matched by name because their positions depend on which optional columns the
      // constructor added.
      if (columnNames[columnIndex].equals(columnNameLexeme))
        returnValue = lexemeInfo[modifiedRowIndex].getLexeme();
      else if (columnNames[columnIndex].equals(columnNameGloss))
      {
        String gloss = lexemeInfo[modifiedRowIndex].getGloss();
        // Multi-line glosses are flattened into one cell: "a<br />b" shows as "a;b".
        gloss = gloss.replace("<br />", ";");
        returnValue = gloss;
      }
      else if (columnNames[columnIndex].equals(columnNamePartOfSpeech))
        returnValue = LexemeInfo.getPartOfSpeechString(lexemeInfo[modifiedRowIndex].getPartOfSpeech());
      else if (columnNames[columnIndex].equals(columnNameFrequency))
        returnValue = lexemeInfo[modifiedRowIndex].getFrequency();
      else if (columnNames[columnIndex].equals(columnNameChapter))
        returnValue = lexemeInfo[modifiedRowIndex].getChapter();
      else if (columnNames[columnIndex].equals(columnNameLeitnerBox))
        returnValue = new Integer(cardStatuses[modifiedRowIndex].getCurrentBox());
      else if (columnNames[columnIndex].equals(columnNameExpiration))
      {
        // With a zero expiry time for the box and no recorded attempt, there is no meaningful
        // date, so "N/A" is shown.
        if (learningMethodOptions.getLeitnerTimeToExpiration()[cardStatuses[modifiedRowIndex].getCurrentBox()] == 0 &&
                cardStatuses[modifiedRowIndex].getLastTimeAttempted() == 0)
        {
          returnValue = "N/A";
        }
        else
        {
          // Expiration is the last attempt plus the box's expiry time, read by Date as
          // milliseconds. 1,000,000 plus 60,000 formats the instant 1,060,000 ms after the epoch.
          returnValue = dateTimeFormat.format(new Date(cardStatuses[modifiedRowIndex].getLastTimeAttempted() +
                  learningMethodOptions.getLeitnerTimeToExpiration()[cardStatuses[modifiedRowIndex].getCurrentBox()]));
        }
      }
      else
        returnValue = null;
    }
    else
    {
      returnValue = null;
    }
    return returnValue;
  }

  @Override
  public boolean isCellEditable (int rowIndex, int columnIndex)
  {
    return false;
  }

  @Override
  public void removeTableModelListener (TableModelListener l)
  {
    if (listeners != null)
    {
      listeners.remove(l);
    }
  }

  /**
   * isCellEditable always returns false, so JTable editing never calls this.
   */
  @Override
  public void setValueAt (Object aValue, int rowIndex, int columnIndex)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
