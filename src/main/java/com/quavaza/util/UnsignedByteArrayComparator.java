package com.quavaza.util;

/**
 * Compare two Java byte[] using unsigned byte values.  This implementation
 * does not create any new arrays.
 *
 */
public class UnsignedByteArrayComparator
	{
	// Our Utilities instance
	private Utilities utilities;

	/**
	 * Init variables.
	 */
	public UnsignedByteArrayComparator()
		{
		utilities = new Utilities();
		}

	/**
	 * Release resources.
	 */
	public void finalize_not_used()
		{
		if ( utilities != null )
			{
			utilities = null;
			}
		}

	/**
	 * Compare two byte arrays using unsigned byte values.  If either array is
	 * null then the other array is considered to be less than the null array.
	 * 
	 * @param byteArray1 first byte array to compare
	 * @param offsetByteArray1 offset to byte buffer to start compare with first byte
	 * array
	 * @param lengthByteArray1 length of byte buffer compared with first byte
	 * array
	 * @param byteArray2 second byte array to compare
	 * @param offsetByteArray2 offset to byte buffer to start compare with second
	 * byte array
	 * @param lengthByteArray2 length of byte buffer compared with second byte
	 * array
	 * @return a value less than 0 if byteArray1 is less than byteArray2,
	 * 0 if the arrays are equal, and a value greater than 0
	 * if byteArray1 is greater than byteArray2.
	 */
	public int compare( byte [] byteArray1, int offsetByteArray1, 
		int lengthByteArray1, byte [] byteArray2, int offsetByteArray2,
		int lengthByteArray2 )
		{
		int returnValue = 0;
		if ( ( byteArray1 == null ) && ( byteArray2 == null ) )
			{
			returnValue = 0;
			}
		else if ( byteArray1 == null )
			{
			// A null array sorts after any non-null array. Two nulls are equal.
			returnValue = 1;
			}
		else if ( byteArray2 == null )
			{
			returnValue = -1;
			}
		else
			{
			// Each range is clipped to its array. Example: offset 2 and length 10 on a 5-byte
			// array compares indices 2 to 4 only.
			int maxIndexToCompare1 = 
				utilities.minimum( offsetByteArray1 + lengthByteArray1 - 1,
					byteArray1.length - 1 );
			int maxIndexToCompare2 = 
				utilities.minimum( offsetByteArray2 + lengthByteArray2 - 1,
					byteArray2.length - 1 );
			// The same relative position is used in both ranges. It advances only while the bytes
			// are equal.
			int currentAdditionIndex = 0;
			boolean done = false;
			while ( !done )
				{
				done = true;
				// At least one array still has bytes to compare
				if ( ( maxIndexToCompare1 >= offsetByteArray1 + currentAdditionIndex ) ||
					( maxIndexToCompare2 >= offsetByteArray2 + currentAdditionIndex ) )
					{
					// One range ran out with all earlier bytes equal, so the shorter range sorts
					// first. Example: {1,2} sorts before {1,2,3}.
					if ( offsetByteArray1 + currentAdditionIndex > maxIndexToCompare1 )
						{
						returnValue = -1;
						}
					else if ( offsetByteArray2 + currentAdditionIndex > maxIndexToCompare2 )
						{
						returnValue = 1;
						}
					else
						{
						int unsignedByte1 = byteArray1[ offsetByteArray1 + currentAdditionIndex ];
						if ( unsignedByte1 < 0 )
							{
							// Java bytes are signed. Adding 256 maps -128..-1 to 128..255, so 0x80
							// sorts after 0x7F.
							unsignedByte1 = 256 + unsignedByte1;
							}
						int unsignedByte2 = byteArray2[ offsetByteArray2 + currentAdditionIndex ];
						if ( unsignedByte2 < 0 )
							{
							unsignedByte2 = 256 + unsignedByte2;
							}
						if ( unsignedByte1 < unsignedByte2 )
							{
							returnValue = -1;
							}
						else if ( unsignedByte1 == unsignedByte2 )
							{
							// read another byte
							currentAdditionIndex++;
							done = false;
							}
						else
							{
							returnValue = 1;
							}
						}
					}
				// Both array lengths are exhausted
				else
					{
					returnValue = 0;
					}
				}
			}
		return returnValue;
		}
	}
