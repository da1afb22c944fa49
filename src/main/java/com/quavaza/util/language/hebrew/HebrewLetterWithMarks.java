/*
 * Normalizes pointed Hebrew text: it puts the points, dots and accents that follow each letter
 * into one fixed order, then rewrites private-use accent codes in the E000 range as standard
 * Unicode Hebrew marks. The class also holds the constants and character tables that define
 * consonants, vowels and marks. normalize builds a shared static rank table on its first call and
 * cuts the input into slots, each starting at a base letter. It sorts each slot by rank through
 * normalizeHorizontalSlot, then maps the private-use codes in a second pass.
 * normalizeHorizontalSlot reads the same table, so normalize must have run once before it is
 * called directly.
 */
package com.quavaza.util.language.hebrew;

import java.util.Hashtable;

public class HebrewLetterWithMarks {

    /**
     * Base consonants of the Hebrew block, 0x05D0 to 0x05EA. The final forms are declared further
     * down but fall between the medial letters in code-point order; for example, final kaph 0x05DA
     * comes just before kaph 0x05DB.
     */
    public static final char UNICODE_CONSONANT_ALEPH = 0x05d0;
    public static final char UNICODE_CONSONANT_BETH = 0x05d1;
    public static final char UNICODE_CONSONANT_GIMEL = 0x05d2;
    public static final char UNICODE_CONSONANT_DALETH = 0x05d3;
    public static final char UNICODE_CONSONANT_HE = 0x05d4;
    public static final char UNICODE_CONSONANT_WAW = 0x05d5;
    public static final char UNICODE_CONSONANT_ZAYIN = 0x05d6;
    public static final char UNICODE_CONSONANT_HETH = 0x05d7;
    public static final char UNICODE_CONSONANT_TETH = 0x05d8;
    public static final char UNICODE_CONSONANT_YOD = 0x05d9;
    public static final char UNICODE_CONSONANT_KAPH = 0x05db;
    public static final char UNICODE_CONSONANT_LAMED = 0x05dc;
    public static final char UNICODE_CONSONANT_MEM = 0x05de;
    public static final char UNICODE_CONSONANT_NUN = 0x05e0;
    public static final char UNICODE_CONSONANT_SAMEK = 0x05e1;
    public static final char UNICODE_CONSONANT_AYIN = 0x05e2;
    public static final char UNICODE_CONSONANT_PE = 0x05e4;
    public static final char UNICODE_CONSONANT_TSADE = 0x05e6;
    public static final char UNICODE_CONSONANT_QOPH = 0x05e7;
    public static final char UNICODE_CONSONANT_RESH = 0x05e8;
    public static final char UNICODE_CONSONANT_UNPOINTED_SIN_SHIN = 0x05e9;
    public static final char UNICODE_CONSONANT_TAW = 0x05ea;
    public static final char UNICODE_CONSONANT_FINAL_KAPH = 0x05da;
    public static final char UNICODE_CONSONANT_FINAL_MEM = 0x05dd;
    public static final char UNICODE_CONSONANT_FINAL_NUN = 0x05df;
    public static final char UNICODE_CONSONANT_FINAL_PE = 0x05e3;
    public static final char UNICODE_CONSONANT_FINAL_TSADE = 0x05e5;


    /**
     * Vowel points. In the normalize table holem ranks 3 and each other vowel here ranks 5,
     * including holem after consonantal waw 0x05BA, so a holem sorts ahead of any other first
     * vowel.
     */
    public static final char UNICODE_VOWEL_PATAH = 0x05B7;

    public static final char UNICODE_VOWEL_QAMETS = 0x05B8;

    public static final char UNICODE_VOWEL_SEGOL = 0x05B6;

    public static final char UNICODE_VOWEL_HIREQ = 0x05B4;

    public static final char UNICODE_VOWEL_TSERE = 0x05B5;

    public static final char UNICODE_VOWEL_HOLEM = 0x05B9;

    public static final char UNICODE_VOWEL_QIBBUTS = 0x05BB;

    public static final char UNICODE_VOWEL_SHEWA = 0x05B0;

    public static final char UNICODE_VOWEL_HATEPH_PATAH = 0x05B2;

    public static final char UNICODE_VOWEL_HATEPH_QAMETS = 0x05B3;

    public static final char UNICODE_VOWEL_HATEPH_SEGOL = 0x05B1;

    public static final char UNICODE_VOWEL_HOLEM_AFTER_CONSONANTAL_WAW = 0x05BA;

    /**
     * Standard cantillation code points. Of these, only 0x05AB (through the western-accent alias)
     * has a rank in the normalize table. Any other mark given in this form is treated as an
     * unknown character and split out of its slot, so normalize expects accents as private-use
     * codes.
     */
    public static final char UNICODE_CANTILLATION_MARK_ATNAH = 0x0591;

    public static final char UNICODE_CANTILLATION_MARK_SEGOLTA = 0x0592;

    public static final char UNICODE_CANTILLATION_MARK_SHALSHELET = 0x0593;

    public static final char UNICODE_CANTILLATION_MARK_ZAQEPH_QATON = 0x0594;

    public static final char UNICODE_CANTILLATION_MARK_ZAQEPH_GADOL = 0x0595;

    public static final char UNICODE_CANTILLATION_MARK_TIPHHA_MAYELA = 0x0596;

    public static final char UNICODE_CANTILLATION_MARK_REBIA = 0x0597;

    public static final char UNICODE_CANTILLATION_MARK_TSINORIT = 0x0598;

    public static final char UNICODE_CANTILLATION_MARK_PASHTA = 0x0599;

    public static final char UNICODE_CANTILLATION_MARK_YETIB = 0x059a;

