/*
 * Implements eight listener interfaces in one class, with target holding the object each callback
 * acts on. onChanged and onSuccess switch on kind to pick the target type and the action. The
 * other callbacks ignore kind and always cast target to one fixed type: MainActivity for drawer
 * selection, View for committed input content, MapActivity for map loading, ScheduledFuture for
 * task completion and ApiClient for responses. Both fields are set once in the constructor.
 */
package app.tasks.listeners;

import com.valnevex.marketplace.ui.activities.main.MainActivity;
import android.view.MenuItem;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.view.inputmethod.InputContentInfo;

import androidx.lifecycle.Observer;

import app.callback.SuccessCallback;
import app.constants.PurchasesFragment;
import app.home.recent.RecentLocationsFragment;
import app.inbox.InboxFragment;
import app.net.callback.JsonResponseListener;
import app.net.callback.ResponseListener;
import app.network3.ApiClient;
import app.network3.AuthorizedRequest;
import app.quicksearch.QuickSearchFragment;
import app.runlist.ManageFiltersFragment;
import app.util.AppUtils;
import app.adapter.ItemRowAdapter;
import app.autobid4.AutoBidState;
import app.bidding.AutoBidDetailsFragment;
import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;



import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.map.locations.MapActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;




import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;




import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * (Staged: the roles whose classes are not in the build yet, the Firebase/datatransport
 * internals, Marketing Cloud start-up and kind 6, wait in MultiCallback.java.staged beside this file.)
 * A single callback type that serves many roles. kind selects the branch, and target must be the
 * type that branch casts to, or a ClassCastException follows.
 */
