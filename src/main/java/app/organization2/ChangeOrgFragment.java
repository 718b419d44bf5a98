/*
 * Lists the user's organizations with the current one checked and lets the user switch. A tap
 * moves the check to the tapped row and asks whether the choice should become the default. Either
 * answer calls changeOrganization, which stores the organization in the session, saves it, updates
 * the analytics organization id, logs the change and navigates to the dashboard. Only the "yes"
 * answer also queues an operation carrying the new id.
 */
package app.organization2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.organization.Organization;
import app.base3.BaseActivity;
import app.session2.SessionManager;
import app.session2.UserSession;
import app.account.SessionPresenter;
import app.core.AppComponents;
import app.screens.ScreenName;
import app.screens.AppScreen;
import app.callbacks3.PartnerDrawerFragment;
import operations.OperationQueue;
import operations.OperationState;
import ui.listitem.ListItem;
import ui.drawer.DrawerAdapter;
import ui.listitem.CheckedItem;

public class ChangeOrgFragment extends PartnerDrawerFragment {

    public static final String TAG = ChangeOrgFragment.class.getCanonicalName();

    public ArrayList<ListItem> rows;
    public ListView listView;

    public static ChangeOrgFragment newInstance() {
        return new ChangeOrgFragment();
    }

    /**
     * Both dialog buttons call this; isUpdatePreference is true only from the confirm button and
     * decides whether the operation is queued. Navigation comes last, after the session and
     * analytics already hold the new organization.
     */
    public static void changeOrganization(ChangeOrgFragment changeOrgFragment, Organization selectedOrganization, boolean isUpdatePreference) {

        // The local names are crossed with their types: sessionManager holds the UserSession and
        // userSession holds its SessionManager.
        UserSession sessionManager = changeOrgFragment.getUserProfile();
        SessionManager userSession = sessionManager.session;
        userSession.organization = selectedOrganization;
        // The id is kept in two forms: a number in the session, which is saved, and a decimal
        // string in the analytics settings, e.g. 42 becomes "42".
        userSession.currentSession.currentOrganizationId = selectedOrganization.getId();
        // The session is saved right after the id changes, so the stored session matches the
        // organization just set in memory.
        userSession.sessionStore.saveSession(userSession.currentSession);

        sessionManager.settings.organizationId = Long.toString(selectedOrganization.getId());
        sessionManager.analytics.logActionEvent(AnalyticsCategory.LIFECYCLE, AnalyticsEvent.ORG_CHANGED);

        if (isUpdatePreference) {
            // queue an operation carrying the selected organization id; SessionPresenter sends it
            SessionPresenter presenter = AppComponents.getInstance().serviceContainer.provideSessionPresenter();
            OperationState operation = new OperationState(1);
            String orgId = Long.toString(selectedOrganization.getId());
            // The parameter "orgId" holds the same decimal string that was written to the settings
            // above.
            operation.params.put("orgId", orgId);
            presenter.enqueue(operation);
        }
        // The cast requires the host activity to be a BaseActivity.
        changeOrgFragment.listener.navigate(new NavigationEvent("DASHBOARD", "ORG_CHANGED"), (BaseActivity) changeOrgFragment.getActivity());
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.ORG_SELECTION;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.change_org_fragment_layout, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        // Setup list
        rows = new ArrayList<ListItem>();

        // Rows are added in the same order as the provider's organizations list, and the click
        // handler relies on this by using the tapped position as an index into that list.
        for (Organization organization : getPartnerAppsProvider().organizations) {
            boolean isChecked = false;
            // Ids are compared rather than objects, so a separate instance of the current
            // organization is still checked.
            if (getPartnerAppsProvider().organization.getId() == organization.getId()) {
                isChecked = true;
            }
            rows.add(new CheckedItem(organization.getName(), R.layout.list_view_radio_button_row_item, isChecked));
        }

        listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), rows));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                // Clears the checked flag on every row except the tapped one before the redraw, so
                // exactly one row shows as checked.
                for (int i = 0; i < rows.size(); i++) {
                    ((CheckedItem) rows.get(i)).checked = (i == position ? true : false);
                }
                ((DrawerAdapter) listView.getAdapter()).notifyDataSetChanged();

                // Works only because rows mirror the organizations list index for index.
                final Organization selectedOrganization = getPartnerAppsProvider().organizations.get(position);

                // If the dialog is dismissed without pressing a button, neither listener runs and
                // the organization stays unchanged, even though the list now shows the new check.
                AlertDialog.Builder couponAlertBuilder = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.defaultOrganization))
                        .setMessage(getString(R.string.setDefaultOrganization)).setPositiveButton(getString(R.string.yes), new ConfirmOrgClickListener(ChangeOrgFragment.this, selectedOrganization))
                        .setNegativeButton(getString(R.string.no), new DeclineOrgClickListener(ChangeOrgFragment.this, selectedOrganization));

                final AlertDialog couponAlert = couponAlertBuilder.create();
                couponAlert.show();
            }

        });

        return view;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subtitle is set again on every resume, so it comes back after the user returns from
        // another screen.
        setActionBarSubtitle(this.getString(R.string.changeOrganization));
    }

}
