package com.quavaza.babelFlashcards.data;

import com.quavaza.io.FileFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.UUID;

/**
 * A file header for derivative Swadesh lists (i.e., lists that are subsets of
 * the original, taken to be a subset of lexemes and/or senses).
 */

public class DerivativeDatasetHeaderInfo extends DatasetHeaderInfo {

  /**
   * Initialize an empty file header for a derivative list.
   */
  public DerivativeDatasetHeaderInfo() {
    // The implicit super() already ran this overridden initialize, so it runs twice and the
    // reserved arrays are created afresh.
    initialize();
  }

  /* Here are the various file header elements for the derivative file. */

  private int derivativeDatasetHeaderVersionNumber;
  private UUID mainResourceID;  // Tells which main resource this file is
                                // matched to, so that a misplaced file is
                                // detected.
  private int mainResourceVersionNumber;
  private int numLexemes;

  private int[] derivativeDatasetUnused; // Leave room for more features in the
                                         // future.

  /**
   * This initialize method is called by the constructors to initialize unused
   * and any other placeholders.
   */
  @Override
  protected void initialize() {
    super.initialize();
    // Defaults to 1, the only version read accepts, so a new header writes a readable file.
    derivativeDatasetHeaderVersionNumber = 1;

    /*
     * Placeholders for future header fields.
     */
    derivativeDatasetUnused = new int[10];
  }

  public int getDerivativeDatasetHeaderVersionNumber() {
    return derivativeDatasetHeaderVersionNumber;
  }

  public void setDerivativeDatasetHeaderVersionNumber(int headerVersionNumber) {
    this.derivativeDatasetHeaderVersionNumber = headerVersionNumber;
  }

  public UUID getMainResourceID() {
    return mainResourceID;
  }

  public void setMainResourceID(UUID mainResourceID) {
    this.mainResourceID = mainResourceID;
  }

  public int getMainResourceVersionNumber() {
    return mainResourceVersionNumber;
  }

  public void setMainResourceVersionNumber(int mainResourceVersionNumber) {
    this.mainResourceVersionNumber = mainResourceVersionNumber;
  }

  public int getNumLexemes() {
    return numLexemes;
  }

  public void setNumLexemes(int numLexemes) {
    this.numLexemes = numLexemes;
  }

  /**
   * Reads the general header followed by the derivative-specific header.
   *
   * @param in
   *          A DataInput with which to read the derivative Swadesh list
   *          header from.
   *
   * @exception IOException
   *              If an error occurs while reading the file.
   */
  @Override
  public void read(DataInput in) throws IOException {
    // The general header comes first, matching write.
    super.read(in);

    byte[] tempBytes = new byte[16];

    derivativeDatasetHeaderVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
    if (derivativeDatasetHeaderVersionNumber == 1) {
      // After the general header come a 4-byte version, the 16-byte main resource UUID, the 4-byte
      // main version, a 4-byte lexeme count and ten reserved ints. That is 68 bytes in all.
      mainResourceID = utilities.readUUIDBigEndian(in, tempBytes, 0);
      mainResourceVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
      numLexemes = utilities.readIntBigEndian(in, tempBytes, 0);
      for (int i = 0; i < derivativeDatasetUnused.length; i++) {
        derivativeDatasetUnused[i] = utilities.readIntBigEndian(in, tempBytes, 0);
      }
    } else  {
      throw new FileFormatException("Database version does not match "
              + "expectations: either database is corrupt, or this database "
              + "requires a newer version of the software");
    }
  }

  @Override
  public void write(DataOutput out) throws IOException {
    super.write(out);

    byte[] tempBytes = new byte[16];

    utilities.writeIntBigEndian(tempBytes, 0, derivativeDatasetHeaderVersionNumber);
    out.write(tempBytes, 0, 4);
    utilities.writeUUIDBigEndian(tempBytes, 0, mainResourceID);
    out.write(tempBytes, 0, 16);
    utilities.writeIntBigEndian(tempBytes, 0, mainResourceVersionNumber);
    out.write(tempBytes, 0, 4);
    utilities.writeIntBigEndian(tempBytes, 0, numLexemes);
    out.write(tempBytes, 0, 4);
    for (int i = 0; i < derivativeDatasetUnused.length; i++) {
      utilities.writeIntBigEndian(tempBytes, 0, derivativeDatasetUnused[i]);
      out.write(tempBytes, 0, 4);
    }
  }

  /**
   * Returns a standard String description of this derivative list (i.e., the
   * resource name).
   *
   * @return The name of this derivative list.
   */
  @Override
  public String toString() {
    // Unlike the general header, no out-of-date note is added.
    return resourceName;
  }
}
