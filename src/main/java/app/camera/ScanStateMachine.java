package app.camera;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashSet;

/**
 * The QR/barcode scanner's state: where the scan stands (stateData), the last code read
 * (resultData), whether the camera preview runs, and the values already seen in this session.
 */
public class ScanStateMachine extends ViewModel {

    /** The scan steps; the scanner starts the preview in DETECTING and CONFIRMING. */
    public enum ScanState {
        NOT_STARTED, DETECTING, DETECTED, CONFIRMING, CONFIRMED, SEARCHING, SEARCHED
    }

    public final MutableLiveData<ScanState> stateData = new MutableLiveData<>();
    public final MutableLiveData<Object> resultData = new MutableLiveData<>();
    public final HashSet<String> scannedValues = new HashSet<>();
    public boolean isCameraLive;

    public void updateScanState(ScanState state) {
        stateData.setValue(state);
    }
}
