package com.quavaza.io;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * This class provides logging functionality for this package.
 *
 */
public class Logging
	{
	protected boolean isLoggingEnabled;
	// Should we display the logging message with the PlatformManager basic dialog?
	protected boolean displayLogging;
	/**
	 * Buffered data stream over the log file. It is null for objects built with the no-argument
	 * constructor.
	 */
	protected DataOutputStream out;
	//	Used to format dates and times for output.
	protected static DateFormat dateTimeFormat = 
		DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.LONG );

	/**
	* Creates a Logging object with logging and display disabled.
	*/
	public Logging()
		{
		displayLogging = false;
		isLoggingEnabled = false;
		}

	/**
	 * Public constructor to store the appropriate variables and method clients.
	 * 
	 * @param outputFile the output file to which entries are appended.  If the file
	 * exists it will be opened for appending, else it will be created.
	 * @param isLoggingEnabledIn should this object actually perform its logging function?
	 * @param displayLoggingIn should the logging message also be shown in the PlatformManager basic
	 * dialog?
	 * @throws IOException which can occur from the output file handling.
	 */
	public Logging( File outputFile, boolean isLoggingEnabledIn,
		boolean displayLoggingIn ) throws IOException
		{
		isLoggingEnabled = isLoggingEnabledIn;
		displayLogging = displayLoggingIn;
		// Opening with append true keeps earlier entries in an existing file. A new file is
		// created otherwise.
		if ( outputFile.exists() )
			{
			this.out = new DataOutputStream(
				new BufferedOutputStream(
					new FileOutputStream( outputFile, true ) ) );
			}
		else
			{
			this.out = new DataOutputStream(
				new BufferedOutputStream(
					new FileOutputStream( outputFile ) ) );
			}
		}

	/**
	 * Returns the value of the isLoggingEnabled variable since
	 * it is not externally accessible.
	 * 
	 * @return the logging enabled state, true or false.
	 */
	public boolean getIsLoggingEnabled()
		{
		return isLoggingEnabled;
		}

	/**
	 * Sets the value of the isLoggingEnabled variable since
	 * it is not externally accessible.
	 * 
	 * @param isLoggingEnabledIn the logging enabled state, true or false.
	 */
	public void setIsLoggingEnabled( boolean isLoggingEnabledIn )
		{
		this.isLoggingEnabled = isLoggingEnabledIn;
		}

	/**
	 * This method appends the given message to the log file used by this class,
	 * which was given to the constructor (if logging is enabled).
	 * 
	 * @param message the log message
	 * @return true if a log entry was appended successfully and completely,
	 * otherwise false.
	 */
	public boolean appendLog( String message )
		{
		boolean returnValue = false;
		if ( isLoggingEnabled )
			{
			try
				{
				// The dialog is shown before the write, so it still appears when the write then
				// fails.
				if ( displayLogging )
					{
					PlatformManager.getInstance().getBasicDialog().
						showMessageDialog( null, message );
					}
				// writeUTF() puts a two-byte length before each entry and uses modified UTF-8. The
				// file must therefore be read back entry by entry with DataInputStream.readUTF(),
				// not as plain text. An entry longer than 65535 encoded bytes throws
				// UTFDataFormatException, which is caught below and makes this return false.
				out.writeUTF( dateTimeFormat.format( new Date(
					System.currentTimeMillis() ) )
					+ ": " + message + System.getProperty( "line.separator" ) );
				// Flushing after every entry gets it into the file even if the stream is never
				// closed.
				out.flush();
				returnValue = true;
				}
			catch ( IOException ioe )
				{
				}
			}
		return returnValue;
		}
	}
