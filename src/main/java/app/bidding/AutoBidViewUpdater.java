/*
 * Runnable posted by the auto-bid fragment, branching on kind. Kind 0 copies owner.autoBidState
 * into the screen's rows, buttons and visibility; any other kind shows the soft keyboard for the
 * focused field, and AmountFieldTouchListener posts kind 1 through owner.runOnUiQueue. It reads
 * and writes the fragment's view fields directly, so those views must be bound before it runs.
 */
package app.bidding;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util.AppUtils;

import com.valnevex.marketplace.R;

public final class AutoBidViewUpdater implements Runnable {
    public final int kind;
    public final AutoBidDetailsFragment owner;

    public AutoBidViewUpdater(final AutoBidDetailsFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                owner.detailsLayout.invalidate();

                // Populate the auto-bid views from the current state.
                if (owner.autoBidState != null) {
                    if (owner.autoBidState.getContext() != null) {

                        // The sale time must be non-null. A non-empty value must be a decimal long
                        // for Long.parseLong to accept it before formatting, and an empty one
                        // leaves the row unchanged.
                        if (!owner.autoBidState.getContext().getScheduledSaleDateTime().isEmpty()) {
                            owner.startDateRow.setRightLabel(AppUtils.formatDateTime(
                                    Long.parseLong(owner.autoBidState.getContext().getScheduledSaleDateTime())));
                        }
                        owner.laneRow.setRightLabel(owner.autoBidState.getContext().getLaneNumber());
                        owner.runNumberRow.setRightLabel(owner.autoBidState.getContext().getRunNumber());
                        owner.emailRow.setRightLabel(owner.autoBidState.getContext().getEmailId());
                        // Repeated refreshes call addRulesList only while the rulesLoaded flag is
                        // false.
                        if (!owner.rulesLoaded)
                            owner.addRulesList();

                        // Payment rows, and infoRow when present, are shown only for USC events
                        // and set to GONE otherwise.
                        final int visibility = (owner.autoBidState.getContext().isUscEvent()) ?
                                View.VISIBLE : View.GONE;
                        owner.paymentOptionsRow.setVisibility(visibility);
                        owner.paymentSelectRow.setVisibility(visibility);
                        if (owner.infoRow != null) {
                            owner.infoRow.setVisibility(visibility);
                        }
                    }
                    // A price of zero or below clears the field instead of showing a formatted
                    // amount.
                    if (owner.autoBidState.getPrice() > 0) {
                        owner.maxBidEditText.setText(AppUtils.formatFloatCurrencyDigits(
                                0, owner.autoBidState.getPrice()));
                    } else {
                        owner.maxBidEditText.setText("");
                    }
                    // Organization ids above zero show the dealership name in black; otherwise a
                    // gray placeholder prompt appears.
                    if (owner.autoBidState.getOrganizationId() > 0) {
                        owner.dealershipRow.setRightLabel(owner.dealershipName(
                                owner.autoBidState.getOrganizationId()));
                        owner.dealershipRow.getRightTextView().setTextColor(Color.BLACK);
                    } else {
                        owner.dealershipRow.setRightLabel(
                                owner.getString(R.string.dealershipYouAreBiddingFor));
                        owner.dealershipRow.getRightTextView().setTextColor(Color.GRAY);
                    }
                    if (owner.emailConfirmationRow.getRightTextView() != null) {
                        owner.emailConfirmationRow.getRightTextView().setChecked(
                                owner.autoBidState.isEmailConfirmation());
                    }
                    // PSI counts as permitted only when the options list is non-empty; otherwise
                    // both PSI layouts are hidden and the not-permitted text is shown.
                    final boolean hasPSIPermission = owner.autoBidState.getContext() != null &&
                            owner.autoBidState.getContext().getPsiInfo() != null &&
                            owner.autoBidState.getContext().getPsiInfo().getPsiOptions() != null &&
                            owner.autoBidState.getContext().getPsiInfo().getPsiOptions().size() > 0;
                    if (hasPSIPermission) {
                        // A chosen PSI id above zero shows its item name on the button; otherwise
                        // the button shows a select prompt.
                        if (owner.autoBidState.getPostSaleInspectionId() > 0) {
                            owner.psiOptionsButton.setText(owner.psiItemName(
                                    owner.autoBidState.getPostSaleInspectionId()));
                        } else {
                            owner.psiOptionsButton.setText(owner.getString(R.string.psiSelectItemText));
                        }
                    } else {
                        owner.psiLayout1.setVisibility(View.GONE);
                        owner.psiLayout2.setVisibility(View.GONE);
                        owner.autoBidPsiNotPermitTextView.setVisibility(View.VISIBLE);
                    }

                    if ((owner.autoBidState.getContext() != null) &&
                            (owner.autoBidState.getContext().getAutoBidInfo() != null)) {
                        // An active auto bid turns the main button into an update action and
                        // reveals removal, while an inactive one shows the previous amount
                        // instead. Without auto-bid info, neither happens.
                        if (owner.autoBidState.getContext().getAutoBidInfo().isAutoBidIsActive()) {
                            owner.autoBidButton.setText(owner.getString(R.string.updateAutoBid));
                            owner.removeAutoBidButton.setVisibility(View.VISIBLE);
                        } else {
                            owner.previousBidRow.setVisibility(View.VISIBLE);
                            owner.previousBidAmountTextView.setText(owner.getString(R.string.autoBidpreviousBidViewLabel,
                                    AppUtils.formatFloatCurrencyDigits(
                                            0, owner.autoBidState.getContext().getAutoBidInfo().getAutoBidAmount())));
                        }
                    }
                }
            }
            break;
            default: {
                // Only a focused view whose class is exactly EditText qualifies; subclasses fail
                // the == comparison.
                if (owner.getActivity().getCurrentFocus() != null &&
                        owner.getActivity().getCurrentFocus().getClass() == EditText.class) {
                    ((InputMethodManager) owner.getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).showSoftInput(
                            owner.getActivity().getCurrentFocus(),
                            5);
                }
            }
            break;
        }
    }
}
