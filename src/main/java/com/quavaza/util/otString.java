/*
 * Keeps text in a growable char array ended by '\0', with a separate length and capacity, and
 * edits, searches, compares and converts it in place in the manner of C wide-string code. The
 * three fields mString, mLength and mSize are shared by every method: the text sits in
 * mString[0..mLength-1], a '\0' normally follows it, and mSize is the array length. Editing
 * methods grow the array through ResizeTo or ResizeTo_NoCopy before writing past mSize-1. The
 * C-style helpers near the end (wcslen, wstrncpy, wstrcmp, wstricmp, wstrnicmp, wstrncmp) do the
 * low-level scanning that the search, compare and replace methods are built on. Most char-array
 * arguments are read up to their first '\0', which is why the literals passed in here end with
 * "\0".
 */
package com.quavaza.util;

/**
 * String class that manages its own string buffer
 * 
 */

public class otString
{
	/**
	 * Character storage; the text occupies indices 0 to mLength-1 and the slot at mLength normally
	 * holds '\0', so the array needs at least mLength+1 slots.
	 */
	protected char[] mString;
	/**
	 * Count of characters before the terminator; toString, IndexOf, CountOccurancesOf and the trim
	 * and search methods scan only up to this count.
	 */
	protected int mLength;
	/**
	 * Allocated length of mString; Append grows it by 16 once mLength reaches mSize-1, which keeps
	 * one slot free for the '\0'.
	 */
	protected int mSize;
	
	/**
	 * Initialize and FreeStringBuffer both set this to true.
	 */
	protected boolean mOwnBuffer;
	
	/**
	 * Capacity 16 holds up to 15 characters plus the terminator before Append first calls Resize.
	 */
	public otString()
	{
		Initialize (16);
	}

	/**
	 * initialCapacity must be at least 1, because Initialize writes the terminator at index 0.
	 */
	public otString( int initialCapacity )
	{
		Initialize (initialCapacity);
	}
	
	/**
	 * Copies str up to its first '\0'; Strcpy replaces the 16-slot buffer with one of len+2 slots
	 * once the length reaches 15.
	 */
	public otString( char[] str )
	{
		Initialize (16);
		Strcpy (str);
	}
	
	/**
	 * The buffer is sized to str_len+1, so the copied characters and the terminator fit exactly;
	 * ChopAt uses this constructor to take the text in front of a delimiter.
	 */
	public otString( char[] str, int str_len )
	{
		Initialize (str_len+1);
		wstrncpy(mString,str,str_len);
		// Written here as well because wstrncpy returns without writing anything when str_len is
		// 0.
		mString[str_len] = '\0';
		mLength = str_len;
	}
		
	/**
	 * Goes through Strcpy(otString), so a null argument leaves an empty string.
	 */
	public otString( otString str )
	{
		Initialize (16);
		Strcpy (str);
	}
	
	/**
	 * Leaves mString null through FreeStringBuffer, so Initialize must run before the object is
	 * used again.
	 */
	public void finalize_not_used( )
	{
		FreeStringBuffer ();
	}
	
	/**
	 * Allocates a fresh buffer and discards any earlier text; an initialCapacity of 0 throws
	 * ArrayIndexOutOfBoundsException at the terminator write.
	 */
	public void Initialize( int initialCapacity )
	{
		mString = new char[initialCapacity];
		mOwnBuffer = true;
		mLength = 0;
		mSize = initialCapacity;
		mString[0] = '\0';
	}
	
	/**
	 * ResizeTo, ResizeTo_NoCopy and ConvertStringToSearchIndexForm call this and then at once
	 * restore mString, mSize and, where needed, mLength.
	 */
	public void FreeStringBuffer()
	{
		mString = null;
		mLength = 0; 
		mSize = 0;
		mOwnBuffer = true;
	}
	
	public void DeleteStringPool()
	{
	}
	
	/**
	 * Copies the current text, up to size characters and stopping at its first '\0', into a new
	 * array of size slots. For example, Append on a 15-character string in a 16-slot buffer calls
	 * Resize, which calls ResizeTo(32), and the 15 characters and their terminator carry over.
	 */
	public void ResizeTo( int size )
	{
		char[] temp;
		temp = new char[size];
		wstrncpy(temp,mString,size);
                // FreeStringBuffer sets mLength to zero, so the length is saved here and put back
                // afterwards.
                int oldLength = mLength;
		FreeStringBuffer();
                mLength = oldLength;
		mString = temp;
		mSize = size;
	}

	/**
	 * Used by the copy methods, which overwrite the buffer right away; the old text and length are
	 * dropped.
	 */
	public void ResizeTo_NoCopy( int size )
	{
		char[] temp;
		temp = new char[size];
		temp[0] = '\0';
		FreeStringBuffer();
		mString = temp;
		mLength = 0;
		mSize = size;
	}
	
	/**
	 * Capacity grows by a fixed 16 slots, so appending one character at a time reallocates once
	 * every 16 characters.
	 */
	public void Resize ()
	{
		ResizeTo( mSize+16 );
	}
	
	/**
	 * Returns the internal array itself; writes through it change this string, and any later
	 * resize swaps in a different array.
	 */
	public char[] GetWCHARPtr()
	{
		return mString;
	}
	
	
	/**
	 * Stops at the first '\0' or at mLength, whichever comes first, so a '\0' inside the text
	 * shortens the result.
	 */
	public String toString()
	{
		int len = 0;
		while (mString[len] != '\0' && len < mLength)
                    ++len;
                
                return new String(mString, 0, len);
	}
	
	/**
	 * pDest must hold at least MaxLength chars and MaxLength must be at least 1; the last slot is
	 * forced to '\0', so at most MaxLength-1 characters survive. For example, "hello" with
	 * MaxLength 4 copies "hell", skips the middle terminator write because dest_index is 4, then
	 * sets pDest[3] to '\0', giving "hel".
	 */
	public void		GetCharString( char[] pDest, int MaxLength )
	{
		int src_index = 0;
		int dest_index = 0;
		
		for(dest_index = 0; dest_index < MaxLength && mString[src_index] != '\0'; dest_index ++,src_index ++ )
		{
			pDest[dest_index] = mString[src_index];
		}
		
		if( dest_index >= 0 && dest_index < MaxLength )
		{
			pDest[dest_index] = '\0';
		}
		
		pDest[MaxLength-1] = '\0';
	}
	
	/**
	 * Same bounds and terminator handling as GetCharString, but the byte cast keeps only the low 8
	 * bits of each character.
	 */
	public void		GetRawBytes( byte[] pDest, int MaxLength )
	{
		int src_index = 0, dest_index = 0;
		
		for(dest_index = 0; dest_index < MaxLength && mString[src_index] != '\0'; dest_index ++,src_index ++ )
		{
			pDest[dest_index] = (byte)mString[src_index];
		}
		
		if( dest_index >= 0 && dest_index < MaxLength )
		{
			pDest[dest_index] = (byte)'\0';
		}
		
		pDest[MaxLength-1] = (byte)'\0';
	}
	
	
	/**
	 * Copies out the same way GetCharString does: up to MaxLength characters or the first '\0',
	 * with pDest[MaxLength-1] then set to '\0'.
	 */
	public void		SetWcharString ( char[] pDest, int MaxLength  )
	{
		int src_index = 0, dest_index = 0;
		
		for(dest_index = 0; dest_index < MaxLength && mString[src_index] != '\0'; dest_index ++,src_index ++ )
		{
			pDest[dest_index] = mString[src_index];
		}
		
		if( dest_index >= 0 && dest_index < MaxLength )
		{
			pDest[dest_index] = '\0';
		}
		
		pDest[MaxLength-1] = '\0';
	}

	
	public int Length()
	{
		return mLength;
	}
	
	/**
	 * Keeps the buffer and its capacity; only the first slot and the length are reset.
	 */
	public void Clear()
	{
		mString[0] = '\0';
		mLength = 0;
	}
	
	/**
	 * index is checked against the array length only, not mLength, so an index from mLength up to
	 * mSize-1 returns whatever is stored there, such as the terminator.
	 */
	public char CharAt( int index )
	{
		return mString[index];
	}

	/**
	 * Counts only within the first mLength characters.
	 */
	public int CountOccurancesOf( char c ) 
	{
	      int count = 0;
	      for (int i = 0; i < mLength; i++)
	    	  if (mString[i] == c) 
	              count++;
	      
	      return count;
	}
	
	/**
	 * Growing once mLength reaches mSize-1 leaves room for both the new character and the
	 * terminator written after it. For example, with mSize 16 and mLength 15 the buffer becomes 32
	 * slots, c goes to index 15 and '\0' to index 16.
	 */
	public void Append( char c )
	{
		if (mLength >= mSize-1)
			Resize();
		
		mString[mLength] = c;
		mLength += 1;
		mString[mLength] = '\0';
	}
	
	/**
	 * Appends the other string's characters up to its first '\0'; a null argument adds nothing.
	 */
	public void Append( otString str ) 
	{
		if (str == null) 
			return;
	
		Append(str.GetWCHARPtr() );
	}

	

	/**
	 * Presizes to length+2 only when the incoming count alone reaches the capacity; the current
	 * mLength is not counted, and Append keeps growing the buffer as needed. The (char) cast of a
	 * byte sign-extends, so bytes 0x80 to 0xFF become chars 0xFF80 to 0xFFFF.
	 */
	public void AppendBytesInASCII( byte[] str,int length)
	{
		int i;

		if (length >= mSize-1)
			ResizeTo( length+2 );
		for(i = 0;i < length; i++ )
		{
			Append((char)str[i]);
		}
	}
	
	/**
	 * str must contain a 0 byte; each byte before it is appended through the same sign-extending
	 * cast as in AppendBytesInASCII.
	 */
	public void AppendNullTerminatedBytesInASCII( byte[] str )
	{
		int index = 0;
		while( str[index] != 0 )
		{
			Append( (char)str[index] );
			index ++;
		}
	}
	
