package com.quavaza.util;

import java.io.DataInput;
import java.io.IOException;
import java.util.UUID;

/**
 * This class provides a set of common utility methods.  This implementation
 * doesn't create or destroy resources.
 *
 */
public class Utilities
	{
	// The maximum string length, in output units (bytes for UTF-8),
	// that can be read, used to catch input stream corruption.
	// Most Java streams will throw a java.io.EOFException when
	// end of stream occurs.
	public static int MAX_STRING_LENGTH = 1000000;

	/**
	 * Returns the ceiling of the given value, which is the smallest
	 * int that is not less than (i.e. it is >=) the value.
	 * 
	 * @param value the value to check
	 * @return the ceiling
	 *
	 */
	public int ceiling( double value )
		{
		// The cast truncates toward zero, so only positive values with a fraction need +1.
		// Example: 2.3 gives 2 then 3, while -2.3 gives -2, already the ceiling. Values outside
		// the int range saturate per the Java cast, and NaN gives 0.
		int returnValue = (int)value;
		// Handle positive values with a fractional part
		if ( ( value > 0 ) && ( value > returnValue ) && ( returnValue < Integer.MAX_VALUE ) )
			{
			returnValue++;
			}
		return returnValue;
		}

	/**
	 * Returns the floor of the given value, which is the largest
	 * int that is not greater than (i.e. it is <=) the value.
	 * 
	 * @param value the value to check
	 * @return the floor
	 *
	 */
	public int floor( double value )
		{
		// Example: -2.3 truncates to -2 and is lowered to -3, while 2.7 gives 2 unchanged.
		int returnValue = (int)value;
		// Handle negative values
		if ( ( value < 0 ) && ( value < returnValue ) )
			{
			returnValue--;
			}
		return returnValue;
		}

	/**
	 * Returns the minimum value between the two given numbers.
	 * 
	 * @param number1 the first number to check
	 * @param number2 the second number to check
	 * @return the minimum
	 *
	 */
	public int minimum( int number1, int number2 )
		{
		int returnValue = 0;
		if ( number1 < number2 )
			{
			returnValue = number1;
			}
		else
			{
			returnValue = number2;
			}
		return returnValue;
		}

	/**
	 * Returns the maximum value between the two given numbers.
	 * 
	 * @param number1 the first number to check
	 * @param number2 the second number to check
	 * @return the maximum
	 *
	 */
	public int maximum( int number1, int number2 )
		{
		int returnValue = 0;
		if ( number1 > number2 )
			{
			returnValue = number1;
			}
		else
			{
			returnValue = number2;
			}
		return returnValue;
		}

	/**
	 * Calculates and returns the log base 2 of the given value, rounded down.
	 * If a leading sign bit is set, then we discard it
	 * and compute the answer from the rest of the number.  If the value is 0 then
	 * 0 is returned.
	 * 
	 * @param value the value to check
	 * @return the floor of the log base 2 of the value
	 *
	 */
	public int logBase2Floor( int value )
		{
		int startBitShift;
		int endBitShift;
		// Check for any of the top 7 bits set
		if ( ( value & 0x7F000000 ) != 0 )
			{
			startBitShift = 30;
			endBitShift = 24;
			}
		// Check for any of the second 8 bits set
		else if ( ( value & 0x00FF0000 ) != 0 )
			{
			startBitShift = 23;
			endBitShift = 16;
			}
		// Check for any of the third 8 bits set
		else if ( ( value & 0x0000FF00 ) != 0 )
			{
			startBitShift = 15;
			endBitShift = 8;
			}
		// Check for any of the remaining bits set
		else
			{
			startBitShift = 7;
			endBitShift = 0;
			}
		int currentBitShift = startBitShift;
		boolean done = false;
		int returnValue = 0;
		// Scans down from the top bit of the chosen byte. Example: 0x00012345 selects bits 23..16
		// and finds bit 16, so the result is 16. Both 0 and 1 give 0.
		while ( ( currentBitShift >= endBitShift ) && ( !done ) )
			{
			if ( ( value & ( 1 << currentBitShift ) ) != 0 )
				{
				done = true;
				returnValue = currentBitShift;
				}
			else
				{
				currentBitShift--;
				}
			}
		return returnValue;
		}

	/**
	 * Calculates and returns the log base 2 of the given value, rounded up.
	 * If the value is not exactly a power of 2, one more than
	 * logBase2Floor( value ) is returned.
	 * 
	 * @param value the value to check
	 * @return the ceiling of the log base 2 of the value
	 *
	 */
	public int logBase2Ceiling( int value )
		{
		int returnValue = logBase2Floor( value );
		// If any bit other than the highest set bit is set,
		// then return the bit to the left
		if ( value != ( 1 << returnValue ) )
			{
			returnValue++;
			}
		return returnValue;
		}

	/**
	 * This method reads 4 bytes in 'byteArray' at offset 'offset'
	 * and returns an int interpreted in Big Endian format.
	 * 
	 * @param byteArray byte array from which the int is decoded.
	 * @param offset array index of the first byte in the sequence which is decoded.
	 * @return an int with the bit significance order Java uses
	 */
	public int readIntBigEndian( byte [] byteArray, int offset )
		{
		// Needs offset + 3 within the array. A first byte of 0x80 or more makes the result
		// negative.
		int byte1 = byteArray[ offset ];
		int byte2 = byteArray[ offset + 1 ];
		int byte3 = byteArray[ offset + 2 ];
		int byte4 = byteArray[ offset + 3 ];
		// Unsigned bytes are needed for calculating the int
		if ( byte1 < 0 )
			{
			byte1 = 256 + byte1;
			}
		if ( byte2 < 0 )
			{
			byte2 = 256 + byte2;
			}
		if ( byte3 < 0 )
			{
			byte3 = 256 + byte3;
			}
		if ( byte4 < 0 )
			{
			byte4 = 256 + byte4;
			}
		return ( byte1 << 24 ) | ( byte2 << 16 ) |
			( byte3 << 8 ) | byte4;
		}

	/**
	 * This method calls readFully() on the given DataInput to read 4 bytes into
	 * 'byteArray' at offset 'offset'
	 * and returns an int interpreted in Big Endian format.
	 * 
	 * @param ds DataInput source which is read
	 * @param byteArray byte array into which the 4 bytes are written
	 * @param offset array index of the first byte in the sequence which is read
	 * @return an int with the bit significance order Java uses
	 * @throws IOException from reading ds
	 */
	public int readIntBigEndian( DataInput ds, byte [] byteArray, int offset )
		throws IOException
		{
		int returnValue;
		// readFully() blocks until 4 bytes arrive or throws EOFException. The bytes stay in
		// byteArray.
		ds.readFully( byteArray, offset, 4 );
		returnValue = readIntBigEndian( byteArray, offset );
		return returnValue;
		}

	/**
	 * This method reads 8 bytes in 'byteArray' at offset 'offset'
	 * and returns an long interpreted in Big Endian format.
	 * 
	 * @param byteArray byte array from which the long is decoded.
	 * @param offset array index of the first byte in the sequence which is decoded.
	 * @return a long with the bit significance order Java uses
	 */
	public long readLongBigEndian( byte [] byteArray, int offset )
		{
		// Get the unsigned first 4 bytes interpreted as an int
		long firstFourBytes = readIntBigEndian( byteArray, offset );
		// Unsigned bytes are needed for calculating the long
		if ( firstFourBytes < 0 )
			{
			// Adding 2^32 recovers the unsigned 32-bit value. Example: 0xFFFFFFFF, read as -1,
			// becomes 4294967295.
			firstFourBytes = 4294967296L + firstFourBytes;
			}
		long secondFourBytes = readIntBigEndian( byteArray, offset + 4 );
		// Unsigned bytes are needed for calculating the long
		if ( secondFourBytes < 0 )
			{
			secondFourBytes = 4294967296L + secondFourBytes;
			}
		// The multiply wraps in long arithmetic and yields the same bits as (high << 32) | low. A
		// first byte of 0x80 or more therefore gives a negative long, matching
		// writeLongBigEndian().
		return firstFourBytes * 4294967296L + secondFourBytes;
		}

	/**
	 * This method calls readFully() on the given DataInput to read 8 bytes into
	 * 'byteArray' at offset 'offset'
	 * and returns a long interpreted in Big Endian format.
	 * 
	 * @param ds DataInput source which is read
	 * @param byteArray byte array into which the 8 bytes are written
	 * @param offset array index of the first byte in the sequence which is read
	 * @return a long with the bit significance order Java uses
	 * @throws IOException from reading ds
	 */
	public long readLongBigEndian( DataInput ds, byte [] byteArray, int offset )
		throws IOException
		{
		long returnValue;
		ds.readFully( byteArray, offset, 8 );
		returnValue = readLongBigEndian( byteArray, offset );
		return returnValue;
		}

	/**
	 * This method reads 16 bytes in 'byteArray' at offset 'offset'
	 * and returns an UUID interpreted in Big Endian format.
	 * 
	 * @param byteArray byte array from which the UUID is decoded.
	 * @param offset array index of the first byte in the sequence which is decoded.
	 * @return a UUID
	 */
	public UUID readUUIDBigEndian( byte [] byteArray, int offset )
		{
		// The first 8 bytes are the most significant bits and the next 8 the least, the same order
		// writeUUIDBigEndian() uses.
		return new UUID( readLongBigEndian( byteArray, offset ),
			readLongBigEndian( byteArray, offset + 8 ) );
		}

	/**
	 * This method calls readFully() on the given DataInput to read 16 bytes into
	 * 'byteArray' at offset 'offset'
	 * and returns a UUID interpreted in Big Endian format.
	 * 
	 * @param ds DataInput source which is read
	 * @param byteArray byte array into which the 16 bytes are written
	 * @param offset array index of the first byte in the sequence which is read
	 * @return a UUID interpreted in Big Endian format.
	 * @throws IOException from reading ds
	 */
	public UUID readUUIDBigEndian( DataInput ds, byte [] byteArray, int offset )
		throws IOException
		{
		ds.readFully( byteArray, offset, 16 );
		return new UUID( readLongBigEndian( byteArray, offset ),
			readLongBigEndian( byteArray, offset + 8 ) );
		}

	/**
	 * This method reads 2 bytes in 'byteArray' at offset 'offset'
	 * and returns an int interpreted from the two unsigned bytes
	 * in Big Endian format.
	 * 
	 * @param byteArray byte array from which the int is decoded.
	 * @param offset array index of the first byte in the sequence which is decoded.
	 * @return an int with big endian order, made up of two unsigned bytes.
	 */
	public int readShortBigEndian( byte [] byteArray, int offset )
		{
		int byte1 = byteArray[ offset ];
		int byte2 = byteArray[ offset + 1 ];
		// Unsigned bytes are needed for calculating the the unsigned short
		if ( byte1 < 0 )
			{
			byte1 = 256 + byte1;
			}
		if ( byte2 < 0 )
			{
			byte2 = 256 + byte2;
			}
		// The result is always 0..65535, never negative. Example: 0xFF 0xFE gives 65534.
		return ( byte1 << 8 ) | byte2;
		}

	/**
	 * This method calls readFully() on the given DataInput to read 2 bytes into
	 * 'byteArray' at offset 'offset'
	 * and returns an int interpreted in Big Endian format.  Two unsigned bytes are
	 * read.
	 * 
	 * @param ds DataInput source which is read
	 * @param byteArray byte array into which the 2 bytes are written
	 * @param offset array index of the first byte in the sequence which is read
	 * @return an int with big endian order, made up of two unsigned bytes.
	 * @throws IOException from reading ds
	 */
	public int readShortBigEndian( DataInput ds, byte [] byteArray, int offset )
		throws IOException
		{
		int returnValue;
		ds.readFully( byteArray, offset, 2 );
		returnValue = readShortBigEndian( byteArray, offset );
		return returnValue;
		}

	/**
	 * This method writes 4 bytes in 'byteArray' at offset 'offset'
	 * in Big Endian format.
	 * 
	 * @param byteArray byte array into which the int is encoded.
	 * @param offset array index of the first byte in the sequence which is encoded.
	 * @param value int to encode 
	 */
	public void writeIntBigEndian( byte [] byteArray, int offset, int value )
		{
		// >> is arithmetic, but & 0xff keeps only the wanted byte, so negative values round-trip
		// through readIntBigEndian().
		byteArray[ offset ] = (byte)( ( value >> 24 ) & 0xff );
		byteArray[ offset + 1 ] = (byte)( ( value >> 16 ) & 0xff );
		byteArray[ offset + 2 ] = (byte)( ( value >> 8 ) & 0xff );
		byteArray[ offset + 3 ] = (byte)( value & 0xff );
		}

	/**
	 * This method writes 8 bytes in 'byteArray' at offset 'offset'
	 * in Big Endian format.
	 * 
	 * @param byteArray byte array into which the long is encoded.
	 * @param offset array index of the first byte in the sequence which is encoded.
	 * @param value long to encode 
	 */
	public void writeLongBigEndian( byte [] byteArray, int offset, long value )
		{
		// >>> keeps sign bits out of the high half. The (int) casts below keep the bit patterns
		// even above Integer.MAX_VALUE.
		long firstFourBytes = value >>> 32;
		long secondFourBytes = value & 0xFFFFFFFFL;
		writeIntBigEndian( byteArray, offset, (int)firstFourBytes );
		writeIntBigEndian( byteArray, offset + 4, (int)secondFourBytes );
		}

	/**
	 * This method writes 16 bytes in 'byteArray' at offset 'offset'
	 * in Big Endian format.
	 * 
	 * @param byteArray byte array into which the UUID is encoded.
	 * @param offset array index of the first byte in the sequence which is encoded.
	 * @param value UUID to encode 
	 */
	public void writeUUIDBigEndian( byte [] byteArray, int offset, UUID value )
		{
		writeLongBigEndian( byteArray, offset, value.getMostSignificantBits() );
		writeLongBigEndian( byteArray, offset + 8,
			value.getLeastSignificantBits() );
		}

	/**
	 * This method writes the lower 2 bytes of 'value' as unsigned bytes in 'byteArray'
	 * at offset 'offset' in Big Endian format.
	 * 
	 * @param byteArray byte array into which the int is encoded.
	 * @param offset array index of the first byte in the sequence which is encoded.
	 * @param value int to encode
	 */
	public void writeShortBigEndian( byte [] byteArray, int offset, int value )
		{
		// Bits above the lower 16 are dropped. Example: 70000 (0x11170) is written as 0x11 0x70
		// and reads back as 4464.
		byteArray[ offset ] = (byte)( ( value >> 8 ) & 0xff );
		byteArray[ offset + 1 ] = (byte)( value & 0xff );
		}

	/**
	 * This method encodes the given Java String to be written to a stream.
	 * The first 4 bytes of the returned byte[] store the length of the
	 * following UTF-8 data as an int in Big Endian order (see writeIntBigEndian()),
	 * the rest is the UTF-8 encoded String.
	 * 
	 * @param toWrite String to encode
	 * @return a byte array representing the String in the following order:
	 *	1st 4 bytes: length of the rest of the data == length of the String
	 *			in UTF-8 format.
	 *  2nd: length bytes of UTF-8 string.
	 */
	public byte[] writeStringUTF8WithLengthBigEndian( String toWrite )
		{
		// Work on a char array copy of the String.
		char[] toWriteChars = new char[ toWrite.length() ];
		toWrite.getChars( 0, toWriteChars.length, toWriteChars, 0 );
		// The size is counted first so the output buffer is exact. Example: "aé" needs 1 + 2 = 3
		// bytes, giving 00 00 00 03 followed by 3 bytes, 7 in all.
		int numBytesNeeded = unicodeToUTF8NumBytesNeeded( toWriteChars, toWriteChars.length );
		byte [] lengthBytes = new byte[ 4 ];
		writeIntBigEndian( lengthBytes, 0, numBytesNeeded );
		byte [] toWriteBytes = new byte[ numBytesNeeded ];
		// Chars are encoded one at a time. A surrogate pair becomes two three-byte sequences, and
		// utf8ToUnicode() reads it back as the same two chars.
		unicodeToUTF8( toWriteChars, toWriteChars.length, toWriteBytes );
		byte [] combinedBytes = new byte[ lengthBytes.length + toWriteBytes.length ];
		for ( int i = 0; i < lengthBytes.length; i++ )
			{
			combinedBytes[ i ] = lengthBytes[ i ];
			}
		for ( int i = 0; i < toWriteBytes.length; i++ )
			{
			combinedBytes[ i + lengthBytes.length ] = toWriteBytes[ i ];
			}
		return combinedBytes;
		}

	/**
	 * Reads a String from an input stream where it is stored as UTF-8,
	 * returns the String.  If the input stream is corrupt then this throws
	 * an IOException.
	 *
	 * Note in the input stream, the first 4 bytes indicate the length of the
	 * following UTF-8 bytes.  We read the length first.
	 *
	 * @param in the input stream to read from.
	 * @param tempBytes a buffer of at least 4 bytes used to read the 4 byte length value
	 * @return the String that was written to the input stream.
	 * @throws IOException from reading the input or if the
	 * input data is corrupt.
	 */
	public String readStringUTF8WithLengthBigEndian( DataInput in,
		byte [] tempBytes )
		throws IOException
		{
		String returnValue = "";
		// tempBytes must hold at least 4 bytes.
		int numBytes = readIntBigEndian( in, tempBytes, 0 );
		// Did readIntBigEndian() overflow? || is there an excessive number of bytes to read?
		if ( ( numBytes < 0 ) || ( numBytes >= MAX_STRING_LENGTH ) )
			{
			throw new IOException( "Input stream corrupt" );
			}
		byte [] stringBytes = new byte[ numBytes ];
		// A stream shorter than the stated length throws EOFException.
		in.readFully( stringBytes );
		// A counting pass sizes the char array exactly before decoding.
		int numCharsNeeded = utf8ToUnicodeNumWideCharsNeeded(
			stringBytes, 0, numBytes );
		char [] stringChars = new char[ numCharsNeeded ];
		utf8ToUnicode( stringBytes, 0, numBytes, stringChars, 0 );
		returnValue = new String( stringChars );
		return returnValue;
		}

	/**
	 * This method encodes the given java String (really a char array) to a UTF-8
	 * byte buffer output array, which is presumed to be already allocated
	 * and of sufficient length.
	 * Note this method encodes all of the input
	 * 
	 * @param unicodeWideChars char array holding a String to convert
	 * @param unicodeWideCharsLength the number of characters in
	 * unicodeWideChars[] to encode
	 * @param utf8BytesOut byte array into which the UTF-8 encoding is written
	 * @return the number of bytes written to utf8BytesOut[]; note this equals
	 * the length of the output data
	 */
	public int unicodeToUTF8( char[] unicodeWideChars,
		int unicodeWideCharsLength, byte[] utf8BytesOut )
		{
		//  Keeps track of where we are writing to in utf8BytesOut.
		int utf8BytesOutCurrentIndex = 0;
		// utf8BytesOut must already hold unicodeToUTF8NumBytesNeeded() bytes, or
		// ArrayIndexOutOfBoundsException is thrown.
		for ( int i = 0; i < unicodeWideCharsLength; i++ )
			{
			utf8BytesOutCurrentIndex = unicodeCharToUTF8( unicodeWideChars[ i ], utf8BytesOut,
				utf8BytesOutCurrentIndex );
			}
		return utf8BytesOutCurrentIndex;
		}

	/**
	 * This method calculates the number of bytes needed to represent the given java String
	 * in UTF-8 (really a char array) encoding.
	 * Note this method encodes all of the input
	 *
	 * @param unicodeWideChars char array holding a String to convert
	 * @param unicodeWideCharsLength the number of characters in
	 * unicodeWideChars[] to encode
	 * @return the number of bytes needed to represent the given java String
	 * in UTF-8 encoding.
	 */
	public int unicodeToUTF8NumBytesNeeded( char[] unicodeWideChars, int unicodeWideCharsLength )
		{
		int returnValue = 0;
		for ( int i = 0; i < unicodeWideCharsLength; i++ )
			{
			returnValue += unicodeToUTF8NumBytesNeeded( unicodeWideChars[ i ] );
			}
		return returnValue;
		}

	/**
	 * This method decodes the given UTF-8 encoded byte buffer to a java String, which is really a char
	 * array.  unicodeWideCharsOut[] is presumed to be already allocated and of sufficient length.
	 * 
	 * Note that only the characters in utf8Bytes[] from utf8BytesOffset up to
	 * utf8BytesOffset + utf8BytesLength are decoded.
	 * 
	 * @param utf8Bytes UTF-8 byte array to convert
	 * @param utf8BytesOffset offset into utf8Bytes[] from which to start decoding
	 * @param utf8BytesLength the number of bytes in utf8Bytes[] to decode
	 * @param unicodeWideCharsOut char array into which the decoded characters are written
	 * @param unicodeWideCharsOutOffset index in unicodeWideCharsOut[] of the first decoded character
	 * @return the index in unicodeWideCharsOut[] after the last decoded character
	 */
	public int utf8ToUnicode( byte[] utf8Bytes, int utf8BytesOffset,
		int utf8BytesLength, char[] unicodeWideCharsOut,
		int unicodeWideCharsOutOffset )
		{
		//  Keeps track of where we are writing to in unicodeWideCharsOut.
		int unicodeWideCharsOutCurrentIndex = unicodeWideCharsOutOffset;
		int utf8BytesCurrentIndex = utf8BytesOffset;
		while ( utf8BytesCurrentIndex < utf8BytesOffset + utf8BytesLength )
			{
			// Is 7 bit code?
			if ( ( utf8Bytes[ utf8BytesCurrentIndex ] & 0x80 ) == 0 )
				{
				unicodeWideCharsOut[ unicodeWideCharsOutCurrentIndex ] =
					(char)utf8Bytes[ utf8BytesCurrentIndex ];
				utf8BytesCurrentIndex++;
				}
			// Is it a two-byte code?
			else if ( ( utf8Bytes[ utf8BytesCurrentIndex ] & 0xe0 ) == 0xc0 )
				{
				// Example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
				unicodeWideCharsOut[ unicodeWideCharsOutCurrentIndex ] =
					(char)( ( ( utf8Bytes[ utf8BytesCurrentIndex ] & 0x1f ) << 6 ) |
					( utf8Bytes[ utf8BytesCurrentIndex + 1 ] & 0x3f ) );
				utf8BytesCurrentIndex += 2;
				}
			// Else it is a three byte code
			else
				{
				unicodeWideCharsOut[ unicodeWideCharsOutCurrentIndex ] =
					(char)( ( ( utf8Bytes[ utf8BytesCurrentIndex ] & 0x0f ) << 12 ) |
					( ( utf8Bytes[ utf8BytesCurrentIndex + 1 ] & 0x3f ) << 6 ) |
					( utf8Bytes[ utf8BytesCurrentIndex + 2 ] & 0x3f ) );
				utf8BytesCurrentIndex += 3;
				}
			unicodeWideCharsOutCurrentIndex++;
			}
		return unicodeWideCharsOutCurrentIndex;
		}

	/**
	 * This method decodes the given UTF-8 encoded byte buffer and returns the number of
	 * wide chars that would be written to the output buffer if utf8ToUnicode() was called.
	 * 
	 * Note that only the characters in utf8Bytes[] from utf8BytesOffset up to
	 * utf8BytesOffset + utf8BytesLength are decoded.
	 * 
	 * @param utf8Bytes UTF-8 byte array to convert
	 * @param utf8BytesOffset offset into utf8Bytes[] from which to start decoding
	 * @param utf8BytesLength the number of bytes in utf8Bytes[] to decode
	 * @return the number of wide chars that would be written to the output buffer
	 */
	public int utf8ToUnicodeNumWideCharsNeeded( byte[] utf8Bytes, int utf8BytesOffset,
		int utf8BytesLength )
		{
		//  Counts the wide chars that would be written.
		int unicodeWideCharsOutCurrentIndex = 0;
		int utf8BytesCurrentIndex = utf8BytesOffset;
		while ( utf8BytesCurrentIndex < utf8BytesOffset + utf8BytesLength )
			{
			// Is 7 bit code?
			if ( ( utf8Bytes[ utf8BytesCurrentIndex ] & 0x80 ) == 0 )
				{
				utf8BytesCurrentIndex++;
				}
			// Is it a two-byte code?
			else if ( ( utf8Bytes[ utf8BytesCurrentIndex ] & 0xe0 ) == 0xc0 )
				{
				utf8BytesCurrentIndex += 2;
				}
			// Else it is a three byte code
			else
				{
				utf8BytesCurrentIndex += 3;
				}
			unicodeWideCharsOutCurrentIndex++;
			}
		return unicodeWideCharsOutCurrentIndex;
		}

	/**
	 * This method encodes the given java character (a unicode char)
	 * to a UTF-8 byte buffer.
	 * 
	 * @param unicodeWideChar unicode char to convert
	 * @param utf8BytesOut output byte array into which the character is encoded
	 * @param utf8BytesOutStartIndex the index in utf8BytesOut[] into which the first byte
	 * is written
	 * @return the index, into utf8BytesOut[], of the next byte in utf8BytesOut[] to write.
	 * This is the number of bytes written plus utf8BytesOutStartIndex.
	 */
	public int unicodeCharToUTF8( char unicodeWideChar, byte[] utf8BytesOut, int utf8BytesOutStartIndex )
		{
		//  Keeps track of where we are writing to in utf8BytesOut.
		int utf8BytesOutCurrentIndex = utf8BytesOutStartIndex;
		// 7 bit code?
		if ( ( unicodeWideChar & 0xff80 ) == 0 )
			{
			utf8BytesOut[ utf8BytesOutCurrentIndex ] = (byte)unicodeWideChar;
			utf8BytesOutCurrentIndex++;
			}
		// A two byte code?
		else if ( ( unicodeWideChar & 0xf800 ) == 0 )
			{
			byte b1 = (byte)( 0xc0 | ( ( unicodeWideChar & 0x7c0 ) >> 6 ) );
			byte b2 = (byte)( 0x80 | ( unicodeWideChar & 0x3f ) );
			utf8BytesOut[ utf8BytesOutCurrentIndex ] = b1;
			utf8BytesOutCurrentIndex++;
			utf8BytesOut[ utf8BytesOutCurrentIndex ] = b2;
			utf8BytesOutCurrentIndex++;
			}
		// Else it is a three byte code
		else
			{
			// Example: 0x20AC gives 0xE2 0x82 0xAC.
			byte b1 = (byte)( 0xe0 | ( ( unicodeWideChar & 0xf000 ) >> 12 ) );
			byte b2 = (byte)( 0x80 | ( ( unicodeWideChar & 0xfc0 ) >> 6 ) );
			byte b3 = (byte)( 0x80 | ( unicodeWideChar & 0x3f ) );
			utf8BytesOut[ utf8BytesOutCurrentIndex ] =
				b1;
			utf8BytesOutCurrentIndex++;
			utf8BytesOut[ utf8BytesOutCurrentIndex ] = b2;
			utf8BytesOutCurrentIndex++;
			utf8BytesOut[ utf8BytesOutCurrentIndex ] = b3;
			utf8BytesOutCurrentIndex++;
			}
		return utf8BytesOutCurrentIndex;
		}

	/**
	 * This method determines the number of bytes needed to represent the
	 * given java character (a unicode char) in UTF-8 encoding.
	 * 
	 * @param unicodeWideChar unicode char to convert
	 * @return the number of bytes needed to represent the
	 * given java character in UTF-8 encoding.
	 */
	public int unicodeToUTF8NumBytesNeeded( char unicodeWideChar )
		{
		int returnValue;
		// 7 bit code?
		if ( ( unicodeWideChar & 0xff80 ) == 0 )
			{
			returnValue = 1;
			}
		// A two byte code?
		else if ( ( unicodeWideChar & 0xf800 ) == 0 )
			{
			returnValue = 2;
			}
		// Else it is a three byte code
		else
			{
			returnValue = 3;
			}
		return returnValue;
		}
	}
