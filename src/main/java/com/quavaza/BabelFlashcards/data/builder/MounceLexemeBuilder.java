package com.quavaza.babelFlashcards.data.builder;

import com.quavaza.data.ReferenceIDAndEntry;
import com.quavaza.util.language.hebrew.WestminsterLexemesTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds the Greek lexemes and glosses for MainDatasetFileBuilder from two files: the serialized
 * ReferenceIDAndEntry[] of lexemes and short glosses (as WestminsterGlossExtraction writes one),
 * and a UTF-16 text file of "lexeme TAB gloss" lines (as WestminsterLexemesTool reads one), where
 * a lexeme may carry a qualifier after a space, such as "lexeme 2".
 */
public class MounceLexemeBuilder {
    private File lexemesAndGlossesFile;
    private File expandedLexemesAndGlossesFile;

    public MounceLexemeBuilder(File lexemesAndGlossesFile, File expandedLexemesAndGlossesFile) {
        this.lexemesAndGlossesFile = lexemesAndGlossesFile;
        this.expandedLexemesAndGlossesFile = expandedLexemesAndGlossesFile;
    }

    /**
     * Returns one entry per lexeme of the serialized file, in its order. A lexeme with text lines
     * whose lexeme, up to its first space, is that lexeme is replaced by those lines (lexeme and
     * gloss as in the text file); any other lexeme keeps its serialized gloss. Text lines for
     * lexemes not in the serialized file are left out, and each reference ID appears once.
     */
    public ReferenceIDAndEntry[] buildExpandedLexemesAndGlosses() throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(lexemesAndGlossesFile)));
        ReferenceIDAndEntry[] lexemesAndGlosses = (ReferenceIDAndEntry[]) in.readObject();
        in.close();
        Hashtable<String, String> expandedGlosses = WestminsterLexemesTool.getLexemesAndGlosses(expandedLexemesAndGlossesFile);
        // group the text file's lexemes by their part before the first space
        Hashtable<String, Vector<String>> expandedLexemesByBasicLexeme = new Hashtable<String, Vector<String>>();
        Enumeration<String> expandedLexemes = expandedGlosses.keys();
        while (expandedLexemes.hasMoreElements()) {
            String expandedLexeme = expandedLexemes.nextElement();
            int spaceIndex = expandedLexeme.indexOf(' ');
            String basicLexeme = (spaceIndex >= 0) ? expandedLexeme.substring(0, spaceIndex) : expandedLexeme;
            Vector<String> group = expandedLexemesByBasicLexeme.get(basicLexeme);
            if (group == null) {
                group = new Vector<String>();
                expandedLexemesByBasicLexeme.put(basicLexeme, group);
            }
            group.add(expandedLexeme);
        }
        Vector<ReferenceIDAndEntry> result = new Vector<ReferenceIDAndEntry>(lexemesAndGlosses.length);
        Hashtable<String, String> used = new Hashtable<String, String>();
        for (int i = 0; i < lexemesAndGlosses.length; i++) {
            String lexeme = lexemesAndGlosses[i].getReferenceID();
            Vector<String> group = expandedLexemesByBasicLexeme.get(lexeme);
            if (group == null) {
                if (used.put(lexeme, lexeme) == null) result.add(lexemesAndGlosses[i]);
            } else {
                for (String expandedLexeme : group) {
                    if (used.put(expandedLexeme, expandedLexeme) == null) {
                        result.add(new ReferenceIDAndEntry(expandedLexeme, expandedGlosses.get(expandedLexeme)));
                    }
                }
            }
        }
        return result.toArray(new ReferenceIDAndEntry[result.size()]);
    }
}
