/*
 * Holds one Greek letter together with seven independent flags for the marks that can sit on it,
 * and turns that into a Unicode string of the letter followed by combining marks. Static char
 * constants name the lowercase letters, the capitals and the combining marks. getTransliteration
 * maps a bare letter constant to a Latin string. GreekConsonantsOnlyComparator uses SIGMA_FINAL
 * and SIGMA from here to fold both sigma forms together before comparing. Objects are mutable:
 * clear resets all fields, isClear checks for that reset state, and equals and hashCode both read
 * every field.
 */
package com.quavaza.util.language.greek;

/**
 * Contains a Greek letter, including whether there is an acute, grave, circumflex,
 * diaeresis, iota subscript, rough breathing, and/or smoothing breathing.
 * <DT><STRONG>Description:</STRONG>
 * <DD>This class contains a Greek letter and any associated markings to the letter.
 */
public class GreekLetterWithMarks
{
    /**
     * The lowercase letter constants, ALPHA through OMEGA, run in one contiguous block that
     * includes SIGMA_FINAL, so a switch or range over them covers both sigma forms.
     */
    public static final char ALPHA = 0x3b1;
    public static final char BETA = 0x3b2;
    public static final char GAMMA = 0x3b3;
    public static final char DELTA = 0x3b4;
    public static final char EPSILON = 0x3b5;
    public static final char ZETA = 0x3b6;
    public static final char ETA = 0x3b7;
    public static final char THETA = 0x3b8;
    public static final char IOTA = 0x3b9;
    public static final char KAPPA = 0x3ba;
    public static final char LAMDA = 0x3bb;
    public static final char MU = 0x3bc;
    public static final char NU = 0x3bd;
    public static final char KSI = 0x3be;
    public static final char OMICRON = 0x3bf;
    public static final char PI = 0x3c0;
    public static final char RHO = 0x3c1;
    /**
     * SIGMA_FINAL has no capital counterpart below; getTransliteration maps it, SIGMA and
     * SIGMA_CAPITAL all to "s", and the comparator replaces it with SIGMA so that word-final and
     * medial sigma compare equal.
     */
    public static final char SIGMA_FINAL = 0x3c2;
    public static final char SIGMA = 0x3c3;
    public static final char TAU = 0x3c4;
    public static final char UPSILON = 0x3c5;
    public static final char PHI = 0x3c6;
    public static final char CHI = 0x3c7;
    public static final char PSI = 0x3c8;
    public static final char OMEGA = 0x3c9;
    /**
     * The capital constants mirror the lowercase ones, but there is no capital final sigma, so
     * SIGMA_CAPITAL follows RHO_CAPITAL directly.
     */
    public static final char ALPHA_CAPITAL = 0x391;
    public static final char BETA_CAPITAL = 0x392;
    public static final char GAMMA_CAPITAL = 0x393;
    public static final char DELTA_CAPITAL = 0x394;
    public static final char EPSILON_CAPITAL = 0x395;
    public static final char ZETA_CAPITAL = 0x396;
    public static final char ETA_CAPITAL = 0x397;
    public static final char THETA_CAPITAL = 0x398;
    public static final char IOTA_CAPITAL = 0x399;
    public static final char KAPPA_CAPITAL = 0x39a;
    public static final char LAMDA_CAPITAL = 0x39b;
    public static final char MU_CAPITAL = 0x39c;
    public static final char NU_CAPITAL = 0x39d;
    public static final char KSI_CAPITAL = 0x39e;
    public static final char OMICRON_CAPITAL = 0x39f;
    public static final char PI_CAPITAL = 0x3a0;
    public static final char RHO_CAPITAL = 0x3a1;
    public static final char SIGMA_CAPITAL = 0x3a3;
    public static final char TAU_CAPITAL = 0x3a4;
    public static final char UPSILON_CAPITAL = 0x3a5;
    public static final char PHI_CAPITAL = 0x3a6;
    public static final char CHI_CAPITAL = 0x3a7;
    public static final char PSI_CAPITAL = 0x3a8;
    public static final char OMEGA_CAPITAL = 0x3a9;
    /**
     * The combining marks that follow a letter in getUnicodeString.
     */
    public static final char ACUTE = 0x301;
    /**
     * Each mark flag in this class has exactly one constant here, and getUnicodeString appends it
     * only when that flag is set.
     */
    public static final char GRAVE = 0x300;
    public static final char CIRCUMFLEX = 0x342;
    public static final char DIARESIS = 0x308;
    public static final char IOTA_SUBSCRIPT = 0x345;
    public static final char BREATHING_MARK_ROUGH = 0x314;
    public static final char BREATHING_MARK_SMOOTH = 0x313;
    /**
     * The Greek letter.
     */
    private char letter;
    /**
     * If the letter has an acute.
     */
    private boolean hasAcute;
    /**
     * If the letter has a grave.
     */
    private boolean hasGrave;
    /**
     * If the letter has a circumflex.
     */
    private boolean hasCircumflex;
    /**
     * If the letter has a diaresis.
     */
    private boolean hasDiaresis;
    /**
     * If the letter has an iota subscript.
     */
    private boolean hasIotaSubscript;
    /**
     * If the letter has a rough breathing mark.
     */
    private boolean hasRoughBreathingMark;
    /**
     * If the letter has a smooth breathing mark.
     */
    private boolean hasSmoothBreathingMark;
    /**
     * Constructs an empty GreekLetterWithMarks object.
     */
    public GreekLetterWithMarks()
    {}
    /**
     * Constructs a filled-in object.
     * @param   letter  The Greek letter as a character.
     * @param   hasAcute    Whether the letter has an acute over it.
     * @param   hasGrave    Whether the letter has a grave over it.
     * @param   hasCircumflex   Whether the letter has a circumflex over it.
     * @param   hasDiaresis Whether the letter has a diaeresis over it.
     * @param   hasIotaSubscript    Whether the letter has an iota subscript.
     * @param   hasRoughBreathingMark   Whether the letter has a rough
     * breathing mark over it.
     * @param   hasSmoothBreathingMark  Whether the letter has a smooth
     * breathing mark over it.
     */
    public GreekLetterWithMarks( char letter, boolean hasAcute,
            boolean hasGrave, boolean hasCircumflex, boolean hasDiaresis,
            boolean hasIotaSubscript, boolean hasRoughBreathingMark,
            boolean hasSmoothBreathingMark )
    {
        // Every field is assigned through its setter, and no setter checks its input, so any char
        // is accepted as the letter and any mix of flags, even acute with grave, is stored as
        // given.
        setLetter( letter );
        setHasAcute( hasAcute );
        setHasGrave( hasGrave );
        setHasCircumflex( hasCircumflex );
        setHasDiaresis( hasDiaresis );
        setHasIotaSubscript( hasIotaSubscript );
        setHasRoughBreathingMark( hasRoughBreathingMark );
        setHasSmoothBreathingMark( hasSmoothBreathingMark );
    }
    
