package com.quavaza.babelFlashcards.data;

import com.quavaza.babelFlashcards.Main;
import com.quavaza.io.FileFormatException;
import com.quavaza.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.UUID;

/**
 * The header information for user writing systems and Swadesh word lists. The
 * idea is that this header class can be extended for each resource type (user
 * writing system: main dataset, derivative, optional dataset, etc.) so that if
 * the header is fetched, it is known exactly which class it can cast it as.
 * 
 */
public abstract class DatasetHeaderInfo {

  /**
   * Create a new DatasetHeaderInfo and initializes unused and any other
   * placeholder objects as necessary.
   */
  public DatasetHeaderInfo() {
    // initialize is overridable, so a subclass override runs here, before the subclass constructor
    // body.
    initialize();
  }

  /**
   * Calls initialize to initialization unused and incidentally other
   * placeholders necessary.
   * 
   * @param headerVersionNumber    {@linkplain #headerVersionNumber}
   * @param resourceID             {@linkplain #resourceID}
   * @param resourceVersionNumber  {@linkplain #resourceVersionNumber}
   * @param resourceName           {@linkplain #resourceName}
   * @param resourceShortName      {@linkplain #resourceShortName}
   * @param resourceSource         {@linkplain #resourceSource}
   * @param minimumBuildNumber     {@linkplain #minimumBuildNumber}
   */
  public DatasetHeaderInfo(int headerVersionNumber, UUID resourceID,
          int resourceVersionNumber, String resourceName,
          String resourceShortName, int resourceSource,
          int minimumBuildNumber) {
    this.headerVersionNumber = headerVersionNumber;
    this.resourceID = resourceID;
    this.resourceVersionNumber = resourceVersionNumber;
    this.resourceName = resourceName;
    this.resourceShortName = resourceShortName;
    this.resourceSource = resourceSource;
    this.minimumBuildNumber = minimumBuildNumber;
    // initialize touches only utilities and unused, so these assignments survive it. read and
    // write both need utilities set.
    initialize();
  }

  /**
   * Initializes {@linkplain #utilities} and {@linkplain #unused}.
   */
  protected void initialize() {
    /*
     * The unused fields are placeholders for future header fields.
     */
    utilities = new Utilities();
    // Nine reserved ints take 36 bytes in every file. Changing the count shifts all later fields
    // and makes existing files unreadable.
    unused = new int[9];
  }

  /**
   * Refers to {@linkplain #headerVersionNumber}.
   * 
   * @return {@linkplain #headerVersionNumber}
   */
  public int getHeaderVersionNumber() {
    return headerVersionNumber;
  }

  /**
   * Refers to {@linkplain #headerVersionNumber}.
   * 
   * @param headerVersionNumber  {@linkplain #headerVersionNumber}
   */
  public void setHeaderVersionNumber(int headerVersionNumber) {
    this.headerVersionNumber = headerVersionNumber;
  }

  /**
   * Refers to {@linkplain #resourceID}.
   * 
   * @return {@linkplain #resourceID}
   */
  public UUID getResourceID() {
    return resourceID;
  }

  /**
   * Refers to {@linkplain #resourceID}.
   * 
   * @param resourceID            {@linkplain #resourceID}
   */
  public void setResourceID(UUID resourceID) {
    this.resourceID = resourceID;
  }

  /**
   * Refers to {@linkplain #resourceName}.
   * 
   * @return {@linkplain #resourceName}
   */
  public String getResourceName() {
    return resourceName;
  }

  /**
   * Refers to {@linkplain #resourceName}.
   * 
   * @param resourceName          {@linkplain #resourceName}
   */
  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  /**
   * Refers to {@linkplain #resourceShortName}.
   * 
   * @return {@linkplain #resourceShortName}
   */
  public String getResourceShortName() {
    return resourceShortName;
  }

  /**
   * Refers to {@linkplain #resourceShortName}.
   * 
   * @param resourceShortName     {@linkplain #resourceShortName}
   */
  public void setResourceShortName(String resourceShortName) {
    this.resourceShortName = resourceShortName;
  }

  /**
   * Refers to {@linkplain #resourceVersionNumber}.
   * 
   * @return {@linkplain #resourceVersionNumber}
   */
  public int getResourceVersionNumber() {
    return resourceVersionNumber;
  }

  /**
   * Refers to {@linkplain #resourceVersionNumber}.
   * 
   * @param resourceVersionNumber  {@linkplain #resourceVersionNumber}
   */
  public void setResourceVersionNumber(int resourceVersionNumber) {
    this.resourceVersionNumber = resourceVersionNumber;
  }

  /**
   * Refers to {@linkplain #resourceSource}.
   * 
   * @return {@linkplain #resourceSource}
   */
  public int getResourceSource() {
    return resourceSource;
  }

  /**
   * Refers to {@linkplain #resourceSource}.
   * 
   * @param resourceSource            {@linkplain #resourceSource}
   */
  public void setResourceSource(int resourceSource) {
    this.resourceSource = resourceSource;
  }

