/*
 * Routes clicks from many unrelated screens through one View.OnClickListener class: the
 * constructor stores a target object and a caseId, and onClick switches on caseId, casts target to
 * the type that branch expects and runs that screen's action. The branches cover tutorial paging,
 * the scanner torch, back navigation, sharing vehicle locations as text and a gate pass as an
 * image, camera and call permission checks, navigation events, clearing a text field, toggling
 * password masking, and opening an app update link. The caseId chosen at construction must match
 * the type of target, or the cast in onClick throws ClassCastException.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.scanner.cyberix.CyberixActivity;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;
import com.alrafen.versioncheckinglib.VersionCheckActivity;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import amg.search.SearchFragment;
import app.tutorial.ChainedHandler;
import app.notifications2.NotificationRegistrar;
import app.callbacks3.PartnerDrawerFragment;
import notifications.education.NotificationEducationFragment;
import app.base3.BaseActivity;
import app.bidding.AutoBidDetailsFragment;
import app.ui.gartavan.GartaVanFragment;
import app.constants.PurchasesFragment;
import app.dorvetro.DorveTroFragment;
import app.payonline.GatePassFragment;
import app.payonline.PaymentReviewFragment;
import purchaseerror.PurchaseErrorFragment;
import app.util.AppUtils;
import app.purchases3.DetailRowViewHolder;
import vehicledetails.VehicleDetailsFragment;
import vehicledetails.VehicleActionListener;
import app.listdialog.ListDialogFragment;
import torronor.TorroNorFragment;
import textinput.ClearableTextField;
import textinput.TextFieldController;
import textinput.PasswordTextField;
import app.core.AppComponents;
import android.widget.EditText;
import app.versioncheck.VersionInfo;
import broadcast.BroadcastSender;
import app.tasks.VehicleMapLocation;
import app.geolocation.GeoLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class DispatchClickListener implements View.OnClickListener {
    // Selects which click handler runs; target is the object that handler works on.
    public final int caseId;
    public final Object target;

    /**
     * The object comes first and the case number second; TutorialDialog, for example, builds new
     * DispatchClickListener(this, 0) for its next button.
     */
    public DispatchClickListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // bool stays null unless the launch extras exist, so the later Objects.equals check treats
        // a missing bundle as false. i is the vehicle index in case 4, and z holds the torch flag
        // in case 1 and the masked state in case 21.
        Boolean bool = null;
        int i = 0;
        boolean z = false;
        switch (caseId) {
            case 0:
                TutorialDialog tutorialDialog = (TutorialDialog) target;
                // onLastPage is maintained by TutorialDialog.onPageSelected, so this click either
                // closes the dialog from the final page or moves forward one page.
                if (tutorialDialog.onLastPage) {
                    tutorialDialog.dismiss();
                    // The chained handler is notified only after dismiss, so the next step in the
                    // chain starts once this tutorial is gone.
                    ChainedHandler dismissListener = tutorialDialog.dismissListener;
                    if (dismissListener != null) {
                        dismissListener.notifyNext();
                        return;
                    }
                    return;
                }
                ViewPager viewPager = tutorialDialog.viewPager;
                // Advancing the pager fires onPageSelected, which flips the button to Done on the
                // last page; the following click then takes the dismiss path.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            case 1:
                CyberixActivity cyberixActivity = (CyberixActivity) target;
                // Any status other than 1 turns the torch on, and status 1 turns it off; for
                // example, status 0 leads to setTorch(true).
                if (cyberixActivity.torchStatus != 1) {
                    z = true;
                }
                cyberixActivity.setTorch(z);
                return;
            case 2:
                ContainerActivity containerActivity = (ContainerActivity) target;
                Intent launchIntent = ContainerActivity.lastIntent;
                Intent intent = containerActivity.getIntent();
                Bundle extras;
                // A null intent or null extras gives null, which never equals the vehicle details
                // tag, so the screen just goes back.
                Object obj = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.get("CONTAINING_FRAGMENT_TAG");
                if (!Objects.equals(obj, VehicleDetailsFragment.TAG)) {
                    containerActivity.onBackPressed();
                    return;
                }
                Intent intent2 = containerActivity.getIntent();
                Bundle extras2;
                // Bundle.getBoolean returns false when the key is absent, so bool is null only
                // when there are no extras at all.
                if (intent2 != null && (extras2 = intent2.getExtras()) != null) {
                    bool = extras2.getBoolean("FROM_EC_KEY");
                }
                // When vehicle details is hosted and FROM_EC_KEY is true, handleBackFromEc runs
                // before the normal back press.
                if (Objects.equals(bool, Boolean.TRUE)) {
                    containerActivity.handleBackFromEc();
                }
                containerActivity.onBackPressed();
                return;
            case 3:
                ExternalDocumentActivity externalDocumentActivity = (ExternalDocumentActivity) target;
                int i3 = ExternalDocumentActivity.NO_FLAG;
                externalDocumentActivity.finish();
                return;
            case 4:
                MapActivity mapActivity = (MapActivity) target;
                int i4 = MapActivity.DEFAULT_VALUE;
                // Builds one plain-text message covering every vehicle: year, make, model, the VIN
                // label and VIN, the first text part, a map search link, the second part, the
                // geofence, the processing location and the third part.
                StringBuilder sb = new StringBuilder();
                Iterator<VehicleMapLocation> it = mapActivity.vehicles.iterator();
                while (it.hasNext()) {
                    VehicleMapLocation next = it.next();
                    int i5 = i + 1;
                    // Arrays.copyOf only copies the argument array; its five values fill the five
                    // %s placeholders in order.
                    Object[] copyOf = Arrays.copyOf(new Object[]{next.getYear(), next.getMake(), next.getModel(), mapActivity.getString(R.string.vin), next.getVin()}, 5);
                    String format = String.format("%s %s %s %s %s ", Arrays.copyOf(copyOf, copyOf.length));
                    sb.append(format);
                    sb.append(mapActivity.getString(R.string.share_location_message_text_1));
                    Object[] copyOf2 = Arrays.copyOf(new Object[]{next.getLatitude(), next.getLongitude()}, 2);
                    // The link's query is the vehicle's latitude and longitude joined by a comma.
                    String format2 = String.format(" https://www.google.com/maps/search/?api=1&query=%s,%s ", Arrays.copyOf(copyOf2, copyOf2.length));
                    sb.append(format2);
                    sb.append(mapActivity.getString(R.string.share_location_message_text_2));
                    GeoLocation geoLocation = next.getGeoLocation();
                    // A missing geolocation or geofence becomes an empty string, so the message
                    // never prints "null" in that slot.
                    String geoFence = geoLocation != null ? geoLocation.getGeoFence() : null;
                    if (geoFence == null) {
                        geoFence = "";
                    }
                    Object[] copyOf3 = Arrays.copyOf(new Object[]{geoFence, next.getProcessingLocation(), mapActivity.getString(R.string.share_location_message_text_3)}, 3);
                    String format3 = String.format(" %s, %s. %s", Arrays.copyOf(copyOf3, copyOf3.length));
                    sb.append(format3);
                    ArrayList<VehicleMapLocation> arrayList2 = mapActivity.vehicles;
                    // The blank line goes between entries but not after the last; with two
                    // vehicles it is appended at i = 0 and skipped at i = 1.
                    if (i < arrayList2.size() - 1) {
                        sb.append("\n\n");
                    }
                    i = i5;
                }
                Intent intent3 = new Intent();
                intent3.setAction("android.intent.action.SEND");
                intent3.putExtra("android.intent.extra.TEXT", sb.toString());
                intent3.setType("text/plain");
                // The chooser has a null title and lets the user pick which app sends the text.
                mapActivity.startActivity(Intent.createChooser(intent3, null));
                Bundle bundle = new Bundle();
                ArrayList<VehicleMapLocation> arrayList3 = mapActivity.vehicles;
                // Analytics gets "Multiple" for more than one vehicle, the single vid for exactly
                // one, and no vehicle ID when the list is empty; the login ID is added in every
                // case.
                if (arrayList3.size() > 1) {
                    bundle.putString("LocationShared_vehicleID", "Multiple");
                } else {
                    if (!mapActivity.vehicles.isEmpty()) {
                        bundle.putString("LocationShared_vehicleID", String.valueOf(mapActivity.vehicles.get(0).getVid()));
                    }
                }
                bundle.putString("LocationShared_LoginID", mapActivity.getUserManager().sessionContext.userId);
                mapActivity.getNavigator().logEventWithParams(AnalyticsEvent.LOCATION_SHARED, bundle);
                return;
            case 5:
                NotificationEducationFragment notificationEducationFragment = (NotificationEducationFragment) target;
                String str = NotificationEducationFragment.TAG;
                NotificationRegistrar preferenceStore = PartnerDrawerFragment.getPreferenceStore();
                // apply writes the current time under notificationDate asynchronously, then the
                // "not now" event is logged and the screen closes.
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor edit = preferenceStore.prefs.edit();
                edit.putLong("notificationDate", currentTimeMillis);
                edit.apply();
                notificationEducationFragment.getDialogHelper().logActionEvent(AnalyticsCategory.NOTIFICATION_EDUCATIONAL_BANNER, AnalyticsEvent.NOTIFICATION_EDUCATIONAL_BANNER_NOT_NOW);
                // getActivity can be null when the fragment is detached; in that case nothing
                // closes. The cast assumes any host is a ContainerActivity.
                ContainerActivity containerActivity2 = (ContainerActivity) notificationEducationFragment.getActivity();
                if (containerActivity2 != null) {
                    containerActivity2.onBackPressed();
                    return;
                }
                return;
            case 6:
                QRCodeScannerActivity qRCodeScannerActivity = (QRCodeScannerActivity) target;
                int i6 = QRCodeScannerActivity.DEFAULT_FLAGS;
                qRCodeScannerActivity.finish();
                return;
            case 7:
                SearchFragment amgSearchFragment = (SearchFragment) target;
                String str2 = SearchFragment.TAG;
                // Acts only when the host is a BaseActivity. A permission result of 1 shows the
                // camera-denied alert, 3 starts the scan flow, and any other value does nothing
                // here.
                if (amgSearchFragment.getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) amgSearchFragment.getActivity();
                    int permissionResult = baseActivity.requestPermission(baseActivity, "android.permission.CAMERA", null, false);
                    if (permissionResult == 1) {
                        amgSearchFragment.showAlertDialog(amgSearchFragment.getString(R.string.cameraPermissionDeniedErrorTitle), amgSearchFragment.getString(R.string.cameraPermissionDeniedErrorMessage), null);
                        return;
                    } else if (permissionResult == 3) {
                        // autoSearch is set before navigating, so the flag is already in place
                        // when the scan flow returns.
                        amgSearchFragment.autoSearch = true;
                        NavigationEvent navigationEvent = new NavigationEvent("AMG", "VIN_STOCK_SCANED_SELECTED");
                        amgSearchFragment.listener.onNavigate(navigationEvent, (BaseActivity) amgSearchFragment.getActivity());
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 8:
                AutoBidDetailsFragment autoBidDetailsFragment = (AutoBidDetailsFragment) target;
                String str3 = AutoBidDetailsFragment.TAG;
                NavigationEvent navigationEvent2 = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_VEHICLE_DETAILS");
                autoBidDetailsFragment.listener.onNavigate(navigationEvent2, (BaseActivity) autoBidDetailsFragment.getActivity());
                return;
            case 9:
                GartaVanFragment gartaVanFragment = (GartaVanFragment) target;
                int i7 = GartaVanFragment.INITIAL_STATE;
                gartaVanFragment.showInfoDialog(gartaVanFragment.getString(R.string.howBiddingWorksTitle), gartaVanFragment.getString(R.string.howBiddingWorksText));
                return;
            case 10:
                // Delegates to a static handler that takes the fragment as its argument.
                DorveTroFragment.onTitleClicked((DorveTroFragment) target);
                return;
            case 11:
                PurchasesFragment purchasesFragment = (PurchasesFragment) target;
                String str4 = PurchasesFragment.TAG;
                NavigationEvent navigationEvent3 = new NavigationEvent("MY_PURCHASES", "SORT_AND_FILTER_SELECTED");
                purchasesFragment.listener.onNavigate(navigationEvent3, (BaseActivity) purchasesFragment.getActivity());
                return;
            case 12:
                PurchaseErrorFragment purchaseErrorFragment = (PurchaseErrorFragment) target;
                String str5 = PurchaseErrorFragment.TAG;
                // Requires telephony support and a BaseActivity host. A result of 1 shows the
                // call-denied alert, 3 dials phoneNumber, and other values do nothing.
                if (AppUtils.hasTelephony(purchaseErrorFragment.getContext()) && (purchaseErrorFragment.getActivity() instanceof BaseActivity)) {
                    int checkCallPermission = ((BaseActivity) purchaseErrorFragment.getActivity()).checkCallPermission();
                    if (checkCallPermission == 1) {
                        purchaseErrorFragment.showAlertDialog(purchaseErrorFragment.getString(R.string.phoneCallPermissionDeniedErrorTitle), purchaseErrorFragment.getString(R.string.phoneCallPermissionDeniedErrorMessage), null);
                        return;
                    } else if (checkCallPermission == 3) {
                        AppUtils.dialPhone(purchaseErrorFragment.getActivity(), purchaseErrorFragment.phoneNumber);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                GatePassFragment gatePassFragment = (GatePassFragment) target;
                // The layout is snapshotted through its drawing cache, and the bitmap is stored
                // under the "Gate Pass" key. The cache is switched off again afterwards.
                gatePassFragment.containerLayout.setDrawingCacheEnabled(true);
                gatePassFragment.containerLayout.buildDrawingCache();
                gatePassFragment.getLinkHelper().storeBitmap("Gate Pass", gatePassFragment.containerLayout.getDrawingCache());
                gatePassFragment.containerLayout.setDrawingCacheEnabled(false);
                Intent intent4 = new Intent();
                intent4.setAction("android.intent.action.SEND");
                // The URI is looked up with the same "Gate Pass" key used when storing the bitmap,
                // so the two strings must stay equal.
                intent4.putExtra("android.intent.extra.STREAM", gatePassFragment.getLinkHelper().getUri(gatePassFragment.getContext(), "Gate Pass"));
                // The flag lets the receiving app read the shared image.
                intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent4.setType("image/png");
                gatePassFragment.startActivity(intent4);
                // Runs after the share activity starts and passes "Share" as the action name.
                gatePassFragment.shareGatePass("Share");
                return;
            case 14:
                PaymentReviewFragment paymentReviewFragment = (PaymentReviewFragment) target;
                String str6 = PaymentReviewFragment.TAG;
                paymentReviewFragment.getDialogHelper().logActionEvent(AnalyticsCategory.PAY_ONLINE, AnalyticsEvent.FLOOR_NOW_BUTTON_CLICKED);
                NavigationEvent navigationEvent4 = new NavigationEvent("MY_PURCHASES", "PAY_NOW_SELECTED");
                // putParam takes the value first and the key second; all four purchase values
                // travel with the pay-now event.
                navigationEvent4.putParam(paymentReviewFragment.purchaseItem, "PURCHASE_ITEM");
                navigationEvent4.putParam(paymentReviewFragment.floorPlan, "PURCHASE_FLOOR_PLAN");
                navigationEvent4.putParam(paymentReviewFragment.fees, "PURCHASE_FEES");
                navigationEvent4.putParam(paymentReviewFragment.payOnlineConfigs, "PAY_ONLINE_CONFIGS_RESPONSE");
                paymentReviewFragment.listener.onNavigate(navigationEvent4, (BaseActivity) paymentReviewFragment.getActivity());
                return;
            case 15:
                // Here the target is a plain Context rather than a screen object, and it only
                // shows the purchase timer help dialog.
                Context context = (Context) target;
                int i8 = DetailRowViewHolder.DEFAULT_VALUE;
                AppUtils.showMessageDialog(context, context.getString(R.string.my_purchases_timer_help_title), context.getString(R.string.my_purchases_timer_help_message), null);
                return;
            case 16:
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) target;
                // A null items list means no actions are loaded, and the click is ignored.
                if (vehicleDetailsFragment.items != null) {
                    String moreActions = vehicleDetailsFragment.getString(R.string.moreActions);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("TITLE_KEY", moreActions);
                    bundle2.putString("SUBTITLE_KEY", null);
                    ListDialogFragment listDialogFragment = new ListDialogFragment();
                    listDialogFragment.setArguments(bundle2);
                    // VehicleActionListener wraps the fragment so the item picked in the list
                    // dialog goes back to vehicle details.
                    listDialogFragment.show(vehicleDetailsFragment.getFragmentManager(), vehicleDetailsFragment.items, false, new VehicleActionListener(vehicleDetailsFragment));
                    return;
                }
                return;
            case 18:
                PartnerDrawerFragment partnerDrawerFragment = (TorroNorFragment) target;
                int i10 = TorroNorFragment.defaultIndex;
                partnerDrawerFragment.openAppSettings();
                return;
            case 19:
                ClearableTextField clearableTextField = (ClearableTextField) target;
                // The text is cleared in place, and refresh then updates the field; a field
                // without an EditText is left alone.
                if (clearableTextField.editText != null) {
                    Editable text = clearableTextField.editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableTextField.refresh();
                    return;
                }
                return;
            case 20:
                ((TextFieldController) target).onIconClicked();
                return;
            case 21:
                PasswordTextField passwordTextField = (PasswordTextField) target;
                if (passwordTextField.textView != null) {
                    // The caret position is read before swapping the transformation, so it can be
                    // put back afterwards and toggling does not move the cursor.
                    int selectionEnd = passwordTextField.textView.getSelectionEnd();
                    TextView textView = passwordTextField.textView;
                    // z is true when the text is currently masked; that case unmasks it, and the
                    // other case masks it.
                    if (textView != null && (textView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        z = true;
                    }
                    if (z) {
                        passwordTextField.textView.setTransformationMethod(null);
                    } else {
                        passwordTextField.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Restoring the selection assumes the field's TextView is an EditText; a
                    // negative selectionEnd means there is no selection to restore.
                    if (selectionEnd >= 0) {
                        ((EditText) passwordTextField.textView).setSelection(selectionEnd);
                    }
                    passwordTextField.refresh();
                    return;
                }
                return;
            default:
                // Every caseId not listed above lands here.
                VersionCheckActivity versionCheckActivity = (VersionCheckActivity) target;
                int i11 = VersionCheckActivity.DEFAULT_FLAG;
                AppComponents.getInstance().versionChecker.getClass();
                Intent intent6 = new Intent();
                // A broadcast with action "accepted" is sent before the update page opens, so
                // receivers learn about the acceptance even when no update info is present.
                intent6.setAction("accepted");
                BroadcastSender.getInstance(versionCheckActivity).sendBroadcast(intent6);
                VersionInfo versionInfo = versionCheckActivity.update;
                if (versionInfo != null) {
                    // The update URL is opened with ACTION_VIEW, so the system picks the app that
                    // handles that link.
                    Uri parse = Uri.parse(versionInfo.getUpdateUrl());
                    versionCheckActivity.startActivity(new Intent("android.intent.action.VIEW", parse));
                    return;
                }
                return;
        }
    }
}