    public static final char UNICODE_CANTILLATION_MARK_TEBIR = 0x059b;

    public static final char UNICODE_CANTILLATION_MARK_GERESH = 0x059c;

    public static final char UNICODE_CANTILLATION_MARK_MUGRASH = 0x059d;

    public static final char UNICODE_CANTILLATION_MARK_GERSHAYIM = 0x059e;

    public static final char UNICODE_CANTILLATION_MARK_PAZER_GADOL = 0x059f;

    public static final char UNICODE_CANTILLATION_MARK_TELISHA_GEDOLA = 0x05a0;

    public static final char UNICODE_CANTILLATION_MARK_PAZER = 0x05a1;

    public static final char UNICODE_CANTILLATION_MARK_MUNAH = 0x05a3;

    public static final char UNICODE_CANTILLATION_MARK_MAHPHAK = 0x05a4;

    public static final char UNICODE_CANTILLATION_MARK_MEREKA = 0x05a5;

    public static final char UNICODE_CANTILLATION_MARK_MEREKA_KEPHULA = 0x05a6;

    public static final char UNICODE_CANTILLATION_MARK_DARGA = 0x05a7;

    public static final char UNICODE_CANTILLATION_MARK_AZLA_QADMA = 0x05a8;

    public static final char UNICODE_CANTILLATION_MARK_TELISHA_QETONNAH = 0x05a9;

    public static final char UNICODE_CANTILLATION_MARK_GALGAL_YERAH = 0x05aa;

    public static final char UNICODE_CANTILLATION_MARK_OLE = 0x05ab;

    public static final char UNICODE_CANTILLATION_MARK_ILLUY = 0x05ac;

    public static final char UNICODE_CANTILLATION_MARK_DEHI = 0x05ad;

    public static final char UNICODE_CANTILLATION_MARK_TSINNOR = 0x05ae;

    /**
     * Meteg/silluq is the mark normalize writes for each of the private-use codes E04B, E023 and
     * E05F.
     */
    public static final char UNICODE_CANTILLATION_MARK_METEG_SILLUQ = 0x05bd;

    /**
     * Paseq and soph pasuq are what the private-use codes E005 and E000 become in the output of
     * normalize.
     */
    public static final char UNICODE_CANTILLATION_MARK_PASEQ = 0x5c0;

    public static final char UNICODE_CANTILLATION_MARK_SOPH_PASUQ = 0x5c3;


    /**
     * Shin and sin dots rank 1 in normalize, so they sort directly after their letter and ahead of
     * a dagesh (rank 2).
     */
    public static final char UNICODE_SYMBOL_SHIN_DOT = 0x05c1;

    public static final char UNICODE_SYMBOL_SIN_DOT = 0x05c2;

    public static final char UNICODE_SYMBOL_DAGESH = 0x05bc;

    public static final char UNICODE_SYMBOL_MAQQEPH = 0x05be;

    public static final char UNICODE_SYMBOL_RAPHE = 0x05bf;

    /**
     * Both lack-of-kethib and lack-of-qere hold the same char, 0x2026, so a comparison on a char
     * value cannot tell them apart.
     */
    public static final char UNICODE_SYMBOL_LACK_OF_KETHIB = 0x2026;

    public static final char UNICODE_SYMBOL_LACK_OF_QERE = 0x2026;

    /**
     * U+00A0 no-break space ranks -1 in normalize, so it ends the slot before it and stays between
     * the words it joins.
     */
    public static final char UNICODE_SYMBOL_COMPOUND_JOINT = 0x00a0;

    /**
     * normalize inserts the joiner or non-joiner values directly, as literals, between a hateph
     * vowel and a following meteg.
     */
    public static final char UNICODE_SYMBOL_ZERO_WIDTH_JOINER = 0x200D;

    public static final char UNICODE_SYMBOL_ZERO_WIDTH_NON_JOINER = 0x200C;

    public static final char UNICODE_SYMBOL_COMBINING_GRAPHEME_JOINER = 0x034f;

    /**
     * The private-use codes E034 and E035 rank 10 and 12 and are mapped to these upper and lower
     * puncta. An upper dot therefore sorts before most accents, and a lower dot sorts after them.
     */
    public static final char UNICODE_SYMBOL_PUNCTA_EXTRAORDINARIA_UPPER = 0x05c4;

    public static final char UNICODE_SYMBOL_PUNCTA_EXTRAORDINARIA_LOWER = 0x05c5;

    /**
     * The inverted nun ranks 0, like a consonant, so it starts a slot of its own.
     */
    public static final char UNICODE_SYMBOL_INVERTED_NUN = 0x05c6;

    public static final char UNICODE_SYMBOL_MASORA_DOT = 0x0307;

    public static final char UNICODE_SYMBOL_MASORA_CIRCLE = 0x05af;

    public static final char UNICODE_SYMBOL_UNFILLED_CIRCLE_ABOVE = 0x030a;

    public static final char UNICODE_SYMBOL_WORD_DIVIDER = 0x2022;

    public static final char UNICODE_SYMBOL_GENERIC_MARK_BASE = 0x25cc;

    /**
     * An alias of OLE (0x05AB). Putting this constant in the table gives OLE itself rank 8.
     */
    public static final char UNICODE_SYMBOL_WESTERN_ACCENT = UNICODE_CANTILLATION_MARK_OLE;

    public static final char UNICODE_SYMBOL_ABBREVIATION_GERESH = '\u05f3';

    public static final char UNICODE_PUNCTUATION_THIN_SPACE = '\u2009';

    public static final char UNICODE_PUNCTUATION_HAIR_SPACE = '\u200A';

