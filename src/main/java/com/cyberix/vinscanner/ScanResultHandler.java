/*
 * Handler through which scan results reach the scanner: message 4097 clears scanning, stops the
 * preview and delivers the decoded text and symbology, and message 4112 clears the keep-screen-on
 * window flag.
 */
package com.cyberix.vinscanner;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class ScanResultHandler extends Handler {
    private Scanner scanner;

    public ScanResultHandler(Scanner scanner) {
        this.scanner = scanner;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 4097:
                Scanner.setScanningOf(this.scanner, false);
                Scanner.getCameraThread(this.scanner).stopPreview();
                // arg1 must be a valid Symbology ordinal, because it indexes Symbology.values()
                // directly.
                this.scanner.onVinScanned((String)msg.obj, Symbology.values()[msg.arg1]);
                break;
            case 4112:
                this.scanner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }
}
