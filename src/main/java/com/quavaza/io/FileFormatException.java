package com.quavaza.io;

import java.io.IOException;

/**
 * Thrown when a file's contents do not follow the layout its reader expects, for example a
 * header version that this software does not know.
 */
public class FileFormatException extends IOException
{
	public FileFormatException(String message) { super(message); }
}
