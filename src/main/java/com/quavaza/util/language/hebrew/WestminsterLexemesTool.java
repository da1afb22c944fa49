/*
 * Loads comma-separated word records (lexeme, morphology, book, chapter, verse, word id) into one
 * group per lexeme, reads a tab-separated lexeme-to-gloss table, and counts verb stem occurrences
 * per lexeme. The grouped array from getWestminsterDataFromFile is what getStemInfo consumes, and
 * getStemInfo names each stem char through getStemName. The gloss table is built on its own, and
 * no method keeps state between calls. main loads the Hebrew and Aramaic record files and sorts
 * each by HebrewConsonantsOnlyComparator.
 */
package com.quavaza.util.language.hebrew;

import com.quavaza.data.BookChapterVerse;
import com.quavaza.data.LexemeMorphologyReference;
import com.quavaza.data.LexemeReferencesMorphologies;
import com.quavaza.data.StringAndInt;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/* This class reads Westminster lexeme data files and derives stem and gloss information from them. */
public class WestminsterLexemesTool {
    
    /**
     * Returns one entry per distinct lexeme, holding its references and morphologies in matching
     * positions plus the exclusive end index of its run in the sorted record array. A short final
     * record throws NoSuchElementException, and a non-numeric book, chapter or verse throws
     * NumberFormatException.
     */
    public static LexemeReferencesMorphologies[] getWestminsterDataFromFile(File inputFile) throws IOException {
        DataInputStream inWestminster = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        // readFully below reads exactly this many bytes and throws EOFException if the file yields
        // fewer.
        byte westminsterBytes[] = new  byte[(int)inputFile.length()];
        try {
            inWestminster.readFully(westminsterBytes);
        } finally {
            inWestminster.close();
        }
        String westminsterString = new String(westminsterBytes,"UTF-8");	// need UTF-8				
        // StringTokenizer merges adjacent delimiters and drops empty fields, so a CRLF line end
        // counts as one break and every record needs six non-empty fields or the later fields
        // shift.
        StringTokenizer westminsterTokenizer = new StringTokenizer(westminsterString, ",\r\n");
        Vector<LexemeMorphologyReference> westminsterDataVector = new Vector<LexemeMorphologyReference>(1200000,1000000);
        System.out.println("westminsterTokenizer.numTokens = " + westminsterTokenizer.countTokens());
        while (westminsterTokenizer.hasMoreTokens()) {
            String lexeme = westminsterTokenizer.nextToken();
            String morphology = westminsterTokenizer.nextToken();
            int book = Integer.parseInt(westminsterTokenizer.nextToken());
            int chapter = Integer.parseInt(westminsterTokenizer.nextToken());
            int verse = Integer.parseInt(westminsterTokenizer.nextToken());
            // Skip token for word id within verse.
            westminsterTokenizer.nextToken();
            westminsterDataVector.add(new LexemeMorphologyReference(lexeme, morphology, new BookChapterVerse(book, chapter, verse)));
        }
        LexemeMorphologyReference westminsterLexemeReferences[] = new LexemeMorphologyReference[westminsterDataVector.size()];
        westminsterLexemeReferences = westminsterDataVector.toArray(westminsterLexemeReferences);
        // The grouping loop only merges neighbouring records, so a lexeme gets a single group only
        // if this natural-order sort places its records together.
        Arrays.sort(westminsterLexemeReferences);
        // Bunch lexeme LexemeMorphologyReference objects together.
        String currentLexeme = "";
        Vector<BookChapterVerse> currentLexemeReferences = new Vector<BookChapterVerse>(20, 100);
        Vector<String> currentLexemeMorphologies = new Vector<String>(20, 100);
        Vector<LexemeReferencesMorphologies> lexemeReferencesBunchedTogether = new Vector<LexemeReferencesMorphologies>(10000, 10000);
        for (int i = 0; i < westminsterLexemeReferences.length; i++) {
            // A match extends the current run; otherwise the finished run is stored and a new run
            // starts with this record.
            if (westminsterLexemeReferences[i].getLexeme().equals(currentLexeme)) {
                currentLexemeReferences.add(westminsterLexemeReferences[i].getReference());
                currentLexemeMorphologies.add(westminsterLexemeReferences[i].getMorphology());
            } else {
                // i is the index of the next lexeme's first record, so it is the exclusive end of
                // the run just closed: for sorted lexemes x, x, y the x group gets 2 and the y
                // group later gets 3. The size check skips the empty run that exists before the
                // first record.
                if (currentLexemeReferences.size() > 0) lexemeReferencesBunchedTogether.add(new LexemeReferencesMorphologies(currentLexeme, currentLexemeReferences, currentLexemeMorphologies, i));
                // Fresh vectors are made instead of clearing, so the vectors just handed to the
                // stored group are not changed by the next run.
                currentLexemeReferences = new Vector<BookChapterVerse>(20, 100);
                currentLexeme = westminsterLexemeReferences[i].getLexeme();
                currentLexemeReferences.add(westminsterLexemeReferences[i].getReference());
                currentLexemeMorphologies = new Vector<String>(20, 100);
                currentLexemeMorphologies.add(westminsterLexemeReferences[i].getMorphology());
            }
        }
        // Flushes the last run, which the loop never closes; an empty input yields an empty array.
        if (currentLexemeReferences.size() > 0) lexemeReferencesBunchedTogether.add(new LexemeReferencesMorphologies(currentLexeme, currentLexemeReferences, currentLexemeMorphologies, westminsterLexemeReferences.length));
        LexemeReferencesMorphologies westminsterData[] = new LexemeReferencesMorphologies[lexemeReferencesBunchedTogether.size()];
        westminsterData = lexemeReferencesBunchedTogether.toArray(westminsterData);
        return westminsterData;
    }
    
