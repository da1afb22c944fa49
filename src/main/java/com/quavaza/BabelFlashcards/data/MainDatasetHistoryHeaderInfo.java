/*
 * Holds the fixed-layout header of a user's history file and converts it to and from big-endian
 * bytes through Utilities. read accepts only header version 1, then reads a UUID, two ints and the
 * reserved block in the same order that write emits them. The unused array, allocated by
 * initialize in both constructors, fixes the reserved block at ten ints, so a header takes 4 + 16
 * + 4 + 4 + 40 = 68 bytes.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.io.FileFormatException;
import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Header for the database user's history file.
 */
public class MainDatasetHistoryHeaderInfo {
	private int headerVersionNumber;
	private UUID mainResourceID;
	private int mainResourceVersionNumber;
	private int numLexemes;
	/**
	 * Reserved ints whose values are kept so they round-trip through read and write; the array
	 * length of ten sets how many are read and written.
	 */
	private int[] unused;

	public MainDatasetHistoryHeaderInfo() {
		initialize();
	}

	public MainDatasetHistoryHeaderInfo(
			int headerVersionNumber,
			UUID mainResourceID,
			int mainResourceVersionNumber,
			int numLexemes) {
		this.headerVersionNumber = headerVersionNumber;
		this.mainResourceID = mainResourceID;
		this.mainResourceVersionNumber = mainResourceVersionNumber;
		this.numLexemes = numLexemes;
		initialize();
	}
	
	/**
	 * Both constructors call this, and read and write index the array, so the array must exist
	 * before either is used.
	 */
	protected void initialize() {
		unused = new int[10];
	}

	public int getHeaderVersionNumber() {
		return headerVersionNumber;
	}

	public void setHeaderVersionNumber(int headerVersionNumber) {
		this.headerVersionNumber = headerVersionNumber;
	}

	public UUID getMainResourceID() {
		return mainResourceID;
	}

	public void setMainResourceID(UUID mainResourceID) {
		this.mainResourceID = mainResourceID;
	}

	public int getMainResourceVersionNumber() {
		return mainResourceVersionNumber;
	}

	public void setMainResourceVersionNumber(int mainResourceVersionNumber) {
		this.mainResourceVersionNumber = mainResourceVersionNumber;
	}

	public int getNumLexemes() {
		return numLexemes;
	}

	public void setNumLexemes(int numLexemes) {
		this.numLexemes = numLexemes;
	}

	public void read(DataInputStream in) throws IOException {
		Utilities utilities = new Utilities();
		// One 16-byte scratch buffer is reused throughout: the UUID fills all of it, and each int
		// uses only its first four bytes.
		byte[] tempBytes = new byte[16];
		headerVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
		// Any other version throws before the remaining fields are touched, so they keep whatever
		// values they held before the call.
		if (headerVersionNumber == 1) {
			mainResourceID = utilities.readUUIDBigEndian(in, tempBytes, 0);
			mainResourceVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
			numLexemes = utilities.readIntBigEndian(in, tempBytes, 0);
			for (int index = 0; index < unused.length; index++) {
				unused[index] = utilities.readIntBigEndian(in, tempBytes, 0);
			}
		} else {
			throw new FileFormatException(
					"Database version does not match expectations: either " +
					"database is corrupt, or this database requires a newer version " +
					"of the software"
			);
		}
	}
	
	public void write(DataOutputStream out) throws IOException {
		Utilities utilities = new Utilities();
		byte[] tempBytes = new byte[16];
		// The version is written as stored and is not checked, so a header set to anything but 1
		// produces bytes that read rejects.
		utilities.writeIntBigEndian(tempBytes, 0, headerVersionNumber);
		out.write(tempBytes, 0, 4);
		utilities.writeUUIDBigEndian(tempBytes, 0, mainResourceID);
		out.write(tempBytes, 0, 16);
		utilities.writeIntBigEndian(tempBytes, 0, mainResourceVersionNumber);
		out.write(tempBytes, 0, 4);
		utilities.writeIntBigEndian(tempBytes, 0, numLexemes);
		out.write(tempBytes, 0, 4);
		for (int index = 0; index < unused.length; index++) {
			utilities.writeIntBigEndian(tempBytes, 0, unused[index]);
			out.write(tempBytes, 0, 4);
		}
	}
}
