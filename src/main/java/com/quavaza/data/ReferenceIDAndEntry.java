/*
 * Pairs a reference ID with an entry string and orders pairs by ID alone. The ordering is picked
 * by static flags shared by every instance: a Hebrew consonants-only comparator in plain or
 * display order, a Greek consonants-only comparator, or String.compareTo when neither flag is on.
 * Turning one comparator on turns the other flag off, so at most one is active, and a change
 * affects every later comparison in the process. Serialization writes and reads just the two
 * strings.
 */
package com.quavaza.data;

import com.quavaza.util.language.greek.GreekConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyComparator;
import com.quavaza.util.language.hebrew.HebrewConsonantsOnlyDisplayComparator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

public class ReferenceIDAndEntry implements Comparable<ReferenceIDAndEntry>, Serializable
{
    private static final long serialVersionUID = 861721694299899940L;

    private String referenceID, entry;

    private static boolean useHebrewConsonantsOnlyComparator = false;
    /**
     * Raw Comparator type so it can hold either Hebrew comparator class; a new one is created on
     * each call that enables it.
     */
    private static Comparator hebrewConsonantsOnlyComparator = null;
    private static boolean useGreekConsonantsOnlyComparator = false;
    private static GreekConsonantsOnlyComparator greekConsonantsOnlyComparator = null;

    public ReferenceIDAndEntry()
    {
    }

    public ReferenceIDAndEntry(String referenceID, String entry)
    {
        setReferenceID(referenceID);
        setEntry(entry);
    }

    public String getReferenceID()
    {
        return referenceID;
    }

    public void setReferenceID(String referenceID)
    {
        this.referenceID = referenceID;
    }

    public String getEntry()
    {
        return entry;
    }

    public void setEntry(String entry)
    {
        this.entry = entry;
    }

    public static boolean getUseHebrewConsonantsOnlyComparator()
    {
        return useHebrewConsonantsOnlyComparator;
    }
    
    /**
     * Passing false clears only the Hebrew flag; the Greek flag and the stored comparator objects
     * are left as they were.
     */
    public static void setUseHebrewConsonantsOnlyComparator(boolean useHebrewConsonantsOnlyComparatorLocal, boolean useDisplayOrder)
    {
        useHebrewConsonantsOnlyComparator = useHebrewConsonantsOnlyComparatorLocal;

        //Set only one comparator at a time
        if (useHebrewConsonantsOnlyComparator && useDisplayOrder == false)
        {
            hebrewConsonantsOnlyComparator = new HebrewConsonantsOnlyComparator();
            useGreekConsonantsOnlyComparator = false;
        }
        else
        if (useHebrewConsonantsOnlyComparator && useDisplayOrder)
        {
            hebrewConsonantsOnlyComparator = new HebrewConsonantsOnlyDisplayComparator();
            useGreekConsonantsOnlyComparator = false;
        }
    }
    
    /**
     * Passing false clears only the Greek flag and leaves the Hebrew flag untouched.
     */
    public static void setUseGreekConsonantsOnlyComparator(boolean useGreekConsonantsOnlyComparatorLocal)
    {
        useGreekConsonantsOnlyComparator = useGreekConsonantsOnlyComparatorLocal;

        //Set only one comparator at a time
        if (useGreekConsonantsOnlyComparator)
        {
            greekConsonantsOnlyComparator = new GreekConsonantsOnlyComparator();
            useHebrewConsonantsOnlyComparator = false;
        }
    }

    @Override
    public int compareTo(ReferenceIDAndEntry otherObject)
    {
        int returnValue;

        // The Hebrew flag is checked first, but the setters never leave both flags on.
        if (useHebrewConsonantsOnlyComparator)
        {
            if (otherObject != null)
            {
                returnValue = hebrewConsonantsOnlyComparator.compare(this.referenceID, otherObject.getReferenceID());
            }
            else
            {
                // A null argument sorts before this object, so nulls go first.
                returnValue = 1;
            }
        }
        else
        if (useGreekConsonantsOnlyComparator)
        {
            if (otherObject != null)
            {
                returnValue = greekConsonantsOnlyComparator.compare(this.referenceID, otherObject.getReferenceID());
            }
            else
            {
                returnValue = 1;
            }
        }
        else
        {
            if (otherObject != null)
            {
                // Plain UTF-16 order, which needs a non-null referenceID on this object.
                returnValue = this.referenceID.compareTo(otherObject.referenceID);
            }
            else
            {
                returnValue = 1;
            }
        }

        return returnValue;
    }

    @Override
    public String toString()
    {
        return referenceID + "\t" + entry;
    }

    //Object serialization methods
    private void readObject(ObjectInputStream in)
        throws IOException
    {
        // Fields are read in the order writeObject wrote them, referenceID then entry; no default
        // field data is read, and the static comparator settings are never stored.
        referenceID = in.readUTF();
        entry = in.readUTF();
    }

    //Object serialization methods
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // writeUTF fails on a string whose modified UTF-8 form exceeds 65535 bytes.
        out.writeUTF(referenceID);
        out.writeUTF(entry);
    }
}
