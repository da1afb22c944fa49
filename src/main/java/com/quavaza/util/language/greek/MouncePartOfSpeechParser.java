package com.quavaza.util.language.greek;

import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.util.language.PartOfSpeechParser;

/**
 * This class parses a morphology String and returns an int representing with each bit the possible part or parts of speech
 * of the String that was parsed. Bits within the int enumerate which parts of speech are possible for the String.
 *
 */
public class MouncePartOfSpeechParser implements PartOfSpeechParser 
{
    /**
     * Constructor, called by Java
     *
     */
    public MouncePartOfSpeechParser() 
    {
    }
    
    /**
     * parse to determine the part of speech
     *
     */
    @Override
    public int parse(String morphology)
    {
        // Integer.MIN_VALUE marks null, empty or unrecognised input. Being the sign bit alone, it
        // overlaps none of the flag bits 1 to 4096.
        int returnValue = Integer.MIN_VALUE;
        if (morphology != null && morphology.length() > 0)
        {
            // A leading '@' is skipped, and the code is read from the next character.
            if (morphology.charAt(0) == '@') returnValue = parseChar(morphology, 1);
            else returnValue = parseChar(morphology, 0);
        }
        return returnValue;
    }

     /**
     * this method returns what part of speech a particular character represents based on the following list. 
     * a = adj
     * c = conj
     * d = adverb
     * i = inter
     * n = noun,  np = proper noun
     * o = pronoun
     * p = prep
     * q = part
     * r = article
     * v = verb
     *
     */
    protected int parseChar(String morphology, int startIndex)
    {
        int returnValue;
        // Only the first character, or two for 'n', decides the result, and matching is
        // case-sensitive. Each code is a single bit, so one call sets exactly one flag.
        switch (morphology.charAt(startIndex))
        {
            case 'a':
                returnValue = LexemeInfo.PART_OF_SPEECH_ADJECTIVE;
                break;
            case 'c':
                returnValue = LexemeInfo.PART_OF_SPEECH_CONJUNCTION;
                break;
            case 'd':
                returnValue = LexemeInfo.PART_OF_SPEECH_ADVERB;
                break;
            case 'i':
                returnValue = LexemeInfo.PART_OF_SPEECH_INTERJECTION;
                break;
            case 'n':
                // "n" alone gives 2, "np" gives 4096, and 'n' followed by any other character
                // gives 2048.
                if (morphology.length() > startIndex + 1 && morphology.charAt(startIndex + 1) == 'p')
                    returnValue = LexemeInfo.PART_OF_SPEECH_NOUN_PROPER;
                else if (morphology.length() > startIndex + 1)
                    // 'n' followed by something other than 'p'
                    returnValue = LexemeInfo.PART_OF_SPEECH_NOUN_COMMON;
                else returnValue = LexemeInfo.PART_OF_SPEECH_NOUN;
                break;
            case 'o':
                returnValue = LexemeInfo.PART_OF_SPEECH_PRONOUN;
                break;
            case 'p':
                returnValue = LexemeInfo.PART_OF_SPEECH_PREPOSITION;
                break;
            case 'q':
                returnValue = LexemeInfo.PART_OF_SPEECH_PARTICLE;
                break;
            case 'r':
                returnValue = LexemeInfo.PART_OF_SPEECH_ARTICLE;
                break;
            case 'v':
                returnValue = LexemeInfo.PART_OF_SPEECH_VERB;
                break;
            default:
                returnValue = Integer.MIN_VALUE;
                break;
        }
        return returnValue;
    }
}
