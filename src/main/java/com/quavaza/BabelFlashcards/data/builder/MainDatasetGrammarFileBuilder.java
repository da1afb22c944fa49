/*
 * Builds the binary dataset files for textbook vocabulary lists, along with intermediate text
 * files that some lists need first. An instance holds the settings for one output file. buildFile
 * sorts the lexeme array in place for Greek or Hebrew, serializes the lexeme block and the search
 * lexicon into memory so their sizes can go into the header, and then writes the header, lexeme
 * block, lexicon block and, if enabled, the audio, in that order. makeDerivativeChapterFiles
 * writes subset files holding indices into that same array, so it is called after buildFile. The
 * static methods parse tab-separated lists and fill in frequency, part of speech and verbal stem
 * counts by binary search in a naturally sorted comprehensive dataset. They then build a full file
 * and a sample file and copy each full file, together with its comprehensive dataset, into a
 * bundle directory.
 */
package com.quavaza.babelFlashcards.data.builder;

import com.quavaza.babelFlashcards.data.DerivativeDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.DerivativeDatasetInfo;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetAudioInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexicon;
import com.quavaza.babelFlashcards.io.FileManager;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.data.StringAndInt;
import com.quavaza.util.language.greek.GreekConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.HebrewLetterWithMarks;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

/**
 * The static methods create a new instance for each full or sample file, so one instance serves
 * one buildFile call and at most one makeDerivativeChapterFiles call.
 */
public class MainDatasetGrammarFileBuilder
{
    /**
     * The entries to write, held by reference. buildFile reorders the caller's array, and any
     * sample list made afterwards from the same array sees that order.
     */
    protected LexemeInfo[] lexemeInfo;
    
    /**
     * A MainDatasetHeaderInfo script constant. It selects the sort comparator in buildFile and is
     * passed to the search-form helper and to the lexeme block writer, so the three agree on the
     * script.
     */
    protected int script;
    /**
     * Stored in the main header and in every derivative chapter header.
     */
    protected int minimumBuildNumber;
    
    /**
     * The ID of the main dataset. Chapter headers carry it as their main resource ID, which ties
     * each chapter file back to this dataset.
     */
    private UUID resourceID;
    private String resourceName;
    private String resourceShortName;
    /**
     * Written to the main header, and copied into each chapter header both as the main resource
     * version and as the chapter's own version.
     */
    private int resourceVersionNumber;
    
    /**
     * These flags go both to the header and to the lexeme block writer, so the header describes
     * the same fields that the block contains.
     */
    protected boolean containsFrequencyInfo;
    protected boolean containsPartOfSpeechInfo;
    protected boolean containsChapterInfo;
    /**
     * When true, buildFile also appends the audio block and reads mainDatasetAudioInfo, which must
     * have been set through the setter beforehand.
     */
    protected boolean containsAudio;
    
    /**
     * Stored in the header as given; every caller here ends it with the platform line separator.
     */
    protected String copyrightNotice;
    
    /**
     * Makes buildFile write the fixed sample product key in place of the default one.
     */
    protected boolean isSample;
    
    /**
     * Null until the setter is called, and read only when containsAudio is true.
     */
    protected MainDatasetAudioInfo mainDatasetAudioInfo;

    /**
     * buildFile replaces any existing file at this path, because FileOutputStream truncates an
     * existing file when it opens it.
     */
    protected File outputFile;

    /**
     * Stores every argument by reference, with no checks or copies. Nothing is read or written
     * until buildFile is called.
     */
    public MainDatasetGrammarFileBuilder(LexemeInfo[] lexemeInfo, UUID resourceID, String resourceName, String resourceShortName, int resourceVersionNumber, int script, int minimumBuildNumber, boolean containsFrequencyInfo, boolean containsPartOfSpeechInfo, boolean containsChapterInfo, boolean containsAudio, String copyrightNotice, boolean isSample, File outputFile)
    {
        this.lexemeInfo = lexemeInfo;
        this.resourceID = resourceID;
        this.resourceName = resourceName;
        this.resourceShortName = resourceShortName;
        this.resourceVersionNumber = resourceVersionNumber;
        this.script = script;
        this.minimumBuildNumber = minimumBuildNumber;
        this.containsFrequencyInfo = containsFrequencyInfo;
        this.containsPartOfSpeechInfo = containsPartOfSpeechInfo;
        this.containsChapterInfo = containsChapterInfo;
        this.containsAudio = containsAudio;
        this.copyrightNotice = copyrightNotice;
        this.isSample = isSample;
        this.outputFile = outputFile;
    }

    /**
     * Returns the held array itself, so after buildFile it shows the sorted order that was written
     * to the file.
     */
    public LexemeInfo[] getLexemeInfo()
    {
        return lexemeInfo;
    }

    /**
     * Needed only before buildFile on a builder constructed with containsAudio set to true.
     */
    public void setMainDatasetAudioInfo(MainDatasetAudioInfo mainDatasetAudioInfo)
    {
        this.mainDatasetAudioInfo = mainDatasetAudioInfo;
    }

    /**
     * Writes the complete dataset to outputFile. Both blocks are serialized into memory first
     * because the header, which comes first in the file, records their byte sizes. The file then
     * holds the header, the lexeme bytes, the lexicon bytes and, when containsAudio is set, the
     * audio bytes, written back to back with nothing between them.
     */
    public void buildFile() throws IOException
    {
        // The Greek script is sorted with the Greek comparator and the Hebrew script with the
        // Hebrew one; any other value keeps the caller's order. The sort happens in place on the
        // caller's array, and it must come before both blocks are serialized so that lexeme
        // positions and lexicon entries agree.
        if (script == MainDatasetHeaderInfo.SCRIPT_GREEK)
        {
            Arrays.sort(lexemeInfo, new GreekConsonantsOnlyComparator());
        }
        else if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW)
        {
            Arrays.sort(lexemeInfo, new HebrewConsonantsOnlyComparator());
        }

        // Built with the entry count taken from the array after sorting. The two block sizes are
        // filled in through setters below, once the blocks have been serialized and before the
        // header is written.
        MainDatasetHeaderInfo mainDatasetHeaderInfo = new MainDatasetHeaderInfo(1, resourceID, resourceVersionNumber,
                                     resourceName, resourceShortName, MainDatasetHeaderInfo.SOURCE_MIKLAL, minimumBuildNumber, 3, script,
                                     lexemeInfo.length, 0, containsFrequencyInfo, containsPartOfSpeechInfo, containsChapterInfo, containsAudio, 0, false, 0, 1, copyrightNotice,
                                     new UUID(0L, 0L), "000000000000000");

        // A sample differs from a full file only in this key; every other header field comes from
        // the same constructor arguments.
        if (isSample)
            mainDatasetHeaderInfo.setProductKey("111111111111111");

        // Wraps the same sorted array, so position i in the lexeme block and entry i of
        // lexemesForLexicon describe the same word.
        MainDatasetLexemeInfo mainDatasetLexemeInfo = new MainDatasetLexemeInfo(lexemeInfo);