    public char getLetter()
    {
        return letter;
    }
    
    public void setLetter( char letter )
    {
        this.letter = letter;
    }
    
    public boolean getHasAcute()
    {
        return hasAcute;
    }
    
    public void setHasAcute( boolean hasAcute )
    {
        this.hasAcute = hasAcute;
    }
    
    public boolean getHasGrave()
    {
        return hasGrave;
    }
    
    public void setHasGrave( boolean hasGrave )
    {
        this.hasGrave = hasGrave;
    }
    
    public boolean getHasCircumflex()
    {
        return hasCircumflex;
    }
    
    public void setHasCircumflex( boolean hasCircumflex )
    {
        this.hasCircumflex = hasCircumflex;
    }
    
    public boolean getHasDiaresis()
    {
        return hasDiaresis;
    }
    
    public void setHasDiaresis( boolean hasDiaresis )
    {
        this.hasDiaresis = hasDiaresis;
    }
    
    public boolean getHasIotaSubscript()
    {
        return hasIotaSubscript;
    }
    
    public void setHasIotaSubscript( boolean hasIotaSubscript )
    {
        this.hasIotaSubscript = hasIotaSubscript;
    }
    
    public boolean getHasRoughBreathingMark()
    {
        return hasRoughBreathingMark;
    }

    public void setHasRoughBreathingMark( boolean hasRoughBreathingMark )
    {
        this.hasRoughBreathingMark = hasRoughBreathingMark;
    }

