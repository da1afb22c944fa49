package com.quavaza.io;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class provides a filename filter for a specific extension.
 * Class instances are accessed through the singleton 'instance'
 * member variable.
 *
 */
public class FilenameFilterForExtension implements FilenameFilter
	{
	//	A single instance of this class is created and used throughout the program.
	private static FilenameFilterForExtension instance = null;
	//	The only extension which is filtered for.
	protected static String extension;

	/**
	 * This 'private' constructor is required to create the singleton instance.
	 * Nothing is done here.
	 */
	private FilenameFilterForExtension()
		{
		}

	/**
	 * Creates and/or returns the singleton instance.
	 *
	 * @return the singleton instance of this class.
	 */
	public static FilenameFilterForExtension getInstance()
		{
		// Not synchronized. getInstance() and setExtension() act on static state, so every caller
		// shares the one filter and the one extension.
		if ( instance == null )
			{
			instance = new FilenameFilterForExtension();
			}
		return instance;
		}

	/**
	 * Set the extension with which to filter filenames.
	 * If you want to filter for '.flc' files then call this
	 * with the value of '.flc'.
	 *
	 * @param newExtension the new extension with which to filter
	 */
	public static void setExtension( String newExtension )
		{
		// Takes effect for every use of the shared instance, including filters already handed to
		// File.list(), because the extension is static.
		extension = newExtension;
		}

	/**
	 * Get to decide whether or not the given file should be in our File list.
	 * This implementation returns true if the filename ends with the set
	 * extension.
	 *
	 * @param dir the dir of the file, not used
	 * @param name the name of the file, does not include the dir path
	 */
	@Override
	public boolean accept( File dir, String name )
		{
		boolean returnValue = false;
		// A null name, or no extension set yet, never matches. endsWith() is case sensitive, so
		// '.FLC' does not match an extension of '.flc'.
		if ( ( name != null ) &&
				( extension != null ) &&
				( name.endsWith( extension ) ) )
			{
			returnValue = true;
			}
		return returnValue;
		}
	}
