package app.ui.listener;

import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.scanner.cyberix.CyberixActivity;
import com.valnevex.marketplace.scanner.cyberix.keyboard.CustomKeyboardFragment;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;

import app.account.NotifyCallback;
import app.account.SessionPresenter;
import app.dialogs.LegalDocumentArgs;
import app.util.DialogUtils;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import ui.waitdialog.WaitDialogFragment;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.notifications2.NotificationRegistrar;
import app.payonline.FloorPlanFragment;
import app.payonline.PaymentFeesFragment;
import app.quicksearch.QuickSearchFragment;
import app.search2.SearchResultsFragment;
import notifications.education.NotificationEducationFragment;

/**
 * Merged click listener: the kind picks the action on the target. Cases are added as their target
 * classes come into the build; a kind without its case throws IllegalStateException.
 * Kinds seen at the call sites: 0 TutorialDialog, 1 CyberixActivity, 2 LegalDocumentActivity,
 * 4 NotificationEducationFragment, 7 DorveTroFragment, 8 MyPurchasesFragment,
 * 9 RecentlyViewedVehiclesFragment, 10 PurchasesFragment, 11 PaymentFeesFragment,
 * 12 FloorPlanFragment holder, 13 PaymentReviewFragment, 14 QuickSearchFragment, 16 SearchResultsFragment.
 */
public final class AcceptClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AcceptClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // Manual entry shows the VIN keyboard over the scanner, with help and manual entry disabled.
                CyberixActivity scanner = (CyberixActivity) target;
                scanner.keyboardContainer.setBackgroundColor(CustomKeyboardFragment.BACKGROUND_COLOR);
                scanner.getFragmentManager().beginTransaction().add(R.id.custom_keyboard_fragment_container,
                        new CustomKeyboardFragment(), "CustomKeyboardFragment").commitAllowingStateLoss();
                scanner.helpButton.setEnabled(false);
                scanner.manualEntryButton.setEnabled(false);
                return;
            }
            case 2: {
                // Accepting the terms of use: the server records it, and NotifyCallback hands its
                // answer back to this screen (ChargeResultWrapper 10, DispatchRunnable 14).
                LegalDocumentActivity legal = (LegalDocumentActivity) target;
                legal.getNavigator().logActionEvent(AnalyticsCategory.TOU, AnalyticsEvent.TOU_ACCEPTED);
                WaitDialogFragment wait = DialogUtils.showWaitDialog(legal, null);
                SessionPresenter presenter = BaseActivity.getSessionPresenter();
                presenter.requestSender.post(presenter.appConfig.buildLoginContextUrl("acceptTermsAndCondition.json"), "application/x-www-form-urlencoded", 3,
                        null, null, new NotifyCallback(presenter, new LegalDocumentArgs(legal, wait)));
                return;
            }
            case 4: {
                // "Allow": notifications go on and the banner stops asking; the notification
                // settings open in its place and register the device (their onStart).
                NotificationEducationFragment education = (NotificationEducationFragment) target;
                education.getDialogHelper().logActionEvent(AnalyticsCategory.NOTIFICATION_EDUCATIONAL_BANNER,
                        AnalyticsEvent.NOTIFICATION_EDUCATIONAL_BANNER_YES);
                NotificationRegistrar registrar = PartnerDrawerFragment.getPreferenceStore();
                registrar.prefs.edit().putBoolean("AwsNotificationsEnabled", true).apply();
                registrar.disablePopUp();
                education.listener.onNavigate(new NavigationEvent("DASHBOARD", "NOTIFICATIONS_SELECTED"),
                        (BaseActivity) education.getActivity());
                education.requireActivity().finish();
                return;
            }
            case 8:
            case 9: {
                // The home sections' titles open My Purchases and all recently viewed vehicles.
                PartnerDrawerFragment section = (PartnerDrawerFragment) target;
                section.listener.onNavigate(new NavigationEvent("HOME_SCREEN", kind == 8 ? "MY_PURCHASES_SELECTED"
                        : "VIEW_ALL_RECENT_VEHICLES"), (BaseActivity) section.getActivity());
                return;
            }
            case 11: {
                // Review the chosen fees against the chosen floor plan.
                PaymentFeesFragment fees = (PaymentFeesFragment) target;
                NavigationEvent event = new NavigationEvent("MY_PURCHASES", "REVIEW_PAYMENT_DETAILS_SELECTED");
                event.putParam(fees.purchaseItem, "PURCHASE_ITEM");
                event.putParam(fees.floorPlanResponse, "FLOOR_PLAN_RESPONSE");
                event.putParam(fees.selectedFees, "PURCHASE_FEES");
                event.putParam(fees.purchaseFloorPlan, "PURCHASE_FLOOR_PLAN");
                event.putParam(fees.payOnlineConfigs, "PAY_ONLINE_CONFIGS_RESPONSE");
                fees.listener.onNavigate(event, (BaseActivity) fees.getActivity());
                return;
            }
            case 12:
                // Tapping a floor plan's row chooses it, like its radio button.
                ((FloorPlanFragment.FloorPlanAdapter.FloorPlanViewHolder) target).floorPlanRadioButton.setChecked(true);
                return;
            case 13: {
                // "Update floor plan" goes back to the list of floor plans.
                ContainerActivity.backToTag = FloorPlanFragment.TAG;
                ((PartnerDrawerFragment) target).requireActivity().onBackPressed();
                return;
            }
            case 14:
                // The arrow beside "recent searches" shows or hides the list, like the title.
                ((QuickSearchFragment) target).toggleRecentSearchList();
                return;
            case 16:
                // The floating button of the results opens the search criteria.
                ((SearchResultsFragment) target).trackFilterSelected();
                return;
            default:
                throw new IllegalStateException("AcceptClickListener kind " + kind);
        }
    }
}
