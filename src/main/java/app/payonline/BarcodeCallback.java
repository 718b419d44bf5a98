/*
 * Receives the barcode image result for a gate pass and updates the barcode area of the given
 * GatePassFragment. A non-null Bitmap replaces the progress bar with the image. A null result or a
 * service error both end in GatePassFragment.showBarcodeError, and the error case is posted
 * through runOnUiQueue.
 */
package app.payonline;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class BarcodeCallback implements ResultCallback2 {
    public final GatePassFragment gatePassFragment;

    public BarcodeCallback(GatePassFragment gatePassFragment) {
        this.gatePassFragment = gatePassFragment;
    }

    @Override
    public final void onSuccess(@Nullable Object result) {
        // The result is cast without a type check, so the task must deliver a Bitmap or null.
        Bitmap barcodeImage = (Bitmap) result;

        if (barcodeImage != null) {
            gatePassFragment.barcodeProgressBar.setVisibility(View.GONE);
            gatePassFragment.barcodeImage.setVisibility(View.VISIBLE);
            gatePassFragment.barcodeErrorText.setVisibility(View.GONE);
            gatePassFragment.barcodeImage.setImageBitmap(barcodeImage);
        } else {
            GatePassFragment.showBarcodeError(gatePassFragment, null);
        }
    }

    @Override
    public final void onError(@NonNull ServiceError error) {
        gatePassFragment.runOnUiQueue(new Runnable() {
            public final void run() {
                GatePassFragment.showBarcodeError(gatePassFragment, error);
            }
        });
    }
}
