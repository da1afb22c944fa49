package com.quavaza.util.language.greek;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class gives the functionality to access Greek characters (with accent marks, breathing marks, etc.)
 * in Unicode format where they are represented as stand alone characters rather than constructed
 * out of two characters (such as an alpha and an accent mark - the presentation form).
 */
public class GreekLetterWithMarksLocator 
{
  /**
   * Volatile so that a thread seeing a non-null instance outside the lock also sees the tables
   * filled by populateHashtables. Without it, the unlocked check in getInstance could hand out an
   * object whose tables are still being filled.
   */
  private static volatile GreekLetterWithMarksLocator instance = null;
  /**
   * Keys are GreekLetterWithMarks and values are Integer code points. The table is filled once in
   * populateHashtables and only read afterwards.
   */
  private Hashtable greekLettersWithMarksToUnicodeHash;
  /**
   * Keys are Integer code points. Lookups must box the char as Integer, because a Character key
   * never equals an Integer key.
   */
  private Hashtable unicodeToGreekLetterWithMarksHash;

  /**
   * Private constructor to prevent instantiation for outside usage
   *
   */
  private GreekLetterWithMarksLocator()
  {
        // 500 is only an initial capacity. populateHashtables adds 267 forward entries and 274
        // reverse ones. Both counts stay under the 375 entries at which Hashtable's default 0.75
        // load factor would rehash.
        greekLettersWithMarksToUnicodeHash = new Hashtable(500);
        unicodeToGreekLetterWithMarksHash = new Hashtable(500);
  }

  /**
  * This is the accessor method to get the one and only instance of
  * GreekLetterWithMarksLocator
  *
  */
  public static GreekLetterWithMarksLocator getInstance ()
  {
       // This first check runs without the lock, so calls made after initialisation pay nothing
       // for synchronisation.
       if (instance == null)
      {
         synchronized(GreekLetterWithMarksLocator.class)
         {
            // The check is repeated under the lock because another thread may have built and
            // published the instance while this one waited.
            if (instance == null)
            {
               // fill the tables before publishing the instance to other threads
               GreekLetterWithMarksLocator locator = new GreekLetterWithMarksLocator ();
               locator.populateHashtables();
               instance = locator;
            }
         }
      }
      return instance;
   }

