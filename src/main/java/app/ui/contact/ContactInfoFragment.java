/*
 * Shows a list of contacts handed in through the fragment arguments. onCreateView reads the
 * contact list and title string, onStart turns each contact into a row with its name and its phone
 * and email, and onResume puts the titles into the action bar. Taps go to
 * ContactItemClickListener, which looks up the contact by list position, so the rows must stay in
 * the same order as contacts.
 */
package app.ui.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.location7.ContactInfo;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.SubtitleItem;

public class ContactInfoFragment extends PartnerDrawerFragment {

    public static final String TAG = ContactInfoFragment.class.getCanonicalName();

    public ListView listView;
    public ArrayList<ListItem> rows;
    public ArrayList<ContactInfo> contacts;
    public String subtitle;

    /**
     * The title is stored under the "subtitle" key; onResume later shows it as the action bar
     * title.
     */
    public static ContactInfoFragment newInstance(String title, ArrayList<ContactInfo> info) {

        Bundle args = new Bundle();
        args.putSerializable("CONTACT_INFO_LIST", info);
        args.putSerializable("subtitle", title);
        ContactInfoFragment fragment = new ContactInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.location_contact_info_fragment_layout,
                container, false);

        listView = (ListView) view.findViewById(R.id.listView);

        if (getArguments() != null) {
            contacts = (ArrayList<ContactInfo>) getArguments()
                    .getSerializable("CONTACT_INFO_LIST");
            subtitle = (String) getArguments().getSerializable("subtitle");
        }

        // The fragment records itself in the host activity's payFragment field; the cast requires
        // the host to be a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).payFragment = this;
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.contactInformation));
        // The fixed contact-information string becomes the subtitle, while the passed-in title
        // becomes the main title.
        setActionBarTitle(subtitle);

    }

    @Override
    public final void onStart() {

        super.onStart();

        // Rows are rebuilt from scratch on each start, so coming back to the screen does not
        // append duplicates.
        rows = new ArrayList<ListItem>();

        if (contacts != null) {
            for (ContactInfo contact : contacts) {

                String title = contact.getDisplayName();
                StringBuilder subtitle = new StringBuilder();

                // With both phone and email the subtitle is the phone, a newline, then the email;
                // with one, just that one; with neither, an empty string, yet the row is still
                // added, keeping one row per contact.
                if (!TextUtils.isEmpty(contact.getPhoneNumber())
                        && !TextUtils.isEmpty(contact.getEmail())) {

                    subtitle.append(contact.getPhoneNumber())
                            .append("\n")
                            .append(contact.getEmail());
                } else if (!TextUtils.isEmpty(contact.getPhoneNumber())) {

                    subtitle.append(contact.getPhoneNumber());
                } else if (!TextUtils.isEmpty(contact.getEmail())) {

                    subtitle.append(contact.getEmail());
                }

                rows.add(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                        title, subtitle.toString()));
            }
        }

        // rows was just assigned a new list, so this branch always runs, even with no contacts and
        // an empty list.
        if (rows != null) {

            listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater
                    .from(getActivity()), rows));

            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);

            listView.setOnItemClickListener(new ContactItemClickListener(this));
        }
    }


    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.LOCATIONS;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.MICROSITE_CONTACT_INFO;
    }

}
