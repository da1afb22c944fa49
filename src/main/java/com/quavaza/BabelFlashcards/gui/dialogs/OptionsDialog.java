package com.quavaza.babelFlashcards.gui.dialogs;

import com.quavaza.babelFlashcards.options.Options;

import java.awt.Frame;

import javax.swing.JDialog;

// PLACEHOLDER: to be written (issue "OptionsDialog").
public class OptionsDialog extends JDialog {
	public OptionsDialog(Frame parent, boolean modal, Options options, boolean isDoingQuiz) { super(parent, modal); }
	public boolean getOptionsMightHaveChanged() { return false; }
}
