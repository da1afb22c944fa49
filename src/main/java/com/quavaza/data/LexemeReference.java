package com.quavaza.data;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A class that stores a lexeme (represented by a string) and a reference to the location
 * in the Scriptures where the lexeme occurs. Objects sort first by lexeme, then by reference.
 * An optional Comparator can be set to compare the lexemes.
 */
public class LexemeReference implements Comparable<LexemeReference>, Serializable {

	
	/**
	 * Fixed so that serialized objects stay readable. Changing it breaks deserialization of
	 * existing streams.
	 */
	private static final long serialVersionUID = -5799981570205051859L;
	
	/**
	 * A string representing the lexeme.
	 */
	protected String lexeme;
	/**
	 * The reference in the Scriptures where the lexeme occurs.
	 */
	protected BookChapterVerse reference;
	/**
	 * An optional Comparator used to compare lexemes, called as compare(lexeme, lexeme2).
	 * If null, the lexeme strings are compared directly.
	 */
	protected Comparator lexemeComparator;
	
	/**
	 * Create a Lexeme Reference object with the parameters and no lexeme Comparator.
	 * @param lexeme The lexeme represented by this object.
	 * @param reference The source reference for the lexeme.
	 */
	public LexemeReference(String lexeme, BookChapterVerse reference) {
		setLexeme(lexeme);
		setReference(reference);
		// With no comparator, compareTo falls back to String.compareTo on the lexemes. The class
		// is Serializable, so any comparator set later must also be Serializable, or writing the
		// object fails with NotSerializableException.
		this.lexemeComparator = null;
	}
	
	/**
	 * Get the lexeme represented by this object.
	 * @return The lexeme represented by this object.
	 * @see #setLexeme(String)
	 */
	public String getLexeme() {
		return lexeme;
	}

	/**
	 * Set the lexeme represented by this object.
	 * @param lexeme The lexeme represented by this object.
	 * @see #getLexeme()
	 */
	public void setLexeme(String lexeme) {
		this.lexeme = lexeme;
	}

	/**
	 * Get the source reference for the lexeme.
	 * @return The source reference for the lexeme.
	 * @see #setReference(BookChapterVerse)
	 */
	public BookChapterVerse getReference() {
		return reference;
	}

	/**
	 * Set the source reference for the lexeme.
	 * @param reference The source reference for the lexeme.
	 * @see #getReference()
	 */
	public void setReference(BookChapterVerse reference) {
		// Stores the given object itself, not a copy. Changing that BookChapterVerse afterwards
		// changes how this object sorts, which matters while it sits in a sorted collection.
		this.reference = reference;
	}

	/**
	 * Get the lexeme Comparator for this object.
	 * @return The lexeme Comparator for this object.
	 * @see #setLexemeComparator(Comparator)
	 */
	public Comparator getLexemeComparator() {
		return lexemeComparator;
	}

	/**
	 * Set the lexeme Comparator for this object. The lexeme Comparator is used
	 * to compare lexemes, called as compare(lexeme, lexeme2).
	 * @param lexemeComparator The lexeme Comparator for this object.
	 * @see #getLexemeComparator()
	 */
	public void setLexemeComparator(Comparator lexemeComparator) {
		this.lexemeComparator = lexemeComparator;
	}

	/**
	 * Compare this object to the parameter. Compares the lexeme and reference values.
	 * Returns the comparison values of these two objects (reference is compared only if
	 * lexeme has a return value of 0), or 0 if neither value comparison gives a non-zero number.
	 * If lexemeComparator is not null, then lexemeComparator.compare(lexeme, otherObject.lexeme) is
	 * used for the lexeme value comparison. Otherwise, lexeme.compareTo(otherObject.lexeme) is used.
	 * Without a comparator, a null lexeme or reference sorts before a non-null one.
	 * 
	 */
	@Override
	public int compareTo(LexemeReference otherObject) {
		int returnValue = 0;
		if (lexemeComparator != null) {
			// Only this object's comparator is used. a.compareTo(b) and b.compareTo(a) may follow
			// different rules when the two hold different comparators. The comparator receives the
			// lexemes even when one or both are null.
			returnValue = lexemeComparator.compare(lexeme, otherObject.lexeme);
		} else if (lexeme != null && otherObject.lexeme != null) {
			returnValue = lexeme.compareTo(otherObject.lexeme);
		} else if (lexeme != null) {
			returnValue = 1;
		} else if (otherObject.lexeme != null) {
			returnValue = -1;
		}
		// This is also reached with 0 when both lexemes are null and no comparator is set, so the
		// reference then decides.
		if (returnValue == 0) {
			if (reference != null && otherObject.reference != null) {
				// BookChapterVerse order applies: book, then chapter, then verse. Two null
				// references compare as 0, and a null one sorts first.
				returnValue = reference.compareTo(otherObject.reference);
			} else if (reference != null) {
				returnValue = 1;
			} else if (otherObject.reference != null) {
				returnValue = -1;
			}
		}
		return returnValue;
	}


}
