/*
 * Sorts StringAndInt pairs by the verbal stem named in their string part. getStemValue turns each
 * name, ignoring case, into a rank, and compare subtracts the two ranks. Hebrew stems rank 1 to 8,
 * Aramaic stems 101 to 114 and any other name 200, so a sort puts Hebrew stems first, then
 * Aramaic, then unrecognised ones. The int part of the pair is never read.
 */
package com.quavaza.util.language.hebrew;

import com.quavaza.data.StringAndInt;

import java.util.Comparator;

public class StemComparator implements Comparator<StringAndInt>
{
  /**
   * A name must match a whole entry, so "qal passive" needs its single inner space to get rank 2.
   * A null name throws NullPointerException from equalsIgnoreCase.
   */
  private int getStemValue(String stem)
  {
    int stemValue;
    // Hebrew stems
    if (stem.equalsIgnoreCase("qal"))
    {
      stemValue = 1;
    }
    else if (stem.equalsIgnoreCase("qal passive"))
    {
      stemValue = 2;
    }
    else if (stem.equalsIgnoreCase("niphal"))
    {
      stemValue = 3;
    }
    else if (stem.equalsIgnoreCase("piel"))
    {
      stemValue = 4;
    }
    else if (stem.equalsIgnoreCase("pual"))
    {
      stemValue = 5;
    }
    else if (stem.equalsIgnoreCase("hithpael"))
    {
      stemValue = 6;
    }
    else if (stem.equalsIgnoreCase("hiphil"))
    {
      stemValue = 7;
    }
    else if (stem.equalsIgnoreCase("hophal"))
    {
      stemValue = 8;
    }
    // Aramaic stems
    else if (stem.equalsIgnoreCase("peal"))
    {
      stemValue = 101;
    }
    else if (stem.equalsIgnoreCase("peil"))
    {
      stemValue = 102;
    }
    else if (stem.equalsIgnoreCase("ithpeel"))
    {
      stemValue = 103;
    }
    else if (stem.equalsIgnoreCase("hithpeel"))
    {
      stemValue = 104;
    }
    else if (stem.equalsIgnoreCase("pael"))
    {
      stemValue = 105;
    }
    else if (stem.equalsIgnoreCase("pael"))
    {
      stemValue = 106;
    }
    else if (stem.equalsIgnoreCase("ithpaal"))
    {
      stemValue = 107;
    }
    else if (stem.equalsIgnoreCase("hithpaal"))
    {
      stemValue = 108;
    }
    else if (stem.equalsIgnoreCase("aphel"))
    {
      stemValue = 109;
    }
    else if (stem.equalsIgnoreCase("haphel"))
    {
      stemValue = 110;
    }
    else if (stem.equalsIgnoreCase("shaphel"))
    {
      stemValue = 111;
    }
    else if (stem.equalsIgnoreCase("huphal"))
    {
      stemValue = 112;
    }
    else if (stem.equalsIgnoreCase("ishtaphel"))
    {
      stemValue = 113;
    }
    else if (stem.equalsIgnoreCase("hishtaphel"))
    {
      stemValue = 114;
    }
    // Unknown stems sort last
    else
    {
      stemValue = 200;
    }
    return stemValue;
  }
  
  @Override
  public int compare(StringAndInt object1, StringAndInt object2)
  {
    String stem1 = object1.getString();
    String stem2 = object2.getString();
    
    int stem1Value = getStemValue(stem1);
    int stem2Value = getStemValue(stem2);
    
    // Ranks never exceed 200, so the difference cannot overflow. For example, "piel" (4) against
    // "PEAL" (101) gives -97 and puts piel first, while two unknown names both rank 200 and
    // compare equal.
    return stem1Value - stem2Value;
  }
}
