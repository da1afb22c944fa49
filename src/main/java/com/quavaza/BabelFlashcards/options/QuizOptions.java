/*
 * Holds quiz settings: which cards to show, order and repeat behaviour, audio, and the auto card
 * timer delay. Unlike the other option groups, loading is an instance method that overwrites the
 * fields of an existing object, so callers create or obtain an instance first and then call
 * loadFromUserPreferences. The custom selection indices are never read from or written to
 * preferences, and initialize clears them in both constructors.
 */
package com.quavaza.babelFlashcards.options;

import java.util.prefs.Preferences;

/**
 * Options for flashcard quizzes, including the auto card timer.
 *
 */
public class QuizOptions {

    /**
     * Expected to be one of the CARD_SELECTION constants, but no check is made, so any int is kept
     * and persisted.
     */
    protected int cardSelection;
    /**
     * Kept only in memory: null until set, and not restored after a restart.
     */
    protected int[] customCardSelectionIndices;
    protected boolean repeatMissedCards;
    protected boolean displayCardsInRandomOrder;
    protected boolean displayLexemeFirst;
    protected boolean alwaysDisplayFirstSide;
    protected boolean playAudio;

    /**
     * Values 0 to 3 are what gets saved under QuizOptions.cardSelection, so changing a number
     * changes the meaning of settings already stored.
     */
    public static final int CARD_SELECTION_ALL = 0;
    public static final int CARD_SELECTION_EXPIRED = 1;
    public static final int CARD_SELECTION_EXPIRED_AND_UNATTEMPTED = 2;
    public static final int CARD_SELECTION_CUSTOM = 3;

    /**
     * Auto card timer speed.  Aka, how fast to go between cards.
     */
    protected float autoTimerSpeedSeconds;

    /**
     * Booleans start false and the timer at 0 until loadFromUserPreferences or the setters run.
     */
    public QuizOptions() {
        initialize();
    }

    public QuizOptions(int cardSelection, boolean repeatMissedCards, boolean displayCardsInRandomOrder, boolean displayLexemeFirst, boolean alwaysDisplayFirstSide, boolean playAudio, float autoTimerSpeedSeconds) {
        this.cardSelection = cardSelection;
        this.repeatMissedCards = repeatMissedCards;
        this.displayCardsInRandomOrder = displayCardsInRandomOrder;
        this.displayLexemeFirst = displayLexemeFirst;
        this.alwaysDisplayFirstSide = alwaysDisplayFirstSide;
        this.playAudio = playAudio;
        this.autoTimerSpeedSeconds = autoTimerSpeedSeconds;
        initialize();
    }

    /**
     * Shared by both constructors, so the custom indices start null either way.
     */
    protected void initialize() {
        this.customCardSelectionIndices = null;
    }

    public int getCardSelection() {
        return cardSelection;
    }

    public void setCardSelection(int cardSelection) {
        this.cardSelection = cardSelection;
    }

    public int[] getCustomCardSelectionIndices() {
        return customCardSelectionIndices;
    }

    public void setCustomCardSelectionIndices(int[] customCardSelectionIndices) {
        this.customCardSelectionIndices = customCardSelectionIndices;
    }


    public boolean getAlwaysDisplayFirstSide() {
        return alwaysDisplayFirstSide;
    }

    public void setAlwaysDisplayFirstSide(boolean alwaysDisplayFirstSide) {
        this.alwaysDisplayFirstSide = alwaysDisplayFirstSide;
    }

    public boolean getDisplayCardsInRandomOrder() {
        return displayCardsInRandomOrder;
    }

    public void setDisplayCardsInRandomOrder(boolean displayCardsInRandomOrder) {
        this.displayCardsInRandomOrder = displayCardsInRandomOrder;
    }

    public boolean getDisplayLexemeFirst() {
        return displayLexemeFirst;
    }

    public void setDisplayLexemeFirst(boolean displayLexemeFirst) {
        this.displayLexemeFirst = displayLexemeFirst;
    }

    public boolean getRepeatMissedCards() {
        return repeatMissedCards;
    }

    public void setRepeatMissedCards(boolean repeatMissedCards) {
        this.repeatMissedCards = repeatMissedCards;
    }

    public boolean getPlayAudio()
    {
        return this.playAudio;
    }

    public void setPlayAudio(boolean playAudio)
    {
        this.playAudio = playAudio;
    }


    public float getAutoTimerSpeedSeconds()
    {
        return this.autoTimerSpeedSeconds;
    }

    public void setAutoTimerSpeedSeconds(float autoTimerSpeedSeconds)
    {
        this.autoTimerSpeedSeconds = autoTimerSpeedSeconds;
    }



    /**
     * Reads options in via the preferences API.
     *
     */
    public void loadFromUserPreferences() {
        Preferences prefs = Preferences.userNodeForPackage(QuizOptions.class);
        // Missing keys fall back to showing all cards, every boolean true and a 2.0 second timer.
        setCardSelection(prefs.getInt("QuizOptions.cardSelection", CARD_SELECTION_ALL));
        setRepeatMissedCards(prefs.getBoolean("QuizOptions.repeatMissedCards", true));
        setDisplayCardsInRandomOrder(prefs.getBoolean("QuizOptions.displayCardsInRandomOrder", true));
        setDisplayLexemeFirst(prefs.getBoolean("QuizOptions.displayLexemeFirst", true));
        setAlwaysDisplayFirstSide(prefs.getBoolean("QuizOptions.alwaysDisplayFirstSide", true));
        setPlayAudio(prefs.getBoolean("QuizOptions.playAudio", true));
        // The delay in seconds is stored as is, with no lower bound, so a 0 or negative value from
        // preferences comes through unchanged.
        setAutoTimerSpeedSeconds(prefs.getFloat("QuizOptions.autoTimerSpeedSeconds", 2.0f));
    }

    /**
     * Saves itself via the preferences API.
     *
     */
    public void storeToUserPreferences() {
        // The preferences node depends only on the package, so this is the same node
        // loadFromUserPreferences reads even though it names CardOptions.class; the QuizOptions.
        // prefix keeps these keys distinct.
        Preferences prefs = Preferences.userNodeForPackage(CardOptions.class);
        prefs.putInt("QuizOptions.cardSelection", this.cardSelection);
        prefs.putBoolean("QuizOptions.repeatMissedCards", this.repeatMissedCards);
        prefs.putBoolean("QuizOptions.displayCardsInRandomOrder", this.displayCardsInRandomOrder);
        prefs.putBoolean("QuizOptions.displayLexemeFirst", this.displayLexemeFirst);
        prefs.putBoolean("QuizOptions.alwaysDisplayFirstSide", this.alwaysDisplayFirstSide);
        prefs.putBoolean("QuizOptions.playAudio", this.playAudio);
        prefs.putFloat("QuizOptions.autoTimerSpeedSeconds", this.autoTimerSpeedSeconds);
    }

}
