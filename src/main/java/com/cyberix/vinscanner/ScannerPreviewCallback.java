/*
 * Forwards each preview frame to the scanner's scan worker as message 4096, with width and height
 * in arg1 and arg2, which matches the message FrameDecodeThread handles.
 */
package com.cyberix.vinscanner;

import android.os.Handler;
import android.os.Message;

final class ScannerPreviewCallback implements CameraThread.PreviewCallback {
    private Scanner scanner;

    public ScannerPreviewCallback(Scanner scanner) {
        this.scanner = scanner;
    }

    public final void onPreviewFrame(byte[] labelData, int labelDataWidth, int labelDataHeight) {
        // Frames that arrive while no scan worker exists are dropped.
        if (Scanner.getScanWorker(this.scanner) != null) {
            Handler handler = Scanner.getScanWorker(this.scanner).handler;
            Message msg = handler.obtainMessage(4096, labelDataWidth, labelDataHeight, labelData);
            // sendMessage returns false once the worker's looper is quitting; the frame reference
            // is then released.
            if (!handler.sendMessage(msg)) {
                msg.obj = null;
            }
        }

    }

}
