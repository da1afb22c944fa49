/*
 * Implements BasicDialog on desktop Java by passing each call on to JOptionPane. A parent object
 * that is not an AWT Component is replaced by null, which makes JOptionPane use its default frame.
 * The two-argument overloads fill in a fixed title, and the message overload also fills in the
 * information message type.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

public class BasicDialogJ2SE implements BasicDialog
{
   /**
    * Based on JOptionPane.showConfirmDialog().
    */
   public int showConfirmDialog(Object parent, Object message, String title)
   {
      Component parentToUse = null;
      if (parent instanceof Component)
      {
         parentToUse = (Component)parent;
      }
      // The dialog offers only Yes and No; closing the window without choosing gives
      // JOptionPane.CLOSED_OPTION.
      int value = JOptionPane.showConfirmDialog(parentToUse, message, title, JOptionPane.YES_NO_OPTION);
      int returnValue;
      // Converts JOptionPane's result into this interface's codes; any value not listed becomes
      // CLOSED_OPTION.
      switch (value)
      {
         case JOptionPane.YES_OPTION:
            returnValue = YES_OPTION;
            break;
         case JOptionPane.NO_OPTION:
            returnValue = NO_OPTION;
            break;
         case JOptionPane.CANCEL_OPTION:
            returnValue = CANCEL_OPTION;
            break;
         case JOptionPane.CLOSED_OPTION:
         default:
            returnValue = CLOSED_OPTION;
            break;
      }
      return returnValue;
   }

   /**
    * Based on JOptionPane.showInputDialog().
    */
   public String showInputDialog(Object parent, Object message, String title)
   {
      Component parentToUse = null;
      if (parent instanceof Component)
      {
         parentToUse = (Component)parent;
      }
      // JOptionPane returns null when the user cancels or closes the dialog, so callers must be
      // ready for a null result.
      return JOptionPane.showInputDialog(parentToUse, message, title, JOptionPane.QUESTION_MESSAGE);
   }

   /**
    * Based on JOptionPane.showMessageDialog().
    */
   public void showMessageDialog(Object parent, Object message, String title, int messageType)
   {
      Component parentToUse = null;
      if (parent instanceof Component)
      {
         parentToUse = (Component)parent;
      }
      // messageType goes straight to JOptionPane; this works because ERROR_MESSAGE (0) and
      // INFORMATION_MESSAGE (1) have the same values there.
      JOptionPane.showMessageDialog(parentToUse, message, title, messageType);
   }

   public int showConfirmDialog(Object parent, Object message)
   {
      return this.showConfirmDialog(parent, message, "Confirm");
   }

   public String showInputDialog(Object parent, Object message)
   {
      return this.showInputDialog(parent, message, "Input");
   }

   public void showMessageDialog(Object parent, Object message)
   {
      this.showMessageDialog(parent, message, "Information", JOptionPane.INFORMATION_MESSAGE);
   }
}