    /**
     * Precomposed presentation forms. Each one is listed in CONSONANTS, so normalize ranks it 0
     * and treats it as a slot base like a plain letter.
     */
    public static final char UNICODE_PRESENTATION_YOD_WITH_HIREQ = 0xFB1D;
    public static final char UNICODE_PRESENTATION_AYIN_NO_DESCENDER = 0xFB20;
    public static final char UNICODE_PRESENTATION_SHIN_WITH_SHIN_DOT = 0xFB2A;
    public static final char UNICODE_PRESENTATION_SHIN_WITH_SIN_DOT = 0xFB2B;
    public static final char UNICODE_PRESENTATION_SHIN_WITH_DAGESH_AND_SHIN_DOT = 0xFB2C;
    public static final char UNICODE_PRESENTATION_SHIN_WITH_DAGESH_AND_SIN_DOT = 0xFB2D;
    public static final char UNICODE_PRESENTATION_ALEPH_WITH_PATAH = 0xFB2E;
    public static final char UNICODE_PRESENTATION_ALEPH_WITH_QAMETS = 0xFB2F;
    public static final char UNICODE_PRESENTATION_ALEPH_WITH_DAGESH = 0xfb30;
    public static final char UNICODE_PRESENTATION_BETH_WITH_DAGESH = 0xfb31;
    public static final char UNICODE_PRESENTATION_GIMEL_WITH_DAGESH = 0xfb32;
    public static final char UNICODE_PRESENTATION_DALETH_WITH_DAGESH = 0xfb33;
    public static final char UNICODE_PRESENTATION_HE_WITH_MAPIQ = 0xfb34;
    public static final char UNICODE_PRESENTATION_WAW_WITH_DAGESH = 0xfb35;
    public static final char UNICODE_PRESENTATION_ZAYIN_WITH_DAGESH = 0xfb36;
    public static final char UNICODE_PRESENTATION_TETH_WITH_DAGESH = 0xfb38;
    public static final char UNICODE_PRESENTATION_YOD_WITH_DAGESH = 0xfb39;
    public static final char UNICODE_PRESENTATION_FINAL_KAPH_WITH_DAGESH = 0xfb3a;
    public static final char UNICODE_PRESENTATION_KAPH_WITH_DAGESH = 0xfb3b;
    public static final char UNICODE_PRESENTATION_LAMED_WITH_DAGESH = 0xfb3c;
    public static final char UNICODE_PRESENTATION_MEM_WITH_DAGESH = 0xfb3e;
    public static final char UNICODE_PRESENTATION_NUN_WITH_DAGESH = 0xfb40;
    public static final char UNICODE_PRESENTATION_SAMEK_WITH_DAGESH = 0xfb41;
    public static final char UNICODE_PRESENTATION_FINAL_PE_WITH_DAGESH = 0xfb43;
    public static final char UNICODE_PRESENTATION_PE_WITH_DAGESH = 0xfb44;
    public static final char UNICODE_PRESENTATION_TSADE_WITH_DAGESH = 0xfb46;
    public static final char UNICODE_PRESENTATION_QOPH_WITH_DAGESH = 0xfb47;
    public static final char UNICODE_PRESENTATION_RESH_WITH_DAGESH = 0xfb48;
    public static final char UNICODE_PRESENTATION_UNPOINTED_SHIN_WITH_DAGESH = 0xfb49;
    public static final char UNICODE_PRESENTATION_TAW_WITH_DAGESH = 0xfb4a;
    public static final char UNICODE_PRESENTATION_WAW_MATER_WITH_HOLEM = 0xfb4b;
    public static final char UNICODE_PRESENTATION_KAPH_WITH_RAPHE = 0xfb4d;

    /**
     * Private-use values in the E100 range. normalize has no rank and no mapping case for any of
     * them, so each is treated as an unknown character and passes through unchanged.
     */
    public static final char UNICODE_PRIVATE_USE_FINAL_KAPH_WITH_SHEWA = 0xe100;
    public static final char UNICODE_PRIVATE_USE_FINAL_KAPH_WITH_QAMETS = 0xe101;
    public static final char UNICODE_PRIVATE_USE_LAMED_WITH_HOLEM = 0xe102;
    public static final char UNICODE_PRIVATE_USE_LAMED_WITH_DAGESH_AND_HOLEM = 0xe103;
    public static final char UNICODE_PRIVATE_USE_HE_WITH_RAPHE = 0xe104;
    public static final char UNICODE_PRIVATE_USE_TAW_WITH_RAPHE = 0xe105;
    public static final char UNICODE_PRIVATE_USE_MEM_WITH_HIREQ_FOR_PERPETUAL_QERE_JERUSALEM = 0xe106;
    public static final char UNICODE_PRIVATE_USE_HATEPH_PATAH_WITH_MEDIAL_METEG = 0xe107;
    public static final char UNICODE_PRIVATE_USE_HATEPH_SEGOL_WITH_MEDIAL_METEG = 0xe108;
    public static final char UNICODE_PRIVATE_USE_INVALID_VALUE = 0xe1ff;

    /**
     * Stays null until the first call to normalize builds it; after that, every call reuses it.
     * When a key is missing, normalize uses -1 while normalizeHorizontalSlot uses 50.
     */
    private static Hashtable hebrewNormalizationHashtable; // key = Character; value = Integer specifying order to place in horizontal slot; -1 = special case; if not found, assume order is 50

