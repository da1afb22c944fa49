package com.quavaza.data;

/**
 * A class that stores a lexeme (represented by a string), morphology (represented by a string)
 * and a reference to the location in the Scriptures where the lexeme and morphology
 * occurs.
 */
public class LexemeMorphologyReference extends LexemeReference implements Comparable<LexemeReference> {

	/**
	 * Fixed so that serialized objects stay readable. Changing it breaks deserialization of
	 * existing streams.
	 */
	private static final long serialVersionUID = 8295605808037112776L;
	
	protected String morphology;
	
	/**
	 * Create a LexemeMorphologyReference object with the parameters and no lexeme Comparator.
	 * @param lexeme The lexeme represented by this object.
	 * @param morphology The morphology of the lexeme.
	 * @param reference The source reference for the lexeme.
	 */
	public LexemeMorphologyReference(String lexeme, String morphology, BookChapterVerse reference) {
		// The superclass constructor leaves lexemeComparator null.
		super(lexeme, reference);
		setMorphology(morphology);
	}

	/**
	 * Get the morphology of this object.
	 * @return The morphology of this object.
	 * @see #setMorphology(String)
	 */	
	public String getMorphology() {
		return morphology;
	}

	/**
	 * Set the morphology of this object.
	 * @param morphology The morphology of this object.
	 * @see #getMorphology()
	 */		
	public void setMorphology(String morphology) {
		this.morphology = morphology;
	}

	/**
	 * Compare this object to the parameter. Compares the lexeme, then the morphology (only if
	 * the parameter is also a LexemeMorphologyReference), then the reference, each only if the
	 * previous comparison gave 0. Returns 0 if no comparison gives a non-zero number.
	 * If lexemeComparator is not null, then lexemeComparator.compare(lexeme, otherObject.lexeme) is
	 * used for the lexeme value comparison. Otherwise, lexeme.compareTo(otherObject.lexeme) is used,
	 * and a null lexeme sorts before a non-null one.
	 * @param otherObject The object to compare to this object.
	 * @return The difference between this object and the parameter. Returns 0 if the parameter is
	 * identical to this object.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(LexemeReference otherObject) {
		int returnValue = 0;
		// Only this object's comparator is consulted, so the result can depend on which side the
		// call is made from.
		if (lexemeComparator != null) {
			returnValue = lexemeComparator.compare(lexeme, otherObject.lexeme);
		} else if (lexeme != null && otherObject.lexeme != null) {
			returnValue = lexeme.compareTo(otherObject.lexeme);
		} else if (lexeme != null) {
			returnValue = 1;
		} else if (otherObject.lexeme != null) {
			returnValue = -1;
		}
		if (returnValue == 0) {
			// Morphology is compared only against another LexemeMorphologyReference. Against a
			// plain LexemeReference this step is skipped and the reference decides.
			if (otherObject instanceof LexemeMorphologyReference) {
				// A null morphology sorts before a non-null one, and two nulls are equal.
				if (morphology == null) {
					if (((LexemeMorphologyReference)otherObject).morphology == null) {
						returnValue = 0;
					} else {
						returnValue = -1;
					}
				} else if (((LexemeMorphologyReference)otherObject).morphology == null) {
					returnValue = 1;
				} else {
					returnValue = morphology.compareTo(((LexemeMorphologyReference)otherObject).morphology);
				}
			}
			if (returnValue == 0) {
				// A null reference sorts before a non-null one. Otherwise BookChapterVerse order
				// applies: book, then chapter, then verse.
				if (reference == null) {
					if (otherObject.reference == null) {
						returnValue = 0;
					} else {
						returnValue = -1;
					}
				} else if (otherObject.reference == null) {
					returnValue = 1;
				} else {
					returnValue = reference.compareTo(otherObject.reference);
				}
			}
		}
		return returnValue;
	}
	
}
