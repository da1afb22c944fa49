package com.quavaza.babelFlashcards.gui.util;

import javax.swing.text.StyledEditorKit;

// PLACEHOLDER: to be written (issue "Hebrew text rendering").
public class CenteredEditorKit extends StyledEditorKit {
}
