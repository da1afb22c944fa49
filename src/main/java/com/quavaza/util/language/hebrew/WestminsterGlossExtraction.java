/*
 * Reads tab-separated lexeme files, decoded as UTF-16, into arrays of ReferenceIDAndEntry. Each
 * entry is keyed by the lexeme plus a language marker and holds a gloss string. doExtraction
 * checks whether each lexeme is a verb. For a verb it pairs a stem list with later gloss fields
 * into "stem: gloss" parts joined by ";; ". Other lexemes keep the field after the lexeme as their
 * gloss. doExtractionBriefVersion takes the second field as the gloss and adds the same ";; "
 * before stem headings already in it. main runs the brief version on a Hebrew and an Aramaic file,
 * merges and sorts the results, and serializes them.
 */
package com.quavaza.util.language.hebrew;

import com.quavaza.data.LexemeReferences;
import com.quavaza.data.ReferenceIDAndEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class WestminsterGlossExtraction
{
  /**
   * The whole file is decoded in memory and processed line by line. Each line adds at most one
   * entry. Blank lines add none, and so does a verb line with fewer than three tokens. The
   * returned array keeps file order.
   */
  public ReferenceIDAndEntry[] doExtraction(File inputFile, String languageIndicator) throws IOException
  {
    Vector<ReferenceIDAndEntry> referenceIDsAndEntries = new Vector<ReferenceIDAndEntry>(10000, 10000);
    // Only holds the current lexeme between setLexeme and getLexeme.
    LexemeReferences lexemeReferences = new LexemeReferences("", null, 0);
    
    int fileLength = (int) inputFile.length();
    byte[] fileBytes = new byte[fileLength];
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile), 1000000));
    in.read(fileBytes);
    
    String fileString = new String(fileBytes, Charset.forName("UTF-16"));
        // UTF-16 decoding uses the byte order mark, defaulting to big endian without one.
    
    BufferedReader reader = new BufferedReader(new StringReader(fileString), 1000000);
    
    int lineNumber = 1; // for error messages

    String line = reader.readLine();
    while (line != null)
    {
      line = line.trim();

      // Returning delimiters makes each tab its own token, which trims to the empty string. With
      // no empty fields, the lexeme sits at index 0 and later fields at 2, 4, 6:
      // "lex\tstems\tx\tg1" gives lex, "", stems, "", x, "", g1. Two adjacent tabs put an empty
      // token at an even index instead.
      StringTokenizer tokenizer = new StringTokenizer(line, "\t", true);
      int numTokens = tokenizer.countTokens();

      // Short lines are reported here; a blank line is then skipped, and processing continues
      // with a one-token line.
      if (numTokens < 2)
      {
        System.out.println("lineNumber=" + lineNumber + ";numTokens=" + numTokens);
      }
      if (numTokens == 0)
      {
        line = reader.readLine();
        lineNumber ++;
        continue;
      }
      
      String[] tokens = new String[numTokens];
      for (int i = 0; i < numTokens; i ++)
      {
        tokens[i] = tokenizer.nextToken().trim();
      }

      // A lexeme is taken as a verb if it has at least 3 letters and no vowel points
      boolean isVerb = true;
      lexemeReferences.setLexeme(tokens[0]);

      // Text from the first underscore on is dropped only for the verb test. The stored key still
      // uses the full tokens[0].
      String lexemeWithoutRootDisambiguation = tokens[0];
      int rootDisambiguationIndex = lexemeWithoutRootDisambiguation.indexOf('_');
      if (rootDisambiguationIndex >= 0)
      {
        // There's a root disambiguation suffix being used
        lexemeWithoutRootDisambiguation = lexemeWithoutRootDisambiguation.substring(0, rootDisambiguationIndex);
      }

      // A lexeme shorter than three characters is never a verb.
      if (lexemeWithoutRootDisambiguation.length() >= 3)
      {
        // Check each character of the lexeme for being a Hebrew vowel
        for (int indexToCheckForVowel = 0; isVerb && indexToCheckForVowel < lexemeWithoutRootDisambiguation.length(); indexToCheckForVowel ++)
        {
          // A character from U+05B0 to U+05BB makes the lexeme a non-verb, and so does U+05BC
          // except in one spot. In a 4-character lexeme whose third character is U+05D4, a U+05BC
          // in the fourth place is allowed; in a 5-character lexeme the same pair still rejects
          // it. The loop stops at the first rejecting character because isVerb is in its
          // condition.
          if
          (
            ((lexemeWithoutRootDisambiguation.charAt(indexToCheckForVowel) >= '\u05b0') && (lexemeWithoutRootDisambiguation.charAt(indexToCheckForVowel) <= '\u05bb'))
            ||
            (
              (lexemeWithoutRootDisambiguation.charAt(indexToCheckForVowel) == '\u05bc')
              &&
              (
                (indexToCheckForVowel != 3)
                ||
                (lexemeWithoutRootDisambiguation.charAt(2) != '\u05d4')
                ||
                (lexemeWithoutRootDisambiguation.length() != 4)
                    // a dagesh after a third-letter hey in a 4-character lexeme is allowed
              )
            )
          )
          {
            isVerb = false;
          }
        }
      
        // These two exact-match checks run after the point scan, so they catch fixed spellings
        // that carry no points. The first compares four given code points, the second six.
        if ((lexemeWithoutRootDisambiguation.length() == 4) && (lexemeWithoutRootDisambiguation.charAt(0) == '\u05d9') && (lexemeWithoutRootDisambiguation.charAt(1) == '\u05d4') && (lexemeWithoutRootDisambiguation.charAt(2) == '\u05d5') && (lexemeWithoutRootDisambiguation.charAt(3) == '\u05d4'))
        {
          // The divine name is not a verb
          isVerb = false;
        }
        else if ((lexemeWithoutRootDisambiguation.length() == 6) && (lexemeWithoutRootDisambiguation.charAt(0) == '\u05e9') && (lexemeWithoutRootDisambiguation.charAt(1) == '\u05c1') && (lexemeWithoutRootDisambiguation.charAt(2) == '\u05e8') && (lexemeWithoutRootDisambiguation.charAt(3) == '\u05e9') && (lexemeWithoutRootDisambiguation.charAt(4) == '\u05c1') && (lexemeWithoutRootDisambiguation.charAt(5) == '\u05d5'))
        {
          // This lexeme is not a verb either
          isVerb = false;
        }
      }
      else
      {
        isVerb = false;
      }

      if (isVerb)
      {
        // Process the gloss only if there's a verb
        String gloss = "";
        // tokens[2] holds the stem list. For example, "1:qal;2:piel" splits on colons, semicolons
        // and digits into qal and piel.
        if (numTokens >= 3)
        {
          StringTokenizer stemTokenizer = new StringTokenizer(tokens[2], ":;0123456789");
          int maxNumStems = stemTokenizer.countTokens();
          Vector<String> stemsVector = new Vector<String>(10, 10);
          
          int numStems = 0;
          for (int i = 0; i < maxNumStems; i ++)
          {
            String stem = stemTokenizer.nextToken().trim();
            // The tokenizer already skips empty runs, so this only drops pieces made of
            // whitespace.
            if (stem.length() > 0)
            {
              // non-glosses could have appeared between extra semicolons at the end
              stemsVector.add(stem);
              numStems ++;
            }
          }

          String[] stems = new String[numStems];
          stems = stemsVector.toArray(stems);

          // Stem i pairs with token 4 + 2i, so two stems read their glosses from tokens 4 and 6.
          int currentTokenIndex = 4; // extract starting from first gloss

          int stemIndex = 0;
          // The loop ends when either tokens or stems run out. The checks below report which side
          // had leftovers, and the entry is added either way.
          for
          (
              ;
              currentTokenIndex < numTokens && stemIndex < numStems;
              currentTokenIndex += 2, stemIndex ++
          )
          {
            // An empty token here comes from an empty field. It is reported and skipped: its stem
            // gets no part, but the stem index still advances.
            if (tokens[currentTokenIndex].length() > 0)
            {
              // add to the existing string
              if (gloss.length() > 0)
              {
                gloss += ";; ";
              }

              String nextGlossPart = tokens[currentTokenIndex];
              // Only tokens of two or more characters lose one quote at each end, so a lone quote
              // character is kept.
              if (nextGlossPart.length() >= 2)
              {
                if (nextGlossPart.charAt(0) == '\"')
                {
                  nextGlossPart = nextGlossPart.substring(1);
                }
                if (nextGlossPart.charAt(nextGlossPart.length() - 1) == '\"')
                {
                  nextGlossPart = nextGlossPart.substring(0, nextGlossPart.length() - 1);
                }
              }

              // With stems qal and piel and glosses go and "send" in quotes, the result is qal:
              // go;; piel: send.
              gloss += stems[stemIndex] + ": " + nextGlossPart;
            }
            else
            {
              System.out.println("Error: non-empty entry for stemIndex=" + stemIndex + " on lineNumber=" + lineNumber);
            }
          }

          if (currentTokenIndex < numTokens)
          {
            System.out.println("More token(s) available on lineNumber=" + lineNumber + ";numTokens=" + numTokens + ";numStems=" + numStems);
          }

          if (stemIndex < numStems)
          {
            System.out.println("More stem(s) available on lineNumber=" + lineNumber + ";numTokens=" + numTokens + ";numStems=" + numStems);
          }
          
          // Added even if the gloss stays empty, for example when a stem list has no gloss tokens
          // after it.
          referenceIDsAndEntries.add(new ReferenceIDAndEntry(lexemeReferences.getLexeme() + languageIndicator, gloss));
        }
      }
      else
      {
        // Not a verb
        
        if (numTokens >= 3)
        {
          // There's a gloss
          String gloss = tokens[2];
          
          if (gloss.length() >= 2)
          {
            if (gloss.charAt(0) == '\"')
            {
              gloss = gloss.substring(1);
            }
            if (gloss.charAt(gloss.length() - 1) == '\"')
            {
              gloss = gloss.substring(0, gloss.length() - 1);
            }
          }
          referenceIDsAndEntries.add(new ReferenceIDAndEntry(lexemeReferences.getLexeme() + languageIndicator, gloss));
        }
        else
        {
          System.out.println("Error: expected more entries for lexeme on lineNumber=" + lineNumber);
          // A non-verb line holding only a lexeme still gets an entry with an empty gloss, unlike
          // a verb line.
          referenceIDsAndEntries.add(new ReferenceIDAndEntry(lexemeReferences.getLexeme() + languageIndicator, ""));
        }
      }

      line = reader.readLine();
      lineNumber ++;
    }

    ReferenceIDAndEntry[] referenceIDsAndEntriesArray = new ReferenceIDAndEntry[referenceIDsAndEntries.size()];
    referenceIDsAndEntriesArray = referenceIDsAndEntries.toArray(referenceIDsAndEntriesArray);
    return referenceIDsAndEntriesArray;
  }
  
  /**
   * Reads the same file layout without returning tabs, so the fields are tokens 0 and 1 and any
   * later fields are ignored.
   */
  public ReferenceIDAndEntry[] doExtractionBriefVersion(File inputFile, String languageIndicator) throws IOException
  {
    // Determine stem names used as gloss headings
    Vector<String> stemNamesVector = new Vector<String>(50, 50);
    // Stem names come from getStemName for every ASCII letter under both flags. Empty results are
    // skipped and each name is kept once.
    for (char i = 'a'; i <= 'z'; i ++)
    {
      String possibleStemName1 = WestminsterLexemesTool.getStemName(i, true);
      String possibleStemName2 = WestminsterLexemesTool.getStemName(i, false);
      
      if ((possibleStemName1.length() > 0) && (! stemNamesVector.contains(possibleStemName1)))
      {
        stemNamesVector.add(possibleStemName1);
      }
      
      if ((possibleStemName2.length() > 0) && (! possibleStemName2.contentEquals(possibleStemName1)) && (! stemNamesVector.contains(possibleStemName2)))
      {
        stemNamesVector.add(possibleStemName2);
      }
    }
    
    for (char i = 'A'; i <= 'Z'; i ++)
    {
      String possibleStemName1 = WestminsterLexemesTool.getStemName(i, true);
      String possibleStemName2 = WestminsterLexemesTool.getStemName(i, false);
      
      if ((possibleStemName1.length() > 0) && (! stemNamesVector.contains(possibleStemName1)))
      {
        stemNamesVector.add(possibleStemName1);
      }
      
      if ((possibleStemName2.length() > 0) && (! possibleStemName2.contentEquals(possibleStemName1)) && (! stemNamesVector.contains(possibleStemName2)))
      {
        stemNamesVector.add(possibleStemName2);
      }
    }

    String[] stemNames = new String[stemNamesVector.size()];
    stemNames = stemNamesVector.toArray(stemNames);

    Arrays.sort(stemNames);

    Vector<ReferenceIDAndEntry> referenceIDsAndEntries = new Vector<ReferenceIDAndEntry>(10000, 10000);
    
    int fileLength = (int) inputFile.length();
    byte[] fileBytes = new byte[fileLength];
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile), 1000000));
    in.read(fileBytes);
    
    String fileString = new String(fileBytes, Charset.forName("UTF-16"));
        // UTF-16 decoding uses the byte order mark, defaulting to big endian without one.
    
    BufferedReader reader = new BufferedReader(new StringReader(fileString), 1000000);
    
    int lineNumber = 1; // for error messages

    String line = reader.readLine();
    while (line != null)
    {
      line = line.trim();

      // Adjacent tabs collapse here, so if the gloss field is empty, a later field moves into
      // tokens[1].
      StringTokenizer tokenizer = new StringTokenizer(line, "\t", false);
      int numTokens = tokenizer.countTokens();

      if (numTokens < 2)
      {
        System.out.println("lineNumber=" + lineNumber + ";numTokens=" + numTokens);
      }
      // A blank line has no lexeme and is skipped.
      if (numTokens == 0)
      {
        line = reader.readLine();
        lineNumber ++;
        continue;
      }
      
      String[] tokens = new String[numTokens];
      for (int i = 0; i < numTokens; i ++)
      {
        tokens[i] = tokenizer.nextToken().trim();
      }

      // tokens[0] is the lexeme, tokens[1] the gloss
      
      String gloss = "";
      // A one-token line keeps the empty gloss and is still added.
      if (numTokens > 1)
      {
        gloss = tokens[1];
        // Quotes are stripped before the spelling fixes below, so a quoted name still matches
        // them.
        if (gloss.length() >= 2)
        {
          if (gloss.charAt(0) == '\"')
          {
            gloss = gloss.substring(1);
          }
          if (gloss.charAt(gloss.length() - 1) == '\"')
          {
            gloss = gloss.substring(0, gloss.length() - 1);
          }
        }

        // Correct known misspelled glosses
        if (gloss.equals("Zabbai") && (tokens[0].indexOf('\u05db') >= 0))
        {
          // a lexeme containing a kaf is "Zakkai"
          gloss = "Zakkai";
        }
        else if (gloss.equals("Anisamach"))
        {
          // Anisamach is a mistake
          // (Correct spelling: Ahisamach, containing a het rather than nun.)
          gloss = "Ahisamach";
        }
        else if (gloss.equals("Aninoam"))
        {
          // Aninoam is a mistake
          // (Correct spelling: Ahinoam, containing a het rather than nun.)
          gloss = "Ahinoam";
        }

        // "qal: go; piel: send" becomes "qal: go;; piel: send". The first heading has no "; "
        // before it and stays as it is. Each name must appear only once in stemNames: ";; X:"
        // still contains "; X:", so a second pass would add another semicolon.
        for (int i = 0; i < stemNames.length; i++)
        {
          // Mark each stem heading with a double semicolon
          gloss = gloss.replace("; " + stemNames[i] + ":", ";; " + stemNames[i] + ":");
        }
      }
      // The key is the full lexeme plus the language marker, so any underscore suffix stays in the
      // key.
      referenceIDsAndEntries.add(new ReferenceIDAndEntry(tokens[0] + languageIndicator, gloss));

      line = reader.readLine();
      lineNumber ++;
    }

    ReferenceIDAndEntry[] referenceIDsAndEntriesArray = new ReferenceIDAndEntry[referenceIDsAndEntries.size()];
    referenceIDsAndEntriesArray = referenceIDsAndEntries.toArray(referenceIDsAndEntriesArray);
    return referenceIDsAndEntriesArray;
  }

  public static void main(String[] args) throws IOException, ClassNotFoundException
  {
    // These paths use backslash separators and are resolved against the working directory. If a
    // file is missing, FileInputStream throws.
    File inputHebrewFile = new File("OriginalLanguages\\Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster Hebrew lexemes and glosses 414.txt");
    File inputAramaicFile = new File("OriginalLanguages\\Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster Aramaic lexemes and glosses 414.txt");
    
    WestminsterGlossExtraction extractor = new WestminsterGlossExtraction();
    // "@" marks Hebrew keys and "%" Aramaic keys, so the same lexeme in both files gives two
    // distinct keys.
    ReferenceIDAndEntry[] hebrewIDsAndEntries = extractor.doExtractionBriefVersion(inputHebrewFile, "@");
    ReferenceIDAndEntry[] aramaicIDsAndEntries = extractor.doExtractionBriefVersion(inputAramaicFile, "%");

    // Hebrew entries fill the front of the merged array and Aramaic entries follow from offset
    // hebrewIDsAndEntries.length.
    ReferenceIDAndEntry[] hebrewAndAramaicIDsAndEntries = new ReferenceIDAndEntry[hebrewIDsAndEntries.length + aramaicIDsAndEntries.length];
    for (int i = 0; i < hebrewIDsAndEntries.length; i ++)
    {
      hebrewAndAramaicIDsAndEntries[i] = hebrewIDsAndEntries[i];
    }
    for (int i = 0; i < aramaicIDsAndEntries.length; i ++)
    {
      hebrewAndAramaicIDsAndEntries[hebrewIDsAndEntries.length + i] = aramaicIDsAndEntries[i];
    }
    // Sorts by ReferenceIDAndEntry's natural ordering, so that class must be Comparable or
    // Arrays.sort throws ClassCastException.
    Arrays.sort(hebrewAndAramaicIDsAndEntries);
    
    File outputFile = new File("Hebrew and Aramaic Lexemes With Glosses 414");
    // The whole array is written as one serialized object, so a reader must deserialize it as
    // ReferenceIDAndEntry[] with a compatible class.
    ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile), 1000000));
    out.writeObject(hebrewAndAramaicIDsAndEntries);
    // Closing flushes the buffered stream; without it, the file could be left incomplete.
    out.close();
  }
}
