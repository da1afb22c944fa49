package com.quavaza.babelFlashcards.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Just contains functions helpful when working with JTables. Currently contains one static function that
 * can be used to prevent the user from copying data from a JTable.
 */
public class TableUtilities
{
  /**
   * This function will prevent a user from copying information from a given JTable.
   * @param table the table from which copying should be disabled
   */
  public static void preventCopyingFromTable (JTable table)
  {
    // Disable copying from the table
    KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
    String actionName = "ProhibitCopy";
    Action prohibitCopyAction = new AbstractAction(actionName)
    {

      @Override
      public void actionPerformed (ActionEvent e)
      {
      }
    };
    // Binding Ctrl+C in the table's focused input map to an action that does nothing replaces its
    // copy binding. Only that keystroke, pressed while the table has focus, is affected.
    table.getActionMap().put(actionName, prohibitCopyAction);
    table.getInputMap().put(copy, actionName);
  }
}