    public boolean getHasSmoothBreahingMark()
    {
        return hasSmoothBreathingMark;
    }

    public void setHasSmoothBreathingMark( boolean hasSmoothBreathingMark )
    {
        this.hasSmoothBreathingMark = hasSmoothBreathingMark;
    }
    
    public void clear()
    {
        // Zero is the same value a new object's letter field gets from the no-argument
        // constructor, so after clear the object matches a freshly built empty one, and isClear
        // returns true.
        letter = 0;
        hasAcute = false;
        hasGrave = false;
        hasCircumflex = false;
        hasDiaresis = false;
        hasIotaSubscript = false;
        hasRoughBreathingMark = false;
        hasSmoothBreathingMark = false;
    }
    
    public boolean isClear()
    {
        boolean returnValue = false;
        // All eight fields must be at their defaults; a letter of zero with any flag still set
        // counts as not clear.
        if ( letter == 0 
                && !hasAcute
                && !hasGrave
                && !hasCircumflex
                && !hasDiaresis
                && !hasIotaSubscript
                && !hasRoughBreathingMark
                && !hasSmoothBreathingMark )
        {
            returnValue = true;
        }
        return returnValue;
    }
    
    public String getUnicodeString()
    {
        // The letter comes first and each set mark follows as a separate combining char, so the
        // result has length one plus the number of true flags. After clear it is a single char of
        // value zero, not an empty string.
        String returnValue = "" + letter;
        // The marks are appended in a fixed order: rough breathing, smooth breathing, acute,
        // grave, circumflex, diaeresis, iota subscript. For example, ALPHA with
        // hasRoughBreathingMark and hasAcute gives three chars, ALPHA then BREATHING_MARK_ROUGH
        // then ACUTE, whatever order the flags were set in.
        if ( hasRoughBreathingMark )
        {
            returnValue += BREATHING_MARK_ROUGH;
        }
        if ( hasSmoothBreathingMark )
        {
            returnValue += BREATHING_MARK_SMOOTH;
        }
        if ( hasAcute )
        {
            returnValue += ACUTE;
        }
        if ( hasGrave )
        {
            returnValue += GRAVE;
        }
        if ( hasCircumflex )
        {
            returnValue += CIRCUMFLEX;
        }
        if ( hasDiaresis )
        {
            returnValue += DIARESIS;
        }
        if ( hasIotaSubscript )
        {
            returnValue += IOTA_SUBSCRIPT;
        }
        return returnValue;
    }
    
    public static String getTransliteration( char letter )
    {
        // The null start value never escapes, because the default branch replaces it.
        String returnValue = null;
        // Each small letter and its capital fall through to one shared result, so case is lost;
        // several letters give two-char results ("dz", "th", "ph", "ch", "ps"), so callers should
        // not assume one output char per input char.
        switch( letter )
        {
        // Only a bare letter constant matches a case; a char with marks already combined into it,
        // or anything outside these constants, reaches the default branch.
        case ALPHA :
        case ALPHA_CAPITAL :
            returnValue = "a";
            break;
        case BETA :
        case BETA_CAPITAL :
            returnValue = "b";
            break;
        case GAMMA :
        case GAMMA_CAPITAL :
            returnValue = "g";
            break;
        case DELTA :
        case DELTA_CAPITAL :
            returnValue = "d";
            break;
        case EPSILON :
        case EPSILON_CAPITAL :
            returnValue = "e";
            break;
        case ZETA :
        case ZETA_CAPITAL :
            returnValue = "dz";
            break;
        case ETA :
        case ETA_CAPITAL :
            returnValue = "\u0113";
            break;
        case THETA :
        case THETA_CAPITAL :
            returnValue = "th";
            break;
        case IOTA :
        case IOTA_CAPITAL :
            returnValue = "i";
            break;
        case KAPPA :
        case KAPPA_CAPITAL :
            returnValue = "k";
            break;
        case LAMDA :
        case LAMDA_CAPITAL :
            returnValue = "l";
            break;
        case MU :
        case MU_CAPITAL :
            returnValue = "m";
            break;
        case NU :
        case NU_CAPITAL :
            returnValue = "n";
            break;
        case KSI :
        case KSI_CAPITAL :
            returnValue = "x";
            break;
        case OMICRON :
        case OMICRON_CAPITAL :
            returnValue = "o";
            break;
        case PI :
        case PI_CAPITAL :
            returnValue = "p";
            break;
        case RHO :
        case RHO_CAPITAL :
            returnValue = "r";
            break;
        case SIGMA :
        case SIGMA_FINAL :
        case SIGMA_CAPITAL :
            returnValue = "s";
            break;
        case TAU :
        case TAU_CAPITAL :
            returnValue = "t";
            break;
        case UPSILON :
        case UPSILON_CAPITAL :
            returnValue = "u";
            break;
        case PHI :
        case PHI_CAPITAL :
            returnValue = "ph";
            break;
        case CHI :
        case CHI_CAPITAL :
            returnValue = "ch";
            break;
        case PSI :
        case PSI_CAPITAL :
            returnValue = "ps";
            break;
        case OMEGA :
        case OMEGA_CAPITAL :
            returnValue = "o\u0304";
            break;
        default :
            // Unmatched chars give an empty string rather than null, so callers can concatenate
            // results without a null check.
            returnValue = "";
        }
        return returnValue;
    }
    
