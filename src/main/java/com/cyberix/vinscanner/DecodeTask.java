/*
 * Runs one Data Matrix decode over the scanner's front frame buffer, records where the decoder
 * looked, and on a hit sends the decoded text to the scanner's result handler.
 */
package com.cyberix.vinscanner;

import android.os.Message;

final class DecodeTask implements Runnable {
    private int height;
    private int width;

    private Scanner scanner;

    public DecodeTask(Scanner scanner, int width, int height) {
        this.scanner = scanner;
        this.width = width;
        this.height = height;
    }

    public final void run() {
        // The last argument is 200 when the scanner's buffer slot is 1 and 50 for any other slot.
        String result = Scanner.getDecoder(this.scanner).decodeDM(Scanner.getFrontBuffer(this.scanner), this.width, this.height, Scanner.getBufferSlot(this.scanner), Scanner.getBufferSlot(this.scanner) == 1 ? 200 : 50);
        Scanner ref = this.scanner;
        // Stores the decoder's locations after every pass, whether or not a code was found.
        Scanner.setLastIndex(ref, Scanner.getDecoder(ref).locations);
        if (result != null) {
            // On a hit, scanning is cleared before message 4097 is sent; arg1 carries the
            // DATA_MATRIX ordinal, which ScanResultHandler maps back to a Symbology.
            Scanner.clearScanning(this.scanner, false);
            Message msg = Scanner.getResultHandler(this.scanner).obtainMessage(4097, Symbology.DATA_MATRIX.ordinal(), 0, result);
            Scanner.getResultHandler(this.scanner).sendMessage(msg);
            Scanner ref2 = this.scanner;
            Scanner.setBestScore(ref2, Scanner.resetPreviousScore(ref2, 0));
        }

        // Clears the decoding flag on both a hit and a miss.
        Scanner.clearDecoding(this.scanner, false);
    }
}
