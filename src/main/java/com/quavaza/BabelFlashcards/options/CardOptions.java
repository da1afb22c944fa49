/*
 * Holds four display settings for flashcards and moves them to and from the Java user preferences
 * node of this package. loadFromUserPreferences builds a fresh instance from the stored keys,
 * falling back to built-in defaults. storeToUserPreferences writes the current field values back
 * under the same keys, with plain getters and setters used in between.
 */
package com.quavaza.babelFlashcards.options;

import java.util.prefs.Preferences;

/**
 * There are all sorts of options to how the flashcards are displayed. They can
 * be somewhat persistent, such as showing the verbal stem.
 *
 * This class holds all such options.
 *
 */
public class CardOptions {

    /**
     * Defaults to true when loaded from preferences but to false when built with the no-argument
     * constructor, since Java zeroes unset fields.
     */
    protected boolean splitGlossByVerbalStem;
    protected boolean excludeInfrequentVerbalStems;
    /**
     * Plain int with no range check here, so a value outside 0 to 100 is stored and reloaded as
     * given; the loaded default is 90.
     */
    protected int percentageOfVerbalStemsToShow;
    protected boolean displayStemFrequencyByDarkness;

    /**
     * Leaves every field at false or 0, which differs from the defaults used by
     * loadFromUserPreferences.
     */
    public CardOptions() {
    }

    public CardOptions(boolean splitGlossByVerbalStem, boolean excludeInfrequentVerbalStems, int percentageOfVerbalStemsToShow, boolean displayStemFrequencyByDarkness) {
        this.splitGlossByVerbalStem = splitGlossByVerbalStem;
        this.excludeInfrequentVerbalStems = excludeInfrequentVerbalStems;
        this.percentageOfVerbalStemsToShow = percentageOfVerbalStemsToShow;
        this.displayStemFrequencyByDarkness = displayStemFrequencyByDarkness;
    }

    /**
     * Reads options in via the preferences API.
     *
     * @return A Card Option object with all the various settings.
     */
    public static CardOptions loadFromUserPreferences() {
        CardOptions cardOptions = new CardOptions();
        // userNodeForPackage depends only on the package, so the other option classes here read
        // and write this same node; the CardOptions. key prefix keeps these entries apart from
        // theirs.
        Preferences prefs = Preferences.userNodeForPackage(CardOptions.class);
        // Missing keys fall back to the second argument: true, false, 90 and true for the four
        // settings in turn.
        cardOptions.setSplitGlossByVerbalStem(prefs.getBoolean("CardOptions.splitGlossByVerbalStem", true));
        cardOptions.setExcludeInfrequentVerbalStems(prefs.getBoolean("CardOptions.excludeInfrequentVerbalStems", false));
        cardOptions.setPercentageOfVerbalStemsToShow(prefs.getInt("CardOptions.percentageOfVerbalStemsToShow", 90));
        cardOptions.setDisplayStemFrequencyByDarkness(prefs.getBoolean("CardOptions.displayStemFrequencyByDarkness", true));
        return cardOptions;
    }

    /**
     * Saves itself via the preferences API.
     *
     */
    public void storeToUserPreferences() {
        Preferences prefs = Preferences.userNodeForPackage(CardOptions.class);
        // Keys must match those read in loadFromUserPreferences exactly, or saved values come back
        // as defaults.
        prefs.putBoolean("CardOptions.splitGlossByVerbalStem", this.splitGlossByVerbalStem);
        prefs.putBoolean("CardOptions.excludeInfrequentVerbalStems", this.excludeInfrequentVerbalStems);
        prefs.putInt("CardOptions.percentageOfVerbalStemsToShow", this.percentageOfVerbalStemsToShow);
        prefs.putBoolean("CardOptions.displayStemFrequencyByDarkness", this.displayStemFrequencyByDarkness);
    }

    public int getPercentageOfVerbalStemsToShow() {
        return percentageOfVerbalStemsToShow;
    }

    public void setPercentageOfVerbalStemsToShow(int percentageOfVerbalStemsToShow) {
        this.percentageOfVerbalStemsToShow = percentageOfVerbalStemsToShow;
    }

    public boolean getExcludeInfrequentVerbalStems() {
        return excludeInfrequentVerbalStems;
    }

    public void setExcludeInfrequentVerbalStems(boolean excludeInfrequentVerbalStems) {
        this.excludeInfrequentVerbalStems = excludeInfrequentVerbalStems;
    }

    public boolean getSplitGlossByVerbalStem() {
        return splitGlossByVerbalStem;
    }

    public void setSplitGlossByVerbalStem(boolean splitGlossByVerbalStem) {
        this.splitGlossByVerbalStem = splitGlossByVerbalStem;
    }

    public boolean getDisplayStemFrequencyByDarkness() {
        return displayStemFrequencyByDarkness;
    }

    public void setDisplayStemFrequencyByDarkness(boolean displayStemFrequencyByDarkness) {
        this.displayStemFrequencyByDarkness = displayStemFrequencyByDarkness;
    }

}
