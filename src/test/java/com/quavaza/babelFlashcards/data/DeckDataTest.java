/*
 * Round-trips deck file parts through byte arrays. Each test writes with the program's own writer
 * into a ByteArrayOutputStream and reads the bytes back through in(), so no files are touched. The
 * header tests check that calls made through the general header type reach the derivative's
 * fields. The lexicon tests cover fetching a word's bytes by index and reading from a stream that
 * returns one byte per call.
 */
package com.quavaza.babelFlashcards.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quavaza.data.BookChapterVerse;
import com.quavaza.data.StringAndInt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The deck file parts as the program writes and reads them: derivative headers, lexeme records,
 * the lexicon and the verse occurrences, and lexeme entries in hash-based collections.
 */
class DeckDataTest {
    /**
     * Set as the main resource ID in every derivative header here, and compared after each read to
     * show that the derivative's own fields survived.
     */
    static final UUID MAIN = new UUID(0, 20001);

    static DerivativeDatasetHeaderInfo derivativeHeader() {
        DerivativeDatasetHeaderInfo header = new DerivativeDatasetHeaderInfo();
        header.setHeaderVersionNumber(1);
        header.setResourceID(UUID.randomUUID());
        header.setResourceName("Chosen");
        header.setResourceShortName("Chosen");
        header.setMainResourceID(MAIN);
        header.setMainResourceVersionNumber(1);
        header.setNumLexemes(7);
        return header;
    }

    static DataInputStream in(ByteArrayOutputStream bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * The header is written through a DatasetHeaderInfo variable, so the main ID and the lexeme
     * count 7 come back only if the derivative's own writing runs.
     */
    @Test
    void derivativeHeaderWrittenThroughTheGeneralHeaderTypeKeepsItsOwnFields() throws IOException {
        DatasetHeaderInfo header = derivativeHeader();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        header.write(new DataOutputStream(bytes));
        DerivativeDatasetHeaderInfo read = new DerivativeDatasetHeaderInfo();
        read.read(in(bytes));
        assertEquals(MAIN, read.getMainResourceID());
        assertEquals(7, read.getNumLexemes());
    }

    @Test
    void derivativeHeaderReadThroughTheGeneralHeaderTypeReadsItsOwnFields() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        derivativeHeader().write(new DataOutputStream(bytes));
        DatasetHeaderInfo read = new DerivativeDatasetHeaderInfo();
        DataInputStream in = in(bytes);
        read.read(in);
        assertEquals(MAIN, ((DerivativeDatasetHeaderInfo) read).getMainResourceID());
        // No bytes left over shows the read consumed exactly what was written, so a part following
        // in the same stream would start in the right place.
        assertEquals(0, in.available());
    }

    @Test
    void entriesOfOneLexemeAreOneElementOfAHashSet() {
        LexemeInfo first = new LexemeInfo("king", "king", 5, LexemeInfo.PART_OF_SPEECH_NOUN, 1, null);
        LexemeInfo second = new LexemeInfo("king", "ruler", 2, LexemeInfo.PART_OF_SPEECH_NOUN, 3, null);
        // The two entries differ in gloss, frequency and the fifth argument but share the lexeme
        // "king", and the set keeps one. So equality and hash code ignore those differing fields.
        assertEquals(1, new HashSet<LexemeInfo>(List.of(first, second)).size());
    }

    @Test
    void lexemesWrittenWithoutPartsOfSpeechReadBackWhenOneIsAVerb() throws IOException {
        LexemeInfo[] words = {
                new LexemeInfo("say", "say", 3, LexemeInfo.PART_OF_SPEECH_VERB, 0, new StringAndInt[] {new StringAndInt("qal", 3)}),
                new LexemeInfo("king", "king", 2, LexemeInfo.PART_OF_SPEECH_NOUN, 0, null)};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new MainDatasetLexemeInfo(words).write(new DataOutputStream(bytes), 2, true, false, false, false);
        MainDatasetHeaderInfo header = new MainDatasetHeaderInfo();
        header.setContainsFrequencyInfo(true);
        MainDatasetLexemeInfo read = new MainDatasetLexemeInfo();
        // The header only says frequency info is present. The second record reads back right only
        // if the reader consumed the verb's record, with its StringAndInt list, exactly as
        // written.
        read.read(in(bytes), header);
        assertEquals("king", read.getLexemeInfo()[1].getGloss());
        assertEquals(2, read.getLexemeInfo()[1].getFrequency());
    }

    @Test
    void wordIDsOfAVerseRangeStopAtItsEndWhenTheEndVerseHasNoWords() {
        Hashtable<BookChapterVerse, int[]> occurrences = new Hashtable<BookChapterVerse, int[]>();
        occurrences.put(new BookChapterVerse(1, 1, 1), new int[] {0});
        occurrences.put(new BookChapterVerse(1, 1, 3), new int[] {1});
        occurrences.put(new BookChapterVerse(1, 2, 1), new int[] {2});
        MainDatasetOccurrenceInfo info = new MainDatasetOccurrenceInfo(occurrences);
        boolean[] matches = {true, true, true};
        // Traced: from 1:1:1 to 1:1:2 the range holds only verse 1:1:1, because 1:1:2 has no words
        // and 1:1:3 lies past the end. So only word 0 stays true.
        info.getWordIDs(new BookChapterVerse(1, 1, 1), new BookChapterVerse(1, 1, 2), matches);
        assertArrayEquals(new boolean[] {true, false, false}, matches);
        matches = new boolean[] {true, true, true};
        // From 1:1:2 to 1:3:1 the range takes in 1:1:3 and 1:2:1 but not 1:1:1, so words 1 and 2
        // stay true and word 0 is cleared.
        info.getWordIDs(new BookChapterVerse(1, 1, 2), new BookChapterVerse(1, 3, 1), matches);
        assertArrayEquals(new boolean[] {false, true, true}, matches);
    }

    static final String[] WORDS = {"abc", "abd", "bcd"};

    static ByteArrayOutputStream lexicon() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new MainDatasetLexicon().write(new DataOutputStream(bytes), WORDS);
        return bytes;
    }

    @Test
    void lexiconGivesTheBytesOfEachWordAndTheirCount() throws IOException {
        MainDatasetLexicon lexicon = new MainDatasetLexicon();
        lexicon.read(in(lexicon()));
        byte[] word = new byte[8];
        for (int i = 0; i < WORDS.length; i++) {
            // Each word is three ASCII letters and so three bytes. The eight-byte buffer is larger
            // than needed, and only its first three bytes are compared.
            assertEquals(3, lexicon.getDictionaryWord(i, word, word.length));
            assertEquals(WORDS[i], new String(word, 0, 3, StandardCharsets.UTF_8));
        }
    }

    @Test
    void lexiconReadFromAStreamGivingOneByteAtATimeKeepsItsWords() throws IOException {
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(lexicon().toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Every bulk read returns at most one byte, so the words come back whole only if
                // the lexicon reader keeps reading until each buffer is full.
                return super.read(b, off, Math.min(len, 1));
            }
        };
        MainDatasetLexicon lexicon = new MainDatasetLexicon();
        lexicon.read(new DataInputStream(trickle));
        String[] read = new String[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) read[i] = lexicon.getDictionaryWord(i).toString();
        assertEquals(Arrays.asList(WORDS), Arrays.asList(read));
    }
}
