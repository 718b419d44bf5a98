/*
 * Listens on a VIN text field. When the keyboard's Go action fires with non-empty text, it passes
 * that text to the scanner activity as a scan result.
 */
package app.qrscan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;

public final class VinEditorActionListener implements TextView.OnEditorActionListener {
    public final EditText vinTextInput;
    public final QRCodeScannerActivity scannerActivity;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        EditText input = vinTextInput;
        QRCodeScannerActivity scanner = this.scannerActivity;
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            CharSequence text = input.getText();
            // Empty input on Go, or any other action, returns false so that the framework applies
            // its default handling.
            if ((text.length() > 0 ? 1 : 0) != 0) {
                // The text is read again here, so the value passed is the field's current content.
                scanner.handleScanResult(input.getText().toString(), true);
                handled = true;
            }
        }
        return handled;
    }

    public VinEditorActionListener(EditText input, QRCodeScannerActivity scanner) {
        vinTextInput = input;
        scannerActivity = scanner;
    }
}
