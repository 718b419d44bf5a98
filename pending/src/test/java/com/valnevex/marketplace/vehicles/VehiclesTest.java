package com.valnevex.marketplace.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.scanner.cyberix.CyberixActivity;
import com.valnevex.marketplace.scanner.cyberix.keyboard.CustomKeyboardFragment;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The vehicle screens against the stand-in server (vehicle 3100001 of stubs/data/marketplace.json). */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out waiting for the app");
    }

    private static void signIn() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        login.usernameEditText.setText("dealer1");
        login.passwordEditText.setText("Marketplace1");
        login.loginButton.performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void vehicleDetailsShowTheServersVehicleAndItsPlaceInTheResults() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, vehicledetails.VehicleDetailsFragment.TAG)
                .putExtra("vehicleId", 3100001L)
                .putExtra("RESULTS_KEY", new long[]{3100002L, 3100001L});
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        vehicledetails.VehicleDetailsFragment host = (vehicledetails.VehicleDetailsFragment)
                activity.getSupportFragmentManager().findFragmentByTag(vehicledetails.VehicleDetailsFragment.TAG);
        app.vehicledetail.VehicleDetailsFragment overview = waitFor(() -> {
            app.vehicledetail.VehicleDetailsFragment page = (app.vehicledetail.VehicleDetailsFragment) host.pages[0];
            return page != null && page.vinRow != null && "1FTEW1EP5KFA10001".contentEquals(page.vinRow.getRightTextView().getText()) ? page : null;
        });
        assertEquals("A112", overview.stockNumberRow.getRightTextView().getText().toString());
        assertTrue(host.titleView.getText().length() > 0);
        assertEquals(1, host.currentIndex);
    }

    @Test
    public void aTypedVinReachesTheListenersAndAnInvalidOneIsRefused() throws Exception {
        signIn();
        ArrayList<String> scanned = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scanned.add(intent.getStringExtra("BAR_CODE_KEY"));
            }
        }, new IntentFilter("BAR_CODE_SCANNED_BROADCAST"));
        CyberixActivity scanner = Robolectric.buildActivity(CyberixActivity.class).setup().get();
        scanner.manualEntryButton.performClick();
        CustomKeyboardFragment keyboard = waitFor(() ->
                (CustomKeyboardFragment) scanner.getFragmentManager().findFragmentByTag("CustomKeyboardFragment"));
        keyboard.entryField.setText("1FTEW1EP5KFA10001");
        keyboard.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1FTEW1EP5KFA10001", scanned.get(0));

        QRCodeScannerActivity qr = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        EditText vin = qr.findViewById(R.id.vin_text_input);
        vin.setText("NOT-A-VIN!");
        vin.onEditorAction(EditorInfo.IME_ACTION_GO);
        AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(qr.getString(R.string.qr_code_invalid_vin_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
