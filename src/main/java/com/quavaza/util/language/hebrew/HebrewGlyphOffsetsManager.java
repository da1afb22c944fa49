package com.quavaza.util.language.hebrew;

import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.util.Utilities;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class HebrewGlyphOffsetsManager {

    private static HebrewGlyphOffsetsManager instance;

    /**
     * Maps a slot, meaning a consonant followed by its marks, to one offset per character of the
     * slot, in stored units. It stays null until read() loads it, and while null all offset
     * adjustment is off.
     */
    protected Hashtable<String, float[]> hebrewSlotToGlyphOffsets;
    /**
     * Width of the base consonants that the stored offsets were measured against. Offsets are
     * scaled by the caller's width divided by this.
     */
    protected double widthOfBaseConsonantsStored;
    /**
     * Maps a glyph code in the Ezra SIL font to the text it stands for. Several codes map to the
     * same text, so rebuilding text from glyphs is many-to-one.
     */
    protected Hashtable<Integer, String> ezraSILGlyphIndexToHebrewChar;

    /**
     * The 22 letters, without the final forms U+05DA, U+05DD, U+05DF, U+05E3 and U+05E5.
     */
    public static final char[] BASIC_CONSONANTS = {'\u05d0', '\u05d1', '\u05d2', '\u05d3', '\u05d4', '\u05d5', '\u05d6', '\u05d7', '\u05d8', '\u05d9', '\u05db', '\u05dc', '\u05de', '\u05e0', '\u05e1', '\u05e2', '\u05e4', '\u05e6', '\u05e7', '\u05e8', '\u05e9', '\u05ea'};

    protected static final String holemWaw = "" + '\u05b9' + '\u05d5'; // A holem followed by a vav
    protected static final String finalKaphWithShewa = "" + '\u05da' + '\u05b0'; // A final kaph with a shewa under it
    /**
     * Vertical movement given to the shewa under a final kaph per unit of its horizontal movement.
     */
    protected static final double finalKaphWithShewaVerticalToHorizontalMovementRatio = 1.76;

    private HebrewGlyphOffsetsManager() {
        populateEzraSILGlyphIndexToHebrewChar();
    }

    /**
     * Populate the table where references to each Hebrew letter or vowel (or combination thereof) in the Ezra SIL font, when extracted from
     * a text, will be matched to the relevant characters.
     */
    private void populateEzraSILGlyphIndexToHebrewChar() {
        ezraSILGlyphIndexToHebrewChar = new Hashtable<Integer, String>(200, 200);

        // First map all of the basic Hebrew consonants
        for (char currentChar = '\u05d0'; currentChar <= '\u05ea'; currentChar = (char) (currentChar + 1)) {
            // 1488 is U+05D0, so alef maps to glyph 275 and tav U+05EA to 301. The range includes
            // the final forms.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(275 + (currentChar - 1488)), "" + currentChar);
        }

        // align to right representation of ayin
        ezraSILGlyphIndexToHebrewChar.put(new Integer(342), "\u05E2");

        // vowels (pointings)
        ezraSILGlyphIndexToHebrewChar.put(new Integer(261), "\u05B7"); // patach
        ezraSILGlyphIndexToHebrewChar.put(new Integer(262), "\u05B8"); // qamats
        ezraSILGlyphIndexToHebrewChar.put(new Integer(260), "\u05B6"); // segol
        ezraSILGlyphIndexToHebrewChar.put(new Integer(258), "\u05B4"); // hiriq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(259), "\u05B5"); // tsere
        ezraSILGlyphIndexToHebrewChar.put(new Integer(263), "\u05B9"); // holam
        ezraSILGlyphIndexToHebrewChar.put(new Integer(265), "\u05BB"); // qibbuts
        ezraSILGlyphIndexToHebrewChar.put(new Integer(254), "\u05B0"); // shewa
        ezraSILGlyphIndexToHebrewChar.put(new Integer(256), "\u05B2"); // hataf patach
        ezraSILGlyphIndexToHebrewChar.put(new Integer(257), "\u05B3"); // hataf qamats
        ezraSILGlyphIndexToHebrewChar.put(new Integer(255), "\u05B1"); // hataf segol
        ezraSILGlyphIndexToHebrewChar.put(new Integer(264), "\u05BA"); // holam haser for vav

        // Marks (i.e. cantillation marks or marks indicated accents)
        for (char currentChar = '\u0591'; currentChar <= '\u05A1'; currentChar = (char) (currentChar + 1)) {
            // 1425 is U+0591, so U+0591 to U+05A1 take glyphs 224 to 240.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(224 + (currentChar - 1425)), "" + currentChar);
        }

        // more accents
        for (char currentChar = '\u05A3'; currentChar <= '\u05AE'; currentChar = (char) (currentChar + 1)) {
            // 1443 is U+05A3, so U+05A3 to U+05AE take glyphs 241 to 252. U+05A2 gets no code
            // here.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(241 + (currentChar - 1443)), "" + currentChar);
        }

        // metheg
        ezraSILGlyphIndexToHebrewChar.put(new Integer(267), "\u05BD");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(337), "\u05bd");  // Medially appearing metheg hireq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(338), "\u05bd");  // Medially appearing metheg shuruk

        // paseq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(270), "\u05c0");

        // sof pasuq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(273), "\u05c3");

        // presentation forms
        ezraSILGlyphIndexToHebrewChar.put(new Integer(339), "\uFB1D"); // yod with hiriq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(342), "\uFB20"); // right aligned ayin form
        ezraSILGlyphIndexToHebrewChar.put(new Integer(344), "\uFB2A"); // shin with shin dot
        ezraSILGlyphIndexToHebrewChar.put(new Integer(345), "\uFB2B"); // shin with sin dot
        ezraSILGlyphIndexToHebrewChar.put(new Integer(346), "\uFB2C"); // shin with shin dot and dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(347), "\uFB2D"); // shin with sin dot and dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(348), "\uFB2E"); // alef with patah
        ezraSILGlyphIndexToHebrewChar.put(new Integer(349), "\uFB2F"); // alef with qamats
        ezraSILGlyphIndexToHebrewChar.put(new Integer(350), "\uFB30"); // alef with mappiq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(351), "\uFB31"); // bet with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(352), "\uFB32"); // gimel with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(353), "\uFB33"); // dalet with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(354), "\uFB34"); // he with mappiq
        ezraSILGlyphIndexToHebrewChar.put(new Integer(355), "\uFB35"); // vav with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(356), "\uFB36"); // zayin with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(357), "\uFB38"); // tet with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(358), "\uFB39"); // yod with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(359), "\uFB3A"); // final kaph with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(360), "\uFB3B"); // kaph with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(361), "\uFB3C"); // lamed with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(362), "\uFB3E"); // mem with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(363), "\uFB40"); // nun with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(364), "\uFB41"); // samekh with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(365), "\uFB43"); // final pe with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(366), "\uFB44"); // pe with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(367), "\uFB46"); // tsadi with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(368), "\uFB47"); // qof with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(369), "\uFB48"); // resh with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(370), "\uFB49"); // shin with dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(371), "\uFB4A"); // tav with dagesh

        // holem with waw (cannot use shuruk, since then the two dots would be superimposed and look like an umlaut)
        ezraSILGlyphIndexToHebrewChar.put(new Integer(372), "\u05D5\u05B9");

        // shuruk
        ezraSILGlyphIndexToHebrewChar.put(new Integer(380), "\uFB4B");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(381), "\u05D5\u05B9");

        // final kaph with shewa
        ezraSILGlyphIndexToHebrewChar.put(new Integer(378), finalKaphWithShewa);

        // final kaph with qamats
        ezraSILGlyphIndexToHebrewChar.put(new Integer(379), "\u05da\u05b8");

        // lamed with holem
        ezraSILGlyphIndexToHebrewChar.put(new Integer(382), "\u05dc\u05b9");

        // lamed with dagesh and holem
        ezraSILGlyphIndexToHebrewChar.put(new Integer(383), "\uFB3C\u05B9");

        // he with rafe
        ezraSILGlyphIndexToHebrewChar.put(new Integer(386), "\u05d4\u05bf");

        // tav with rafe
        ezraSILGlyphIndexToHebrewChar.put(new Integer(387), "\u05ea\u05bf");

        // hiriq with final mem
        ezraSILGlyphIndexToHebrewChar.put(new Integer(388), "\u05b4\u05dd");

        // vertically aligned metheg hataf patah
        ezraSILGlyphIndexToHebrewChar.put(new Integer(390), "\u05b2\u05bd");

        // vertically aligned metheg hataf segol
        ezraSILGlyphIndexToHebrewChar.put(new Integer(389), "\u05b1\u05bd");

        // shin dot
        ezraSILGlyphIndexToHebrewChar.put(new Integer(271), "\u05C1");

        // sin dot
        ezraSILGlyphIndexToHebrewChar.put(new Integer(272), "\u05C2");

        // dagesh
        ezraSILGlyphIndexToHebrewChar.put(new Integer(266), "\u05BC");

        // maqef
        ezraSILGlyphIndexToHebrewChar.put(new Integer(268), "\u05BE");

        // rafe
        ezraSILGlyphIndexToHebrewChar.put(new Integer(269), "\u05bf");

        // Map all of the character which can appear in the Latin text
        ezraSILGlyphIndexToHebrewChar.put(new Integer(3), " ");
        // Like the space above, codes up to 97 follow ASCII shifted down by 29: '!' 33 is 4 and
        // '~' 126 is 97.
        ezraSILGlyphIndexToHebrewChar.put(new Integer(4), "!");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(5), "\"");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(6), "#");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(7), "$");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(8), "%");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(9), "&");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(10), "'");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(11), "(");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(12), ")");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(13), "*");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(14), "+");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(15), ",");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(16), "-");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(17), ".");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(18), "/");
        for (int currentInt = 19; currentInt < 29; currentInt = currentInt + 1) {
            // Codes 19 to 28 are '0' to '9'.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(currentInt), "" + (char) (48 + currentInt - 19));
        }
        ezraSILGlyphIndexToHebrewChar.put(new Integer(29), ":");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(30), ";");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(31), "<");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(32), "=");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(33), ">");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(34), "?");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(35), "@");
        for (int currentInt = 36; currentInt <= 61; currentInt = currentInt + 1) {
            // Codes 36 to 61 are 'A' to 'Z'.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(currentInt), "" + (char) (65 + currentInt - 36));
        }
        ezraSILGlyphIndexToHebrewChar.put(new Integer(62), "[");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(63), "\\");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(64), "]");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(65), "^");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(66), "_");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(67), "`");
        for (int currentInt = 68; currentInt <= 93; currentInt = currentInt + 1) {
            // Codes 68 to 93 are 'a' to 'z'.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(currentInt), "" + (char) (97 + currentInt - 68));
        }
        ezraSILGlyphIndexToHebrewChar.put(new Integer(94), "{");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(95), "|");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(96), "}");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(97), "~");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(98), "\u00A0");
        ezraSILGlyphIndexToHebrewChar.put(new Integer(196), "\u2026");

        // Map the rest of the characters to their Unicode equivalents (glyph index offset by 8192).
        for (int currentInt = 307; currentInt <= 318; currentInt++) {
            // Codes 307 to 318 become characters 8499 to 8510.
            ezraSILGlyphIndexToHebrewChar.put(new Integer(currentInt), "" + (char) (8192 + currentInt));
        }
    }

    /**
     * Created lazily. The new instance holds only the glyph code table, and the offsets come from
     * read().
     */
    public static HebrewGlyphOffsetsManager getInstance() {
        if (instance == null) {
            synchronized (HebrewGlyphOffsetsManager.class) {
                if (instance == null) {
                    instance = new HebrewGlyphOffsetsManager();
                }
            }
        }
        return instance;
    }

    public GlyphVector getGlyphVector(String lexeme, Font font, FontRenderContext fontRenderContext,
            double widthOfBaseConsonantsLocalUse, boolean adjustGlyphOffsets) {

        // Presentation forms are applied before layout, so slot keys in the offsets table are
        // matched against the converted text.
        lexeme = makeUsePresentationForms(lexeme);
        // Right-to-left layout reverses the glyph order relative to the characters, and the index
        // arithmetic below relies on that.
        GlyphVector glyphVector = font.layoutGlyphVector(fontRenderContext, lexeme.toCharArray(), 0, lexeme.length(), Font.LAYOUT_RIGHT_TO_LEFT);

        // Until read() has loaded the table, or when adjustment is off, the plain layout is
        // returned.
        if (hebrewSlotToGlyphOffsets != null && adjustGlyphOffsets) {
            String currentString = "";
            char currentChar;
            for (int i = 0; i < lexeme.length(); i++) {
                currentChar = lexeme.charAt(i);
                // A slot is a consonant followed by vowels and zero-width marks. Marks with no
                // open slot are ignored, and any other character closes the current slot.
                if (currentString.length() > 0 && (HebrewLetterWithMarks.VOWELS_STRING.indexOf(currentChar) >= 0
                        || HebrewLetterWithMarks.ZERO_WIDTH_CANTILLATION_MARKS_STRING.indexOf(currentChar) >= 0)) {
                    currentString = currentString + currentChar;
                } else {

                    // A slot is handled only when the character after it arrives. A bare consonant
                    // has nothing to reposition.
                    if (currentString.length() > 1) {
                        float[] positions = hebrewSlotToGlyphOffsets.get(currentString);

                        // Getting the position of the base consonant
                        int consonantGlyphIndex = lexeme.length() - (i - currentString.length()) - 1;
                        Point2D consonantPoint2D = glyphVector.getGlyphPosition(consonantGlyphIndex);

                        // A slot with no table entry keeps its layout. A zero in the last entry
                        // leaves the consonant where the layout put it.
                        if (positions != null && positions[currentString.length() - 1] != 0) {
                            // Setting the base consonant position
                            consonantPoint2D.setLocation(consonantPoint2D.getX() + (positions[currentString.length() - 1] * widthOfBaseConsonantsLocalUse) / widthOfBaseConsonantsStored,
                                    consonantPoint2D.getY());
                            glyphVector.setGlyphPosition(consonantGlyphIndex, consonantPoint2D);
                        }

                        if (consonantPoint2D != null && positions != null) {
                            // Setting the position of the zero width characters
                            int zeroWidthGlyphIndex;
                            double newXLocationForZeroWidthGlyph;
                            double oldXLocationForZeroWidthGlyph;
                            Point2D newZeroWidthGlyphLocation;
                            for (int j = 1; j < currentString.length(); j++) {
                                // Marks follow the consonant in the text, so with the glyph order
                                // reversed the j-th mark is j glyphs before it: glyphs 2 and 1 in
                                // the example above.
                                zeroWidthGlyphIndex = consonantGlyphIndex - j;
                                // Mark j takes entry length - 1 - j, so the array is read from the
                                // back. In a three-character slot the first mark uses entry 1 and
                                // the second uses entry 0. The offset is measured from the
                                // consonant's x, after any move, and scaled by local over stored
                                // width: 2.0 * 15 / 10 = 3.0.
                                newXLocationForZeroWidthGlyph = consonantPoint2D.getX()
                                        + (positions[currentString.length() - j - 1] * widthOfBaseConsonantsLocalUse) / widthOfBaseConsonantsStored;
                                oldXLocationForZeroWidthGlyph = glyphVector.getGlyphPosition(zeroWidthGlyphIndex).getX();
                                // Only the shewa right after a final kaph also moves vertically.
                                // Its y drops by 1.76 times its horizontal shift, so a 2-unit
                                // shift raises it 3.52 units, since y grows downward. Every other
                                // mark is put on the consonant's y.
                                if (currentString.startsWith(finalKaphWithShewa) && j == 1) {
                                    // Setting the position for the Shewa under a final kaph
                                    newZeroWidthGlyphLocation = new Point2D.Double(newXLocationForZeroWidthGlyph,
                                            consonantPoint2D.getY() - (newXLocationForZeroWidthGlyph - oldXLocationForZeroWidthGlyph) * finalKaphWithShewaVerticalToHorizontalMovementRatio);
                                } else {
                                    newZeroWidthGlyphLocation = new Point2D.Double(newXLocationForZeroWidthGlyph, consonantPoint2D.getY());
                                }
                                glyphVector.setGlyphPosition(zeroWidthGlyphIndex, newZeroWidthGlyphLocation);
                            }
                        }
                    }

                    // Only a consonant opens the next slot.
                    if (HebrewLetterWithMarks.CONSONANTS_STRING.indexOf(currentChar) >= 0) {
                        currentString = "" + currentChar;
                    } else {
                        currentString = "";
                    }
                }
            }

            // The loop flushes a slot only on the character after it, so a slot that ends the
            // string is handled here. It occupies the last characters, which puts its consonant at
            // glyph currentString.length() - 1.
            if (currentString.length() > 1) {
                float[] positions = hebrewSlotToGlyphOffsets.get(currentString);

                // Getting the position of the base consonant
                int consonantGlyphIndex = currentString.length() - 1;
                Point2D consonantPoint2D = glyphVector.getGlyphPosition(consonantGlyphIndex);

                if (positions != null && positions[currentString.length() - 1] != 0) {
                    // Setting the base consonant position
                    consonantPoint2D.setLocation(consonantPoint2D.getX() + (positions[currentString.length() - 1] * widthOfBaseConsonantsLocalUse) / widthOfBaseConsonantsStored,
                            consonantPoint2D.getY());
                    glyphVector.setGlyphPosition(consonantGlyphIndex, consonantPoint2D);
                }

                if (consonantPoint2D != null && positions != null) {
                    // Setting the position of the zero width characters
                    int zeroWidthGlyphIndex;
                    double newXLocationForZeroWidthGlyph;
                    double oldXLocationForZeroWidthGlyph;
                    Point2D newZeroWidthGlyphLocation;
                    for (int j = 1; j < currentString.length(); j++) {
                        zeroWidthGlyphIndex = consonantGlyphIndex - j;
                        newXLocationForZeroWidthGlyph = consonantPoint2D.getX()
                                + (positions[currentString.length() - j - 1] * widthOfBaseConsonantsLocalUse) / widthOfBaseConsonantsStored;
                        oldXLocationForZeroWidthGlyph = glyphVector.getGlyphPosition(zeroWidthGlyphIndex).getX();
                        if (currentString.startsWith(finalKaphWithShewa) && j == 1) {
                            // Setting the position for the Shewa under a final kaph
                            newZeroWidthGlyphLocation = new Point2D.Double(newXLocationForZeroWidthGlyph,
                                    consonantPoint2D.getY() - (newXLocationForZeroWidthGlyph - oldXLocationForZeroWidthGlyph) * finalKaphWithShewaVerticalToHorizontalMovementRatio);
                        } else {
                            newZeroWidthGlyphLocation = new Point2D.Double(newXLocationForZeroWidthGlyph, consonantPoint2D.getY());
                        }
                        glyphVector.setGlyphPosition(zeroWidthGlyphIndex, newZeroWidthGlyphLocation);
                    }
                }
            }
        }

        return glyphVector;
    }

    public GlyphVector modifyGlyphVector(GlyphVector glyphVector, FontRenderContext fontRenderContext, double widthOfBaseConsonantsLocalUse) {

        // This method isn't generic: it rebuilds the text from the glyph codes in character index order, so it expects a GlyphVector
        // built with the Ezra SIL font.

        GlyphVector modifiedGlyphVector;
        // Without loaded offsets the given vector is returned unchanged.
        if (hebrewSlotToGlyphOffsets != null) {

            // Glyphs need not be in character order, so the text is rebuilt by finding, for each
            // character index from 0 up, the glyph that maps to it. An index with no glyph adds
            // nothing. The search is quadratic in the glyph count. It runs up to the highest
            // character index, which passes the glyph count when one glyph stands for several
            // characters, such as a letter with dagesh.
            int[] charIndices = glyphVector.getGlyphCharIndices(0, glyphVector.getNumGlyphs(), null);
            int lastCharIndex = -1;
            for (int charIndex : charIndices) {
                lastCharIndex = Math.max(lastCharIndex, charIndex);
            }
            int[] glyphIndices = glyphVector.getGlyphCodes(0, glyphVector.getNumGlyphs(), null);

            int currentIndex = 0;
            String reconstructedString = "";
            String nextPart;
            for (int i = 0; i <= lastCharIndex; i++) {
                boolean found = false;
                for (int j = 0; !found && j < charIndices.length; j++) {
                    if (charIndices[j] == i) {
                        found = true;
                        nextPart = ezraSILGlyphIndexToHebrewChar.get(glyphIndices[j]);
                        if (nextPart != null) {
                            reconstructedString = reconstructedString + nextPart;
                        } else if (glyphIndices[j] != 65535) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Got null for " + glyphIndices[j]);
                        }
                    }
                }
            }

            // The rebuilt text goes through getGlyphVector again, so presentation forms and
            // offsets are applied to it as well.
            modifiedGlyphVector = getGlyphVector(reconstructedString, glyphVector.getFont(), fontRenderContext, widthOfBaseConsonantsLocalUse, true);

        } else {
            modifiedGlyphVector = glyphVector;
        }

        return modifiedGlyphVector;
    }

    public static String makeUsePresentationForms(String theString) {
        String returnValue = theString;
        int index;

        // These two replacements run before the dagesh loop because a shin presentation form
        // followed by a dagesh would otherwise be shifted by the generic dagesh offset.
        returnValue = returnValue.replace("\uFB2A\u05BC", "\uFB2C"); // Replace a shin with shin dot and dagesh with a presentation form of shin with shin dot and dagesh.
        returnValue = returnValue.replace("\uFB2B\u05BC", "\uFB2D"); // Replace a shin with sin dot and dagesh with a presentation form of shin with sin dot and dagesh.

        // Replace all basic letters followed by a dagesh with presentation forms.
        for (index = returnValue.indexOf('\u05BC'); index >= 1; index = returnValue.indexOf('\u05BC', index)) {
            // The character before the dagesh and the dagesh become one character shifted by
            // 0xFB30 - 0x05D0, so bet U+05D1 becomes U+FB31. The string shrinks by one, so the
            // search resumes at the same index. The scan runs only while the dagesh has a
            // character before it.
            returnValue = returnValue.substring(0, index - 1) + (char) (returnValue.charAt(index - 1) + (0xFB30 - 1488)) + returnValue.substring(index + 1);
        }

        // yod with hiriq into the presentation form of yod with hiriq
        returnValue = returnValue.replace("\u05D9\u05B4", "\uFB1D");

        // shin with shin dot into a shin with presentation shin dot
        returnValue = returnValue.replace("\u05E9\u05C1", "\uFB2A");

        // shin with sin dot into a shin with presentation sin dot
        returnValue = returnValue.replace("\u05E9\u05C2", "\uFB2B");

        // alef with patah into an alef with presentation patah
        returnValue = returnValue.replace("\u05D0\u05B7", "\uFB2E");

        // alef with qamats into an alef with presentation qamats
        returnValue = returnValue.replace("\u05D0\u05B8", "\uFB2F");

        // A holem followed by a vav becomes the presentation form, unless the vav carries its own vowel
        index = returnValue.indexOf(holemWaw);
        // Two characters become one, so after a replacement the search resumes at index + 1, and
        // after a skip it resumes past the pair. An occurrence with nothing after it ends the scan
        // and is left as it is.
        while (index >= 0) {
            if (returnValue.length() > index + 2) {
                switch (returnValue.charAt(index + 2)) {
                    case '\u05BB': // qibbuts
                    case '\u05B0': // shewa
                    case '\u05B1': // hataf segol
                    case '\u05B2': // hataf patach
                    case '\u05B3': // hataf qamats
                    case '\u05B4': // hiriq
                    case '\u05B5': // tsere
                    case '\u05B6': // segol
                    case '\u05B7': // patach
                    case '\u05B8': // qamats
                    case '\u05B9': // holem: this is necessary, because otherwise, holem waw with holem  would get changed to shuruk
                        index = returnValue.indexOf(holemWaw, index + 2);
                        break;
                    default:
                        returnValue = returnValue.substring(0, index) + '\uFB4B' + returnValue.substring(index + 2);
                        index = returnValue.indexOf(holemWaw, index + 1);
                }
            } else {
                index = -1;
            }
        }

        // A vav with holem (haser or regular) becomes the presentation form.
        returnValue = returnValue.replace("\u05D5\u05BA", "\uFB4B");
        returnValue = returnValue.replace("\u05D5\u05B9", "\uFB4B");

        return returnValue;
    }

    public void read() throws IOException {
        Utilities utilities = new Utilities();
        byte[] tempBytes = new byte[4];
        DataInputStream in = new DataInputStream(new BufferedInputStream(PlatformManager.getInstance().getFileManager().getHebrewGlyphOffsetsInputStream()));

        int headerVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
        // Only header version 1 is parsed. Any other version reads nothing more and leaves the
        // table as it was.
        if (headerVersionNumber == 1) {
            // Description, major version and minor version are not used
            utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
            utilities.readIntBigEndian(in, tempBytes, 0);
            utilities.readIntBigEndian(in, tempBytes, 0);
            // Values are stored as integers scaled by this multiplier, so 1250 with a multiplier
            // of 1000 is 1.25. The division is done in double.
            int multiplierForFloatingPoint = utilities.readIntBigEndian(in, tempBytes, 0);
            widthOfBaseConsonantsStored = ((double) utilities.readIntBigEndian(in, tempBytes, 0)) / multiplierForFloatingPoint;
            int numEntries = utilities.readIntBigEndian(in, tempBytes, 0);
            utilities.readIntBigEndian(in, tempBytes, 0);

            // Skipping 10 unused ints
            for (int i = 0; i < 10; i++) {
                utilities.readIntBigEndian(in, tempBytes, 0);
            }

            // Sized at 1.4 times the entry count, which keeps the table under the default 0.75
            // load factor so it need not rehash while filling.
            hebrewSlotToGlyphOffsets = new Hashtable<String, float[]>((int) (numEntries * 1.4));

            String hebrewSlot;
            float[] glyphOffsets;
            for (int i = 0; i < numEntries; i++) {
                hebrewSlot = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
                // There is one offset per character of the slot, and getGlyphVector relies on this
                // length when indexing the array.
                glyphOffsets = new float[hebrewSlot.length()];
                for (int j = 0; j < hebrewSlot.length(); j++) {
                    glyphOffsets[j] = (float) (((double) utilities.readIntBigEndian(in, tempBytes, 0)) / multiplierForFloatingPoint);
                }
                hebrewSlotToGlyphOffsets.put(hebrewSlot, glyphOffsets);
            }

        }
        in.close();
    }


}
