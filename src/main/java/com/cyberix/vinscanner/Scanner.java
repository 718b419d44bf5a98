/*
 * Base activity for barcode and VIN scanning. onResume starts a camera thread and two worker
 * threads, and each preview frame passes through onPreviewFrame. That method scores a central
 * region, keeps the best crop in a double buffer, hands crops to the decode worker and a ZBar QR
 * scan, and also runs a 1D decode on the full frame. An accepted result clears scanning and is
 * posted to resultHandler as message 4097, with the Symbology ordinal in arg1. onPause stops
 * everything again.
 */
package com.cyberix.vinscanner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.WindowManager;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

public abstract class Scanner extends Activity {

    /**
     * Status codes passed to onTorchStatusChanged. onPause reports TORCH_DISABLED.
     */
    public static final int TORCH_DISABLED = 0;
    public static final int TORCH_ON = 1;
    public static final int TORCH_OFF = 2;

    public abstract void onVinScanned(String vin, Symbology sym);

    public abstract void onTorchStatusChanged(int status);

    /**
     * Does nothing before onResume or after onPause, while cameraThread is null.
     */
    public void setScanning(boolean on) {
        if (cameraThread == null)
            return;

        if (on)
            cameraThread.restartPreview();
        else
            cameraThread.stopPreview();
    }

    public void setTorch(boolean on) {
        if (cameraThread != null)
            cameraThread.setFlash(on);
    }

    public boolean isScanning() {
        return scanning;
    }

    //------------------------------------------------
    // Scanner Private Data and Methods.
    //------------------------------------------------

    private SurfaceView surfaceView;
    private ViewFinder viewFinder;

    /**
     * Gates all frame work in onPreviewFrame. It is cleared there as soon as a result is posted.
     */
    private volatile boolean scanning = false;
    private CameraThread cameraThread;

    private Handler resultHandler = new ScanResultHandler(this);
    private FrameDecodeThread scanWorker;
    private PlainWorkerThread decodeWorker;
    /**
     * True while a DecodeTask is pending. onPreviewFrame posts no new task until clearDecoding
     * resets it.
     */
    private volatile boolean decoding = false;
    private final Decoder decoder = new Decoder();
    private ImageScanner imageScanner;
    private Image zbarImage;

    /**
     * Double buffer of cropped frames, each 2*band by band bytes. New crops land in backBuffer,
     * and the two buffers are swapped before a decode is handed off.
     */
    private byte[] frontBuffer = null;
    private byte[] backBuffer = null;
    /**
     * bestScore belongs to the crop now in backBuffer, and previousScore to the crop last swapped
     * to the front.
     */
    private volatile int bestScore = 0;
    private volatile int previousScore = 0;
    /**
     * Alternates between 1 and 2 on each handoff. Slot 2 forces a swap even without a better
     * score.
     */
    private volatile int bufferSlot = 1;

    // VIN transliteration values for the letters A to Z (0 marks letters not allowed).
    private static int[] letterValues = new int [] {
        1, 2, 3, 4, 5, 6, 7, 8, 0, // A, B, C, D, E, F, G, H, I
        1, 2, 3, 4, 5, 0, 7, 0, 9, // J, K, L, M, N, O, P, Q, R
        2, 3, 4, 5, 6, 7, 8, 9     // S, T, U, V, W, X, Y, Z
    };
    // VIN check digit weights by position.
    private static int[] checkWeights = new int [] {
        8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2
    };

    /**
     * The static methods below let code that holds a Scanner read or set its private fields.
     */
    public static int setLastIndex(Scanner scanner, int value) {
        return scanner.lastIndex = value;
    }

    public static CameraThread getCameraThread(Scanner scanner) {
        return scanner.cameraThread;
    }

    public static void setScanningOf(Scanner scanner, boolean value) {
        scanner.setScanningState(value);
    }

    /**
     * Keeps the flag and the view finder's running state in step. viewFinder must already be set,
     * which onResume does.
     */
    private void setScanningState(boolean value) {
        scanning = value;
        viewFinder.setRunning(value);
    }

    public static byte[] setBackBuffer(Scanner scanner, byte[] value) {
        return scanner.backBuffer = value;
    }

    public static int setBestScore(Scanner scanner, int value) {
        return scanner.bestScore = value;
    }

    /**
     * Ignores value and always stores null. The next scanning frame then allocates both buffers
     * again.
     */
    public static byte[] clearFrontBuffer(Scanner scanner, byte[] value) {
        return scanner.frontBuffer = null;
    }

