package com.quavaza.babelFlashcards.cards;

/**
 * This class holds data about a gloss and its properties for use in a display.
 */
public class GlossDisplayData {
	/**
	 * This is the gloss to be displayed.
	 */
	private String gloss;

	/**
	 * The visual position (e.g., row) of the gloss in the display. You must be
	 * precise in how you order this variable and {@linkplain #gloss} amongst all
	 * the glosses (e.g., by having an array of glosses in order and use the array
	 * index to determine this number).
	 */
	private int visualLocation;

	/**
	 * Indicates how transparent or solid to make the gloss when displayed.
	 */
	private double transparencyValue;

	/**
	 * Constructor for use when you don't want to specify the visual location.
	 * 
	 * @param gloss
	 *          {@link #gloss}
	 * @param transparencyValue
	 *          {@link #transparencyValue}
	 */
	public GlossDisplayData(String gloss, double transparencyValue) {
		// visualLocation keeps its default of zero here, so glosses built this way all share row
		// zero until setVisualLocation is called.
		this.gloss = gloss;
		this.transparencyValue = transparencyValue;
	}

	/**
	 * Regular constructor that sets up the preferred values.
	 * 
	 * @param gloss
	 *          {@link #gloss}
	 * @param visualLocation
	 *          {@link #visualLocation}
	 * @param transparencyValue
	 *          {@link #transparencyValue}
	 */
	public GlossDisplayData(String gloss, int visualLocation,
			double transparencyValue) {
		// Neither number is checked. The caller keeps visualLocation consistent with the gloss's
		// place among all glosses, such as its array index.
		this.gloss = gloss;
		this.visualLocation = visualLocation;
		this.transparencyValue = transparencyValue;
	}

	public String getGloss() {
		return gloss;
	}

	public void setGloss(String gloss) {
		this.gloss = gloss;
	}

	public double getTransparencyValue() {
		return transparencyValue;
	}

	public void setTransparencyValue(double transparencyValue) {
		this.transparencyValue = transparencyValue;
	}

	public int getVisualLocation() {
		return visualLocation;
	}

	public void setVisualLocation(int visualLocation) {
		this.visualLocation = visualLocation;
	}

	@Override
	public String toString() {
		return "GlossDisplayData{" + "gloss=" + gloss + "; visualLocation="
				+ visualLocation + "; transparencyValue=" + transparencyValue + '}';
	}
}