        // set up lexeme array for the lexicon object used in search functions:
        // keep only what follows the last comma and the last slash, then make the search form of it
        String[] lexemesForLexicon = new String[lexemeInfo.length];
        // Example: a lexeme written as "ab, cd/ef" keeps " cd/ef" after its last comma, then "ef"
        // after its last slash. A lexeme with neither character is passed on whole.
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            String lexeme = lexemeInfo[i].getLexeme();
            int lastCommaIndex = lexeme.lastIndexOf(',');
            if (lastCommaIndex >= 0)
                lexeme = lexeme.substring(lastCommaIndex + 1);
            int lastSlashIndex = lexeme.lastIndexOf('/');
            if (lastSlashIndex >= 0)
                lexeme = lexeme.substring(lastSlashIndex + 1);
            // The search form is made per script, so the helper receives the same script value
            // that the header and lexeme block use.
            lexemesForLexicon[i] = MainDatasetFileBuilder.makeSearchLexeme(lexeme, script);
        }

        MainDatasetLexicon mainDatasetLexicon = new MainDatasetLexicon();

        ByteArrayOutputStream lexiconByteOut = new ByteArrayOutputStream();
        DataOutputStream lexiconDataOut = new DataOutputStream(new BufferedOutputStream(lexiconByteOut));
        mainDatasetLexicon.write(lexiconDataOut,  lexemesForLexicon);
        // Closing flushes the BufferedOutputStream into lexiconByteOut. Calling toByteArray before
        // the close would miss whatever was still buffered.
        lexiconDataOut.close();
        byte[] lexiconBytes = lexiconByteOut.toByteArray();

        ByteArrayOutputStream lexemeByteOut = new ByteArrayOutputStream();
        DataOutputStream lexemeDataOut = new DataOutputStream(new BufferedOutputStream(lexemeByteOut));
        mainDatasetLexemeInfo.write(lexemeDataOut, script, containsFrequencyInfo, containsPartOfSpeechInfo, containsChapterInfo, containsAudio);
        // The same flush rule as for the lexicon applies: the close has to come before
        // toByteArray.
        lexemeDataOut.close();

        byte[] lexemeBytes = lexemeByteOut.toByteArray();
        // Both sizes must be set before the header is written at the start of the file stream.
        mainDatasetHeaderInfo.setLexemeInfoSize(lexemeBytes.length);
        mainDatasetHeaderInfo.setLexiconSize(lexiconBytes.length);
        // The file is opened only after both blocks exist in memory. An exception while
        // serializing them therefore leaves any existing output file untouched.
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
        mainDatasetHeaderInfo.write(out);
        out.write(lexemeBytes);
        out.write(lexiconBytes);

        if (containsAudio)
        {
            // The initial capacity only presizes the buffer, using the raw audio length plus a
            // fixed margin; ByteArrayOutputStream grows if more is written. This line needs
            // mainDatasetAudioInfo to be non-null.
            ByteArrayOutputStream audioByteOut = new ByteArrayOutputStream(mainDatasetAudioInfo.getAudioBytes().length + 1000000);
            DataOutputStream audioDataOut = new DataOutputStream(new BufferedOutputStream(audioByteOut));
            mainDatasetAudioInfo.write(audioDataOut);
            // The audio stream must also be closed before toByteArray so that its buffered tail is
            // included.
            audioDataOut.close();
            byte[] audioBytes = audioByteOut.toByteArray();
            out.write(audioBytes);
        }
        // Closing flushes the buffered stream to disk. Until then, the end of the file may exist
        // only in the buffer.
        out.close();
    }
    
    /**
     * Writes one .ddb file for each chapter number between the smallest and largest chapter
     * present. Each file holds the indices of that chapter's entries in lexemeInfo as the array
     * currently stands. Chapter numbers in that range with no entries produce no file. With an
     * empty array the minimum stays at Integer.MAX_VALUE and the maximum at Integer.MIN_VALUE, so
     * the chapter loop does not run.
     */
    public void makeDerivativeChapterFiles(File derivativeOutputDirectory) throws IOException
    {
        // determine range of chapter numbers
        int minChapter = Integer.MAX_VALUE;
        // Example: chapters 3, 1 and 4 give a minChapter of 1 and a maxChapter of 4, so chapters 1
        // through 4 are scanned, and chapter 2 is skipped below if no entry has it.
        int maxChapter = Integer.MIN_VALUE;
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            if (lexemeInfo[i].getChapter() < minChapter)
                minChapter = lexemeInfo[i].getChapter();
            if (lexemeInfo[i].getChapter() > maxChapter)
                maxChapter = lexemeInfo[i].getChapter();
        }

        // now loop through chapters, collecting the indices of lexemes in this chapter, and making subset objects from
        // these found lexemes
        for (int chapter = minChapter; chapter <= maxChapter; chapter++)
        {
            // Each chapter gets a fresh header. Its resource ID comes from UUID.randomUUID, so
            // every run gives each chapter file a new ID.
            DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo = new DerivativeDatasetHeaderInfo();
            derivativeDatasetHeaderInfo.setHeaderVersionNumber(1);
            derivativeDatasetHeaderInfo.setMainResourceID(resourceID);
            derivativeDatasetHeaderInfo.setMainResourceVersionNumber(resourceVersionNumber);
            derivativeDatasetHeaderInfo.setMinimumBuildNumber(minimumBuildNumber);
            derivativeDatasetHeaderInfo.setResourceID(UUID.randomUUID());
            String derivativeResourceName = "Chapter";
            String derivativeResourceShortName = "Ch";
            // One-digit chapter numbers are zero-padded: chapter 7 gives "Chapter07" and "Ch07",
            // while chapter 12 gives "Chapter12" and "Ch12".
            if (chapter < 10)
            {
                derivativeResourceName += '0';
                derivativeResourceShortName += '0';
            }
            derivativeResourceName += chapter;
            derivativeResourceShortName += chapter;
            derivativeDatasetHeaderInfo.setResourceName(derivativeResourceName);
            derivativeDatasetHeaderInfo.setResourceShortName(derivativeResourceShortName);
            derivativeDatasetHeaderInfo.setResourceSource(DerivativeDatasetHeaderInfo.SOURCE_MIKLAL);
            derivativeDatasetHeaderInfo.setResourceVersionNumber(resourceVersionNumber);

            Vector<Integer> indicesInChapter = new Vector<Integer>(50, 100);
            // Every chapter rescans the whole array, so the work grows with the number of chapters
            // times the number of entries. Indices are collected in ascending order.
            for (int i = 0; i < lexemeInfo.length; i++)
            {
                if (lexemeInfo[i].getChapter() == chapter)
                    indicesInChapter.add(new Integer(i));
            }

            if (indicesInChapter.size() > 0)
            {
                // copy integers into arrays
                int[] subsetIndices = new int[indicesInChapter.size()];
                // Unboxes the collected indices into an int array of exactly the found size,
                // keeping them in ascending order.
                Enumeration<Integer> elements = indicesInChapter.elements();
                int j = 0;
                while (elements.hasMoreElements())
                {
                    subsetIndices[j] = elements.nextElement();
                    j++;
                }

                // The header count equals the number of indices written for this chapter.
                derivativeDatasetHeaderInfo.setNumLexemes(subsetIndices.length);

                // each array will be used to make its own derivativeDatasetInfo object, separately written out to output file
                DerivativeDatasetInfo derivativeDatasetInfo = new DerivativeDatasetInfo(derivativeDatasetHeaderInfo,
                        subsetIndices);
                // The directory is created only when the first non-empty chapter is reached. mkdir
                // creates a single level, so if the parent is missing, the FileOutputStream below
                // throws.
                if (!derivativeOutputDirectory.exists())
                    derivativeOutputDirectory.mkdir();
                // The file is named after the resource name with spaces removed, for example
                // "Chapter07.ddb".
                File derivativeOutputFile = new File(derivativeOutputDirectory, derivativeDatasetHeaderInfo.getResourceName().replace(" ", "") + ".ddb");
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(derivativeOutputFile)));
                derivativeDatasetInfo.write(out);
                out.close();
            }
        }
    }

    /**
     * Builds full and sample datasets for two Greek word lists, then makes bundle copies. Each
     * list is decoded as UTF-16 from rows of lexeme, gloss and chapter. Frequency and part of
     * speech are looked up in the complete Greek dataset read below; a few unmatched entries get
     * hard-coded values, and any other unmatched entry becomes a verb with frequency 0. The full
     * files keep every chapter, and the samples keep chapters below 8.
     */
    public static void buildMounceGrammars() throws IOException
    {
        String copyrightNotice;
        File inputFile = new File("C:\\Users\\datauser\\Documents\\flashcards\\Grammars\\Mounce\\Basics of Biblical Greek 2nd ed Anki export chapters.txt");

        // Shared by all four files built in this method.
        int minimumBuildNumber = 10;

        File mounce2OutputFile = new File("Datasets\\BasicsOfBiblicalGreekMounce2ndEdition.fdb");

        // The whole file is read into an array of the file's length and then decoded as UTF-16.
        // Java's UTF-16 decoder follows a byte order mark when one is present and reads big-endian
        // otherwise.
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        byte[] inputBytes = new byte[(int) inputFile.length()];
        in.readFully(inputBytes);
        String inputString = new String(inputBytes, "UTF-16");
        // Tab, CR and LF are all delimiters, so rows and columns merge into a single token stream
        // that the loop takes three at a time: lexeme, gloss, chapter. StringTokenizer skips empty
        // fields, so every row needs all three fields filled or the later triples shift. A
        // non-numeric chapter throws NumberFormatException, and a short final row throws
        // NoSuchElementException.
        StringTokenizer inputTokenizer = new StringTokenizer(inputString, "\t\r\n");
        Vector<LexemeInfo> lexemeInfoVector = new Vector<LexemeInfo>(2000);

        // Diagnostic only. For well-formed input the count is three times the number of rows.
        System.out.println("inputTokenizer.numTokens = " + inputTokenizer.countTokens());
        while (inputTokenizer.hasMoreTokens())
        {
            String lexeme = inputTokenizer.nextToken();
            String gloss = inputTokenizer.nextToken();
            // Shortens Future to Fut wherever it appears in a gloss. The second list in this
            // method gets no such change.
            gloss = gloss.replace("Future", "Fut");
            int chapter = Integer.parseInt(inputTokenizer.nextToken());
            // Frequency and part of speech start at 0 and are filled in by the lookup loop below.
            lexemeInfoVector.add(new LexemeInfo(lexeme, gloss, 0, 0, chapter, null));
        }
        LexemeInfo[] lexemeInfo = new LexemeInfo[lexemeInfoVector.size()];
        // toArray fills the sized array in vector order, so the entries keep their input order
        // until the sort.
        lexemeInfo = lexemeInfoVector.toArray(lexemeInfo);
        // One comparator instance serves both the sort of the consonants-only copy and every
        // consonants-only search, so both use the same ordering.
        GreekConsonantsOnlyComparator greekConsonantsOnlyComparator = new GreekConsonantsOnlyComparator();
        // now get frequency and part of speech from the biblical Greek data
        Arrays.sort(lexemeInfo);
        // The header must be read before the lexeme block, because the lexeme reader takes the
        // header as an argument.
        File completeGreekNTFile = new File("Datasets\\BiblicalGreekMounce.fdb");
        DataInputStream completeGreekNTIn = new DataInputStream(new BufferedInputStream(new FileInputStream(completeGreekNTFile)));
        MainDatasetHeaderInfo headerInfo = new MainDatasetHeaderInfo();
        MainDatasetLexemeInfo lexemePartInfo = new MainDatasetLexemeInfo();
        headerInfo.read(completeGreekNTIn);
        lexemePartInfo.read(completeGreekNTIn, headerInfo);
        completeGreekNTIn.close();
        LexemeInfo[] completeGreekNTLexemeInfo = lexemePartInfo.getLexemeInfo();
        // A natural-order sort, which the exact-match binarySearch calls below need, since they
        // use LexemeInfo's own ordering.
        Arrays.sort(completeGreekNTLexemeInfo);
        // set up an array sorted by consonants only, to give a chance to match on that case
        LexemeInfo[] completeGreekNTConsonantsSortLexemeInfo = new LexemeInfo[completeGreekNTLexemeInfo.length];
        for (int i = 0; i < completeGreekNTConsonantsSortLexemeInfo.length; i++)
            completeGreekNTConsonantsSortLexemeInfo[i] = completeGreekNTLexemeInfo[i];
        // A comparator-based binarySearch is valid only on an array sorted with that same
        // comparator. The consonants-only lookups therefore search this copy and take their values
        // from it.
        Arrays.sort(completeGreekNTConsonantsSortLexemeInfo, greekConsonantsOnlyComparator);
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // Lookup order: an exact match in natural order, then a consonants-only match, then
            // the fixed values below, and finally a verb with frequency 0.
            int index = Arrays.binarySearch(completeGreekNTLexemeInfo, lexemeInfo[i]);
            if (index < 0)
                index = Arrays.binarySearch(completeGreekNTConsonantsSortLexemeInfo, lexemeInfo[i]);
            if (index >= 0)
            {
                lexemeInfo[i].setFrequency(completeGreekNTLexemeInfo[index].getFrequency());
                lexemeInfo[i].setPartOfSpeech(completeGreekNTLexemeInfo[index].getPartOfSpeech());
            }
            else
            {
                // Searches with the consonants-only comparator, so two lexemes that compare equal
                // under that comparator match here even when the exact search failed.
                index = Arrays.binarySearch(completeGreekNTConsonantsSortLexemeInfo, lexemeInfo[i],
                        greekConsonantsOnlyComparator);
                if (index >= 0)
                {
                    lexemeInfo[i].setFrequency(completeGreekNTConsonantsSortLexemeInfo[index].getFrequency());
                    lexemeInfo[i].setPartOfSpeech(completeGreekNTConsonantsSortLexemeInfo[index].getPartOfSpeech());
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03bc\u03bf\u03c5"))
                {
                    // Entries that no search found get fixed frequencies and part-of-speech codes,
                    // matched by exact string equality. Two branches pass the raw codes 584 and
                    // 513 instead of named constants.
                    lexemeInfo[i].setFrequency(673);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u1f21\u03bc\u03b5\u1fd6\u03c2"))
                {
                    lexemeInfo[i].setFrequency(127);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u1f21\u03bc\u03b5\u1fd6\u03c2"))
                {
                    lexemeInfo[i].setFrequency(127);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u1f51\u03bc\u03b5\u1fd6\u03c2"))
                {
                    lexemeInfo[i].setFrequency(236);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03ba\u1f00\u03b3\u03ce"))
                {
                    lexemeInfo[i].setFrequency(84);
                    lexemeInfo[i].setPartOfSpeech(584);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03c0\u03bb\u03b5\u03af\u03c9\u03bd, \u03c0\u03bb\u03b5\u1fd6\u03bf\u03bd"))
                {
                    lexemeInfo[i].setFrequency(55);
                    lexemeInfo[i].setPartOfSpeech(513);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03bc\u03b5\u03af\u03b6\u03c9\u03bd"))
                {
                    lexemeInfo[i].setFrequency(47);
                    lexemeInfo[i].setPartOfSpeech(513);
                }
                else
                {
                    // Any entry still unmatched is marked as a verb with frequency 0.
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_VERB);
                    lexemeInfo[i].setFrequency(0);
                }
            }
        }

        // buildFile sorts this array again with the Greek comparator, so this natural order does
        // not reach the file.
        Arrays.sort(lexemeInfo);

        // The platform line separator is appended, so the stored notice ends in CRLF or LF
        // depending on the system the builder runs on.
        copyrightNotice = "Copyright 2003 by William Mounce. Used with permission." + System.getProperty("line.separator");
        // The arguments are the Greek script, with frequency, part of speech and chapter info, and no
        // audio. The sample's ID below is 10101, the main ID 101 plus 10000.
        MainDatasetGrammarFileBuilder builder = new MainDatasetGrammarFileBuilder(lexemeInfo, new UUID(0L, 101L),
                "Basics of Biblical Greek 2nd ed (Mounce)", "Mou2", 1, MainDatasetHeaderInfo.SCRIPT_GREEK, minimumBuildNumber, true, true, true, false, copyrightNotice, false,
                mounce2OutputFile);
        // Sorts lexemeInfo in place with the Greek comparator, which is the order the sample loop
        // below then walks.
        builder.buildFile();

        // now build the sample version with only a subset of the chapters
        File sampleOutputFile = new File("Datasets\\BasicsOfBiblicalGreekMounce2ndEditionSample.fdb");
        // The initial capacity of 200 only affects allocation; the vector grows as needed.
        Vector<LexemeInfo> sampleLexemeInfoVector = new Vector<LexemeInfo>(200);

        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // Keeps the entries whose chapter number is below 8. The sample shares the same
            // LexemeInfo objects with the full list.
            if (lexemeInfo[i].getChapter() < 8)
                sampleLexemeInfoVector.add(lexemeInfo[i]);
        }
        LexemeInfo[] sampleLexemeInfo = new LexemeInfo[sampleLexemeInfoVector.size()];
        sampleLexemeInfo = sampleLexemeInfoVector.toArray(sampleLexemeInfo);
        // Flagged as a sample, so buildFile writes the sample product key into the header.
        builder = new MainDatasetGrammarFileBuilder(sampleLexemeInfo, new UUID(0L, 10101L),
                "Basics of Biblical Greek 2nd ed (Mounce) (sample)", "Mou2", 1, MainDatasetHeaderInfo.SCRIPT_GREEK, minimumBuildNumber, true, true, true, false, copyrightNotice, true,
                sampleOutputFile);

        builder.buildFile();

        // The second list uses the same three-column UTF-16 format and reuses the complete Greek
        // arrays already sorted above.
        inputFile = new File("C:\\Users\\datauser\\Documents\\flashcards\\Grammars\\Mounce\\Basics of Biblical Greek 3rd ed Anki export chapters.txt");

        File mounce3OutputFile = new File("Datasets\\BasicsOfBiblicalGreekMounce3rdEdition.fdb");
        in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        inputBytes = new byte[(int) inputFile.length()];
        in.readFully(inputBytes);
        inputString = new String(inputBytes, "UTF-16");
        inputTokenizer = new StringTokenizer(inputString, "\t\r\n");
        lexemeInfoVector = new Vector<LexemeInfo>(2000);

        System.out.println("inputTokenizer.numTokens = " + inputTokenizer.countTokens());
        // Parses the rows in the same groups of three as the first list, without the gloss
        // abbreviation.
        while (inputTokenizer.hasMoreTokens())
        {
            String lexeme = inputTokenizer.nextToken();
            String gloss = inputTokenizer.nextToken();
            int chapter = Integer.parseInt(inputTokenizer.nextToken());
            lexemeInfoVector.add(new LexemeInfo(lexeme, gloss, 0, 0, chapter, null));
        }
        lexemeInfo = new LexemeInfo[lexemeInfoVector.size()];
        lexemeInfo = lexemeInfoVector.toArray(lexemeInfo);

        // now get frequency and part of speech from the biblical greek data
        Arrays.sort(lexemeInfo);
        // Unlike the first list's loop, a failed exact match here goes straight to the
        // consonants-only comparator search, then to the same fixed values and the verb fallback.
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            int index = Arrays.binarySearch(completeGreekNTLexemeInfo, lexemeInfo[i]);
            if (index >= 0)
            {
                lexemeInfo[i].setFrequency(completeGreekNTLexemeInfo[index].getFrequency());
                lexemeInfo[i].setPartOfSpeech(completeGreekNTLexemeInfo[index].getPartOfSpeech());
            }
            else
            {
                index = Arrays.binarySearch(completeGreekNTConsonantsSortLexemeInfo, lexemeInfo[i],
                        greekConsonantsOnlyComparator);
                if (index >= 0)
                {
                    lexemeInfo[i].setFrequency(completeGreekNTConsonantsSortLexemeInfo[index].getFrequency());
                    lexemeInfo[i].setPartOfSpeech(completeGreekNTConsonantsSortLexemeInfo[index].getPartOfSpeech());
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03bc\u03bf\u03c5"))
                {
                    lexemeInfo[i].setFrequency(673);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u1f21\u03bc\u03b5\u1fd6\u03c2"))
                {
                    lexemeInfo[i].setFrequency(127);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u1f21\u03bc\u03b5\u1fd6\u03c2"))
                {
                    lexemeInfo[i].setFrequency(127);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u1f51\u03bc\u03b5\u1fd6\u03c2"))
                {
                    lexemeInfo[i].setFrequency(236);
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_PRONOUN);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03ba\u1f00\u03b3\u03ce"))
                {
                    lexemeInfo[i].setFrequency(84);
                    lexemeInfo[i].setPartOfSpeech(584);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03c0\u03bb\u03b5\u03af\u03c9\u03bd, \u03c0\u03bb\u03b5\u1fd6\u03bf\u03bd"))
                {
                    lexemeInfo[i].setFrequency(55);
                    lexemeInfo[i].setPartOfSpeech(513);
                }
                else if (lexemeInfo[i].getLexeme().equals("\u03bc\u03b5\u03af\u03b6\u03c9\u03bd"))
                {
                    lexemeInfo[i].setFrequency(47);
                    lexemeInfo[i].setPartOfSpeech(513);
                }
                else
                {
                    lexemeInfo[i].setPartOfSpeech(LexemeInfo.PART_OF_SPEECH_VERB);
                    lexemeInfo[i].setFrequency(0);
                }
            }
        }

        // buildFile applies this same comparator again, so the written order and the order the
        // sample loop walks are both the consonants-only order.
        Arrays.sort(lexemeInfo, greekConsonantsOnlyComparator);

        copyrightNotice = "Copyright 2009 by William Mounce. Used with permission."
                + System.getProperty("line.separator");
        // ID 102, with the same feature flags as the first list's full file.
        builder = new MainDatasetGrammarFileBuilder(lexemeInfo, new UUID(0L, 102L),
                "Basics of Biblical Greek 3rd ed (Mounce)", "Mou3", 1, MainDatasetHeaderInfo.SCRIPT_GREEK, minimumBuildNumber, true, true, true, false,
                copyrightNotice, false, mounce3OutputFile);
        builder.buildFile();

        // now build the sample version with only a subset of the chapters
        sampleOutputFile = new File("Datasets\\BasicsOfBiblicalGreekMounce3rdEditionSample.fdb");
        // Reuses the earlier vector after clearing it. The first sample array is not affected,
        // because toArray put its elements into a separate array.
        sampleLexemeInfoVector.clear();
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            if (lexemeInfo[i].getChapter() < 8)
                sampleLexemeInfoVector.add(lexemeInfo[i]);
        }
        sampleLexemeInfo = new LexemeInfo[sampleLexemeInfoVector.size()];
        sampleLexemeInfo = sampleLexemeInfoVector.toArray(sampleLexemeInfo);
        // ID 10102 is 102 plus 10000, the same offset that the other samples use.
        builder = new MainDatasetGrammarFileBuilder(sampleLexemeInfo, new UUID(0L, 10102L),
                "Basics of Biblical Greek 3rd ed (Mounce) (sample)", "Mou2", 1, MainDatasetHeaderInfo.SCRIPT_GREEK, minimumBuildNumber, true, true, true, false,
                copyrightNotice, true, sampleOutputFile);
        builder.buildFile();

        // now bundle with Greek NT

        // first bundle mounce 2
        UUID bundleID = new UUID(0L, 1004L);
        File greekNTOutputFile = new File("Datasets\\BiblicalGreekMounce.fdb");
        // The directory name joins the two halves of the bundle ID as decimal text: UUID(0, 1004)
        // gives "Bundle" + "0" + "1004", which is Bundle01004, placed next to the source dataset.
        File directory = new File(greekNTOutputFile.getParent() + "/Bundle" + bundleID.getMostSignificantBits()
                + bundleID.getLeastSignificantBits());
        if (!directory.exists())
            directory.mkdir();
        File bundleGreekNTOutputFile = new File(directory, greekNTOutputFile.getName());
        // Each bundle holds a copy of the complete Greek dataset and a copy of the grammar file
        // under their original names, each passed to duplicateFileWithNewBundleID along with
        // bundleID.
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(greekNTOutputFile, bundleGreekNTOutputFile, bundleID);
        File bundleMounce2OutputFile = new File(directory, mounce2OutputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(mounce2OutputFile, bundleMounce2OutputFile, bundleID);

        // next bundle mounce 3
        bundleID = new UUID(0L, 1005L);
        // The same naming rule applies: bundle ID 1005 gives the directory Bundle01005.
        directory = new File(greekNTOutputFile.getParent() + "/Bundle" + bundleID.getMostSignificantBits()
                + bundleID.getLeastSignificantBits());
        if (!directory.exists())
            directory.mkdir();
        bundleGreekNTOutputFile = new File(directory, greekNTOutputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(greekNTOutputFile, bundleGreekNTOutputFile, bundleID);
        File bundleMounce3OutputFile = new File(directory, mounce3OutputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(mounce3OutputFile, bundleMounce3OutputFile, bundleID);
    }

    /**
     * Reads a whole dataset from the platform's datasets directory through the object that
     * MainDatasetInfo.getInstance returns, and returns its lexemes in natural order. Callers rely
     * on that order when they binarySearch with plain LexemeInfo keys.
     */
    public static LexemeInfo[] getLexemeInfoFromFDB(String filename) throws IOException
    {
        // PlatformManager must already be initialized for this call to supply a file manager.
        FileManager fileManager = PlatformManager.getInstance().getFileManager();
        File inputFile = new File(fileManager.getDatasetsDirectory(), filename);
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
        mainDatasetInfo.read(in);
        in.close();
        LexemeInfo[] lexemeInfo = mainDatasetInfo.getMainDatasetLexemeInfo().getLexemeInfo();
        Arrays.sort(lexemeInfo);
        return lexemeInfo;
    }

    /**
     * Parses a UTF-16 tab-separated list whose columns are lexeme, gloss, part-of-speech name,
     * frequency and chapter, optionally followed by a wtm lexeme and an audio index. For verbs,
     * stem counts are looked up in comprehensiveHebrewLexemeInfo, which must be in natural order
     * for these binary searches. Blank lines are skipped, and the result is returned in natural
     * order.
     */
    public static LexemeInfo[] getHebrewLexemeInfoFromTSV(File inputFile, LexemeInfo[] comprehensiveHebrewLexemeInfo) throws IOException
    {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        byte[] inputBytes = new byte[(int) inputFile.length()];
        in.readFully(inputBytes);
        // The stream is closed right after the single full read, before any parsing.
        in.close();
        String inputString = new String(inputBytes, "UTF-16");
        // Splits on CR and LF. StringTokenizer drops empty tokens, so CRLF pairs and blank lines
        // do not produce extra rows.
        StringTokenizer inputLineTokenizer = new StringTokenizer(inputString, "\r\n");
        Vector<LexemeInfo> lexemeInfoVector = new Vector<LexemeInfo>(2000);

        while (inputLineTokenizer.hasMoreTokens())
        {
            String line = inputLineTokenizer.nextToken();
            // Lines containing only whitespace are skipped as well.
            if (line.trim().length() > 0)
            {
                StringTokenizer itemTokenizer = new StringTokenizer(line, "\t");
                // The warning does not stop parsing: a row with fewer than five fields then fails
                // with NoSuchElementException at the first missing field.
                if (itemTokenizer.countTokens() < 5)
                    System.out.println("Too few tokens on line=" + line);
                String lexeme = itemTokenizer.nextToken();
                String gloss = itemTokenizer.nextToken();
                String partOfSpeechString = itemTokenizer.nextToken();
                int partOfSpeech = LexemeInfo.getPartOfSpeechFromString(partOfSpeechString);
                // A result of 0 is treated as an unrecognized name. It is reported, and the entry
                // is still kept with part of speech 0.
                if (partOfSpeech == 0)
                    System.out.println("Problematic part of speech: " + partOfSpeechString);
                // Frequency and chapter must be integers, or Integer.parseInt throws
                // NumberFormatException.
                int frequency = Integer.parseInt(itemTokenizer.nextToken());
                int chapter = Integer.parseInt(itemTokenizer.nextToken());
                StringAndInt[] verbalStemInfo = null;
                // Stays -1 for an entry with no audio column.
                int audioIndex = -1;
                if (itemTokenizer.hasMoreTokens())
                {
                    // the next column is either a wtm lexeme (optionally followed by an audio index) or an audio index
                    String nextToken = itemTokenizer.nextToken();
                    String wtmLexeme = "";
                    // A sixth field matching -?\d+ is the audio index; anything else is the wtm
                    // lexeme. "12" or "-1" sets audioIndex and leaves wtmLexeme empty, while "abc"
                    // followed by "3" sets wtmLexeme to "abc" and audioIndex to 3.
                    if (!nextToken.matches("-?\\d+"))
                    {
                        wtmLexeme = nextToken;
                        if (itemTokenizer.hasMoreTokens())
                            audioIndex = Integer.parseInt(itemTokenizer.nextToken());
                    }
                    else
                    {
                        audioIndex = Integer.parseInt(nextToken);
                    }
                    // Verbal stem info is looked up only for a bare verb. The audio index is
                    // kept for every part of speech.
                    if (partOfSpeech == LexemeInfo.PART_OF_SPEECH_VERB)
                    {
                        // A comma means the wtm lexeme lists several entries, whose stem counts
                        // are added together by stem name. Example: an entry with qal 10 and piel
                        // 2 plus another with qal 5 give qal 15 and piel 2.
                        if (wtmLexeme.indexOf(',') >= 0)
                        {
                            // sum the verbal stem counts of all listed wtm lexemes
                            Hashtable<String, Integer> verbalStemInfoHash = new Hashtable<String, Integer>(10, 10.0f);
                            StringTokenizer lexemeTokenizer = new StringTokenizer(wtmLexeme, ",");
                            while (lexemeTokenizer.hasMoreTokens())
                            {
                                // Spaces around each listed name are trimmed before the lookup.
                                String nextWTMLexeme = lexemeTokenizer.nextToken().trim();
                                int index = Arrays.binarySearch(comprehensiveHebrewLexemeInfo,
                                        new LexemeInfo(nextWTMLexeme, "", 0, 0, 0, null));
                                if (index >= 0)
                                {
                                    // Every stem of the matched entry is added into the running
                                    // totals held in the table.
                                    StringAndInt[] nextVerbalStemInfo = comprehensiveHebrewLexemeInfo[index]
                                            .getVerbalStemInfo();
                                    for (int i = 0; i < nextVerbalStemInfo.length; i++)
                                    {
                                        Integer numOccurrences = verbalStemInfoHash.get(nextVerbalStemInfo[i]
                                                .getString());
                                        if (numOccurrences == null)
                                        {
                                            verbalStemInfoHash.put(nextVerbalStemInfo[i].getString(),
                                                    nextVerbalStemInfo[i].getInt());
                                        }
                                        else
                                        {
                                            // Adds this entry's count to the total already stored
                                            // for the stem, and the sum replaces the old value
                                            // under the same key.
                                            Integer newNumOccurrences = numOccurrences
                                                    + nextVerbalStemInfo[i].getInt();
                                            verbalStemInfoHash.remove(nextVerbalStemInfo[i].getString());
                                            verbalStemInfoHash.put(nextVerbalStemInfo[i].getString(),
                                                    newNumOccurrences);
                                        }
                                    }
                                }
                                else
                                {
                                    // A listed name missing from the comprehensive data is
                                    // reported and adds nothing; the remaining names are still
                                    // summed.
                                    System.out.println("Error: couldn't get verbal stem info for " + wtmLexeme);
                                }
                                // The result array is rebuilt from the table after each listed
                                // name, so when the loop ends it holds the totals for all of them.
                                // Its order follows the Hashtable's key enumeration, not the input
                                // order.
                                verbalStemInfo = new StringAndInt[verbalStemInfoHash.size()];
                                Enumeration<String> stems = verbalStemInfoHash.keys();
                                int i = 0;
                                while (stems.hasMoreElements())
                                {
                                    String nextStem = stems.nextElement();
                                    verbalStemInfo[i] = new StringAndInt(nextStem, verbalStemInfoHash.get(nextStem));
                                    i++;
                                }
                            }
                        }
                        else
                        {
                            // Without a comma, the stem info of the single matching comprehensive
                            // entry is used as returned.
                            int index = Arrays.binarySearch(comprehensiveHebrewLexemeInfo,
                                    new LexemeInfo(wtmLexeme, "", 0, 0, 0, null));
                            if (index >= 0)
                                verbalStemInfo = comprehensiveHebrewLexemeInfo[index].getVerbalStemInfo();
                            else
                                System.out.println("Error: couldn't get verbal stem info for " + wtmLexeme);
                        }
                    }
                }
                // verbalStemInfo stays null when no match was found or the part of speech is not
                // a bare verb. audioIndex stays -1 when there is no audio column.
                lexemeInfoVector
                        .add(new LexemeInfo(lexeme, gloss, frequency, partOfSpeech, chapter, verbalStemInfo, audioIndex));
            }
        }
        LexemeInfo[] lexemeInfo = new LexemeInfo[lexemeInfoVector.size()];
        lexemeInfo = lexemeInfoVector.toArray(lexemeInfo);
        // Natural order lets callers find and patch entries by binarySearch with a LexemeInfo key.
        Arrays.sort(lexemeInfo);


        return lexemeInfo;
    }

    /**
     * Builds the full, per-chapter and sample datasets for a Hebrew grammar list, then bundles the
     * full file with the comprehensive Hebrew dataset. Before writing, two entries get a qal count
     * of 1 placed in front of their existing stems. The sample keeps chapters below 5.
     */
    public static void buildSeowGrammar() throws IOException
    {
        String copyrightNotice;
        LexemeInfo[] comprehensiveLexemeInfo = getLexemeInfoFromFDB("BiblicalHebrewCBHAG41402.fdb");

        File inputFile = new File("C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Seow\\SeowData.txt");
        LexemeInfo[] lexemeInfo = getHebrewLexemeInfoFromTSV(inputFile, comprehensiveLexemeInfo);

        // add a qal stem to entries that were missing it
        int indexToChange = Arrays.binarySearch(lexemeInfo, new LexemeInfo("\u05d0\u05b8\u05de\u05b7\u05df", "", 0, 0, 0, null));
        // The search runs on the natural-order array from getHebrewLexemeInfoFromTSV. The entry
        // must be present and must have stem info, or the array accesses here throw. Example:
        // stems [piel 3] become [qal 1, piel 3], with the new stem first.
        StringAndInt[] oldVerbalStemInfo = lexemeInfo[indexToChange].getVerbalStemInfo();
        StringAndInt[] verbalStemInfoAugmented = new StringAndInt[oldVerbalStemInfo.length + 1];
        verbalStemInfoAugmented[0] = new StringAndInt("qal", new Integer(1));
        for (int i = 0; i < oldVerbalStemInfo.length; i++)
            verbalStemInfoAugmented[i + 1] = oldVerbalStemInfo[i];
        lexemeInfo[indexToChange].setVerbalStemInfo(verbalStemInfoAugmented);
        // The same prepend for a second entry.
        indexToChange = Arrays.binarySearch(lexemeInfo, new LexemeInfo("\u05d9\u05b8\u05ea\u05b7\u05e8", "", 0, 0, 0, null));
        oldVerbalStemInfo = lexemeInfo[indexToChange].getVerbalStemInfo();
        verbalStemInfoAugmented = new StringAndInt[oldVerbalStemInfo.length + 1];
        verbalStemInfoAugmented[0] = new StringAndInt("qal", new Integer(1));
        for (int i = 0; i < oldVerbalStemInfo.length; i++)
            verbalStemInfoAugmented[i + 1] = oldVerbalStemInfo[i];
        lexemeInfo[indexToChange].setVerbalStemInfo(verbalStemInfoAugmented);

        File outputFile = new File("Datasets\\Seow.fdb");

        copyrightNotice = "Copyright 1995 by Choon-Leong Seow. Used with permission."
                + System.getProperty("line.separator");
        // ID 103. The sample below adds 10000 to the low bits, giving 10103.
        UUID mainResourceID = new UUID(0L, 103L);
        int mainResourceVersionNumber = 1;
        // Written into every header built by this method, including the chapter files.
        int minimumBuildNumber = 28;
        MainDatasetGrammarFileBuilder builder = new MainDatasetGrammarFileBuilder(lexemeInfo, mainResourceID,
                "A Grammar for Biblical Hebrew Rev ed (Seow)", "Seow", mainResourceVersionNumber, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true, false,
                copyrightNotice, false, outputFile);
        // Sorts lexemeInfo in place with the Hebrew comparator, so the chapter indices written
        // next and the sample filter below both follow the written order.
        builder.buildFile();
        // Chapter files go into their own directory, one .ddb file per non-empty chapter.
        builder.makeDerivativeChapterFiles(new File("datasets\\Seow"));

        // now build the sample version with only a subset of the chapters
        File sampleOutputFile = new File("Datasets\\SeowSample.fdb");
        Vector<LexemeInfo> sampleLexemeInfoVector = new Vector<LexemeInfo>(200);
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // Chapters below 5 form the sample.
            if (lexemeInfo[i].getChapter() < 5)
                sampleLexemeInfoVector.add(lexemeInfo[i]);
        }
        LexemeInfo[] sampleLexemeInfo = new LexemeInfo[sampleLexemeInfoVector.size()];
        sampleLexemeInfo = sampleLexemeInfoVector.toArray(sampleLexemeInfo);
        builder = new MainDatasetGrammarFileBuilder(sampleLexemeInfo,
                new UUID(0L, mainResourceID.getLeastSignificantBits() + 10000L),
                "A Grammar for Biblical Hebrew Rev ed (Seow) (sample)", "Seow", 1, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true, false,
                copyrightNotice, true, sampleOutputFile);

        builder.buildFile();

        // now bundle with the comprehensive Hebrew dataset
        UUID bundleID = new UUID(0L, 1006L);
        // Bundle ID 1006 gives the directory Bundle01006 beside this file. Both the comprehensive
        // Hebrew dataset and the new grammar file are copied into it with that ID.
        File hebrewFile = new File("Datasets\\BiblicalHebrewCBHAG41402.fdb");
        File directory = new File(hebrewFile.getParent() + "/Bundle" + bundleID.getMostSignificantBits()
                + bundleID.getLeastSignificantBits());
        if (!directory.exists())
            directory.mkdir();
        File bundleHebrewOutputFile = new File(directory, hebrewFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(hebrewFile, bundleHebrewOutputFile, bundleID);
        File bundleSeowOutputFile = new File(directory, outputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(outputFile, bundleSeowOutputFile, bundleID);
    }

    /**
     * Writes a UTF-8 tab-separated helper file that matches each grammar entry to a wtm lexeme in
     * the comprehensive Hebrew dataset. Input rows hold lexeme, gloss, chapter and wtm lexeme,
     * plus an optional part-of-speech name. Rows marked "not assigned" get a candidate built by
     * normalizing their marks, tried first exactly and then with the suffixes _1 to _9. Each
     * output row repeats the first four columns and, when a match is known, adds that entry's
     * gloss, frequency and part-of-speech name.
     */
    public static void preparePraticoVanPelt() throws IOException
    {
        FileManager fileManager = PlatformManager.getInstance().getFileManager();
        File comprehensiveHebrewFile = new File(fileManager.getDatasetsDirectory(), "BiblicalHebrewCBHAG41402.fdb");
        DataInputStream comprehensiveHebrewIn = new DataInputStream(new BufferedInputStream(new FileInputStream(
                comprehensiveHebrewFile)));
        MainDatasetInfo comprehensiveHebrewInfo = MainDatasetInfo.getInstance();
        comprehensiveHebrewInfo.read(comprehensiveHebrewIn);
        comprehensiveHebrewIn.close();
        LexemeInfo[] comprehensiveLexemeInfo = comprehensiveHebrewInfo.getMainDatasetLexemeInfo().getLexemeInfo();
        // Natural order, which every binarySearch below needs.
        Arrays.sort(comprehensiveLexemeInfo);

        File inputFile = new File(
                "C:\\Users\\datauser\\Documents\\Vocab\\Grammars\\Pratico and Van Pelt\\Pratico and Van Pelt initial data.txt");
        File outputFile = new File(
                "C:\\Users\\datauser\\Documents\\Vocab\\Grammars\\Pratico and Van Pelt\\Pratico and Van Pelt wtm finder.txt");
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        byte[] inputBytes = new byte[(int) inputFile.length()];
        in.readFully(inputBytes);
        in.close();
        String inputString = new String(inputBytes, "UTF-16");
        StringTokenizer inputLineTokenizer = new StringTokenizer(inputString, "\r\n");

        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

        // Counts rows that were already assigned plus rows matched in this run.
        int numFound = 0;
        while (inputLineTokenizer.hasMoreTokens())
        {
            String line = inputLineTokenizer.nextToken();
            line = line.trim();
            if (line.length() > 0)
            {
                StringTokenizer itemTokenizer = new StringTokenizer(line, "\t");
                String lexeme = itemTokenizer.nextToken();
                String gloss = itemTokenizer.nextToken();
                int chapter = Integer.parseInt(itemTokenizer.nextToken());
                String wtmLexeme = itemTokenizer.nextToken();
                String partOfSpeechString = null;
                int partOfSpeech = 0;
                // Without a fifth field the part of speech stays 0, which counts as a non-verb in
                // the matching below.
                if (itemTokenizer.hasMoreTokens())
                {
                    partOfSpeechString = itemTokenizer.nextToken();
                    partOfSpeech = LexemeInfo.getPartOfSpeechFromString(partOfSpeechString);
                    if (partOfSpeech == 0)
                        System.out.println("Problematic part of speech: " + partOfSpeechString);
                }

                if (wtmLexeme.equals("not assigned"))
                {
                    // determine whether there is a wtm lexeme available for this lexeme
                    String potentialWTMLexeme = lexeme;
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05e9\u05c1", "\ufb2a"); // shin and shin dot into precomposed shin
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05e9\u05c2", "\ufb2b"); // shin and sin dot into precomposed sin
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05ab", ""); // remove ole
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05be", ""); // remove maqaf
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05b9\u05d5", "\u05d5\u05b9"); // holem before vav into vav followed by holem
                    // Only verbs lose the dagesh and the listed vowel points. A verb candidate
                    // keeps its consonants and any other marks, while other parts of speech keep
                    // their vowels.
                    if (partOfSpeech == LexemeInfo.PART_OF_SPEECH_VERB)
                    {
                        // strip dagesh and vowel points
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05BC", ""); // dagesh
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B7", ""); // patah
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B8", ""); // qamats                            
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B4", ""); // hiriq
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B5", ""); // tsere
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B9", ""); // holem                            
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05BB", ""); // qubuts                            
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B6", ""); // segol
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B0", ""); // shva
                    }                        
                    // On an exact hit, the dataset's own stored lexeme becomes the wtm lexeme.
                    int index = Arrays.binarySearch(comprehensiveLexemeInfo, new LexemeInfo(potentialWTMLexeme, "", 0,
                            0, 0, null));
                    if (index >= 0)
                    {
                        wtmLexeme = comprehensiveLexemeInfo[index].getLexeme();
                        numFound++;
                    }
                    else
                    {
                        // try adding _1 through _9 and accept only a single hit of sufficient frequency
                        boolean done = false;
                        int indexWithSufficientFrequency = -1;
                        // The done flag stops the scan at the second qualifying suffix, so no more
                        // than two hits are ever accepted.
                        for (int rootNumber = 1; !done && rootNumber <= 9; rootNumber++)
                        {
                            LexemeInfo attemptedLexemeInfo = new LexemeInfo(potentialWTMLexeme + "_" + rootNumber, "",
                                    0, 0, 0, null);
                            index = Arrays.binarySearch(comprehensiveLexemeInfo, attemptedLexemeInfo);
                            // A suffixed entry qualifies only if its frequency is at least 36 and
                            // it is a verb exactly when the input row is a verb.
                            if (index >= 0 && comprehensiveLexemeInfo[index].getFrequency() >= 36)
                            {
                                // only accept an entry whose part of speech is of the same kind
                                if ((partOfSpeech == LexemeInfo.PART_OF_SPEECH_VERB && comprehensiveLexemeInfo[index]
                                        .getPartOfSpeech() == LexemeInfo.PART_OF_SPEECH_VERB)
                                        || (partOfSpeech != LexemeInfo.PART_OF_SPEECH_VERB && comprehensiveLexemeInfo[index]
                                                .getPartOfSpeech() != LexemeInfo.PART_OF_SPEECH_VERB))
                                {
                                    // Example: if only _2 qualifies, the result is the candidate
                                    // with _2 appended. If _1 and _3 both qualify, the index is
                                    // reset to -1 and the row stays "not assigned".
                                    if (indexWithSufficientFrequency < 0)
                                        indexWithSufficientFrequency = rootNumber;
                                    else
                                    {
                                        indexWithSufficientFrequency = -1;
                                        done = true;
                                    }
                                }
                            }
                        }
                        if (indexWithSufficientFrequency >= 0)
                        {
                            wtmLexeme = potentialWTMLexeme + "_" + indexWithSufficientFrequency;
                            numFound++;
                        }
                    }
                }
                else
                {
                    // Rows that already carry a wtm lexeme are counted as found without any check
                    // at this point.
                    numFound++;
                }
                // The first four output columns repeat the input, with the wtm lexeme possibly
                // replaced.
                String outputString = lexeme + "\t" + gloss + "\t" + chapter + "\t" + wtmLexeme;
                // A second search fetches the gloss, frequency and part-of-speech name. A wtm
                // lexeme given in the input but absent from the dataset is reported, and its row
                // keeps only four columns.
                if (!wtmLexeme.equals("not assigned"))
                {
                    int lexemeIndex = Arrays.binarySearch(comprehensiveLexemeInfo, new LexemeInfo(wtmLexeme, "", 0, 0,
                            0, null));
                    if (lexemeIndex < 0)
                        System.out.println("Problem with wtmLexeme=" + wtmLexeme);
                    else
                    {
                        LexemeInfo wtmLexemeInfo = comprehensiveLexemeInfo[lexemeIndex];
                        outputString = outputString + "\t" + wtmLexemeInfo.getGloss() + "\t"
                                + wtmLexemeInfo.getFrequency() + "\t"
                                + LexemeInfo.getPartOfSpeechString(wtmLexemeInfo.getPartOfSpeech());
                    }
                }
                else
                {
                    // Unmatched rows get an empty gloss, frequency 0 and an empty part-of-speech
                    // column, so they have seven columns like matched rows.
                    outputString = outputString + "\t\t0\t";
                }
                outputString = outputString + System.getProperty("line.separator");
                // Each row is encoded as UTF-8, even though the input was decoded as UTF-16.
                byte[] outBytes = outputString.getBytes(Charset.forName("UTF-8"));
                out.write(outBytes);
            }
        }
        out.close();
        System.out.println("numFound=" + numFound);
    }

    /**
     * Builds the full, per-chapter and sample datasets for another Hebrew grammar list, then
     * bundles the full file with the comprehensive Hebrew dataset. The sample keeps chapters below
     * 6.
     */
    public static void buildPraticoVanPeltGrammar() throws IOException
    {
        String copyrightNotice;
        LexemeInfo[] comprehensiveLexemeInfo = getLexemeInfoFromFDB("BiblicalHebrewCBHAG41402.fdb");

        File inputFile = new File(
                "C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Pratico and Van Pelt\\Pratico and Van Pelt data.txt");
        LexemeInfo[] lexemeInfo = getHebrewLexemeInfoFromTSV(inputFile, comprehensiveLexemeInfo);

        // fix gloss by surrounding the Hebrew in parentheses with left-to-right marks
        int indexToFix = Arrays.binarySearch(lexemeInfo, new LexemeInfo("\u05de\u05b7\u05ab\u05e2\u05b7\u05dc", "", 0, 0, 0, null));
        // The entry must be present in the natural-order array. replace changes the gloss only if
        // the exact parenthesized text occurs; otherwise the gloss is stored back unchanged.
        String gloss = lexemeInfo[indexToFix].getGloss();
        gloss = gloss.replace("(\u05de\u05b4\u05de\u05b7\u05ab\u05e2\u05b7\u05dc)", "\u200E(\u05de\u05b4\u05de\u05b7\u05ab\u05e2\u05b7\u05dc)\u200E");
        lexemeInfo[indexToFix].setGloss(gloss);

        File outputFile = new File("Datasets\\BasicsOfBiblicalHebrew2ndEdition.fdb");

        copyrightNotice = "Copyright 2007 by Gary D. Pratico and Miles V. Van Pelt. Used with permission."
                + System.getProperty("line.separator");
        // ID 104 with minimum build 29. The sample gets 10104.
        UUID mainResourceID = new UUID(0L, 104L);
        int mainResourceVersionNumber = 1;
        int minimumBuildNumber = 29;
        MainDatasetGrammarFileBuilder builder = new MainDatasetGrammarFileBuilder(lexemeInfo, mainResourceID,
                "Basics of Biblical Hebrew 2nd ed (Pratico and Van Pelt)", "BBH2", mainResourceVersionNumber, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true, false,
                copyrightNotice, false, outputFile);
        builder.buildFile();
        // Runs after buildFile, so the chapter indices refer to the Hebrew-sorted order that was
        // written.
        builder.makeDerivativeChapterFiles(new File("datasets\\Pratico and Van Pelt"));

        // now build the sample version with only a subset of the chapters
        File sampleOutputFile = new File("Datasets\\BasicsOfBiblicalHebrew2ndEditionSample.fdb");
        Vector<LexemeInfo> sampleLexemeInfoVector = new Vector<LexemeInfo>(200);
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // Chapters below 6 form the sample.
            if (lexemeInfo[i].getChapter() < 6)
                sampleLexemeInfoVector.add(lexemeInfo[i]);
        }
        LexemeInfo[] sampleLexemeInfo = new LexemeInfo[sampleLexemeInfoVector.size()];
        sampleLexemeInfo = sampleLexemeInfoVector.toArray(sampleLexemeInfo);
        builder = new MainDatasetGrammarFileBuilder(sampleLexemeInfo,
                new UUID(0L, mainResourceID.getLeastSignificantBits() + 10000L),
                "Basics of Biblical Hebrew 2nd ed (Pratico and Van Pelt) (sample)", "BBH2", 1, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true, false,
                copyrightNotice, true, sampleOutputFile);

        builder.buildFile();

        // now bundle with the comprehensive Hebrew dataset
        UUID bundleID = new UUID(0L, 1007L);
        // Bundle ID 1007 gives the directory Bundle01007.
        File hebrewFile = new File("Datasets\\BiblicalHebrewCBHAG41402.fdb");
        File directory = new File(hebrewFile.getParent() + "/Bundle" + bundleID.getMostSignificantBits()
                + bundleID.getLeastSignificantBits());
        if (!directory.exists())
            directory.mkdir();
        File bundleHebrewOutputFile = new File(directory, hebrewFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(hebrewFile, bundleHebrewOutputFile, bundleID);
        File bundleBBHOutputFile = new File(directory, outputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(outputFile, bundleBBHOutputFile, bundleID);
    }

    /**
     * Writes the same kind of UTF-8 wtm matching file for a different list, with the same column
     * layout and search steps. The differences are that a trailing maqaf is cut before the general
     * maqaf removal, that the frequency floor for suffixed matches is 23, and that each lexeme
     * left unmatched is printed.
     */
    public static void prepareFullerChoi() throws IOException
    {
        FileManager fileManager = PlatformManager.getInstance().getFileManager();
        File comprehensiveHebrewFile = new File(fileManager.getDatasetsDirectory(), "BiblicalHebrewCBHAG41402.fdb");
        DataInputStream comprehensiveHebrewIn = new DataInputStream(new BufferedInputStream(new FileInputStream(
                comprehensiveHebrewFile)));
        MainDatasetInfo comprehensiveHebrewInfo = MainDatasetInfo.getInstance();
        comprehensiveHebrewInfo.read(comprehensiveHebrewIn);
        comprehensiveHebrewIn.close();
        LexemeInfo[] comprehensiveLexemeInfo = comprehensiveHebrewInfo.getMainDatasetLexemeInfo().getLexemeInfo();
        Arrays.sort(comprehensiveLexemeInfo);

        File inputFile = new File(
                "C:\\Users\\datauser\\Documents\\Vocab\\Grammars\\Fuller and Choi\\Fuller and Choi initial data.txt");
        File outputFile = new File(
                "C:\\Users\\datauser\\Documents\\Vocab\\Grammars\\Fuller and Choi\\Fuller and Choi wtm finder.txt");
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        byte[] inputBytes = new byte[(int) inputFile.length()];
        in.readFully(inputBytes);
        in.close();
        String inputString = new String(inputBytes, "UTF-16");
        StringTokenizer inputLineTokenizer = new StringTokenizer(inputString, "\r\n");

        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

        int numFound = 0;
        while (inputLineTokenizer.hasMoreTokens())
        {
            String line = inputLineTokenizer.nextToken();
            line = line.trim();
            if (line.length() > 0)
            {
                StringTokenizer itemTokenizer = new StringTokenizer(line, "\t");
                String lexeme = itemTokenizer.nextToken();
                String gloss = itemTokenizer.nextToken();
                int chapter = Integer.parseInt(itemTokenizer.nextToken());
                String wtmLexeme = itemTokenizer.nextToken();
                String partOfSpeechString = null;
                int partOfSpeech = 0;
                if (itemTokenizer.hasMoreTokens())
                {
                    partOfSpeechString = itemTokenizer.nextToken();
                    partOfSpeech = LexemeInfo.getPartOfSpeechFromString(partOfSpeechString);
                    if (partOfSpeech == 0)
                        System.out.println("Problematic part of speech: " + partOfSpeechString);
                }

                if (wtmLexeme.equals("not assigned"))
                {
                    // determine whether there is an indexed wtm lexeme available for this lexeme
                    String potentialWTMLexeme = lexeme;
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05e9\u05c1", "\ufb2a"); // shin and shin dot into precomposed shin
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05e9\u05c2", "\ufb2b"); // shin and sin dot into precomposed sin
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05ab", ""); // remove ole
                    if (potentialWTMLexeme.endsWith("\u05be"))
                        potentialWTMLexeme = potentialWTMLexeme.substring(0, potentialWTMLexeme.length() - 1); // remove trailing maqaf
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05be", ""); // remove maqaf
                    potentialWTMLexeme = potentialWTMLexeme.replace("\u05b9\u05d5", "\u05d5\u05b9"); // holem before vav into vav followed by holem
                    // Verbs are stripped of the dagesh and vowel points here as well, before the
                    // exact search.
                    if (partOfSpeech == LexemeInfo.PART_OF_SPEECH_VERB)
                    {
                        // strip dagesh and vowel points
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05BC", ""); // dagesh
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B7", ""); // patah
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B8", ""); // qamats                            
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B4", ""); // hiriq
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B5", ""); // tsere
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B9", ""); // holem                            
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05BB", ""); // qubuts                            
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B6", ""); // segol
                        potentialWTMLexeme = potentialWTMLexeme.replace("\u05B0", ""); // shva
                    }                        
                    int index = Arrays.binarySearch(comprehensiveLexemeInfo, new LexemeInfo(potentialWTMLexeme, "", 0,
                            0, 0, null));
                    if (index >= 0)
                    {
                        wtmLexeme = comprehensiveLexemeInfo[index].getLexeme();
                        numFound++;
                    }
                    else
                    {
                        // try adding _1 through _9 and accept only a single hit of sufficient frequency
                        boolean done = false;
                        int indexWithSufficientFrequency = -1;
                        for (int rootNumber = 1; !done && rootNumber <= 9; rootNumber++)
                        {
                            LexemeInfo attemptedLexemeInfo = new LexemeInfo(potentialWTMLexeme + "_" + rootNumber, "",
                                    0, 0, 0, null);
                            index = Arrays.binarySearch(comprehensiveLexemeInfo, attemptedLexemeInfo);
                            // A suffixed match needs a frequency of at least 23 and passes the
                            // same verb or non-verb check.
                            if (index >= 0 && comprehensiveLexemeInfo[index].getFrequency() >= 23)
                            {
                                // only accept an entry whose part of speech is of the same kind
                                if ((partOfSpeech == LexemeInfo.PART_OF_SPEECH_VERB && comprehensiveLexemeInfo[index]
                                        .getPartOfSpeech() == LexemeInfo.PART_OF_SPEECH_VERB)
                                        || (partOfSpeech != LexemeInfo.PART_OF_SPEECH_VERB && comprehensiveLexemeInfo[index]
                                                .getPartOfSpeech() != LexemeInfo.PART_OF_SPEECH_VERB))
                                {
                                    if (indexWithSufficientFrequency < 0)
                                        indexWithSufficientFrequency = rootNumber;
                                    else
                                    {
                                        indexWithSufficientFrequency = -1;
                                        done = true;
                                    }
                                }
                            }
                        }
                        // Exactly one qualifying suffix is accepted; none, or a second one, leaves
                        // the row "not assigned".
                        if (indexWithSufficientFrequency >= 0)
                        {
                            wtmLexeme = potentialWTMLexeme + "_" + indexWithSufficientFrequency;
                            numFound++;
                        }
                        else
                        {
                            // Reported rows are still written, with the "not assigned" marker and
                            // empty extra columns.
                            System.out.println("Couldn't match lexeme=" + lexeme);
                        }
                    }
                }
                else
                {
                    // Rows that were already assigned are counted here without a lookup.
                    numFound++;
                }
                String outputString = lexeme + "\t" + gloss + "\t" + chapter + "\t" + wtmLexeme;
                if (!wtmLexeme.equals("not assigned"))
                {
                    int lexemeIndex = Arrays.binarySearch(comprehensiveLexemeInfo, new LexemeInfo(wtmLexeme, "", 0, 0,
                            0, null));
                    if (lexemeIndex < 0)
                        System.out.println("Problem with wtmLexeme=" + wtmLexeme);
                    else
                    {
                        LexemeInfo wtmLexemeInfo = comprehensiveLexemeInfo[lexemeIndex];
                        outputString = outputString + "\t" + wtmLexemeInfo.getGloss() + "\t"
                                + wtmLexemeInfo.getFrequency() + "\t"
                                + LexemeInfo.getPartOfSpeechString(wtmLexemeInfo.getPartOfSpeech());
                    }
                }
                else
                {
                    outputString = outputString + "\t\t0\t";
                }
                outputString = outputString + System.getProperty("line.separator");
                byte[] outBytes = outputString.getBytes(Charset.forName("UTF-8"));
                out.write(outBytes);
            }
        }
        out.close();
        System.out.println("numFound=" + numFound);
    }

    /**
     * Builds the full, per-chapter and sample datasets for a third Hebrew grammar list, then
     * bundles the full file with the comprehensive Hebrew dataset. Every gloss has one combining
     * diacritic replaced, and the sample keeps chapters below 6.
     */
    public static void buildFullerChoiGrammar() throws IOException
    {
        String copyrightNotice;
        LexemeInfo[] comprehensiveLexemeInfo = getLexemeInfoFromFDB("BiblicalHebrewCBHAG41402.fdb");

        // add a niphal stem to an entry that was missing it
        int indexToChange = Arrays.binarySearch(comprehensiveLexemeInfo, new LexemeInfo("\u05d7\u05e0\u05df_1", "", 0, 0, 0, null));
        // The niphal count is added to the comprehensive array before the list is parsed, because
        // parsing reads stem info from these entries and would see the added stem only if it is
        // already in place. The suffixed name must exist in the dataset and have stem info.
        StringAndInt[] oldVerbalStemInfo = comprehensiveLexemeInfo[indexToChange].getVerbalStemInfo();
        StringAndInt[] verbalStemInfoAugmented = new StringAndInt[oldVerbalStemInfo.length + 1];
        verbalStemInfoAugmented[0] = new StringAndInt("niphal", new Integer(1));
        for (int i = 0; i < oldVerbalStemInfo.length; i++)
            verbalStemInfoAugmented[i + 1] = oldVerbalStemInfo[i];
        comprehensiveLexemeInfo[indexToChange].setVerbalStemInfo(verbalStemInfoAugmented);

        File inputFile = new File(
                "C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Fuller and Choi\\Fuller and Choi data.txt");
        LexemeInfo[] lexemeInfo = getHebrewLexemeInfoFromTSV(inputFile, comprehensiveLexemeInfo);

        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // combining tilde diacritic to combining macron diacritic
            lexemeInfo[i].setGloss(lexemeInfo[i].getGloss().replace("\u0303", "\u0304"));
        }

        File outputFile = new File("Datasets\\InvitationToBiblicalHebrew.fdb");

        copyrightNotice = "Copyright 2007 by Russell T. Fuller and Kyoungwon Choi. Used with permission."
                + System.getProperty("line.separator");
        // ID 105 with minimum build 30. The sample gets 10105.
        UUID mainResourceID = new UUID(0L, 105L);
        int mainResourceVersionNumber = 1;
        int minimumBuildNumber = 30;
        MainDatasetGrammarFileBuilder builder = new MainDatasetGrammarFileBuilder(lexemeInfo, mainResourceID,
                "Invitation to Biblical Hebrew (Fuller and Choi)", "IBH", mainResourceVersionNumber, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true, false,
                copyrightNotice, false, outputFile);
        builder.buildFile();
        // Runs after buildFile, so the chapter indices match the written order.
        builder.makeDerivativeChapterFiles(new File("datasets\\Fuller and Choi"));

        // now build the sample version with only a subset of the chapters
        File sampleOutputFile = new File("Datasets\\InvitationToBiblicalHebrewSample.fdb");
        Vector<LexemeInfo> sampleLexemeInfoVector = new Vector<LexemeInfo>(200);
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // Chapters below 6 form the sample.
            if (lexemeInfo[i].getChapter() < 6)
                sampleLexemeInfoVector.add(lexemeInfo[i]);
        }
        LexemeInfo[] sampleLexemeInfo = new LexemeInfo[sampleLexemeInfoVector.size()];
        sampleLexemeInfo = sampleLexemeInfoVector.toArray(sampleLexemeInfo);
        builder = new MainDatasetGrammarFileBuilder(sampleLexemeInfo,
                new UUID(0L, mainResourceID.getLeastSignificantBits() + 10000L),
                "Invitation to Biblical Hebrew (Fuller and Choi) (sample)", "IBH2", 1, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true, false,
                copyrightNotice, true, sampleOutputFile);

        builder.buildFile();

        // now bundle Fuller+Choi with the comprehensive Hebrew dataset
        UUID bundleID = new UUID(0L, 1008L);
        // Bundle ID 1008 gives the directory Bundle01008.
        File hebrewFile = new File("Datasets\\BiblicalHebrewCBHAG41402.fdb");
        File directory = new File(hebrewFile.getParent() + "/Bundle" + bundleID.getMostSignificantBits()
                + bundleID.getLeastSignificantBits());
        if (!directory.exists())
            directory.mkdir();
        File bundleHebrewOutputFile = new File(directory, hebrewFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(hebrewFile, bundleHebrewOutputFile, bundleID);
        File bundleFullerChoiOutputFile = new File(directory, outputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(outputFile, bundleFullerChoiOutputFile, bundleID);
    }

    /**
     * Turns a UTF-16 initial list into the tab-separated data file that getHebrewLexemeInfoFromTSV
     * later reads, and gathers the audio files each row names into one byte array. Hebrew marks
     * are reordered in the lexeme and gloss, stem names are respelled, and gloss separators are
     * rewritten. Each row's position becomes its audio index. The audio bytes and each row's start
     * offset are then serialized to a file that the build step reads back.
     */
    public static void prepareHackett() throws IOException
    {
        FileManager fileManager = PlatformManager.getInstance().getFileManager();
        File comprehensiveHebrewFile = new File(fileManager.getDatasetsDirectory(), "BiblicalHebrewCBHAG41402.fdb");
        DataInputStream comprehensiveHebrewIn = new DataInputStream(new BufferedInputStream(new FileInputStream(
                comprehensiveHebrewFile)));
        MainDatasetInfo comprehensiveHebrewInfo = MainDatasetInfo.getInstance();
        comprehensiveHebrewInfo.read(comprehensiveHebrewIn);
        comprehensiveHebrewIn.close();
        LexemeInfo[] comprehensiveLexemeInfo = comprehensiveHebrewInfo.getMainDatasetLexemeInfo().getLexemeInfo();
        Arrays.sort(comprehensiveLexemeInfo);

        File inputFile = new File(
                "C:\\Users\\datauser\\Documents\\Vocab\\Grammars\\Hackett\\making deck\\Hackett Initial Data.tsv");
        File outputFile = new File("C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Hackett\\making deck\\Hackett Data.tsv");
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        byte[] inputBytes = new byte[(int) inputFile.length()];
        in.readFully(inputBytes);
        in.close();
        String inputString = new String(inputBytes, "UTF-16");
        StringTokenizer inputLineTokenizer = new StringTokenizer(inputString, "\r\n");

        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

        // Holds one int array of audio file numbers per written row, in row order, so a row's
        // position here equals its audio index.
        Vector<int[]> audioFileNumbersVector = new Vector<int[]>(500);
        
        // Counts written rows only, and each value is written out as that row's audio index.
        int lineIndex = 0;
        while (inputLineTokenizer.hasMoreTokens())
        {
            String line = inputLineTokenizer.nextToken();
            line = line.trim();
            if (line.length() > 0)
            {
                StringTokenizer itemTokenizer = new StringTokenizer(line, "\t");
                String lexeme = itemTokenizer.nextToken();
                // Strips one pair of surrounding double quotes, so a field written as "abc" with
                // quotes becomes abc.
                if (lexeme.startsWith("\"") && lexeme.endsWith("\""))
                    lexeme = lexeme.substring(1, lexeme.length() - 1);
                String gloss = itemTokenizer.nextToken();
                if (gloss.startsWith("\"") && gloss.endsWith("\""))
                    gloss = gloss.substring(1, gloss.length() - 1);
                // move shin and sin dots in front of vowels, dagesh and ole
                lexeme = lexeme.replaceAll("(" + "[" + HebrewLetterWithMarks.VOWELS_STRING + '\u05bc' + '\u05ab' + "]+)"
                        + "([" + '\u05c1' + '\u05c2' + "])", "$2$1");
                // As for the lexeme above, the pattern matches one or more characters from
                // VOWELS_STRING, dagesh or ole, followed by a shin or sin dot, and $2$1 swaps the
                // two groups, so letter, marks, dot becomes letter, dot, marks.
                gloss = gloss.replaceAll("(" + "[" + HebrewLetterWithMarks.VOWELS_STRING + '\u05bc' + '\u05ab' + "]+)"
                        + "([" + '\u05c1' + '\u05c2' + "])", "$2$1");
                // move ole after the following vowels and dagesh
                lexeme = lexeme.replaceAll("\u05ab([" + HebrewLetterWithMarks.VOWELS_STRING + '\u05bc' + "]+)", "$1\u05ab");
                // An ole followed by a run of vowels or dagesh moves to the end of that run. This
                // step runs after the dot swap, so any dot already sits before the run.
                gloss = gloss.replaceAll("\u05ab([" + HebrewLetterWithMarks.VOWELS_STRING + '\u05bc' + "]+)", "$1\u05ab");
                // move dagesh in front of a vowel
                lexeme = lexeme.replaceAll("([" + HebrewLetterWithMarks.VOWELS_STRING + "])([" + '\u05bc' + "])", "$2$1");
                // Each match swaps a single vowel with the dagesh directly after it.
                gloss = gloss.replaceAll("([" + HebrewLetterWithMarks.VOWELS_STRING + "])([" + '\u05bc' + "])", "$2$1");
                // Only the lexeme gets the precomposed letters; the gloss keeps each letter with
                // its combining dot.
                lexeme = lexeme.replaceAll("\u05e9\u05c1", "\ufb2a"); // shin and shin dot into precomposed shin
                lexeme = lexeme.replaceAll("\u05e9\u05c2", "\ufb2b"); // shin and sin dot into precomposed sin
                // Respells stem names in the gloss. replaceAll treats these plain words as literal
                // patterns.
                gloss = gloss.replaceAll("hitpolel", "hithpolel");
                gloss = gloss.replaceAll("hitpael", "hithpael");
                String partOfSpeechString = null;
                int partOfSpeech = 0;
                partOfSpeechString = itemTokenizer.nextToken();
                partOfSpeech = LexemeInfo.getPartOfSpeechFromString(partOfSpeechString);
                // Both 0 and negative results are reported, and the row is still written with the
                // original name.
                if (partOfSpeech <= 0)
                    System.out.println("Problematic part of speech: " + partOfSpeechString);
                int frequency = Integer.parseInt(itemTokenizer.nextToken());
                int chapter = Integer.parseInt(itemTokenizer.nextToken());
                // A sixth field is required. "automatic" in any letter case means the row gets no
                // wtm column.
                String wtmLexeme = itemTokenizer.nextToken();
                // "automatic" means no wtm lexeme column is written
                if ("automatic".equalsIgnoreCase(wtmLexeme))
                    wtmLexeme = "";
                else
                {
	                // A given wtm lexeme gets the same precomposed shin and sin as the lexeme.
	                wtmLexeme = wtmLexeme.replace("\u05e9\u05c1", "\ufb2a"); // shin and shin dot into precomposed shin
	                wtmLexeme = wtmLexeme.replace("\u05e9\u05c2", "\ufb2b"); // shin and sin dot into precomposed sin
                }
                
                // keep track of the audio file indices to import as actual audio into a single file after the fact
                String audioFileNumberString = itemTokenizer.nextToken();
                // Commas, spaces and double quotes all separate numbers, so a quoted field "12,
                // 13" gives [12, 13]. A non-numeric piece throws NumberFormatException.
                StringTokenizer audioFileNumberTokenizer = new StringTokenizer(audioFileNumberString, ", \"");
                int numAudioFiles = audioFileNumberTokenizer.countTokens();
                int[] audioFileNumbers = new int[numAudioFiles];
                int index = 0;
                while (audioFileNumberTokenizer.hasMoreTokens())
                {
                	audioFileNumbers[index] = Integer.parseInt(audioFileNumberTokenizer.nextToken());
                	index++;
                }
                audioFileNumbersVector.add(audioFileNumbers);
                
                // replace semicolons followed by a space by ;<br />
                // and replace % with ;
                gloss = gloss.replaceAll("([^;]); ", "$1;<br />");
                // This runs after the break insertion, so a semicolon that comes from % never
                // becomes a break: "a% b" ends as "a; b", while "a; b" becomes "a;<br />b".
                gloss = gloss.replaceAll("%", ";");

                // Doubled colons become single ones.
                gloss = gloss.replace("::", ":");

                // The column order matches what getHebrewLexemeInfoFromTSV reads: lexeme, gloss,
                // part-of-speech name, frequency, chapter, then the optional wtm lexeme and the
                // audio index. When the wtm column is left out, the parser sees a number next and
                // takes it as the audio index.
                String outputString = lexeme + "\t" + gloss + "\t" + partOfSpeechString + "\t" + frequency + "\t" + chapter;
                if (wtmLexeme.length() > 0)
                	outputString += "\t" + wtmLexeme;
                // The last column is the count of entries written before this one, and it becomes
                // the entry's audio index, its position in byteIndices.
                outputString += "\t" + lineIndex;
                outputString = outputString + System.getProperty("line.separator");
                // Encoded as UTF-16BE with no byte order mark. The UTF-16 decoder used when the
                // file is read back treats such text as big-endian, so the encodings match.
                byte[] outBytes = outputString.getBytes(Charset.forName("UTF-16BE"));
                out.write(outBytes);
                // Only written rows advance the index, so blank input lines leave no gaps.
                lineIndex++;
            }
        }
        out.close();
 
        // total the audio file sizes, recording the starting byte index of each entry
        File audioDirectory = new File("C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Hackett\\making deck\\embedded");
        int numBytesRequired = 0;
        int byteIndices[] = new int[audioFileNumbersVector.size()];
        Enumeration<int[]> audioFileNumbersElements = audioFileNumbersVector.elements();
        int index = 0;
        while (audioFileNumbersElements.hasMoreElements())
        {
        	// Each row's offset is the total size of all earlier rows' files. Example: if row 0
        	// names files of 1000 and 500 bytes, byteIndices[0] is 0 and byteIndices[1] is 1500. A
        	// row with no files gets the same offset as the row after it.
        	byteIndices[index] = numBytesRequired;
        	int[] audioFileNumbers = audioFileNumbersElements.nextElement();
        	for (int audioFileNumber : audioFileNumbers)
        	{
            	String filename = "" + audioFileNumber;
            	// Zero-pads to four digits with no extension: 7 gives 0007, 42 gives 0042, 123
            	// gives 0123, and 1234 stays 1234.
            	if (audioFileNumber < 1000)
            		filename = "0" + filename;
            	if (audioFileNumber < 100)
            		filename = "0" + filename;
            	if (audioFileNumber < 10)
            		filename = "0" + filename;
                File soundFile = new File(audioDirectory, filename);
                // File.length returns 0 for a file that does not exist, so a missing file adds
                // nothing to the total.
                numBytesRequired += (int)soundFile.length();
        	}
        	index++;
        }
        audioFileNumbersElements = audioFileNumbersVector.elements();
        index = 0;
        // Sized from the first pass; the second pass fills it at the same offsets.
        byte[] audioBytes = new byte[numBytesRequired];
        while (audioFileNumbersElements.hasMoreElements())
        {
        	// The offset within the current row, so a row's several files are laid end to end from
        	// that row's byteIndices entry.
        	int previousFilesForThisOneBytesLength = 0;
        	int[] audioFileNumbers = audioFileNumbersElements.nextElement();
        	for (int audioFileNumber : audioFileNumbers)
        	{
        		if (audioFileNumber >= 0)
        		{
	            	String filename = "" + audioFileNumber;
	            	if (audioFileNumber < 1000)
	            		filename = "0" + filename;
	            	if (audioFileNumber < 100)
	            		filename = "0" + filename;
	            	if (audioFileNumber < 10)
	            		filename = "0" + filename;
	                File soundFile = new File(audioDirectory, filename);
	                DataInputStream soundIn = new DataInputStream(new BufferedInputStream(new FileInputStream(soundFile)));
	                int numRead = 0;
	                // A single read may return fewer bytes than requested, so reads repeat until
	                // the file's full length is in place.
	                while (numRead < soundFile.length())
	                {
	                	// The destination is the row's start, plus the earlier files of this row,
	                	// plus the bytes already read from this file.
	                	numRead += soundIn.read(audioBytes, byteIndices[index] + previousFilesForThisOneBytesLength + numRead, (int)soundFile.length() - numRead);
	                	System.out.println("Has read " + numRead + " bytes from file " + soundFile.getName() + " beginning at " + byteIndices[index]);
	                }
	                soundIn.close();
	                previousFilesForThisOneBytesLength += (int)soundFile.length();
        		}
        	}
            index++;
        }

        // now write the bytes of the audio data / byte indexes into a serialized file to retrieve separately in main dataset builder

        File serializedAudioFile = new File("C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Hackett\\making deck\\audioData.ser");
        // The offsets array is written first and the audio array second. The build step reads them
        // back with readObject in that same order and casts each one.
        ObjectOutputStream audioOut = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(serializedAudioFile)));
        audioOut.writeObject(byteIndices);
        audioOut.writeObject(audioBytes);
        audioOut.close();
    }


    /**
     * Builds the full, per-chapter and sample datasets with embedded audio, using the data file
     * and serialized audio written by the preparation step, then bundles the full file with the
     * comprehensive Hebrew dataset. The sample keeps chapters below 8 and takes a leading slice of
     * the audio.
     */
    public static void buildHackettGrammar() throws IOException, ClassNotFoundException
    {
        String copyrightNotice;
        LexemeInfo[] comprehensiveLexemeInfo = getLexemeInfoFromFDB("BiblicalHebrewCBHAG41402.fdb");

        File inputFile = new File(
                "C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Hackett\\making deck\\Hackett Data.tsv");
        // The parsed entries keep the audio index from the last column, which is the row number
        // the preparation step wrote.
        LexemeInfo[] lexemeInfo = getHebrewLexemeInfoFromTSV(inputFile, comprehensiveLexemeInfo);

        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // combining tilde diacritic to combining macron diacritic
            lexemeInfo[i].setGloss(lexemeInfo[i].getGloss().replace("\u0303", "\u0304"));
        }

        File outputFile = new File("Datasets\\ABasicIntroductionToBiblicalHebrew.fdb");

        copyrightNotice = "A Basic Introduction to Biblical Hebrew with CD by Jo Ann Hackett. Copyright \u00A9 Hendrickson Publishers Marketing, LLC, 2010. Used with permission of Hendrickson Publishers Marketing, LLC."
                + System.getProperty("line.separator");
        // ID 106 with minimum build 33. The sample gets 10106.
        UUID mainResourceID = new UUID(0L, 106L);
        int mainResourceVersionNumber = 1;
        int minimumBuildNumber = 33;
        MainDatasetGrammarFileBuilder builder = new MainDatasetGrammarFileBuilder(lexemeInfo, mainResourceID,
                "A Basic Introduction to Biblical Hebrew (Hackett)", "BIBH", mainResourceVersionNumber, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true,
                true, copyrightNotice, false, outputFile);
        
        // set audio info for builder
        File serializedAudioFile = new File("C:\\Users\\datauser\\Documents\\vocab\\Grammars\\Hackett\\making deck\\audioData.ser");
        // The two readObject calls must follow the write order: offsets first, then the audio
        // bytes.
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(serializedAudioFile)));
        int[] byteIndices = (int[])in.readObject();
        byte[] audioBytes = (byte[])in.readObject();
        // The format values are fixed and shared with the sample below; only the offsets and bytes
        // differ.
        MainDatasetAudioInfo audioInfo = new MainDatasetAudioInfo(16000.0f, 16, 1, true, true, byteIndices, audioBytes);
        // Must be set before buildFile, because this builder has containsAudio set to true and
        // buildFile reads the audio info.
        builder.setMainDatasetAudioInfo(audioInfo);
        
        // Sorts lexemeInfo with the Hebrew comparator before writing; the offsets array itself is
        // not reordered.
        builder.buildFile();
        builder.makeDerivativeChapterFiles(new File("datasets\\Hackett"));

        // now build the sample version with only a subset of the chapters
        File sampleOutputFile = new File("Datasets\\ABasicIntroductionToBiblicalHebrewSample.fdb");
        Vector<LexemeInfo> sampleLexemeInfoVector = new Vector<LexemeInfo>(200);
        for (int i = 0; i < lexemeInfo.length; i++)
        {
            // Chapters below 8 form the sample.
            if (lexemeInfo[i].getChapter() < 8)
                sampleLexemeInfoVector.add(lexemeInfo[i]);
        }
        LexemeInfo[] sampleLexemeInfo = new LexemeInfo[sampleLexemeInfoVector.size()];
        sampleLexemeInfo = sampleLexemeInfoVector.toArray(sampleLexemeInfo);
        builder = new MainDatasetGrammarFileBuilder(sampleLexemeInfo,
                new UUID(0L, mainResourceID.getLeastSignificantBits() + 10000L),
                "A Basic Introduction to Biblical Hebrew (Hackett) (sample)", "BIBH2", 1, MainDatasetHeaderInfo.SCRIPT_HEBREW, minimumBuildNumber, true, true, true,
                true, copyrightNotice, true, sampleOutputFile);

        // now set audio info for sample version of builder and build file
        int sampleNumAudioBytes = byteIndices[sampleLexemeInfo.length];
        // The sample keeps the first sampleLexemeInfo.length offsets and the audio bytes up to the
        // next offset. Example: with 3 sample entries, it keeps byteIndices[0] to byteIndices[2]
        // and the bytes before byteIndices[3].
        int[] sampleByteIndices = Arrays.copyOf(byteIndices, sampleLexemeInfo.length);
        byte[] sampleAudioBytes = Arrays.copyOf(audioBytes, sampleNumAudioBytes);
        MainDatasetAudioInfo sampleAudioInfo = new MainDatasetAudioInfo(16000.0f, 16, 1, true, true, sampleByteIndices, sampleAudioBytes);
        builder.setMainDatasetAudioInfo(sampleAudioInfo);
        builder.buildFile();

        // now bundle with the comprehensive Hebrew dataset
        UUID bundleID = new UUID(0L, 1009L);
        File hebrewFile = new File("Datasets\\BiblicalHebrewCBHAG41402.fdb");
        // Unlike the other bundle steps, the parent is taken from the absolute path. Bundle ID
        // 1009 gives the directory Bundle01009.
        File directory = new File(hebrewFile.getAbsoluteFile().getParent() + "/Bundle" + bundleID.getMostSignificantBits()
                + bundleID.getLeastSignificantBits());
        if (!directory.exists())
            directory.mkdir();
        File bundleHebrewOutputFile = new File(directory, hebrewFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(hebrewFile, bundleHebrewOutputFile, bundleID);
        File bundleHackettOutputFile = new File(directory, outputFile.getName());
        MainDatasetFileBuilder.duplicateFileWithNewBundleID(outputFile, bundleHackettOutputFile, bundleID);
    }

    /**
     * PlatformManager must be initialized before any getInstance call. The preparation step must
     * run first because it writes the data file and serialized audio that the build step reads.
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException
    {
        PlatformManager.initialize(PlatformManager.J2SE);
        prepareHackett();
        buildHackettGrammar();
    }
}
