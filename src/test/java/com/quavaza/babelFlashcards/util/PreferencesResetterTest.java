/*
 * Stores options, the data-directory choice and a product key for one deck, then runs
 * PreferencesResetter.main. It checks that the whole babelFlashcards preferences node is gone: the
 * key reads empty, the verbal-stem percentage falls back to 90, and the data-directory entry is
 * unset.
 */
package com.quavaza.BabelFlashcards.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.io.FileManager;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.util.UUID;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** Job 21: PreferencesResetter removes the options, the data-directory choice and the product keys. */
class PreferencesResetterTest {
    @Test
    void mainRemovesOptionsDataDirectoryChoiceAndProductKeys() throws Exception {
        PlatformManager.initialize(PlatformManager.J2SE);
        PlatformManager.getInstance().getFileManager().getUserDirectory(); // first start stores the choice
        Options options = Options.loadFromUserPreferences();
        // 40 differs from the 90 that is read back after the reset, so a value left over from
        // before would show.
        options.getCardOptions().setPercentageOfVerbalStemsToShow(40);
        options.storeToUserPreferences();
        // The deck id is the UUID whose most significant bits are 0 and whose least significant
        // bits are 101.
        MainDatasetHeaderInfo header = new MainDatasetHeaderInfo(1, new UUID(0L, 101L), 1, "Deck", "Dk", 0, 1, 3, 2,
                0, 0, false, false, false, false, 0, false, 0, 1, "", new UUID(0L, 0L), "000000000000000");
        header.setUserProductKey(MainDatasetHeaderInfo.sampleProductKey);
        // Flushing writes the stored nodes out before nodeExists checks the io node.
        Preferences.userRoot().flush();
        assertTrue(Preferences.userRoot().nodeExists("/com/quavaza/babelFlashcards/io"));

        PreferencesResetter.main(new String[0]);

        assertFalse(Preferences.userRoot().nodeExists("/com/quavaza/babelFlashcards"));
        // The same header object is asked again, so the empty key comes from the cleared
        // preferences.
        assertEquals("", header.getUserProductKey());
        assertEquals(90, Options.loadFromUserPreferences().getCardOptions().getPercentageOfVerbalStemsToShow());
        // With no stored choice, the next start sets the data directory up afresh.
        assertNull(Preferences.userNodeForPackage(FileManager.class).get("FileManager.userDataForThisApplicationDirectory", null));
    }
}
