/*
 * Reads and writes a user's history as a header followed by one card attempt record per lexeme.
 * read builds a fresh header and uses its lexeme count to decide how many records to read through
 * MainDatasetCardAttemptInfo.read. The records share one Utilities instance and one 8-byte buffer.
 * write emits the header and then every array element, without comparing the header's count to the
 * array length. The caller must therefore keep numLexemes equal to cardAttemptInfos.length for the
 * file to read back correctly.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.io.FileFormatException;
import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The database user's history: a header followed by one card attempt entry
 * per lexeme.
 */
public class MainDatasetHistoryInfo {
	protected MainDatasetHistoryHeaderInfo mainDatasetHistoryHeaderInfo;
	protected MainDatasetCardAttemptInfo[] cardAttemptInfos;
	
	public MainDatasetHistoryInfo() {
	}
	
	public MainDatasetHistoryInfo(
			MainDatasetHistoryHeaderInfo mainDatasetHistoryHeaderInfo,
			MainDatasetCardAttemptInfo[] cardAttemptInfos) {
		this.mainDatasetHistoryHeaderInfo = mainDatasetHistoryHeaderInfo;
		this.cardAttemptInfos = cardAttemptInfos;
	}

	public MainDatasetCardAttemptInfo[] getCardAttemptInfos() {
		return cardAttemptInfos;
	}

	public void setCardAttemptInfos(MainDatasetCardAttemptInfo[] cardAttemptInfos) {
		this.cardAttemptInfos = cardAttemptInfos;
	}

	public MainDatasetHistoryHeaderInfo getMainDatasetHistoryHeaderInfo() {
		return mainDatasetHistoryHeaderInfo;
	}

	public void setMainDatasetHistoryHeaderInfo(
			MainDatasetHistoryHeaderInfo mainDatasetHistoryHeaderInfo) {
		this.mainDatasetHistoryHeaderInfo = mainDatasetHistoryHeaderInfo;
	}

	public void read(DataInputStream in) throws IOException {
		mainDatasetHistoryHeaderInfo = new MainDatasetHistoryHeaderInfo();
		mainDatasetHistoryHeaderInfo.read(in);
		Utilities utilities = new Utilities();
		byte[] tempBytes = new byte[8];
		int numLexemes = mainDatasetHistoryHeaderInfo.getNumLexemes();
		// A negative count can only come from a corrupt file and is rejected; a count of zero
		// yields an empty array.
		if (numLexemes < 0) {
			throw new FileFormatException(
					"Database lexeme count does not match expectations: " +
					"database is corrupt"
			);
		}
		// Records are collected in a list and then copied into an array whose size equals the
		// number actually read, so three lexemes give a three-element array.
		List<MainDatasetCardAttemptInfo> readCardAttemptInfos = new ArrayList<MainDatasetCardAttemptInfo>();
		for (int index = 0; index < numLexemes; index++) {
			readCardAttemptInfos.add(MainDatasetCardAttemptInfo.read(in, utilities, tempBytes));
		}
		cardAttemptInfos = readCardAttemptInfos.toArray(
				new MainDatasetCardAttemptInfo[readCardAttemptInfos.size()]);
	}
	
	public void write(DataOutputStream out) throws IOException {
		mainDatasetHistoryHeaderInfo.write(out);
		Utilities utilities = new Utilities();
		byte[] tempBytes = new byte[8];
		// Each element is written in array order, which is the order read restores them in; a null
		// array or element fails with a NullPointerException.
		for (int index = 0; index < cardAttemptInfos.length; index++) {
			cardAttemptInfos[index].write(out, utilities, tempBytes);
		}
	}
}
