/*
 * Base screen for showing a payment outcome. onCreateView inflates the result layout and caches
 * its image, title, message, progress, scroll and base container views in fields. The other
 * instance methods rely on those fields, so they must run after the view exists. Buttons are added
 * by inflating a wrapper layout, putting a styled button inside it with margins converted from dp,
 * and appending the wrapper to baseLayout; hideViews hides the standard views and empties
 * baseLayout. Two static helpers read a fee list from a Bundle and total it, the analytics hooks
 * return null, and the partner drawer is turned off.
 */
package app.payresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;

import com.valnevex.marketplace.R;

import data.floorplan.Fee;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentResultFragment extends PartnerDrawerFragment {
    public ImageView imageView;
    public TextView titleView;
    public TextView messageView;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public LinearLayout baseLayout;
    public String secondaryLabel;
    public String primaryLabel;

    /**
     * marginTop and marginBottom are given in dp and converted on each call, while both side
     * margins are fixed at 20 dp. Buttons stack in call order because each wrapper is appended to
     * the end of baseLayout.
     */
    public final void addPrimaryButton(String buttontext, int marginTop, int marginBottom, View.OnClickListener onClickListener) {
        // Inflated with baseLayout as parent but not attached, so its layout params suit
        // baseLayout; it is attached later through addButtonView.
        LinearLayout buttonRootLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.my_purchases_payment_result_button_root_layout, baseLayout, false);
        LinearLayout buttonLayout = buttonRootLayout.findViewById(R.id.buttonLayout);
        Button buttonView = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.pay_online_main_button_layout, baseLayout, false);
        buttonView.setText(buttontext);
        buttonView.setOnClickListener(onClickListener);
        // The button fills the wrapper's width and wraps its own height.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //setting the buttonView params
        buttonParam.setMargins(AppUtils.dpToPx(20,getContext()), AppUtils.dpToPx(marginTop,getContext()),
                AppUtils.dpToPx(20,getContext()), AppUtils.dpToPx(marginBottom,getContext()));
        buttonLayout.addView(buttonView, buttonParam);
        addButtonView(buttonRootLayout);
    }

    /**
     * Works the same way as addPrimaryButton, but it uses the secondary button layout and a fixed
     * 35 dp bottom margin instead of one the caller supplies.
     */
    public final void addSecondaryButton(String buttontext, int marginTop, View.OnClickListener onClickListener) {
        LinearLayout buttonRootLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.my_purchases_payment_result_button_root_layout, baseLayout, false);
        LinearLayout buttonLayout = buttonRootLayout.findViewById(R.id.buttonLayout);
        Button buttonView = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.pay_online_secondary_button_layout, baseLayout, false);
        buttonView.setText(buttontext);
        buttonView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //setting the buttonView margins
        buttonParam.setMargins(AppUtils.dpToPx(20,getContext()), AppUtils.dpToPx(marginTop,getContext()),
                AppUtils.dpToPx(20,getContext()), AppUtils.dpToPx(35,getContext()));
        buttonLayout.addView(buttonView, buttonParam);
        addButtonView(buttonRootLayout);
    }

    public final void addButtonView(View view) {
        baseLayout.addView(view);
    }

    /**
     * Every cached view except baseLayout is used without a null check, so this must run after
     * onCreateView. baseLayout alone is null-checked before its children, including any added
     * buttons, are removed.
     */
    public final void hideViews() {
        imageView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if (baseLayout != null) {
            baseLayout.removeAllViews();
        }
        scrollView.setVisibility(View.GONE);

    }

    /**
     * Neither analytics hook reports a screen here; both are non-final, so subclasses can supply
     * one.
     */
    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }

    @Override
    public final boolean shouldShowPartnerDrawer() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.my_purchases_payment_transaction_result_fragment, viewGroup, false);
        imageView = view.findViewById(R.id.imageView);
        titleView = view.findViewById(R.id.titleTextView);
        messageView = view.findViewById(R.id.messageTextView);
        progressBar = view.findViewById(R.id.progressBar);
        scrollView = view.findViewById(R.id.scrollView);
        baseLayout = view.findViewById(R.id.baseLayout);
        return view;
    }

    /**
     * Returns a new list of only the Fee elements found under PURCHASE_FEES. A missing key, a
     * value that is not an ArrayList, or non-Fee elements give fewer items or an empty list, never
     * null; args itself must not be null.
     */
    public static ArrayList<Fee> getPurchaseFees(final Bundle args) {
        final ArrayList<Fee> purchaseFees = new ArrayList<>();
        final Serializable value = args.getSerializable("PURCHASE_FEES");
        // instanceof is false for a null value, which covers a missing key.
        if (value instanceof ArrayList<?>) {
            for (final Object obj : (ArrayList<?>) value) {
                if (obj instanceof Fee) {
                    final Fee feeItem = (Fee) obj;
                    purchaseFees.add(feeItem);
                }
            }
        }
        return purchaseFees;
    }

    /**
     * Adds each fee's getAmount in list order; for example, fees of 10.5 and 4.25 give 14.75. An
     * empty list gives 0.0, while a null list or a null element throws.
     */
    public static double sumFees(ArrayList<Fee> fees) {
        double sum = 0.0;
        if (!fees.isEmpty()) {
            for (Fee fee : fees) {
                sum += fee.getAmount();
            }
        }

        return sum;
    }
}
