/*
 * Holds a bit buffer over a byte array, with bit 0 as the top bit of byte 0, plus a cursor that
 * read and write calls move. Bit indices are absolute in the array, and only those from
 * byteOffset*8 for maxNumBits bits pass checkRange. The single-value readNextBits and
 * writeNextBits here use plain 32-bit words; subclasses replace them with their own codes, which
 * the array versions call in a loop. needToCleanUpBytesForBits marks whether the array belongs to
 * this object.
 */
package com.quavaza.data.compression;

import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.IOException;

public class PositiveIntegersCompressor
{
	/**
	 * Length of the usable range in bits, counted from the byte offset.
	 */
	protected int maxNumBits;
	protected byte[] bytesForBits;
	protected int bytesForBitsByteOffset;
	protected int[] individualBits;
	protected boolean needToCleanUpBytesForBits;

	protected Utilities utilities;
	/**
	 * Absolute bit index where the next read or write begins.
	 */
	protected int currentBitsetIndex;
	
	public PositiveIntegersCompressor() { initialize(); }
	
	public PositiveIntegersCompressor(int maxNumBits) {initialize(); setMaxNumBits(maxNumBits); }

	public PositiveIntegersCompressor(byte[] bytesForBits, int bytesForBitsLength) 
	{ 
            initialize(); 
            setBytesForBits(bytesForBits, 0, bytesForBitsLength); 
            needToCleanUpBytesForBits = false;
	}

        public PositiveIntegersCompressor(byte[] bytesForBits, int bytesForBitsByteOffset, int bytesForBitsLength)
        {
            initialize();
            setBytesForBits(bytesForBits, bytesForBitsByteOffset, bytesForBitsLength);
            needToCleanUpBytesForBits = false;
        }

    public PositiveIntegersCompressor(DataInputStream ds, int bytesForBitsLength) throws IOException
        {
            initialize();
            // This allocates a zeroed array of exactly bytesForBitsLength bytes, which readFully
            // then fills; a stream that ends early makes readFully throw EOFException.
            setMaxNumBits(bytesForBitsLength * 8);
            ds.readFully(bytesForBits, 0, bytesForBitsLength);
            needToCleanUpBytesForBits = true;
        }

	public void finalize_not_used()
	{	
		individualBits = null;
		individualBits = null;
		// The array is dropped only if this object allocated it.
		if (needToCleanUpBytesForBits)
                {
                    bytesForBits = null;
                    bytesForBits = null;
                }
		if (utilities != null)
                {
                    utilities = null;
                }
	}
	
	public void setMaxNumBits(int maxNumBits)
	{
		// Negative sizes are ignored. Otherwise the current array is replaced by a new zeroed one
		// of ceil(bits / 8) bytes (13 bits give 2), so earlier contents are lost; utilities must
		// exist, so initialize has to run first.
		if (maxNumBits >= 0)
		{
                    this.maxNumBits = maxNumBits;
                    if (needToCleanUpBytesForBits)
                    {
                        bytesForBits = null;
                        bytesForBits = null;
                    }
                    bytesForBits = new byte[utilities.ceiling(this.maxNumBits / 8d)];
                    needToCleanUpBytesForBits = true;
		}
	}

	public int getMaxNumBits() { return maxNumBits; }
	
	public void setBytesForBits(byte[] bytesForBits, int bytesForBitsLength) { setBytesForBits(bytesForBits, 0, bytesForBitsLength); }

    public void setBytesForBits(byte[] bytesForBits, int bytesForBitsOffset, int bytesForBitsLength)
    {
        // Keeps the caller's array without copying, so writes go straight into it; the length is
        // in bytes counted from the offset, and the cursor moves to the offset's first bit.
        this.bytesForBits = bytesForBits;
        bytesForBitsByteOffset = bytesForBitsOffset;
        maxNumBits = bytesForBitsLength * 8;
        setCurrentBitsetIndexToBeginning();
    }

    public byte[] getBytesForBits() { return bytesForBits; }

    public int getBytesForBitsByteOffset() { return bytesForBitsByteOffset; }
	
    public void setNeedToCleanUpBytesForBits(boolean needToCleanUpBytesForBits) { this.needToCleanUpBytesForBits = needToCleanUpBytesForBits; }
	
