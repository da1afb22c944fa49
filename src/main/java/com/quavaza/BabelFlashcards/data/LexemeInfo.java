/*
 * Holds one vocabulary entry: the lexeme, its gloss, frequency, chapter, verbal stem data, an
 * optional audio index and a part of speech kept as a bit set. getPartOfSpeechString turns a bit
 * set into comma-separated names. getPartOfSpeechFromString works back by calling
 * getPartOfSpeechString on each single bit, so the names in the two methods can't drift apart.
 * Equality, ordering and hashing all depend on the lexeme alone.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.data.StringAndInt;

import java.util.StringTokenizer;

public class LexemeInfo implements Comparable<LexemeInfo> {

    protected String lexeme;
    protected String gloss;
    protected int frequency;
    /**
     * Bit set of the PART_OF_SPEECH_ constants, which can be combined; a common noun is NOUN |
     * NOUN_COMMON = 2 | 2048 = 2050.
     */
    protected int partOfSpeech;
    protected int chapter;
    protected StringAndInt[] verbalStemInfo;
    /* Index of the audio file to look up; -1 when not set */
    protected int audioIndex;
    
    
    /**
     * Equals Integer.MIN_VALUE, with only the sign bit set. It is checked by equality before any
     * other bit, so it always prints as "undefined" alone.
     */
    public final static int PART_OF_SPEECH_UNKNOWN = -2147483648;
	public final static int PART_OF_SPEECH_ADJECTIVE = 1;
	public final static int PART_OF_SPEECH_NOUN = 2;
	public final static int PART_OF_SPEECH_PARTICLE = 4;
	public final static int PART_OF_SPEECH_PRONOUN = 8;
	public final static int PART_OF_SPEECH_NUMBER = 16;
	public final static int PART_OF_SPEECH_VERB = 32;
	public final static int PART_OF_SPEECH_CONJUNCTION = 64;
    public final static int PART_OF_SPEECH_INTERJECTION = 128;
    public final static int PART_OF_SPEECH_ARTICLE = 256;
    public final static int PART_OF_SPEECH_ADVERB = 512;
    public final static int PART_OF_SPEECH_PREPOSITION = 1024;
    /* Subcategories */
    public final static int PART_OF_SPEECH_NOUN_COMMON = 2048;
    public final static int PART_OF_SPEECH_NOUN_PROPER = 4096;
    public final static int PART_OF_SPEECH_NOUN_GENTILIC = 8192;
    
        
    /**
     * Strings start as null and ints as 0; a part of speech of 0 prints as an empty string.
     */
    public LexemeInfo() {
        audioIndex = -1;
    }
    
    /** Creates a new instance of LexemeInfo */
    public LexemeInfo(String lexeme, String gloss, int frequency, int partOfSpeech, int chapter, StringAndInt[] verbalStemInfo) {
        this.lexeme = lexeme;
        this.gloss = gloss;
        this.frequency = frequency;
        this.partOfSpeech = partOfSpeech;
        this.chapter = chapter;
        this.verbalStemInfo = verbalStemInfo;
        audioIndex = -1;
    }
    /** Creates a new instance of LexemeInfo with an audio index */
    public LexemeInfo(String lexeme, String gloss, int frequency, int partOfSpeech, int chapter, StringAndInt[] verbalStemInfo, int audioIndex) {
        this.lexeme = lexeme;
        this.gloss = gloss;
        this.frequency = frequency;
        this.partOfSpeech = partOfSpeech;
        this.chapter = chapter;
        this.verbalStemInfo = verbalStemInfo;
        this.audioIndex = audioIndex;
    }
    
    /**
     * Builds ", name" for each set bit in constant order, then drops the leading ", ". For
     * example, 34 = NOUN | VERB gives "noun, verb", and 0 gives "". Bits with no name add nothing.
     */
    public static String getPartOfSpeechString(int partOfSpeech) {
		String returnValue = "";
		if (partOfSpeech == PART_OF_SPEECH_UNKNOWN) {
			returnValue = "undefined";
		}
		else {
			if ((partOfSpeech & PART_OF_SPEECH_ADJECTIVE) != 0) {
				returnValue = returnValue + ", adjective";
			}
			if ((partOfSpeech & PART_OF_SPEECH_NOUN) != 0) {
				returnValue = returnValue + ", noun";
			}
			if ((partOfSpeech & PART_OF_SPEECH_PARTICLE) != 0) {
				returnValue = returnValue + ", particle";
			}
			if ((partOfSpeech & PART_OF_SPEECH_PRONOUN) != 0) {
				returnValue = returnValue + ", pronoun";
			}
			if ((partOfSpeech & PART_OF_SPEECH_NUMBER) != 0) {
				returnValue = returnValue + ", number";
			}
			if ((partOfSpeech & PART_OF_SPEECH_VERB) != 0) {
				returnValue = returnValue + ", verb";
			}
			if ((partOfSpeech & PART_OF_SPEECH_CONJUNCTION) != 0) {
				returnValue = returnValue + ", conjunction";
			}
            if ((partOfSpeech & PART_OF_SPEECH_INTERJECTION) != 0) {
                returnValue = returnValue + ", interjection";
            }
            if ((partOfSpeech & PART_OF_SPEECH_ARTICLE) != 0) {
                returnValue = returnValue + ", article";
            }
            if ((partOfSpeech & PART_OF_SPEECH_ADVERB) != 0) {
                returnValue = returnValue + ", adverb";
            }
            if ((partOfSpeech & PART_OF_SPEECH_PREPOSITION) != 0) {
                returnValue = returnValue + ", preposition";
            }
            if ((partOfSpeech & PART_OF_SPEECH_NOUN_COMMON) != 0) {
                returnValue = returnValue + ", common noun";
            }
            if ((partOfSpeech & PART_OF_SPEECH_NOUN_PROPER) != 0) {
                returnValue = returnValue + ", proper noun";
            }
            if ((partOfSpeech & PART_OF_SPEECH_NOUN_GENTILIC) != 0) {
                returnValue = returnValue + ", gentilic noun";
            }
		}

		if (returnValue.startsWith(", ")) {
			returnValue = returnValue.substring(2);
		}
		return(returnValue);
	}
    
	/**
	 * Splits on commas, lower-cases and trims each token, then ORs in the single bit whose name
	 * matches. For example, "Noun, verb" gives 2 | 32 = 34. Unknown names add nothing, and the
	 * order of names doesn't matter. Bit 31 is the UNKNOWN value, whose name is "undefined", so
	 * "undefined" maps back to that value.
	 */
	public static int getPartOfSpeechFromString(String partOfSpeechString) {
		int partOfSpeech = 0;
		StringTokenizer tokenizer = new StringTokenizer(partOfSpeechString, ",");
		while (tokenizer.hasMoreTokens()) {
			String nextPartOfSpeech = tokenizer.nextToken().toLowerCase().trim();
			boolean found = false;
			// Stops at the first bit whose name matches, checking all 32 shifts at most.
			for (int shiftValue = 0; !found && shiftValue <= 31; shiftValue++) {
				int valueToCheck = 1 << shiftValue;
				String stringForValueToCheck = getPartOfSpeechString(valueToCheck);
				// Bits with no name give an empty string, which would otherwise match an empty
				// token.
				if (stringForValueToCheck != null && stringForValueToCheck.length() > 0) {
					if (stringForValueToCheck.equals(nextPartOfSpeech)) {
						found = true;
						partOfSpeech |= valueToCheck;
					}
				}
			}
		}
		return(partOfSpeech);
	}

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getGloss() {
        return gloss;
    }

    public void setGloss(String gloss) {
        this.gloss = gloss;
    }

    public String getLexeme() {
        return lexeme;
    }

    public void setLexeme(String lexeme) {
        this.lexeme = lexeme;
    }

    public int getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setPartOfSpeech(int partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public StringAndInt[] getVerbalStemInfo() {
        return verbalStemInfo;
    }

    public void setVerbalStemInfo(StringAndInt[] verbalStemInfo) {
        this.verbalStemInfo = verbalStemInfo;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }
    
    /**
     * Two entries are equal when compareTo returns 0, meaning the same lexeme or both null; the
     * gloss and other fields are ignored.
     */
    public boolean equals(Object o) {
        boolean returnValue = false;
        if (o instanceof LexemeInfo) {
            if (compareTo((LexemeInfo)o) == 0) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    // Like equals, this looks at the lexeme alone.
    public int hashCode() {
        return lexeme == null ? 0 : lexeme.hashCode();
    }

    /**
     * A null lexeme sorts before any non-null lexeme, and a null argument is treated like an entry
     * with a null lexeme.
     */
    public int compareTo(LexemeInfo o) {
        int returnValue = 0;
        if (lexeme != null && o != null && o.getLexeme() != null) {
            returnValue = lexeme.compareTo(o.getLexeme());
        }
        else if (lexeme == null && (o == null || o.getLexeme() == null)) {
            returnValue = 0;
        }
        else if (lexeme == null) {
            returnValue = -1;
        }
        else if (o == null || o.getLexeme() == null) {
            returnValue = 1;
        }
        return returnValue;
    }    
}