    /**
     * Like clearFrontBuffer, these ignore value and always write false or 0.
     */
    public static boolean clearScanning(Scanner scanner, boolean value) {
        return scanner.scanning = false;
    }

    public static int resetPreviousScore(Scanner scanner, int value) {
        return scanner.previousScore = 0;
    }

    public static boolean clearDecoding(Scanner scanner, boolean value) {
        return scanner.decoding = false;
    }

    public static void onPreviewFrame(Scanner scanner, byte[] frame, int width, int height) {
        if (scanner.scanning) {
            // Example for a 640x480 frame: band is 160, so each buffer holds 320*160 = 51200
            // bytes. evaluate starts at row 200, column 240, with 160 and 80 as sizes. The copy
            // takes 160 rows of 320 bytes starting at row 160, column 160.
            int band = height / 3;
            // Allocated only when frontBuffer is null, so the size comes from the frame seen at
            // that time.
            if (scanner.frontBuffer == null) {
                int size = (band * 2) * band;
                scanner.frontBuffer = new byte[size];
                scanner.backBuffer = new byte[size];
            }

            int score = scanner.decoder.evaluate(frame, ((band / 4 + band) * width) + ((width - band) / 2), band, band / 2, width);
            // Only a higher score replaces the crop, so backBuffer holds the highest-scoring crop
            // since the last swap.
            if (score > scanner.bestScore) {
                scanner.bestScore = score;
                int destOffset = 0;
                int srcOffset = ((band * width) + (width / 2)) - band;
                int rowLength = band * 2;
                int row = 0;
                while (row < band) {
                    System.arraycopy(frame, srcOffset, scanner.backBuffer, destOffset, rowLength);
                    destOffset += rowLength;
                    srcOffset += width;
                    ++row;
                }
            }

            // A handoff happens only when no decode is pending and the decode worker exists.
            if (!scanner.decoding && scanner.scanning && scanner.decodeWorker != null) {
                // Swaps when the back crop beat the one last sent, or on every second handoff.
                // After a swap bestScore is 0, so any positive score on the next frame replaces
                // the back crop.
                if (scanner.bufferSlot == 2 || scanner.bestScore > scanner.previousScore) {
                    byte[] swap = scanner.frontBuffer;
                    scanner.frontBuffer = scanner.backBuffer;
                    scanner.backBuffer = swap;
                    scanner.previousScore = scanner.bestScore;
                    scanner.bestScore = 0;
                }

                // 1 becomes 2 and 2 becomes 1.
                scanner.bufferSlot = 3 - scanner.bufferSlot;
                scanner.decoding = true;
                DecodeTask task = new DecodeTask(scanner, (band << 1), band);
                scanner.decodeWorker.handler.post(task);
                // bestScore is 0 right after a swap, and also when no crop has scored above 0
                // since the last one. Only then is frontBuffer scanned for QR codes.
                if (scanner.bestScore == 0) {
                    if (scanner.zbarImage == null) {
                        // Created once. Its size is fixed from the band of that frame, like the
                        // buffers.
                        scanner.zbarImage = new Image((band << 1), band, "Y800");
                    }

                    scanner.zbarImage.setData(scanner.frontBuffer);
                    // Both settings take the current bufferSlot, so they alternate between 1 and 2
                    // with each handoff.
                    scanner.imageScanner.setConfig(0, 256, scanner.bufferSlot);
                    scanner.imageScanner.setConfig(0, 257, scanner.bufferSlot);
                    if (scanner.imageScanner.scanImage(scanner.zbarImage) != 0) {
                        for (Symbol symbol : scanner.imageScanner.getResults()) {
                            // Only QR code results are checked as VINs, and they are reported as
                            // QR_CODE.
                            if (symbol.getType() != Symbol.QRCODE) {
                                continue;
                            }

                            String vin = symbol.getData();
                            // A VIN has 17 characters; the ninth is its check digit.
                            int valid = 0;
                            // Example: a 17-character code whose weighted sum is 351 gives 351 %
                            // 11 = 10, which only an 'X' in the ninth position matches. A
                            // remainder from 0 to 9 must equal that digit.
                            if (vin.length() == 17) {
                                int checkChar = vin.charAt(8);
                                // The ninth character must be a digit or 'X' (code 88) before any
                                // sum is computed.
                                if (checkChar == 88 || checkChar >= 48 && checkChar <= 57) {
                                    int sum = 0;
                                    int pos = 0;
                                    while (pos < 17) {
                                        int value = vin.charAt(pos);
                                        if (value >= 65 && value <= 90) {
                                            value = letterValues[value - 65];
                                            if (value == 0) {
                                                // -1 marks rejection. A real sum is never negative,
                                                // so the sum >= 0 test below tells the cases apart.
                                                sum = -1;
                                                break;
                                            }
                                        } else if (value >= 48 && value <= 57) {
                                            value -= 48;
                                        } else {
                                            sum = -1;
                                            break;
                                        }

                                        sum += checkWeights[pos] * value;
                                        ++pos;
                                    }

                                    if (sum >= 0) {
                                        sum %= 11;
                                        if (sum == 10 && checkChar == 88 || checkChar - 48 == sum) {
                                            valid = 1;
                                        }
                                    }
                                }
                            }

                            if (valid == 0) {
                                continue;
                            }

                            // The loop does not stop here, so each valid QR symbol in one image
                            // posts its own message.
                            scanner.scanning = false;
                            scanner.resultHandler.sendMessage(scanner.resultHandler.obtainMessage(4097, Symbology.QR_CODE.ordinal(), 0, vin));
                        }
                    }
                }
            }

            // Runs on every scanning frame, apart from the handoff above, starting at row band of
            // the full frame. It still runs when a QR result has just cleared scanning.
            String barcode = scanner.decoder.decode(frame, width * band, width, band, 100, band / 3);
            if (barcode != null) {
                scanner.scanning = false;
                // Any symbology other than CODE_128 is reported as CODE_39.
                Symbology symbology = scanner.decoder.symbology == Decoder.CODE_128 ? Symbology.CODE_128: Symbology.CODE_39;
                scanner.resultHandler.sendMessage(scanner.resultHandler.obtainMessage(4097, symbology.ordinal(), 0, barcode));
            }
        }

        // The frame goes back to the camera on every call, scanning or not. cameraThread is read
        // once into a local so the null check and the call use the same reference.
        CameraThread cameraThread = scanner.cameraThread;
        if (cameraThread != null) {
            cameraThread.addCallbackBuffer(frame);
        }
    }

