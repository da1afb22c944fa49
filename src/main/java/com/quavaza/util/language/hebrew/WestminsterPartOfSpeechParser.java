/*
 * Turns a morphology code into a LexemeInfo part-of-speech flag, or Integer.MIN_VALUE when the
 * code is null, empty, only a prefix char, or starts with an unlisted char. parse strips an
 * optional '@' or '%' prefix and passes the index of the part-of-speech char to parseChar, which
 * looks one char further only for nouns.
 */
package com.quavaza.util.language.hebrew;

import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.util.language.PartOfSpeechParser;

public class WestminsterPartOfSpeechParser implements PartOfSpeechParser
{
  // A leading '@' or '%' char is skipped before the part-of-speech char is parsed.
  @Override
  public int parse(String morphology)
  {
    // Stays the result when no branch below assigns a flag.
    int returnValue = Integer.MIN_VALUE;
    if (morphology != null && morphology.length() > 0)
    {
      if (morphology.charAt(0) == '@' || morphology.charAt(0) == '%')
      {
        // A lone '@' or '%' has no part-of-speech char and stays unrecognised.
        if (morphology.length() > 1)
        {
          returnValue = parseChar(morphology, 1);
        }
      }
      else
      {
        returnValue = parseChar(morphology, 0);
      }
    }
    
    return returnValue;
  }
  
  // Maps the part-of-speech char at startIndex to its flag value.
  protected int parseChar(String morphology, int startIndex)
  {
    int returnValue = Integer.MIN_VALUE;
    // Codes are case-sensitive: 'P' is a particle and 'p' a pronoun; any other char leaves
    // Integer.MIN_VALUE.
    switch (morphology.charAt(startIndex))
    {
      case 'a' : returnValue = LexemeInfo.PART_OF_SPEECH_ADJECTIVE; break;
      case 'n' : 
        // A noun's subtype comes from the next char, if any: "@ncmsa" gives common noun, while a
        // bare "n" or an unlisted next char gives the plain noun flag.
        if (morphology.length() > startIndex + 1 && morphology.charAt(startIndex + 1) == 'p')
        {
          returnValue = LexemeInfo.PART_OF_SPEECH_NOUN_PROPER;
        }
        else if (morphology.length() > startIndex + 1 && morphology.charAt(startIndex + 1) == 'c')
        {
          returnValue = LexemeInfo.PART_OF_SPEECH_NOUN_COMMON;
        }
        else if (morphology.length() > startIndex + 1 && morphology.charAt(startIndex + 1) == 'g')
        {
          returnValue = LexemeInfo.PART_OF_SPEECH_NOUN_GENTILIC;
        }
        else
        {
          returnValue = LexemeInfo.PART_OF_SPEECH_NOUN;
        }
        break;
      case 'P' : returnValue = LexemeInfo.PART_OF_SPEECH_PARTICLE; break;
      case 'p' : returnValue = LexemeInfo.PART_OF_SPEECH_PRONOUN; break;
      case 'v' : returnValue = LexemeInfo.PART_OF_SPEECH_VERB; break;
      case 'u' : returnValue = LexemeInfo.PART_OF_SPEECH_NUMBER; break;
    }
    
    return returnValue;
  }
}