    public int hashCode()
    {
        // The letter's char value fills the low bits and each mark sets its own bit from 10 to 16.
        // The letter constants here all lie below 1 << 10 (OMEGA is 0x3c9, that is 969, less than
        // 1024), so for these letters no flag bit overlaps a letter bit. For example, a letter
        // with only hasGrave set hashes to its value plus 2048.
        int returnValue = (int) letter;
        if ( hasAcute )
        {
            returnValue |= 1 << 10;
        }
        if ( hasGrave )
        {
            returnValue |= 1 << 11;
        }
        if ( hasCircumflex )
        {
            returnValue |= 1 << 12;
        }
        if ( hasDiaresis )
        {
            returnValue |= 1 << 13;
        }
        if ( hasIotaSubscript )
        {
            returnValue |= 1 << 14;
        }
        if ( hasRoughBreathingMark )
        {
            returnValue |= 1 << 15;
        }
        if ( hasSmoothBreathingMark )
        {
            returnValue |= 1 << 16;
        }
        return returnValue;
    }
    
    public boolean equals( Object otherObject )
    {
        // Anything that is not a GreekLetterWithMarks, null included, falls through as false
        // because instanceof is false for null.
        boolean returnValue = false;
        if ( otherObject instanceof GreekLetterWithMarks )
        {
            GreekLetterWithMarks otherGreekLetterWithMarks =
                    (GreekLetterWithMarks) otherObject;
            // Every field that feeds hashCode is compared here, so two objects that are equal
            // always get the same hash code, as HashMap and HashSet require.
            if ( letter == otherGreekLetterWithMarks.letter
                    && hasAcute == otherGreekLetterWithMarks.hasAcute
                    && hasGrave == otherGreekLetterWithMarks.hasGrave
                    && hasCircumflex == otherGreekLetterWithMarks.hasCircumflex
                    && hasDiaresis == otherGreekLetterWithMarks.hasDiaresis
                    && hasIotaSubscript == otherGreekLetterWithMarks.hasIotaSubscript
                    && hasRoughBreathingMark == otherGreekLetterWithMarks.hasRoughBreathingMark
                    && hasSmoothBreathingMark == otherGreekLetterWithMarks.hasSmoothBreathingMark )
            {
                returnValue = true;
            }
        }
        return returnValue;
    }
    
    public String toString()
    {
        // The letter is printed as hex, so a cleared object shows letter=0x0 instead of an
        // unprintable char.
        return "letter=0x" + Integer.toHexString( letter )
                + ";hasAcute=" + hasAcute
                + ";hasGrave=" + hasGrave
                + ";hasCircumflex=" + hasCircumflex
                + ";hasDiaresis=" + hasDiaresis
                + ";hasIotaSubscript=" + hasIotaSubscript
                + ";hasRoughBreathingMark=" + hasRoughBreathingMark
                + ";hasSmoothBreathingMark=" + hasSmoothBreathingMark;
    }
    
    /**
     * @param args The command line arguments passed to the program.
     */
    public static void main(String[] args)
    {
    }

}
