/*
 * Turns a button click into one of five actions, picked by actionKind. The kinds are: toggling the
 * simulcast header option and telling the Cordova web view, opening a vehicle grade as a dialog or
 * document, joining a live sale, loading AMG permissions, or running a snackbar action. The two
 * Object fields are cast on each click, so the types given at construction decide whether the
 * click works. Each kind takes its data only from these fields and from the objects they point to;
 * the listener keeps no state of its own between clicks.
 */
package app.navigation;

import android.view.View;
import android.widget.Button;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.auction.liveblock.LiveBlockInfo;
import app.base3.BaseActivity;
import app.session2.SessionManager;
import app.util.AppUtils;
import app.vehicle.condition.VehicleCondition;
import app.vehicledetail.VehicleDetailsFragment;
import app.vin.details.AmgPermissionCallback;
import teltatec.dialog.TeltatecDialogFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import org.apache.cordova.CordovaWebView;

/**
 * One click listener serves several actions. actionKind picks the action and fixes the types of
 * firstArg and secondArg: 0 is MainActivity and Button, 1 is VehicleDetailsFragment and
 * VehicleCondition, 2 is VehicleDetailsFragment and LiveBlockInfo, 3 is app.vin.details.VehicleDetailsFragment and
 * BaseActivity. Any other value expects Snackbar and OnClickListener. Wrong types throw
 * ClassCastException on click.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final int actionKind;
    public final Object firstArg;
    public final Object secondArg;

    public ViewActionListener(int kind, Object arg1, Object arg2) {
        this.actionKind = kind;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionKind;
        Object arg0 = this.firstArg;
        Object arg1 = this.secondArg;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        BaseTransientBottomBar myAnchor = (Snackbar) arg0;
                        final View.OnClickListener snackbarOnClickListener = (View.OnClickListener) arg1;
                        // getClass() on a null snackbar throws NullPointerException here, before
                        // the wrapped listener runs.
                        myAnchor.getClass();
                        // The wrapped listener runs first, then the snackbar is dismissed.
                        snackbarOnClickListener.onClick(view);
                        myAnchor.dismiss();
                        return;
                    }
                    // Kind 3 uses the VehicleDetailsFragment from app.vin.details, which is a
                    // different class from the imported VehicleDetailsFragment that kinds 1 and 2
                    // use.
                    app.vin.details.VehicleDetailsFragment self = (app.vin.details.VehicleDetailsFragment) arg0;
                    BaseActivity activity = (BaseActivity) arg1;
                    final String amgPermissionsClickLogTag = app.vin.details.VehicleDetailsFragment.TAG;
                    SessionManager sessionManager = self.getPartnerAppsProvider();
                    activity.getClass();
                    // loadWithCallback is static, so the activity takes part only through the
                    // callback. The fragment's provider, the shared request manager and its
                    // permissionsParams go in, and AmgPermissionCallback gets both the fragment
                    // and the activity for the reply.
                    BaseActivity.loadWithCallback(
                            sessionManager,
                            BaseActivity.getRequestManager(),
                            self.permissionsParams,
                            new AmgPermissionCallback(
                                    self,
                                    activity
                            )
                    );
                } else {
                    VehicleDetailsFragment self = (VehicleDetailsFragment) arg0;
                    LiveBlockInfo info = (LiveBlockInfo) arg1;
                    int selectedTextColorResourceId = VehicleDetailsFragment.DEFAULT_INDEX;
                    // When the live block is not VC-enabled, the click is ignored and nothing is
                    // logged.
                    if (info.isVCEnabled()) {
                        self.getDialogHelper().logActionEvent(AnalyticsCategory.SIMULCAST, AnalyticsEvent.JOIN_SALE_FROM_VDP);
                        // The processing location is read back from the text shown in the
                        // fragment's row, so it is whatever the row currently displays. It is then
                        // combined with the live block event id and false to build the join event.
                        String amgDetailsProcessingLocation = self.processingLocationRow.getRightTextView().getText().toString();
                        self.listener.onNavigate(
                                AppUtils.createJoinEvent(amgDetailsProcessingLocation, info.getLiveBlockEventId(), false),
                                (BaseActivity) self.getActivity());
                    }
                }
            } else {
                VehicleDetailsFragment self = (VehicleDetailsFragment) arg0;
                VehicleCondition condition = (VehicleCondition) arg1;
                int selectedTextColorResourceId = VehicleDetailsFragment.DEFAULT_INDEX;
                // The prefix test is case-sensitive. For example, "Autograde 4.2" opens the
                // Teltatec dialog, while "AutoGrade" would too, but "autograde" goes to the
                // external grade URL.
                if (condition.getGradeLabel().startsWith("Auto")) {
                    // Checking for the tag first keeps repeated taps from stacking several copies
                    // of the dialog.
                    if (!self.hasChildFragment("TELTATEC_DIALOG_FRAGMENT_TAG")) {
                        new TeltatecDialogFragment(condition).show(self.getChildFragmentManager(), "TELTATEC_DIALOG_FRAGMENT_TAG");
                    }
                } else {
                    self.openExternalDocument(condition.getGradeUrl(), self.getString(R.string.grade));
                }
            }
        } else {
            MainActivity mainActivity = (MainActivity) arg0;
            final Button button = (Button) arg1;
            final boolean LOGIN_ACTIVITY_FOR_RESULT = MainActivity.deepLinkLaunched;
            Intrinsics.checkNotNullParameter(mainActivity, "this$0");
            // Objects.equals tolerates a null state. "true" becomes "false", and anything else,
            // including null, becomes "true".
            mainActivity.setSimulcastState(Objects.equals(mainActivity.getSimulcastState(), "true") ? "false" : "true");
            Intrinsics.checkNotNullExpressionValue(button, "btnVCBidONOff");
            mainActivity.updateSimulcastButton(button);
            String option = mainActivity.optionType;
            // optionType must be set before the first click. Otherwise
            // UninitializedPropertyAccessException is thrown after the state and button have
            // already been toggled.
            if (option == null) {
                Intrinsics.throwUninitializedPropertyAccessException("optionType");
                throw null;
            }
            // The state is read after the toggle, so the web page receives the new value.
            String value = mainActivity.getSimulcastState();
            CordovaWebView cordovaWebView = mainActivity.getAppView();
            // Without a web view, the native state and button still change, but the page is not
            // told.
            if (cordovaWebView != null) {
                // The option is quoted but the value is appended bare, so it arrives as a
                // JavaScript boolean. For example, option "bid" and state "false" give
                // javascript:window.MarketplaceGateway.headerOptionEvent('bid', false).
                StringBuilder url = new StringBuilder("javascript:window.MarketplaceGateway.headerOptionEvent('");
                url.append(option);
                url.append("', ");
                url.append(value);
                url.append(")");
                cordovaWebView.loadUrl(url.toString());
            }
        }
    }
}