	public void initialize()
	{
		maxNumBits = 0;
                bytesForBitsByteOffset = 0;
                currentBitsetIndex = 0;
		bytesForBits = null;
                int bitsetWordWidth = 32;
		individualBits = new int[bitsetWordWidth];
		for (int i = 0; i < bitsetWordWidth; i++)
                {
                    // Mask for bit i of an int; entry 31 is Integer.MIN_VALUE.
                    individualBits[i] = 1 << i;
                }
		utilities = new Utilities();
		needToCleanUpBytesForBits = false;
	}

        public void writeNextBits(int[] values, int valuesLength, boolean isCleanBitset) { writeNextBits(values, 0, valuesLength, isCleanBitset); }

        public void writeNextBits(int[] values, int beginIndexInValuesInclusive, int endIndexInValuesExclusive, boolean isCleanBitset)
        {
            for (int i = beginIndexInValuesInclusive; i < endIndexInValuesExclusive; i++)
            {
                writeNextBits(values[i], isCleanBitset);
            }
        }

        public void writeNextBits(byte[] values, int valuesLength, boolean isCleanBitset) { writeNextBits(values, 0, valuesLength, isCleanBitset); }

        public void writeNextBits(byte[] values, int beginIndexInValuesInclusive, int endIndexInValuesExclusive, boolean isCleanBitset)
        {
            for (int i = beginIndexInValuesInclusive; i < endIndexInValuesExclusive; i++)
            {
                writeNextBits(values[i], isCleanBitset);
            }
        }

        /**
         * Writes value as 32 bits at the cursor without moving it, so repeated calls overwrite the
         * same word.
         */
        public boolean writeNextBits(int value, boolean isCleanBitset) { return writeBinaryValue(value, currentBitsetIndex, 32); }
    
        public int getCurrentBitsetIndex() { return currentBitsetIndex; }
        
        public void setCurrentBitsetIndex(int currentBitsetIndex) { this.currentBitsetIndex = currentBitsetIndex; }

        public void setCurrentBitsetIndexToBeginning() { currentBitsetIndex = bytesForBitsByteOffset * 8; }
        
        public void setCurrentBitsetIndexRelativeToOffset(int currentBitsetIndex) { setCurrentBitsetIndex(currentBitsetIndex + (bytesForBitsByteOffset * 8)); }
        
        public void readNextBits(byte[] valuesOut, int numValuesToRead) { readNextBits(valuesOut, 0, numValuesToRead); }

        public void readNextBits(byte[] valuesOut, int beginIndexInValuesOutInclusive, int endIndexInValuesOutExclusive)
        {
            for (int i = beginIndexInValuesOutInclusive; i < endIndexInValuesOutExclusive; i++)
            {
                // The cast keeps only the low 8 bits of each value.
                valuesOut[i] = (byte)readNextBits();
            }
        }

        public void readNextBits(int[] valuesOut, int numValuesToRead) { readNextBits(valuesOut, 0, numValuesToRead); }

        public void readNextBits(int[] valuesOut, int beginIndexInValuesOutInclusive, int endIndexInValuesOutExclusive)
        {
            for (int i = beginIndexInValuesOutInclusive; i < endIndexInValuesOutExclusive; i++)
            {
                valuesOut[i] = readNextBits();
            }
        }

        /**
         * Reads 32 bits at the cursor without moving it; -1 comes back when the word runs past the
         * range.
         */
        public int readNextBits() { return getBinaryValue(currentBitsetIndex, 32); }
    
	public boolean getBit(int bitIndex)
	{
		boolean returnValue = false;
		int byteIndex = bitIndex >> 3;
		// This equals bitIndex & 7 for non-negative indices, so bit 10 is in byte 1 at position 2
		// and is tested with mask 0x20. No range check is made here, so an index past the array
		// throws ArrayIndexOutOfBoundsException.
		int bitIndexWithinByte = bitIndex - (byteIndex << 3);
		if ((bytesForBits[byteIndex] & individualBits[7 - bitIndexWithinByte]) != 0)
                {
                    returnValue = true;
                }
		return returnValue;
	}
	
