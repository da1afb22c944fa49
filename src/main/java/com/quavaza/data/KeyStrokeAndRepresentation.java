package com.quavaza.data;

import javax.swing.KeyStroke;

/**
 * This class holds a KeyStroke and a String representation of that KeyStroke, and
 * contains a compareTo method for comparing objects.
 * 
 */
public class KeyStrokeAndRepresentation implements Comparable<KeyStrokeAndRepresentation> {
	
	/**
	 * Either field may be null, and the no-argument constructor leaves both null. Only
	 * representation takes part in ordering and equality, so two objects with different KeySrokes
	 * but the same text are equal.
	 */
	protected KeyStroke keyStroke;
	protected String representation;
		
	/**
	 * Instantiate the object.
	 */
	public KeyStrokeAndRepresentation() {
		
	}

	/**
	 * Instantiate the object with the parameters.
	 * @param keyStroke The KeyStroke to store.
	 * @param representation The String representation of the KeyStroke.
	 */
	public KeyStrokeAndRepresentation(KeyStroke keyStroke, String representation) {
		this.keyStroke = keyStroke;
		this.representation = representation;
	}

	/**
	 * Get the KeyStroke.
	 * @return The KeyStroke.
	 */
	public KeyStroke getKeyStroke() {
		return keyStroke;
	}

	/**
	 * Set the KeyStroke.
	 * @param keyStroke The KeyStroke.
	 */
	public void setKeyStroke(KeyStroke keyStroke) {
		this.keyStroke = keyStroke;
	}

	/**
	 * Get the String representation.
	 * @return The String representation.
	 */
	public String getRepresentation() {
		return representation;
	}

	/**
	 * Set the String representation.
	 * @param representation The String representation.
	 */
	public void setRepresentation(String representation) {
		this.representation = representation;
	}
	
	/**
	 * Return the String representation of the object.
	 * @return The String representation of the object.
	 */
	@Override
	public String toString() {
		// Returns null when no representation has been set.
		return representation;
	}

	/**
	 * Compare this object to the parameter. Compares the String representation in alphabetical order,
	 * and return an integer representing whether this object comes before (negative), is identical (0),
	 * or comes after (positive) the parameter.
	 * @param otherObject The object to compare against.
	 * @return The result of the comparison of the object, based on the String representation.
	 */
	@Override
	public int compareTo(KeyStrokeAndRepresentation otherObject) {
		int returnValue;
		// A non-null representation gives -1 against a null one or a null otherObject, and a null
		// representation gives 1 against a non-null one. String order is case-sensitive, so "Z"
		// sorts before "a".
		if (representation != null && otherObject != null && otherObject.getRepresentation() != null) {
			returnValue = representation.compareTo(otherObject.getRepresentation());
		} else if (representation != null) {
			returnValue = -1;
		} else if (otherObject != null && otherObject.getRepresentation() != null) {
			returnValue = 1;
		} else {
			returnValue = 0;
		}
		return returnValue;
	}
	
	/**
	 * Return true iff the parameter object's representation variable equals this object's representation variable.
	 * @return True iff the parameter object's representation variable equals this object's representation variable.
	 */
	@Override
 	public boolean equals(Object o) {
 		boolean returnValue = false;
	 	if (o instanceof KeyStrokeAndRepresentation) {
	 		String otherRepresentation = ((KeyStrokeAndRepresentation)o).getRepresentation();
	 		// Two null representations count as equal.
	 		if ((representation != null && representation.equals(otherRepresentation)) || (representation == null && otherRepresentation == null)) {
	 			returnValue = true;
	 		}
	 	}
	 	return returnValue;
	}

	/**
	 * Return a hash code based on the representation alone, so that equal objects hash equally.
	 * @return The representation's hash code, or 0 when it is null.
	 */
	@Override
	public int hashCode() {
		int returnValue = 0;
		if (representation != null) {
			returnValue = representation.hashCode();
		}
		return returnValue;
	}
	
}