	/**
	 * Writes at most maxLen-1 characters and then a 0 byte, so str needs at least maxLen bytes and
	 * at least one. For example, "abcdef" with maxLen 4 writes "abc" and a 0 byte at index 3.
	 */
	public void GetNullTerminedBytesInASCII( byte[] str, int maxLen )
	{
		int i = 0;
		
		for (i = 0;i < mLength && i < (maxLen - 1); i++ )
		{
			str[i] = (byte) mString[i];
		}
		str[i] = (byte) 0;
	}
	
	/**
	 * A null str adds nothing because wcslen returns 0 for it.
	 */
	public void Append( char[] str ) 
	{
		int strLen = wcslen(str);
		
		for(int i = 0; i < strLen; i++ )			
			Append( str[i] );
	}
	
	/**
	 * The count passed on is the number of characters from startIndex up to str's terminator.
	 */
	public void Append( char[] str, int startIndex ) 
	{
		int strLen = wcslen(str);
		Append(str, startIndex, strLen - startIndex);
	}
	
	/**
	 * Stops at whichever comes first, length characters or str's terminator; a startIndex at or
	 * past the terminator appends nothing.
	 */
	public void Append( char[] str, int startIndex, int length ) 
	{
		int strLen = wcslen(str);
		for(int i = startIndex; i < strLen && ((i-startIndex) < length); i++ )
			Append( str[i] );
	}

	/**
	 * Scans str directly instead of going through wcslen, so str must be non-null and contain a
	 * '\0'.
	 */
	public void AppendCString( char[] str ) 
	{
		int index = 0;
		while ( str[index] != '\0' )
		{
			Append( str[index++] );
		}
	}
	
	/**
	 * The added '\0' ends the array where Append(char[]) stops copying; for example, -42 appends
	 * "-42".
	 */
	public void AppendInt( int intValue )
	{
		String v = String.valueOf(intValue) + '\0';
		Append(v.toCharArray());
	}
	
	public void AppendInt64( long longValue )
	{
		String v = Long.toString(longValue, 10) + '\0';
		Append(v.toCharArray());
	}

	/**
	 * Uses Double.toString formatting, so 1.0 appends "1.0" and 1e7 appends "1.0E7".
	 */
	public void AppendDouble( double doubleValue ) 
	{
		String v = Double.toString(doubleValue) + '\0';
		Append(v.toCharArray());
	}
	
	/**
	 * Lowercase hex digits with no prefix; a negative value keeps its minus sign, so -255 appends
	 * "-ff".
	 */
	public void AppendIntInHex( int intValue ) 
	{
		String v = Integer.toString(intValue, 16) + '\0';
		Append(v.toCharArray());
	}

	public void AppendIntInHex( int intValue, boolean include0x ) 
	{
		String v = Integer.toString(intValue, 16) + '\0';
		Append(v.toCharArray());
	}


	
	/**
	 * Grows to exactly mLength+strLen+1 when needed, moves the tail right by strLen and copies str
	 * in at index, which must lie between 0 and mLength. The move runs from the end backwards so
	 * that no character is overwritten before it is moved. For example, inserting "XY" into "abcd"
	 * at index 1 moves d, c, b to indexes 5, 4, 3 and gives "aXYbcd".
	 */
	public void InsertAt( int index, char[] str )
	{
		int strLen = wcslen(str);
		
		if (mLength+strLen >= mSize)
			ResizeTo( mLength + strLen + 1);
		
		for (int i=mLength-1;i >= index;i--)
			mString[i+strLen] = mString[i];
		for(int i=0;i<strLen;i++)
			mString[i+index] = str[i];
		mLength += strLen;
		mString[mLength] = '\0';
	}
	
	/**
	 * str must be non-null; its characters are inserted up to its first '\0'.
	 */
	public void InsertAt( int index, otString str )
	{			
		InsertAt(index, str.GetWCHARPtr()); 
	}

	public void Prepend( char[] str ) 
	{
		InsertAt(0, str);
	}
	
	public void Prepend( otString str )
	{
		InsertAt(0, str);
	}
	
	/**
	 * An index at or past mLength leaves the string unchanged; a negative index throws when the
	 * loop reads it.
	 */
	public void RemoveCharAt( int index ) 
	{
		if (index < mLength)
		{
			for (int i=index;i<mLength-1;i++)
				mString[i] = mString[i+1];

			mLength--;
			mString[mLength] = '\0';
		}
	}
	
	/**
	 * Shifts the rest left by len; callers keep index+len within mLength. For example, "abcdef"
	 * with index 1 and len 2 copies indexes 3 to 5 down to 1 to 3 and gives "adef".
	 */
	public void RemoveSubString( int index, int len ) 
	{
		if (index < mLength)
		{
			for (int i=index;i<mLength-len;i++)
				mString[i] = mString[i+len];

			mLength -= len;
			mString[mLength] = '\0';
		}
	}
	
	/**
	 * Moves the range to the front in place; the copy runs forward and the target never lies after
	 * the source, so nothing is overwritten before it is read. A range that runs past mLength
	 * leaves the string unchanged; for example, "key=val" with start 4 and length 3 gives "val".
	 */
	public void SetToSubstring( int startIndex, int length ) 
	{
		if (length <= 0) 
		{
			Clear();
			return;
		}

		if (startIndex+length <= mLength) 
		{
			for (int i=startIndex;i<startIndex+length;i++)
				mString[i-startIndex] = mString[i];
			mString[length] = '\0';
			mLength = length;
		}
	}
	
	/**
	 * Copies src's characters up to its first '\0' and sets the length to match.
	 */
	public void Strcpy( otString src )
	{
		
		if (src == null)
		{
			// A null source empties the string, as Clear does.
			Clear();
			return;
		}
		Strcpy (src.GetWCHARPtr());
	}
	
	/**
	 * str must be non-null; the copy follows the rules of Strncpy(char[], int).
	 */
	public void Strncpy( otString str, int count ) 
	{
		Strncpy( str.GetWCHARPtr(),count );
	}
	
	
	/**
	 * These otString wrappers pass the other string's internal array to the char[] forms below, so
	 * each requires a non-null argument.
	 */
	public int Strncmp( otString str, int count ) 
	{
		return Strncmp(str.GetWCHARPtr(), count);
	}
	
	public int Strcmp( otString str ) 
	{
		return Strcmp( str.GetWCHARPtr() );
	}

	/**
	 * A non-otString obj throws ClassCastException; the order ignores case and treats the two
	 * Greek sigma forms as equal, through Stricmp.
	 */
	public int Compare(Object obj)
	{
		otString str = (otString)obj;
	
		return Stricmp(str);
	}
	
	public int Strnicmp( otString str, int count ) 
	{
		return Strnicmp(str.GetWCHARPtr(), count);
	}
	

	
	public int Stricmp( otString str ) 
	{
		return Stricmp( str.GetWCHARPtr() );
	}

	public boolean StartsWith(otString str )
	{
		return StartsWith(str.GetWCHARPtr());
	}

	public boolean StartsWithIgnoreCase(otString str )
	{
		return StartsWithIgnoreCase(str.GetWCHARPtr());
	}

	/**
	 * bCaseSensative selects wstrncmp or wstrnicmp for the tail comparison in EndsWith(char[],
	 * boolean).
	 */
	public boolean EndsWith( otString str, boolean bCaseSensative )
	{
		return EndsWith(str.GetWCHARPtr(), bCaseSensative);
	}
	
	/**
	 * Compares from index 0 up to and including each array's first '\0', not up to mLength, so
	 * both arrays must contain a terminator.
	 */
	public boolean	Equals( char[] str )
	{
            // null can't be equal to anything
            if(str == null)
                return false;

            int str_cmp;
            
            str_cmp = wstrcmp( mString, str );

            if( str_cmp == 0 )
                    return true;
            else
                    return false;
	}
	

	
	public boolean Equals(otString str)
	{
             // null can't be equal to anything
            if(str == null)
                return false;

            int str_cmp;
            // wstrcmp gives 0 only when both arrays match up to a shared '\0'.
            str_cmp = wstrcmp( mString, str.GetWCHARPtr() );

            if( str_cmp == 0 )
                    return true;
            else
                    return false;
	}


	
	public boolean EqualsIgnoreCase( otString str )
	{
            // null can't be equal to anything
            if(str == null)
                return false;

            return EqualsIgnoreCase( str.GetWCHARPtr() );
	}

	
	/**
	 * The length test first rules out strings of different length without a character loop;
	 * wstricmp then compares with case folding and final sigma treated as sigma.
	 */
	public boolean EqualsIgnoreCase( char[] str )
	{
		if( wstrlen(str) == mLength )
		{
                    int icmp = wstricmp( mString, str );
                    
                    if( icmp == 0 )
                            return true;
		}
		return false;
	}
	
	/**
	 * Compares strCount characters of str, starting at strStartIndex, against this whole string;
	 * strCount must equal mLength for a match.
	 */
	public boolean EqualsIgnoreCase( char[] str, int strStartIndex, int strCount )
	{
		if( mLength == strCount )
		{
			int icmp = wstrnicmp( mString, 0, str, strStartIndex, strCount );
			
			if( icmp == 0 )
				return true;
		}
		return false;
	}

	
	/**
	 * An empty source leaves the buffer and capacity as they are. When len reaches mSize-1 the
	 * buffer is replaced by one of len+2 slots without copying, since the old text is overwritten
	 * anyway; for example, a 20-character source into a 16-slot buffer gives a 22-slot buffer.
	 */
	public void	Strcpy( char[] src )
	{
		int len;

		len = wstrlen( src );

		if( len == 0)
		{
			mString[0] = '\0';
		}
		else
		{
			if (len >= mSize-1)
			{
				ResizeTo_NoCopy( len+2 );
			}
			wstrncpy( mString, src, len );
			mString[len] = '\0';
		}
		
		mLength = len;
	}
	

	/**
	 * mLength becomes count, so count should not exceed str's length; the buffer grows to count+2
	 * slots when count reaches mSize-1.
	 */
	public void		Strncpy( char[] str, int count )
	{
		int len;
		
		len = wstrlen( str );

		if( len == 0 )
			mString[0] = '\0';
		else
		{
			if( count >= mSize-1 )
			{
				ResizeTo_NoCopy( count+2 );
			}
			wstrncpy( mString, str, count );
			mString[count] = '\0';
		}

		mLength = count;
	}
	
