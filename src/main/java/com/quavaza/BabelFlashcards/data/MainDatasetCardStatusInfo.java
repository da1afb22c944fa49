/*
 * Loads and saves a header followed by one status record per lexeme. read takes the record count
 * from the header it has just read, then decodes each record as an 8-byte last-attempt time and a
 * 1-byte box. write emits the header and then the records in the same layout, 9 bytes per card,
 * with no separate count.
 */
package com.quavaza.babelFlashcards.data;

import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MainDatasetCardStatusInfo {

    protected MainDatsetCardStatusHeaderInfo cardStatusHeaderInfo;
    protected CardStatus[] cardStatus;

    public MainDatasetCardStatusInfo() {}

    public MainDatasetCardStatusInfo(MainDatsetCardStatusHeaderInfo cardStatusHeaderInfo,
            CardStatus[] cardStatus) {
        this.cardStatusHeaderInfo = cardStatusHeaderInfo;
        this.cardStatus = cardStatus;
    }

    public CardStatus[] getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(CardStatus[] cardStatus) {
        this.cardStatus = cardStatus;
    }

    public MainDatsetCardStatusHeaderInfo getCardStatusHeaderInfo() {
        return cardStatusHeaderInfo;
    }

    public void setCardStatusHeaderInfo(MainDatsetCardStatusHeaderInfo cardStatusHeaderInfo) {
        this.cardStatusHeaderInfo = cardStatusHeaderInfo;
    }

    public void read(DataInputStream in) throws IOException {
        // Header:
        cardStatusHeaderInfo = new MainDatsetCardStatusHeaderInfo();
        cardStatusHeaderInfo.read(in);

        // Card status:
        Utilities utilities = new Utilities();
        byte[] tempBytes = new byte[8]; // Long is longer than int.
        // The header must be read first because its lexeme count sizes the array.
        cardStatus = new CardStatus[cardStatusHeaderInfo.getNumLexemes()];
        for (int i = 0; i < cardStatus.length; i++) {
            long lastTimeAttempted = utilities.readLongBigEndian(in, tempBytes, 0);
            // readByte is signed and write() keeps only the low eight bits, so box values only
            // survive a round trip within -128 to 127.
            int currentBox = in.readByte();
            cardStatus[i] = new CardStatus(lastTimeAttempted, currentBox);
        }
    }
    
    public void write(DataOutputStream out) throws IOException {
        // Header:
        cardStatusHeaderInfo.write(out);
        
        // Card status:
        Utilities utilities = new Utilities();
        byte[] tempBytes = new byte[8]; // Long is longer than int.
        // No count is written here, so reading back returns these records only when the header's
        // lexeme count equals cardStatus.length.
        for (int i = 0; i < cardStatus.length; i++) {
            utilities.writeLongBigEndian(tempBytes, 0, cardStatus[i].getLastTimeAttempted());
            // The whole buffer is written, which is exactly the 8 bytes of the long.
            out.write(tempBytes);
            out.writeByte(cardStatus[i].getCurrentBox());
        }
    }
}
