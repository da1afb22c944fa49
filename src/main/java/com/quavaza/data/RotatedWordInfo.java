/*
 * Records a rotated form of a word with a rotation count and a lexicon word ID, and orders records
 * by the rotated word alone.
 */
package com.quavaza.data;

public class RotatedWordInfo implements Comparable<RotatedWordInfo>
{
    /**
     * Package-private fields, so code in the same package can set them without the setters.
     */
    String rotatedWord;
    int numRotations;
    int lexiconWordID;

    public String getRotatedWord()
    {
        return rotatedWord;
    }
    
    public void setRotatedWord(String rotatedWord)
    {
        this.rotatedWord = rotatedWord;
    }

    public int getNumRotations()
    {
        return numRotations;
    }

    public void setNumRotations(int numRotations)
    {
        this.numRotations = numRotations;
    }

    public int getLexiconWordID()
    {
        return lexiconWordID;
    }

    public void setLexiconWordID(int lexiconWordID)
    {
        this.lexiconWordID = lexiconWordID;
    }

    @Override
    public int compareTo(RotatedWordInfo o)
    {
        int returnValue;

        if (rotatedWord != null && o.rotatedWord != null)
        {
            // Rotation count and ID are ignored, so records with equal words compare as 0 whatever
            // their other fields.
            returnValue = rotatedWord.compareTo(o.rotatedWord);
        }
        else
        if (rotatedWord != null)
        {
            // A null word sorts before a non-null one.
            returnValue = 1;
        }
        else
        if (o.rotatedWord != null)
        {
            returnValue = -1;
        }
        else
        {
            // Two null words tie.
            returnValue = 0;
        }

        return returnValue;
    }
}
