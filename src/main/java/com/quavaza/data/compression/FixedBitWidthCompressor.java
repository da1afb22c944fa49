/*
 * Stores non-negative ints in slots of a fixed bit width, most significant bit first, so slot i
 * starts at bit i times the width and can be read directly. readValue gives random access,
 * isIndexValid checks that a slot fits the buffer, and binarySearch searches ascending slots. Each
 * read and write moves the cursor.
 */
package com.quavaza.data.compression;

import java.io.DataInputStream;
import java.io.IOException;

public class FixedBitWidthCompressor extends PositiveIntegersCompressor
{
    private int numBitsWidth;

    public FixedBitWidthCompressor() { setNumBitsWidth(32); }

    public FixedBitWidthCompressor(int numBitsWidth) { setNumBitsWidth(numBitsWidth); }

    public FixedBitWidthCompressor(int maxNumBits, int numBitsWidth) { super(maxNumBits); setNumBitsWidth(numBitsWidth); }

    public FixedBitWidthCompressor(byte[] bytesForBits, int bytesForBitsLength, int numBitsWidth) 
    { 
        super(bytesForBits, 0, bytesForBitsLength);
        setNumBitsWidth(numBitsWidth);
    }

    public FixedBitWidthCompressor(byte[] bytesForBits, int bytesForBitsByteOffset, int bytesForBitsLength, int numBitsWidth) 
    { 
        super(bytesForBits, bytesForBitsByteOffset, bytesForBitsLength);
        setNumBitsWidth(numBitsWidth); 
    }

    public FixedBitWidthCompressor(DataInputStream ds, int bytesForBitsLength, int numBitsWidth) throws IOException
    {
        super(ds, bytesForBitsLength);
        setNumBitsWidth(numBitsWidth);
    }
    
    public void finalize_not_used()
    { 
    } 
	
    public int getNumBitsWidth() 
    { 
        return numBitsWidth; 
    }
    
    public boolean setNumBitsWidth(int numBitsWidth)
    {
        boolean returnValue;
        // Widths above 31 are cut to 31 and reported as false; with at most 31 bits a read value
        // is never negative, so the -1 from getBinaryValue stays distinct.
        if (numBitsWidth <= 31)
        {
            this.numBitsWidth = numBitsWidth;
            returnValue = true;
        }
        else
        {
            this.numBitsWidth = 31;
            returnValue = false;
        }
        return returnValue;
    }
	
    public int readNextBits()
    { 
        int nextValue = getBinaryValue(currentBitsetIndex, numBitsWidth);
        currentBitsetIndex += numBitsWidth;
        return nextValue;
    }
	
    /**
     * Every bit of the slot is written whatever isCleanBitset says; setBit skips bits outside the
     * range, and the result is true in every case.
     */
    public boolean writeNextBits(int value, boolean isCleanBitset)
    {
        int i;
        for (i = 0; i < numBitsWidth; i++)
        {
            if ((value & individualBits[numBitsWidth - i - 1]) != 0)
            {
                setBit(currentBitsetIndex + i, true);
            }
            else
            {
                setBit(currentBitsetIndex + i, false);
            }
        }
        currentBitsetIndex += numBitsWidth;
        return true;
    }
	
    public int readValue(int index)
    {
        // The position counts from bit 0 of the array, not from the byte offset.
        currentBitsetIndex = index * numBitsWidth;
        int returnValue = readNextBits();
        return returnValue;
    }
	
    public boolean isIndexValid(int index)
    {
        boolean returnValue = true;
        // With width 5 and 16 bits, slot 2 ends at bit 15 and is valid, while slot 3 would end at
        // bit 20 and is not.
        if (index < 0 || ((index + 1) * numBitsWidth) > maxNumBits)
        {
            returnValue = false;
        }
        return returnValue;
    }
    
    public int binarySearch(int startIndexInclusive, int endIndexExclusive, int key)
    {
        int returnValue = 0;
        int lowIndex = startIndexInclusive;
        int highIndex = endIndexExclusive - 1;
        boolean matchFound = false;

        while (lowIndex <= highIndex && !matchFound)
        {
            int midIndex = (lowIndex + highIndex) >> 1;
            int comparisonValue = readValue(midIndex);
            
            if (comparisonValue < key)
            {
                lowIndex = midIndex + 1;
            }
            else if (comparisonValue > key)
            {
                highIndex = midIndex - 1;
            }
            else
            {
                returnValue = midIndex;
                matchFound = true;
            }
        }
        if (!matchFound)
        {
            // As with Arrays.binarySearch, a miss gives -(insertion point + 1): searching for 6 in
            // 2, 5, 9 ends with lowIndex 2, so the result is -3. With duplicates, any matching
            // slot may be returned.
            returnValue = -(lowIndex + 1);
        }
        return returnValue;
    }
}
