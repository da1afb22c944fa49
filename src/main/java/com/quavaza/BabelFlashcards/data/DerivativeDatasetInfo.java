package com.quavaza.babelFlashcards.data;

import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * These derivative Swadesh lists must remember their headers right now, so
 * their header info is stored in a DatasetHeaderInfo object.
 */
public class DerivativeDatasetInfo {
  /**
   * All the settings that were noted in the file header.
   */
  protected DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo;

  /**
   * The indices of all the lexemes contained in the given derivative file.
   */
  protected int[] indices;

  /**
   * Creates an empty DerivativeDatasetInfo object. This is equivalent to
   * <code>new DerivativeDatasetInfo(null, null)</code>.
   */
  public DerivativeDatasetInfo() {
  }

  /**
   * Creates a DerivativeDatasetInfo object using the given
   * DerivativeDatasetHeaderInfo and lexeme indices array.
   *
   * @param derivativeDatasetHeaderInfo
   *          Where to find all of the settings noted in the file header.
   * @param indices
   *          The indices of all the lexemes that are contained in the given
   *          derivative list.
   */
  public DerivativeDatasetInfo(
          DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo, int[] indices) {
    this.derivativeDatasetHeaderInfo = derivativeDatasetHeaderInfo;
    this.indices = indices;
  }

  /**
   * Refers to {@linkplain #derivativeDatasetHeaderInfo}.
   *
   * @return {@linkplain #derivativeDatasetHeaderInfo}
   */
  public DerivativeDatasetHeaderInfo getDerivativeDatasetHeaderInfo() {
    return derivativeDatasetHeaderInfo;
  }

  /**
   * Refers to {@linkplain #derivativeDatasetHeaderInfo}.
   *
   * @param derivativeDatasetHeaderInfo
   *          {@linkplain #derivativeDatasetHeaderInfo}
   */
  public void setDerivativeDatasetHeaderInfo(DerivativeDatasetHeaderInfo derivativeDatasetHeaderInfo) {
    this.derivativeDatasetHeaderInfo = derivativeDatasetHeaderInfo;
  }

  /**
   * See {@link #indices}.
   *
   * @return {@link #indices}
   */
  public int[] getIndices() {
    return indices;
  }

  /**
   * See {@link #indices}.
   *
   * @param indices
   *          See {@link #indices}.
   */
  public void setIndices(int[] indices) {
    this.indices = indices;
  }

  /**
   * Reads in a given derivative Swadesh list file from a given DataInputStream,
   * extracting all the information contained within.
   *
   * @param in
   *          A DataInputStream with which to read the derivative Swadesh list
   *          header from.
   *
   * @exception IOException
   *              If an error occurs while reading the file.
   */
  public void read(DataInputStream in) throws IOException {
    /*
     * Read the header, then the list of indices.
     */
    derivativeDatasetHeaderInfo = new DerivativeDatasetHeaderInfo();
    // The header must be read first, which leaves the stream at the index count.
    derivativeDatasetHeaderInfo.read(in);

    Utilities utilities = new Utilities();
    byte[] tempBytes = new byte[4];
    // The file holds a 4-byte count, then four bytes per index, so three indices take 16 bytes.
    // This count is separate from the header's numLexemes. A negative count makes the allocation
    // throw NegativeArraySizeException; zero gives an empty array.
    int numLexemesAndIndices = utilities.readIntBigEndian(in, tempBytes, 0);
    indices = new int[numLexemesAndIndices];
    for (int i = 0; i < numLexemesAndIndices; i++) {
      // Values are not checked against the size of the main dataset.
      indices[i] = utilities.readIntBigEndian(in, tempBytes, 0);
    }
  }

  /**
   * Writes out the current derivative Swadesh lists file object.
   *
   * @param out
   *          A DataOutputStream with which to write the derivative Swadesh list
   *          file to.
   *
   * @exception IOException
   *              If an error occurs while writing out the file.
   */
  public void write(DataOutputStream out) throws IOException {
    /*
     * Write out the header.
     */
    derivativeDatasetHeaderInfo.write(out);

    /*
     * Write out the indices...
     */
    Utilities utilities = new Utilities();
    byte[] tempBytes = new byte[4];
    // indices must be non-null here, as must the header written above.
    utilities.writeIntBigEndian(tempBytes, 0, indices.length);
    // Writes the whole buffer, which matches one int only because tempBytes is exactly four bytes
    // long.
    out.write(tempBytes);
    for (int i = 0; i < indices.length; i++) {
      utilities.writeIntBigEndian(tempBytes, 0, indices[i]);
      out.write(tempBytes);
    }
  }
}
