/*
 * Represents one recorded attempt: a timestamp, an index and whether the answer was right. The
 * static read methods decode a record into a new object or one the caller supplies. write encodes
 * it as an 8-byte long, a 4-byte int and one boolean byte, 13 bytes in all, in the same order read
 * expects. Callers pass in the Utilities and the scratch buffer so both can be shared across many
 * records.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MainDatasetCardAttemptInfo {

    protected long time;
    protected int index;
    protected boolean wasCorrect;
    
    public MainDatasetCardAttemptInfo() {}
    
    public MainDatasetCardAttemptInfo(long time, int index,
                                      boolean wasCorrect) {
        this.time = time;
        this.index = index;
        this.wasCorrect = wasCorrect;
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }
    
    public long getTime() {
      return time;
    }

    public void setTime(long time) {
      this.time = time;
    }

    public boolean getWasCorrect() {
      return wasCorrect;
    }

    public void setWasCorrect(boolean wasCorrect) {
      this.wasCorrect = wasCorrect;
    }

    public static MainDatasetCardAttemptInfo read(DataInputStream in,
                                                  Utilities utilities,
                                                  byte[] tempBytes)
                                                      throws IOException {
        MainDatasetCardAttemptInfo mainDatasetCardAttemptInfo = new MainDatasetCardAttemptInfo();
        read(in, utilities, tempBytes, mainDatasetCardAttemptInfo);
        return mainDatasetCardAttemptInfo;
    }

    /**
     * Filling an existing object lets a caller reuse one instance while reading many records.
     */
    public static void read(DataInputStream in,
                            Utilities utilities,
                            byte[] tempBytes,
                            MainDatasetCardAttemptInfo mainDatasetCardAttemptInfoOut)
                                throws IOException {
      long time = utilities.readLongBigEndian(in, tempBytes, 0);
      int index = utilities.readIntBigEndian(in, tempBytes, 0);
      boolean wasCorrect = in.readBoolean();
      
      mainDatasetCardAttemptInfoOut.setTime(time);
      mainDatasetCardAttemptInfoOut.setIndex(index);
      mainDatasetCardAttemptInfoOut.setWasCorrect(wasCorrect);
    }

    public void write(DataOutputStream out,
                      Utilities utilities,
                      byte[] tempBytes)
                          throws IOException {
        // tempBytes needs at least 8 bytes; the long is encoded into its start and exactly those 8
        // bytes are written.
        utilities.writeLongBigEndian(tempBytes, 0, getTime());
        out.write(tempBytes, 0, 8);
        
        // The int overwrites the first 4 bytes of the same buffer, so only those 4 are written.
        utilities.writeIntBigEndian(tempBytes, 0, getIndex());
        out.write(tempBytes, 0, 4);
        
        out.writeBoolean(getWasCorrect());
    }
}
