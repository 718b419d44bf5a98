/*
 * Copies the camera preview state into the scanner: the scanning flag becomes true when the
 * preview starts and false when it stops.
 */
package com.cyberix.vinscanner;

final class ScannerCameraCallback implements CameraThread.CameraCallback {

    private Scanner scanner;

    public ScannerCameraCallback(Scanner scanner) {
        this.scanner = scanner;
    }

    public final void onPreviewStarted() {
        Scanner.setScanningOf(this.scanner, true);
    }

    public final void onPreviewStopped() {
        Scanner.setScanningOf(this.scanner, false);
    }

}
