/*
 * Stand-in for the outside browser launcher that the program calls; no registry here serves it.
 * Own code, holding only the member the program calls: it opens a URL in the system browser
 * through java.awt.Desktop, else through xdg-open.
 */
package com.centerkey.utils;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

public class BareBonesBrowserLaunch {
	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				new ProcessBuilder("xdg-open", url).start();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Could not open the web browser:\n" + e.getLocalizedMessage());
		}
	}
}
