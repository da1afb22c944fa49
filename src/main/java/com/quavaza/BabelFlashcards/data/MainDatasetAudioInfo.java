/*
 * Holds many sounds packed end to end in one byte array, together with the sample format they
 * share and the offset where each sound starts. getStartByte and getByteLength use those offsets
 * to find one sound's slice of audioBytes. read and write handle the same fields in the same
 * order: version, format, an offset count and the offsets, then a byte count and the bytes. read
 * therefore expects a stream laid out the way write produces it.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class MainDatasetAudioInfo {
    /**
     * Only read sets this, so an object that was never read writes 0 here.
     */
    private int versionNumber;
    
    private float audioSampleRate;
    private int audioNumBitsPerSample;
    private int audioNumChannels;
    private boolean isAudioSigned;
    private boolean isAudioBigEndian;

    // byteIndices[i] holds the index within audioBytes where the i-th
    // sound begins.
    protected int[] byteIndices;
    protected byte[] audioBytes;

    public MainDatasetAudioInfo() {}

    public MainDatasetAudioInfo(float audioSampleRate, int audioNumBitsPerSample, int audioNumChannels, boolean isAudioSigned,
            boolean isAudioBigEndian, int[] byteIndices, byte[] audioBytes) {
        this.audioSampleRate = audioSampleRate;
        this.audioNumBitsPerSample = audioNumBitsPerSample;
        this.audioNumChannels = audioNumChannels;
        this.isAudioSigned = isAudioSigned;
        this.isAudioBigEndian = isAudioBigEndian;
        this.byteIndices = byteIndices;
        this.audioBytes = audioBytes;
    }

    public MainDatasetAudioInfo(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    public byte[] getAudioBytes() {
        return audioBytes;
    }

    public void setAudioBytes(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    /**
     * Returns -1 for an index outside byteIndices; byteIndices must already be set by the full
     * constructor or by read.
     */
    public int getStartByte(int index) {
        int startByte = -1;
        if (index >= 0 && index < byteIndices.length)
            startByte = byteIndices[index];
        return startByte;
    }

    /**
     * Each sound ends where the next one begins, and the last ends at the end of the array. With
     * offsets {0, 100, 250} and 400 audio bytes, index 0 gives 100, index 2 gives 400 - 250 = 150,
     * and index 3 gives -1.
     */
    public int getByteLength(int index) {
        int length = -1;

        if (index >= 0 && index < byteIndices.length - 1)
            length = byteIndices[index + 1] - byteIndices[index];
        else if (index == byteIndices.length - 1)
            length = audioBytes.length - byteIndices[index];

        return length;
    }

    public void read(DataInputStream in) throws IOException {
      Utilities utilities = new Utilities();
      
      // One scratch buffer is reused for every four-byte read.
      byte[] tempBytes = new byte[4];
      
      versionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
      audioSampleRate = in.readFloat();
      audioNumBitsPerSample = in.readInt();
      audioNumChannels = in.readInt();
      isAudioSigned = in.readBoolean();
      isAudioBigEndian = in.readBoolean();
      
      // Indices:
      int numIndices = utilities.readIntBigEndian(in, tempBytes, 0);
      byteIndices = new int[numIndices];
      for (int i = 0; i < byteIndices.length; i++) {
        byteIndices[i] = utilities.readIntBigEndian(in, tempBytes, 0);
      }
      
      // Audio bytes:
      int numAudioBytes = utilities.readIntBigEndian(in, tempBytes, 0);
      audioBytes = new byte[numAudioBytes];

      int numRead = 0;
      // A single read may return fewer bytes than asked for, so this repeats until the array is
      // full; a negative count means the stream ended early.
      while (numRead < audioBytes.length) {
        int count = in.read(audioBytes, numRead, audioBytes.length - numRead);
        if (count < 0)
          throw new EOFException();
        numRead += count;
      }
    }

    public void write(DataOutputStream out) throws IOException {
        // Version number:
        out.writeInt(versionNumber);         
        out.writeFloat(audioSampleRate);
        out.writeInt(audioNumBitsPerSample);
        out.writeInt(audioNumChannels);
        out.writeBoolean(isAudioSigned);
        out.writeBoolean(isAudioBigEndian);
        
        //=====================
        // Byte indices
        //=====================
        out.writeInt(byteIndices.length);
        for (int i = 0; i < byteIndices.length; i++) {
          out.writeInt(byteIndices[i]);
        }
        //=====================
        // Audio bytes
        //=====================
        out.writeInt(audioBytes.length);
        out.write(audioBytes);
    }
}
