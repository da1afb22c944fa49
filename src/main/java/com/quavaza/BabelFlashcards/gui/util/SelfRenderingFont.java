package com.quavaza.babelFlashcards.gui.util;

import java.awt.Font;

// PLACEHOLDER: to be written (issue "Hebrew text rendering").
public class SelfRenderingFont extends Font {
	public SelfRenderingFont(Font font) { super(font); }
}
