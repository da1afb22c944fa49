package com.quavaza.babelFlashcards.io;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Swing desktop implementation that chooses and remembers the application data directory.
 */
public class FileManagerJ2SE extends FileManager {

    @Override
    public File getUserDirectory() {
        if (userDataForThisApplicationDirectory == null) {
            synchronized (FileManager.class) {
                if (userDataForThisApplicationDirectory == null) {
                    // The chosen path is stored under the preference node for FileManager's
                    // package, so every FileManager subclass reads the same key.
                    Preferences preferences = Preferences.userNodeForPackage(FileManager.class);
                    String userDataForThisApplicationDirectoryName = preferences.get("FileManager.userDataForThisApplicationDirectory", null);
                    boolean needToPromptUser = true;
                    boolean needToSetPreferences = true;

                    
                    //First, make sure the directory indicated, if present, is in fact present, a directory, and writable
                    if (userDataForThisApplicationDirectoryName != null) {
                        userDataForThisApplicationDirectory = new File(userDataForThisApplicationDirectoryName);
                        // A stored path that still exists and is writable ends resolution here.
                        // Preferences are not rewritten and the initial datasets are not extracted
                        // again.
                        if (userDataForThisApplicationDirectory.exists() && userDataForThisApplicationDirectory.isDirectory() && userDataForThisApplicationDirectory.canWrite()) {
                            needToPromptUser = false;
                            needToSetPreferences = false;
                        }
                    }
                    else { //Can we find a nice place for this on this operating system without having to resort to bothering the user?
                        String operatingSystem = System.getProperty("os.name");
                        // Lower-casing lets the prefix checks match names such as "Windows 10" and
                        // "Mac OS X".
                        operatingSystem = operatingSystem.toLowerCase();

                        String applicationDataDirectoryName = null;
                        String applicationDirectoryName = "Babel Flashcards";
                        String miklalDirectoryName = "Miklal";
                        //For Mac OS X:
                        //The Application Support directory is "~/Library/Application Support"
                        //(or, more generally, a subdirectory of ~/Library)
                        if (operatingSystem.startsWith("windows")) {
                            // The Windows variables are tried in order. If all three are unset,
                            // the name stays null and the user is prompted.
                            applicationDataDirectoryName = System.getenv("APPDATA");
                            if (applicationDataDirectoryName == null) {
                                applicationDataDirectoryName = System.getenv("ApplicationData");
                            }
                            if (applicationDataDirectoryName == null) {
                                applicationDataDirectoryName = System.getenv("Application Data");
                            }
                        }
                        else if (operatingSystem.startsWith("mac")) {
                            applicationDataDirectoryName = System.getProperty("user.home") + "/Library/Application Support";
                        }
                        else {
                            applicationDataDirectoryName = System.getProperty("user.home");
                        }


                        //Check if the upper-level application data directory meets all the required conditions
                        if (applicationDataDirectoryName != null) {
                            File userApplicationDataDirectory = new File(applicationDataDirectoryName);
                            if (userApplicationDataDirectory.exists() && userApplicationDataDirectory.isDirectory() && userApplicationDataDirectory.canWrite()) {
                                File miklalDirectory = new File(userApplicationDataDirectory, miklalDirectoryName);
                                if(!miklalDirectory.exists()) {
                                    // The mkdir results are ignored because existence and type are
                                    // checked again right after.
                                    miklalDirectory.mkdir();
                                }
                                if(miklalDirectory.exists() && miklalDirectory.isDirectory()) {
                                    // Spaces are removed from the folder name, giving
                                    // <base>/Miklal/BabelFlashcards.
                                    userDataForThisApplicationDirectory = new File(miklalDirectory,applicationDirectoryName.replace(" ", ""));
                                    if(!userDataForThisApplicationDirectory.exists()) {
                                        userDataForThisApplicationDirectory.mkdir();
                                    }

                                    if (userDataForThisApplicationDirectory.exists() && userDataForThisApplicationDirectory.isDirectory() && userDataForThisApplicationDirectory.canWrite()) {
                                        //We got to the correct directory without needing to prompt
                                        //the user at all but we need to set the preferences.
                                        needToPromptUser = false;
                                        // The field is already non-null here, so this nested call
                                        // returns it at once. The lock is reentrant, so the nested
                                        // call cannot block.
                                        datasetsDirectory = new File(getUserDirectory(), datasetsDirectoryName);
                                        if(!datasetsDirectory.exists()) {
                                            boolean made = datasetsDirectory.mkdir();
                                            if(!made) {
                                                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Error creating directory:" + System.getProperty("line.separator") + datasetsDirectory.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // The prompt also replaces any path kept from a failed stored or default
                    // location.
                    if (needToPromptUser) {
                        //if we got this far and still don't have a place to put the application data, then
                        //we have to resort to bugging the user, via a file chooser, to get directory
                        JFileChooser directoryChooser = new JFileChooser();
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "After this message box, you need to specify a directory for application data." + System.getProperty("line.separator") + "You must have write access to this directory.");

                            directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                            int userAction = directoryChooser.showDialog(null, "Set");
                            boolean success = false;
                            if (userAction == JFileChooser.APPROVE_OPTION) {
                                userDataForThisApplicationDirectory = directoryChooser.getSelectedFile();
                                if (userDataForThisApplicationDirectory.exists() && userDataForThisApplicationDirectory.isDirectory() && userDataForThisApplicationDirectory.canWrite()) {
                                    success = true;
                                    datasetsDirectory = new File(getUserDirectory(), datasetsDirectoryName);
                                    if (!datasetsDirectory.exists()) {
                                        boolean made = datasetsDirectory.mkdir();
                                        if (!made) {
                                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Error creating directory:" + System.getProperty("line.separator") + datasetsDirectory.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                            if (!success) {
                                //Application can't go on unless the preferences are set. So, just exit.
                                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The directory for this application's data could not be set. The application must exit.");
                                // Cancelling or choosing an unusable directory ends the process
                                // with status 0.
                                System.exit(0);
                            }
                    }
                    if (needToSetPreferences) {
                        //The user has selected an appropriate user data for this application directory, so
                        //we also need to be sure to extract the initial decks
                        try {
                            // Extraction runs before the preference is saved and relies on the
                            // fields set above. If extraction fails, the path is not saved, so
                            // the next start sets the folder up and extracts again.
                            extractMainDatasets();
                            preferences.put("FileManager.userDataForThisApplicationDirectory", userDataForThisApplicationDirectory.getAbsolutePath());
                        }
                        catch(IOException ioe) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Could not extract all main decks properly.", "Main deck extraction error",JOptionPane.ERROR_MESSAGE);
                        }
                    }

                }
            }
        }
        return userDataForThisApplicationDirectory;
    }



}
