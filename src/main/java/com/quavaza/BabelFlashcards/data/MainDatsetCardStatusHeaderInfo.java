package com.quavaza.babelFlashcards.data;

import java.util.UUID;

/**
 * Header for the user's card status file. Its layout is that of the history file's header.
 */
public class MainDatsetCardStatusHeaderInfo extends MainDatasetHistoryHeaderInfo {
	public MainDatsetCardStatusHeaderInfo() {
		super();
	}

	public MainDatsetCardStatusHeaderInfo(
			int headerVersionNumber,
			UUID mainResourceID,
			int mainResourceVersionNumber,
			int numLexemes) {
		super(headerVersionNumber, mainResourceID, mainResourceVersionNumber, numLexemes);
	}
}
