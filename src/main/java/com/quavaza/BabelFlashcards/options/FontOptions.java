package com.quavaza.babelFlashcards.options;

import com.quavaza.babelFlashcards.gui.util.SelfRenderingFont;
import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.prefs.Preferences;
import javax.swing.JOptionPane;

/**
 * This has all the right bells and whistles to handle options concerning the
 * fonts to use -- especially with Hebrew fonts.
 *
 * @see SelfRenderingFont
 */
public class FontOptions {

    // Default fonts
    protected Font romanFont;
    protected Font greekFont;
    protected Font hebrewFont;

    // Used for loading in the local Hebrew font
    protected static Font localHebrewBaseFont = null;
    
    /**
     * Whether Hebrew is drawn with the bundled self-rendering font instead of
     * the system's rendering.  Initial value is false.
     */
    protected boolean overrideSystemRenderingForHebrew;
    
    protected boolean allowUserToChangeOverrideSystemRenderingForHebrew;


    /**
     * Fonts must be set at a later point.
     *
     * @see FontOptions#loadFromUserPreferences()
     */
    public FontOptions() {
        // Fonts stay null until loadFromUserPreferences or a setter fills them.
        // storeToUserPreferences calls methods on all three.
        this.romanFont = null;
        this.greekFont = null;
        this.hebrewFont = null;
        this.overrideSystemRenderingForHebrew = false;
        this.allowUserToChangeOverrideSystemRenderingForHebrew = true;
    }

    public FontOptions(Font romanFont, Font greekFont, Font hebrewFont) {
        this.romanFont = romanFont;
        this.greekFont = greekFont;
        this.hebrewFont = hebrewFont;
        this.overrideSystemRenderingForHebrew = false;
        this.allowUserToChangeOverrideSystemRenderingForHebrew = true;
    }