    /**
     * One string per non-final consonant in alphabet order. Shin appears twice, as the letter
     * followed first by a sin dot and then by a shin dot, so those entries are two chars long and
     * the others are one.
     */
    public static final String BASIC_NONFINAL_CONSONANTS[] =
            {"\u05d0",      //    05d0  alef
            "\u05d1",      //    05d1  bet
            "\u05d2",      //    05d2  gimel
            "\u05d3",      //    05d3  dalet
            "\u05d4",      //    05d4  he
            "\u05d5",      //    05d5  vav
            "\u05d6",      //    05d6  zayin
            "\u05d7",      //    05d7  het
            "\u05d8",      //    05d8  tet
            "\u05d9",      //    05d9  yod
            "\u05db",      //    05db  kaf
            "\u05dc",      //    05dc  lamed
            "\u05de",      //    05de  mem
            "\u05e0",      //    05e0  nun
            "\u05e1",      //    05e1  samekh
            "\u05e2",      //    05e2  ayin
            "\u05e4",      //    05e4  pe
            "\u05e6",      //    05e6  tsadi
            "\u05e7",      //    05e7  qof
            "\u05e8",      //    05e8  resh
            "\u05e9\u05c2",      //    05e9  shin (sin dot)
            "\u05e9\u05c1",      //    05e9  shin (shin dot)
            "\u05ea",      //    05ea  tav
    };

    /**
     * Every char listed here gets rank 0 in the normalize table, which makes it a slot base: each
     * one seen after a slot's base closes that slot and begins the next.
     */
    public static final char CONSONANTS[] =
            {
                    '\u05d0',      //    05d0  alef
                    '\u05d1',      //    05d1  bet
                    '\u05d2',      //    05d2  gimel
                    '\u05d3',      //    05d3  dalet
                    '\u05d4',      //    05d4  he
                    '\u05d5',      //    05d5  vav
                    '\u05d6',      //    05d6  zayin
                    '\u05d7',      //    05d7  het
                    '\u05d8',      //    05d8  tet
                    '\u05d9',      //    05d9  yod
                    '\u05db',      //    05db  kaf
                    '\u05dc',      //    05dc  lamed
                    '\u05de',      //    05de  mem
                    '\u05e0',      //    05e0  nun
                    '\u05e1',      //    05e1  samekh
                    '\u05e2',      //    05e2  ayin
                    '\u05e4',      //    05e4  pe
                    '\u05e6',      //    05e6  tsadi
                    '\u05e7',      //    05e7  qof
                    '\u05e8',      //    05e8  resh
                    '\u05e9',      //     05e9  shin (shin dot or sin dot)
                    '\u05ea',      //    05ea  tav
                    '\u05da',      //    05da  final kaf
                    '\u05dd',      //    05dd  final mem
                    '\u05df',      //    05df  final nun
                    '\u05e3',      //    05e3  final pe
                    '\u05e5',      //    05e5  final tsadi

                    UNICODE_PRESENTATION_YOD_WITH_HIREQ,
                    UNICODE_PRESENTATION_AYIN_NO_DESCENDER,
                    UNICODE_PRESENTATION_SHIN_WITH_SHIN_DOT,
                    UNICODE_PRESENTATION_SHIN_WITH_SIN_DOT,
                    UNICODE_PRESENTATION_SHIN_WITH_DAGESH_AND_SHIN_DOT,
                    UNICODE_PRESENTATION_SHIN_WITH_DAGESH_AND_SIN_DOT,
                    UNICODE_PRESENTATION_ALEPH_WITH_PATAH,
                    UNICODE_PRESENTATION_ALEPH_WITH_QAMETS,
                    UNICODE_PRESENTATION_ALEPH_WITH_DAGESH,
                    UNICODE_PRESENTATION_BETH_WITH_DAGESH,
                    UNICODE_PRESENTATION_GIMEL_WITH_DAGESH,
                    UNICODE_PRESENTATION_DALETH_WITH_DAGESH,
                    UNICODE_PRESENTATION_HE_WITH_MAPIQ,
                    UNICODE_PRESENTATION_WAW_WITH_DAGESH,
                    UNICODE_PRESENTATION_ZAYIN_WITH_DAGESH,
                    UNICODE_PRESENTATION_TETH_WITH_DAGESH,
                    UNICODE_PRESENTATION_YOD_WITH_DAGESH,
                    UNICODE_PRESENTATION_FINAL_KAPH_WITH_DAGESH,
                    UNICODE_PRESENTATION_KAPH_WITH_DAGESH,
                    UNICODE_PRESENTATION_LAMED_WITH_DAGESH,
                    UNICODE_PRESENTATION_MEM_WITH_DAGESH,
                    UNICODE_PRESENTATION_NUN_WITH_DAGESH,
                    UNICODE_PRESENTATION_SAMEK_WITH_DAGESH,
                    UNICODE_PRESENTATION_FINAL_PE_WITH_DAGESH,
                    UNICODE_PRESENTATION_PE_WITH_DAGESH,
                    UNICODE_PRESENTATION_TSADE_WITH_DAGESH,
                    UNICODE_PRESENTATION_QOPH_WITH_DAGESH,
                    UNICODE_PRESENTATION_RESH_WITH_DAGESH,
                    UNICODE_PRESENTATION_UNPOINTED_SHIN_WITH_DAGESH,
                    UNICODE_PRESENTATION_TAW_WITH_DAGESH,
                    UNICODE_PRESENTATION_WAW_MATER_WITH_HOLEM,
                    UNICODE_PRESENTATION_KAPH_WITH_RAPHE,
            };

    /**
     * Static fields initialize in text order, so this line must stay below the CONSONANTS array;
     * moved above it, the array would still be null at class load.
     */
    public static final String CONSONANTS_STRING = new String(CONSONANTS);

