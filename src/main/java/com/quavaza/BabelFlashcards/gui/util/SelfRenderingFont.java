package com.quavaza.babelFlashcards.gui.util;

import java.awt.Font;

/**
 * A Font with the glyphs of the font it copies (the bundled Ezra SIL font). Its class marks text
 * that the program draws itself instead of leaving it to the system's rendering: SpecialGraphics
 * redraws glyph vectors in this font through the HebrewGlyphOffsetsManager.
 *
 * @see SpecialGraphics
 */
public class SelfRenderingFont extends Font {
	private static final long serialVersionUID = 1L;

	public SelfRenderingFont(Font font) {
		super(font);
	}
}
