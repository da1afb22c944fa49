/*
 * Pairs a string with an int; sorting uses the string alone while equals and hashCode use both, so
 * ("a",1) and ("a",2) compare as 0 yet are not equal.
 */
package com.quavaza.data;

import java.io.Serializable;

public class StringAndInt implements Comparable<StringAndInt>, Serializable
{
    private static final long serialVersionUID = -7075939067525324525L;

    private String mString;
    private int mInt;

    public StringAndInt(String string, int i)
    {
        setString(string);
        setInt(i);
    }

    public String getString()
    {
        return mString;
    }

    public void setString(String string)
    {
        mString = string;
    }

    public int getInt()
    {
        return mInt;
    }

    public void setInt(int i)
    {
        mInt = i;
    }

    @Override
    public int compareTo(StringAndInt otherObject)
    {
        // mString must be non-null on this object.
        return mString.compareTo(otherObject.mString);
    }

    @Override
    public int hashCode()
    {
        // Sum of the string hash and the int, wrapping on overflow; equal objects share both
        // parts, so they hash alike.
        return this.mString.hashCode() + this.mInt;
    }

    @Override
    public boolean equals(Object otherObject)
    {
        boolean returnValue;

        // instanceof is false for null, so equals(null) returns false before any cast.
        if (otherObject instanceof StringAndInt
                && this.mString.equals(((StringAndInt)otherObject).mString)
                && this.mInt == ((StringAndInt)otherObject).mInt)
        {
            returnValue=true;
        }
        else
        {
            returnValue=false;
        }

        return returnValue;
    }
}
