package com.quavaza.babelFlashcards.gui.dialogs;

import static com.quavaza.babelFlashcards.SwingTestSupport.awaitDialog;
import static com.quavaza.babelFlashcards.SwingTestSupport.click;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.awt.Dialog;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** Job 12: AboutDialog.main shows the dialog on its own. */
class AboutDialogTest {
    @Test
    void mainShowsVersionJavaSystemAndDataDirectory() throws Exception {
        AboutDialog.main(new String[0]);

        Dialog dialog = awaitDialog("About Babel Flashcards");
        String text = onEdt(() -> find(dialog, JTextArea.class, area -> true).getText());
        assertTrue(text.startsWith("Babel Flashcards version 1.0.34"), text);
        assertTrue(text.contains("Java version: " + System.getProperty("java.version")), text);
        assertTrue(text.contains("Application data directory: "
                + PlatformManager.getInstance().getFileManager().getUserDirectory()), text);
        click(dialog, "Ok");
        assertFalse(onEdt(dialog::isShowing));
    }
}
