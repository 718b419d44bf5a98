/*
 * Runs one of a fixed set of small UI actions on a target object, picked by an integer type, so
 * one Runnable class can be posted to a Handler or view for many callers. The constructor stores
 * the target and the type, and run() casts the target to the class that type expects and calls
 * into it. Most actions touch views, dialogs or activity state, so they are meant to run on the
 * main thread; LocaleManager, for one, posts type 0 through a Handler on the main looper. The
 * runnable holds no state beyond these two final fields.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import amg.search.SearchFragment;

import app.auction.bid.BidConfirmationFragment;
import app.auth.WebLoginFragment;
import app.base4.BaseBindingFragment;
import app.callback2.LoginSheetListener;
import app.callback2.ShareCallback;
import app.callbacks3.PartnerDrawerFragment;
import app.databinding.ClearWebViewBinding;
import app.login.OktaAuthCallback;
import app.model.ServiceError;
import app.processing.MyPurchasesProcessingFragment;
import app.selection3.SelectionListener;
import app.simulcast.SimulcastFragment;
import app.ui.gartavan.GartaVanFragment;
import app.util.AppUtils;
import app.util.CredentialCipher;
import app.vehicledetail.VehicleDetailsFragment;

import checkable.adapters.RemovableTextAdapter;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;
import com.valnevex.marketplace.ui.activities.splash.SplashActivity;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.Okta;
import com.okta.oidc.OktaBuilder;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.storage.SharedPreferenceStorage;

import app.compat.DrawableCompatRegistry;

import home.search.HomeSearchFragment;
import home.search.SearchCriteriaCallback;


import org.apache.cordova.CordovaWebView;

import kotlin.text.StringsKt;

import textinput.DropdownIconController;

import ui.keyboard.SoftInputPopup;

import kotlin.jvm.internal.Intrinsics;

import vehicledetails.BaseDetailsFragment;

/**
 * The caller must pair them: the target has to be an instance of the class its type casts to, or
 * run() throws ClassCastException. A type with no case, such as 20 or anything above 21, returns
 * without doing anything.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run() and stays fixed for the life of the runnable.
     */
    public final int type;
    /**
     * Object the chosen action works on; the class it must have depends on type.
     */
    public final Object target;

    /**
     * Target comes first and type second, so new ActionRunnable(listener, 0) builds the
     * locale-change notice that LocaleManager posts.
     */
    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean isMainClient = true;
        // Starts false and becomes true as soon as any one of the emulator checks in case 10
        // matches.
        boolean isEmulator = false;
        switch (this.type) {
            case 0:
                ((LocaleListener) this.target).onLocaleChanged();
                return;
            case 1:
                ((SelectionListener) this.target).onDismiss();
                return;
            case 2:
                ShareCallback shareCallback = (ShareCallback) this.target;
                Intrinsics.checkNotNullParameter(shareCallback, "$listener");
                // The share callback receives an unauthorized service error instead of share data.
                shareCallback.onShareData(ServiceError.unauthorized());
                return;
            case 3:
                LoginSheetListener loginSheetListener = (LoginSheetListener) this.target;
                // Unlike the other cases, a null target is allowed here and simply does nothing.
                if (loginSheetListener != null) {
                    loginSheetListener.onShareCancelled();
                    return;
                }
                return;
            case 4:
                ValnevexClearWebViewActivity valnevexClearWebViewActivity = (ValnevexClearWebViewActivity) this.target;
                int i2 = ValnevexClearWebViewActivity.RESULT_CODE;
                Intrinsics.checkNotNullParameter(valnevexClearWebViewActivity, "this$0");
                ClearWebViewBinding clearWebViewBinding = valnevexClearWebViewActivity.binding;
                if (clearWebViewBinding != null) {
                    // Invisible, not gone, so the indicator keeps its layout space.
                    clearWebViewBinding.loadingIndicator.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    // An unassigned binding throws here rather than silently skipping the
                    // indicator update.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 5:
                // The target is the web view client, and the load error is shown on the activity
                // it holds.
                LegalDocumentActivity legalDocumentActivity = ((app.dialogs.LegalWebViewClient) this.target).activity;
                int i8 = LegalDocumentActivity.DEFAULT_TAB;
                legalDocumentActivity.showLoadError();
                return;
            case 6:
                LoginActivity.LoginCallback.MigrationHandler linkHandler = (LoginActivity.LoginCallback.MigrationHandler) this.target;
                DialogFragment loadingDialog = linkHandler.outer.activity.loadingDialog;
                if (loadingDialog != null) {
                    // dismissAllowingStateLoss closes the dialog even after the activity has saved
                    // its state, where a plain dismiss would throw.
                    loadingDialog.dismissAllowingStateLoss();
                }
                // The dialog is closed first, so the user-already-linked error is not left behind
                // a loading spinner.
                linkHandler.outer.activity.showError(ServiceError.userAlreadyLinked(), false);
                return;
            case 7:
                OktaAuthCallback oktaAuthCallback = (OktaAuthCallback) this.target;
                DialogFragment loadingDialog2 = oktaAuthCallback.activity.loadingDialog;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismissAllowingStateLoss();
                }
                // No specific error is passed here, only the instruction to show one.
                oktaAuthCallback.activity.showError(null, false);
                return;
            case 8:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int i3 = LoginActivity.DEFAULT_INDEX;
                loginActivity.navigateAfterLogin();
                return;
            case 9:
                QRCodeScannerActivity qRCodeScannerActivity = (QRCodeScannerActivity) this.target;
                int i4 = QRCodeScannerActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(qRCodeScannerActivity, "this$0");
                SoftInputPopup softInputPopup = qRCodeScannerActivity.keyboardHeightProvider;
                if (softInputPopup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyboardHeightProvider");
                    throw null;
                } else if (!softInputPopup.isShowing() && softInputPopup.rootView.getWindowToken() != null) {
                    softInputPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    softInputPopup.showAtLocation(softInputPopup.rootView, Gravity.NO_GRAVITY, 0, 0);
                    return;
                } else {
                    return;
                }
            case 10:
                SplashActivity splashActivity = (SplashActivity) this.target;
                int i5 = SplashActivity.STATIC_ZERO;
                // The Okta web auth client is built only once; if CredentialCipher already holds
                // one, this case returns with no change.
                if (CredentialCipher.webAuthClient == null) {
                    // Non-release environments read the nonprod OIDC JSON resource, and release
                    // builds read the prod one.
                    OIDCConfig build = new OIDCConfig.Builder().withJsonFile(splashActivity, splashActivity.getEnvironment().isNonReleaseEnvironment() ? R.raw.config_okta_nonprod_oidc : R.raw.config_okta_prod_oidc).create();
                    Context applicationContext = splashActivity.getApplicationContext();
                    // Auth state is kept in SharedPreferenceStorage on the application context,
                    // and the custom tab takes the app's primary colour.
                    OktaBuilder withTabColor = new Okta.WebAuthBuilder().withConfig(build).withContext(applicationContext).withStorage(new SharedPreferenceStorage(applicationContext)).withTabColor(DrawableCompatRegistry.getColor(applicationContext, R.color.primary));
                    // Emulator detection: hardware-backed key storage is only required on real devices
                    String str = Build.FINGERPRINT;
                    Intrinsics.checkNotNullExpressionValue(str, "FINGERPRINT");
                    // Checks run in order and stop at the first match, and every comparison is
                    // case-sensitive. For example, a FINGERPRINT starting with "generic" flags an
                    // emulator at once, while a MODEL containing "Emulator" is caught by the
                    // second test.
                    if (!StringsKt.startsWith(str, "generic", false) && !StringsKt.startsWith(str, "unknown", false)) {
                        String str2 = Build.MODEL;
                        Intrinsics.checkNotNullExpressionValue(str2, "MODEL");
                        if (!StringsKt.contains(str2, "google_sdk", false) && !StringsKt.contains(str2, "Emulator", false) && !StringsKt.contains(str2, "Android SDK built for x86", false)) {
                            String str3 = Build.MANUFACTURER;
                            Intrinsics.checkNotNullExpressionValue(str3, "MANUFACTURER");
                            // Any manufacturer string containing "Google" also sets isEmulator,
                            // whatever the remaining fields say.
                            if (!StringsKt.contains(str3, "Google", false)) {
                                String str4 = Build.PRODUCT;
                                Intrinsics.checkNotNullExpressionValue(str4, "PRODUCT");
                                if (!StringsKt.contains(str4, "sdk_gphone", false)) {
                                    String str5 = Build.DEVICE;
                                    Intrinsics.checkNotNullExpressionValue(str5, "DEVICE");
                                    // DEVICE is the last check; a device that passed every earlier
                                    // test counts as an emulator only if this contains "generic".
                                    if (StringsKt.contains(str5, "generic", false)) {
                                        isEmulator = true;
                                    }
                                } else {
                                    isEmulator = true;
                                }
                            } else {
                                isEmulator = true;
                            }
                        } else {
                            isEmulator = true;
                        }
                    } else {
                        isEmulator = true;
                    }
                    // Hardware-backed key storage is required exactly when none of the emulator
                    // checks matched.
                    WebAuthClient webAuthClient = ((Okta.WebAuthBuilder) withTabColor.setRequireHardwareBackedKeyStore(!isEmulator)).create();
                    Intrinsics.checkNotNullParameter(webAuthClient, "webAuthClient");
                    // Kept in a static field, which is what makes later runs skip the build above.
                    CredentialCipher.webAuthClient = webAuthClient;
                    return;
                }
                return;
            case 11:
                SearchFragment amgSearchFragment = (SearchFragment) this.target;
                // Nothing is set up while the VIN field is null.
                if (amgSearchFragment.vinEditText != null) {
                    RemovableTextAdapter removableTextAdapter = new RemovableTextAdapter(amgSearchFragment.getActivity(), amgSearchFragment.options);
                    // The fragment receives the adapter's callbacks.
                    removableTextAdapter.listener = amgSearchFragment;
                    // The lowest threshold lets suggestions appear with little or no typing, and
                    // the drop-down is then made as wide as the screen in pixels.
                    amgSearchFragment.vinEditText.setThreshold(0);
                    amgSearchFragment.vinEditText.setAdapter(removableTextAdapter);
                    amgSearchFragment.vinEditText.setDropDownWidth(amgSearchFragment.getResources().getDisplayMetrics().widthPixels);
                    return;
                }
                return;
            case 12:
                GartaVanFragment gartaVanFragment = (GartaVanFragment) this.target;
                // Gone, not invisible, so the scroll view gives up its space while loading.
                gartaVanFragment.progressBar.setVisibility(View.VISIBLE);
                gartaVanFragment.scrollView.setVisibility(View.GONE);
                return;
            case 13:
                BidConfirmationFragment bidConfirmationFragment = (BidConfirmationFragment) this.target;
                String string = bidConfirmationFragment.getString(R.string.vehiclePurchasedTitle);
                String str8 = BidConfirmationFragment.TAG;
                bidConfirmationFragment.setActionBarSubtitle(string);
                return;
            case 14:
                SearchCriteriaCallback searchCriteriaCallback = (SearchCriteriaCallback) this.target;
                String str7 = HomeSearchFragment.TAG;
                // The progress bar is hidden before the criteria rows are filled in.
                searchCriteriaCallback.fragment.progressBar.setVisibility(View.GONE);
                HomeSearchFragment.populateCriteriaRows(searchCriteriaCallback.fragment);
                return;
            case 15:
                MyPurchasesProcessingFragment myPurchasesProcessingFragment = (MyPurchasesProcessingFragment) this.target;
                int i6 = MyPurchasesProcessingFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(myPurchasesProcessingFragment, "this$0");
                myPurchasesProcessingFragment.fetchPurchases();
                return;
            case 16:
                SimulcastFragment simulcastFragment = (SimulcastFragment) this.target;
                String str6 = SimulcastFragment.defaultTitle;
                Intrinsics.checkNotNullParameter(simulcastFragment, "this$0");
                CordovaWebView cordovaWebView = simulcastFragment.webView;
                if (cordovaWebView != null) {
                    // The pending JavaScript runs by being loaded as a URL in the Cordova web
                    // view.
                    cordovaWebView.loadUrl(String.valueOf(simulcastFragment.jsFunction));
                }
                // Cleared even when the web view is null, so a pending script is dropped rather
                // than kept for a later run.
                simulcastFragment.jsFunction = null;
                return;
            case 17:
                ((BaseDetailsFragment) this.target).contentLayout.invalidate();
                return;
            case 18:
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) this.target;
                // The note field is emptied before updateNotes runs, and the toast confirms the
                // removal afterwards.
                vehicleDetailsFragment.notesEditText.setText((CharSequence) null);
                vehicleDetailsFragment.updateNotes();
                AppUtils.showToast(vehicleDetailsFragment.getActivity(), Toast.LENGTH_SHORT, vehicleDetailsFragment.getString(R.string.notesRemoved));
                return;
            case 19:
                // The WebLoginFragment is used through its BaseBindingFragment type to reach the
                // binding.
                BaseBindingFragment baseBindingFragment = (WebLoginFragment) this.target;
                Intrinsics.checkNotNullParameter(baseBindingFragment, "this$0");
                // Invisible rather than gone, so the bar keeps its layout space.
                baseBindingFragment.getBinding().progressBar.setVisibility(View.INVISIBLE);
                return;
            case 21:
                DropdownIconController dropdownIconController = (DropdownIconController) this.target;
                // The popup state is read once and used both to update the icon and to record it
                // in popupShowing.
                boolean isPopupShowing = dropdownIconController.autoCompleteView.isPopupShowing();
                dropdownIconController.updateIconState(isPopupShowing);
                dropdownIconController.popupShowing = isPopupShowing;
                return;
        }
    }
}
