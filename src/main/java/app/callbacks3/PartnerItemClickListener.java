/*
 * Click listener for the partner drawer list. It keeps its fragment and forwards each tapped
 * position to onPartnerDrawerItemSelected, which closes the drawer and launches that row's app or
 * opens its store page.
 */
package app.callbacks3;

import android.view.View;
import android.widget.AdapterView;

public final class PartnerItemClickListener implements AdapterView.OnItemClickListener {
    public final PartnerDrawerFragment fragment;
    public PartnerItemClickListener(PartnerDrawerFragment fragment) {
        super();
        this.fragment = fragment; }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        PartnerDrawerFragment.onPartnerDrawerItemSelected(this.fragment, position);
    }
}
