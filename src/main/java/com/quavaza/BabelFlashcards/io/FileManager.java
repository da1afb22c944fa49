/*
 * Locates the application's on-disk folders and the files stored under them, and copies data into
 * them. The user directory from the subclass's getUserDirectory is the root: the temp and datasets
 * folders are created beneath it on first request and cached in static fields, so every instance
 * shares them. Inside the datasets folder, main datasets are .fdb files, and each main dataset's
 * resource ID names a subfolder holding its .ddb derivative files, history file and card-status
 * file. The remaining methods unpack the bundled initial datasets, find the main dataset a
 * derivative belongs to, and copy streams and files into place.
 */
package com.quavaza.babelFlashcards.io;

import com.quavaza.babelFlashcards.data.DerivativeDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.FilenameFilterForExtension;
import com.quavaza.util.language.hebrew.HebrewGlyphOffsetsManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

/**
 * Subclasses supply only the user root; every other path here is derived from it.
 */
public abstract class FileManager {
    /**
     * Shared by all instances and null until a subclass's getUserDirectory assigns it.
     */
    protected static File userDataForThisApplicationDirectory = null;
    
    /**
     * Cached once created, so later calls skip the existence check and mkdir.
     */
    protected static File datasetsDirectory = null;

    /**
     * Root for the temp and datasets folders; getTempDirectory and getDatasetsDirectory call it
     * whenever their cache is empty.
     */
    public abstract File getUserDirectory();

    protected static File tempDirectory = null;

    protected static String datasetsDirectoryName = "datasets";
    protected static String tempDirectoryName = "temp";
    /**
     * Looked up as a resource relative to MainDatasetInfo's package, not on disk.
     */
    protected static String initialDatasetsFilename = "datasets.zip";

    /**
     * This and the card-status name are joined to a main dataset's derivative folder, so each main
     * dataset has its own copy.
     */
    protected static String historyFilename = "history.hdb";
    protected static String cardStatusFilename = "cardStatus.cdb";

    /**
     * Both resource names resolve relative to HebrewGlyphOffsetsManager's package.
     */
    protected static String hebrewGlyphOffsetsFilename = "hebrewGlyphOffsets.gdb";
    protected static String ezraSILLocalFilename = "SILEOT.ttf";

