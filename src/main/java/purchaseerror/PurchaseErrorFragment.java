/*
 * Shows why a purchase failed, with the vehicle's name and VIN and the error's title and
 * description. newInstance stores the purchase item and the error in the fragment arguments, and
 * onCreateView binds the views, reads both back and registers this fragment as the activity's
 * stockFragment. onStart fills the views each time the fragment starts. It looks for one of two
 * known phone numbers in the description, rewrites the parenthesized form to the dashed form, and
 * styles that number bold, underlined and in the primary color. When a number is found the message
 * becomes clickable; the return button is wired whether or not a number is found.
 */
package purchaseerror;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.model.checkout.PurchaseItem;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.listener.ClickDispatcher;
import app.ui.listener.DispatchClickListener;

import com.valnevex.marketplace.R;

public class PurchaseErrorFragment extends PartnerDrawerFragment {
    public static final String TAG = PurchaseErrorFragment.class.getCanonicalName();
    public ServiceError httpError;
    /**
     * Dashed form of the phone number found in the error description, or the empty string when
     * neither known number appears; it is set in onStart and decides whether the number is styled
     * and the message made clickable.
     */
    public String phoneNumber;
    public TextView messageText;
    public PurchaseItem purchaseItem;
    public Button returnButton;
    public TextView titleText;
    public TextView vinText;
    public TextView yearMakeModelText;

    /**
     * Both values go in as Serializable arguments, so onCreateView can read them back when the
     * fragment is recreated.
     */
    public static PurchaseErrorFragment newInstance(PurchaseItem item, ServiceError exception) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PURCHASE_ITEM", item);
        bundle.putSerializable("HTTP_ERROR", exception);
        PurchaseErrorFragment errorFragment = new PurchaseErrorFragment();
        errorFragment.setArguments(bundle);
        return errorFragment;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        // No app screen is reported; only the screen name below identifies this fragment.
        return null;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.PAY_ONLINE_ERROR_HANDLING;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_purchases_pay_online_error_fragment_layout, container, false);
        this.yearMakeModelText = (TextView) view.findViewById(R.id.yearMakeModelView);
        this.vinText = (TextView) view.findViewById(R.id.vinTextView);
        this.titleText = (TextView) view.findViewById(R.id.titleTextView);
        this.messageText = (TextView) view.findViewById(R.id.messageTextView);
        this.returnButton = (Button) view.findViewById(R.id.returnToPurchaseDetailsButton);
        // Without arguments the purchase item stays null and onStart leaves the views as the
        // layout defines them.
        if (getArguments() != null) {
            this.purchaseItem = (PurchaseItem) getArguments().getSerializable("PURCHASE_ITEM");
            this.httpError = (ServiceError) getArguments().getSerializable("HTTP_ERROR");
        }
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).stockFragment = this;
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.myPurchasesPurchaseDetail));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // All view filling, including the click listeners, depends on the purchase item; the error
        // is read without its own check, so it is expected whenever the item is present.
        if (this.purchaseItem != null) {
            this.yearMakeModelText.setText(this.purchaseItem.getVehicleName());
            this.vinText.setText(String.format("%s: %s", getString(R.string.vin), this.purchaseItem.getVin()));
            String errorTitle = this.httpError.getErrorTitle();
            this.titleText.setText(errorTitle);
            String message = this.httpError.getErrorDescription();
            // Both the parenthesized and the dashed spelling are recognised, and the first number
            // takes priority if both numbers appear.
            if (message.contains("(555) 010-0100") || message.contains("555-010-0100")) {
                this.phoneNumber = "555-010-0100";
            } else if (message.contains("(555) 010-0200") || message.contains("555-010-0200")) {
                this.phoneNumber = "555-010-0200";
            } else {
                this.phoneNumber = "";
            }
            // The number is shown in dashed form so indexOf below finds it. For example, "Call
            // (555) 010-0100 now" becomes "Call 555-010-0100 now", the number starts at index 5
            // and the span ends at 5 + 12 = 17.
            if (message.contains("(555) 010-0100")) {
                message = message.replace("(555) 010-0100", "555-010-0100");
            } else if (message.contains("(555) 010-0200")) {
                message = message.replace("(555) 010-0200", "555-010-0200");
            }
            SpannableString spannableString = new SpannableString(message);
            // The spans cover just the number, so only that part of the message stands out.
            if (!this.phoneNumber.isEmpty()) {
                int indexOf = message.indexOf(this.phoneNumber);
                int length = this.phoneNumber.length() + indexOf;
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOf, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(), indexOf, length, 0);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), indexOf, length, 0);
            }
            this.messageText.setText(spannableString);
            if (!this.phoneNumber.isEmpty()) {
                // The message is clickable only when a number was found; the dispatcher code picks
                // the action to run.
                this.messageText.setOnClickListener(new DispatchClickListener(this, 12));
            }
            // The return button is wired whenever a purchase item is present.
            this.returnButton.setOnClickListener(new ClickDispatcher(this, 17));
        }
    }
}