    /**
     * Tries to read default font options in via the preferences API.  There
     * are logical fallbacks depending on which fonts are available and if
     * problems with Ezra SIL are encountered.
     *
     * @return A FontOptions object with all the various settings.
     */
    public static FontOptions loadFromUserPreferences() {
        FontOptions fontOptions = new FontOptions(); // Defaults set in constructor.
        Preferences prefs = Preferences.userNodeForPackage(FontOptions.class);
        GraphicsEnvironment gEnv;
        String [] fontNames;
        gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        fontNames = gEnv.getAvailableFontFamilyNames();
        // The binarySearch calls below need a sorted array. Without this they can miss fonts that
        // are installed.
        Arrays.sort(fontNames);

        // Set Roman font.
        {
            // Find option that exists in the font list.
            String [] defaultFontPossibilities = {"Arial", "Times New Roman", "Cambria", "Dialog"};
            // Candidates are tried in list order, and the first installed one wins. A negative
            // binarySearch result means not found.
            int idx = 0;
            int fontResults = -1;
            while (idx < defaultFontPossibilities.length && fontResults < 0) {
                fontResults = Arrays.binarySearch(fontNames, defaultFontPossibilities[idx]);
                if (fontResults < 0)
                    idx++;
            }
            // idx runs past the list only when no candidate matched. The first name in sorted
            // order is then the fallback.
            if (idx >= defaultFontPossibilities.length) {
                // None found -- use the first available font.
                fontResults = 0;
            }
            // The found name is only a default. A stored name and size take precedence, and the
            // size defaults to 20 pt.
            fontOptions.setRomanFont(new Font(prefs.get("FontOptions.romanFont.name", fontNames[fontResults]), Font.PLAIN, prefs.getInt("FontOptions.romanFont.size", 20)));
        }

        // Set Greek font.
        {
            // Find option that exists in the font list.
            String [] defaultFontPossibilities = {"Gentium", "SBL Greek", "Times New Roman", "Arial", "Dialog"};
            // Same search as for the Roman font, with Greek candidates.
            int idx = 0;
            int fontResults = -1;
            while (idx < defaultFontPossibilities.length && fontResults < 0) {
                fontResults = Arrays.binarySearch(fontNames, defaultFontPossibilities[idx]);
                if (fontResults < 0)
                    idx++;
            }
            if (idx >= defaultFontPossibilities.length) {
                // None found -- use the first available font.
                fontResults = 0;
            }
            fontOptions.setGreekFont(new Font(prefs.get("FontOptions.greekFont.name", fontNames[fontResults]), Font.PLAIN, prefs.getInt("FontOptions.greekFont.size", 20)));
        }

        
        // Set Hebrew font --- is it different?
        String osName = System.getProperty("os.name");
        // Lower-casing makes the prefix checks case-insensitive. For example, "Windows 10" counts
        // as recent and "Windows 98" does not.
        osName = osName.toLowerCase();
        boolean isRecentWindows = osName.startsWith("windows") && !osName.startsWith("windows 95") && !osName.startsWith("windows 98");
        
        // Override rendering defaults to true except on recent Windows; it is
        // turned off again if the local font cannot be loaded.
        fontOptions.setOverrideSystemRenderingForHebrew(prefs.getBoolean("FontOptions.overrideSystemRenderingForHebrew", !isRecentWindows));

        // Records that the bundled font already failed, so this call does not load it a second
        // time and repeat the error dialog.
        boolean failedGettingLocalFont = false;
        if (fontOptions.getOverrideSystemRenderingForHebrew()) {
            Font hebFont = FontOptions.loadLocalHebrewFont(prefs.getInt("FontOptions.hebrewFont.size", 20));
            if (hebFont != null) {
                fontOptions.setHebrewFont(hebFont);
            } else {
                // Falls back to system rendering. The branch below then picks an installed Hebrew
                // font.
                fontOptions.setOverrideSystemRenderingForHebrew(false);
                failedGettingLocalFont = true;
            }
        }
        // Reached either when override was off from the start or when it was just switched off
        // above.
        if (! fontOptions.getOverrideSystemRenderingForHebrew()) {

            // Find option that exists in the font list.
            String [] defaultFontPossibilities = {"Ezra SIL", "SBL Hebrew"};
            int idx = 0;
            int fontResults = -1;
            while (idx < defaultFontPossibilities.length && fontResults < 0) {
                fontResults = Arrays.binarySearch(fontNames, defaultFontPossibilities[idx]);
                if (fontResults < 0)
                    idx++;
            }
            String hebFontDefaultOption;
            // Only a match leaves idx inside the list. Otherwise the empty string marks that no
            // listed Hebrew font is installed.
            if (idx < defaultFontPossibilities.length) {
                hebFontDefaultOption = fontNames[fontResults];
            } else {
                hebFontDefaultOption = "";
            }
            String hebFontName = prefs.get("FontOptions.hebrewFont.name", hebFontDefaultOption);
            // Empty here means there is no stored name and neither candidate is installed.
            if (hebFontName == null || hebFontName.length() <= 0) {
                // Try to load local Ezra SIL SR
                if (! failedGettingLocalFont) {
                    Font localHebrewFont = FontOptions.loadLocalHebrewFont(prefs.getInt("FontOptions.hebrewFont.size", 20));
                    if (localHebrewFont != null) {
                        fontOptions.setHebrewFont(localHebrewFont);
                        // Override goes back on because the font in use is now the bundled
                        // self-rendering one.
                        fontOptions.setOverrideSystemRenderingForHebrew(true);
                    } else {
                        // Failed to get Ezra SIL -- set basic font. (at least it won't crash?)
                        if (fontNames.length > 0)
                            fontOptions.setHebrewFont(new Font(fontNames[0], Font.PLAIN, prefs.getInt("FontOptions.hebrewFont.size", 20)));
                        else
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Hebrew/Aramaic font could not be set.", "Font problem", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // Local font already failed -- set basic font.
                    if (fontNames.length > 0)
                        fontOptions.setHebrewFont(new Font(fontNames[0], Font.PLAIN, prefs.getInt("FontOptions.hebrewFont.size", 20)));
                    else
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Hebrew/Aramaic font could not be set.", "Font problem", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // Uses the stored or found name, with a size defaulting to 20 pt.
                fontOptions.setHebrewFont(new Font(hebFontName, Font.PLAIN, prefs.getInt("FontOptions.hebrewFont.size", 20)));
            }
        }
        return fontOptions;
    }

    /**
     * Saves itself via the preferences API.
     *
     */
    public void storeToUserPreferences() {
        Preferences prefs = Preferences.userNodeForPackage(FontOptions.class);
        // All three fonts must be non-null. Only family and size are kept, and the style is always
        // reloaded as plain.
        prefs.put("FontOptions.romanFont.name", romanFont.getFamily());
        prefs.putInt("FontOptions.romanFont.size", romanFont.getSize());
        prefs.put("FontOptions.greekFont.name", greekFont.getFamily());
        prefs.putInt("FontOptions.greekFont.size", greekFont.getSize());
        prefs.put("FontOptions.hebrewFont.name", hebrewFont.getFamily());
        prefs.putInt("FontOptions.hebrewFont.size", hebrewFont.getSize());
        prefs.putBoolean("FontOptions.overrideSystemRenderingForHebrew", this.overrideSystemRenderingForHebrew);
    }


    /**
     * Will try to load the bundled Hebrew font.
     * 
     * @param size point size of the font
     * @return the self-rendering font, or null if it could not be loaded
     */
    public static Font loadLocalHebrewFont(int size) {
        // The base font is parsed once and cached in a static field, so later calls only derive a
        // new size. A failed load leaves the cache null, so the next call tries again and may show
        // the dialog again.
        if (FontOptions.localHebrewBaseFont == null) {
            try {
                BufferedInputStream in = new BufferedInputStream(PlatformManager.getInstance().getFileManager().getEzraSILLocalInputStream());
                try {
                    FontOptions.localHebrewBaseFont = Font.createFont(Font.TRUETYPE_FONT, in);
                } finally {
                    in.close();
                }
            } catch (FontFormatException ffe) {
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The necessary font file encountered an error." + System.getProperty("line.separator") + "If you see this message multiple times, the font file is corrupt and needs to be replaced.", "Font error", JOptionPane.ERROR_MESSAGE);
            } catch (IOException ioe) {
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The necessary font file encountered an error." + System.getProperty("line.separator") + "If you see this message multiple times, the font file is corrupt and needs to be replaced.", "Font error", JOptionPane.ERROR_MESSAGE);
            }
        }
        Font returnValue = null;
        if (FontOptions.localHebrewBaseFont != null) {
            // The int size widens to float, selecting the style-and-size overload. For example, 20
            // gives a 20 pt plain font.
            returnValue = FontOptions.localHebrewBaseFont.deriveFont(Font.PLAIN, size);
            // Callers get either a SelfRenderingFont or null, never the unwrapped base font.
            returnValue = new SelfRenderingFont(returnValue);
        }
        return returnValue;
    }

    public Font getGreekFont() {
        return greekFont;
    }

    public void setGreekFont(Font greekFont) {
        this.greekFont = greekFont;
    }

    public Font getHebrewFont() {
        return hebrewFont;
    }

    public void setHebrewFont(Font hebrewFont) {
        this.hebrewFont = hebrewFont;
    }

    public Font getRomanFont() {
        return romanFont;
    }

    public void setRomanFont(Font romanFont) {
        this.romanFont = romanFont;
    }

    public boolean getOverrideSystemRenderingForHebrew() {
        return this.overrideSystemRenderingForHebrew;
    }

    /**
     * Option for whether to render Hebrew with the bundled self-rendering
     * font.
     *
     * @param overrideSystemRenderingForHebrew
     */
    public void setOverrideSystemRenderingForHebrew(boolean overrideSystemRenderingForHebrew) {
        this.overrideSystemRenderingForHebrew = overrideSystemRenderingForHebrew;
    }

    public boolean getAllowUserToChangeOverrideSystemRenderingForHebrew() {
        return this.allowUserToChangeOverrideSystemRenderingForHebrew;
    }

    public void setAllowUserToChangeOverrideSystemRenderingForHebrew(boolean allowUserToChangeOverrideSystemRenderingForHebrew) {
        this.allowUserToChangeOverrideSystemRenderingForHebrew = allowUserToChangeOverrideSystemRenderingForHebrew;
    }
    
}
