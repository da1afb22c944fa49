/*
 * Builds a binary flashcard dataset file from lexeme and gloss pairs plus per-lexeme reference and
 * morphology data, and its main method produces Hebrew, Aramaic and Greek datasets, their samples
 * and bundle copies. buildOutputFile indexes the morphology data by lexeme and derives per-lexeme
 * info (gloss, frequency, part of speech, verbal stems) and a verse-to-lexeme occurrence map. It
 * then serializes a lexicon, the lexeme info and the occurrences into memory buffers. A header
 * built from the fields and those buffer lengths is written first, followed by the lexeme, lexicon
 * and occurrence bytes. Lexeme IDs in the occurrence map are indices into the gloss array, the
 * same order the lexeme info uses. duplicateFileWithNewBundleID copies a finished file and
 * rewrites only its header's bundle ID.
 */
package com.quavaza.babelFlashcards.data.builder;

import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetLexicon;
import com.quavaza.babelFlashcards.data.MainDatasetOccurrenceInfo;
import com.quavaza.data.BookChapterVerse;
import com.quavaza.data.LexemeMorphologyReference;
import com.quavaza.data.LexemeReference;
import com.quavaza.data.LexemeReferencesMorphologies;
import com.quavaza.data.ReferenceIDAndEntry;
import com.quavaza.data.StringAndInt;
import com.quavaza.util.language.PartOfSpeechParser;
import com.quavaza.util.language.greek.GreekConsonantsOnlyComparator;
import com.quavaza.util.language.greek.GreekLetterWithMarksLocator;
import com.quavaza.util.language.greek.MouncePartOfSpeechParser;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.WestminsterGlossExtraction;
import com.quavaza.util.language.hebrew.WestminsterLexemesTool;
import com.quavaza.util.language.hebrew.WestminsterPartOfSpeechParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
 * Holds every input as a plain field set through its setters, and nothing is read until
 * buildOutputFile runs, so fields may be changed between construction and the build. The protected
 * build methods are the points a subclass can replace.
 */
public class MainDatasetFileBuilder {
    /**
     * Lexeme and gloss pairs, read through getReferenceID for the lexeme and getEntry for the
     * gloss. Their order sets the lexeme IDs: entry i becomes lexeme info i and appears as ID i in
     * the occurrence map. Only lexemes present here reach the output.
     */
    private ReferenceIDAndEntry[] lexemesAndGlosses;
    /**
     * Per-lexeme references and morphology codes, keyed during the build by getLexeme. That string
     * must equal the gloss lexeme exactly for a match; entries with no matching gloss are indexed
     * but never written.
     */
    private LexemeReferencesMorphologies[] lexemeReferencesMorphologies;
    /**
     * Verbal stem info keyed by lexeme string, read only for lexemes flagged as verbs when script
     * is the Hebrew constant; the Greek builds in main pass null.
     */
    private Hashtable<String, StringAndInt[]> stemInfo;
    /**
     * One of the MainDatasetHeaderInfo script constants; it picks the search-key rule in
     * makeSearchLexeme, gates the stem lookup, and is passed into the header and the lexeme info
     * write.
     */
    private int script;
    /**
     * Turns each morphology code into part-of-speech bits, which buildLexemeInfo ORs together per
     * lexeme.
     */
    private PartOfSpeechParser partOfSpeechParser;
    /**
     * The resource and bundle IDs go into the header as given; main uses UUIDs with a zero high
     * half and bundle ID zero for the stand-alone files.
     */
    private UUID resourceID;
    private UUID resourceBundleID;
    private int resourceVersionNumber;
    private String resourceName;
    private String resourceShortName;
    private int minimumResourceVersionNumberWithCompatibleLexemes;
    private int minimumBuildNumber;
    private String copyrightNotice;
    private File outputFile;
    /**
     * When true, buildHeaderInfo replaces the header's product key string; nothing else about the
     * build changes.
     */
    private boolean isSample;

    /**
     * Stores each argument through its setter with no checks or copies, so the arrays and table
     * stay shared with the caller and later changes to them show up in the build.
     */
    public MainDatasetFileBuilder(ReferenceIDAndEntry[] lexemesAndGlosses,
                                  LexemeReferencesMorphologies[] lexemeReferencesMorphologies,
                                  Hashtable<String, StringAndInt[]> stemInfo,
                                  int script,
                                  PartOfSpeechParser partOfSpeechParser,
                                  UUID resourceID,
                                  UUID resourceBundleID,
                                  int resourceVersionNumber,
                                  String resourceName,
                                  String resourceShortName,
                                  int minimumResourceVersionNumberWithCompatibleLexemes,
                                  int minimumBuildNumber,
                                  String copyrightNotice,
                                  File outputFile,
                                  boolean isSample) {
        // setup data
        setLexemesAndGlosses(lexemesAndGlosses);
        setLexemeReferencesMorphologies(lexemeReferencesMorphologies);
        setStemInfo(stemInfo);
        // setup misc. info
        setScript(script);
        setPartOfSpeechParser(partOfSpeechParser);
        setResourceID(resourceID);
        setResourceBundleID(resourceBundleID);
        setResourceVersionNumber(resourceVersionNumber);
        setResourceName(resourceName);
        setResourceShortName(resourceShortName);
        setMinimumResourceVersionNumberWithCompatibleLexemes(minimumResourceVersionNumberWithCompatibleLexemes);
        setMinimumBuildNumber(minimumBuildNumber);
        setCopyrightNotice(copyrightNotice);
        // setup output
        setOutputFile(outputFile);
        setIsSample(isSample);
    }
    
    public UUID getResourceID() {
        return resourceID;
    }

    public void setResourceID(UUID resourceID) {
        this.resourceID = resourceID;
    }

    public UUID getResourceBundleID() {
        return resourceBundleID;
    }

