package com.quavaza.util.language;

/**
 * An interface which defines request parsing of a part of speech'
* <DT><STRONG>Description:</STRONG>
* <DD>This interface defines the method required to parse a specific part of
* a language from the full text that defines the part.  For example, to 
* parse the part of an English-Russian dictionary that parses English 
* language terms, the parser would convert a string such as &quot;adj (c)&quot;
* to an integer specifying that the part of speech is an adjective (which 
* can be can be enumerated in an implementation specific class').
* </DL>
*/
public interface PartOfSpeechParser
{
    /** 
     * Parses a term for a <CODE>partOfSpeech</CODE>.
     * @param   partOfSpeech            Contains information including the
     * <CODE>partOfSpeech</CODE> but may contain other information as well,
     * such as whether the term is an idiomatic phrase, proverb, et cetera.  
     * @return  The integer which represents the part of speech.
     */
    public int parse( String partOfSpeech );
};