    /**
     * Only the rank table in normalize reflects vowel behavior; this array and VOWELS_STRING are
     * not read by the methods shown.
     */
    public static final char VOWELS[] =
            {

                    UNICODE_VOWEL_PATAH,
                    UNICODE_VOWEL_QAMETS,
                    UNICODE_VOWEL_SEGOL,
                    UNICODE_VOWEL_HIREQ,
                    UNICODE_VOWEL_TSERE,
                    UNICODE_VOWEL_HOLEM,
                    UNICODE_VOWEL_QIBBUTS,
                    UNICODE_VOWEL_SHEWA,
                    UNICODE_VOWEL_HATEPH_PATAH,
                    UNICODE_VOWEL_HATEPH_QAMETS,
                    UNICODE_VOWEL_HATEPH_SEGOL,
                    UNICODE_VOWEL_HOLEM_AFTER_CONSONANTAL_WAW
            };

    public static final String VOWELS_STRING = new String(VOWELS);

    /**
     * Includes meteg/silluq 0x05BD but not paseq or soph pasuq, which normalize handles as
     * splitting characters through their private-use codes.
     */
    public static final char ZERO_WIDTH_CANTILLATION_MARKS[] =
            {

                    UNICODE_CANTILLATION_MARK_ATNAH,
                    UNICODE_CANTILLATION_MARK_SEGOLTA,
                    UNICODE_CANTILLATION_MARK_SHALSHELET,
                    UNICODE_CANTILLATION_MARK_ZAQEPH_QATON,
                    UNICODE_CANTILLATION_MARK_ZAQEPH_GADOL,
                    UNICODE_CANTILLATION_MARK_TIPHHA_MAYELA,
                    UNICODE_CANTILLATION_MARK_REBIA,
                    UNICODE_CANTILLATION_MARK_TSINORIT,
                    UNICODE_CANTILLATION_MARK_PASHTA,
                    UNICODE_CANTILLATION_MARK_YETIB,
                    UNICODE_CANTILLATION_MARK_TEBIR,
                    UNICODE_CANTILLATION_MARK_GERESH,
                    UNICODE_CANTILLATION_MARK_MUGRASH,
                    UNICODE_CANTILLATION_MARK_GERSHAYIM,
                    UNICODE_CANTILLATION_MARK_PAZER_GADOL,
                    UNICODE_CANTILLATION_MARK_TELISHA_GEDOLA,
                    UNICODE_CANTILLATION_MARK_PAZER,
                    UNICODE_CANTILLATION_MARK_MUNAH,
                    UNICODE_CANTILLATION_MARK_MAHPHAK,
                    UNICODE_CANTILLATION_MARK_MEREKA,
                    UNICODE_CANTILLATION_MARK_MEREKA_KEPHULA,
                    UNICODE_CANTILLATION_MARK_DARGA,
                    UNICODE_CANTILLATION_MARK_AZLA_QADMA,
                    UNICODE_CANTILLATION_MARK_TELISHA_QETONNAH,
                    UNICODE_CANTILLATION_MARK_GALGAL_YERAH,
                    UNICODE_CANTILLATION_MARK_OLE,
                    UNICODE_CANTILLATION_MARK_ILLUY,
                    UNICODE_CANTILLATION_MARK_DEHI,
                    UNICODE_CANTILLATION_MARK_TSINNOR,
                    UNICODE_CANTILLATION_MARK_METEG_SILLUQ
            };

    public static final String ZERO_WIDTH_CANTILLATION_MARKS_STRING = new String(ZERO_WIDTH_CANTILLATION_MARKS);

    /**
     * Every member is static, so an instance carries no state.
     */
    public HebrewLetterWithMarks() {
    }