	/**
	 * Copies exactly count characters from str starting at startIndex through the offset form of
	 * wstrncpy, which does not stop at a '\0'. GetSubString and ReplaceHTMLSpecialCharacters use
	 * it to lift a slice out of another buffer. The emptiness test looks at the length of all of
	 * str, not at the slice.
	 */
	public void		Strncpy( char[] str, int startIndex, int count )
	{
		int len;
		
		len = wstrlen( str );

		if( len == 0 )
			mString[0] = '\0';
		else
		{
			if( count >= mSize-1 )
			{
				ResizeTo_NoCopy( count+2 );
			}
			
			wstrncpy( mString, 0, str, startIndex, count );

			mString[count] = '\0';
		}

		mLength = count;
	}
	

	/**
	 * Gives 0, 1 or -1 from wstrncmp; when one string ends within count characters, the result is
	 * 0 only if the other ends at the same place.
	 */
	public int	Strncmp( char[] str, int count )
	{
	       return wstrncmp( mString, str, count );
	}

	public int	Strcmp( char[] str )
	{
		return wstrcmp( mString, str );
	}

	public int	Strnicmp( char[] str, int count )
	{
		return wstrnicmp( mString, str, count );
	}
	public int Stricmp( char[] str )
	{
		return wstricmp( mString, str);
	}

	/**
	 * Compares only as many characters as str has, so an empty str yields 0 from Strnicmp and this
	 * returns true.
	 */
	public boolean StartsWithIgnoreCase( char[] str )
	{
		int cmp;
		
		cmp = Strnicmp( str, wcslen( str ) ); 

		
		if( cmp == 0 )
			return true;
		else
			return false;
	}

	/**
	 * Same prefix test as StartsWithIgnoreCase but case-sensitive; an empty str also returns true.
	 */
	public boolean StartsWith( char[] str )
	{
		int cmp;
		
		cmp = Strncmp( str, wcslen( str ) ); 

		
		if( cmp == 0 )
			return true;
		else
			return false;
	}