    /**
     * Extract the main deck files from the initial deck zip
     * @throws java.io.IOException
     */
    protected void extractMainDatasets() throws IOException {
        // When the bundled zip is absent, the method returns without writing anything or reporting
        // it.
        InputStream inputStream = MainDatasetInfo.class.getResourceAsStream(initialDatasetsFilename);
        if(inputStream != null) {
            ZipInputStream in = new ZipInputStream(inputStream);
            try {
                ZipEntry zipEntry = in.getNextEntry();
                int entrySize;
                byte[] tempByteBuffer = new byte[1000];
                DataInputStream dataIn = null;
                DataOutputStream out = null;

                while(zipEntry != null) {
                    if(!zipEntry.isDirectory()) {
                        // The size recorded in the entry sets how many bytes are copied for it.
                        entrySize = (int)zipEntry.getSize();
                        int totalBytesRead = 0;

                        int numBytesRead = 0;
                        // The wrapper is not closed here, because closing it would close the zip
                        // stream before the remaining entries are read.
                        dataIn = new DataInputStream(in);
                        // Each entry is written flat into the datasets folder under its entry
                        // name, replacing any file of that name.
                        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(getDatasetsDirectory(), zipEntry.getName()))));
                        try {
                            while(entrySize > totalBytesRead) {
                                // Reads never pass the end of the entry; for example, a 2500-byte
                                // entry is read as 1000, 1000 and 500 bytes.
                                numBytesRead = dataIn.read(tempByteBuffer, 0, Math.min(tempByteBuffer.length, entrySize-totalBytesRead));
                                if(numBytesRead > 0) {
                                    out.write(tempByteBuffer, 0, numBytesRead);
                                }
                                totalBytesRead += numBytesRead;
                            }
                        } finally {
                            // Each output file is closed before the next entry is opened, even
                            // when a read or write throws.
                            out.close();
                        }
                    }
                    // Moving to the next entry also ends reading of the current one.
                    zipEntry = in.getNextEntry();
                }
            } finally {
                // Closing the zip stream closes the resource stream under it.
                in.close();
            }
        }
    }

    /**
     * Get a directory for storing temporary files.
     * @return The directory for putting temporary files.
     */
    public File getTempDirectory() {
        // The unlocked check keeps later calls cheap, and the second check under the class lock
        // lets only one thread create the folder.
        if (tempDirectory == null) {
            synchronized (FileManager.class) {
                if (tempDirectory == null) {
                    tempDirectory = new File(getUserDirectory(), tempDirectoryName);
                    if(!tempDirectory.exists()) {
                        // On failure the user sees a dialog, but the File is still cached and
                        // returned, so callers get a path that may not exist.
                        boolean made = tempDirectory.mkdir();
                        if(!made) {
                            PlatformManager.getInstance().getBasicDialog().showMessageDialog(null, "Error creating directory:" + System.getProperty("line.separator") + tempDirectory.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return tempDirectory;
    }

    public File getDatasetsDirectory() {
        // Same lazy, locked creation as the temp folder, rooted at the user directory.
        if (datasetsDirectory == null) {
            synchronized (FileManager.class) {
                if (datasetsDirectory == null) {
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
        return datasetsDirectory;
    }

    public File[] getMainDatasetFiles() {
        File datasetsFolder = getDatasetsDirectory();
        File[] mainDatasetFiles = null;
        if (datasetsFolder.exists() && datasetsFolder.isDirectory()) {
            // The extension is set on the shared filter just before listing, so these two calls
            // must stay together and in this order.
            FilenameFilterForExtension.setExtension(".fdb");
            mainDatasetFiles = datasetsFolder.listFiles(FilenameFilterForExtension.getInstance());
        }
        // Null when the folder is missing or is not a directory.
        return mainDatasetFiles;
    }


    public File getDerivativeDatasetsDirectory(UUID resourceID, boolean makeDirectoryIfNotPresent) throws IOException {
        // The folder name joins the UUID's two halves as decimal longs; for example, bits 12 and
        // -34 give "12-34".
        File resourceDirectory = new File(getDatasetsDirectory(), "" + resourceID.getMostSignificantBits() + resourceID.getLeastSignificantBits());
        // With the flag false the path is returned even when the folder does not exist.
        if(!resourceDirectory.exists() && makeDirectoryIfNotPresent) {
            try {
                boolean wasCreated = resourceDirectory.mkdir();
                if(!wasCreated) {
                    throw new IOException("Could not make a directory needed for user info: " + resourceDirectory.getAbsolutePath());
                }
            } catch (SecurityException se) {
                // A denied mkdir surfaces as an IOException, so callers handle a single exception
                // type.
                throw new IOException("Could not make a directory needed for user info: " + resourceDirectory.getAbsolutePath(), se);
            }
        }
        return resourceDirectory;
    }

    public File getDerivativeDatasetsDirectory(MainDatasetHeaderInfo mainDatasetHeaderInfo, boolean makeDirectoryIfNotPresent) throws IOException {
        return getDerivativeDatasetsDirectory(mainDatasetHeaderInfo.getResourceID(), makeDirectoryIfNotPresent);
    }

    /**
     * Creates the derivative folder if needed but returns only the path; the history file itself
     * is not created here.
     */
    public File getHistoryFile(MainDatasetHeaderInfo mainDatasetHeaderInfo) throws IOException {
        File resourceDirectory = getDerivativeDatasetsDirectory(mainDatasetHeaderInfo, true);
        return new File(resourceDirectory, historyFilename);
    }
    
    /**
     * Because the folder is created first, a null result only occurs if it still cannot be listed
     * as a directory.
     */
    public File[] getDerivativeFiles(MainDatasetHeaderInfo mainDatasetHeaderInfo) throws IOException {
        File resourceDirectory = getDerivativeDatasetsDirectory(mainDatasetHeaderInfo, true);
        File[] derivativeDatasetFiles = null;
        if (resourceDirectory.exists() && resourceDirectory.isDirectory()) {
            FilenameFilterForExtension.setExtension(".ddb");
            derivativeDatasetFiles = resourceDirectory.listFiles(FilenameFilterForExtension.getInstance());
        }
        return derivativeDatasetFiles;
    }

    public File[] getDerivativeFiles(File mainDatasetFile) throws IOException {
        MainDatasetHeaderInfo headerInfo;
        // Only the header at the start of the main dataset file is read; the stream is closed
        // before the lookup continues.
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(mainDatasetFile)));
        headerInfo = new MainDatasetHeaderInfo();
        try {
            headerInfo.read(in);
        } finally {
            in.close();
        }

        return getDerivativeFiles(headerInfo);
    }

    /**
     * Builds the .ddb path for a dataset name without checking whether that file exists.
     */
    public File getDerivativeFilename(MainDatasetHeaderInfo mainDatasetHeaderInfo, String datasetName) throws IOException {
        File derivativeDirectory = getDerivativeDatasetsDirectory(mainDatasetHeaderInfo, true);
        return new File(derivativeDirectory, datasetName + ".ddb");
    }

    /**
     * Like the history file, this is a path in the per-dataset folder and is not created here.
     */
    public File getCardStatusFile(MainDatasetHeaderInfo mainDatasetHeaderInfo) throws IOException {
        File resourceDirectory = getDerivativeDatasetsDirectory(mainDatasetHeaderInfo, true);
        return new File(resourceDirectory, cardStatusFilename);
    }

    /**
     * Result will be null if no main dataset containing the input
     * derivative dataset could be found. This will occur if either
     * no main dataset with the correct UUID could be found, or the
     * product isn't unlocked.
     * @throws java.io.IOException
     */
    public MainDatasetHeaderInfo getMainDatasetHeaderInfo(DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo) throws IOException {
        MainDatasetHeaderInfo returnValue = null;
        if (derivativeDatasetHeaderInfo != null) {
            MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
            // Fast path: the currently loaded main dataset is returned without reading any files
            // when its resource ID equals the derivative's main resource ID.
            if (mainDatasetInfo != null && mainDatasetInfo.getMainDatasetHeaderInfo() != null && derivativeDatasetHeaderInfo.getMainResourceID() != null && derivativeDatasetHeaderInfo.getMainResourceID().equals(mainDatasetInfo.getMainDatasetHeaderInfo().getResourceID())) {
                returnValue = mainDatasetInfo.getMainDatasetHeaderInfo();
            }
            else {

                
                // Otherwise each .fdb file in the datasets folder is opened and its header read in
                // turn.
                File[] mainDatasets = getMainDatasetFiles();
                int i = 0;
                MainDatasetHeaderInfo headerInfo;
                boolean found = false;
                // The scan stops at the first matching header whose product is unlocked; a
                // matching but locked header is skipped and the scan goes on.
                while (!found && i < mainDatasets.length) {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(mainDatasets[i])));
                    headerInfo = new MainDatasetHeaderInfo();
                    headerInfo.read(in);
                    in.close();
                    if (derivativeDatasetHeaderInfo.getMainResourceID() != null && derivativeDatasetHeaderInfo.getMainResourceID().equals(headerInfo.getResourceID())) {
                        if (headerInfo.isProductUnlocked()) {
                            returnValue = headerInfo;
                            found = true;
                        }
                        else {
                            //So, here, we have a found main dataset, but it wasn't unlocked
                            int blah = 2;
                        }
                    }

                    i++;
                }
            }
        }
        return returnValue;
    }

    public InputStream getHebrewGlyphOffsetsInputStream() {
        // Each call opens a new stream from the bundled resource, and the caller must close it.
        return HebrewGlyphOffsetsManager.class.getResourceAsStream(hebrewGlyphOffsetsFilename);
    }

    public InputStream getEzraSILLocalInputStream() {
        return HebrewGlyphOffsetsManager.class.getResourceAsStream(ezraSILLocalFilename);
    }

    /**
     * Copies exactly numBytes from the current position of sourceStream; the source stays open for
     * the caller, and only the destination is closed.
     */
    public void copyFromStream(InputStream sourceStream, int numBytes, File destinationFile) throws IOException {

        // Initialize the streams
        FileOutputStream destinationStream = null;

        try {
            destinationStream = new FileOutputStream(destinationFile);

            // Copy the contents of the file to the destination file using a buffer to avoid grabbing everything in memory at once (could be a large file)
            byte[] buffer = new byte[4096];
            int totalBytesWritten = 0;
            int bytesRead;
            // With numBytes 10000, the reads ask for 4096, 4096 and then 1808 bytes, so nothing
            // past the requested count is consumed.
            while (totalBytesWritten < numBytes) {
                // Read the source file into the buffer
                bytesRead = sourceStream.read(buffer, 0, Math.min(numBytes-totalBytesWritten, buffer.length));
                // A source that ends early raises an EOFException, leaving a partial destination
                // file.
                if (bytesRead < 0) {
                    throw new EOFException("The source ended before " + numBytes + " bytes were copied to " + destinationFile);
                }
                destinationStream.write(buffer, 0, bytesRead);
                
                // Increment the number of bytes total for our compare with the specified size
                totalBytesWritten += bytesRead;
            }
        }
        finally {
            // Clean up
            if (destinationStream != null) {
                // Errors while closing are ignored so that they do not hide an exception from the
                // copy.
                try {
                    destinationStream.close();
                }
                catch (IOException ioe) {
                }
            }
        }
    }

    public void copyFile(File sourceFile, File destinationFile) throws IOException {
        // Does destination directory exist ?
        String parent = destinationFile.getParent();	// May be null if current dir
        // A bare file name has no parent, so the home directory is used for the checks below while
        // the file itself is still opened as given.
        if (parent == null) {
            parent = System.getProperty("user.home");
        }
        File destinationDirectory = new File(parent);
        if (!destinationDirectory.exists()) {
            throw new IOException("FileCopy: " + "destination directory doesn't exist: " + parent);
        }
        else if (destinationDirectory.isFile()) {
            throw new IOException("FileCopy: " + "destination is not a directory: " + parent);
        }
        else if (!destinationDirectory.canWrite()) {
            throw new IOException("FileCopy: " + "destination directory is unwriteable: " + parent);
        }

        // Does source file exist ?
        if (!sourceFile.exists()) {
            throw new IOException("FileCopy: " + "no such source file: " + sourceFile);
        }
        else if (!sourceFile.isFile()) {
            throw new IOException("FileCopy: " + "can't copy directory: " + sourceFile);
        }
        else if (!sourceFile.canRead()) {
            throw new IOException("FileCopy: " + "source file is unreadable: " + sourceFile);
        }

        // If the destination is a directory, append the filename of the sourcefile to that directory
        if (destinationFile.isDirectory()) {
            // Copying into a folder keeps the source's file name.
            destinationFile = new File(destinationFile, sourceFile.getName());
        }

        // Initialize the streams
        FileInputStream sourceStream = null;
        FileOutputStream destinationStream = null;

        try {
            // Open the input file stream
            sourceStream = new FileInputStream(sourceFile);

            // Open the output file stream
            destinationStream = new FileOutputStream(destinationFile);

            // Copy the contents of the file to the destination file using a buffer to avoid grabbing everything in memory at once (could be a large file)
            byte[] buffer = new byte[4096];
            int bytesRead;

            // Read the source file into the buffer
            while ((bytesRead = sourceStream.read(buffer)) != -1) {
                // Write the buffer contents to the output stream, but only the number of bytes we read from the stream
                destinationStream.write(buffer, 0, bytesRead);
            }
        }
        finally {
            // Clean up
            if (sourceStream != null) {
                try {
                    sourceStream.close();
                }
                catch (IOException ioe) {
                }
            }
            if (destinationStream != null) {
                try {
                    destinationStream.close();
                }
                catch (IOException ioe) {
                }
            }
        }

    }

    /**
     * Returns 0 after copying, -1 when the file already sits in the target folder (nothing is
     * copied), and -2 when the user declines to replace an existing file.
     */
    public int copyFileToAppropriateDirectory(File fileToInstall, File directory) throws IOException {
        int returnValue = 0;
        if(fileToInstall.getParentFile().equals(directory)) {
            returnValue = -1;
        }
        else {
            File destinationFile = new File(directory, fileToInstall.getName());
            boolean copyFile = false;
            if(destinationFile.exists()) {
                // An existing file of the same name is replaced only after the user confirms.
                int userOption = PlatformManager.getInstance().getBasicDialog().showConfirmDialog(null, "A file by the name " + fileToInstall.getName() + " already appears in the appropriate directory for datasets." + System.getProperty("line.separator") + "Are you sure you want to replace it?", "Confirm file replacement");
                if(userOption == JOptionPane.YES_OPTION) {
                    // The old file is deleted before copyFile writes the new one.
                    destinationFile.delete();
                    copyFile = true;
                }
                else {
                    returnValue = -2;
                }
            }
            else {
                copyFile = true;
            }
            
            if(copyFile) {
                copyFile(fileToInstall, destinationFile);
            }
        }
        return returnValue;
    }


}
