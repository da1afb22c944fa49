package com.quavaza.util;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

/**
 * This class defines an uncaught exception handler for this JVM.
 *
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
	{
	/**
	 * Display a dialog with the Throwable's information.
	 */
	@Override
	public void uncaughtException( Thread t, Throwable e )
		{
		// Only the thread name and e.toString() are shown, not the stack trace. The dialog has no
		// parent component.
		PlatformManager.getInstance().getBasicDialog().showMessageDialog( null,
			"The thread " + t.getName() + " had an uncaught exception:" +
			System.getProperty( "line.separator" ) + e +
			System.getProperty( "line.separator" ) +
			"If you get this message repeatedly, contact support with " +
			"a description of the circumstances in which you get it " +
			"(support@vendor.example)" );
		}
	}
