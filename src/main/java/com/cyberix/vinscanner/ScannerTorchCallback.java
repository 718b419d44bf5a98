/*
 * Turns a torch status into the integer the scanner expects: ON becomes 1, and any other status,
 * such as OFF or DISABLED, becomes 2.
 */
package com.cyberix.vinscanner;

final class ScannerTorchCallback implements CameraThread.TorchCallback {

    private Scanner scanner;

    public ScannerTorchCallback(Scanner scanner) {
        this.scanner = scanner;
    }

    public final void setTorchStatus(CameraThread.TorchCallback.TorchStatus status) {
        this.scanner.onTorchStatusChanged(status == CameraThread.TorchCallback.TorchStatus.ON ? 1 : 2);
    }

}
