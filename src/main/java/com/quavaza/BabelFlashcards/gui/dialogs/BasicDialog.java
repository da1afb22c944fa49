/*
 * Defines a platform-neutral set of message, input and yes/no dialogs. The option and message-type
 * codes are plain ints, and their values match the JOptionPane constants with the same names.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

public interface BasicDialog
{
   /**
    * YES_OPTION and OK_OPTION share the value 0, so a caller cannot tell them apart by value.
    */
   final public static int YES_OPTION = 0;
   final public static int NO_OPTION = 1;
   final public static int CANCEL_OPTION = 2;
   final public static int OK_OPTION = 0;
   final public static int CLOSED_OPTION = -1;

   final public static int ERROR_MESSAGE = 0;
   final public static int INFORMATION_MESSAGE = 1;

   public void showMessageDialog(Object parent, Object message, String title, int messageType);
   public void showMessageDialog(Object parent, Object message);
   public String showInputDialog(Object parent, Object message, String title);
   public String showInputDialog(Object parent, Object message);
   public int showConfirmDialog(Object parent, Object message, String title);
   public int showConfirmDialog(Object parent, Object message);
}
