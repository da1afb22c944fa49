/*
 * Stores a sequence of int values compactly: every 2^p-th value (p is powerOfTwoForFullIndices) is
 * kept whole in an int array, and each other value is kept as a fixed-width offset from the whole
 * value that opens its block. addArrayIndex fills both stores, getIndexValue adds a stored offset
 * to the block's whole value, and getLengthInArray returns the gap to the next value.
 */
package com.quavaza.data.compression;

import com.quavaza.util.Utilities;

public class ArrayIndexer
{
    private FixedBitWidthCompressor offsetsFromFullIndices;
	private int[] fullIndices;
	private int numElementsToIndex;
	private int powerOfTwoForFullIndices;
	private int powerOfTwoMinusOne;
	
	public ArrayIndexer(int numElementsToIndex, int powerOfTwoForFullIndices, int bitWidthForOffsetsFromFullIndices)
	{
		setNumElementsToIndex(numElementsToIndex);
		setPowerOfTwoForFullIndices(powerOfTwoForFullIndices);
		// Mask of the low p bits, which is also the count of offset slots per block; with p = 2 it
		// is 3, so element 6 is position 2 of block 1.
		powerOfTwoMinusOne = (1 << this.powerOfTwoForFullIndices) - 1;
		Utilities utilities = new Utilities();
        int numBytesNeededForOffsetsFromFullIndices = utilities.ceiling((numElementsToIndex * bitWidthForOffsetsFromFullIndices) / 8.0d);
        utilities = null;
		byte[] bytesForOffsetsFromFullIndices = new byte[numBytesNeededForOffsetsFromFullIndices];
		offsetsFromFullIndices = new FixedBitWidthCompressor(bytesForOffsetsFromFullIndices, numBytesNeededForOffsetsFromFullIndices, bitWidthForOffsetsFromFullIndices);
		offsetsFromFullIndices.setNeedToCleanUpBytesForBits(true);
		// Rounds up to one whole value per started block, so 10 elements with p = 2 need 3.
		int numFullIndices = (numElementsToIndex >> powerOfTwoForFullIndices);
		if ((numElementsToIndex & powerOfTwoMinusOne) != 0)
        {
			numFullIndices++;
        }
		fullIndices = new int[numFullIndices];
	}
	
	public void finalize_not_used()
    {
        if (offsetsFromFullIndices != null)
        {
        	offsetsFromFullIndices = null;
        }
        if (fullIndices != null)
        {
        	fullIndices = null;
        	fullIndices = null;
        }
    }
	
	public int getNumElementsToIndex()
	{
		return numElementsToIndex;
	}

	public void setNumElementsToIndex(int numElementsToIndex)
	{
		this.numElementsToIndex = numElementsToIndex;
	}

	public int getPowerOfTwoForFullIndices()
	{
		return powerOfTwoForFullIndices;
	}

	public void setPowerOfTwoForFullIndices(int powerOfTwoForFullIndices)
	{
		this.powerOfTwoForFullIndices = powerOfTwoForFullIndices;
	}

        /**
         * Each block's full index must be added before its other elements, because their offsets
         * are taken from it. Offsets are placed by slot, so reads in between do not move them. An
         * offset must lie between 0 and 2^width - 1; higher bits are dropped.
         */
        public void addArrayIndex(int indexOfIndex, int index)
	{
		int fullIndex = indexOfIndex >> powerOfTwoForFullIndices;
		if ((indexOfIndex & powerOfTwoMinusOne) == 0)
		{
			fullIndices[fullIndex] = index;
		}
		else
        {
			// one offset slot per non-full index, at the slot getIndexValue reads
			offsetsFromFullIndices.setCurrentBitsetIndex(((fullIndex * powerOfTwoMinusOne) + (indexOfIndex & powerOfTwoMinusOne) - 1) * offsetsFromFullIndices.getNumBitsWidth());
			// Passing isCleanBitset as false writes every bit of the slot, so a slot can be
			// rewritten.
			offsetsFromFullIndices.writeNextBits((index - fullIndices[fullIndex]), false);
        }
	}
	
	public int getIndexValue(int index)
	{
		int fullIndex = index >> powerOfTwoForFullIndices;
		int offsetIndexFromFullIndex;
		offsetIndexFromFullIndex = index & (powerOfTwoMinusOne);
		
		int returnValue = fullIndices[fullIndex];
		if (offsetIndexFromFullIndex != 0)
        {
			// With p = 2 and values 10, 13, 17, 20, 25, the whole values are 10 and 25 and slots 0
			// to 2 hold 3, 7, 10, so index 2 gives 10 + 7 = 17.
			returnValue += offsetsFromFullIndices.readValue((fullIndex * powerOfTwoMinusOne)  + offsetIndexFromFullIndex - 1);
        }
		return returnValue;
	}
	
	/**
	 * Gives the next value minus this one, from offsets alone or, for a block's last element, from
	 * the next block's whole value; with the values above, index 3 gives 25 - 10 - 10 = 5, so the
	 * next element must already have been added.
	 */
	public int getLengthInArray(int index)
	{
		int fullIndex = index >> powerOfTwoForFullIndices;
		int offsetIndexFromFullIndex;
		offsetIndexFromFullIndex = index & (powerOfTwoMinusOne);
		
		int returnValue;
		if (offsetIndexFromFullIndex == 0)
        {
			returnValue = offsetsFromFullIndices.readValue(fullIndex * powerOfTwoMinusOne);
        }
		else if (offsetIndexFromFullIndex == (powerOfTwoMinusOne))
        {
            returnValue = fullIndices[fullIndex + 1] - fullIndices[fullIndex] - offsetsFromFullIndices.readValue(((fullIndex + 1) * powerOfTwoMinusOne) - 1);
        }
		else
        {
			returnValue = offsetsFromFullIndices.readValue(fullIndex * powerOfTwoMinusOne  + offsetIndexFromFullIndex) - offsetsFromFullIndices.readValue(fullIndex * powerOfTwoMinusOne  + offsetIndexFromFullIndex - 1);
        }
		return returnValue;
	}
}
