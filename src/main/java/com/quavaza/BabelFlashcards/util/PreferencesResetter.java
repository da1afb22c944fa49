package com.quavaza.BabelFlashcards.util;

import com.quavaza.babelFlashcards.Main;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Resets the stored preferences of Babel Flashcards.
 */
public class PreferencesResetter
{
    /**
     * Removes the preferences node of the Babel Flashcards package.
     * @param args Unused.
     */
    public static void main(String[] args) throws BackingStoreException,
            ClassNotFoundException
    {
        // The node is keyed by the package of Main, so this removes every preference stored under
        // that package.
        Preferences preferences = Preferences.userNodeForPackage(Main.class);
        preferences.removeNode();
    }
}
