/*
 * Adds a stored audio index to the lexeme fields kept by LexemeInfo, overriding that class's
 * audio-index getter and setter so they read and write this field.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.data.StringAndInt;

public class LexemeInfoWithAudio extends LexemeInfo {
    protected int audioIndex; // Index within the audio array, not in bytes.

    /**
     * Leaves audioIndex at 0 until setAudioIndex is called.
     */
    public LexemeInfoWithAudio() {}

    public LexemeInfoWithAudio(int audioIndex, String lexeme, String gloss,
                               int frequency, int partOfSpeech,
                               int chapter, StringAndInt[] verbalStemInfo) {
        super(lexeme, gloss, frequency, partOfSpeech, chapter, verbalStemInfo);
        this.audioIndex = audioIndex;
    }

    @Override
    public int getAudioIndex() {
        return audioIndex;
    }

    @Override
    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }
}
