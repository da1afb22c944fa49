/*
 * Two static lookups for verbal stems. One turns a one-character stem code into a lower-case stem
 * name, reading a few codes differently for Hebrew and Aramaic. The other turns a stem name into a
 * position from 0 to 8. Names from the first can be passed to the second: code 'P' read as Aramaic
 * gives "polel", which maps to position 1. Names the second does not list, such as "tiphil" or
 * "saphal", fall to position 8.
 */
package com.quavaza.util.language.hebrew;

public class VerbalStemInfo
{
  // Helper Methods
  
  public static int getStemVisualLocation(String stem)
  {
    // Hebrew stems first, then Aramaic stems; unknown stems go to location 8
    int returnValue = 8;
    // Matching uses equals, so case must be exact, as in the lower-case names
    // parseWestminsterHebrewAramaicStem returns. A null stem throws NullPointerException. Several
    // names share a position: "piel", "polel" and "pael" all give 1, and "haphel", "aphel" and
    // "shaphel" give 2.
    if (stem.equals("qal"))
    {
      returnValue = 0;
    }
    else if (stem.equals("piel"))
    {
      returnValue = 1;
    }
    else if (stem.equals("polel"))
    {
      returnValue = 1;
    }
    else if (stem.equals("hiphil"))
    {
      returnValue = 2;
    }
    else if (stem.equals("niphal"))
    {
      returnValue = 3;
    }
    else if (stem.equals("qal passive"))
    {
      returnValue = 3;
    }
    else if (stem.equals("pual"))
    {
      returnValue = 4;
    }
    else if (stem.equals("hophal"))
    {
      returnValue = 5;
    }
    else if (stem.equals("hithpael"))
    {
      returnValue = 7;
    }
    else if (stem.equals("hithpolel"))
    {
      returnValue = 7;
    }
    
    // This starts a new if rather than continuing the else-if chain, so it is tested even after a
    // Hebrew match. "pual" and "hophal" appear in both chains with the same positions, so matching
    // them again changes nothing.
    if (stem.equals("peal"))
    {
      returnValue = 0;
    }
    else if (stem.equals("pael"))
    {
      returnValue = 1;
    }
    else if (stem.equals("haphel"))
    {
      returnValue = 2;
    }
    else if (stem.equals("aphel"))
    {
      returnValue = 2;
    }
    else if (stem.equals("shaphel"))
    {
      returnValue = 2;
    }
    else if (stem.equals("peil"))
    {
      returnValue = 3;
    }
    else if (stem.equals("pual"))
    {
      returnValue = 4;
    }
    else if (stem.equals("hophal"))
    {
      returnValue = 5;
    }
    else if (stem.equals("hithpeel"))
    {
      // Position 6 is reached only by this name.
      returnValue = 6;
    }
    else if (stem.equals("hithpaal"))
    {
      returnValue = 7;
    }
    else if (stem.equals("ithpaal"))
    {
      returnValue = 7;
    }
    return returnValue;
  }
  
  
  /**
   * A switch maps one code character to a stem name. Codes not listed, such as digits or spaces,
   * give the empty string, so a caller can test length() to detect an unknown code.
   */
  public static String parseWestminsterHebrewAramaicStem(char stem, boolean isHebrewNotAramaic)
  {
    String returnValue = "";
    // Some stem codes mean different stems in Hebrew and in Aramaic

    switch (stem)
    {
      case 'Q':
        // Only 'Q', 'P' and 'H' read the flag: true gives the Hebrew name and false the Aramaic
        // one. For example, 'H' gives "hophal" when true and "hishtaphel" when false.
        if (isHebrewNotAramaic)
        {
          returnValue = "qal passive";
        }
        else
        {
          returnValue = "saphal";
        }
        break;
      // Codes are case-sensitive: 'q' gives "qal" whatever the flag, while 'Q' gives "qal passive"
      // or "saphal".
      case 'q':
        returnValue = "qal";
        break;
      case 'p':
        returnValue = "piel";
        break;
      case 'P':
        if (isHebrewNotAramaic)
        {
          returnValue = "pual";
        }
        else
        {
          returnValue = "polel";
        }
        break;
      case 'u':
        returnValue = "hothpaal";
        break;
      case 'h':
        returnValue = "hiphil";
        break;
      case 'A':
        returnValue = "aphel";
        break;
      case 'B':
        returnValue = "haphel";
        break;
      case 'D':
        returnValue = "hophal";
        break;
      case 'R':
        returnValue = "shaphel";
        break;
      case 'H':
        if (isHebrewNotAramaic)
        {
          // Same stem as 'D'
          returnValue = "hophal";
        }
        else
        {
          returnValue = "hishtaphel";
        }
        break;
      case 'K':
        returnValue = "ithpaal";
        break;
      case 'I':
        returnValue = "ishtaphel";
      break;

      case 't':
        returnValue = "hithpael";
        break;
      case 'S':
        returnValue = "hithpaal";
        break;

      case 'm':
        returnValue = "tiphil";
        break;

      case 'G':
        returnValue = "hithpolel";
        break;
      case 'x':
        returnValue = "nithpael";
        break;
      case 'O':
        returnValue = "peil";
        break;
      case 'N':
        returnValue = "peal";
        break;

      case 'M':
        returnValue = "pael";
        break;
      case 'a':
        returnValue = "palel";
        break;

      case 'F':
        returnValue = "hithpeel";
        break;

      case 'L':
        returnValue = "ithpeel";
        break;

      case 'f':
        returnValue = "polal";
        break;

      case 'l':
        returnValue = "poal";
        break;

      case 'k':
        returnValue = "poel";
        break;

      case 'i':
        returnValue = "pulal";
        break;
        
      case 'd':
        returnValue = "pilpel";
        break;

      case 'c':
        returnValue = "pilel";
        break;

      case 'n':
        returnValue = "niphal";
        break;

      // Some names come from more than one code: "hishtaphel" from 's' and from Aramaic 'H',
      // "hithpolel" from 'G' and 'v', and "polel" from 'e' and Aramaic 'P'.
      case 's':
        returnValue = "hishtaphel";
        break;
        
      case 'b':
        returnValue = "pealal";
        break;
        
      case 'w':
        returnValue = "hithpalpel";
        break;

      case 'g':
        returnValue = "polpal";
        break;

      case 'e':
        returnValue = "polel";
        break;
        
      case 'V':
        returnValue = "ithpoel";
        break;
        
      case 'v':
        returnValue = "hithpolel";
        break;

      // Every other character lands here, so the method never returns null.
      default:
        returnValue = "";
    }
    
    return returnValue;
  }
}
