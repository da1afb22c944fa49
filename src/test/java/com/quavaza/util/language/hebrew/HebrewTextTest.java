package com.quavaza.util.language.hebrew;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Hebrew text: the glyph offsets of the self-rendering (job 15), and the normalisation of marks. */
class HebrewTextTest {
    @Test
    void glyphOffsetsMoveEachConsonantByItsOwnEntry() throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, HebrewGlyphOffsetsManager.class.getResourceAsStream("SILEOT.ttf")).deriveFont(20f);
        FontRenderContext context = new FontRenderContext(null, true, true);
        String slot = "\u05de\u05b8\u0591"; // mem, qamets, atnah
        HebrewGlyphOffsetsManager manager = HebrewGlyphOffsetsManager.getInstance();
        // Entries run from the last mark back to the consonant: atnah, qamets, mem.
        manager.hebrewSlotToGlyphOffsets = new Hashtable<String, float[]>();
        manager.hebrewSlotToGlyphOffsets.put(slot, new float[] {0f, 0f, 3f});
        manager.widthOfBaseConsonantsStored = 10;

        // The word is the slot twice: the first is placed within the word, the second at its end.
        GlyphVector plain = manager.getGlyphVector(slot + slot, font, context, 10, false);
        GlyphVector moved = manager.getGlyphVector(slot + slot, font, context, 10, true);

        for (int consonantGlyph : new int[] {5, 2}) {
            assertEquals(plain.getGlyphPosition(consonantGlyph).getX() + 3, moved.getGlyphPosition(consonantGlyph).getX(), 1e-6);
        }
    }

    @Test
    void normalizeOrdersTheMarksOfTextWithASpace() {
        // bereshit bara, with each dagesh and shin dot typed after the vowel
        String typed = "\u05d1\u05b0\u05bc\u05e8\u05b5\u05d0\u05e9\u05b4\u05c1\u05d9\u05ea \u05d1\u05b8\u05bc\u05e8\u05b8\u05d0";
        String normal = "\u05d1\u05bc\u05b0\u05e8\u05b5\u05d0\u05e9\u05c1\u05b4\u05d9\u05ea \u05d1\u05bc\u05b8\u05e8\u05b8\u05d0";
        assertEquals(normal, HebrewLetterWithMarks.normalize(typed));
    }
}
