/*
 * Worker thread that feeds camera preview frames to the scanner: message 4096 carries the frame
 * bytes in obj, the width in arg1 and the height in arg2, and teardown clears the scanner's frame
 * buffers before the looper quits.
 */
package com.cyberix.vinscanner;

import android.os.Message;

final class FrameDecodeThread extends WorkerThread {
    private Scanner scanner;

    public FrameDecodeThread(Scanner scanner) {
        this(scanner, (byte) 0);
    }

    private FrameDecodeThread(Scanner scanner, byte marker) {
        this.scanner = scanner;
    }

    public final void handleMessage(Message msg) {
        if(msg.what == 4096) {
            Scanner.onPreviewFrame(this.scanner, (byte[])msg.obj, msg.arg1, msg.arg2);
            // Drops the message's reference to the frame array once the scanner has it.
            msg.obj = null;
        }

    }

    public final void teardown() {
        // Passes null to clear the front buffer and stores that call's return value as the back
        // buffer.
        Scanner.setBackBuffer(this.scanner, Scanner.clearFrontBuffer(this.scanner, null));
    }

}
