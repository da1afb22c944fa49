/*
 * Holds the Leitner box count and, for each box, an expiration time in milliseconds, read from and
 * written to the package's user preferences node. loadFromUserPreferences sizes the array from the
 * stored count, then fills each slot from a key suffixed with its index. storeToUserPreferences
 * writes the count and one key per box back.
 */
package com.quavaza.babelFlashcards.options;

import java.util.prefs.Preferences;

/**
 * Has parameters for the various learning methods.
 *
 */
public class LearningMethodOptions {

    // Leitner Method options
    protected int numLeitnerBoxes;
    /**
     * Stored by reference: setLeitnerTimeToExpiration keeps the caller's array and the getter
     * hands out that same array, so edits through either change these options.
     */
    protected long[] leitnerTimeToExpiration;

    public LearningMethodOptions() {
    }

    public LearningMethodOptions(int numLeitnerBoxes, long[] leitnerTimeToExpiration) {
        this.numLeitnerBoxes = numLeitnerBoxes;
        this.leitnerTimeToExpiration = leitnerTimeToExpiration;
    }

    
    /**
     * Reads options in via the preferences API.
     *
     * Expiration times (in milliseconds) default to 0, 4 hours, 1, 2, 4 and
     * 6 days, then doubling for each further box.
     *
     * @return A LearningMethodOptions object with all the various settings.
     */
    public static LearningMethodOptions loadFromUserPreferences() {
        LearningMethodOptions options = new LearningMethodOptions();
        Preferences prefs = Preferences.userNodeForPackage(LearningMethodOptions.class);
        options.setNumLeitnerBoxes(prefs.getInt("LearningMethodOptions.numLeitnerBoxes", 8));
        // A stored count of 0 gives an empty array, and no per-box keys are read.
        long[] leitnerTimeToExpiration = new long[options.getNumLeitnerBoxes()];
        for (int idx = 0; idx < leitnerTimeToExpiration.length; idx++) {
            long defaultValue = 0;
            switch (idx) {
                case 0:
                    defaultValue = 0L;
                    break;
                case 1:
                    defaultValue = 14400000L;
                    break;
                case 2:
                    defaultValue = 86400000L;
                    break;
                case 3:
                    defaultValue = 172800000L;
                    break;
                case 4:
                    defaultValue = 345600000L;
                    break;
                case 5:
                    defaultValue = 518400000L;
                    break;
                // Doubles the previous slot's final value, which may already come from
                // preferences. With all defaults, box 6 gets 1036800000 and box 7 gets 2073600000,
                // but a stored box 5 of 1000 makes box 6 default to 2000.
                default:
                    defaultValue = leitnerTimeToExpiration[idx-1] * 2;
                    break;
            }
            leitnerTimeToExpiration[idx]
                    = prefs.getLong("LearningMethodOptions.leitnerTimeToExpiration"+idx, defaultValue);
        }
        // Also resets numLeitnerBoxes to the array length, which here equals the count just read.
        options.setLeitnerTimeToExpiration(leitnerTimeToExpiration);
        return options;
    }


    /**
     * Saves itself via the preferences API.
     *
     */
    public void storeToUserPreferences() {
        Preferences prefs = Preferences.userNodeForPackage(LearningMethodOptions.class);
        prefs.putInt("LearningMethodOptions.numLeitnerBoxes", this.numLeitnerBoxes);
        // Reads numLeitnerBoxes entries, so the count must not exceed the array length;
        // setLeitnerTimeToExpiration keeps the two equal.
        for (int idx = 0; idx < numLeitnerBoxes; idx++)
            prefs.putLong("LearningMethodOptions.leitnerTimeToExpiration"+idx, leitnerTimeToExpiration[idx]);
    }


    public long[] getLeitnerTimeToExpiration() {
        return leitnerTimeToExpiration;
    }

    public void setLeitnerTimeToExpiration(long[] leitnerTimeToExpiration) {
        this.leitnerTimeToExpiration = leitnerTimeToExpiration;
        this.numLeitnerBoxes = leitnerTimeToExpiration.length;
    }

    public int getNumLeitnerBoxes() {
        return numLeitnerBoxes;
    }

    public void setNumLeitnerBoxes(int numLeitnerBoxes) {
        this.numLeitnerBoxes = numLeitnerBoxes;
    }

}
