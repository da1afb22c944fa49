package com.quavaza.data.compression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.SequenceInputStream;

import org.junit.jupiter.api.Test;

class PositiveIntegersCompressorTest {
    @Test
    void readsEveryByteOfAStreamThatDeliversThemInPieces() throws Exception {
        // A SequenceInputStream's read stops at the end of each part, here after one byte.
        DataInputStream in = new DataInputStream(new SequenceInputStream(
                new ByteArrayInputStream(new byte[] {1}), new ByteArrayInputStream(new byte[] {2})));
        FixedBitWidthCompressor values = new FixedBitWidthCompressor(in, 2, 8);
        assertEquals(2, values.readValue(1));
    }
}