public final class MultiCallback implements InputConnectionCompat.OnCommitContentListener, ResponseListener, NavigationView.OnNavigationItemSelectedListener, Observer, GoogleMap.OnMapLoadedCallback, OnSuccessListener, SuccessCallback, OnCompleteListener {
    /**
     * Read only by onChanged (3, 7, 9, anything else) and onSuccess (8, 11, anything else). An
     * unmatched kind falls to each switch's default branch, which casts target to
     * PurchasesFragment or ManageFiltersFragment.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 4: a drawer item of MainActivity, matched by its title. The drawer closes afterwards. */
    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity mainActivity = (MainActivity) this.target;
        mainActivity.handleMenuSelection(item, null);
        mainActivity.mainDrawerLayout.closeDrawers();
        // Returning true tells NavigationView to show the item as selected.
        return true;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        switch (kind) {
            case 3:
                LoginActivity loginActivity = (LoginActivity) this.target;
                Boolean bool = (Boolean) obj;
                int i = LoginActivity.DEFAULT_INDEX;
                loginActivity.getClass();
                // Only a true value acts; a false value leaves the login screen as it is.
                if (!bool.booleanValue()) {
                    return;
                }
                // The migration web view opens only when the settings enable the migration flow
                // and the view model has a pending refresh; in every other case navigation after
                // login proceeds directly.
                if (!loginActivity.getSettings2().showMigrationFlow || !loginActivity.viewModel.pendingRefresh) {
                    loginActivity.navigateAfterLogin();
                    return;
                }
                // Any loading dialog is dismissed, allowing state loss, before the migration
                // activity is launched through loginLauncher.
                androidx.fragment.app.DialogFragment dialog = loginActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                loginActivity.loginLauncher.launch(new Intent(loginActivity, OKTAMigrationWebViewActivity.class));
                return;
            case 7:
                AutoBidDetailsFragment autoBidDetailsFragment = (AutoBidDetailsFragment) this.target;
                AutoBidState autoBidState = (AutoBidState) obj;
                String str = AutoBidDetailsFragment.TAG;
                autoBidDetailsFragment.getClass();
                // A null state changes nothing. For each id, -1 means no value, so only ids that
                // are set and differ from the fragment's current state are copied.
                if (autoBidState != null) {
                    long organizationId = autoBidState.getOrganizationId();
                    int postSaleInspectionId = autoBidState.getPostSaleInspectionId();
                    long paymentMethodId = autoBidState.getPaymentMethodId();
                    // A new organization resets the whole state before its id is stored, marks the
                    // id as changed and requests a refresh. Example: current 17, incoming 42
                    // resets the state, then stores 42. The inspection and payment ids below are
                    // then applied onto the reset state.
                    if (organizationId != -1 && autoBidDetailsFragment.autoBidState.getOrganizationId() != organizationId) {
                        autoBidDetailsFragment.autoBidState.reset();
                        autoBidDetailsFragment.autoBidState.setOrganizationId(organizationId);
                        autoBidDetailsFragment.autoBidState.setDidChangeOrganizationId(true);
                        autoBidDetailsFragment.needsRefresh = true;
                    }
                    if (postSaleInspectionId != -1 && autoBidDetailsFragment.autoBidState.getPostSaleInspectionId() != postSaleInspectionId) {
                        autoBidDetailsFragment.autoBidState.setPostSaleInspectionId(postSaleInspectionId);
                    }
                    if (paymentMethodId != -1 && autoBidDetailsFragment.autoBidState.getPaymentMethodId() != paymentMethodId) {
                        autoBidDetailsFragment.autoBidState.setPaymentMethodId(paymentMethodId);
                    }
                    // The alert data is set to null after the ids are merged.
                    autoBidDetailsFragment.baseViewModel.getAlertData().setValue(null);
                    return;
                }
                return;
            case 9:
                InboxFragment inboxFragment = (InboxFragment) this.target;
                InboxMessage inboxMessage2 = (InboxMessage) obj;
                // A non-null message is marked for deletion, then the view model's third result is
                // set back to null.
                if (inboxMessage2 != null) {
                    inboxFragment.markForDeletion(inboxMessage2);
                    WebViewModel viewModel = inboxFragment.getViewModel();
                    viewModel.getThirdResult().setValue(null);
                    return;
                }
                return;
            default:
                PurchasesFragment purchasesFragment = (PurchasesFragment) this.target;
                String str2 = (String) obj;
                // The string becomes the first tab's title; with no tab at index 0 it is dropped.
                TabLayout.Tab tab = purchasesFragment.tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.setText(str2);
                    return;
                }
                return;
        }
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle bundle) {
        // target must be a View; the content is delivered to it through
        // ViewCompat.performReceiveContent.
        View view = (View) this.target;
        // From API 25, when the input method grants read permission, the permission is requested
        // first, and any exception rejects the commit by returning false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception unused) {
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) contentInfo.unwrap();
            // The incoming bundle is copied rather than changed, and the platform content info is
            // stored in the copy under the androidx extra key.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        // The content URI becomes a single ClipData item tagged as coming from the input method,
        // with the link URI and the extras attached.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns whatever the view did not consume, so true means all of
        // the content was taken.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
    public void onMapLoaded() {
        MapActivity mapActivity = (MapActivity) this.target;
        int i = MapActivity.ZERO_CONSTANT;
        mapActivity.getClass();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds grow to cover every marker's position in markerLocations, then the camera
        // animates to fit them with 200 pixels of padding.
        for (Marker marker : mapActivity.markerLocations.keySet()) {
            builder.include(marker.getPosition());
        }
        mapActivity.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
    }

    /**
     * When the task completes, whether or not it succeeded, the scheduled future is cancelled
     * without interrupting it if it is running.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }

    @Override // app.net.callback.ResponseListener
    public void onResult(String str, JsonResponseListener jsonResponseListener) {
        ApiClient apiClient = (ApiClient) this.target;
        // The string is passed as the first argument to requestSender.get, and the listener is
        // wrapped in AuthorizedRequest.JsonResponseListener.
        apiClient.requestSender.get(str, 1, null, null, new AuthorizedRequest.JsonResponseListener(jsonResponseListener));
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (kind) {
            case 8:
                // Kinds 8 and 11 hand the list to a static method of the matching fragment; every
                // other kind loads filters into ManageFiltersFragment.
                RecentLocationsFragment.updateRecentLocations((RecentLocationsFragment) this.target, (ArrayList) obj);
                return;
            case 11:
                QuickSearchFragment.onRecentSearchesLoaded((QuickSearchFragment) this.target, (ArrayList) obj);
                return;
            default:
                ManageFiltersFragment manageFiltersFragment = (ManageFiltersFragment) this.target;
                ArrayList arrayList = (ArrayList) obj;
                String str = ManageFiltersFragment.TAG;
                // Nothing happens once the fragment's activity is no longer active.
                if (manageFiltersFragment.isActivityActive()) {
                    // A null or empty list shows the empty message and keeps the previous filters.
                    if (arrayList == null || arrayList.isEmpty()) {
                        manageFiltersFragment.mListView.setVisibility(View.GONE);
                        manageFiltersFragment.emptyMessageView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A non-empty list replaces mFilters and gets a fresh ItemRowAdapter. The
                    // fragment itself handles item clicks and long clicks, and the list allows a
                    // single choice before fading in while the empty message is hidden.
                    manageFiltersFragment.mFilters = arrayList;
                    ItemRowAdapter itemRowAdapter = new ItemRowAdapter(1, manageFiltersFragment.getActivity(), manageFiltersFragment.mFilters);
                    manageFiltersFragment.mAdapter = itemRowAdapter;
                    manageFiltersFragment.mListView.setAdapter(itemRowAdapter);
                    manageFiltersFragment.mListView.setOnItemLongClickListener(manageFiltersFragment);
                    manageFiltersFragment.mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    manageFiltersFragment.mListView.setVisibility(View.VISIBLE);
                    manageFiltersFragment.mListView.setOnItemClickListener(manageFiltersFragment);
                    AppUtils.fadeIn(manageFiltersFragment.mListView);
                    manageFiltersFragment.emptyMessageView.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

}
