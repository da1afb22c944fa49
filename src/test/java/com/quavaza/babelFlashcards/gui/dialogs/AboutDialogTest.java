/*
 * Runs the nested User class in a child JVM twice, once closing the About dialog with Ok and once
 * with a window-closing event. Each time it checks that the process exited with 0 and that its
 * output has the version, the Java version and the home folder. User calls AboutDialog.main, waits
 * for the dialog, prints its text area and then closes it.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

import static com.quavaza.babelFlashcards.SwingTestSupport.awaitDialog;
import static com.quavaza.babelFlashcards.SwingTestSupport.click;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdtRun;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.ToolProcess;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: AboutDialog.main, in a JVM of its own, shows the dialog and ends on OK or the close button. */
class AboutDialogTest {
    @Test
    void mainShowsVersionJavaSystemAndDataDirectoryAndEndsWhenClosed(@TempDir File dir) throws Exception {
        File home = new File(dir, "home");
        home.mkdir();
        // Each way of closing gets a fresh JVM; exit code 0 shows that the JVM ended once the
        // dialog was closed.
        for (String close : new String[] {"Ok", "close button"}) {
            ToolProcess.Result result = ToolProcess.run(dir, home, new File(dir, "prefs"), User.class.getName(), close);
            assertEquals(0, result.exitCode(), result.output());
            String text = result.output();
            assertTrue(text.contains("Babel Flashcards version 1.0.34"), text);
            assertTrue(text.contains("Java version: " + System.getProperty("java.version")), text);
            // The data directory shown must be the home folder handed to the child JVM.
            assertTrue(text.contains("Application data directory: " + home.getPath()), text);
        }
    }

    /** Runs AboutDialog.main, prints the dialog's text and closes it as its argument says. */
    public static class User {
        public static void main(String[] args) throws Exception {
            // The close argument also reaches AboutDialog.main and is read again below.
            AboutDialog.main(args);
            Dialog dialog = awaitDialog("About Babel Flashcards");
            // The text goes to standard output, where the parent test reads it.
            System.out.println(onEdt(() -> find(dialog, JTextArea.class, area -> true).getText()));
            if (args[0].equals("Ok")) {
                click(dialog, "Ok");
            } else {
                // A WINDOW_CLOSING event acts like the title-bar close button.
                onEdtRun(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            }
        }
    }
}