  /**
   * Method used by singleton to setup hashtable values for this class
   *
   */
   private void populateHashtables()
   {
     // these are the base characters found in Greek/Coptic
     for (char i = GreekLetterWithMarks.ALPHA; i <= GreekLetterWithMarks.OMEGA; i++) // iterate over lower case base characters
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(i, false, false, false, false, false, false, false), new Integer(i));
     // Both base loops register every code point in their range with no marks set, so 0x03c2
     // (final sigma) also counts as a base letter. These bare-letter entries are what
     // getUnicodeValueLetterOnly looks up. In the vowel tables below, each code point comes from
     // the vowel's index i in its array. Lower-case grave is 0x1f70 + 2i and acute is one more.
     // Breathing forms are 0x1f00 + 16i + 0..7, and capitals use +8..15 in the same row.
     // Iota-subscript forms start at 0x1f80 + 16i. For example, omega (i = 6) with smooth and
     // acute gives 0x1f00 + 96 + 4 = 0x1f64. Array order therefore fixes the code points, and
     // reordering or inserting a vowel shifts every later row. The boolean arguments follow the
     // order acute, grave, circumflex, diaeresis, iota subscript, rough, smooth, as the commented
     // entries use them.
     for (char i = GreekLetterWithMarks.ALPHA_CAPITAL; i <= GreekLetterWithMarks.OMEGA_CAPITAL; i++) // iterate over upper case base characters
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(i, false, false, false, false, false, false, false), new Integer(i));

    // lower case alpha, epsilon, eta, iota, omicron, upsilon, and omega
    char lowerCaseVowels[] = { GreekLetterWithMarks.ALPHA, GreekLetterWithMarks.EPSILON, GreekLetterWithMarks.ETA, GreekLetterWithMarks.IOTA, GreekLetterWithMarks.OMICRON, GreekLetterWithMarks.UPSILON, GreekLetterWithMarks.OMEGA };
     // iterate over vowels adding unicode points for accents and breathing marks
     for (int i = 0; i < lowerCaseVowels.length; i++)
    {
      // grave only
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, true, false, false, false, false, false), new Integer(0x1f70 + (2 * i)));
      // accute only
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], true, false, false, false, false, false, false), new Integer(0x1f70 + (2 * i) + 1));
      // smooth only
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, false, false, false, false, false, true), new Integer(0x1f00 + (16 * i)));
      // rough only
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, false, false, false, false, true, false), new Integer(0x1f00 + (16 * i) + 1));
      // smooth and grave
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, true, false, false, false, false, true), new Integer(0x1f00 + (16 * i) + 2));
      // rough and grave
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, true, false, false, false, true, false), new Integer(0x1f00 + (16 * i) + 3));
      // smooth and accute
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], true, false, false, false, false, false, true), new Integer(0x1f00 + (16 * i) + 4));
      // rough and accute
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], true, false, false, false, false, true, false), new Integer(0x1f00 + (16 * i) + 5));
      // smooth and circumflex
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, false, true, false, false, false, true), new Integer(0x1f00 + (16 * i) + 6));
      // rough and circumflex
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowels[i], false, false, true, false, false, true, false), new Integer(0x1f00 + (16 * i) + 7));
    }
    // upper case ALPHA, EPSILON, ETA, IOTA, OMICRON, UPSILON, and OMEGA
    char upperCaseVowels[] = { GreekLetterWithMarks.ALPHA_CAPITAL, GreekLetterWithMarks.EPSILON_CAPITAL, GreekLetterWithMarks.ETA_CAPITAL, GreekLetterWithMarks.IOTA_CAPITAL, GreekLetterWithMarks.OMICRON_CAPITAL, GreekLetterWithMarks.UPSILON_CAPITAL, GreekLetterWithMarks.OMEGA_CAPITAL };
     // iterate over vowels adding unicode points for breathing marks
     for (int i = 0; i < upperCaseVowels.length; i++)
    {
      // smooth only
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], false, false, false, false, false, false, true), new Integer(0x1f00 + (16 * i) + 8));
      // rough only
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], false, false, false, false, false, true, false), new Integer(0x1f00 + (16 * i) + 9));
      // smooth and grave
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], false, true, false, false, false, false, true), new Integer(0x1f00 + (16 * i) + 10));
      // rough and grave
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], false, true, false, false, false, true, false), new Integer(0x1f00 + (16 * i) + 11));
      // smooth and accute
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], true, false, false, false, false, false, true), new Integer(0x1f00 + (16 * i) + 12));
      // rough and accute
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], true, false, false, false, false, true, false), new Integer(0x1f00 + (16 * i) + 13));
      // smooth and circumflex
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], false, false, true, false, false, false, true), new Integer(0x1f00 + (16 * i) + 14));
      // rough and circumflex
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowels[i], false, false, true, false, false, true, false), new Integer(0x1f00 + (16 * i) + 15));
    }
    // lower case alpha, eta, and omega (vowels that take an iota subscript)
    char lowerCaseVowelsThatTakeIotaSubscript[] = { GreekLetterWithMarks.ALPHA, GreekLetterWithMarks.ETA, GreekLetterWithMarks.OMEGA };
     // iterate over vowels adding unicode points for breathing mark and accent marks
     for (int i = 0; i < lowerCaseVowelsThatTakeIotaSubscript.length; i++)
    {
      // smooth and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], false, false, false, false, true, false, true), new Integer(0x1f80 + (16 * i)));
      // rough and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], false, false, false, false, true, true, false), new Integer(0x1f80 + (16 * i) + 1));
      // smooth, grave, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], false, true, false, false, true, false, true), new Integer(0x1f80 + (16 * i) + 2));
      // rough, grave, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], false, true, false, false, true, true, false), new Integer(0x1f80 + (16 * i) + 3));
      // smooth, accute, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], true, false, false, false, true, false, true), new Integer(0x1f80 + (16 * i) + 4));
      // rough, accute, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], true, false, false, false, true, true, false), new Integer(0x1f80 + (16 * i) + 5));
      // smooth, circumflex, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], false, false, true, false, true, false, true), new Integer(0x1f80 + (16 * i) + 6));
      // rough, circumflex, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(lowerCaseVowelsThatTakeIotaSubscript[i], false, false, true, false, true, true, false), new Integer(0x1f80 + (16 * i) + 7));
    }
    // upper case ALPHA, ETA, and OMEGA (vowels that take an iota subscript)
    char upperCaseVowelsThatTakeIotaSubscript[] = { GreekLetterWithMarks.ALPHA_CAPITAL, GreekLetterWithMarks.ETA_CAPITAL, GreekLetterWithMarks.OMEGA_CAPITAL };
     // iterate over vowels adding unicode points for breathing mark and accent marks
     for (int i = 0; i < upperCaseVowelsThatTakeIotaSubscript.length; i++)
    {
      // smooth and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], false, false, false, false, true, false, true), new Integer(0x1f80 + (16 * i) + 8));
      // rough and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], false, false, false, false, true, true, false), new Integer(0x1f80 + (16 * i) + 9));
      // smooth, grave, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], false, true, false, false, true, false, true), new Integer(0x1f80 + (16 * i) + 10));
      // rough, grave, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], false, true, false, false, true, true, false), new Integer(0x1f80 + (16 * i) + 11));
      // smooth, accute, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], true, false, false, false, true, false, true), new Integer(0x1f80 + (16 * i) + 12));
      // rough, accute, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], true, false, false, false, true, true, false), new Integer(0x1f80 + (16 * i) + 13));
      // smooth, circumflex, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], false, false, true, false, true, false, true), new Integer(0x1f80 + (16 * i) + 14));
      // rough, circumflex, and iota subscript
      greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(upperCaseVowelsThatTakeIotaSubscript[i], false, false, true, false, true, true, false), new Integer(0x1f80 + (16 * i) + 15));
    }
    // additional values to account for special Unicode characters

    // alpha with grave and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, false, true, false, false, true, false, false), new Integer(0x1fb2));
    // alpha with iota subscript (composed character)
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, false, false, false, false, true, false, false), new Integer(0x1fb3));
    // alpha with accute and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, true, false, false, false, true, false, false), new Integer(0x1fb4));
    // alpha with circumflex
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, false, false, true, false, false, false, false), new Integer(0x1fb6));
    // alpha with circumflex and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, false, false, true, false, true, false, false), new Integer(0x1fb7));
    // ALPHA with grave
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA_CAPITAL, false, true, false, false, false, false, false), new Integer(0x1fba));
    // ALPHA with accute
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA_CAPITAL, true, false, false, false, false, false, false), new Integer(0x1fbb));
    // ALPHA with IOTA SUBSCRIPT
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA_CAPITAL, false, false, false, false, true, false, false), new Integer(0x1fbc));

    // eta with grave and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA, false, true, false, false, true, false, false), new Integer(0x1fc2));
    // eta with iota subscript (composed character)
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA, false, false, false, false, true, false, false), new Integer(0x1fc3));
    // eta with accute and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA, true, false, false, false, true, false, false), new Integer(0x1fc4));
    // eta with circumflex
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA, false, false, true, false, false, false, false), new Integer(0x1fc6));
    // eta with circumflex and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA, false, false, true, false, true, false, false), new Integer(0x1fc7));
    // ETA with grave
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA_CAPITAL, false, true, false, false, false, false, false), new Integer(0x1fca));
    // ETA with accute 
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA_CAPITAL, true, false, false, false, false, false, false), new Integer(0x1fcb));
    // ETA with IOTA SUBSCRIPT
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.ETA_CAPITAL, false, false, false, false, true, false, false), new Integer(0x1fcc));

    // iota with grave and dialytika
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA, false, true, false, true, false, false, false), new Integer(0x1fd2));
    // iota with accute and dialytika
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA, true, false, false, true, false, false, false), new Integer(0x1fd3));
    // iota with circumflex
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA, false, false, true, false, false, false, false), new Integer(0x1fd6));
    // iota with circumflex and dialytika
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA, false, false, true, true, false, false, false), new Integer(0x1fd7));
    // IOTA with grave
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA_CAPITAL, false, true, false, false, false, false, false), new Integer(0x1fda));
    // IOTA with accute
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA_CAPITAL, true, false, false, false, false, false, false), new Integer(0x1fdb));
    // iota with dialytika giving back compatibility character
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.IOTA, false, false, false, true, false, false, false), new Integer(0x03ca));

    // upsilon with grave and diaeresis
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON, false, true, false, true, false, false, false), new Integer(0x1fe2));
    // upsilon with accute and diaeresis
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON, true, false, false, true, false, false, false), new Integer(0x1fe3));
    // upsilon with circumflex
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON, false, false, true, false, false, false, false), new Integer(0x1fe6));
    // upsilon with circumflex and diaeresis
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON, false, false, true, true, false, false, false), new Integer(0x1fe7));
    // UPSILON with grave
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON_CAPITAL, false, true, false, false, false, false, false), new Integer(0x1fea));
    // UPSILON with accute
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON_CAPITAL, true, false, false, false, false, false, false), new Integer(0x1feb));
    // upsilon with dialytika giving back compatibility character
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON, false, false, false, true, false, false, false), new Integer(0x03cb));


    // omega with grave and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA, false, true, false, false, true, false, false), new Integer(0x1ff2));
    // omega with iota subscript (composed character)
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA, false, false, false, false, true, false, false), new Integer(0x1ff3));
    // omega with accute and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA, true, false, false, false, true, false, false), new Integer(0x1ff4));
    // omega with circumflex
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA, false, false, true, false, false, false, false), new Integer(0x1ff6));
    // omega with circumflex and iota subscript
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA, false, false, true, false, true, false, false), new Integer(0x1ff7));
    // OMEGA with grave
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA_CAPITAL, false, true, false, false, false, false, false), new Integer(0x1ffa));
    // OMEGA with accute
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA_CAPITAL, true, false, false, false, false, false, false), new Integer(0x1ffb));
    // OMEGA with IOTA SUBSCRIPT
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA_CAPITAL, false, false, false, false, true, false, false), new Integer(0x1ffc));

    // OMICRON with grave
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMICRON_CAPITAL, false, true, false, false, false, false, false), new Integer(0x1ff8));
    // OMICRON with accute
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.OMICRON_CAPITAL, true, false, false, false, false, false, false), new Integer(0x1ff9));

    //rho with smooth
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.RHO, false, false, false, false, false, false, true), new Integer(0x1fe4));
    //rho with rough
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.RHO, false, false, false, false, false, true, false), new Integer(0x1fe5));
    //RHO with rough
    greekLettersWithMarksToUnicodeHash.put(new GreekLetterWithMarks(GreekLetterWithMarks.RHO_CAPITAL, false, false, false, false, false, true, false), new Integer(0x1fec));

    // populate the reverse lookup hashtable
    Set entrySet = greekLettersWithMarksToUnicodeHash.entrySet();
    // Inverting the table needs every forward value to be distinct. If two keys shared a code
    // point, the one the reverse table keeps would depend on Hashtable iteration order.
    Iterator iter = entrySet.iterator();
    while (iter.hasNext())
    {
       Map.Entry entry = (Map.Entry) iter.next();
       GreekLetterWithMarks key = (GreekLetterWithMarks) entry.getKey();
       Integer value = (Integer) entry.getValue();
       unicodeToGreekLetterWithMarksHash.put(value, key);
    }

    // another reverse lookup scenario not accounted for in the first
    // add the greek accented characters
    unicodeToGreekLetterWithMarksHash.put(new Integer(940), new GreekLetterWithMarks(GreekLetterWithMarks.ALPHA, true, false, false, false, false, false, false));
    // The decimal keys 940 to 943 and 972 to 974 equal 0x03ac to 0x03af and 0x03cc to 0x03ce. They
    // exist only in the reverse table and map to the same acute-only keys as the 0x1f70 row. So
    // getUnicodeValue on the looked-up object returns the 0x1f70-row form; for example, 940 comes
    // back as 0x1f71 and 941 as 0x1f73.
    unicodeToGreekLetterWithMarksHash.put(new Integer(941), new GreekLetterWithMarks(GreekLetterWithMarks.EPSILON, true, false, false, false, false, false, false));
    unicodeToGreekLetterWithMarksHash.put(new Integer(942), new GreekLetterWithMarks(GreekLetterWithMarks.ETA, true, false, false, false, false, false, false));
    unicodeToGreekLetterWithMarksHash.put(new Integer(943), new GreekLetterWithMarks(GreekLetterWithMarks.IOTA, true, false, false, false, false, false, false));
    unicodeToGreekLetterWithMarksHash.put(new Integer(972), new GreekLetterWithMarks(GreekLetterWithMarks.OMICRON, true, false, false, false, false, false, false));
    unicodeToGreekLetterWithMarksHash.put(new Integer(973), new GreekLetterWithMarks(GreekLetterWithMarks.UPSILON, true, false, false, false, false, false, false));
    unicodeToGreekLetterWithMarksHash.put(new Integer(974), new GreekLetterWithMarks(GreekLetterWithMarks.OMEGA, true, false, false, false, false, false, false));
  }

  /**
  * Return the Unicode integer value for the Greek character represented by
  * the passed GreekLetterWithMarks object. If no value found then return char value of zero.
  *
  */
  public char getUnicodeValue(GreekLetterWithMarks greekLetterWithMarks)
  {
    char returnValue;
    // Hashtable.get throws NullPointerException for a null argument, so a null
    // greekLetterWithMarks is never treated as a miss.
    Integer unicodeValue = (Integer) greekLettersWithMarksToUnicodeHash.get(greekLetterWithMarks);
    // Zero can serve as the not-found marker because no entry in the forward table maps to code
    // point 0.
    if (unicodeValue == null)
      // return character represented by zero value
      returnValue = 0;
    else
      returnValue = (char) unicodeValue.intValue();
    return returnValue;
  }

  /**
  * From method parameter returns the reference to GreekLetterWithMarks object
  * representing the character for the Unicode character with int value matching mthod paramewter integer.
  * If no value found then returns null.
  *
  */
  public GreekLetterWithMarks getGreekLetterWithMarks(char unicodeChar)
  {
    // Callers must not modify the returned object. For every code point except the seven
    // decimal-keyed ones, it is the same instance used as a key in the forward table, so changing
    // it (for example with setLetter) breaks later lookups in both tables.
    return (GreekLetterWithMarks) unicodeToGreekLetterWithMarksHash.get(new Integer(unicodeChar));
  }


  /**
  * Replaces each known Greek character with the Unicode string of its GreekLetterWithMarks;
  * other characters are kept as they are.
  *
  */
  public String getGreekStringWithPresentationFormsExpanded(String greekString)
  {
     String returnValue = "";

     // A null greekString throws NullPointerException. Each char is looked up on its own, so a
     // supplementary character stored as two chars passes through as two unmatched halves.
     for (int i = 0; i < greekString.length(); i++)
     {
        GreekLetterWithMarks greekLetterWithMarks = getGreekLetterWithMarks(greekString.charAt(i));
        if (greekLetterWithMarks != null)
           returnValue += greekLetterWithMarks.getUnicodeString();
        else
           returnValue += greekString.charAt(i);
     }

     return returnValue;
  }

  /**
  * Parses the greek String passed and returns the String with only the letters of the text.
  * Greek accents marks and breathing marks and are taken off and only the raw letter remains.
  *
  */
  public String getGreekLettersOnly(String greekString)
  {
     String returnValue = "";

     for (int i = 0; i < greekString.length(); i++)
     {
        GreekLetterWithMarks greekLetterWithMarks = getGreekLetterWithMarks(greekString.charAt(i));
        // Unlike getGreekStringWithPresentationFormsExpanded, this drops characters missing from
        // the reverse table, including spaces and punctuation, so words run together.
        if (greekLetterWithMarks != null)
        {
          // Capitals stay capitals here; only getGreekLettersOnlyLowerCase folds case.
          char unicodeChar = getUnicodeValueLetterOnly(greekLetterWithMarks);
          // A zero from getUnicodeValueLetterOnly is appended as a zero char rather than skipped.
          returnValue += unicodeChar;
        }

     }

     return returnValue;
  }

  /**
  * Removes all accents and breathing marks and returns the result, optionally
  * stopping at the first space. Converts any capitals to lower case.
  */
  public String getGreekLettersOnlyLowerCase(String greekString, boolean stopAtSpace)
  {
     String returnValue = "";
     boolean done = false;

     // When stopAtSpace is set, done ends the loop at the first ' ', and the space itself is not
     // copied. Only U+0020 counts; tabs and other whitespace do not stop the loop.
     for (int i = 0; (!done && i < greekString.length()); i++)
     {
        if (stopAtSpace && greekString.charAt(i) == ' ')
           done = true;
        else
        {
          GreekLetterWithMarks greekLetterWithMarks = getGreekLetterWithMarks(greekString.charAt(i));
          // Characters missing from the reverse table are dropped, as in getGreekLettersOnly.
          if (greekLetterWithMarks != null)
          {
            char unicodeChar = getUnicodeValueLetterOnly(greekLetterWithMarks);
            // Capitals 0x0391 to 0x03a9 sit 32 below their lower-case forms; for example, 0x0391 +
            // 32 = 0x03b1. Only bare letters reach this test, because marks were already stripped.
            if (unicodeChar >= GreekLetterWithMarks.ALPHA_CAPITAL && unicodeChar <= GreekLetterWithMarks.OMEGA_CAPITAL)
              unicodeChar += 32;
            returnValue += unicodeChar;
          }
        }
     }

     return returnValue;
  }

  /**
  * Return the Unicode integer value for letter only for the passed GreekLetterWithMarks object.
  * If no value found then returns zero value character.
  *
  */
  public char getUnicodeValueLetterOnly(GreekLetterWithMarks greekLetterWithMarks)
  {
    char returnValue;
    // throw away all marks except letter
    GreekLetterWithMarks greekLetterLetterOnly = new GreekLetterWithMarks();
    // Only the letter is copied from the argument, so none of its marks take part in the lookup.
    greekLetterLetterOnly.setLetter(greekLetterWithMarks.getLetter());
    Integer unicodeValue = (Integer) greekLettersWithMarksToUnicodeHash.get(greekLetterLetterOnly);
    // A letter with no bare-letter entry gives zero. Letters registered by the base loops cover
    // 0x0391 to 0x03a9 and 0x03b1 to 0x03c9.
    if (unicodeValue == null)
      // return character represented by zero value
      returnValue = 0;
    else
      returnValue = (char) unicodeValue.intValue();
    return returnValue;
  }

  public static void main(String[] args)
   {
   }
}