    private volatile int lastIndex;

    public Scanner() {
        super();
    }

    public static byte[] getFrontBuffer(Scanner scanner) {
        return scanner.frontBuffer;
    }

    public static int getBufferSlot(Scanner scanner) {
        return scanner.bufferSlot;
    }

    public static Decoder getDecoder(Scanner scanner) {
        return scanner.decoder;
    }

    public static FrameDecodeThread getScanWorker(Scanner scanner) {
        return scanner.scanWorker;
    }

    public static Handler getResultHandler(Scanner scanner) {
        return scanner.resultHandler;
    }

    @Override
    public void onCreate(Bundle savstate) {
        super.onCreate(savstate);
        this.imageScanner = new ImageScanner();
        this.imageScanner.setConfig(0, 0, 0);
        // onPreviewFrame still filters results by Symbol.QRCODE.
        this.imageScanner.setConfig(Symbol.QRCODE, 0, 1);
    }

    @Override
    public void onPause() {
        // Order: torch status and scanning flag first, then the camera thread, then both workers.
        // Last, all pending result messages are dropped, including the delayed 4112.
        this.onTorchStatusChanged(TORCH_DISABLED);
        setScanningState(false);

        if (this.cameraThread != null) {
            this.cameraThread.finish();
            this.cameraThread = null;
        }

        if (this.scanWorker != null) {
            this.scanWorker.finish();
            this.scanWorker = null;
        }

        if (this.decodeWorker != null) {
            this.decodeWorker.finish();
            this.decodeWorker = null;
        }

        this.resultHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subclass's layout must contain views with ids android.R.id.primary and
        // android.R.id.custom, and the latter must be a ViewFinder.
        this.surfaceView = (SurfaceView)this.findViewById(android.R.id.primary);
        this.viewFinder = (ViewFinder)this.findViewById(android.R.id.custom);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Posted again on every resume. onPause removes it, so it fires only after 60 seconds
        // without a pause.
        this.resultHandler.sendEmptyMessageDelayed(4112, 60000);

        // cameraThread is created before decodeWorker, and onPreviewFrame skips the handoff while
        // decodeWorker is still null.
        this.cameraThread = new CameraThread(this.surfaceView,
                new ScannerCameraCallback(this),
                new ScannerTorchCallback(this),
                new ScannerPreviewCallback(this),
                null);

        this.cameraThread.create();
        this.scanWorker = new FrameDecodeThread(this);
        this.scanWorker.create();
        this.decodeWorker = new PlainWorkerThread();
        this.decodeWorker.create();
    }

}
