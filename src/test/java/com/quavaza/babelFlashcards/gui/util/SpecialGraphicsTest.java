/*
 * Checks that a Hebrew TextLayout drawn through SpecialGraphics reaches the screen as the layout's
 * own glyphs while the Hebrew override is off, and as a new glyph vector in the self-rendering
 * font once it is on. It also checks that CenteredEditorKit places a one-word centred paragraph in
 * the middle of a pane, both vertically and horizontally. The recording layer sits underneath, so
 * the outer SpecialGraphics, with the options under test, decides how the glyphs are drawn.
 */
package com.quavaza.babelFlashcards.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.options.FontOptions;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

/** Job 15: Hebrew self-rendering through SpecialGraphics, and the quiz pane's vertical centring. */
class SpecialGraphicsTest {
    @Test
    void hebrewRunInTheBundledFontIsRedrawnByTheGlyphOffsetsManagerOnlyWithTheOverrideOn() throws Exception {
        PlatformManager.initialize(PlatformManager.J2SE);
        // The glyph offsets are read before the font is loaded and drawn.
        HebrewGlyphOffsetsManager.getInstance().read();
        Font hebrewFont = FontOptions.loadLocalHebrewFont(20);
        assertInstanceOf(SelfRenderingFont.class, hebrewFont);

        // The pane gives TextLayout the Hebrew font as a FONT attribute (MixedFontSelfRenderingTextPane).
        String word = "\u05D3\u05BC\u05B8\u05D1\u05B8\u05E8"; // davar
        AttributedString text = new AttributedString(word);
        text.addAttribute(TextAttribute.FONT, hebrewFont);
        // An identity transform with antialiasing and fractional metrics turned on.
        TextLayout layout = new TextLayout(text.getIterator(), new FontRenderContext(null, true, true));

        BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
        List<GlyphVector> drawn = new ArrayList<>();
        // Records what reaches the screen; its own options leave the override off.
        Graphics2D screen = new SpecialGraphics(image.createGraphics(), new FontOptions()) {
            public void drawGlyphVector(GlyphVector glyphVector, float x, float y) {
                drawn.add(glyphVector);
                super.drawGlyphVector(glyphVector, x, y);
            }
        };
        FontOptions fontOptions = new FontOptions(hebrewFont, hebrewFont, hebrewFont);
        // The same layout is drawn twice, first with the override off and then on, so drawn holds
        // the system glyphs and then the self-rendered ones.
        layout.draw(new SpecialGraphics(screen, fontOptions), 10, 40);
        fontOptions.setOverrideSystemRenderingForHebrew(true);
        layout.draw(new SpecialGraphics(screen, fontOptions), 10, 40);

        // Each draw reaches the recording layer as exactly one glyph vector.
        assertEquals(2, drawn.size());
        GlyphVector systemRendered = drawn.get(0), selfRendered = drawn.get(1);
        assertNotSame(systemRendered, selfRendered, "the override on drew the layout's own glyphs");
        assertInstanceOf(SelfRenderingFont.class, selfRendered.getFont());
        // Dalet with dagesh becomes one presentation-form glyph, so the word has five glyphs.
        assertEquals(5, selfRendered.getNumGlyphs());
        Rectangle bounds = selfRendered.getPixelBounds(null, 10, 40);
        assertTrue(bounds.width > 20 && bounds.height > 10, "self-rendered word has no ink: " + bounds);
    }

    @Test
    void centeredEditorKitCentresTheTextVertically() throws Exception {
        JTextPane pane = new JTextPane();
        pane.setEditorKit(new CenteredEditorKit());
        SimpleAttributeSet centred = new SimpleAttributeSet();
        StyleConstants.setAlignment(centred, StyleConstants.ALIGN_CENTER);
        // Centre alignment is set on the paragraph before the text goes in, so the horizontal
        // check holds.
        pane.getStyledDocument().setParagraphAttributes(0, 0, centred, true);
        pane.setText("word");
        // In a 300 by 200 pane the centre lies at y 100 and x 150; the tolerances of 2 and 3
        // absorb the glyph metrics.
        pane.setSize(300, 200);

        // Offsets 0 and 4 are the caret positions before and after "word", so the midpoint of
        // their x values is the word's horizontal centre.
        Rectangle first = pane.modelToView2D(0).getBounds(), last = pane.modelToView2D(4).getBounds();
        assertEquals(100, first.getCenterY(), 2, "vertical");
        assertEquals(150, (first.x + last.x) / 2.0, 3, "horizontal");
    }
}