    public void setResourceBundleID(UUID resourceBundleID) {
        this.resourceBundleID = resourceBundleID;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceShortName() {
        return resourceShortName;
    }

    public void setResourceShortName(String resourceShortName) {
        this.resourceShortName = resourceShortName;
    }

    public int getResourceVersionNumber() {
        return resourceVersionNumber;
    }

    public void setResourceVersionNumber(int resourceVersionNumber) {
        this.resourceVersionNumber = resourceVersionNumber;
    }

    public int getMinimumResourceVersionNumberWithCompatibleLexemes() {
        return minimumResourceVersionNumberWithCompatibleLexemes;
    }

    public void setMinimumResourceVersionNumberWithCompatibleLexemes(int minimumResourceVersionNumberWithCompatibleLexemes) {
        this.minimumResourceVersionNumberWithCompatibleLexemes = minimumResourceVersionNumberWithCompatibleLexemes;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public LexemeReferencesMorphologies[] getLexemeReferencesMorphologies() {
        return lexemeReferencesMorphologies;
    }

    /**
     * A replacement set here is seen by the next buildOutputFile call, which rebuilds its lexeme
     * index from this array each time.
     */
    public void setLexemeReferencesMorphologies(LexemeReferencesMorphologies[] lexemeReferencesMorphologies) {
        this.lexemeReferencesMorphologies = lexemeReferencesMorphologies;
    }

    public PartOfSpeechParser getPartOfSpeechParser() {
        return partOfSpeechParser;
    }

    public void setPartOfSpeechParser(PartOfSpeechParser partOfSpeechParser) {
        this.partOfSpeechParser = partOfSpeechParser;
    }

    public int getScript() {
        return script;
    }

    public void setScript(int script) {
        this.script = script;
    }

    public ReferenceIDAndEntry[] getLexemesAndGlosses() {
        return lexemesAndGlosses;
    }

    /**
     * Replacing or reordering this array changes every lexeme ID in the next build, since IDs are
     * positions in it.
     */
    public void setLexemesAndGlosses(ReferenceIDAndEntry[] lexemesAndGlosses) {
        this.lexemesAndGlosses = lexemesAndGlosses;
    }

    public Hashtable<String, StringAndInt[]> getStemInfo() {
        return stemInfo;
    }

    public void setStemInfo(Hashtable<String, StringAndInt[]> stemInfo) {
        this.stemInfo = stemInfo;
    }

    public int getMinimumBuildNumber() {
        return minimumBuildNumber;
    }

    public void setMinimumBuildNumber(int minimumBuildNumber) {
        this.minimumBuildNumber = minimumBuildNumber;
    }

    public String getCopyrightNotice() {
        return copyrightNotice;
    }

    public void setCopyrightNotice(String copyrightNotice) {
        this.copyrightNotice = copyrightNotice;
    }

    public boolean getIsSample() {
        return isSample;
    }

    public void setIsSample(boolean isSample) {
        this.isSample = isSample;
    }

    /**
     * Runs the whole build in memory before touching outputFile: each section is serialized to its
     * own byte buffer first because the header, written first, needs their byte lengths. The
     * output file is opened only after every section has been built, so an exception while
     * building leaves any existing file at that path unchanged.
     */
    public void buildOutputFile() throws IOException {
        // create hashtable mapping lexeme to LexemeReferencesMorphologies
        Hashtable<String, LexemeReferencesMorphologies> lexemeToLexemeMorphologyReferenceHash
                = new Hashtable<String, LexemeReferencesMorphologies>((int) (lexemeReferencesMorphologies.length * 1.5));
        // A capacity of 1.5 times the entry count keeps the table under Hashtable's default 0.75
        // load factor, so filling it never rehashes. A repeated lexeme keeps only its last entry,
        // and a null lexeme makes put throw, since Hashtable rejects null keys.
        for (int i = 0; i < lexemeReferencesMorphologies.length; i++) {
            lexemeToLexemeMorphologyReferenceHash.put(lexemeReferencesMorphologies[i].getLexeme(), lexemeReferencesMorphologies[i]);
        }
        // construct data objects (MainDatasetLexemeInfo and MainDatasetOccurrenceInfo)
        MainDatasetLexemeInfo lexemeInfo = buildLexemeInfo(lexemeToLexemeMorphologyReferenceHash);
        // Both builders walk lexemesAndGlosses in the same order, so the IDs in the occurrence map
        // line up with positions in the lexeme info.
        MainDatasetOccurrenceInfo occurrenceInfo = buildOccurrenceInfo(lexemeToLexemeMorphologyReferenceHash);
        // create lexicon for indexing MainDatasetLexemeInfo
        // create search lexemes array (in same order as the lexeme info)
        String[] lexemesForLexicon = new String[lexemeInfo.getLexemeInfo().length];
        // The keys are sorted in String order right after this loop, so their positions no longer
        // match lexeme info positions; the lexicon receives only the sorted keys.
        for (int i = 0; i < lexemeInfo.getLexemeInfo().length; i++) {
            lexemesForLexicon[i] = makeSearchLexeme(lexemeInfo.getLexemeInfo()[i].getLexeme(), script);
        }
        // sort lexemes array
        Arrays.sort(lexemesForLexicon);
        // make lexicon
        MainDatasetLexicon mainDatasetLexicon = buildLexicon(lexemesForLexicon);
        // serialize the lexicon portion of the output file
        ByteArrayOutputStream lexiconByteOut = new ByteArrayOutputStream();
        DataOutputStream lexiconDataOut = new DataOutputStream(new BufferedOutputStream(lexiconByteOut));
        mainDatasetLexicon.write(lexiconDataOut, lexemesForLexicon);
        // Closing flushes the BufferedOutputStream into the byte buffer; calling toByteArray
        // before this would miss whatever was still buffered. The same close-then-copy order holds
        // for the other two sections.
        lexiconDataOut.close();
        byte[] lexiconBytes = lexiconByteOut.toByteArray();
        // serialize the lexeme info portion of the output file
        ByteArrayOutputStream lexemeByteOut = new ByteArrayOutputStream();
        DataOutputStream lexemeDataOut = new DataOutputStream(new BufferedOutputStream(lexemeByteOut));
        // The three flags after script are true, true, false, the same values given to
        // buildHeaderInfo below for frequency, part-of-speech and chapter info; keep the two calls
        // in step when changing either.
        lexemeInfo.write(lexemeDataOut , script, true, true, false, false);
        lexemeDataOut.close();
        byte[] lexemeBytes = lexemeByteOut.toByteArray();
        // serialize the occurrence portion of the output file
        byte[] occurrenceBytes = null;
        int occurrenceBytesLength = 0;
        // buildOccurrenceInfo here always returns an object, but an override may return null.
        // In that case no occurrence bytes are written, and the header gets a length of 0 with
        // hasOccurrences false.
        if (occurrenceInfo != null) {
            ByteArrayOutputStream occurrenceByteOut = new ByteArrayOutputStream();
            DataOutputStream occurrenceDataOut = new DataOutputStream(new BufferedOutputStream(occurrenceByteOut));
            occurrenceInfo.write(occurrenceDataOut);
            occurrenceDataOut.close();
            occurrenceBytes = occurrenceByteOut.toByteArray();
            occurrenceBytesLength = occurrenceBytes.length;
        }
        // create MainDatasetHeaderInfo object
        MainDatasetHeaderInfo headerInfo = buildHeaderInfo(lexemeInfo,
                lexemeBytes.length,
                true,
                true,
                false,
                lexiconBytes.length,
                occurrenceInfo,
                occurrenceBytesLength);
        // write output file
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
        // Section order in the file is header, lexeme info, lexicon, then occurrences, and the
        // header records the byte length of each later section, so this write order and those
        // lengths must stay in step.
        headerInfo.write(out);
        out.write(lexemeBytes);
        out.write(lexiconBytes);
        // Occurrence bytes are written only when the section exists, matching the zero length and
        // false flag the header got otherwise.
        if (occurrenceInfo != null) {
            out.write(occurrenceBytes);
        }
        // Closing flushes the last buffered bytes to the file.
        out.close();
    }
    
    /**
     * Fills a header from the builder's fields and the section sizes measured in buildOutputFile.
     * The lexeme count comes from the lexeme info array, which always has one entry per gloss.
     */
    protected MainDatasetHeaderInfo buildHeaderInfo(MainDatasetLexemeInfo lexemeInfo,
            int lexemeInfoLengthBytes,
            boolean containsFrequencyInfo,
            boolean containsPartOfSpeechInfo,
            boolean containsChapterInfo,
            int lexiconLengthBytes,
            MainDatasetOccurrenceInfo occurrenceInfo,
            int occurrenceInfoLengthBytes) {
        // set up variables
        int headerVersionNumber = 1;
        // Both version numbers are fixed here rather than taken from fields, so every file this
        // class builds carries the same pair.
        int headerMainDatasetVersionNumber = 2;
        boolean hasOccurrences = false;
        // hasOccurrences depends only on whether occurrenceInfo is null, not on how many verses it
        // holds, so an empty occurrence map still sets the flag.
        if (occurrenceInfo != null) {
            hasOccurrences = true;
        }        
        // create header info object
        MainDatasetHeaderInfo headerInfo
                = new MainDatasetHeaderInfo(headerVersionNumber,
                resourceID,
                resourceVersionNumber,
                resourceName,
                resourceShortName,
                MainDatasetHeaderInfo.SOURCE_MIKLAL,
                10,
                headerMainDatasetVersionNumber,
                script,
                lexemeInfo.getLexemeInfo().length,
                lexemeInfoLengthBytes,
                containsFrequencyInfo,
                containsPartOfSpeechInfo,
                containsChapterInfo,
                false,
                lexiconLengthBytes,
                hasOccurrences,
                occurrenceInfoLengthBytes,
                minimumResourceVersionNumberWithCompatibleLexemes,
                copyrightNotice,
                resourceBundleID,
                "000000000000000");
        // set product key if appropriate
        if (isSample) headerInfo.setProductKey("111111111111111");
        // return header info object
        return headerInfo;
    }
    
    /**
     * Builds one LexemeInfo per gloss entry, in gloss order, so the result's length equals
     * lexemesAndGlosses.length even when morphology data is missing. Frequency is the raw
     * reference count, so a lexeme listed twice in one verse counts twice here while the
     * occurrence map records it once: references 1:1:1, 1:1:1, 2:3:4 give frequency 3 but two
     * occurrence verses.
     */
    protected MainDatasetLexemeInfo buildLexemeInfo(Hashtable<String, LexemeReferencesMorphologies> lexemeToLexemeMorphologyReferenceHash) {
        LexemeInfo[] lexemeInfo = new LexemeInfo[lexemesAndGlosses.length];
        for (int i = 0; i < lexemeInfo.length; i++) {
            // create lexeme info instance and set lexeme and gloss
            lexemeInfo[i] = new LexemeInfo();
            // The lookup key is the gloss lexeme string, so it must match the data's lexeme
            // exactly, including the precomposed shin forms that main substitutes on both sides.
            lexemeInfo[i].setLexeme(lexemesAndGlosses[i].getReferenceID());
            lexemeInfo[i].setGloss(lexemesAndGlosses[i].getEntry());
            // get LexemeReferencesMorphologies object
            LexemeReferencesMorphologies lexemeReferencesMorphologies
                    = lexemeToLexemeMorphologyReferenceHash.get(lexemesAndGlosses[i].getReferenceID());
            // get frequency and part of speech
            if (lexemeReferencesMorphologies == null) {
                // On a missing match the entry keeps only lexeme and gloss; frequency, part of
                // speech and stem info stay at LexemeInfo's defaults and the build continues.
                System.out.println("Got unexpected lexemeMorphologyReference=null");
            } else {
                // set frequency
                lexemeInfo[i].setFrequency(lexemeReferencesMorphologies.getReferences().size());
                // get part of speech
                String[] morphologies = lexemeReferencesMorphologies.getMorphologies();
                // Null and empty code arrays both take the else branch.
                if ((morphologies != null) && (morphologies.length > 0)) {
                    // set part of speech
                    for (int j = 0; j < morphologies.length; j++) {
                        // Each parsed code is ORed into the running value, so a lexeme whose codes
                        // parse to a noun bit and a verb bit ends with both set and is treated as
                        // a verb below. The running value starts from whatever a new LexemeInfo
                        // holds.
                        lexemeInfo[i].setPartOfSpeech(lexemeInfo[i].getPartOfSpeech() | partOfSpeechParser.parse(morphologies[j]));
                    }
                } else {                        
                    // Integer.MIN_VALUE marks a lexeme with no morphology codes. It has only the
                    // sign bit set, so the verb test below fails and no stem info is attached.
                    lexemeInfo[i].setPartOfSpeech(Integer.MIN_VALUE);
                }
                // set verbal stem info only if verb and Hebrew script
                if (((lexemeInfo[i].getPartOfSpeech() & LexemeInfo.PART_OF_SPEECH_VERB) != 0) && (script == MainDatasetHeaderInfo.SCRIPT_HEBREW)) {
                    // Returns null when the table has no entry for this lexeme, and that null is
                    // stored as the stem info. The table is read only here, so the Greek builds
                    // can pass null stemInfo: their script sends every lexeme to the else branch.
                    // Aramaic is built with the Hebrew constant, so its verbs get stem info too.
                    StringAndInt[] stemInfo = this.stemInfo.get(lexemesAndGlosses[i].getReferenceID());
                    lexemeInfo[i].setVerbalStemInfo(stemInfo);
                } else {
                    // Non-verbs, and every lexeme under a non-Hebrew script, get null stem info
                    // set explicitly.
                    lexemeInfo[i].setVerbalStemInfo(null);
                }
            }
        }
        // create MainDatasetLexemeInfo object and return it
        MainDatasetLexemeInfo mainDatasetLexemeInfo = new MainDatasetLexemeInfo(lexemeInfo);
        return mainDatasetLexemeInfo;
    }
    
    /**
     * Creates an empty lexicon and does not read the lexemes argument; the sorted keys reach the
     * lexicon only when buildOutputFile passes them to its write call.
     */
    protected MainDatasetLexicon buildLexicon(String[] lexemes) {
        // make new MainDatasetLexicon object and return it
        MainDatasetLexicon mainDatasetLexicon = new MainDatasetLexicon();
        return mainDatasetLexicon;
    }

    /**
     * Turns a lexeme into its search key. The Hebrew script keeps Hebrew consonants only, the Greek
     * script keeps lower-case Greek letters only, and any other script returns the lexeme unchanged.
     */
    protected static String makeSearchLexeme(String lexeme, int script) {
        String returnValue;
        // Aramaic datasets also take this branch, since main builds them with the Hebrew script
        // constant.
        if (script == MainDatasetHeaderInfo.SCRIPT_HEBREW) {
            returnValue = HebrewConsonantsOnlyComparator.calculateLexemeWithConsonantsOnly(lexeme, false, true, false);
        } else if (script == MainDatasetHeaderInfo.SCRIPT_GREEK) {
            returnValue = GreekLetterWithMarksLocator.getInstance().getGreekLettersOnlyLowerCase(lexeme, true);
            // map final sigma to medial sigma
            returnValue = returnValue.replace('\u03c2', '\u03c3');
        } else {
            returnValue = lexeme;
        }
        return returnValue;
    }
    
    /**
     * Inverts lexeme-to-verses into verse-to-lexeme IDs, where an ID is the lexeme's index in
     * lexemesAndGlosses. Lexemes with no matching data or no references add nothing. The first
     * pass collects IDs in growable vectors; the second copies each into an int array. Because i
     * only increases and each verse keeps an ID once, every array is in ascending ID order:
     * lexemes 0 and 7 both in 1:1:1 give [0, 7].
     */
    protected MainDatasetOccurrenceInfo buildOccurrenceInfo(Hashtable<String, LexemeReferencesMorphologies> lexemeToLexemeMorphologyReferenceHash) {
        // make hashtable mapping BookChapterVerse to a vector of lexeme IDs
        Hashtable<BookChapterVerse, Vector<Integer>> occurrencesHashBuilder = new Hashtable<BookChapterVerse, Vector<Integer>>(50000);
        // build hashtable
        for (int i = 0; i < lexemesAndGlosses.length; i++) {
            // get LexemeReferencesMorphologies object
            LexemeReferencesMorphologies lexemeReferencesMorphologies
                    = lexemeToLexemeMorphologyReferenceHash.get(lexemesAndGlosses[i].getReferenceID());
            if (lexemeReferencesMorphologies != null) {
                Vector<BookChapterVerse> references = lexemeReferencesMorphologies.getReferences();
                if ((references != null) && (references.size() > 0)) {
                    Enumeration<BookChapterVerse> referencesEnumeration = references.elements();
                    while (referencesEnumeration.hasMoreElements()) {
                        BookChapterVerse reference = referencesEnumeration.nextElement();
                        // BookChapterVerse is the Hashtable key, so which references count as the
                        // same verse depends on its equals and hashCode.
                        Vector<Integer> lexemeIDs = occurrencesHashBuilder.get(reference);
                        if (lexemeIDs == null) {
                            // A new vector starts with its first ID, so no stored vector is ever
                            // empty; it starts at capacity 50 and grows by 50.
                            lexemeIDs = new Vector<Integer>(50, 50);
                            lexemeIDs.add(new Integer(i));
                            occurrencesHashBuilder.put(reference, lexemeIDs);
                        } else {
                            // contains scans only the IDs already stored for this one verse, and
                            // it drops a second mention of the same lexeme in the same verse.
                            if (!lexemeIDs.contains(new Integer(i))) lexemeIDs.add(new Integer(i));
                        }
                    }
                }
            }
        }
        // make hashtable mapping BookChapterVerse to an array of unique lexeme IDs
        Hashtable<BookChapterVerse, int[]> occurrencesHash = new Hashtable<BookChapterVerse, int[]>((int) (occurrencesHashBuilder.size() * 1.5));
        // populate hashtable builder
        Enumeration<BookChapterVerse> locationsEnumeration = occurrencesHashBuilder.keys();
        // Keys come out in Hashtable order, which is unrelated to verse order.
        while (locationsEnumeration.hasMoreElements()) {
            BookChapterVerse location = locationsEnumeration.nextElement();
            Vector<Integer> lexemeIDsVector = occurrencesHashBuilder.get(location);
            // Always true given how the vectors are created above, so every verse reaches the
            // final table.
            if ((lexemeIDsVector != null) && (lexemeIDsVector.size() > 0)) {
                int index = 0;
                // make an array to hold the values in the vector
                int[] lexemeIDs = new int[lexemeIDsVector.size()];
                // add the vector values to the array
                Enumeration<Integer> lexemeIDsEnumeration = lexemeIDsVector.elements();
                while (lexemeIDsEnumeration.hasMoreElements()) {
                    // Unboxes each ID in vector order, keeping the ascending order built in the
                    // first pass.
                    lexemeIDs[index] = lexemeIDsEnumeration.nextElement().intValue();
                    index++;
                }
                // put the array in the hashtable
                occurrencesHash.put(location, lexemeIDs);
            }
        }
        // make a MainDatasetOccurrenceInfo object and return it
        MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo = new MainDatasetOccurrenceInfo(occurrencesHash);
        return mainDatasetOccurrenceInfo;
    }
    
    /**
     * Makes a byte-for-byte copy of sourceFile at destinationFile, then rewrites only the header's
     * bundle ID in place. The whole file is held in memory, and its length is cast to int, so the
     * copy assumes a file under 2^31 bytes.
     */
    public static void duplicateFileWithNewBundleID(File sourceFile, File destinationFile, UUID bundleID) throws IOException {
        // copy the file
        // read data from source file
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
        int length = (int) sourceFile.length();
        byte[] inBytes = new byte[length];
        in.read(inBytes);
        in.close();
        // write data to destination file
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destinationFile)));
        // Writes the whole buffer in one call; FileOutputStream truncates an existing destination
        // before writing.
        out.write(inBytes);
        out.close();
        
