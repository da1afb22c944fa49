/*
 * Test-only seam: on the test class path this class comes before the stand-in in stubs, so a test
 * sees which URL the program hands to the browser launcher, and no browser is started.
 */
package com.centerkey.utils;

public class BareBonesBrowserLaunch {
	/** The last URL handed over, or null. */
	public static volatile String lastURL;

	public static void openURL(String url) {
		lastURL = url;
	}
}
