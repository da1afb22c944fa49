/*
 * Writes and reads positive ints in Elias gamma code: for a value whose highest set bit is N, it
 * writes N one bits, a zero, then the N bits below the leading 1, most significant first. Reading
 * counts the ones up to the first clear bit and adds the leading 1 back.
 */
package com.quavaza.data.compression;

import java.io.DataInputStream;
import java.io.IOException;

public class GammaCode extends PositiveIntegersCompressor
{
	public GammaCode() { super(); }

	public GammaCode(int maxNumBits) { super(maxNumBits); }
	
	public GammaCode(byte[] bytesForBits, int bytesForBitsLength) { super(bytesForBits, 0, bytesForBitsLength); }

        public GammaCode(byte[] bytesForBits, int bytesForBitsByteOffset, int bytesForBitsLength) { super(bytesForBits, bytesForBitsByteOffset, bytesForBitsLength); }

        public GammaCode(DataInputStream ds, int bytesForBitsLength) throws IOException { super(ds, bytesForBitsLength); }

	public void finalize_not_used() {}

	public boolean writeNextBits(int value, boolean isCleanBitset)
	{
		boolean returnValue = true;
		int startBitValue;
		if (value < 64)
                {
			startBitValue = 5;
                }
		else if (value < 1024)
                {
			startBitValue = 9;
                }
		else
                {
                    startBitValue = 31;
                }
		
		int logValue = -1;
		boolean found = false;
		int i = startBitValue;
		int valueOfRemaining = -1;
		while (!found && i >= 0)
		{
			if ((value & individualBits[i]) != 0)
			{
				found = true;
				logValue = i;
				valueOfRemaining = value - individualBits[i];
			}
			i--;
		}
		// Zero has no set bit, so nothing is written.
		if (!found)
                {
			returnValue = false;
                }
		else
		{
			// unary part
			this.setBits(currentBitsetIndex, currentBitsetIndex + logValue, true);
			// With a clean bitset the terminating zero is taken to be already clear and is not
			// written.
			if (!isCleanBitset)
                        {
				setBit(currentBitsetIndex + logValue, false);
                        }
			currentBitsetIndex += logValue + 1;

			// binary part
			for (i = 0; i < logValue; i++)
			{
				if ((valueOfRemaining & individualBits[logValue - i - 1]) != 0)
                                {
					setBit(currentBitsetIndex + i, true);
                                }
				else if (!isCleanBitset)
                                {
					setBit(currentBitsetIndex + i, false);
                                }
			}
			currentBitsetIndex += logValue;
		}
		return returnValue;
	}

	public int readNextBits()
	{
		int endOfUnaryIndex = getNextClearBit(currentBitsetIndex);
		int logValue = endOfUnaryIndex - currentBitsetIndex;
		int remainingValue = getBinaryValue(endOfUnaryIndex + 1, logValue);
		int value = remainingValue | individualBits[logValue];
		// Example: 1110010 has 3 ones, then the bits 010, giving 2 | 8 = 10 and moving the cursor
		// 7 bits.
		currentBitsetIndex = endOfUnaryIndex + 1 + logValue;
		return value;
	}
}
