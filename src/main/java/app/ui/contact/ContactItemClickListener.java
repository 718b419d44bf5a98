/*
 * Handles a tap on a contact row by showing a dialog with a Cancel button and, when they apply, a
 * phone button and an email button. The phone button needs both a telephony-capable device and a
 * non-empty phone number, and the email button needs a non-empty email, so a contact with neither
 * gets only Cancel. Calling goes through the main activity's permission request and dials only
 * when that request reports the permission granted.
 */
package app.ui.contact;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.base3.BaseActivity;
import app.location7.ContactInfo;
import app.util.AppUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

public final class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final ContactInfoFragment fragment;

    public ContactItemClickListener(ContactInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The tapped position indexes contacts directly, which works because the fragment builds
        // exactly one row per contact in the same order.
        final ContactInfo contact = fragment.contacts.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.auctionContact))
                .setMessage(fragment.getString(R.string.auctionHowToContact))
                .setNegativeButton(fragment.getString(R.string.cancel), null);

        if (AppUtils.hasTelephony(fragment.getActivity()) && !TextUtils.isEmpty(contact.getPhoneNumber())) {

            builder.setPositiveButton(fragment.getString(R.string.phone), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    ContactInfoFragment frag = fragment;
                    final ContactInfo contactInfo = contact;
                    // Only a MainActivity host is handled; under any other activity the phone
                    // button does nothing beyond closing the dialog.
                    if (frag.getActivity() instanceof MainActivity) {

                        BaseActivity mA = (MainActivity) frag.getActivity();
                        // Only results 1 and 3 cause an action; any other value neither dials nor
                        // shows a message.
                        int val = mA.requestPermission(mA, Manifest.permission.CALL_PHONE, contactInfo, false);
                        if (val == 1) {
                            // deny permission
                            frag.showInfoDialog(frag.getString(R.string.phoneCallPermissionDeniedErrorTitle),
                                    frag.getString(R.string.phoneCallPermissionDeniedErrorMessage));
                        } else if (val == 3) {
                            // grant permission
                            AppUtils.dialPhone(frag.getActivity(), contactInfo.getPhoneNumber());
                        }
                    }


                }
            });
        }

        if (!TextUtils.isEmpty(contact.getEmail())) {
            // The neutral button sends the email using the fragment's app settings and the auction
            // contact string.
            builder.setNeutralButton(fragment.getString(R.string.email), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.sendEmail(fragment.getActivity(), fragment.getAppSettings(), contact.getEmail(), fragment.getString(R.string.auctionContact));
                }
            });
        }

        AlertDialog popup = builder.create();
        popup.show();
    }
}
