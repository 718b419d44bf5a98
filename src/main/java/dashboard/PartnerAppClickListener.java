/*
 * Handles taps on the partner apps list. It reads the tapped entry from the fragment's
 * drawerItems, and if the entry is an IconTextItem whose text matches one of three partner names,
 * it has the fragment launch that app or open its store page. Entries that are not IconTextItem,
 * or whose text matches none of the names, do nothing.
 */
package dashboard;

import android.view.View;
import android.widget.AdapterView;

import androidx.activity.j_2;

import com.valnevex.marketplace.R;

import ui.listitem.IconTextItem;
import app.login2.LoginDeepLink;
import app.json.JsonUtils;

public final class PartnerAppClickListener implements AdapterView.OnItemClickListener {
    public final PartnerAppsFragment fragment;

    public PartnerAppClickListener(PartnerAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PartnerAppsFragment fragment = this.fragment;
        // drawerItems is filled in PartnerAppsFragment.onResume and includes header rows, so it
        // must be built before any tap.
        Object item = fragment.drawerItems.get(position);
        if (item instanceof IconTextItem) {
            IconTextItem headerItem = (IconTextItem) item;
            // Matching uses the displayed text, so these strings must equal the titles given to
            // createAppItem.
            if (headerItem.text.equals(fragment.getString(R.string.tradeRev))) {
                fragment.launchApp(new LoginDeepLink(fragment.getPartnerAppsProvider()));
            } else if (headerItem.text.equals(fragment.getString(R.string.cyberix))) {
                fragment.getPartnerAppsProvider();
                fragment.launchApp(new j_2(null));
            } else if (headerItem.text.equals(fragment.getString(R.string.afcDealer))) {
                fragment.getPartnerAppsProvider();
                fragment.launchApp(new JsonUtils(0));
            }
        }
    }
}
