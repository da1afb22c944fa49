package com.quavaza.babelFlashcards.data.builder;

import com.quavaza.data.ReferenceIDAndEntry;

import java.io.File;
import java.io.IOException;

// PLACEHOLDER: to be written (issue "Deck building").
public class MounceLexemeBuilder {
	public MounceLexemeBuilder(File a, File b) { }
	public ReferenceIDAndEntry[] buildExpandedLexemesAndGlosses() throws IOException, ClassNotFoundException { return null; }
}
