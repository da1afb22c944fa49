/*
 * Holds the per-lexeme records of a deck and converts them to and from a big-endian binary stream.
 * read takes a count, then for each lexeme its lexeme and gloss strings, up to four int fields
 * whose presence is set by flags on the header, and, for verbs, an optional list of stems with
 * frequencies. write emits the same layout but takes the flags as arguments, so a stream reads
 * back correctly only when those arguments match the header flags the reader will see.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.data.StringAndInt;
import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MainDatasetLexemeInfo {
	LexemeInfo[] lexemeInfo;
	
	public MainDatasetLexemeInfo() {
		super();
	}
	
	public MainDatasetLexemeInfo(LexemeInfo[] lexemeInfo) {
		super();
		this.lexemeInfo = lexemeInfo;
	}

	public LexemeInfo[] getLexemeInfo() {
		return lexemeInfo;
	}

	public void setLexemeInfo(LexemeInfo[] lexemeInfo) {
		this.lexemeInfo = lexemeInfo;
	}

	public void read(DataInputStream in, MainDatasetHeaderInfo mainDatasetHeaderInfo) throws IOException {
		//Reading and conversion utilities:
		Utilities utilities = new Utilities();
		// Four-byte scratch buffer shared by every integer and string read in the loop.
		byte[] tempBytes = new byte[4];
		
		//read data and add to object:
		int numElements = utilities.readIntBigEndian(in, tempBytes, 0);
		lexemeInfo = new LexemeInfo[numElements];
		for (int i=0; i < numElements; i++) {
			String lexeme = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
			String gloss = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
			int frequency;
			// The optional fields come in the fixed order frequency, part of speech, chapter,
			// audio index, matching the order write uses.
			if (mainDatasetHeaderInfo.getContainsFrequencyInfo()) {
				frequency = utilities.readIntBigEndian(in, tempBytes, 0);
			} else {
				frequency = 0; //default frequency
			}
			int partOfSpeech;
			if (mainDatasetHeaderInfo.getContainsPartOfSpeechInfo()) {
				partOfSpeech = utilities.readIntBigEndian(in, tempBytes, 0);
			} else {
				partOfSpeech = 0; //default part of speech
			}
			int chapter;
			if (mainDatasetHeaderInfo.getContainsChapterInfo()) {
				chapter = utilities.readIntBigEndian(in, tempBytes, 0);
			} else { 
				chapter = 0; //default chapter is 0
			}
			
			int audioIndex;
			if (mainDatasetHeaderInfo.getContainsAudio()) {
				audioIndex = utilities.readIntBigEndian(in, tempBytes, 0);
			} else {
				// Audio index defaults to -1, while the other absent fields default to 0.
				audioIndex = -1; //default audio index
			}
			lexemeInfo[i] = new LexemeInfo(lexeme, gloss, frequency, partOfSpeech, chapter, 
					null, audioIndex); //no definition
			
			//verb stems
			if ((partOfSpeech & LexemeInfo.PART_OF_SPEECH_VERB) != 0) { //part of speech includes verb
				// One boolean byte that is present only for lexemes with the verb bit set.
				boolean hasVerbalStemInfo = in.readBoolean();
				if (hasVerbalStemInfo) {
					int numStems = utilities.readIntBigEndian(in, tempBytes, 0);
					StringAndInt[] stemInfo = new StringAndInt[numStems];
					for (int j=0; j < numStems; j++) {
						String stem = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
						int stemFrequency = utilities.readIntBigEndian(in, tempBytes, 0);
						stemInfo[j] = new StringAndInt(stem, stemFrequency);
					}
					lexemeInfo[i].setVerbalStemInfo(stemInfo);
					
					
				}
			}
		}
	}
	
	public void write(DataOutputStream out, int language, boolean containsFrequencyInfo, 
			boolean containsPartOfSpeechInfo, boolean containsChapterInfo, boolean containsAudioInfo) 
			throws IOException {
		//Reading and conversion utilities:
		byte[] tempBytes = new byte[4];
		Utilities utilities = new Utilities();
		
		// Count first, so read can allocate the array before the records.
		utilities.writeIntBigEndian(tempBytes, 0, lexemeInfo.length);
		out.write(tempBytes, 0, 4);
		for (int i=0; i < lexemeInfo.length; i++) {
			
			byte[] lexemeBytes = utilities.writeStringUTF8WithLengthBigEndian(lexemeInfo[i].getLexeme());
			out.write(lexemeBytes);
			byte[] glossBytes = utilities.writeStringUTF8WithLengthBigEndian(lexemeInfo[i].getGloss());
			out.write(glossBytes);
			if (containsFrequencyInfo) {
				utilities.writeIntBigEndian(tempBytes, 0, lexemeInfo[i].getFrequency());
				out.write(tempBytes, 0, 4);
			}
			if (containsPartOfSpeechInfo) {
				utilities.writeIntBigEndian(tempBytes, 0, lexemeInfo[i].getPartOfSpeech());
				out.write(tempBytes, 0, 4);
			}
			
			if (containsChapterInfo) {
				utilities.writeIntBigEndian(tempBytes, 0, lexemeInfo[i].getChapter());
				out.write(tempBytes, 0, 4);
			}
			
			if (containsAudioInfo) {
				utilities.writeIntBigEndian(tempBytes, 0, lexemeInfo[i].getAudioIndex());
				out.write(tempBytes, 0, 4);
			}
			
			//verb stems
			if (containsPartOfSpeechInfo && (lexemeInfo[i].getPartOfSpeech() & LexemeInfo.PART_OF_SPEECH_VERB) != 0) { //part of speech includes verb
				StringAndInt[] verbalStemInfo = lexemeInfo[i].getVerbalStemInfo();
				// A null and an empty stem array are both written as false, so reading back never
				// calls setVerbalStemInfo for them.
				if ((verbalStemInfo != null) && (verbalStemInfo.length > 0)) {
					out.writeBoolean(true); //has info about stems
					utilities.writeIntBigEndian(tempBytes, 0, verbalStemInfo.length);
					out.write(tempBytes, 0, 4);
					for (int j=0; j < verbalStemInfo.length; j++) {
						byte[] verbalStemBytes = utilities.writeStringUTF8WithLengthBigEndian(verbalStemInfo[j].getString());
						out.write(verbalStemBytes);
						utilities.writeIntBigEndian(tempBytes, 0, verbalStemInfo[j].getInt());
						out.write(tempBytes, 0, 4);
					}
				} else {
					out.writeBoolean(false); //no info about stems
				}
			}
		}
	}
}
