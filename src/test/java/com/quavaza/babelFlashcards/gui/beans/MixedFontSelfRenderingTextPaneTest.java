/*
 * Paints a CardSidePanel whose text starts with an empty line into an image, counts pixels whose
 * blue channel is below 100, and fails unless there are more than 20.
 */
package com.quavaza.babelFlashcards.gui.beans;

import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** The gloss pane measures the lines it paints, so a gloss with an empty line is drawn. */
class MixedFontSelfRenderingTextPaneTest {
    @Test
    void glossStartingWithALineBreakIsPainted() throws Exception {
        PlatformManager.initialize(PlatformManager.J2SE);
        // Building, laying out and painting all happen on the event thread; only the image is
        // returned to the test.
        BufferedImage image = onEdt(() -> {
            CardSidePanel panel = new CardSidePanel();
            panel.setFontOptions(FontOptions.loadFromUserPreferences());
            // "<br />" becomes a line separator, so the first line is empty
            panel.appendCompletePaneText("<br />upon, over", 1d);
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
            // setSize after pack gives the panel a fixed area before validate lays it out.
            frame.setSize(400, 300);
            frame.validate();
            // The image takes the panel's laid-out size, and the panel paints straight into it.
            BufferedImage painted = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(painted.createGraphics());
            frame.dispose();
            return painted;
        });
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only the blue channel is tested: a value below 100 counts the pixel as dark.
                if ((image.getRGB(x, y) & 0xff) < 100) dark++;
            }
        }
        assertTrue(dark > 20, "no text drawn");
    }
}
