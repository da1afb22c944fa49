/*
 * Sets the system look-and-feel, initializes the platform layer for J2SE and opens a log file in
 * the user directory before any window exists. If the log file cannot be opened, a dialog says so
 * and a no-argument Logging is used instead. Any other setup failure writes a note to a backup log
 * in the home directory, shows a dialog and exits with status 1. Only after setup succeeds is the
 * main window built on the event dispatch thread, shrunk to the usable screen area if needed, and
 * shown.
 */
package com.quavaza.babelFlashcards;

import com.quavaza.babelFlashcards.gui.frames.MainFrame;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.Logging;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

/**
 * A startup class, which initializes the design and directs the application
 * into its main loop.
 */
public class Main
{
    public final static String applicationName="Babel Flashcards";
    public final static boolean isRelease=true;
    public final static int buildNumber=34;
    /**
     * Built from buildNumber, so a build number of 34 gives "1.0.34".
     */
    public final static String version="1.0."+buildNumber;
    /**
     * Shared with the Runnable below, which passes it to MainFrame; it is assigned on every path
     * that reaches invokeLater.
     */
    private static Logging logging;

    /**
     * Initializes logging and the look-and-feel and runs the application.
     * @param args Unused.
     */
    public static void main(String[] args)
    {
        try
        {
            String className= UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(className);
            PlatformManager.initialize(PlatformManager.J2SE);
            try
            {
                // The log file is named "log" and sits in the directory the platform file manager
                // reports for the user.
                logging=new Logging(new File(PlatformManager.getInstance().
                        getFileManager().getUserDirectory(),"log"),false, false);
            }
            catch(IOException ioe)
            {
                PlatformManager.getInstance().getBasicDialog().
                        showMessageDialog(null,"Could not instantiate " +
                        "logging.");
                // Falling back here means the frame still receives a Logging object even when the
                // file could not be opened.
                logging=new Logging();
            }
        }
        catch(Exception e)
        {
            try
            {
                // The spaces are removed from applicationName to build this file name; failures
                // writing this backup log are swallowed so the exit dialog is still shown.
                Logging backupLogging=new Logging(new File(System.getProperty
                        ("user.home"),"Miklal"+applicationName.replace(" ",
                        "")+"GraphicsErrorLog"),true, false);
                backupLogging.appendLog("Could not load graphics system");
            }
            catch(IOException ioe)
            {
            }
            // The exception may have come from setLookAndFeel before PlatformManager.initialize
            // ran, so the instance can still be null here and must be created before its dialog is
            // used.
            if(PlatformManager.getInstance()==null)
                PlatformManager.initialize(PlatformManager.J2SE);
            PlatformManager.getInstance().
                    getBasicDialog().
                    showMessageDialog(null,"Could not instantiate a graphics" +
                            " system. Exiting.");
            // Exiting here keeps the window code below from running after setup has failed.
            System.exit(1);
        }

        // Swing components are created and shown on the event dispatch thread rather than the main
        // thread.
        EventQueue.invokeLater(new Runnable()
        {
            /**
             * Starts the application.
             */
            public void run()
            {
                MainFrame mainFrame=new MainFrame(logging);
                Rectangle maximumWindowBounds=GraphicsEnvironment.
                        getLocalGraphicsEnvironment().getMaximumWindowBounds();
                int height=mainFrame.getPreferredSize().height;
                int width=mainFrame.getPreferredSize().width;
                boolean setSize = false;
                // Each dimension is clamped on its own: a preferred height of 900 on a screen
                // whose usable height is 768 becomes 768, while a width that fits is kept.
                if(maximumWindowBounds.getHeight()<height)
                {
                    height=(int)maximumWindowBounds.getHeight();
                    setSize=true;
                }
                if(maximumWindowBounds.getWidth()<width)
                {
                    width=(int)maximumWindowBounds.getWidth();
                    setSize=true;
                }
                // The size is only changed when a dimension was clamped; otherwise the frame keeps
                // the size it already has.
                if(setSize) mainFrame.setSize(width,height);
                mainFrame.setVisible(true);
            }
        });
    }
}
