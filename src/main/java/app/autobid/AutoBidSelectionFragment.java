/*
 * Base screen for picking one auto-bid option from a list. onCreateView inflates the list layout
 * and reads an AutoBidState from the arguments. onResume then sets the subtitle from getTitle and
 * calls loadSelection only when a state was found. Subclasses supply the title and the loading
 * step.
 */
package app.autobid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;
import app.screens.AppScreen;
import app.callbacks3.PartnerDrawerFragment;

public abstract class AutoBidSelectionFragment extends PartnerDrawerFragment {

    public AutoBidSelectionAdapter adapter;
    public ListView listView;
    public ArrayList<IdNamePair> rows;

    public abstract String getTitle();

    public AutoBidState autoBidState;

    public abstract void loadSelection();

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.BID_BUY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Intent();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bid_buy_selection_base_fragment_layout, container, false);
        listView = (ListView) view.findViewById(R.id.listView);

        if (getArguments() != null) {
            // The state travels as a Serializable under "AUTO_BID_STATE_KEY"; without arguments it
            // stays null, and onResume then never calls loadSelection.
            autoBidState = (AutoBidState) this.getArguments().getSerializable("AUTO_BID_STATE_KEY");
        }

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarSubtitle(getTitle());
        if (autoBidState != null) {
            // Runs on every resume, not only the first one, so loadSelection can run many times
            // for one view.
            loadSelection();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