  /**
   * Refers to {@linkplain #minimumBuildNumber}.
   * 
   * @return {@linkplain #minimumBuildNumber}
   */
  public int getMinimumBuildNumber() {
    return minimumBuildNumber;
  }

  /**
   * Refers to {@linkplain #minimumBuildNumber}.
   * 
   * @param minimumBuildNumber    {@linkplain #minimumBuildNumber}
   */
  public void setMinimumBuildNumber(int minimumBuildNumber) {
    this.minimumBuildNumber = minimumBuildNumber;
  }

  /**
   * Reads the header from a DataInput (such as a RandomAccessFile or
   * DataInputStream).
   * 
   * @param in        The DataInput to read from.
   * 
   * @exception IOException
   *                If the header cannot be read or its version is not
   *                supported.
   */
  public void read(DataInput in) throws IOException {
    // Sixteen bytes fit the UUID, the largest fixed-size field; each int reuses the first four
    // bytes.
    byte[] tempBytes = new byte[16];

    // The version is read first. Only version 1 is understood; any other value throws
    // FileFormatException before more fields are read.
    headerVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
    if (headerVersionNumber == 1) {
      // Field order must match write exactly: a 4-byte version, a 16-byte UUID, a 4-byte resource
      // version, and two length-prefixed UTF-8 strings. Then come the source, the minimum build
      // and nine reserved ints. The fixed part totals 68 bytes, plus the strings.
      resourceID = utilities.readUUIDBigEndian(in, tempBytes, 0);
      resourceVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
      resourceName = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
      resourceShortName = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
      resourceSource = utilities.readIntBigEndian(in, tempBytes, 0);
      minimumBuildNumber = utilities.readIntBigEndian(in, tempBytes, 0);
      // Reserved ints are kept so that write reproduces them unchanged.
      for (int i = 0; i < unused.length; i++) {
        unused[i] = utilities.readIntBigEndian(in, tempBytes, 0);
      }
    } else {
      throw new FileFormatException("Database version does not match "
              + "expectations: either database is corrupt, or this database "
              + "requires a newer version of the software");
    }
  }

  /**
   * Saves a header into the desired DataOutput (such as a DataOutputStream or a
   * RandomAccessFile).
   * 
   * @param out        The DataOutput to write the header to.
   * @exception IOException
   *                If the given DataOutput cannot be written to.
   */
  public void write(DataOutput out) throws IOException {
    byte[] tempBytes = new byte[16];

    // Whatever version is stored gets written, but read accepts only 1. Any other value yields a
    // file this class cannot read back.
    utilities.writeIntBigEndian(tempBytes, 0, headerVersionNumber);
    out.write(tempBytes, 0, 4);
    utilities.writeUUIDBigEndian(tempBytes, 0, resourceID);
    out.write(tempBytes, 0, 16);
    utilities.writeIntBigEndian(tempBytes, 0, resourceVersionNumber);
    out.write(tempBytes, 0, 4);
    // The string helpers return whole byte arrays, which are written in full rather than through
    // tempBytes.
    byte[] resourceNameBytes = utilities.writeStringUTF8WithLengthBigEndian(resourceName);
    out.write(resourceNameBytes);
    byte[] resourceShortNameBytes = utilities.writeStringUTF8WithLengthBigEndian(resourceShortName);
    out.write(resourceShortNameBytes);
    utilities.writeIntBigEndian(tempBytes, 0, resourceSource);
    out.write(tempBytes, 0, 4);
    utilities.writeIntBigEndian(tempBytes, 0, minimumBuildNumber);
    out.write(tempBytes, 0, 4);
    for (int i = 0; i < unused.length; i++) {
      utilities.writeIntBigEndian(tempBytes, 0, unused[i]);
      out.write(tempBytes, 0, 4);
    }
  }

  /**
   * Returns the resource name, marked when the resource needs a newer build
   * than this application's ({@link Main#buildNumber}).
   *
   * @return The resource name, possibly with an out-of-date note.
   */
  @Override
  public String toString() {
    String returnValue = resourceName;
    // Only a minimum build strictly above this build gets the note; a resource needing exactly
    // this build shows its plain name.
    if (minimumBuildNumber > Main.buildNumber) {
      returnValue = returnValue + " (Application out of date)";
    }
    return returnValue;
  }

  protected int headerVersionNumber;
  protected UUID resourceID; // Identifies the resource; in text form it is
  // in the following format:
  // xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx, where each x is a hexadecimal value
  // (0-F).
  protected String resourceName;
  protected String resourceShortName;
  protected int resourceVersionNumber; // This may change if an update to the
                                       // resource occurs.
  protected int resourceSource; // The source of the resource (part of the
                                // program or made by the user): either
                                // SOURCE_MIKLAL or SOURCE_USER.
  protected int minimumBuildNumber; // The minimum build of the application
                                    // needed to use this resource.
  protected int[] unused; // Just for future enhancements.
  protected Utilities utilities;

  /**
   * These two values are what resourceSource holds.
   */
  public static final int SOURCE_MIKLAL = 0; // The program provided it.
  public static final int SOURCE_USER = 1;     // The user provided it.

  public static final UUID uninitializeUUID = new UUID(0l, 0l);
}