        // change the bundleID in the destination file
        RandomAccessFile randomAccessFile = new RandomAccessFile(destinationFile, "rwd");
        // The file is opened in rwd mode, which makes each content update reach the storage device
        // synchronously; the header is then parsed from its start.
        MainDatasetHeaderInfo headerInfo = new MainDatasetHeaderInfo();
        headerInfo.read(randomAccessFile);
        headerInfo.setResourceBundleID(bundleID);
        // Reading moved the file pointer past the header, so it is reset to the start before the
        // header is written back.
        randomAccessFile.seek(0);
        // The new header overwrites the old one in place, so this relies on it serializing to the
        // same byte count it read; a longer or shorter header would overlap or leave stale bytes
        // before the lexeme section.
        headerInfo.write(randomAccessFile);
        randomAccessFile.close();   
    }
    
    /**
     * Fixed build run that produces the Hebrew and Aramaic datasets and samples, the Greek dataset
     * and sample, then three bundle copies. Inputs come from fixed absolute paths, and outputs go
     * to a Datasets directory relative to the working directory, which must already exist since
     * FileOutputStream does not create parent directories.
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException {
        // One parser instance serves the filtering below and all four Hebrew-script builds.
        WestminsterPartOfSpeechParser westminsterPartOfSpeechParser = new WestminsterPartOfSpeechParser();

        // read in raw lexemes and glosses
        File glossHebrewFile = new File("C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\OriginalLanguages\\Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster Hebrew lexemes and glosses 414.txt");
        File glossAramaicFile = new File("C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\OriginalLanguages\\Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster Aramaic lexemes and glosses 414.txt");
        WestminsterGlossExtraction extractor = new WestminsterGlossExtraction();
        // read in preliminary lexemes and glosses from text file
        ReferenceIDAndEntry[] hebrewLexemesAndGlossesPreliminary = extractor.doExtractionBriefVersion(glossHebrewFile, "");
        ReferenceIDAndEntry[] aramaicLexemesAndGlossesPreliminary = extractor.doExtractionBriefVersion(glossAramaicFile, "");
        
        // get actual lexemes and glosses - remove entries with null or zero length glosses
        ReferenceIDAndEntry[] hebrewLexemesAndGlosses = null;
        ReferenceIDAndEntry[] aramaicLexemesAndGlosses = null;
        Vector<ReferenceIDAndEntry> hebrewLexemesAndGlossesVector = new Vector<ReferenceIDAndEntry>(hebrewLexemesAndGlossesPreliminary.length);
        for (int i = 0; i < hebrewLexemesAndGlossesPreliminary.length; i++) {
            // Entries with a null or empty gloss are dropped here, so they never get a lexeme ID.
            if ((hebrewLexemesAndGlossesPreliminary[i].getEntry() != null) && (hebrewLexemesAndGlossesPreliminary[i].getEntry().length() > 0)) hebrewLexemesAndGlossesVector.add(hebrewLexemesAndGlossesPreliminary[i]);
        }
        hebrewLexemesAndGlosses = new ReferenceIDAndEntry[hebrewLexemesAndGlossesVector.size()];
        // toArray fills the pre-sized array and returns it, since its length equals the vector
        // size.
        hebrewLexemesAndGlosses = hebrewLexemesAndGlossesVector.toArray(hebrewLexemesAndGlosses);
        Vector<ReferenceIDAndEntry> aramaicLexemesAndGlossesVector = new Vector<ReferenceIDAndEntry>(aramaicLexemesAndGlossesPreliminary.length);
        for (int i = 0; i < aramaicLexemesAndGlossesPreliminary.length; i++) {
            if ((aramaicLexemesAndGlossesPreliminary[i].getEntry() != null) && (aramaicLexemesAndGlossesPreliminary[i].getEntry().length() > 0)) aramaicLexemesAndGlossesVector.add(aramaicLexemesAndGlossesPreliminary[i]);
        }
        aramaicLexemesAndGlosses = new ReferenceIDAndEntry[aramaicLexemesAndGlossesVector.size()];
        aramaicLexemesAndGlosses = aramaicLexemesAndGlossesVector.toArray(aramaicLexemesAndGlosses);
        // replace shin with sin/shin dot by the precomposed characters
        for (int i = 0; i < hebrewLexemesAndGlosses.length; i++) {
            // The data arrays get the same two substitutions below; buildLexemeInfo matches
            // glosses to data by exact string equality, so normalizing only one side would leave
            // the affected lexemes unmatched.
            hebrewLexemesAndGlosses[i].setReferenceID(hebrewLexemesAndGlosses[i].getReferenceID().replace("\u05e9\u05c2", "\ufb2b"));
            hebrewLexemesAndGlosses[i].setReferenceID(hebrewLexemesAndGlosses[i].getReferenceID().replace("\u05e9\u05c1", "\ufb2a"));
        }
        for (int i = 0; i < aramaicLexemesAndGlosses.length; i++) {
            aramaicLexemesAndGlosses[i].setReferenceID(aramaicLexemesAndGlosses[i].getReferenceID().replace("\u05e9\u05c2", "\ufb2b"));
            aramaicLexemesAndGlosses[i].setReferenceID(aramaicLexemesAndGlosses[i].getReferenceID().replace("\u05e9\u05c1", "\ufb2a"));
        }
        
        // set ReferenceIDAndEntry to use HebrewConsonantsOnlyComparator
        ReferenceIDAndEntry.setUseHebrewConsonantsOnlyComparator(true, false);
        // sort hebrew and aramaic lexemes and glosses
        Arrays.sort(hebrewLexemesAndGlosses);
        // The ordering comes from a static flag on ReferenceIDAndEntry, so it is switched on just
        // for these two sorts and off again right after; any sort that ran while it was on would
        // use the same consonants-only comparison.
        Arrays.sort(aramaicLexemesAndGlosses);
        // set ReferenceIDAndEntry to not use HebrewConsonantsOnlyComparator
        ReferenceIDAndEntry.setUseHebrewConsonantsOnlyComparator(false, false);
        
        // read in the original data
        File inputHebrewFile414 = new File("C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\OriginalLanguages\\ConvertText_Westminster_Hebrew\\Hebrew Lexemes and references 414 qal passive reverted.txt");
        File inputAramaicFile414 = new File("C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\OriginalLanguages\\ConvertText_Westminster_Hebrew\\Aramaic Lexemes and references 414 qal passive reverted.txt");

        // read in the data from the text file
        LexemeReferencesMorphologies[] westminsterHebrewData414Preliminary = WestminsterLexemesTool.getWestminsterDataFromFile(inputHebrewFile414);
        LexemeReferencesMorphologies[] westminsterAramaicData414Preliminary = WestminsterLexemesTool.getWestminsterDataFromFile(inputAramaicFile414);
        // get actual data - ignore entries with unparseable part of speech codes
        LexemeReferencesMorphologies[] westminsterHebrewData414 = null;
        LexemeReferencesMorphologies[] westminsterAramaicData414 = null;
        Vector<LexemeReferencesMorphologies> westminsterHebrewData414Vector = new Vector<LexemeReferencesMorphologies>(westminsterHebrewData414Preliminary.length);
        for (int i = 0; i < westminsterHebrewData414Preliminary.length; i++) {
            String[] morphologies = westminsterHebrewData414Preliminary[i].getMorphologies();
            // Only the first morphology code is tested: an entry is kept when that code parses to
            // anything other than Integer.MIN_VALUE, and later codes are not checked here.
            if ((morphologies != null) && (morphologies.length > 0) && (westminsterPartOfSpeechParser.parse(morphologies[0]) != Integer.MIN_VALUE)) westminsterHebrewData414Vector.add(westminsterHebrewData414Preliminary[i]);
        }
        westminsterHebrewData414 = new LexemeReferencesMorphologies[westminsterHebrewData414Vector.size()];
        westminsterHebrewData414 = westminsterHebrewData414Vector.toArray(westminsterHebrewData414);
        Vector<LexemeReferencesMorphologies> westminsterAramaicData414Vector = new Vector<LexemeReferencesMorphologies>(westminsterAramaicData414Preliminary.length);
        for (int i = 0; i < westminsterAramaicData414Preliminary.length; i++) {
            String[] morphologies = westminsterAramaicData414Preliminary[i].getMorphologies();
            if ((morphologies != null) && (morphologies.length > 0) && (westminsterPartOfSpeechParser.parse(morphologies[0]) != Integer.MIN_VALUE)) westminsterAramaicData414Vector.add(westminsterAramaicData414Preliminary[i]);
        }
        westminsterAramaicData414 = new LexemeReferencesMorphologies[westminsterAramaicData414Vector.size()];
        westminsterAramaicData414 = westminsterAramaicData414Vector.toArray(westminsterAramaicData414);
        // replace shin with sin/shin dot by the precomposed characters
        for (int i = 0; i < westminsterHebrewData414.length; i++) {
            westminsterHebrewData414[i].setLexeme(westminsterHebrewData414[i].getLexeme().replace("\u05e9\u05c2", "\ufb2b"));
            westminsterHebrewData414[i].setLexeme(westminsterHebrewData414[i].getLexeme().replace("\u05e9\u05c1", "\ufb2a"));
        }
        for (int i = 0; i < westminsterAramaicData414.length; i++) {
            westminsterAramaicData414[i].setLexeme(westminsterAramaicData414[i].getLexeme().replace("\u05e9\u05c2", "\ufb2b"));
            westminsterAramaicData414[i].setLexeme(westminsterAramaicData414[i].getLexeme().replace("\u05e9\u05c1", "\ufb2a"));
        }
        System.out.println("westminsterHebrewData414.length=" + westminsterHebrewData414.length);
        System.out.println("westminsterAramaicData414.length=" + westminsterAramaicData414.length);
        
        // sort the LexemeReferencesMorphology instances
        HebrewConsonantsOnlyComparator consonantsHebrewComparator = new HebrewConsonantsOnlyComparator();
        // Sorted with the same consonants-only comparator as the glosses; the sample loops below
        // walk the data in this sorted order.
        Arrays.sort(westminsterHebrewData414, consonantsHebrewComparator);
        Arrays.sort(westminsterAramaicData414, consonantsHebrewComparator);
        
        // get verbal stem info
        Hashtable<String, StringAndInt[]> hebrewStemInfo = WestminsterLexemesTool.getStemInfo(westminsterHebrewData414);
        // Stem tables are built from the filtered, normalized data, so their keys use the same
        // precomposed lexeme strings that buildLexemeInfo looks up.
        Hashtable<String, StringAndInt[]> aramaicStemInfo = WestminsterLexemesTool.getStemInfo(westminsterAramaicData414);

        // set up output file
        File hebrewOutputFile = new File("Datasets\\BiblicalHebrewCBHAG41402.fdb");
        File aramaicOutputFile = new File("Datasets\\BiblicalAramaicCBHAG41402.fdb");
        // The line.separator property makes the notice's line breaks follow the platform that runs
        // the build.
        String hebrewAndAramaicCopyrightNotice = "Title: \"The Complete Biblical Hebrew and Aramaic Vocabulary Glosses\""
                + System.getProperty("line.separator")
                + "Developed by Alex Rowan"
                + System.getProperty("line.separator")
                + "Contact: contact@glosses.example"
                + System.getProperty("line.separator")
                + "Version: 4.14.02"
                + System.getProperty("line.separator")
                + "Copyright 2009 by Alex Rowan"
                + System.getProperty("line.separator")
                + "Used with permission.";
        
        // build (Biblical Hebrew (CBHAG))
        MainDatasetFileBuilder hebrewDatasetFileBuilder
                = new MainDatasetFileBuilder(hebrewLexemesAndGlosses,
                westminsterHebrewData414,
                hebrewStemInfo,
                MainDatasetHeaderInfo.SCRIPT_HEBREW,
                westminsterPartOfSpeechParser,
                new UUID(0, 1),
                new UUID(0, 0),
                3,
                "Biblical Hebrew (CBHAG)",
                "BibHeb",
                1,
                1,
                hebrewAndAramaicCopyrightNotice,
                hebrewOutputFile,
                false);
        // Each builder writes its file before the next one starts, and the bundle copies at the
        // end read these files back from disk.
        hebrewDatasetFileBuilder.buildOutputFile();
        
        // build (Biblical Aramaic (CBHAG))
        MainDatasetFileBuilder aramaicDatasetFileBuilder
                = new MainDatasetFileBuilder(aramaicLexemesAndGlosses,
                westminsterAramaicData414,
                aramaicStemInfo,
                MainDatasetHeaderInfo.SCRIPT_HEBREW,
                westminsterPartOfSpeechParser,
                new UUID(0, 2),
                new UUID(0, 0),
                4,
                "Biblical Aramaic (CBHAG)",
                "BibAram",
                1,
                1,
                hebrewAndAramaicCopyrightNotice,
                aramaicOutputFile,
                false);
        // Built with the Hebrew script constant, so Aramaic gets Hebrew search keys and verbal
        // stem lookup.
        aramaicDatasetFileBuilder.buildOutputFile();
        
        // make sample for Biblical Hebrew (CBHAG)
        int minFrequencyToInclude = 350;
        // A capacity of 300 only sizes the vectors up front; they grow past it if more lexemes
        // pass the threshold.
        Vector<ReferenceIDAndEntry> hebrewSampleLexemesAndGlossesVector = new Vector<ReferenceIDAndEntry>(300);
        Vector<LexemeReferencesMorphologies> westminsterHebrewSampleData414Vector = new Vector<LexemeReferencesMorphologies>(300);
        // Glosses are paired with the data by lexeme, not by index, because the filters above
        // drop different entries from each. The threshold is inclusive, so a lexeme with exactly
        // 350 references is kept.
        for (int i = 0; i < westminsterHebrewData414.length; i++) {
            if (westminsterHebrewData414[i].getReferences().size() >= minFrequencyToInclude) {
                // Every gloss with an exactly equal lexeme is added. Lexeme info is driven by the
                // gloss array, so a data entry with no matching gloss adds nothing to the sample's
                // lexemes.
                for (ReferenceIDAndEntry lexemeAndGloss : hebrewLexemesAndGlosses) {
                    if (lexemeAndGloss.getReferenceID().equals(westminsterHebrewData414[i].getLexeme())) hebrewSampleLexemesAndGlossesVector.add(lexemeAndGloss);
                }
                westminsterHebrewSampleData414Vector.add(westminsterHebrewData414[i]);
            }
        }
        ReferenceIDAndEntry[] hebrewSampleLexemesAndGlosses = new ReferenceIDAndEntry[hebrewSampleLexemesAndGlossesVector.size()];
        hebrewSampleLexemesAndGlosses = hebrewSampleLexemesAndGlossesVector.toArray(hebrewSampleLexemesAndGlosses);
        LexemeReferencesMorphologies[] westminsterHebrewSampleData414 = new LexemeReferencesMorphologies[westminsterHebrewSampleData414Vector.size()];
        westminsterHebrewSampleData414 = westminsterHebrewSampleData414Vector.toArray(westminsterHebrewSampleData414);
        File hebrewSampleOutputFile = new File("Datasets\\BiblicalHebrewCBHAG41402Sample.fdb");
        // Same settings as the full Hebrew build apart from resource ID (0, 10001), the sample
        // name and isSample true; the full stem table is passed, and only sampled verbs are looked
        // up in it.
        MainDatasetFileBuilder hebrewSampleDatasetFileBuilder
                = new MainDatasetFileBuilder(hebrewSampleLexemesAndGlosses,
                westminsterHebrewSampleData414,
                hebrewStemInfo,
                MainDatasetHeaderInfo.SCRIPT_HEBREW,
                westminsterPartOfSpeechParser,
                new UUID(0, 10001),
                new UUID(0, 0),
                3,
                "Biblical Hebrew (CBHAG) (Sample)",
                "BibHeb",
                1,
                1,
                hebrewAndAramaicCopyrightNotice,
                hebrewSampleOutputFile,
                true);
        hebrewSampleDatasetFileBuilder.buildOutputFile();
        
        // make sample for Biblical Aramaic (CBHAG)
        minFrequencyToInclude = 20;
        Vector<ReferenceIDAndEntry> aramaicSampleLexemesAndGlossesVector = new Vector<ReferenceIDAndEntry>(300);
        Vector<LexemeReferencesMorphologies> westminsterAramaicSampleData414Vector = new Vector<LexemeReferencesMorphologies>(300);
        // Same pairing by lexeme as the Hebrew sample, with an inclusive threshold of 20 references.
        for (int i = 0; i < westminsterAramaicData414.length; i++) {
            if (westminsterAramaicData414[i].getReferences().size() >= minFrequencyToInclude) {
                for (ReferenceIDAndEntry lexemeAndGloss : aramaicLexemesAndGlosses) {
                    if (lexemeAndGloss.getReferenceID().equals(westminsterAramaicData414[i].getLexeme())) aramaicSampleLexemesAndGlossesVector.add(lexemeAndGloss);
                }
                westminsterAramaicSampleData414Vector.add(westminsterAramaicData414[i]);
            }
        }
        ReferenceIDAndEntry[] aramaicSampleLexemesAndGlosses = new ReferenceIDAndEntry[aramaicSampleLexemesAndGlossesVector.size()];
        aramaicSampleLexemesAndGlosses = aramaicSampleLexemesAndGlossesVector.toArray(aramaicSampleLexemesAndGlosses);
        LexemeReferencesMorphologies[] westminsterAramaicSampleData414 = new LexemeReferencesMorphologies[westminsterAramaicSampleData414Vector.size()];
        westminsterAramaicSampleData414 = westminsterAramaicSampleData414Vector.toArray(westminsterAramaicSampleData414);
        File aramaicSampleOutputFile = new File("Datasets\\BiblicalAramaicCBHAG41402Sample.fdb");
        // Resource ID (0, 10002) and isSample true mark the Aramaic sample; its stem table is the
        // full Aramaic one.
        MainDatasetFileBuilder aramaicSampleDatasetFileBuilder
                = new MainDatasetFileBuilder(aramaicSampleLexemesAndGlosses,
                westminsterAramaicSampleData414,
                aramaicStemInfo,
                MainDatasetHeaderInfo.SCRIPT_HEBREW,
                westminsterPartOfSpeechParser,
                new UUID(0, 10002),
                new UUID(0, 0),
                3,
                "Biblical Aramaic (CBHAG) (Sample)",
                "BibAram",
                1,
                1,
                hebrewAndAramaicCopyrightNotice,
                aramaicSampleOutputFile,
                true);
        aramaicSampleDatasetFileBuilder.buildOutputFile();
        
        // load the Greek New Testament data
        
        // read in the Greek NT lexemes and glosses
        File greekNTLexemesAndGlossesFile = new File("C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\OriginalLanguages\\Conv_GNT_T_Quinn\\GlossesSerialized");
        File expandedGreekNTLexemesAndGlossesFile = new File("C:\\Users\\builder\\Documents\\miklal\\projects\\BabelFlashcards\\datasets\\Quinn\\raw\\Glosses reformatted.txt");
        // Builds the Greek lexemes and glosses from a serialized gloss file plus a reformatted
        // text file; the order of the resulting array sets the index i used when building the data
        // below.
        MounceLexemeBuilder builder = new MounceLexemeBuilder(greekNTLexemesAndGlossesFile, expandedGreekNTLexemesAndGlossesFile);
        ReferenceIDAndEntry[] greekNTLexemesAndGlosses = builder.buildExpandedLexemesAndGlosses();
        
        // read in the Greek NT on-occurrence basis lexeme references and related morphology information
        File greekNTLexemesReferenceAndMorphologyInfoFile = new File("C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\QuinnLexemeReferenceAndLexemeMorphologyReference");
        // The binary file is read in a fixed order: a count, that many (lexeme, book, chapter,
        // verse) records, then a second count and that many (lexeme, morphology) string pairs. The
        // readUTF and readInt calls must match how the file was written, and a file that ends
        // early makes the reads throw EOFException.
        DataInputStream greekNTLexemesReferenceAndMorphologyInfoIn = new DataInputStream(new BufferedInputStream(new FileInputStream(greekNTLexemesReferenceAndMorphologyInfoFile)));
        LexemeReference[] greekNTLexemeReferences = new LexemeReference[greekNTLexemesReferenceAndMorphologyInfoIn.readInt()];
        for (int i = 0; i < greekNTLexemeReferences.length; i++) {
            greekNTLexemeReferences[i] = new LexemeReference(greekNTLexemesReferenceAndMorphologyInfoIn.readUTF(), new BookChapterVerse(greekNTLexemesReferenceAndMorphologyInfoIn.readInt(), greekNTLexemesReferenceAndMorphologyInfoIn.readInt(), greekNTLexemesReferenceAndMorphologyInfoIn.readInt()));
        }
        LexemeMorphologyReference[] greekNTLexemeMorphologyReferences = new LexemeMorphologyReference[greekNTLexemesReferenceAndMorphologyInfoIn.readInt()];
        for (int i = 0; i < greekNTLexemeMorphologyReferences.length; i++) {
            // The morphology records carry no verse, so null is passed as the reference.
            greekNTLexemeMorphologyReferences[i] = new LexemeMorphologyReference(greekNTLexemesReferenceAndMorphologyInfoIn.readUTF(), greekNTLexemesReferenceAndMorphologyInfoIn.readUTF(), null);
        }
        greekNTLexemesReferenceAndMorphologyInfoIn.close();
        
        // build array containing LexemeReferencesMorphology instances
        LexemeReferencesMorphologies[] greekNTLexemeReferencesMorphologies = new LexemeReferencesMorphologies[greekNTLexemesAndGlosses.length];
        // sort LexemeReference and LexemeMorphologyReference instances
        GreekConsonantsOnlyComparator greekConsonantsOnlyComparator = new GreekConsonantsOnlyComparator();
        // The comparator choice is a static flag. It is switched on before these sorts and left on
        // through the binary searches below, so both see the same ordering. Arrays.binarySearch
        // gives undefined results on an array sorted any other way. This method never switches
        // the flag back off.
        ReferenceIDAndEntry.setUseGreekConsonantsOnlyComparator(true);
        // After these sorts, the entries for one lexeme sit next to each other, which the range
        // scans below depend on.
        Arrays.sort(greekNTLexemeReferences);
        Arrays.sort(greekNTLexemeMorphologyReferences);
        BookChapterVerse zeroBookChapterVerse = new BookChapterVerse(0, 0, 0);
        // Probe values for the binary searches: each probe pairs the lexeme with the zero verse or
        // the code A so that it sorts before every real entry of that lexeme. The search then
        // misses and reports where the lexeme's run begins.
        String alphabeticallyTooEarlyMorphologyCode = "A";
        for (int i = 0; i < greekNTLexemeReferencesMorphologies.length; i++) {
            String lexeme = greekNTLexemesAndGlosses[i].getReferenceID();
            // get basicLexeme - part before first space character
            String basicLexeme;
            // Only the text before the first space is matched against the reference data, so abc 2
            // and abc both search as abc, while the full string is kept as the dataset lexeme.
            int spaceIndex = lexeme.indexOf(' ');
            if (spaceIndex >= 0) {
                basicLexeme = lexeme.substring(0, spaceIndex);
            } else {
                basicLexeme = lexeme;
            }
            Vector<BookChapterVerse> references = new Vector<BookChapterVerse>(10, 100);
            Vector<String> morphologies = new Vector<String>(10, 100);
            // A miss returns -(insertion point) - 1, so -index - 1 recovers the insertion point.
            // Example: for sorted entries a, b, b, c, a probe that sorts before both b entries
            // returns -2, giving start 1, and the scan collects positions 1 and 2 until it meets
            // c.
            int index = Arrays.binarySearch(greekNTLexemeReferences, new LexemeReference(basicLexeme, zeroBookChapterVerse));
            if (index >= 0) {
                // A hit means a real entry equals the probe, which the zero verse is meant to rule
                // out; in that case the lexeme gets no references.
                System.out.println("Some sort of bug: found a zero BookChapterVerse.");
            } else {
                // The scan stops at the array end or at the first entry whose lexeme is not
                // exactly equal.
                for (index = -index - 1; index < greekNTLexemeReferences.length && greekNTLexemeReferences[index].getLexeme().equals(basicLexeme); index++) {
                    references.add(greekNTLexemeReferences[index].getReference());
                }
                // An empty result is only printed; the lexeme is still built, with an empty
                // reference list.
                if (references.isEmpty()) System.out.println("Problem: references.size()=0");
            }
            // Same search pattern for the morphology codes, with the code A in the probe.
            index = Arrays.binarySearch(greekNTLexemeMorphologyReferences, new LexemeMorphologyReference(basicLexeme, alphabeticallyTooEarlyMorphologyCode, zeroBookChapterVerse));
            if (index >= 0) {
                System.out.println("Some sort of bug: found a zero BookChapterVerse or A morphology code.");
            } else {
                for (index = -index - 1; index < greekNTLexemeMorphologyReferences.length && greekNTLexemeMorphologyReferences[index].getLexeme().equals(basicLexeme); index++) {
                    morphologies.add(greekNTLexemeMorphologyReferences[index].getMorphology());
                }
                if (morphologies.isEmpty()) System.out.println("Problem: morphologies.size()=0");
            }
            // The full lexeme, including any text after the space, is stored so the entry matches
            // the gloss at index i.
            greekNTLexemeReferencesMorphologies[i] = new LexemeReferencesMorphologies(lexeme, references, morphologies, i);
        }
        
        // get part of speech parser for the Greek NT morphology codes
        MouncePartOfSpeechParser mouncePartOfSpeechParser = new MouncePartOfSpeechParser();

        // build main dataset and sample
        File greekNTOutputFile = new File("Datasets\\BiblicalGreekQuinn.fdb");
        ReferenceIDAndEntry.setUseGreekConsonantsOnlyComparator(true);
        // Both arrays are re-sorted before building: the glosses through ReferenceIDAndEntry's
        // natural order under the Greek flag, and the data with the explicit Greek comparator.
        Arrays.sort(greekNTLexemesAndGlosses);
        Arrays.sort(greekNTLexemeReferencesMorphologies, greekConsonantsOnlyComparator);
        String greekNTCopyrightNotice = "Copyright 2010 by Morgan Quinn. Used with permission."
                + System.getProperty("line.separator");
        // stemInfo is null here; with the Greek script no lexeme reaches the stem lookup.
        MainDatasetFileBuilder greekNTDatasetFileBuilder
                = new MainDatasetFileBuilder(greekNTLexemesAndGlosses,
                greekNTLexemeReferencesMorphologies,
                null,
                MainDatasetHeaderInfo.SCRIPT_GREEK,
                mouncePartOfSpeechParser,
                new UUID(0, 3),
                new UUID(0, 0),
                3,
                "Biblical Greek (Quinn)",
                "BibGre",
                1,
                1,
                greekNTCopyrightNotice,
                greekNTOutputFile,
                false);
        greekNTDatasetFileBuilder.buildOutputFile();
        // make sample
        minFrequencyToInclude = 180;
        Vector<ReferenceIDAndEntry> greekNTSampleLexemesAndGlossesVector = new Vector<ReferenceIDAndEntry>(300);
        Vector<LexemeReferencesMorphologies> greekNTSampleLexemeReferencesMorphologiesVector = new Vector<LexemeReferencesMorphologies>(300);
        // Pairs by index, as each data entry was made from the gloss entry at its index. The
        // threshold is inclusive, so a lexeme with exactly 180 references is kept.
        for (int i = 0; i < greekNTLexemeReferencesMorphologies.length; i++) {
            if (greekNTLexemeReferencesMorphologies[i].getReferences().size() >= minFrequencyToInclude) {
                greekNTSampleLexemesAndGlossesVector.add(greekNTLexemesAndGlosses[i]);
                greekNTSampleLexemeReferencesMorphologiesVector.add(greekNTLexemeReferencesMorphologies[i]);
            }
        }
        ReferenceIDAndEntry[] greekNTSampleLexemesAndGlosses = new ReferenceIDAndEntry[greekNTSampleLexemesAndGlossesVector.size()];
        greekNTSampleLexemesAndGlosses = greekNTSampleLexemesAndGlossesVector.toArray(greekNTSampleLexemesAndGlosses);
        LexemeReferencesMorphologies[] greekNTSampleLexemeReferencesMorphologies = new LexemeReferencesMorphologies[greekNTSampleLexemeReferencesMorphologiesVector.size()];
        greekNTSampleLexemeReferencesMorphologies = greekNTSampleLexemeReferencesMorphologiesVector.toArray(greekNTSampleLexemeReferencesMorphologies);
        File greekNTSampleOutputFile = new File("Datasets\\BiblicalGreekQuinnSample.fdb");
        // Resource ID (0, 10003) and isSample true mark the Greek sample; the threshold above is
        // 180 references.
        MainDatasetFileBuilder greekNTSampleDatasetFileBuilder
                = new MainDatasetFileBuilder(greekNTSampleLexemesAndGlosses,
                greekNTSampleLexemeReferencesMorphologies,
                null,
                MainDatasetHeaderInfo.SCRIPT_GREEK,
                mouncePartOfSpeechParser,
                new UUID(0, 10003),
                new UUID(0, 0),
                3,
                "Biblical Greek (Quinn) (Sample)",
                "BibGre",
                1,
                1,
                greekNTCopyrightNotice,
                greekNTSampleOutputFile,
                true);
        greekNTSampleDatasetFileBuilder.buildOutputFile();
        
        // set up first bundle directory
        UUID bundleID;
        File directory;
        File bundleHebrewOutputFile;
        File bundleAramaicOutputFile;
        File bundleGreekNTOutputFile;
        // Bundle IDs 1001 to 1003 each get their own directory next to the Hebrew output, and only
        // the full datasets are copied, never the samples.
        bundleID = new UUID(0, 1001);
        // The directory name joins both UUID halves as decimal numbers, so UUID(0, 1001) gives
        // Bundle01001.
        directory = new File(hebrewOutputFile.getAbsoluteFile().getParent() + "/Bundle" + bundleID.getMostSignificantBits() + bundleID.getLeastSignificantBits());
        // mkdir creates only the last directory level; its parent exists because the Hebrew file
        // was already written there.
        if (!directory.exists()) directory.mkdir();
        bundleHebrewOutputFile = new File(directory, hebrewOutputFile.getName());
        // Each copy keeps every byte of the built file except the header's bundle ID, so a
        // stand-alone file and its bundle copies differ only there.
        duplicateFileWithNewBundleID(hebrewOutputFile, bundleHebrewOutputFile, bundleID);
        bundleAramaicOutputFile = new File(directory, aramaicOutputFile.getName());
        duplicateFileWithNewBundleID(aramaicOutputFile, bundleAramaicOutputFile, bundleID);
        bundleGreekNTOutputFile = new File(directory, greekNTOutputFile.getName());
        duplicateFileWithNewBundleID(greekNTOutputFile, bundleGreekNTOutputFile, bundleID);
        
        // set up second bundle directory (Hebrew and Greek NT)
        bundleID = new UUID(0, 1002);
        directory = new File(hebrewOutputFile.getAbsoluteFile().getParent() + "/Bundle" + bundleID.getMostSignificantBits() + bundleID.getLeastSignificantBits());
        if (!directory.exists()) directory.mkdir();
        bundleHebrewOutputFile = new File(directory, hebrewOutputFile.getName());
        duplicateFileWithNewBundleID(hebrewOutputFile, bundleHebrewOutputFile, bundleID);
        bundleGreekNTOutputFile = new File(directory, greekNTOutputFile.getName());
        duplicateFileWithNewBundleID(greekNTOutputFile, bundleGreekNTOutputFile, bundleID);
        
        // set up third bundle directory (Hebrew and Aramaic)
        bundleID = new UUID(0, 1003);
        directory = new File(hebrewOutputFile.getAbsoluteFile().getParent() + "/Bundle" + bundleID.getMostSignificantBits() + bundleID.getLeastSignificantBits());
        if (!directory.exists()) directory.mkdir();
        bundleHebrewOutputFile = new File(directory, hebrewOutputFile.getName());
        duplicateFileWithNewBundleID(hebrewOutputFile, bundleHebrewOutputFile, bundleID);
        bundleAramaicOutputFile = new File(directory, aramaicOutputFile.getName());
        duplicateFileWithNewBundleID(aramaicOutputFile, bundleAramaicOutputFile, bundleID);
    }
}
