/*
 * Adds an array of morphology strings to a lexeme record, built through the three-argument parent
 * constructor so lexemeFormat2 stays null. The Vector given is copied into a new array that
 * Arrays.sort puts in natural String order; ordering and toString are inherited, so morphologies
 * never affect them.
 */
package com.quavaza.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

public class LexemeReferencesMorphologies extends LexemeReferences implements Serializable
{
    private static final long serialVersionUID = 7885540800650488980L;

    private String[] morphologies;

    public String[] getMorphologies()
    {
        return morphologies;
    }

    public void setMorphologies(Vector<String> morphologies)
    {
        this.morphologies = new String[morphologies.size()];
        this.morphologies = morphologies.toArray(this.morphologies);
        Arrays.sort(this.morphologies);
    }

    public LexemeReferencesMorphologies(String lexeme, Vector<BookChapterVerse> references, Vector<String> morphologies, int index)
    {
        super(lexeme, references, index);
        setMorphologies(morphologies);
    }
}
