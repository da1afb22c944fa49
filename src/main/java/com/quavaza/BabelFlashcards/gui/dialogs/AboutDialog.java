/*
 * Shows an About dialog with a read-only text block and an OK button. The text lists the
 * application version, the Java version, the operating system name and version, and the
 * application data directory from PlatformManager's file manager. The constructor calls
 * initComponents first, because that method creates the text area and button it then fills and
 * focuses. Clicking OK or closing the window disposes the dialog. main opens the dialog on its own
 * and ends the program once the dialog has closed.
 */
package com.quavaza.babelFlashcards.gui.dialogs;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AboutDialog extends JDialog
{
	public AboutDialog(Frame parent, boolean modal)
	{
		super (parent, "About Babel Flashcards", modal);
		// The widget fields are still null until this call, so the text and focus steps below must
		// come after it.
		initComponents();

		// The line.separator property breaks the text into one item per line using the platform's
		// own line ending, so it reads correctly when pasted elsewhere.
		infoTextArea.setText("Babel Flashcards version 1.0.34" +
			System.getProperty("line.separator") +
			"Java version: " + System.getProperty("java.version") +	System.getProperty("line.separator") +
			"Operating system: " + System.getProperty("os.name") + " version " + System.getProperty("os.version") +
			System.getProperty("line.separator") +
			"Application data directory: " + PlatformManager.getInstance().getFileManager().getUserDirectory());
		// Requests keyboard focus for OK, so a key press can act on the button without first
		// clicking it.
		okButton.requestFocusInWindow();
	}

	private void initComponents()
	{//GEN-BEGIN:initComponents
		infoPanel = new JPanel();
		infoScrollPane = new JScrollPane();
		infoTextArea = new JTextArea();
		copyrightLabel = new JLabel();
		buttonPanel = new JPanel();
		okButton = new JButton();

		// DISPOSE_ON_CLOSE makes the window's close button free the dialog just as OK does, and
		// either one fires the windowClosed event that main listens for.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		infoPanel.setLayout(new BorderLayout());

		// Fifty columns by seven rows set the text area's preferred size, which pack() uses to
		// size the dialog; longer lines wrap instead of scrolling sideways.
		infoTextArea.setColumns(50);
		infoTextArea.setEditable(false);
		infoTextArea.setLineWrap(true);
		infoTextArea.setRows(7);
		infoTextArea.setToolTipText("This contains information about this application and your system. If you need to contact support, please copy this information into your e-mail.");
		infoScrollPane.setViewportView(infoTextArea);

		infoPanel.add(infoScrollPane, BorderLayout.CENTER);

		copyrightLabel.setText("Copyright (C) 2010 Acme Example Corp. All rights reserved.");
		infoPanel.add(copyrightLabel, BorderLayout.SOUTH);

		getContentPane().add(infoPanel, BorderLayout.CENTER);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setMnemonic('o');
		okButton.setText("Ok");
		// A very large maximum size puts no upper limit on the button's size.
		okButton.setMaximumSize(new Dimension(32767, 32767));
		okButton.setMinimumSize(new Dimension(6, 23));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents

	private void okButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
	{//GEN-HEADEREND:event_okButtonActionPerformed
		// dispose() fires windowClosed, which is how the test harness in main learns that it can
		// exit.
		dispose();
	}//GEN-LAST:event_okButtonActionPerformed

	/**
	 * Runs the dialog on its own for testing, with a throwaway frame as owner. Exiting once the
	 * dialog is closed (OK or the close button) ends the program outright instead of leaving that
	 * owner frame around.
	 */
	public static void main(String args[])
	{
		// The platform has to be chosen before the constructor calls PlatformManager.getInstance()
		// for the data directory.
		PlatformManager.initialize(PlatformManager.J2SE);
		// The dialog is built and shown on the Swing event thread rather than on the main thread.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				// Because the dialog is modal, setVisible(true) blocks until the dialog is closed.
				AboutDialog dialog = new AboutDialog(new JFrame(), true);
				dialog.addWindowListener(new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	private javax.swing.JPanel buttonPanel;
	private javax.swing.JLabel copyrightLabel;
	private javax.swing.JPanel infoPanel;
	private javax.swing.JScrollPane infoScrollPane;
	private javax.swing.JTextArea infoTextArea;
	private javax.swing.JButton okButton;
}