    /**
     * 'H', 'P' and 'Q' depend on the flag, e.g. 'H' gives hophal when the flag is true and
     * hishtaphel otherwise; an unlisted char gives an empty string.
     */
    public static String getStemName(char stemChar, boolean isHebrewNotAramaic) {
        switch (stemChar) {
            case 'A' : return "aphel";
            case 'B' : return "haphel";
            case 'D' : return "huphal";
            case 'F' : return "hithpeel";
            case 'G' : return "hithpolel";
            case 'H' : if (isHebrewNotAramaic) { return "hophal"; } else { return "hishtaphel"; }
            case 'I' : return "ishtaphel";
            case 'K' : return "ithpaal";
            case 'L' : return "ithpeel";
            case 'M' : return "pael";
            case 'N' : return "peal";
            case 'O' : return "peil";
            case 'P' : if (isHebrewNotAramaic) { return "pual"; } else { return "polel"; }
            case 'Q' : if (isHebrewNotAramaic) { return "qal passive"; } else { return "saphal"; }
            case 'R' : return "shaphel";
            case 'S' : return "hithpaal";
            case 'V' : return "ithpoel";
            case 'a' : return "palel";
            case 'b' : return "pealal";
            case 'c' : return "pilel";
            case 'd' : return "pilpel";
            case 'e' : return "polel";
            case 'f' : return "polal";
            case 'g' : return "polpal";
            case 'h' : return "hiphil";
            case 'i' : return "pulal";
            case 'k' : return "poel";
            case 'l' : return "poal";
            case 'm' : return "tiphil";
            case 'n' : return "niphal";
            case 'p' : return "piel";
            case 'q' : return "qal";
            case 's' : return "hishtaphel";
            case 't' : return "hithpael";
            case 'u' : return "hothpaal";
            case 'v' : return "hithpolel";
            case 'w' : return "hithpalpel";
            case 'x' : return "nithpael";
            default : return "";
        }
    }
    
