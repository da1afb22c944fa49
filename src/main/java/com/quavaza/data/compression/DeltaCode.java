/*
 * Writes and reads positive ints in Elias delta code: the value's bit length is written in gamma
 * code, followed by the value's bits below its leading 1. A GammaCode object is pointed at this
 * object's bytes before each use, and its cursor is copied back afterwards, so both codes share
 * one bit position.
 */
package com.quavaza.data.compression;

import java.io.DataInputStream;
import java.io.IOException;

public class DeltaCode extends PositiveIntegersCompressor
{
    private GammaCode gammaCode = new GammaCode();

    public DeltaCode() { }

    public DeltaCode(int maxNumBits) { super(maxNumBits); }

    public DeltaCode(byte[] bytesForBits, int bytesForBitsLength) { super(bytesForBits, 0, bytesForBitsLength); }

    public DeltaCode(byte[] bytesForBits, int bytesForBitsByteOffset, int bytesForBitsLength) { super(bytesForBits, bytesForBitsByteOffset, bytesForBitsLength); }

    public DeltaCode(DataInputStream ds, int bytesForBitsLength) throws IOException { super(ds, bytesForBitsLength); }

    public void finalize_not_used()
    {
        if (gammaCode != null)
        {
            gammaCode = null;
        }
    }

    public int readNextBits()
    {
        // setBytesForBits resets the gamma cursor to the start, so the position must be set after
        // this call.
        gammaCode.setBytesForBits(bytesForBits, bytesForBitsByteOffset, utilities.ceiling(maxNumBits / 8.0));
            gammaCode.setCurrentBitsetIndex(currentBitsetIndex);
        int valueToReturn;
            int logValue;
            logValue = gammaCode.readNextBits() - 1;
            currentBitsetIndex = gammaCode.getCurrentBitsetIndex();
			
            int remainingValue = getBinaryValue(currentBitsetIndex, logValue);
            // The leading 1 is implied by the code and is added back here.
            valueToReturn = remainingValue | individualBits[logValue];
            currentBitsetIndex += logValue;
        return valueToReturn;
    }

    public boolean writeNextBits(int value, boolean isCleanBitset)
    {
        boolean returnValue = true;
        int startBitValue;
        // Values below 64 have their highest bit at or under bit 5, and values below 1024 at or
        // under bit 9, so the downward scan can start there.
        if (value < 64)
            startBitValue = 5;
        else if (value < 1024)
            startBitValue = 9;
        else
        	startBitValue = 31;
		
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
        // Zero has no set bit, so it is not written.
        if (!found)
        {
            returnValue = false;
        }
        else
        {
            gammaCode.setBytesForBits(bytesForBits, bytesForBitsByteOffset, utilities.ceiling(maxNumBits / 8.0));
            gammaCode.setCurrentBitsetIndex(currentBitsetIndex);
            // Example: 10 is 1010, so logValue is 3; gamma writes 4 as 11000, then the loop adds
            // 010, giving 11000010.
            gammaCode.writeNextBits(logValue + 1, isCleanBitset);
            currentBitsetIndex = gammaCode.getCurrentBitsetIndex();
				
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
}
