/*
 * Starts the real program in this JVM on an emptied home and preferences, then checks what a first
 * run leaves: the data folder with its datasets subfolder, six loaded window icons, a deck tree
 * rooted at "Decks", and no dialog on screen.
 */
package com.quavaza.babelFlashcards;

import static com.quavaza.babelFlashcards.SwingTestSupport.awaitWindow;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.gui.frames.MainFrame;
import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/** Job 1: the program starts on a fresh home and preferences. */
class MainStartTest {
    @Test
    void startShowsTheMainWindowWithItsDataDirectoryAndNoErrorDialog() throws Exception {
        SwingTestSupport.freshUser();
        Main.main(new String[0]);
        // main may return before the frame shows, so the test polls for it and fails after ten
        // seconds.
        MainFrame frame = (MainFrame) awaitWindow(w -> w instanceof MainFrame);

        File userDirectory = new File(System.getProperty("user.home"), "Miklal/BabelFlashcards");
        assertEquals(userDirectory.getAbsoluteFile(), PlatformManager.getInstance().getFileManager().getUserDirectory().getAbsoluteFile());
        assertTrue(new File(userDirectory, "datasets").isDirectory());
        assertEquals(6, frame.getIconImages().size());
        // getWidth(null) is -1 while an image's size is not yet known, so a positive width shows
        // each icon was loaded.
        assertTrue(frame.getIconImages().stream().allMatch(image -> image.getWidth(null) > 0));
        // Swing components are searched on the event dispatch thread.
        JTree tree = onEdt(() -> find(frame.getContentPane(), JTree.class, t -> true));
        assertNotNull(tree);
        assertEquals("Decks", String.valueOf(tree.getModel().getRoot()));
        Window[] windows = onEdt(Window::getWindows);
        assertFalse(Arrays.stream(windows).anyMatch(w -> w instanceof Dialog && w.isShowing()), "an error dialog showed");
    }
}
