/*
 * Bundles the four option groups so they load and save together. loadFromUserPreferences fills
 * each group from preferences; the quiz group is an instance taken from PlatformManager and filled
 * in place rather than built here. storeToUserPreferences then asks each group to write itself.
 */
package com.quavaza.babelFlashcards.options;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

/**
 * Keeps track of all options in the program.
 *
 * The purpose of this class is mainly to hold all options in one place, so
 * they can be loaded from and stored to the user settings together.
 */
public class Options {
    protected FontOptions fontOptions;
    protected CardOptions cardOptions;
    protected LearningMethodOptions learningMethodOptions;
    protected QuizOptions quizOptions;


    /**
     * Leaves all four groups null, and storeToUserPreferences needs every one of them set first or
     * it throws NullPointerException.
     */
    public Options() {
    }

    public static Options loadFromUserPreferences() {
        Options options = new Options();
        options.setFontOptions(FontOptions.loadFromUserPreferences());
        options.setCardOptions(CardOptions.loadFromUserPreferences());
        options.setLearningMethodOptions(LearningMethodOptions.loadFromUserPreferences());
        // The instance returned here is kept as is, not copied, after the next line fills its
        // fields in place.
        QuizOptions quizOptions = PlatformManager.getInstance().getQuizOptions();
        quizOptions.loadFromUserPreferences();
        options.setQuizOptions(quizOptions);
        return options;
    }

    public void storeToUserPreferences() {
        // Each group writes its own keys, so the order matters only if one call throws, which
        // leaves the later groups unsaved.
        this.fontOptions.storeToUserPreferences();
        this.cardOptions.storeToUserPreferences();
        this.learningMethodOptions.storeToUserPreferences();
        this.quizOptions.storeToUserPreferences();
    }

    public Options(FontOptions fontOptions, CardOptions cardOptions, LearningMethodOptions learningMethodOptions, QuizOptions quizOptions) {
        this.fontOptions = fontOptions;
        this.cardOptions = cardOptions;
        this.learningMethodOptions = learningMethodOptions;
        this.quizOptions = quizOptions;
    }

    public CardOptions getCardOptions() {
        return cardOptions;
    }

    public void setCardOptions(CardOptions cardOptions) {
        this.cardOptions = cardOptions;
    }

    public FontOptions getFontOptions() {
        return fontOptions;
    }

    public void setFontOptions(FontOptions fontOptions) {
        this.fontOptions = fontOptions;
    }

    public LearningMethodOptions getLearningMethodOptions() {
        return learningMethodOptions;
    }

    public void setLearningMethodOptions(LearningMethodOptions learningMethodOptions) {
        this.learningMethodOptions = learningMethodOptions;
    }

    public QuizOptions getQuizOptions() {
        return quizOptions;
    }

    public void setQuizOptions(QuizOptions quizOptions) {
        this.quizOptions = quizOptions;
    }
    
    
}