    /**
     * Lines that do not split into exactly two tokens are reported by line number and skipped, and
     * a repeated lexeme keeps the gloss from its last line.
     */
    public static Hashtable<String,String> getLexemesAndGlosses(File glossesFile) throws IOException {
        int fileLength = (int)glossesFile.length();
        byte[] fileBytes = new byte[fileLength];
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(glossesFile), 1000000));
        try {
            in.read(fileBytes);
        } finally {
            in.close();
        }
        // The UTF-16 charset reads a byte-order mark to choose the byte order and falls back to
        // big-endian when there is none.
        String fileString = new String(fileBytes,Charset.forName("UTF-16"));
        BufferedReader reader = new BufferedReader(new StringReader(fileString), 1000000);
        int lineNumber = 1;
        String line = reader.readLine();
        Hashtable<String,String> lexemesAndGlosses = new Hashtable<String,String>(10000, 10000.0f);
        while (line != null) {
            line = line.trim();
            StringTokenizer tokenizer = new StringTokenizer(line,"\t");
            int numTokens = tokenizer.countTokens();
            // Repeated tabs count as one separator, so a line with an empty field between tabs
            // still gives two tokens, while a blank line gives zero and is reported.
            if (numTokens != 2) {
                System.out.println("lineNumber=" + lineNumber + ";numTokens=" + numTokens);
            } else {
                String lexeme = tokenizer.nextToken().trim();
                String gloss = tokenizer.nextToken().trim();
                // Correct glosses with leading or trailing quotes.
                if (gloss.startsWith("\"")) {
                    gloss = gloss.substring(1);
                }
                if (gloss.endsWith("\"")) {
                    gloss = gloss.substring(0, gloss.length() - 1);
                }
                lexemesAndGlosses.put(lexeme,gloss);
            }
            line = reader.readLine();
            lineNumber++;
        }
        return lexemesAndGlosses;
    }
    
    /**
     * Only lexemes whose first morphology has 'v' as its second char get an entry, mapping to stem
     * names with counts in StemComparator order. Each morphology of such a lexeme needs at least
     * three chars, the third being the stem code, or charAt throws.
     */
    public static Hashtable<String,StringAndInt[]> getStemInfo(LexemeReferencesMorphologies[] westminsterData) {
        Hashtable<String,StringAndInt[]> lexemeToStemInfoHash = new Hashtable<String,StringAndInt[]>(10000, 10000.0f);
        for (int i = 0; i < westminsterData.length; i++)
        {
            String[] morphologies = westminsterData[i].getMorphologies();
            if (morphologies.length > 0)
            {
                if (morphologies[0].charAt(1) == 'v') 
                {
                    // Sorting lines up equal stem codes so each run can be counted; it reorders in
                    // place the array returned by getMorphologies.
                    Arrays.sort(morphologies);
                    Vector<StringAndInt> stemsAndNumOccurrences = new Vector<StringAndInt>(50, 50);
                    // First get the number of occurrences of each stem.
                    int startIndexOfCurrentStem = 0;
                    for (int j = 1; j < morphologies.length; j++)
                    {
                        // A change of stem char closes the previous run, whose count is j minus
                        // its start: for stem chars h, h, q the step at j = 2 records hiphil with
                        // 2, and the final add records qal with 3 - 2 = 1.
                        if (morphologies[j].charAt(2) != morphologies[j - 1].charAt(2))
                        {
                            // Stem names always use the Hebrew readings of 'H', 'P' and 'Q',
                            // whatever the lexeme's language.
                            stemsAndNumOccurrences.add(new StringAndInt("" + getStemName(morphologies[j - 1].charAt(2), true), j - startIndexOfCurrentStem));
                            startIndexOfCurrentStem = j;
                        }
                    }
                    // Adds the last run, which the loop leaves open; a single morphology yields
                    // one entry with count 1.
                    stemsAndNumOccurrences.add(new StringAndInt("" + getStemName(morphologies[morphologies.length - 1].charAt(2), true), morphologies.length - startIndexOfCurrentStem));
                    StringAndInt[] stemsAndNumOccurrencesArray = new StringAndInt[stemsAndNumOccurrences.size()];
                    stemsAndNumOccurrencesArray = stemsAndNumOccurrences.toArray(stemsAndNumOccurrencesArray);
                    Arrays.sort(stemsAndNumOccurrencesArray, new StemComparator());
                    lexemeToStemInfoHash.put(westminsterData[i].getLexeme(), stemsAndNumOccurrencesArray);
                }
            }
        }
        return lexemeToStemInfoHash;
    }
    

    /**
     * Reads both record files from paths relative to the working directory and prints how many
     * lexemes each holds.
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException
    {
        HebrewConsonantsOnlyComparator consonantsHebrewComparator = new HebrewConsonantsOnlyComparator();
        // Get Hebrew and Aramaic data.
        File inputHebrewFile414 = new File("OriginalLanguages\\ConvertText_Westminster_Hebrew\\Hebrew Lexemes and references 414 qal passive reverted.txt");
        File inputAramaicFile414 = new File("OriginalLanguages\\ConvertText_Westminster_Hebrew\\Aramaic Lexemes and references 414 qal passive reverted.txt");
        LexemeReferencesMorphologies[] westminsterHebrewData414 = getWestminsterDataFromFile(inputHebrewFile414);
        LexemeReferencesMorphologies[] westminsterAramaicData414 = getWestminsterDataFromFile(inputAramaicFile414);
        System.out.println("westminsterHebrewData414.length=" + westminsterHebrewData414.length);
        System.out.println("westminsterAramaicData414.length=" + westminsterAramaicData414.length);
        Arrays.sort(westminsterHebrewData414, consonantsHebrewComparator);
        Arrays.sort(westminsterAramaicData414, consonantsHebrewComparator);
        // Flag array parallel to the sorted Hebrew array, with every entry set to false.
        boolean[] westminsterHebrewData414Used = new boolean[westminsterHebrewData414.length];
        for (int i = 0; i < westminsterHebrewData414Used.length; i++){
            westminsterHebrewData414Used[i] = false;
        }
    }
}
