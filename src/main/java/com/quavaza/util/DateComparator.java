package com.quavaza.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

/**
 * Compare two Strings assumed to be dates with a DateFormat.
 * If either string is null, equal to "N/A" or not parseable it is considered
 * after valid dates.  Since this class doesn't maintain state, any two
 * DateComparator instances are considered equal.
 *
 */
public class DateComparator implements Comparator<String>
	{
	// The DateFormat used in the comparison.
	protected DateFormat dateFormat;

	/**
	 * Just constructor.
	 *
	 * @param dateFormat the DateFormat used in the comparison.
	 */
	public DateComparator( DateFormat dateFormat )
		{
		this.dateFormat = dateFormat;
		}

	/**
	 * {@inheritDoc}
	 * null or equal to "N/A" Strings are assumed to represent later than
	 * valid dates.
	 */
	@Override
	public int compare( String o1, String o2 )
		{
		int returnValue;
		Date date1 = null;
		Date date2 = null;
		try
			{
			// A null, "N/A" or unparseable string becomes a null date. Null dates sort after every
			// valid date, and two of them compare equal.
			if ( ( o1 != null ) && ( !o1.equals( "N/A" ) ) )
				{
				date1 = dateFormat.parse( o1 );
				}
			}
		catch ( ParseException pe )
			{
			date1 = null;
			}
		try
			{
			if ( ( o2 != null ) && ( !o2.equals( "N/A" ) ) )
				{
				date2 = dateFormat.parse( o2 );
				}
			}
		catch ( ParseException pe )
			{
			date2 = null;
			}
		if ( ( date1 == null ) && ( date2 == null ) )
			{
			returnValue = 0;
			}
		else if ( ( date1 != null ) && ( date2 != null ) )
			{
			// Only the millisecond values are compared, so differently written strings that parse
			// to the same instant compare equal.
			if ( date1.getTime() < date2.getTime() )
				{
				returnValue = -1;
				}
			else if ( date1.getTime() > date2.getTime() )
				{
				returnValue = 1;
				}
			else
				{
				returnValue = 0;
				}
			}
		else if ( date1 != null )
			{
			returnValue = -1;
			}
		else
			{
			// date2 must not be null
			returnValue = 1;
			}
		return returnValue;
		}

	/**
	 * Returns true if the given object is a DateComparator.
	 */
	@Override
	public boolean equals( Object obj )
		{
		// dateFormat is ignored here, so comparators built with different formats count as equal.
		boolean returnValue = obj instanceof DateComparator;
		return returnValue;
		}
	}
