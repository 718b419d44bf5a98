/*
 * One click listener serves many screens: the constructor stores a target object and an integer
 * kind, and onClick switches on kind, casts the target to the class that case expects and runs
 * that screen's action. The actions navigate through a fragment's listener with a NavigationEvent,
 * log analytics through a dialog helper, finish an activity with or without a result, log out the
 * session, or update a list adapter. Kinds 0 to 25 have their own cases and every other value
 * reaches the default case. The two final fields are the only state, and each click reads them
 * again.
 */
package app.ui.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.constants.PurchasesFragment;
import app.databinding.BaseInboxBinding;
import app.email.EmailDialogFragment;
import app.home.recent.RecentLocationsFragment;
import app.home3.HomeSavedSearchesFragment;
import app.inbox.InboxFragment;
import app.inbox.MessageTimeComparator;
import app.model.inbox.InboxMessage;
import app.mypurchases.sortfilter.SortAndFilterFragment;
import app.payonline.GatePassFragment;
import app.payonline.PayOnlineResultFragment;
import app.payonline.PaymentFeesFragment;
import app.payonline.PaymentReviewFragment;
import app.runlist.RunListResultsFragment;
import app.savedsearches.SavedSearchesFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.session2.UserSession;
import app.ui.sheet.LoginBottomSheet;
import app.util.AppUtils;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import checkable.adapters.SectionedCheckableAdapter;
import torronor.TorroNorFragment;
import torronor.WebViewDialogClickListener;
import purchaseerror.PurchaseErrorFragment;
import ui.home.HomePurchasesFragment;
import vehicle.selection.AmgSelectionFragment;
import vehicle.selection.SelectionListFragment;
import app.core.AppComponents;
import kotlin.jvm.internal.Intrinsics;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.scanner.cyberix.CyberixActivity;
import com.valnevex.marketplace.scanner.cyberix.CyberixHelpActivity;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;
import com.valnevex.marketplace.ui.activities.external.CarfaxWebviewActivity;
import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.login.RootDetectActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;
import com.alrafen.versioncheckinglib.VersionCheckActivity;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Click listener shared by several screens; {@code kind} selects which handler runs on {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch of onClick; a value with no case of its own is handled as a version-check
     * target.
     */
    public final int kind;
    /**
     * The chosen branch casts this to one fixed class, so a target whose class does not match the
     * kind throws ClassCastException when the view is clicked, not at construction.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second; neither is checked here, so a wrong pairing only
     * shows up on the first click.
     */
    public ClickDispatcher(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only case 6 reads this: it starts at 1, meaning log out, and becomes 0 when the legal
        // screen has a calling activity.
        int i = 1;
        switch (this.kind) {
            case 0:
                TutorialDialog dialog = (TutorialDialog) this.target;
                // Moves the tutorial pager back one page and stops at the first page: from item 3,
                // pos is 2 and the pager shows 2; from item 1 or 0, pos is 0 or -1, so the else
                // branch shows item 0.
                int pos = dialog.viewPager.getCurrentItem() - 1;
                if (pos > 0) {
                    dialog.viewPager.setCurrentItem(pos);
                    return;
                } else {
                    dialog.viewPager.setCurrentItem(0);
                    return;
                }
            case 1:
                CyberixActivity cyberixActivity = (CyberixActivity) this.target;
                // The flag is cleared before the help activity starts, so it is already false when
                // the new screen covers the scanner.
                cyberixActivity.finishOnPause = false;
                // The broadcast goes only to receivers registered with LocalBroadcastManager in
                // this process, and it is sent before the help screen starts.
                LocalBroadcastManager.getInstance(cyberixActivity).sendBroadcast(new Intent("HELP_SCREEN_VIEW_BROADCAST"));
                cyberixActivity.startActivity(new Intent(cyberixActivity, CyberixHelpActivity.class));
                return;
            case 2:
                ContainerActivity containerActivity = (ContainerActivity) this.target;
                Intent intent = ContainerActivity.startIntent;
                Intrinsics.checkNotNullParameter(containerActivity, "this$0");
                // A null session makes the click do nothing instead of throwing.
                UserSession userSession = containerActivity.getUserSession();
                if (userSession != null) {
                    userSession.logout(null);
                    return;
                }
                return;
            case 3:
                ValnevexClearWebViewActivity valnevexClearActivity = (ValnevexClearWebViewActivity) this.target;
                int resultCode = ValnevexClearWebViewActivity.RESULT_CODE;
                Intrinsics.checkNotNullParameter(valnevexClearActivity, "this$0");
                valnevexClearActivity.navigateBack();
                return;
            case 4:
                CarfaxWebviewActivity carfaxActivity = (CarfaxWebviewActivity) this.target;
                int noRequestType = CarfaxWebviewActivity.NO_REQUEST_TYPE;
                carfaxActivity.finish();
                return;
            case 5:
                OKTAMigrationWebViewActivity oktaActivity = (OKTAMigrationWebViewActivity) this.target;
                int oktaResultCode = OKTAMigrationWebViewActivity.RESULT_CODE;
                Intrinsics.checkNotNullParameter(oktaActivity, "this$0");
                oktaActivity.finishWithResult(false);
                return;
            case 6:
                LegalDocumentActivity legalActivity = (LegalDocumentActivity) this.target;
                int defaultTab = LegalDocumentActivity.DEFAULT_TAB;
                // The decline is logged before either outcome, so both paths record TOU_DECLINED.
                legalActivity.getNavigator().logActionEvent(AnalyticsCategory.TOU, AnalyticsEvent.TOU_DECLINED);
                if (legalActivity.getCallingActivity() != null) {
                    i = 0;
                }
                // When started for a result, the screen returns RESULT_CANCELED to its caller and
                // closes; when opened directly, declining ends the session through logout.
                if (i != 0) {
                    legalActivity.getUserSession().logout(null);
                    return;
                }
                legalActivity.setResult(Activity.RESULT_CANCELED);
                legalActivity.finish();
                return;
            case 7:
                RootDetectActivity rootDetectActivity = (RootDetectActivity) this.target;
                int defaultValue = RootDetectActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(rootDetectActivity, "this$0");
                // Hides the keyboard, then ends the whole process with exit status 0.
                AppUtils.hideKeyboard(rootDetectActivity);
                System.exit(0);
                // System.exit does not return, so this throw never runs; it only ends the case so
                // control cannot fall into case 8.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 8:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                UserSession userSession2 = mainActivity.getUserSession();
                if (userSession2 != null) {
                    userSession2.logout(null);
                    return;
                }
                return;
            case 9:
                WelcomeScreenActivity welcomeActivity = (WelcomeScreenActivity) this.target;
                int welcomeDefault = WelcomeScreenActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(welcomeActivity, "this$0");
                // The view is made unclickable and unfocusable before openMainTab, so a second tap
                // during the change cannot open the tab again; nothing here turns it back on.
                view.setClickable(false);
                view.setFocusable(false);
                welcomeActivity.openMainTab(welcomeActivity.getStartTab());
                return;
            case 10:
                SelectionListFragment selectionFragment = (SelectionListFragment) this.target;
                int firstType = SelectionListFragment.FIRST_TYPE;
                selectionFragment.getClass();
                // The cast requires an AmgSelectionFragment, and any other SelectionListFragment
                // throws ClassCastException; a null adapter makes the click a no-op.
                SectionedCheckableAdapter sectionedCheckableAdapter = ((AmgSelectionFragment) selectionFragment).adapter;
                if (sectionedCheckableAdapter != null) {
                    // The row check states and the id list are both emptied, and checkedIds is
                    // skipped when null; notifyDataSetChanged then rebinds every row so all show
                    // as unchecked.
                    sectionedCheckableAdapter.checkedStates.clear();
                    ArrayList<Integer> checkedIds = sectionedCheckableAdapter.checkedIds;
                    if (checkedIds != null) {
                        checkedIds.clear();
                    }
                    sectionedCheckableAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 11:
                LoginBottomSheet loginSheet = (LoginBottomSheet) this.target;
                int initialState = LoginBottomSheet.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(loginSheet, "this$0");
                loginSheet.dismiss();
                return;
            case 12:
                HomePurchasesFragment purchasesFragment = (HomePurchasesFragment) this.target;
                int defaultIndex = HomePurchasesFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
                // putParam takes the value first and the key second. The URL comes from the
                // settings data store cast to String, so a value of another type there throws
                // ClassCastException.
                NavigationEvent navigationEvent = new NavigationEvent("HOME_SCREEN", "PURCHASES_BETA_SELECTED");
                navigationEvent.putParam((String) purchasesFragment.getAppSettings().dataStore.store, "URL");
                navigationEvent.putParam(purchasesFragment.getString(R.string.purchases_title), "WEB_VIEW_TITLE");
                navigationEvent.putParam(ScreenName.ENTERPRISE_PURCHASES, "SCREEN_NAME");
                navigationEvent.putParam(AppScreen.WEB_VIEW, "CONTENT_GROUP");
                Bundle bundle = new Bundle();
                bundle.putString(AnalyticsEvent.PARAM_FROM.getCName(), "HomeScreen");
                // Unlike case 14, the username is read with no null check on sessionContext.
                bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), purchasesFragment.getPartnerAppsProvider().sessionContext.username);
                purchasesFragment.getDialogHelper().logEventWithParams(AnalyticsEvent.ENTER_ENTERPRISE_CHECKOUT, bundle);
                // The enterprise-checkout event is logged before navigation, and the host activity
                // must be a BaseActivity for the cast.
                purchasesFragment.listener.onNavigate(navigationEvent, (BaseActivity) purchasesFragment.getActivity());
                return;
            case 13:
                RecentLocationsFragment locationsFragment = (RecentLocationsFragment) this.target;
                String locationsTag = RecentLocationsFragment.TAG;
                locationsFragment.getClass();
                // Navigates only; this button logs no analytics event.
                NavigationEvent locationsEvent = new NavigationEvent("HOME_SCREEN", "VIEW_ALL_LOCATIONS");
                locationsFragment.listener.onNavigate(locationsEvent, (BaseActivity) locationsFragment.getActivity());
                return;
            case 14:
                HomeSavedSearchesFragment savedSearchesFragment = (HomeSavedSearchesFragment) this.target;
                String savedSearchesTag = HomeSavedSearchesFragment.TAG;
                savedSearchesFragment.getClass();
                NavigationEvent savedSearchesEvent = new NavigationEvent("HOME_SCREEN", "VIEW_SAVED_SEARCHES");
                savedSearchesFragment.listener.onNavigate(savedSearchesEvent, (BaseActivity) savedSearchesFragment.getActivity());
                // Navigation happens first, then an action event and an event with parameters are
                // logged.
                savedSearchesFragment.getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.HOME_SCREEN_TO_SAVED_SEARCH);
                Bundle savedSearchesBundle = new Bundle();
                savedSearchesBundle.putString(AnalyticsEvent.PARAM_FROM.getCName(), "HomeScreen");
                // PARAM_LOGIN_ID is added only when both the session context and its username are
                // non-null, so a user with no session still produces the event with only
                // PARAM_FROM.
                if (!(savedSearchesFragment.getPartnerAppsProvider().sessionContext == null || savedSearchesFragment.getPartnerAppsProvider().sessionContext.username == null)) {
                    savedSearchesBundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), savedSearchesFragment.getPartnerAppsProvider().sessionContext.username);
                }
                savedSearchesFragment.getDialogHelper().logEventWithParams(AnalyticsEvent.ENTER_SAVED_SEARCH_SCREEN, savedSearchesBundle);
                return;
            case 15:
                InboxFragment inboxFragment = (InboxFragment) this.target;
                Intrinsics.checkNotNullParameter(inboxFragment, "this$0");
                // Undo restores the messages waiting for deletion: the pending flag is cleared and
                // the scheduled undo runnable removed first, so the delayed callback cannot run
                // after the messages are back.
                inboxFragment.setUndoPending(false);
                inboxFragment.getHandler().removeCallbacks(inboxFragment.getUndoRunnable());
                BaseInboxBinding baseInboxBinding = inboxFragment.binding;
                if (baseInboxBinding == null) {
                    // binding is a late-initialised property; reaching here before it is set
                    // throws UninitializedPropertyAccessException, and the two loops below do the
                    // same.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                baseInboxBinding.undobox.setVisibility(View.GONE);
                // Restore the pending deletions into the message list
                for (InboxMessage msg : inboxFragment.getPendingDeletes()) {
                    // Each restored unread message adds one to the unread count; with 3 unread and
                    // two unread messages pending, the count becomes 5. Selection is cleared so no
                    // message comes back highlighted.
                    if (!msg.isRead()) {
                        inboxFragment.setUnreadCount(inboxFragment.getUnreadCount() + 1);
                    }
                    msg.setSelected(false);
                    inboxFragment.getMessages().add(msg);
                }
                ArrayList messages = inboxFragment.getMessages();
                MessageTimeComparator comparator = new MessageTimeComparator<>();
                // Sorting moves restored messages to their time order instead of leaving them at
                // the end; a list of 0 or 1 item needs no sort.
                if (messages.size() > 1) {
                    Collections.sort(messages, comparator);
                }
                // Insertions are reported after the sort, so indexOf gives each restored message's
                // final position. This loop reads pendingDeletes, so it has to run before that
                // list is cleared.
                for (InboxMessage msg2 : inboxFragment.getPendingDeletes()) {
                    BaseInboxBinding insertBinding = inboxFragment.binding;
                    if (insertBinding != null) {
                        RecyclerView.Adapter adapter = insertBinding.list.getAdapter();
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(inboxFragment.getMessages().indexOf(msg2), 1);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Emptied only after the insert notifications, so the next delete starts with no
                // pending messages.
                inboxFragment.getPendingDeletes().clear();
                // Every row, not only the restored ones, is reported as changed, so the adapter
                // rebinds all rows, including those whose selection was just cleared.
                for (InboxMessage msg3 : inboxFragment.getMessages()) {
                    BaseInboxBinding changeBinding = inboxFragment.binding;
                    if (changeBinding != null) {
                        RecyclerView.Adapter changeAdapter = changeBinding.list.getAdapter();
                        if (changeAdapter != null) {
                            changeAdapter.notifyItemRangeChanged(inboxFragment.getMessages().indexOf(msg3), 1, null);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // The unread count and the empty state are updated last, after the list holds its
                // final contents.
                inboxFragment.pushUnreadCount();
                inboxFragment.updateEmptyState();
                return;
            case 16:
                PurchasesFragment myPurchasesFragment = (PurchasesFragment) this.target;
                String purchasesTag = PurchasesFragment.TAG;
                myPurchasesFragment.getClass();
                NavigationEvent sortFilterEvent = new NavigationEvent("MY_PURCHASES", "SORT_AND_FILTER_SELECTED");
                myPurchasesFragment.listener.onNavigate(sortFilterEvent, (BaseActivity) myPurchasesFragment.getActivity());
                return;
            case 17:
                PurchaseErrorFragment errorFragment = (PurchaseErrorFragment) this.target;
                String errorTag = PurchaseErrorFragment.TAG;
                ((ContainerActivity) errorFragment.getContext()).onBackPressed();
                return;
            case 18:
                ((PaymentFeesFragment.FeeAdapter.FeesViewHolder) this.target).feeCheckbox.toggle();
                return;
            case 19:
                GatePassFragment gatePassFragment = (GatePassFragment) this.target;
                String gatePassTag = GatePassFragment.TAG;
                long vid = gatePassFragment.gatePass.getVid();
                // The subject is the two resource strings joined by a space, with " - " and the
                // vehicle title added only when the title is non-empty; a title of "Red Truck"
                // ends the subject with " - Red Truck". A null title throws at isEmpty.
                StringBuilder sb = new StringBuilder();
                sb.append(gatePassFragment.getString(R.string.valnevex));
                sb.append(" ");
                sb.append(gatePassFragment.getString(R.string.gatePass));
                String description = gatePassFragment.gatePass.getVehicleTitle();
                if (!description.isEmpty()) {
                    sb.append(" - ");
                    sb.append(description);
                }
                // The email dialog is shown first; the share is then recorded with the channel
                // "Email".
                new EmailDialogFragment(3, vid, sb.toString(), PartnerDrawerFragment.getSaleEmailHandler()).show(gatePassFragment.getFragmentManager());
                gatePassFragment.shareGatePass("Email");
                return;
            case 20:
                PayOnlineResultFragment resultFragment = (PayOnlineResultFragment) this.target;
                String resultTag = PayOnlineResultFragment.TAG;
                resultFragment.getDialogHelper().logActionEvent(AnalyticsCategory.PAY_ONLINE, AnalyticsEvent.PAY_FOR_ANOTHER_VEHICLE_BUTTON_CLICKED);
                ContainerActivity context = (ContainerActivity) resultFragment.getContext();
                String toTag = PurchasesFragment.TAG;
                context.getClass();
                Intrinsics.checkNotNullParameter(toTag, "toTag");
                // backToTag is static on ContainerActivity and is set to the purchases tag before
                // onBackPressed, so it is already in place when the back handling runs.
                ContainerActivity.backToTag = toTag;
                context.onBackPressed();
                return;
            case 21:
                PaymentReviewFragment reviewFragment = (PaymentReviewFragment) this.target;
                String reviewTag = PaymentReviewFragment.TAG;
                // A call is tried only on devices with telephony and when the host is a
                // BaseActivity; otherwise the click does nothing.
                if (AppUtils.hasTelephony(reviewFragment.getContext()) && (reviewFragment.getActivity() instanceof BaseActivity)) {
                    int checkCallPermission = ((BaseActivity) reviewFragment.getActivity()).checkCallPermission();
                    // A result of 1 shows the permission-denied dialog and 3 dials the pay-online
                    // support number; any other result returns without doing anything.
                    if (checkCallPermission == 1) {
                        reviewFragment.showAlertDialog(reviewFragment.getString(R.string.phoneCallPermissionDeniedErrorTitle), reviewFragment.getString(R.string.phoneCallPermissionDeniedErrorMessage), null);
                        return;
                    } else if (checkCallPermission == 3) {
                        AppUtils.dialPhone(reviewFragment.getActivity(), reviewFragment.getString(R.string.supportPhoneNumberPayOnline));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 22:
                // Here the target is the host activity itself, not a fragment; RESULT_CANCELED is
                // set before finish so the caller receives it.
                Activity hostActivity = (FragmentActivity) this.target;
                String sortFilterTag = SortAndFilterFragment.TAG;
                if (hostActivity != null) {
                    // A null host makes the click do nothing.
                    hostActivity.setResult(Activity.RESULT_CANCELED);
                    hostActivity.finish();
                    return;
                }
                return;
            case 23:
                RunListResultsFragment runListFragment = (RunListResultsFragment) this.target;
                String runListTag = RunListResultsFragment.TAG;
                // The join action is logged before the lane is parsed, so it is recorded even if
                // parsing fails.
                runListFragment.getDialogHelper().logActionEvent(AnalyticsCategory.SIMULCAST, AnalyticsEvent.JOIN_SALE_FROM_RUNLIST);
                // The lane's event id must be a decimal integer string: "12" gives lane 12, while
                // a non-numeric id throws NumberFormatException and there is no navigation.
                int laneNumber = Integer.parseInt(runListFragment.lane.getEventId());
                runListFragment.listener.onNavigate(AppUtils.createJoinEvent(runListFragment.location.getName2(), laneNumber, runListFragment.fromDeeplink), (BaseActivity) runListFragment.getActivity());
                return;
            case 24:
                SavedSearchesFragment searchesFragment = (SavedSearchesFragment) this.target;
                // Edit mode is switched off before the navigation call, so the flag is already
                // false if this fragment is shown again.
                searchesFragment.editMode = false;
                searchesFragment.listener.onNavigate(new NavigationEvent("SAVED_SEARCHES", "SAVED_SEARCH_CRITERIA_CREATE"), (BaseActivity) searchesFragment.getActivity());
                return;
            case 25:
                TorroNorFragment webViewFragment = (TorroNorFragment) this.target;
                String localUri = webViewFragment.localUri;
                boolean isLocalUrl = false;
                // Only a localUri that starts with FILE_PREFIX is opened, and the match is
                // case-sensitive because ignoreCase is false; a null or different URI makes the
                // click do nothing.
                if (localUri != null && StringsKt.startsWith(localUri, webViewFragment.FILE_PREFIX, false)) {
                    isLocalUrl = true;
                }
                if (isLocalUrl) {
                    // Strip the file prefix to get the local path
                    String filePath = webViewFragment.localUri;
                    if (filePath != null) {
                        filePath = filePath.substring(webViewFragment.FILE_PREFIX.length());
                        Intrinsics.checkNotNullExpressionValue(filePath, "this as java.lang.String).substring(startIndex)");
                    }
                    if (filePath != null) {
                        Context fragmentContext = webViewFragment.requireContext();
                        // The path left after the prefix is URI-decoded before it becomes a File,
                        // so "docs/a%20b.pdf" becomes the file docs/a b.pdf.
                        File locationPDF = new File(Uri.decode(filePath));
                        // The file is exposed as a content URI through the app's FileProvider
                        // authority; getUriForFile is outside the try, so the catch below handles
                        // only a missing viewer.
                        Uri contentUri = FileProvider.getUriForFile(fragmentContext, "com.valnevex.marketplace.fileprovider", locationPDF);
                        try {
                            Intrinsics.checkNotNullExpressionValue(contentUri, "data");
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setDataAndNormalize(contentUri);
                            // The flag lets the viewing app read the content URI.
                            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            webViewFragment.startActivity(viewIntent);
                            return;
                        } catch (ActivityNotFoundException exception) {
                            // When no activity can handle ACTION_VIEW, an alert offers a download
                            // button, and its click goes to WebViewDialogClickListener with kind
                            // 2.
                            new AlertDialog.Builder(webViewFragment.getActivity()).setTitle(R.string.missing_pdf_reader_error_title).setMessage(R.string.missing_pdf_reader_error_message).setPositiveButton(R.string.missing_pdf_reader_error_downlaod_btn, new WebViewDialogClickListener(webViewFragment, 2)).show();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Every kind outside 0 to 25 arrives here, so an unexpected value must still have
                // a VersionCheckActivity target or the cast throws.
                VersionCheckActivity versionCheckActivity = (VersionCheckActivity) this.target;
                int requestCode = VersionCheckActivity.DEFAULT_FLAG;
                versionCheckActivity.getClass();
                AppComponents.getInstance().versionChecker.getClass();
                // finish only schedules the close, so the method goes on to send the "declined"
                // broadcast, whose "donotshow" extra is the nag checkbox state.
                versionCheckActivity.finish();
                Intent declinedIntent = new Intent();
                declinedIntent.setAction("declined");
                declinedIntent.putExtra("donotshow", versionCheckActivity.nagCheckBox.isChecked());
                LocalBroadcastManager.getInstance(versionCheckActivity).sendBroadcast(declinedIntent);
                return;
        }
    }
}