    // normalization
    // first, the vowels and marks of each horizontal slot are put in a fixed order,
    // then private-use cantillation codes (E000 range) are mapped to their Unicode marks
    public static String normalize(String hebrew) {
        // Holds the sorted slots; the second pass reads it and maps private-use codes into
        // realReturnValue. A null argument throws a NullPointerException at hebrew.length() below,
        // and an empty string returns empty.
        String returnValue = "";

        // setup hash table
        if (hebrewNormalizationHashtable == null) {
            // Ranks: 0 base letter, 1 shin/sin dot, 2 dagesh or raphe, 3 holem, 4-12 accents and
            // vowels, -1 a character that splits the slot.
            hebrewNormalizationHashtable = new Hashtable(200);

            for (int i = 0; i < CONSONANTS_STRING.length(); i++) {
                // Rank 0 marks a slot base. A second rank-0 char closes the current slot, so bet,
                // qamets, aleph becomes the slots [bet qamets] and [aleph].
                hebrewNormalizationHashtable.put(new Character(CONSONANTS_STRING.charAt(i)), new Integer(0));
            }

            // Holem ranks 3, below the other vowels' 5, so it sorts ahead of them. It still sorts
            // after dagesh (2), giving letter, dot, dagesh, holem.
            hebrewNormalizationHashtable.put(new Character('\u05b9'), new Integer(3)); // holam
            hebrewNormalizationHashtable.put(new Character('\u05b7'), new Integer(5)); // patah
            hebrewNormalizationHashtable.put(new Character('\u05b8'), new Integer(5)); // qamets
            hebrewNormalizationHashtable.put(new Character('\u05b6'), new Integer(5)); // segol
            hebrewNormalizationHashtable.put(new Character('\u05b4'), new Integer(5)); // hiriq
            hebrewNormalizationHashtable.put(new Character('\u05b5'), new Integer(5)); // tsere
            hebrewNormalizationHashtable.put(new Character('\u05bb'), new Integer(5)); // qibbuts
            hebrewNormalizationHashtable.put(new Character('\u05b0'), new Integer(5)); // shewa
            hebrewNormalizationHashtable.put(new Character('\u05b2'), new Integer(5)); // hateph patah
            hebrewNormalizationHashtable.put(new Character('\u05b1'), new Integer(5)); // hateph segol
            hebrewNormalizationHashtable.put(new Character('\u05b3'), new Integer(5)); // hateph qamets
            hebrewNormalizationHashtable.put(new Character('\u05ba'), new Integer(5)); // holam after consonantal waw

            // hacks:
            hebrewNormalizationHashtable.put(new Character('\ue000'), new Integer(-1)); // sof pasuq
            // Rank -1 splits the slot here. The second pass then turns E005 into paseq 0x05C0 and
            // E000 into soph pasuq 0x05C3.
            hebrewNormalizationHashtable.put(new Character('\ue005'), new Integer(-1)); // unnormalized paseq
            // The meteg variants rank differently: E04B and E023 rank 6, after a vowel; E05F ranks
            // 4, before a vowel. In the second pass, all three become 0x05BD.
            hebrewNormalizationHashtable.put(new Character('\ue04b'), new Integer(6)); // meteg sillouq2
            hebrewNormalizationHashtable.put(new Character('\ue05f'), new Integer(4)); // meteg sillouq1
            hebrewNormalizationHashtable.put(new Character('\ue023'), new Integer(6)); // meteg sillouq
            // Several accents have two private-use codes with different ranks, such as pashta at
            // E003 (11) and E021 (9). Both codes map to the same mark later, so only their
            // position in the slot differs.
            hebrewNormalizationHashtable.put(new Character('\ue002'), new Integer(11)); // tsinnor
            hebrewNormalizationHashtable.put(new Character('\ue00d'), new Integer(7)); // dehi
            hebrewNormalizationHashtable.put(new Character('\ue040'), new Integer(9)); // iluy
            hebrewNormalizationHashtable.put(new Character('\ue03c'), new Integer(9)); // western accent
            hebrewNormalizationHashtable.put(new Character('\ue05d'), new Integer(6)); // galgal yerah
            hebrewNormalizationHashtable.put(new Character('\ue004'), new Integer(11)); // telisha qetannah
            hebrewNormalizationHashtable.put(new Character('\ue018'), new Integer(9)); // telisha qetannah
            hebrewNormalizationHashtable.put(new Character('\ue03f'), new Integer(9)); // azla qadma
            hebrewNormalizationHashtable.put(new Character('\ue05e'), new Integer(9)); // darga
            hebrewNormalizationHashtable.put(new Character('\ue048'), new Integer(9)); // mereka kephula
            hebrewNormalizationHashtable.put(new Character('\ue047'), new Integer(6)); // mereka
            hebrewNormalizationHashtable.put(new Character('\ue046'), new Integer(6)); // mahphak
            hebrewNormalizationHashtable.put(new Character('\ue04a'), new Integer(6)); // munah
            hebrewNormalizationHashtable.put(new Character('\ue053'), new Integer(9)); // pazer
            hebrewNormalizationHashtable.put(new Character('\ue00e'), new Integer(8)); // telisha gedola
            hebrewNormalizationHashtable.put(new Character('\ue02c'), new Integer(9)); // telisha gedola
            hebrewNormalizationHashtable.put(new Character('\ue054'), new Integer(9)); // pazer gadol
            hebrewNormalizationHashtable.put(new Character('\ue03e'), new Integer(9)); // gershayim
            hebrewNormalizationHashtable.put(new Character('\ue00c'), new Integer(8)); // gershayim
            hebrewNormalizationHashtable.put(new Character('\ue00b'), new Integer(8)); // mugrash
            hebrewNormalizationHashtable.put(new Character('\ue03d'), new Integer(9)); // geresh
            hebrewNormalizationHashtable.put(new Character('\ue00a'), new Integer(7)); // yetib
            hebrewNormalizationHashtable.put(new Character('\ue003'), new Integer(11)); // pashta
            hebrewNormalizationHashtable.put(new Character('\ue021'), new Integer(9)); // pashta
            hebrewNormalizationHashtable.put(new Character('\ue052'), new Integer(9)); // tsinnorit
            hebrewNormalizationHashtable.put(new Character('\ue051'), new Integer(9)); // rebia
            hebrewNormalizationHashtable.put(new Character('\ue049'), new Integer(6)); // tiphha
            hebrewNormalizationHashtable.put(new Character('\ue055'), new Integer(9)); // zaqeph gadol
            hebrewNormalizationHashtable.put(new Character('\ue050'), new Integer(9)); // zaqeph qaton
            hebrewNormalizationHashtable.put(new Character('\ue041'), new Integer(9)); // shalshelet
            hebrewNormalizationHashtable.put(new Character('\ue001'), new Integer(11)); // segolta

            // Atnah and tebir rank 6, the same as the other lower accents, so among themselves
            // equal ranks decide nothing and the sort's swap order applies.
            hebrewNormalizationHashtable.put(new Character('\ue05c'), new Integer(6)); // atnah
            hebrewNormalizationHashtable.put(new Character('\ue05b'), new Integer(6)); // tebir

            hebrewNormalizationHashtable.put(new Character('\ue034'), new Integer(10)); // puncta extraordinaria upper
            hebrewNormalizationHashtable.put(new Character('\ue035'), new Integer(12)); // puncta extraordinaria lower

            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_SHIN_DOT), new Integer(1));
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_SIN_DOT), new Integer(1));
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_DAGESH), new Integer(2));
            // Maqqeph ranks -1, so it ends the word before it and is appended after that slot
            // unsorted, between the joined words.
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_MAQQEPH), new Integer(-1));
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_RAPHE), new Integer(2));
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_INVERTED_NUN), new Integer(0));

            // Masora circle 0x05AF and OLE 0x05AB rank 8, placing them after rank-7 marks such as
            // dehi and yetib.
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_MASORA_CIRCLE), new Integer(8));
            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_WESTERN_ACCENT), new Integer(8));

            hebrewNormalizationHashtable.put(new Character(UNICODE_SYMBOL_COMPOUND_JOINT), new Integer(-1));


        }

        // overallIndex is where the next slot begins, and index scans forward from it. The outer
        // loop ends once overallIndex passes the end of the text.
        int overallIndex = 0, startTokenIndex, index;
        while (overallIndex < hebrew.length()) {
            String token = null;
            // Set when the slot's base letter is seen. Marks before any base stay in the same
            // slot, so qamets followed by bet sorts to bet, qamets.
            boolean foundNonZeroWidth = false;
            startTokenIndex = overallIndex;
            index = startTokenIndex;
            boolean done = false;
            // Set when a rank -1 char closes a slot that already holds other chars; that char is
            // then appended after the sorted slot.
            boolean addSingleCharTakingUpEntireHorizontalSlot = false;
            while (!done && index < hebrew.length()) {
                // The lookup autoboxes the char into a Character key, which works because
                // Character defines equals and hashCode by value.
                Integer slot = (Integer) hebrewNormalizationHashtable.get(new Character(hebrew.charAt(index)));
                // A character not in the table, such as a space, a Latin letter or punctuation,
                // closes the slot as a rank -1 character does and keeps its place.
                if (slot == null) {
                    // Prints to standard output once for each unknown char. Standard cantillation
                    // code points such as 0x0591 trigger this too, because only their private-use
                    // codes are in the table.
                    System.out.println("Got slot=null on " + hebrew.charAt(index));
                    slot = -1;
                }
                // slot is an Integer, so comparing it with 0 unboxes it and compares by value
                // rather than by reference.
                if (slot == 0) {
                    // Only a second base closes the slot, and overallIndex stops on that base so
                    // it starts the next slot.
                    if (foundNonZeroWidth) {
                        done = true;
                        token = hebrew.substring(startTokenIndex, index);
                        overallIndex = index;
                    } else
                        foundNonZeroWidth = true;
                }
                // special case
                else if (slot == -1) {
                    // A rank -1 character closes the token before it, whether a base letter or
                    // only marks, and is appended, unsorted, after the normalized slot. At the
                    // start of a token it becomes a token on its own. Either way, overallIndex
                    // moves past it.
                    if (index > startTokenIndex) {
                        token = hebrew.substring(startTokenIndex, index);
                        addSingleCharTakingUpEntireHorizontalSlot = true;

                    } else {
                        // A one-char token comes back unchanged from normalizeHorizontalSlot,
                        // whose sort loop needs at least two chars.
                        token = "" + hebrew.charAt(index);
                    }
                    done = true;
                    overallIndex = index + 1;
                }

                index++;
            }

            // The scan reached the end without closing the slot, so the rest of the text is one
            // slot. Here index equals the length, so overallIndex goes past the end and the loop
            // exits.
            if (token == null) {
                token = hebrew.substring(startTokenIndex);
                overallIndex = index + 1;
            }

            // For example, bet, qamets, dagesh becomes bet, dagesh, qamets: ranks 0, 5, 2 sort to
            // 0, 2, 5.
            returnValue += normalizeHorizontalSlot(token);
            if (addSingleCharTakingUpEntireHorizontalSlot)
                returnValue += hebrew.charAt(index - 1);
        }


        // Second pass: each private-use code that has a rank in the table has a case here and
        // becomes a standard mark. Every other char is copied as it is.
        String realReturnValue = "";
        for (int i = 0; i < returnValue.length(); i++) {
            switch (returnValue.charAt(i)) {
                // E002 becomes tsinnor 0x05AE, E00A becomes yetib 0x059A and E00D becomes dehi
                // 0x05AD. Each case appends exactly one mark, except the two meteg cases below.
                case '\ue002':
                    realReturnValue += '\u05ae';
                    break;
                case '\ue00a':
                    realReturnValue += '\u059a';
                    break;
                case '\ue00d':
                    realReturnValue += '\u05ad';
                    break;
                case '\ue018':
                    realReturnValue += '\u05a9';
                    break;
                case '\ue000':
                    realReturnValue += '\u05c3'; // sof pasuq
                    break;
                case '\ue005':
                    realReturnValue += '\u05c0'; // paseq
                    break;
                case '\ue04b':
                    // Every earlier input char appended at least one char, so when i > 0
                    // realReturnValue is non-empty and its last char is safe to read. That last
                    // char is the output for the previous char in the sorted text.
                    if (i > 0) {
                        switch (realReturnValue.charAt(realReturnValue.length() - 1)) {
                            case '\u05b1':
                            case '\u05b2':
                            case '\u05b3':
                                // E04B after a hateph vowel (0x05B1-0x05B3) inserts a zero-width
                                // non-joiner, so hateph patah + E04B becomes 0x05B2, 0x200C,
                                // 0x05BD. The sort has already placed the rank-6 meteg after the
                                // rank-5 hateph.
                                realReturnValue += '\u200c';
                                break;
                            default:
                                break;
                        }
                    }
                    realReturnValue += '\u05bd';
                    break;
                case '\ue049':
                    realReturnValue += '\u0596';
                    break;
                case '\ue023':
                    if (i > 0) {
                        switch (realReturnValue.charAt(realReturnValue.length() - 1)) {
                            case '\u05b1':
                            case '\u05b2':
                            case '\u05b3':

                                // E023 follows the same check as E04B but inserts a zero-width
                                // joiner 0x200D instead. E05F below inserts nothing before its
                                // meteg.
                                realReturnValue += '\u200d';
                                break;
                            default:
                                break;
                        }
                    }
                    realReturnValue += '\u05bd';
                    break;
                case '\ue047':
                    realReturnValue += '\u05a5';
                    break;
                case '\ue046':
                    realReturnValue += '\u05a4';
                    break;
                case '\ue05c':
                    realReturnValue += '\u0591';
                    break;
                case '\ue05b':
                    realReturnValue += '\u059b';
                    break;
                case '\ue04a':
                    realReturnValue += '\u05a3';
                    break;
                case '\ue05d':
                    realReturnValue += '\u05aa';
                    break;
                case 0xe055:
                    realReturnValue += '\u0595';
                    break;
                case 0xe048:
                    realReturnValue += '\u05a6';
                    break;
                case 0xe053:
                    realReturnValue += '\u05a1';
                    break;
                case 0xe050:
                    realReturnValue += '\u0594';
                    break;
                case 0xe052:
                    realReturnValue += '\u0598';
                    break;
                // E003 and E021 both become pashta 0x0599; they differed only in sort rank.
                // E00E/E02C, E03E/E00C and E004/E018 pair up the same way.
                case 0xe003:
                    realReturnValue += '\u0599';
                    break;
                case 0xe021:
                    realReturnValue += '\u0599';
                    break;
                case 0xe041:
                    realReturnValue += '\u0593';
                    break;
                case 0xe001:
                    realReturnValue += '\u0592';
                    break;
                case 0xe035:
                    realReturnValue += '\u05c5';
                    break;
                case 0xe034:
                    realReturnValue += '\u05c4';
                    break;
                case 0xe03d:
                    realReturnValue += '\u059c';
                    break;
                case 0xe054:
                    realReturnValue += '\u059f';
                    break;
                case 0xe004:
                    realReturnValue += '\u05a9';
                    break;
                case 0xe040:
                    realReturnValue += '\u05ac';
                    break;
                case 0xe03c:
                    realReturnValue += '\u05ab';
                    break;
                case 0xe03e:
                    realReturnValue += '\u059e';
                    break;
                case 0xe00b:
                    realReturnValue += '\u059d';
                    break;
                case 0xe00c:
                    realReturnValue += '\u059e';
                    break;
                case 0xe03f:
                    realReturnValue += '\u05a8';
                    break;
                case 0xe00e:
                    realReturnValue += '\u05a0';
                    break;
                case 0xe02c:
                    realReturnValue += '\u05a0';
                    break;
                case 0xe051:
                    realReturnValue += '\u0597';
                    break;
                // E05F becomes meteg with no joiner check. Because of its rank 4, it already sits
                // before any rank-5 vowel.
                case 0xe05f:
                    realReturnValue += '\u05bd';
                    break;
                case 0xe05e:
                    realReturnValue += '\u05a7';
                    break;
                default:
                    // Consonants, vowels, dots and unknown chars, including the E100 values, pass
                    // through unchanged.
                    realReturnValue += returnValue.charAt(i);
                    break;
            }
        }
        return realReturnValue;
    }

    /**
     * Sorts one slot's chars by ascending rank from the shared table, so normalize must have built
     * the table before this runs. Chars missing from the table rank 50 and go last. Only the first
     * holem or vowel keeps its rank; each later one becomes 6.5, which places it after rank-6
     * accents but before rank-7 marks.
     */
    public static String normalizeHorizontalSlot(String hebrewHorizontalSlot) {
        char[] hebrewChars = hebrewHorizontalSlot.toCharArray();
        // Floats hold the 6.5 rank given to second and later vowels.
        float[] hashValues = new float[hebrewChars.length];
        boolean hasAlreadyHadVowel = false;
        for (int i = 0; i < hebrewChars.length; i++) {
            Integer hashValueInteger = (Integer) hebrewNormalizationHashtable.get(new Character(hebrewChars[i]));
            // This branch is reached only through a direct call. Within normalize, every unknown
            // char forms a one-char slot and is never compared.
            if (hashValueInteger == null)
                hashValues[i] = 50;
            else {
                hashValues[i] = hashValueInteger.intValue();

                // Ranks 3 and 5 identify vowels. For a holem then a patah, the holem keeps 3 and
                // the patah becomes 6.5, so an accent ranked 6 lands between them.
                if (hashValues[i] == 3 || hashValues[i] == 5) {
                    if (hasAlreadyHadVowel) {
                        hashValues[i] = (float) 6.5;
                    } else {
                        hasAlreadyHadVowel = true;
                    }
                }
            }
        }
        // selection sort by slot order; slots are short
        for (int i = 0; i < hebrewChars.length - 1; i++) {
            // Every rank is below 100, so the inner loop always finds a minimum at some j >= i and
            // lowestIndex never keeps its initial 0.
            int lowestIndex = 0;
            float lowestValue = 100;
            for (int j = i; j < hebrewChars.length; j++) {
                // Strict less-than picks the first of equal ranks from position i on.
                if (hashValues[j] < lowestValue) {
                    lowestValue = hashValues[j];
                    lowestIndex = j;
                }
            }
            // Chars and ranks are swapped together so each rank stays with its char. The swap can
            // reorder equal ranks: 9a, 9b, 6 becomes 6, 9b, 9a.
            char temp = hebrewChars[i];
            hebrewChars[i] = hebrewChars[lowestIndex];
            hebrewChars[lowestIndex] = temp;
            float tempFloat = hashValues[i];
            hashValues[i] = hashValues[lowestIndex];
            hashValues[lowestIndex] = tempFloat;
        }
        // A slot of zero or one chars skips the sort and comes back as given.
        String returnValue = new String(hebrewChars);
        return returnValue;
    }
} // end class HebrewLetterWithMarks
