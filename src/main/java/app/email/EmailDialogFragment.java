/*
 * Builds a non-cancelable email dialog with a title, a subject, a recipients field, a copy-me
 * checkbox and a comments box with a 4000-character counter. The int kind, set by whichever
 * constructor is used, picks the dialog title, the analytics screen name and the error screen. It
 * does this through FlagUtils.hasFlag checks tried in order from 1 to 4, while kind 0 gives an
 * empty title and null results. The three constructors fill different fields: a listing with
 * purchase info, a listing with a sale email handler, or a purchase search with VIN, time range,
 * venues, sort and payment state. The send button gets a no-op listener, and an
 * EmailDialogClickListener is attached as the show listener with the fragment and dialog.
 */
package app.email;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.error.ErrorMessageFragment;
import app.flags.FlagUtils;
import app.fenmevex.SaleEmailHandler;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.vehicle.sync.VehicleSyncManager;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Dialog to send an email
 */
public final class EmailDialogFragment extends ErrorMessageFragment
{
    /**
     * Set only by the second and third constructors, so it is null after the first one.
     */
    public SaleEmailHandler type;

    /**
     * Left at 0 by the third, search-based constructor.
     */
    public long listingId;
    /**
     * This field and the view fields below it are filled by onCreateDialog and are null before it
     * runs.
     */
    public View dialogView;
    public TextView dialogTitle;
    public TextView subjectText;
    public EditText recipientsInput;
    public CheckBox copyMeCheckBox;
    public EditText commentsInput;
    public TextView characterCountText;
    public String subject;
    public String vin;
    public String fromTime;
    public String toTime;
    public List<Integer> saleVenues;
    public String sort;
    /**
     * Flag value read by the title, screen and error lookups: the first constructor sets 1, the
     * third sets 2, and the second takes it from the caller.
     */
    public int kind;
    /**
     * Set only by the first constructor.
     */
    public VehicleSyncManager purchaseInfo;
    /**
     * Boxed, so it may be null when no payment state is given.
     */
    public Integer paymentState;

    /**
     * Creates a new instance of this dialog
     * @param subject the subject line for the email
     */
    public EmailDialogFragment(long listingId, String subject, VehicleSyncManager purchaseInfo)
    {
        kind = 1;
        this.listingId = listingId;
        this.subject = subject;
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * Creates a new instance of this dialog
     * @param subject the subject line for the email
     */
    public EmailDialogFragment(int kind, long listingId, String subject, SaleEmailHandler type)
    {
        this.kind = kind;
        this.listingId = listingId;
        this.subject = subject;
        this.type = type;
    }

    /**
     * Creates a new instance of this dialog
     */
    public EmailDialogFragment(String subject, String vin, String fromTime, String toTime, ArrayList saleVenues, String sort, Integer paymentState, SaleEmailHandler type)
    {
        kind = 2;
        this.subject = subject;
        this.vin = vin;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.saleVenues = saleVenues;
        this.sort = sort;
        this.type = type;
        this.paymentState = paymentState;
    }

    @Override
    public final AppScreen getErrorInfo()
    {
        if (kind == 0) {
            return null;
        }

        // Checks run in order, so the first hasFlag test that passes decides the screen; flags 3
        // and 4 and no match all give null.
        if (FlagUtils.hasFlag(kind, 1)) {
            return AppScreen.VEHICLE_DETAILS;
        } else if (FlagUtils.hasFlag(kind, 2)) {
            return AppScreen.MY_PURCHASES;
        } else if (FlagUtils.hasFlag(kind, 3)) {
            return null;
        } else if (FlagUtils.hasFlag(kind, 4)) {
            return null;
        } else {
            return null;
        }
    }

    @Override
    public final ScreenName getScreenInfo()
    {
        if (kind == 0) {
            return null;
        }

        // Same check order as getErrorInfo, but here flags 3 and 4 map to gate pass and
        // confirmation-of-sale screen names.
        if (FlagUtils.hasFlag(kind, 1)) {
            return ScreenName.EMAIL_CR;
        } else if (FlagUtils.hasFlag(kind, 2)) {
            return ScreenName.EMAIL_MY_PURCHASES;
        } else if (FlagUtils.hasFlag(kind, 3)) {
            return ScreenName.EMAIL_GATE_PASS;
        } else if (FlagUtils.hasFlag(kind, 4)) {
            return ScreenName.EMAIL_CONFIRMATION_OF_SALE;
        } else {
            return null;
        }
    }

    /**
     * Shows this dialog
     */
    public final void show(FragmentManager manager)
    {
        // Shows the dialog under the class's canonical name as the fragment tag.
        super.show(manager, EmailDialogFragment.class.getCanonicalName());
    }

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies its own container; the lint
        // warning about this is suppressed above.
        dialogView = inflater.inflate(R.layout.email_dialog_fragment_layout, null);

        dialogTitle = dialogView.findViewById(R.id.emailDialogueTitle);
        subjectText = dialogView.findViewById(R.id.emailSubject);
        recipientsInput = dialogView.findViewById(R.id.senderList);
        copyMeCheckBox = dialogView.findViewById(R.id.copyMeCheckBox);
        commentsInput = dialogView.findViewById(R.id.commentsBox);
        characterCountText = dialogView.findViewById(R.id.characterLimit);
        // Stays empty for kind 0 or when no flag check matches.
        String dialogTitleText = "";
        if (kind == 0) {
            dialogTitleText = "";
        } else if (FlagUtils.hasFlag(kind, 1)) {
            dialogTitleText = getString(R.string.emailCR);
        } else if (FlagUtils.hasFlag(kind, 2)) {
            dialogTitleText = getString(R.string.emailMP);
        } else if (FlagUtils.hasFlag(kind, 3)) {
            dialogTitleText = getString(R.string.emailGP);
        } else if (FlagUtils.hasFlag(kind, 4)) {
            dialogTitleText = getString(R.string.emailCOS);
        }

        dialogTitle.setText(dialogTitleText);
        // A null subject is shown as empty text.
        subjectText.setText(subject == null ? "" : subject);
        // The counter is set to the full 4000 up front, because the watcher only updates it after
        // the first edit.
        characterCountText.setText(getString(R.string.charactersRemaining, 4000));
        commentsInput.addTextChangedListener(new CharacterCountWatcher(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back presses and outside taps do not close it; the neutral cancel
        // button has no listener beyond the dialog's own handling.
        builder.setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.send), new NoOpClickListener())
            .setNeutralButton(getString(R.string.cancel), null);

        AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be visible when the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setOnShowListener(new EmailDialogClickListener(this, dialog));

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