	public boolean setBit(int bitIndex, boolean value)
	{
		boolean returnValue;
		if (checkRange(bitIndex))
		{
			int byteIndex = bitIndex >> 3;
			int bitIndexWithinByte = bitIndex - (byteIndex << 3);
			if (value)
                        {
                            bytesForBits[byteIndex] |= individualBits[7 - bitIndexWithinByte];
                        }
			else
			{
                            // XOR clears the bit only when it is set, leaving the other bits
                            // untouched.
                            if ((bytesForBits[byteIndex] & individualBits[7 - bitIndexWithinByte]) != 0)
                            {
                                bytesForBits[byteIndex] ^= individualBits[7 - bitIndexWithinByte];
                            }
			}
			returnValue = true;
		}
		else
                {
        		returnValue = false;
                }
		return returnValue;
	}

	public void setBits(int startBitIndexInclusive, int endBitIndexExclusive, boolean value)
        {
            for (int i = startBitIndexInclusive; i < endBitIndexExclusive; i++)
            {
                setBit(i, value);
            }
        }

	public int getNextBitWithValue(int startBitIndex, boolean value)
	{
		// Stays -1 when the start is negative or no matching bit lies in the range.
		int returnValue = -1;
		if (startBitIndex >= 0)
		{
			int currentBitIndex = startBitIndex;
			boolean found = false;
			while (checkRange(currentBitIndex) && !found)
			{
				if (getBit(currentBitIndex) == value)
				{
					returnValue = currentBitIndex;
					found = true;
				}
				else
                                {
					currentBitIndex++;
                                }
			}
		}
		return returnValue;
	}
	
	public int getNextClearBit(int startBitIndex) { return getNextBitWithValue(startBitIndex, false); }
	
	public int getNextSetBit(int startBitIndex) { return getNextBitWithValue(startBitIndex, true); }
	
	public boolean checkRange(int startBitIndex)
	{
		boolean returnValue;
                // The range is [offset*8, offset*8 + maxNumBits), so an offset of 2 with 16 bits
                // accepts 16 to 31.
                long min = bytesForBitsByteOffset << 3;
                long max = maxNumBits + (bytesForBitsByteOffset << 3);
		if (startBitIndex >= min && startBitIndex < max)
                {
                    returnValue = true;
                }
		else
                {
                    returnValue = false;
                }
		return returnValue;
	}

	public int getBinaryValue(int startBitIndex, int numBits)
	{
		int returnValue = 0;
		// Both ends are checked, so a read never stops partway.
		if (checkRange(startBitIndex) && checkRange(startBitIndex + numBits - 1))
		{
			int bitsRemaining = numBits;
			int byteIndex = startBitIndex >> 3;
			int numBitsToLeftInThisByte = startBitIndex & 7;
			while (bitsRemaining > 0)
			{
				int numBitsInThisByte = 8 - numBitsToLeftInThisByte;
				if (bitsRemaining < numBitsInThisByte)
                                {
                                    numBitsInThisByte = bitsRemaining;
                                }
				int numBitsToRightInThisByte = (8 - numBitsToLeftInThisByte - numBitsInThisByte);
				bitsRemaining -= numBitsInThisByte;
            		// Shifting left and masking with 0xff drops the sign-extended high bits and
            		// the bits left of the field; the unsigned right shift drops those to its
            		// right, and the result is placed above the bits still to come. Example: a
            		// read of 6 bits from start 5 takes the low 3 bits of the first byte as the
            		// top half and the top 3 bits of the next byte as the bottom half.
            		returnValue |= (((bytesForBits[byteIndex] << numBitsToLeftInThisByte) & 0x000000ff) >>> (numBitsToLeftInThisByte + numBitsToRightInThisByte)) << bitsRemaining;

				numBitsToLeftInThisByte = 0;
				byteIndex++;
			}
		}
		else if (numBits == 0)
                {
			// A zero-width read that fails the range check still gives 0; other failures give -1.
			returnValue = 0;
                }
		else
                {
			returnValue = -1;
		}
		return returnValue;
	}

    public boolean writeBinaryValue(int value, int startBitIndex, int numBits)
	{
		boolean returnValue;
		// Both ends are checked before writing, so an out-of-range value leaves the buffer
		// unchanged; the low numBits bits of value are written, most significant first.
		if (checkRange(startBitIndex) && checkRange(startBitIndex + numBits - 1))
		{
			int i;
			for (i = 0; i < numBits; i++)
			{
				if ((value & individualBits[numBits - i - 1]) != 0)
                                {
					setBit(startBitIndex + i, true);
                                }
				else
                                {
					setBit(startBitIndex + i, false);
                                }
			}
			returnValue = true;
		}
		else
                {
			returnValue = false;
                }
		return returnValue;
	}
}