	/**
	 * Copies the last length_str characters into a temporary array of length_str+2 slots with a
	 * terminator, then compares it with str. For example, "report.txt" and ".txt" give startIndex
	 * 6, copy ".txt", and the 4-character compare returns true. A str longer than this string
	 * returns false before any copy.
	 */
	public boolean EndsWith(char[] str, boolean bCaseSensative)
	{
		char[] pEnd;
		int endLen, i, length, length_str, startIndex;
		length_str = wcslen(str);

		length = mLength;
		if(length < length_str)
                    return false;

		startIndex = length - length_str;
		endLen = length - startIndex + 2 ;
		pEnd = new char[endLen];
		for (i = startIndex;i < length && ( (i - startIndex) < (endLen-1) );i++ ) 
		{
			pEnd[i - startIndex] = mString[i];
		}
		pEnd[i - startIndex] = '\0';

		boolean rtnVal = false;
		if (bCaseSensative)
			 rtnVal = wstrncmp(pEnd, str, length_str) == 0;
		else
			 rtnVal = wstrnicmp(pEnd, str, length_str) == 0;

		pEnd = null;
		
		return rtnVal;
	}
	/**
	 * Scans backwards from mLength-1; returns -1 when c is absent or the string is empty.
	 */
	public int LastIndexOf(char c)
	{
		int length = mLength;
		for (int i=length-1;i >= 0;i--)
		{
			if (mString[i] == c)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the first index at or after startIndex whose character is in charsToFind; an empty
	 * list or a startIndex at or past mLength gives -1.
	 */
	public int IndexOf( int startIndex, char[] charsToFind )
	{
		int findLen;
		boolean found;

		findLen = wstrlen( charsToFind );
		if( findLen <= 0 ) { return -1; }

		// find the first character that is in the list
		int len;
		len = mLength;

		if( startIndex < len )
		{
			for( int i = startIndex; i < len; i++ )
			{
				found = false;
				for( int j = 0; !found && j < findLen; j++ )
				{
					if( mString[i] == charsToFind[j] )
					{
						found = true;
					}
				}
				if( found )
				{
					return i;
				}
			}
		}
		return -1; // not found
	}
	
	/**
	 * endIndex is exclusive; for example, "abcdef" with 1 and 4 gives "bcd". Returns null when
	 * startIndex is negative or endIndex is past mLength.
	 */
	public otString GetSubString( int startIndex, int endIndex )
	{
		if (startIndex < 0 || endIndex > mLength)
                    return null;

		otString retVal = new otString();
		retVal.Strncpy(mString, startIndex,endIndex-startIndex);
		return retVal;
	}

	/**
	 * A startIndex at or past mLength returns -1 without scanning; a negative startIndex throws on
	 * the first read.
	 */
	public int IndexOf( int startIndex, char c )
	{
		int len;
		len = mLength;
		if( startIndex < len )
		{
			for( int i = startIndex; i < len; i++ )
			{
				if( mString[i] == c )
				{
					return i;
				}
			}
		}

		return -1; // not found
	}

	/**
	 * The inner loop returns on the first hit, so the outer index found is the earliest position
	 * holding any listed character.
	 */
	public int IndexOfCharInList( int startIndex, char[] listOfCharsToFind )
	{
		int len = mLength;
		int listLen = wstrlen( listOfCharsToFind );

		if( startIndex < len )
		{
			for( int i = startIndex; i < len; i++ )
			{
				for( int j = 0; j < listLen; j++ )
				{
					if( mString[i] == listOfCharsToFind[j] )
					{
						return i;
					}
				}
			}
		}

		return -1; // not found
	}

	/**
	 * Both bounds are inclusive and compared as char codes; for example, '0' and '9' find the
	 * first digit.
	 */
	public int IndexOfCharInRange( int startIndex, char beginRangeIndexInclusive, char endRangeIndexInclusive )
	{
		int len = mLength;

		if( startIndex < len )
		{
			for( int i = startIndex; i < len; i++ )
			{
                                if( ( mString[i] >= beginRangeIndexInclusive ) && ( mString[i] <= endRangeIndexInclusive ) ) {
                                    return i;
                                }
			}
		}

		return -1; // not found
	}

	/**
	 * Defaults to case-insensitive matching.
	 */
	public int IndexOfSubstring( int startIndex, char[] substringToFind )
	{
		return IndexOfSubstring( startIndex, substringToFind, false );
	}


	/**
	 * Matches the whole of substringToFind, from its index 0 up to its first '\0'.
	 */
	public int IndexOfSubstring( int startIndex, char[] substringToFind, boolean caseSensitive )
	{
		return IndexOfSubstring( startIndex, substringToFind, 0, wstrlen( substringToFind ), caseSensitive );
	}

	public int IndexOfSubstring( int startIndex, char[] substringToFind, int substringToFindStartIndex,
			int lengthToMatch )
	{
		return IndexOfSubstring( startIndex, substringToFind, substringToFindStartIndex, lengthToMatch, false );
	}

	/**
	 * Slides a window of lengthToMatch characters from startIndex while it still fits inside
	 * mLength, comparing it with substringToFind from substringToFindStartIndex. A slice that runs
	 * past substringToFind's terminator returns -1 without searching. For example, "Hello World"
	 * with "world" matches case-insensitively at 6; a lengthToMatch of 0 matches at startIndex at
	 * once.
	 */
	public int IndexOfSubstring( int startIndex, char[] substringToFind, int substringToFindStartIndex,
			int lengthToMatch, boolean caseSensitive )
	{
		int returnValue = -1;

		int thisStringLength = mLength;
		int substringLength = wstrlen( substringToFind );

		if( ( ( substringToFindStartIndex + lengthToMatch ) <= substringLength ) )
		{
			boolean foundMatch = false;

			int currentIndex = startIndex;
			while( !foundMatch && ( ( currentIndex + lengthToMatch ) <= thisStringLength ) )
			{
				if(	( caseSensitive && wstrncmp( mString, currentIndex, substringToFind, substringToFindStartIndex, lengthToMatch ) == 0 ) ||
					( !caseSensitive && wstrnicmp( mString, currentIndex, substringToFind, substringToFindStartIndex, lengthToMatch ) == 0 ) ) {

					returnValue = currentIndex;
					foundMatch = true;
				}
				else
					currentIndex++;
			}
		}

		return returnValue;
	}

	/**
	 * Both stages are skipped unless the text holds at least one '&' and one ';'; numeric entities
	 * are decoded first, then named ones.
	 */
	public void ReplaceHTMLSpecialCharacters()
	{
		char[] temp;
		int endIndex, index, num;
		
		if( IndexOf( 0, '&' ) >= 0 && IndexOf( 0, ';' ) >= 0 )
		{
			// A one-character replacement plus terminator: temp[0] is set to each decoded
			// character before InsertAt, which reads it up to the '\0' at temp[1]. When a value
			// decodes to 0, InsertAt sees an empty string and the entity is removed with nothing
			// put in its place.
			temp = new char[2];
			temp[0] = (char) 0;
			temp[1] = 0;
			index = IndexOfSubstring( 0, "&#\0".toCharArray() );
			if( index >= 0 )
			{
                                otString tempStr = new otString();
				while( index >= 0 )
				{
					// Finds the nearest ';' at or after the '&', so the digits are everything
					// between "&#" or "&#x" and that ';'.
					endIndex = IndexOfSubstring( index, ";\0".toCharArray() );
					
					if( endIndex > ( index + 1 ) )
					{
                                            boolean isHex;
						// Only a lowercase 'x' marks hex. "&#X41;" is parsed as decimal "X41",
						// fails, and is dropped. Offset 2 skips "&#" and offset 3 skips "&#x",
						// e.g. "&#65;" at index 0 has endIndex 4 and digits "65".
						isHex = ( mString[index + 2] == 'x' );
                                                int offset = 2;
                                                if (isHex)
                                                    offset = 3;
						// tempStr is reused for each entity; Strncpy overwrites its content and
						// length each time.
						tempStr.Strncpy( mString, index + offset, endIndex - index - offset );
						
						
						if( isHex)
						{
							num = tempStr.ToDWord_FromHex();
						}
						else
						{
							num = tempStr.ToDWord();
						}
						
						temp[0] = (char)num;
						// The +1 removes the ';' too, and the decoded character goes in where the
						// '&' was. For example, "A&#66;C" has index 1 and endIndex 5; digits "66"
						// decode to 'B', five characters are removed, and inserting 'B' gives
						// "ABC".
						RemoveSubString( index, endIndex - index + 1 );
						InsertAt( index, temp );
					}
					else
					{
						// no ';' follows, so no further numeric entity can be decoded
						break;
					}
					
					// Searches again from 0 because the text has shifted; a decoded '&' can start
					// a new entity, so "&#38;#65;" becomes "&#65;" and then "A".
					index = IndexOfSubstring( 0, "&#\0".toCharArray() );
				}
			}
			
			// Checked again because numeric decoding may have used up every '&' or ';'.
			if( IndexOf( 0, '&' ) >= 0 && IndexOf( 0, ';' ) >= 0 )
			{
				// Each pair below sets temp[0] and then Replace swaps every occurrence of the
				// named entity for that one character.
				temp[0] = (char)192;
				// Named entities are matched case-sensitively, so "&agrave;" and "&Agrave;" give
				// different characters.
				Replace( "&Agrave;\0".toCharArray(), temp, true );
				temp[0] = (char)224;
				Replace( "&agrave;\0".toCharArray(), temp, true );
				temp[0] = (char)193;
				Replace( "&Aacute;\0".toCharArray(), temp, true );
				temp[0] = (char)225;
				Replace( "&aacute;\0".toCharArray(), temp, true );
				temp[0] = (char)194;
				Replace( "&Acirc;\0".toCharArray(), temp, true );
				temp[0] = (char)226;
				Replace( "&acirc;\0".toCharArray(), temp, true );
				temp[0] = (char)195;
				Replace( "&Atilde;\0".toCharArray(), temp, true );
				temp[0] = (char)227;
				Replace( "&atilde;\0".toCharArray(), temp, true );
				temp[0] = (char)196;
				Replace( "&Auml;\0".toCharArray(), temp, true );
				temp[0] = (char)228;
				Replace( "&auml;\0".toCharArray(), temp, true );
				temp[0] = (char)197;
				Replace( "&Aring;\0".toCharArray(), temp, true );
				temp[0] = (char)229;
				Replace( "&aring;\0".toCharArray(), temp, true );
				temp[0] = (char)198;
				Replace( "&AElig;\0".toCharArray(), temp, true );
				temp[0] = (char)230;
				Replace( "&aelig;\0".toCharArray(), temp, true );
				temp[0] = (char)199;
				Replace( "&Ccedil;\0".toCharArray(), temp, true );
				temp[0] = (char)231;
				Replace( "&ccedil;\0".toCharArray(), temp, true );
				temp[0] = (char)208;
				Replace( "&ETH;\0".toCharArray(), temp, true );
				temp[0] = (char)240;
				Replace( "&eth;\0".toCharArray(), temp, true );
				temp[0] = (char)200;
				Replace( "&Egrave;\0".toCharArray(), temp, true );
				temp[0] = (char)232;
				Replace( "&egrave;\0".toCharArray(), temp, true );
				temp[0] = (char)201;
				Replace( "&Eacute;\0".toCharArray(), temp, true );
				temp[0] = (char)233;
				Replace( "&eacute;\0".toCharArray(), temp, true );
				temp[0] = (char)202;
				Replace( "&Ecirc;\0".toCharArray(), temp, true );
				temp[0] = (char)234;
				Replace( "&ecirc;\0".toCharArray(), temp, true );
				temp[0] = (char)203;
				Replace( "&Euml;\0".toCharArray(), temp, true );
				temp[0] = (char)235;
				Replace( "&euml;\0".toCharArray(), temp, true );
				temp[0] = (char)204;
				Replace( "&Igrave;\0".toCharArray(), temp, true );
				temp[0] = (char)236;
				Replace( "&igrave;\0".toCharArray(), temp, true );
				temp[0] = (char)205;
				Replace( "&Iacute;\0".toCharArray(), temp, true );
				temp[0] = (char)237;
				Replace( "&iacute;\0".toCharArray(), temp, true );
				temp[0] = (char)206;
				Replace( "&Icirc;\0".toCharArray(), temp, true );
				temp[0] = (char)238;
				Replace( "&icirc;\0".toCharArray(), temp, true );
				temp[0] = (char)207;
				Replace( "&Iuml;\0".toCharArray(), temp, true );
				temp[0] = (char)239;
				Replace( "&iuml;\0".toCharArray(), temp, true );
				temp[0] = (char)209;
				Replace( "&Ntilde;\0".toCharArray(), temp, true );
				temp[0] = (char)241;
				Replace( "&ntilde;\0".toCharArray(), temp, true );
				temp[0] = (char)210;
				Replace( "&Ograve;\0".toCharArray(), temp, true );
				temp[0] = (char)242;
				Replace( "&ograve;\0".toCharArray(), temp, true );
				temp[0] = (char)211;
				Replace( "&Oacute;\0".toCharArray(), temp, true );
				temp[0] = (char)243;
				Replace( "&oacute;\0".toCharArray(), temp, true );
				temp[0] = (char)212;
				Replace( "&Ocirc;\0".toCharArray(), temp, true );
				temp[0] = (char)244;
				Replace( "&ocirc;\0".toCharArray(), temp, true );
				temp[0] = (char)213;
				Replace( "&Otilde;\0".toCharArray(), temp, true );
				temp[0] = (char)245;
				Replace( "&otilde;\0".toCharArray(), temp, true );
				temp[0] = (char)214;
				Replace( "&Ouml;\0".toCharArray(), temp, true );
				temp[0] = (char)246;
				Replace( "&ouml;\0".toCharArray(), temp, true );
				temp[0] = (char)216;
				Replace( "&Oslash;\0".toCharArray(), temp, true );
				temp[0] = (char)248;
				Replace( "&oslash;\0".toCharArray(), temp, true );
				temp[0] = (char)338;
				Replace( "&OElig;\0".toCharArray(), temp, true );
				temp[0] = (char)339;
				Replace( "&oelig;\0".toCharArray(), temp, true );
				temp[0] = (char)223;
				Replace( "&szlig;\0".toCharArray(), temp, true );
				temp[0] = (char)222;
				Replace( "&THORN;\0".toCharArray(), temp, true );
				temp[0] = (char)254;
				Replace( "&thorn;\0".toCharArray(), temp, true );
				temp[0] = (char)217;
				Replace( "&Ugrave;\0".toCharArray(), temp, true );
				temp[0] = (char)249;
				Replace( "&ugrave;\0".toCharArray(), temp, true );
				temp[0] = (char)218;
				Replace( "&Uacute;\0".toCharArray(), temp, true );
				temp[0] = (char)250;
				Replace( "&uacute;\0".toCharArray(), temp, true );
				temp[0] = (char)219;
				Replace( "&Ucirc;\0".toCharArray(), temp, true );
				temp[0] = (char)251;
				Replace( "&ucirc;\0".toCharArray(), temp, true );
				temp[0] = (char)220;
				Replace( "&Uuml;\0".toCharArray(), temp, true );
				temp[0] = (char)252;
				Replace( "&uuml;\0".toCharArray(), temp, true );
				temp[0] = (char)221;
				Replace( "&Yacute;\0".toCharArray(), temp, true );
				temp[0] = (char)253;
				Replace( "&yacute;\0".toCharArray(), temp, true );
				temp[0] = (char)376;
				Replace( "&Yuml;\0".toCharArray(), temp, true );
				temp[0] = (char)255;
				Replace( "&yuml;\0".toCharArray(), temp, true );
			}
			
			temp = null;
		}
	}



	/**
	 * Defaults to case-insensitive matching.
	 */
	public boolean Replace( char[] pattern, char[] replacement )
	{
		return Replace( pattern, replacement, false );
	}

	/**
	 * Each match is removed one character at a time and replaced, then the search resumes after
	 * the inserted text, so a replacement containing the pattern is not scanned again. For
	 * example, replacing "a" with "aa" in "aba" gives "aaba", then "aabaa", and the next search
	 * from index 5 finds nothing. Returns true when at least one replacement was made.
	 */
	public boolean Replace( char[] pattern, char[] replacement, boolean caseSensitive )
	{
		boolean changed = false;
		int patternLen = wstrlen( pattern );
		int replacementLen = wstrlen( replacement );

		if( patternLen > 0 )
		{
			int indexOfPattern = IndexOfSubstring( 0, pattern, caseSensitive );
			while( indexOfPattern >= 0 )
			{
				for( int i = 0; i < patternLen; i++ )
				{
					RemoveCharAt( indexOfPattern );
				}
				InsertAt( indexOfPattern, replacement );
				
				indexOfPattern += replacementLen; // move onward

				indexOfPattern = IndexOfSubstring( indexOfPattern, pattern, caseSensitive );
				changed = true;
			}
		}

		return changed;
	}


	/**
	 * Two passes: leading characters found in charsToTrim are removed with one left shift, then
	 * trailing ones are overwritten with '\0' from the end. For example, "  hi \n" trimmed of
	 * whitespace gives "hi"; an empty set leaves the string unchanged.
	 */
	public void Trim( char[] charsToTrim )
	{
		int startCount = 0;
                int len;
                int trimLen;
                int i, j;
                boolean found;

                len = mLength;
		trimLen = wstrlen( charsToTrim );

		// trim start
		for( i = 0; i < len; i++ )
		{
			found = false; // pessimist
			for( j = 0; !found && j < trimLen; j++ )
			{
				if( mString[i] == charsToTrim[j] )
				{
					found = true;
				}
			}

			if( !found )
			{
				break; // stop
			}

			startCount++;
		}

		if( startCount > 0 )
		{
			for( i = 0; i < len - startCount; i++ ) // fill in blank spaces
			{
				mString[i] = mString[i + startCount];
			}

			// The text is now startCount shorter, so the terminator moves down with it.
			mString[len - startCount] = '\0';
			mLength -= startCount;
		}

		// trim end
		len = mLength;

		for( i = len - 1; i >= 0; i-- )
		{
			found = false; // pessimist
			for( j = 0; !found && j < trimLen; j++ )
			{
				if( mString[i] == charsToTrim[j] )
				{
					found = true;
				}
			}

			if( !found )
			{
				break; // stop
			}

			mString[i] = '\0';
			mLength--;
		}
	}

	public void TrimWhitespace()
	{
            // The set is read up to its '\0', so it holds space, tab, newline and carriage return.
            Trim( " \t\n\r\0".toCharArray() );
	}

	public void TrimPunctuation()
	{
		// Read up to its '\0'; characters listed more than once have no extra effect.
		Trim( "+=!@#$%^&[]()-_?/\\|\"'<,>.:;{}[]:\0".toCharArray() );
	}

	public void RemoveAllPunctuation()
	{
		RemoveAllOccurancesOfCharactersInList( "+=!@#$%^&[]()-_?/\\|\"'<,>.:;{}[]:\0".toCharArray() );
	}

	/**
	 * Walks backwards so that RemoveCharAt shifting the tail left never skips a character still to
	 * be tested; for example, "a,b." with the punctuation list gives "ab".
	 */
	public void RemoveAllOccurancesOfCharactersInList( char[] list )
	{
                char c;
                int listLen;
                int i, j;

                listLen = wstrlen( list );

		for( i = mLength - 1; i >= 0; i-- )
		{
			c = mString[i];

			for( j = 0; j < listLen; j++ )
			{
				if( list[j] == c )
				{
					RemoveCharAt( i );
					break;
				}
			}
		}
	}

	/**
	 * An empty string returns false; otherwise true only when each of the mLength characters is a
	 * space, newline, tab or carriage return.
	 */
	public boolean IsWhitespace()
	{
		if( mLength <= 0 )
		{
                   return false;
                }

		boolean isWhitespace = true;
                int index = 0;
		while( isWhitespace && index < mLength )
		{
			if( mString[index] != ' ' && mString[index] != '\n' && mString[index] != '\t' && mString[index] != '\r' ) {
				isWhitespace = false;
			}   

			index++;
		}

		return isWhitespace;
	}

	/**
	 * Accepts an optional leading '-' followed by at least one digit 0 to 9, with no '+', decimal
	 * point or spaces. The size is not checked, so "99999999999" passes here while ToDWord returns
	 * 0 for it.
	 */
	public boolean IsNumber()
	{
		int index;
                boolean isNumber;
		if( mLength <= 0 )
                    // not a number 
                    return false;
		
		index = 0;
		if( mString[index] == '-' )
		{
			if( mLength == 1 ) {
                           // not a number
                           return false;
                        }
			index++;
		}

                isNumber = true;
		while( isNumber && index < mLength )
		{
			if( mString[index] < '0' || mString[index] > '9' ) {
				isNumber = false;
			}

			index++;
		}

		return isNumber;
	}

	/**
	 * Parses the text up to its first '\0'; any failure, including empty text or overflow, gives
	 * 0, which reads the same as the text "0".
	 */
	public int ToDWord()
	{
            int ret = 0;
            try {
                ret = Integer.parseInt(toString());
            } catch (Throwable t) {
                ret = 0;
            }
		
            return ret;
	}

	/**
	 * Any text Double.parseDouble rejects, including empty text, gives 0.
	 */
	public double ToDouble()
	{
            double ret = 0;

            try {
                ret = Double.parseDouble(toString());
            } catch (Throwable t) 
            {ret = 0;}

            return ret;
	}

	/**
	 * No "0x" prefix is accepted; "ff" and "FF" both give 255, while "0x41" fails and gives 0.
	 */
	public int ToDWord_FromHex()
	{
            int ret = 0;
            
            try {
                ret = Integer.parseInt(toString(), 16);
            } catch (Throwable t) 
            {ret = 0;}

            return ret;
	}


	/**
		stdc function implementations
		Below methods are implementations of C stdc methods
	*/
	public int wcslen( char[] str ) 
	{		
                // A null array counts as empty; a non-null array with no '\0' throws
                // ArrayIndexOutOfBoundsException.
                int i;
		if (str == null)
			return 0;

		for (i=0;str[i] != '\0';i++)
		{
			// Iterate over the string.
		}
		return i;
	}


	public int wstrlen( char[] str ) 
	{	
            return wcslen(str);
	}

	/**
	 * dst must have room for src and its terminator; the return value is null on every path, and
	 * the copy in dst is the result.
	 */
	public char[] wstrcpy( char[] dst, char[] src )
	{
		if (src == null)
			return null;

		int i;
		for (i=0;src[i] != '\0';i++)
		{
			/* Do the copy. */
			dst[i] = src[i];
		}
		dst[i] = '\0';

		return null;
	}

	/**
	 * Copies at most len characters, stopping at src's first '\0', and then writes a terminator
	 * right after the last one copied, so dst needs len+1 slots. Nothing is written when src is
	 * null or len is 0 or less.
	 */
	public char[]	wstrncpy( char[] dst, char[] src, int len ) 
	{
		if( src == null ) return null;

		if( len <= 0 ) return null;

		int i;
		for( i = 0; len > 0 && src[i] != '\0'; len--, i++ )
		{
			/* Do the copy. */
			dst[i] = src[i];
		}
		dst[i] = '\0';

		return dst;
	}

	/**
	 * Copies exactly length characters without looking for a '\0', then writes a terminator at
	 * destinationOffset+length; a null source writes nothing.
	 */
	public char[] wstrncpy( char[] destination, int destinationOffset, char[] source, int sourceOffset, int length )
	{
            char[] returnValue;
            int i;
            if( source == null )
            {
                returnValue = null;
            }
            else
            {
                for( i = 0; i < length; i++ )
                {
                        destination[destinationOffset + i] = source[sourceOffset + i];
                }
                destination[destinationOffset + length] = '\0';

                returnValue = destination;
            }

            return returnValue;
	}


	/**
	 * Returns 0, 1 or -1 rather than a difference, stopping at the first mismatch or a shared
	 * terminator; for example, "abc" against "abd" stops at i = 2 and returns -1.
	 */
	public int wstrcmp( char[] str1, char[] str2 )
	{
		int i;
		for (i=0;(str1[i] == str2[i]) && (str1[i] != '\0');i++)
		{
		}
		    
		if (str1[i] == str2[i])
			return 0;

		if (str1[i] > str2[i])
			return 1;
		return -1;
	}

	/**
	 * Compares up to len characters; when either string ends first the result is 0 only if both
	 * end together and otherwise 1, whichever is shorter. For example, "ab" against "abc" with len
	 * 3 returns 1 at i = 2.
	 */
	public int wstrncmp( char[] s1, char[] s2, int len ) {
		int i = 0;
		
		while( len-- > 0 )
		{
			if( (s1[i] != '\0') && (s2[i] != '\0') )
			{
			}
			else
			{
				if( (s1[i] == '\0') && (s2[i] == '\0') )
				{
					return 0; // equal
				}

				return 1; // not equal
			}

			if( s1[i] == s2[i] )
			{ 
				i++;
			}
			else
			{
				if( s1[i] > s2[i] )
				{
					return 1; // not equal
				}

				return -1; // not equal
			}
		}

		return 0; // equal
	}

    // same as wstrncmp, except the first string is compared from an offset
    public int wstrncmp_offset( char[] s1, int offset, char[] s2, int len )
    {
        // StringContainedIn and ReverseStringContainedIn call this to test pKey at each start
        // position in mString; it follows the same end-of-string rule as wstrncmp.
        int i = 0;

        while( len-- > 0 )
        {
            if( s1[ i + offset ] != '\0' && s2[i] != '\0' )
            {
            }
            else
            {
                if( s1[ i + offset ] == '\0' && s2[i] == '\0' )
                {
                    return 0; // equal
                }

                return 1; // not equal
            }

            if( s1[i+offset] == s2[i] )
            {
                i++;
            }
            else
            {
                if( s1[i+offset] > s2[i] )
                {
                    return 1; // not equal
                }

                return -1; // not equal
            }
        }

        return 0; // equal
    }


        /**
         * pLetters gives 'A' and 'Z' as the bounds; those letters and the range 913 to 937 move up
         * by 32, and every other character comes back unchanged.
         */
        public char	ToLower( char s1 )
	{
		int ret;
		char [] pLetters;

		pLetters = "AZ \0".toCharArray();

		if( s1 >= pLetters[0] && s1 <= pLetters[1] )
		{
			// handle A - Z
			ret = s1 + 32;
			return (char)ret;
		}
		else if( s1 >= 913 && s1 <= 937 )
		{
			// handle greek A (913) -> Omega (937)
			ret = s1 + 32;
			return (char)ret;
		}

		return s1;
	}

	/**
	 * Changes only the first mLength characters, one at a time through ToLower.
	 */
	public void	ToLowerCase()
	{
		for( int i = 0; i < mLength; i++ )
		{
			mString[i] = ToLower( mString[i] );
		}
	}

	/**
	 * Maps only 'a' to 'z', moving each down by 32; unlike ToLower, the 913 to 937 range is left
	 * alone.
	 */
	public char	ToUpper( char s1 )
	{
		int ret;
		char [] pLetters;

		pLetters = "az \0".toCharArray();

		if( s1 >= pLetters[0] && s1 <= pLetters[1] )
		{
			ret = s1 - 32;
			return (char)ret;
		}

		return s1;
	}

	public void	ToUpperCase()
	{
		for( int i = 0; i < mLength; i++ )
		{
			mString[i] = ToUpper( mString[i] );
		}
	}

	/**
	 * Folds both sides with ToLower and treats 962 as 963 before comparing. A shorter string
	 * compares lower because its '\0' meets a nonzero character; for example, "ab" against "abc"
	 * returns -1.
	 */
	public int	wstricmp( char[] s1, char[] s2 )
	{
                char c1, c2;
		int i;
		
		for( i = 0; s1[i] != '\0' || s2[i] != '\0'; i++ )
		{
			c1 = ToLower( s1[i] );
			c2 = ToLower( s2[i] );

			// 962 (final sigma) becomes 963 (sigma)
			if( c1 == 962 )
			{
				c1 = 963;
			}

			if( c2 == 962 )
			{
				c2 = 963;
			}

			if( c1 == c2 )
			{
			}
			else
			{
				if( c1 > c2 )
				{
					return 1;
				}
				else {
					return -1;
					}					
			}
		}

		if( (s1[i] != '\0') && (s2[i] != '\0') )
		{
			return 1; // not equal
		}

		if( (s1[i] == '\0') && (s2[i] == '\0') )
		{
			return 0; // equal
		}

		return 1; // not equal
	}

	public int wstrnicmp( char[] s1, char[] s2, int len ) 
	{
            return wstrnicmp( s1, 0, s2, 0, len );
	}

	/**
	 * A negative start index returns -1 or 1 before any character is read. If either string ends
	 * within len characters, the result is 0 only when both end together, otherwise 1.
	 */
	public int wstrnicmp( char[] s1, int s1StartIndex, char[] s2, int s2StartIndex, int len )
	{
            char c1, c2;
                
                if( s1StartIndex < 0 )
                {
                    return -1;
                }

                if( s2StartIndex < 0 )
                {
                    return 1;
                }

                while (len-- > 0)
                {
                    if( (s1[s1StartIndex] != '\0') && (s2[s2StartIndex] != '\0') )
                    {
                        c1 = ToLower( s1[s1StartIndex] );
                        c2 = ToLower( s2[s2StartIndex] );

                        if( c1 == 962 )
                        {
                        c1 = 963;
			}

                        if( c2 == 962 )
                        {
                        c2 = 963;
                        }

                        if( c1 == c2 )
                        {
                        }
                        else
                        {
                            if( c1 > c2 )
                            {
                                return 1; // not equal
                            }

                            return -1; // not equal
                        }

                        s1StartIndex++; 
                        s2StartIndex++;
                    }
                    else
                    {
                        if( (s1[s1StartIndex] == '\0') && (s2[s2StartIndex] == '\0') )
                        {
                            return 0; // equal
                        }

                        return 1; // not equal
                    }
                }

                return 0; // equal
	}

	/**
	 * Case-sensitive counterpart of the offset wstrnicmp; 962 is still treated as 963.
	 * IndexOfSubstring uses it when caseSensitive is true.
	 */
	public int wstrncmp( char[] s1, int s1StartIndex, char[] s2, int s2StartIndex, int len )
	{
            char c1, c2;
                
                while (len-- > 0)
                {
                    if( (s1[s1StartIndex] != '\0') && (s2[s2StartIndex] != '\0') )
                    {
                        c1 = s1[s1StartIndex];
                        c2 = s2[s2StartIndex];

                        if( c1 == 962 )
                        {
                            c1 = 963;
			}

                        if( c2 == 962 )
                        {
                            c2 = 963;
                        }

                        if( c1 == c2 )
                        {
                        }
                        else
                        {
                            if( c1 > c2 )
                            {
                                return 1; // not equal
                            }

                            return -1; // not equal
                        }

                        s1StartIndex++; 
                        s2StartIndex++;
                    }
                    else
                    {
                        if( (s1[s1StartIndex] == '\0') && (s2[s2StartIndex] == '\0') )
                        {
                            return 0; // equal
                        }

                        return 1; // not equal
                    }
                }

                return 0; // equal
	}


	public char[] wcsncpy( char[] dest, char[] src, int length )
	{
		return wstrncpy( dest, src, length );
	}

	public char[] wcscpy( char[] dest, char[] src )
	{
		return wstrcpy( dest, src );
	}

	/**
	 * Copies len bytes from index 0; a null array or a len of 0 or less returns null without
	 * copying.
	 */
	public Object memcpy( byte[] dst, byte[] src, int len) 
	{
		if (dst == null)
			return null;
		if (src == null)
			return null;

		if (len <= 0)
			return null;

		int i = 0;
		while (len > 0) 
		{
			dst[i] = src[i];
			len--;
			i++;
		}
		return dst;
	}

	/**
	 * Fills len bytes from index 0 with c; a null dst or a len of 0 or less returns null without
	 * writing.
	 */
	public Object memset( byte[] dst, byte c, int len)
	{
		if (dst == null)
			return null;

		if (len <= 0)
			return null;

		int i = 0;
		while (len > 0) 
		{
			dst[i] = c;
			len--;
			i++;
		}

		return dst;
	}

	/**
	 * Copies until the first zero char, since char is unsigned and "> 0" means nonzero, keeping
	 * only the low 8 bits of each; for example, 0x0141 becomes 0x41.
	 */
	public void	WideToChar ( char[] pDest, char[] pSrc )
	{
		int src_index = 0, dest_index = 0;

		while( pSrc[src_index] > 0 )
		{
			pDest[dest_index] = (char)(pSrc[src_index] & 0x00ff);
			++ dest_index;
			src_index ++;
		}

		pDest[dest_index] = 0;
	}

	/**
	 * Copies each char unchanged up to the first zero char and then terminates pDest.
	 */
	public void	CharToWide ( char[] pDest, char[] pSrc )
	{
		int src_index = 0, dest_index = 0;

		while( pSrc[src_index] > 0 )
		{
			pDest[dest_index] = pSrc[src_index];
			++ dest_index;
			src_index ++;
		}

		pDest[dest_index] = 0;
	}

	/**
	 * Counts bytes up to the first 0 byte; a negative byte does not stop the scan.
	 */
	public int		byte_strlen( byte[] s1 )
	{
                int i;
		
		for(i = 0;s1[i] != 0;i++)
		{
		}

		return i;
	}


	/**
	 * Tests start positions from the smaller of mLength-key_len and maxLength-1 down to 0 and
	 * returns the first hit. For example, "a.b.c" with key "." and maxLength 100 has LengthToCheck
	 * 5, starts at 4 and returns 3.
	 */
	public int ReverseStringContainedIn( char[] pKey, int maxLength )
	{
		int key_len;
		int LengthToCheck;
                int s;

		key_len = wcslen(pKey);
		LengthToCheck = mLength - key_len + 1;

		if( LengthToCheck <= 0 )
		{
			return -1; // not contained
		}

		if( LengthToCheck > maxLength )
		{
			LengthToCheck = maxLength;
		}

		for(s = LengthToCheck-1;s >= 0;s--)
		{
			if (wstrncmp_offset(mString, s, pKey, key_len) == 0)
				return s;
		}
		
		return -1; // not found
	}

	/**
	 * maxLength limits how many start positions are tried, not how long the match may be; for
	 * example, "name=value" with key "=" and maxLength 3 tries only 0 to 2 and returns -1.
	 */
	public int StringContainedIn( char[] pKey, int maxLength )
	{
		int key_len, LengthToCheck, s;

		key_len = wcslen(pKey);
		LengthToCheck = mLength - key_len + 1;

		if( LengthToCheck <= 0 )
		{
			return -1; // not contained
		}

		if( LengthToCheck > maxLength )
		{
			LengthToCheck = maxLength;
		}

		for( s = 0; s < LengthToCheck; s++ )
		{
			if( wstrncmp_offset( mString, s,  pKey, key_len ) == 0 )
			{
				// found
                            return s;
			}
		}

		return -1; // not found
	}

	/**
	 * Returns the text before the first delim as a new otString and keeps only the text after it
	 * here, dropping the delim itself. For example, "a,b,c" with ',' returns "a" and leaves "b,c";
	 * with no delim the result is null and the string is unchanged.
	 */
	public otString ChopAt( char delim )
	{
            otString ret = null;
		for( int i = 0; i < mLength; i++ )
		{
			if (mString[i] == delim)
			{
				ret = new otString(mString,i);
				SetToSubstring(i+1,mLength-(i+1));
				break;
			}
		}
		return ret;
	}

	/**
	 * ret must be non-null; it receives the text before the key, and this string keeps the text
	 * after it. For example, "abc::def" with key "::" has pos 3, so ret becomes "abc" and this
	 * becomes "def". Returns null and changes nothing when the key is not found.
	 */
	public otString GetToMarker( char[] pKey, int maxLength, otString ret )
	{
		int keyLength, pos;

		keyLength = wstrlen( pKey );
		pos = StringContainedIn( pKey, maxLength );
		if( pos == -1 )
		{
			return null;
		}

		ret.Strncpy( mString, pos);
		SetToSubstring( pos + keyLength, mLength - pos - keyLength );
		return ret;
	}

	/**
	 * Returns the value that follows the key and one separator character,
	 * up to the next '|'.
	 */
	public otString ParseEqualsCommand( char[] pKey, int maxLength )
	{
		// For example, "id=7|x=9" with key "id" gives pos 0; the copy becomes "7|x=9" and is cut
		// at '|' to "7". With key "x" it becomes "9". This string itself is not changed.
		otString ret;
		int keyLength, pos;

		keyLength = wstrlen( pKey );
		pos = StringContainedIn( pKey, maxLength );
		if( pos == -1 )
		{
			return null;
		}

                ret = new otString( this );

		ret.SetToSubstring( pos + keyLength + 1, mLength - pos - keyLength - 1 );
		ret.TerminateAtKey( "|\0".toCharArray() );

		return ret;
	}

	/**
	 * Looks for pKey among only the first 100 start positions; a match cuts the string there.
	 */
	public void TerminateAtKey( char[] pKey )
	{
		int pos;
		pos = StringContainedIn( pKey, 100 );
		if( pos < 0 )
		{
			return; // key not found, nothing to cut
		}
		mString[pos] = '\0';
		mLength = pos;
	}

	/**
	 * Stops at mLength or at an earlier '\0'.
	 */
	public boolean ContainsNumber()
	{
		int src_index;
                char test;
		
		for( src_index = 0; src_index < mLength && mString[src_index] != '\0'; src_index++ )
		{
			test = mString[src_index];
			if( test >= '0' && test <= '9' )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds a '*' after each word outside quotes, leaving quoted phrases whole. For example, foo
	 * "bar baz" qux becomes foo* "bar baz" qux*. Text with a '*' or '(' anywhere is left
	 * unchanged.
	 */
	public void ConvertStringToSimpleSearchForm()
	{
                char c;

		// don't convert these queries, they aren't simple
                if (IndexOf( 0,'*' ) > -1 || IndexOf( 0,'(' ) > -1)
                    return;

		boolean inQuote = false;
		boolean hadGoodChar = false;
		int i;
                char star = '*';

		otString newString = new otString();

		TrimWhitespace();

		for( i = 0; i < mLength; i++ )
		{
			c = mString[i];

			if( c == '"' )
			{
				if ( !inQuote && hadGoodChar )
					newString.Append(star);

				inQuote = !inQuote;
				hadGoodChar = false;
			}
			else if( c == ' ' )
			{
				if( !inQuote && hadGoodChar )
				{
					newString.Append(star);
				}
				hadGoodChar = false;
			}
			else
			{
				// A word already ending in '*' clears hadGoodChar, so no second star is added
				// after it.
				hadGoodChar = ( c != '*' );
			}

			newString.Append(c);
		}

		newString.TrimWhitespace();

		// An unclosed quote gets its closing '"' in place of a trailing star.
		if( inQuote )
		{
			newString.Append('"');
		}
		else if( hadGoodChar )
                    // append a star to the end
                    newString.Append(star);

		// Copies the built text back into this string.
		Strcpy (newString);
                newString = null;
	}

	/**
	 * Rewrites the text into a normalized form for indexing: some characters are dropped, some are
	 * mapped to a base character, and the rest are kept. outIndex is the write position in
	 * newString. A skipped character decrements it so the shared increment at the end of the loop
	 * cancels out. Each input character yields at most one output character, so newString, sized
	 * to mSize, holds the result.
	 */
	public void	ConvertStringToSearchIndexForm()
	{
		char[] newString, morphologySeparators;
		boolean keepFinalForms;
		int theSize, outIndex, i,  morphologyStartIndex;

		// When "_" and a digit stand right before the first '@' or '%', both are removed; for
		// example, "word_2@x" becomes "word@x".
		morphologyStartIndex = IndexOfCharInList( 0, "@%\0".toCharArray() );
		if( morphologyStartIndex >= 2 && CharAt( morphologyStartIndex - 2 ) == '_' && CharAt( morphologyStartIndex - 1 ) >= '0' && CharAt( morphologyStartIndex - 1 ) <= '9' )
			{
				// Remove the sense number (underscore and digit) in front of the morphology data
				RemoveCharAt( morphologyStartIndex - 2 );
				RemoveCharAt( morphologyStartIndex - 2 );
			}

		newString = new char[mSize];
                        morphologySeparators = new char[3];
                        morphologySeparators[0] = '@';
                        morphologySeparators[1] = '%';
                        morphologySeparators[2] = '\0';
			keepFinalForms = false;
			outIndex = 0;
			// Runs until the first '\0' rather than until mLength.
			for( i = 0; mString[i] != '\0'; i++ )
			{
				// Resolve Hebrew presentation forms (letters with dots) to the plain letters
				if( ( mString[i] >= 64304 ) && ( mString[i] <= 64330 ) ) 
				{	
					switch( mString[i] )
					{
						case 64311:
						case 64317:
						case 64319:
						case 64322:
						case 64325:
							outIndex--;
							break;
                                                default:
                                                        // A fixed offset maps 64304 to 1488, 64305 to 1489
                                                        // and so on across the range.
                                                        newString[outIndex] = (char) ((mString[i] + 1488) - 64304);
						    break;
					}
				}
				else
				{
					// Replace Hebrew final letters with standard forms (unless keepFinalForms flag is set)
					switch( mString[i] )
					{
						// Space and plain Hebrew letters are stored as is
						case 32:
						case 1488:
						case 1489:
						case 1490:
						case 1491:
						case 1492:
						case 1493:
						case 1494:
						case 1495:
						case 1496:
						case 1497:
						case 1499:
						case 1500:
						case 1502:
						case 1504:
						case 1505:
						case 1506:
						case 1508:
						case 1510:
						case 1511:
						case 1512:
						case 1514:
							newString[outIndex] = mString[i];
							break;
						// No-break space and maqaf - replace with space
						case 160:
						case 1470:
							// If there is a morphology separator after this, remap it to ~ (maqaf)
							if( IndexOfCharInList( i + 1, morphologySeparators ) >= 0 ) {
								newString[outIndex] = '~'; // Maqaf
							} else {
								newString[outIndex] = ' '; // Space
							}
							break;
						// Greek numeral signs, ypogegrammeni and punctuation
						case 884:
						case 885:
						case 890:
						case 894:
						case 903:
							// Strip character by not storing it (skip over, and don't increment index)
							outIndex--;
							break;
						// Greek vowels with tonos or dialytika become the plain vowels
						case 902:
						case 940:
							newString[outIndex] = 945;
							break;
						case 904:
						case 941:
							newString[outIndex] = 949;
							break;
						case 905:
						case 942:
							newString[outIndex] = 951;
							break;
						case 906:
						case 912:
						case 938:
						case 943:
						case 970:
							newString[outIndex] = 953;
							break;
						case 908:
						case 972:
							newString[outIndex] = 959;
							break;
						case 910:
						case 939:
						case 944:
						case 971:
						case 973:
							newString[outIndex] = 965;
							break;
						case 911:
						case 974:
							newString[outIndex] = 969;
							break;
						// final sigma becomes sigma
						case 962:
							newString[outIndex] = 963;
							break;
						// Hebrew final letters
						case 1498:
							if( keepFinalForms ) {
								newString[outIndex] = mString[i];
							} else {
								newString[outIndex] = 1499;
							}
							break;
						case 1501:
							if( keepFinalForms ) {
								newString[outIndex] = mString[i];
							} else {
								newString[outIndex] = 1502;
							}
							break;
						case 1503:
							if( keepFinalForms ) {
								newString[outIndex] = mString[i];
							} else {
								newString[outIndex] = 1504;
							}
							break;
						case 1507:
							if( keepFinalForms ) {
								newString[outIndex] = mString[i];
							} else {
								newString[outIndex] = 1508;
							}
							break;
						case 1509:
							if( keepFinalForms ) {
								newString[outIndex] = mString[i];
							} else {
								newString[outIndex] = 1510;
							}
							break;
						// Shin followed by shin dot or sin dot becomes the precomposed form
						case 1513:
							// Looks one character ahead; that next code lies in the 0x0590 to
							// 0x05ff range, so the default branch drops it and the pair becomes
							// one character.
							if( mString[i + 1] == 1473 ) {
								newString[outIndex] = 64298;
							} else if( mString[i + 1] == 1474 ) {
								newString[outIndex] = 64299;
							} else {
								newString[outIndex] = 1513;
							}
							break;
						// Dotted circle - strip
						case 9676:
							outIndex--;
							break;
						// Private use glyphs mapped to Hebrew letters
						case 57600:
						case 57601:
							if( keepFinalForms ) {
								newString[outIndex] = 1498;
							} else {
								newString[outIndex] = 1499;
							}
							break;
						case 57602:
						case 57603:
							newString[outIndex] = 1500;
							break;
						case 57604:
							newString[outIndex] = 1492;
							break;
						case 57605:
							newString[outIndex] = 1514;
							break;
						case 57606:
							if( keepFinalForms ) {
								newString[outIndex] = 1501;
							} else {
								newString[outIndex] = 1502;
							}
							break;
						// Hebrew presentation forms outside the range handled above
						case 64285:
							newString[outIndex] = 1497;
							break;
						case 64288:
							newString[outIndex] = 1506;
							break;
						case 64298:
						case 64299:
							newString[outIndex] = mString[i];
							break;
						case 64300:
							newString[outIndex] = 64298;
							break;
						case 64301:
							newString[outIndex] = 64299;
							break;
						case 64302:
						case 64303:
							newString[outIndex] = 1488;
							break;
						case 64331:
							newString[outIndex] = 1493;
							break;
						case 64333:
							newString[outIndex] = 1499;
							break;
						default:
						
						    // The branches are tested in order and the first match wins, so the
						    // Hebrew ranges are checked before the Greek ones.
						    if( ( (mString[i] >= 0x0590) && (mString[i] <= 0x05ff) ) ||
								    ( (mString[i] >= 0xfb1d) && (mString[i] <= 0xfb4f) ) ) 
						    {
							    // Remaining Hebrew vowels and symbols, remove
							    // skip character by not storing at and not re-incrementing outIndex
							    outIndex--;
						    }
						    else if( (mString[i] >= 913 && mString[i] <= 937) ) 
						    {	
							    // greek
							    newString[outIndex] = (char)(mString[i] + 32);
						    }
						    else if( ( ( mString[i] >= 7936 ) && ( mString[i] <= 7951 ) ) ||
								    ( ( mString[i] >= 8064 ) && ( mString[i] <= 8079 ) ) ||
								    ( ( mString[i] >= 8112 ) && ( mString[i] <= 8124 ) ) ||
								    ( mString[i] == 8048 ) || ( mString[i] == 8049 ) ) 
						    {	
							    // alpha variants display as standard alpha
							    newString[outIndex] = 945;
						    }
						    else if( ( ( mString[i] >= 7952 ) && ( mString[i] <= 7965 ) ) ||
								    ( mString[i] == 8050 ) || ( mString[i] == 8051 ) )
						    {	
							    // epsilon and capital epsilon display as epsilon
							    newString[outIndex] = 949;
						    }
						    else if( ( ( mString[i] >= 7968 ) && ( mString[i] <= 7983 ) ) ||
								    ( ( mString[i] >= 8080 ) && ( mString[i] <= 8095 ) ) ||
								    ( ( mString[i] >= 8130 ) && ( mString[i] <= 8140 ) ) ||
								    ( mString[i] == 8052 ) || ( mString[i] == 8053 ) )
						    {	
							    // eta and capital eta display as eta
							    newString[outIndex] = 951;
						    }
						    else if( ( ( mString[i] >= 7984 ) && ( mString[i] <= 7999 ) ) ||
								    ( ( mString[i] >= 8144 ) && ( mString[i] <= 8155 ) ) ||
								    ( ( mString[i] == 8054 ) || ( mString[i] == 8055 ) ) )
						    {	
							    // iota variants display as iota
							    newString[outIndex] = 953;
						    }
						    else if( ( ( mString[i] >= 8000 ) && ( mString[i] <= 8015 ) ) ||
								    ( ( mString[i] == 8056 ) || ( mString[i] == 8057 ) ) )
						    {	
							    // omicron, capital omicron display as omicron
							    newString[outIndex] = 959;
						    }
						    else if( ( ( mString[i] >= 8016 ) && ( mString[i] <= 8031 ) ) ||
								    ( ( mString[i] >= 8160 ) && ( mString[i] <= 8163 ) ) ||
								    ( ( mString[i] >= 8166 ) && ( mString[i] <= 8171 ) ) ||
								    ( mString[i] == 8058 || mString[i] == 8059) )
						    {	
							    // upsilon, capital upsilon display as upsilon
							    newString[outIndex] = '\u03c5';
						    }
						    else if( ( ( mString[i] >= 8032 ) && ( mString[i] <= 8047 ) ) ||
								    ( ( mString[i] >= 8096 ) && ( mString[i] <= 8111 ) ) ||
								    ( ( mString[i] >= 8178 ) && ( mString[i] <= 8188 ) ) ||
								    ( mString[i] == 8060 || mString[i] == 8061) )
						    {	
							    // omega, capital omega display as omega
							    newString[outIndex] = 969;
						    }
						    else if( mString[i] == 8164 || mString[i] == 8165 || mString[i] == 8172)
						    {	
							    // Rho with breathing and Rho look the same
							    newString[outIndex] = 961;
						    }
						    else if( ( mString[i] >= 8155 ) && ( mString[i] <= 8129 ) ||
								    ( mString[i] >= 8141 ) && ( mString[i] <= 8143 ) ||
								    ( mString[i] >= 8157 ) && ( mString[i] <= 8159 ) ||
								    ( mString[i] >= 8173 ) && ( mString[i] <= 8175 ) ||
								    ( mString[i] >= 8189 ) && ( mString[i] <= 8191 ) ) 
						    {	
							    // Skip other greek variants
							    // Do not increase outIndex
							    outIndex--;
						    }
						    else if( ( mString[i] >= '\u0300' ) && ( mString[i] <= '\u036f' ) ||
								    ( mString[i] >= '\u02b9' ) && ( mString[i] <= '\u02e0' ) ||
								    ( mString[i] >= '\u02e5' ) && ( mString[i] <= '\u02ff' ) ||
								    ( mString[i] == 180 ) || ( mString[i] == '\u0060' ) )
						    {	
							    // Skip modifier letters, accents and combining diacriticals.
							    outIndex--;
						    }
						    else {
							    // everything else stored as is.
							    newString[outIndex] = mString[i];
						    }
					}
				}
				// Shared increment; a branch that decremented outIndex has dropped its character.
				outIndex++;
			}
			newString[outIndex] = '\0';
			// FreeStringBuffer sets mSize to zero, so the capacity is saved and restored;
			// newString has the same length.
			theSize = mSize;
			FreeStringBuffer();
			mSize = theSize;
			mLength = outIndex;
			mString = newString;
			morphologySeparators = null;
	}
	
	/**
	 * Parses through a temporary otString with ToDWord, so any parse failure returns 0.
	 */
	int ot_atoi( char[] pText )
	{
		otString temp;
		int value;
		temp = new otString();
		temp.Strcpy(pText);
		value = temp.ToDWord();
		temp = null;
		return value;
	}


	/**
	 * Searches from the start of the string.
	 */
	public void	ReplaceOneTime( char[] pattern, char[] replacement )
	{
		ReplaceOneTime( 0, pattern, replacement );
	}

	/**
	 * ReplaceOneTime:
	 * Does simple string replacement once like sprintf(). 
	 * The index specifies where to start searching for the pattern.
	 */
	public void	ReplaceOneTime( int index, char[] pattern, char[] replacement )
	{
		// IndexOfSubstring's default makes the search case-insensitive; only the first match at or
		// after index is replaced.
		int patternLen;
		int indexOfPattern;
		int i;

		patternLen = wstrlen( pattern );
		if( patternLen > 0 )
		{
			indexOfPattern = IndexOfSubstring( index, pattern );

			// Check for index of pattern < 0
			// before removing characters and inserting
			// replacement (ie. if pattern not found)
			if( indexOfPattern >= 0 )
			{
				for( i = 0; i < patternLen; i++ )
				{
					RemoveCharAt( indexOfPattern );
				}

				InsertAt( indexOfPattern, replacement );
			}
		}
	}

	/**
	 * Replaces the first %d or %x format (with an optional one digit width) by num.
	 */
	public void num_ReplaceFormat( int num )
	{
		// For example, "Count %2d" with num 7 collects "%2d", takes the width 2 from '2', pads "7"
		// to " 7", and gives "Count  7".
		int i, tt, len ;
		int possiblePercentLocation, possibleFormatLength, possibleEndFormat;
		otString strNumber;
		char[] pattern;

		// 65535 marks that no '%' has been seen yet. pattern collects the last '%' and every
		// later character up to the conversion letter; a doubled "%%" is skipped.
		possiblePercentLocation = 65535;// 0xFFFF 
		possibleFormatLength = 0;
		possibleEndFormat = 0;
		pattern = new char[mLength + 1];
		int idxPattern = 0;
		for (i=0;i < mLength ;i++)
		{
			if (mString[i] == '%' && possiblePercentLocation != i - 1) {
				possiblePercentLocation = i;
				idxPattern = 0;
				pattern[idxPattern++] = mString[i];
			} else if (possiblePercentLocation != 65535)
			{
				// A doubled "%%" resets the scan, so "100%% %d" replaces only the "%d".
				if (mString[i] == '%' && possiblePercentLocation == i - 1) {
					possiblePercentLocation = 65535;// 0xFFFF
					idxPattern = 0;
				} else {

					pattern[idxPattern++] = mString[i];
					if (mString[i] == 'd')
					{
						possibleEndFormat = i;
						pattern[idxPattern++] = 0;
						strNumber = new otString();
						strNumber.AppendInt(num);
						len = strNumber.Length();
						// A number shorter than the width is rebuilt with leading spaces, so width
						// 3 and num 5 give "  5"; a longer number is kept whole.
						if (len < possibleFormatLength)
						{
							strNumber.Clear();
							for (tt=0;tt < possibleFormatLength - len;tt++)
							{
								strNumber.Append(' ');
							}
							strNumber.AppendInt(num);
						}
						// The collected text is replaced where its '%' stands.
						ReplaceOneTime(possiblePercentLocation,pattern,strNumber.GetWCHARPtr() );
						strNumber = null;
						return;
					}
					if (mString[i] == 'x')
					{
						possibleEndFormat = i;
						pattern[idxPattern++] = 0;
						strNumber = new otString();
						strNumber.AppendIntInHex(num);
						len = strNumber.Length();
						// For 'x' the width is set to 4 whatever digit came before it, so 255
						// becomes "  ff".
						possibleFormatLength = 4;
						if (len < possibleFormatLength)
						{
							strNumber.Clear();
							for (tt=0;tt < possibleFormatLength - len;tt++)
							{
								strNumber.Append(' ');
							}
							strNumber.AppendIntInHex(num);
						}
						ReplaceOneTime(possiblePercentLocation,pattern,strNumber.GetWCHARPtr() );
						strNumber = null;
						return;
					}
					// Only a digit right before the conversion letter sets the width: codes 48 to
					// 57 become 0 to 9, and any other character sets it back to 0, so "%12d" has
					// width 2.
					possibleFormatLength = mString[i];
					if (possibleFormatLength <= 57 && possibleFormatLength >= 48 )
					{
						possibleFormatLength = possibleFormatLength - 48;
					}
					else
					{
						possibleFormatLength = 0;
					}
				}
			}

		}
		pattern = null;
	}

	/**
	 * Everything from the last '%' to the first 's' after it is replaced by str as a whole, e.g.
	 * "%-8s" gets str without padding. A doubled "%%" is skipped.
	 */
	public void  str_ReplaceFormat( char[] str )
	{
		// For example, "Name: %s!" with str "Bob" collects "%s" at index 6 and gives "Name: Bob!".
		int i, possiblePercentLocation, possibleEndFormat;
		char[] pattern;
		possiblePercentLocation = 65535; // 0xFFFF
		possibleEndFormat = 0;
		pattern = new char[mLength + 1];
		int idxPattern=0;

		for( i = 0; i < mLength; i++ ) {
			if (mString[i] == '%' && possiblePercentLocation != i - 1) {
				possiblePercentLocation = i;
				idxPattern = 0;
				pattern[idxPattern++] = mString[i];
			} else if( possiblePercentLocation != 65535 ) {

				if (mString[i] == '%'  && possiblePercentLocation == i - 1)
				{
					possiblePercentLocation = 65535;// 0xFFFF 
					idxPattern = 0;
				} else	{
					// Every character after the '%' joins the pattern until an 's' ends it; a
					// later single '%' starts a new pattern through the first branch.
					pattern[idxPattern++] = mString[i];

					if( mString[i] == 's' ) {
						possibleEndFormat = i;
						pattern[idxPattern++] = 0;
						// ReplaceOneTime searches from possiblePercentLocation, so the collected
						// pattern is found at the '%' where it began.
						ReplaceOneTime(possiblePercentLocation,pattern,str);
						pattern = null;
						return;
					}
				}
			}
		}
		pattern = null;
	}

}
