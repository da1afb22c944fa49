/*
 * Installs flashcard deck files into the application's data directories, asking for and checking
 * product keys and reporting each outcome in a dialog from the platform manager rather than by
 * throwing. installMainDatasetFile reads a main deck's header from the file, chooses a path from
 * the key state in that header, copies the file into the datasets directory, and in one path
 * writes the updated header into the copy. installDerivativeDatasetFile reads a derivative deck
 * from a stream and writes it into the derivative directory of its main deck. installZipFile makes
 * two passes over an archive: first the .fdb main decks, each through a temp file, then the .ddb
 * derivative decks, read straight from the archive. The IDs of main decks installed in the first
 * pass go to the second pass, so derivatives of those decks skip the lookup of their main deck.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class Installation {

    /**
     * Returns the header read from the file only when an install path reaches success, otherwise
     * null. There are three paths. If the header's key is set and already unlocked for the user,
     * the file is just copied. If the key is set and valid but not unlocked, the user is asked for
     * a key, but only when none is on file for them. If no key is set, a bundle key or a typed key
     * is tried, and after the copy the header holding that key is written into the copied file.
     */
    public static MainDatasetHeaderInfo installMainDatasetFile(File fileToInstall) {
        // Only this flag decides whether the header is returned at the end.
        boolean success = false;
        File datasetsDirectory = PlatformManager.getInstance().getFileManager().getDatasetsDirectory();
        // Goes false after a read failure and, in the no-key path, after a copy status of -2 or a
        // copy error, skipping the later steps.
        boolean shouldContinue = true;
        MainDatasetHeaderInfo mainDatasetHeaderInfo = null;
        try {
            /* First create a header info from the file */
            mainDatasetHeaderInfo = new MainDatasetHeaderInfo();
            // The header is parsed before anything is copied, so a file whose header can't be read
            // is never installed.
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileToInstall)));
            mainDatasetHeaderInfo.read(in);
            in.close();
        } catch (IOException ioe) {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Problem reading " + fileToInstall.getName() + System.getProperty("line.separator") + ioe, "Error reading file", JOptionPane.ERROR_MESSAGE);
            // The partly built header is dropped at the end because success stays false.
            shouldContinue = false;
        }

        if (shouldContinue) {
            if (mainDatasetHeaderInfo.isProductKeyInitialized()) {
                if (mainDatasetHeaderInfo.isProductUnlocked()) {
                    /* If the product was already unlocked for the user, then just move the file to the datasets directory */
                    try {
                        // Statuses -1 and 0 both count as success, with -1 worded as already
                        // installed; any other status leaves success false and shows no message.
                        int copyStatus = PlatformManager.getInstance().getFileManager().copyFileToAppropriateDirectory(fileToInstall, datasetsDirectory);
                        if (copyStatus == -1) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The file " + fileToInstall.getName() + " is already unlocked and installed.", "File", JOptionPane.INFORMATION_MESSAGE);
                            success = true;
                        } else if (copyStatus == 0) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null,
                                    "The deck " + mainDatasetHeaderInfo.getResourceName() + " is already unlocked and has been successfully installed." + System.getProperty("line.separator")
                                            + "Be sure to keep the original file and your product key in a safe location should you ever need to reinstall.",
                                    "File", JOptionPane.INFORMATION_MESSAGE);
                            success = true;
                        }
                    } catch (IOException ioe) {
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null,
                                "The file " + fileToInstall.getName() + " could not be copied to " + System.getProperty("line.separator") + datasetsDirectory + System.getProperty("line.separator") + "because "
                                        + ioe + "." + System.getProperty("line.separator") + "Check to make sure that the file "
                                        + "is not open, the destination file is not open, and you have write privileges in the destination directoy and then try again.");
                    }
                } else if (mainDatasetHeaderInfo.isProductKeyValid()) {
                    /* Condition for having a product key written into the package that is valid but doesn't match the user currently logged in. */
                    String userProductKey = mainDatasetHeaderInfo.getUserProductKey();
                    
                    // An empty key on file means this user has no key yet, so they are asked for
                    // one. A non-empty key that didn't unlock the product is a mismatch, which the
                    // else branch reports.
                    if (userProductKey == null || userProductKey.length() == 0) {               
                         String productKeyInputted =
                                PlatformManager.getInstance().getBasicDialog().showInputDialog(null,
                                        "Please enter the 15-character product key you received from Tessaline when you purchased the module" + System.getProperty("line.separator") + mainDatasetHeaderInfo.getResourceName(), "Enter product key");    
                        // A cancelled or empty entry ends this path silently with success still
                        // false.
                        if (productKeyInputted != null && productKeyInputted.length() > 0) {
                            /* Trim the input, and delete spaces */
                            productKeyInputted = productKeyInputted.trim();
                            // Spaces and hyphens are removed, so a key typed as "ABCDE-FGHIJ
                            // KLMNO" is checked as "ABCDEFGHIJKLMNO".
                            productKeyInputted = productKeyInputted.replace(" ", "");
                            productKeyInputted = productKeyInputted.replace("-", "");

                            // The cleaned entry is only checked against the header here; unlike
                            // the no-key path, no header is written into the copied file
                            // afterwards.
                            if (mainDatasetHeaderInfo.isProductKey(productKeyInputted)) {
                                try {
                                    int copyStatus = PlatformManager.getInstance().getFileManager().copyFileToAppropriateDirectory(fileToInstall, datasetsDirectory);
                                    if (copyStatus == -1) {
                                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The module " + mainDatasetHeaderInfo.getResourceName() + " is already unlocked and installed.", "File", JOptionPane.INFORMATION_MESSAGE);
                                        success = true;
                                    } else if (copyStatus == 0) {
                                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The module " + mainDatasetHeaderInfo.getResourceName() + " is already unlocked and has been successfully installed.", "File", JOptionPane.INFORMATION_MESSAGE);
                                        success = true;
                                    }
                                } catch (IOException ioe) {
                                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(null,
                                            "The file " + fileToInstall + " could not be copied to " + System.getProperty("line.separator") + datasetsDirectory + System.getProperty("line.separator") + "because " + ioe + "."
                                                    + System.getProperty("line.separator")
                                                    + "Check to make sure that the file you chose is not open, the destination file is not open, and you have write privileges in the destination directoy and then try again.");
                                }
                            } else {
                                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null,
                                        "The product key you entered does not match this module." + System.getProperty("line.separator") + "Please install the file you received from Tessaline when you purchased this module."
                                                + System.getProperty("line.separator")
                                                + "This is not the file. If you have trouble finding it, please contact Tessaline support (support@tessaline.example) with as much of your purchase information as you can find.", "Product key mismatch",
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    } else {
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null,
                        "There is a mismatch between this product and the product key on file for you as a user." + System.getProperty("line.separator") + "Please install the file you received from Tessaline when you purchased this module."
                                + System.getProperty("line.separator")
                                + "This is not the file. If you have trouble finding it, please contact Tessaline support (support@tessaline.example) with as much of your purchase information as you can find.", "Product key mismatch",
                                JOptionPane.ERROR_MESSAGE);
                    }

                } else {
                    // A key that is present but invalid stops the install before any copy.
                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(null,
                            "The module " + mainDatasetHeaderInfo.getResourceName() + " contains an invalid product key. It cannot be installed." + System.getProperty("line.separator")
                                    + "Use the file you received from Tessaline upon purchasing " + "Babel Flashcards"
                                    + System.getProperty("line.separator") + "If you cannot find it, contact support (support@tessaline.example) with as much of your purchase information as you can.");
                }
            } else {
                /* Has no set product key, see if the bundle ID is initialized. */
                UUID resourceBundleID = mainDatasetHeaderInfo.getResourceBundleID();
                // The bundle ID counts as set only if one of its two 64-bit halves is greater than
                // zero as a signed long.
                if (resourceBundleID.getMostSignificantBits() > 0 || resourceBundleID.getLeastSignificantBits() > 0) {
                    /* The ID is initialized, see if there is a product key for that bundle ID */
                    String bundleProductKey = mainDatasetHeaderInfo.getUserProductKeyBundle();
                    // The key stored for the bundle is put into the header, so the validity check
                    // below can pass without asking the user.
                    mainDatasetHeaderInfo.setProductKey(bundleProductKey);
                }

                boolean userCancelled = false;
                // The user is asked only when neither the header's own key nor a bundle key is
                // valid.
                if (!mainDatasetHeaderInfo.isProductKeyValid()) {
                    String productKeyInputted =
                            PlatformManager.getInstance().getBasicDialog().showInputDialog(null,
                                    "Please enter the 15-character product key you received from Tessaline when you purchased the module " + mainDatasetHeaderInfo.getResourceName(), "Enter product key");
                    // null means the user cancelled. An empty entry is still set as the key and is
                    // then reported as invalid below.
                    if (productKeyInputted != null) {
                        /* Trim the input, and delete spaces */
                        productKeyInputted = productKeyInputted.trim();
                        productKeyInputted = productKeyInputted.replace(" ", "");
                        productKeyInputted = productKeyInputted.replace("-", "");

                        // The typed key lives only in the in-memory header until the write into
                        // the copied file below.
                        mainDatasetHeaderInfo.setProductKey(productKeyInputted);
                    } else {
                        userCancelled = true;
                    }
                }

                if (mainDatasetHeaderInfo.isProductKeyValid()) {
                    /* It is either not initialized and the user entered a valid product key or it is initialized with a valid product key set up.  Copy it to the appropriate directory. */
                    try {
                        // Only -2 stops the header write; both -1 and 0 go on to write the key
                        // into the file in the datasets directory.
                        int copyStatus = PlatformManager.getInstance().getFileManager().copyFileToAppropriateDirectory(fileToInstall, datasetsDirectory);
                        if (copyStatus == -2) {
                            shouldContinue = false;
                        }
                    } catch (IOException ioe) {
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The file " + fileToInstall.getName() + " could not be copied to " + System.getProperty("line.separator")
                                + datasetsDirectory + System.getProperty("line.separator") + "because " + ioe + "." + System.getProperty("line.separator")
                                + "Check to make sure that the file you chose is not open, the destination file is not open, and you have write privileges in the destination directoy and then try again.");
                        shouldContinue = false;
                    }

                    /* Set the product key appropriately on the file in the new location. */
                    if (shouldContinue) {
                        try {
                            // The copy is expected under the source's name in the datasets
                            // directory. Mode "rwd" makes each content write reach storage
                            // synchronously; the source file itself is left unchanged.
                            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(datasetsDirectory, fileToInstall.getName()), "rwd");
                            mainDatasetHeaderInfo.write(randomAccessFile);
                            randomAccessFile.close();
                            // The key is recorded as the user's only after the header write has
                            // succeeded.
                            mainDatasetHeaderInfo.setUserProductKey(mainDatasetHeaderInfo.getProductKey());
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The module " + mainDatasetHeaderInfo.getResourceName()
                                    + " has been successfully activated and installed." + System.getProperty("line.separator")
                                    + "Be sure to keep the original file and your product key in a safe location should you ever need to reinstall.", "File", JOptionPane.INFORMATION_MESSAGE);
                            success = true;
                        } catch (IOException ioe) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Could not set the product key appropriately for the module " + mainDatasetHeaderInfo.getResourceName()
                                    + ". The file was moved (if necessary) to the correct directory:" + System.getProperty("line.separator") + datasetsDirectory + System.getProperty("line.separator")
                                    + "Encountered the follwing file error: " + ioe + "." + System.getProperty("line.separator")
                                    + "Check to make sure that the file you chose is not open, the destination file is not open, and you have write privileges in the destination directoy and then try again.");
                        }
                    }
                } else {
                    /* The user did not cancel and the product key was invalid */
                    if (!userCancelled) {
                        // No message follows a cancel, because the user already chose to stop.
                        PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The product key you entered is invalid." + System.getProperty("line.separator")
                                + "Use the product key you received specifically for this product from Tessaline." + System.getProperty("line.separator")
                                + "If you have trouble finding it, please contact Tessaline support (support@tessaline.example) with as much of your purchase information as you can find.", "Product key invalid", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        
        if (!success) {
            // Callers read null as failure; installZipFile collects resource IDs only from
            // non-null results.
            mainDatasetHeaderInfo = null;
        }
        
        return mainDatasetHeaderInfo;
    }
    
    /**
     * Reads a derivative deck from in, which this method doesn't close, and writes it as filename
     * into its main deck's derivative directory; returns true only after that write completes. If
     * the main resource ID is in uuidsNotNeedingVerification, the directory is taken straight from
     * that ID. Otherwise the main deck's header is looked up, and if none is found there is no
     * directory, reported as the main deck not being installed and activated. A null vector means
     * every deck is looked up.
     */
    public static boolean installDerivativeDatasetFile(DataInputStream in, String filename, Vector<UUID> uuidsNotNeedingVerification) {
        boolean returnValue = false;
        boolean shouldContinue = true;
        DerivativeDatasetInfo derivativeDatasetInfo = null;
        try {
            /* First create a header info from the stream */
            derivativeDatasetInfo = new DerivativeDatasetInfo();
            // The whole deck is read before any directory check, so the stream is consumed even
            // when the install later fails.
            derivativeDatasetInfo.read(in);
        } catch (IOException ioe) {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Problem reading the derivative deck " + filename + System.getProperty("line.separator") + ioe, "Error reading file", JOptionPane.ERROR_MESSAGE);
            shouldContinue = false;
        }
        
        if (shouldContinue) {
            try {
                File derivativeDatasetsDirectory = null;
                /* See if the UUID of the main header info is in the vector of UUIDs not needing verification */
                if (uuidsNotNeedingVerification == null || !uuidsNotNeedingVerification.contains(derivativeDatasetInfo.getDerivativeDatasetHeaderInfo().getMainResourceID())) {
                    /* The id wasn't in the vector, so it needs verification.  Find the MainDatasetHeaderInfo */
                    MainDatasetHeaderInfo mainDatasetHeaderInfo = PlatformManager.getInstance().getFileManager().getMainDatasetHeaderInfo(derivativeDatasetInfo.getDerivativeDatasetHeaderInfo());
                    /* If this exists, then create the derivative datasets directory if necessary. */
                    if (mainDatasetHeaderInfo != null) {
                        // The true argument asks for the directory to be created when it is
                        // absent, as the comment above says.
                        derivativeDatasetsDirectory = PlatformManager.getInstance().getFileManager().getDerivativeDatasetsDirectory(mainDatasetHeaderInfo, true);
                    }
                } else {
                    // The main header lookup is skipped here, since this ID came from a main deck
                    // just installed by the caller.
                    derivativeDatasetsDirectory = PlatformManager.getInstance().getFileManager().getDerivativeDatasetsDirectory(derivativeDatasetInfo.getDerivativeDatasetHeaderInfo().getMainResourceID(), true);
                }
                /* Finally, if the directory is usable, try to install it. */
                if (derivativeDatasetsDirectory != null && derivativeDatasetsDirectory.exists() && derivativeDatasetsDirectory.isDirectory()) {
                    /* It exists, install it. */
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(derivativeDatasetsDirectory, filename))));
                    // FileOutputStream replaces any existing file of the same name in that
                    // directory.
                    derivativeDatasetInfo.write(out);
                    out.close();
                    returnValue = true;
                } else {
                    PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The derivative deck " + filename + System.getProperty("line.separator") + "cannot be installed because you do not have the corresponding main deck installed and activated.", "Error installing derivative deck", JOptionPane.ERROR_MESSAGE);
                }
            } catch (IOException ioe) {
                // Catches errors from both the directory lookup and the write, so a partly written
                // file may remain.
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The derivative deck " + filename + System.getProperty("line.separator") + "cannot be installed due to a file error:" + System.getProperty("line.separator") + ioe, "Error installing derivative deck", JOptionPane.ERROR_MESSAGE);
            }
        }
        
        return returnValue;
    }
    
    
    /**
     * Makes two passes because a derivative deck needs its main deck installed first; each pass
     * reopens the archive from the start. Main decks report their own outcomes through
     * installMainDatasetFile. This method reports only the count of successful derivatives, or
     * that the archive held neither kind of file.
     */
    public static void installZipFile(File fileToInstall) {
        try {
            int numMainDatasetsAttempted = 0;
            int numDerivativeDatasetsAttempted = 0;
            int numDerivativeDatasetsSucceeded = 0;
            // Collects the resource IDs of main decks installed in the first pass; the second pass
            // receives them so their derivatives skip verification.
            Vector<UUID> mainResourceIDsInstalled = new Vector<UUID>(10, 20);
            ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileToInstall)));
            while (zipIn.available() > 0) {
                // getNextEntry skips any unread rest of the previous entry, and the null check
                // covers the end of the archive.
                ZipEntry zipEntry = zipIn.getNextEntry();
                if (zipEntry != null) {
                    // Matching ignores case, so "DECK.FDB" qualifies.
                    if (zipEntry.getName().toLowerCase().endsWith(".fdb")) {
                        String nameWithoutDirectory = zipEntry.getName();
                        // Both separators are checked, so "decks/greek.fdb" and "decks\greek.fdb"
                        // both become "greek.fdb". A name ending in a separator is left whole,
                        // because nothing follows it.
                        int index = Math.max(nameWithoutDirectory.lastIndexOf('/'), nameWithoutDirectory.lastIndexOf('\\'));
                        if (index >= 0 && nameWithoutDirectory.length() > index + 1) {
                            nameWithoutDirectory = nameWithoutDirectory.substring(index + 1);
                        }
                        File tempFile = new File(PlatformManager.getInstance().getFileManager().getTempDirectory(), nameWithoutDirectory);
                        // A leftover temp file with the same name is removed before the entry is
                        // copied over it.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        // getSize returns -1 when the archive doesn't record the size, and that
                        // value is passed on to copyFromStream unchanged.
                        int entrySize = (int) zipEntry.getSize();
                        /* Copy the entry to the temp directory */
                        PlatformManager.getInstance().getFileManager().copyFromStream(zipIn, entrySize, tempFile);
                        /* Now install this file as if it were a regular flashcard file. */
                        MainDatasetHeaderInfo mainDatasetHeaderInfo =  installMainDatasetFile(tempFile);
                        // Only successful installs are recorded, so derivatives of a failed main
                        // deck still go through verification.
                        if (mainDatasetHeaderInfo != null) {
                            mainResourceIDsInstalled.add(mainDatasetHeaderInfo.getResourceID());
                        }
                        /* Now Delete the temp file */
                        if (tempFile.exists()) {
                            // The temp file is removed whatever the outcome, since a successful
                            // install has already copied it into the datasets directory.
                            tempFile.delete();
                        }
                        // Counts every attempt, successful or not, for the empty-archive check
                        // below.
                        numMainDatasetsAttempted++;
                    }
                }
            }
            zipIn.close();
            
            /* Now process the derivative datasets */
            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileToInstall)));
            while (zipIn.available() > 0) {
                ZipEntry zipEntry = zipIn.getNextEntry();
                if (zipEntry != null) {
                    if (zipEntry.getName().toLowerCase().endsWith(".ddb")) {
                        // The wrapper reads only the current entry's data, so no temp file is
                        // needed for derivatives.
                        DataInputStream dataIn = new DataInputStream(zipIn);
                        String nameWithoutDirectory = zipEntry.getName();
                        int index = Math.max(nameWithoutDirectory.lastIndexOf('/'), nameWithoutDirectory.lastIndexOf('\\'));
                        if (index >= 0 && nameWithoutDirectory.length() > index + 1) {
                            nameWithoutDirectory = nameWithoutDirectory.substring(index + 1);
                        }
                        boolean success = installDerivativeDatasetFile(dataIn, nameWithoutDirectory, mainResourceIDsInstalled);
                        if (success) {
                            numDerivativeDatasetsSucceeded++;
                        }
                        numDerivativeDatasetsAttempted++;
                    }
                }
            }
            zipIn.close();
            // Zero attempts in both passes means no entry had either extension.
            if (numMainDatasetsAttempted + numDerivativeDatasetsAttempted == 0) {
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "The zip file you chose contained no " +
                        "Babel Flashcards" + " files.", "File error", JOptionPane.INFORMATION_MESSAGE);

            } else if (numDerivativeDatasetsSucceeded == 1) {
                // Singular and plural wording are chosen by count. When attempts were made but
                // none succeeded, nothing is shown here, since each failure already showed its own
                // dialog.
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "" + numDerivativeDatasetsSucceeded + " derivative deck was installed successfully.", "Derivative decks", JOptionPane.INFORMATION_MESSAGE);
            } else if (numDerivativeDatasetsSucceeded > 1) {
                PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "" + numDerivativeDatasetsSucceeded + " derivative decks were installed successfully.", "Derivative decks", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (ZipException ze) {
            // ZipException is caught before IOException because it is a subclass; an error in
            // either pass ends the run without the summary message.
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "There was an error with the zip file" + System.getProperty("line.separator") + fileToInstall, "Zip file error", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ioe) {
            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "There was an error with the file" + System.getProperty("line.separator") + fileToInstall + System.getProperty("line.separator") + ioe, "File error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
