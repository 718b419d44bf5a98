/*
 * Turns taps on the About list into dashboard navigation events by matching the tapped row's text
 * against four string resources.
 */
package app.about;

import android.view.View;
import android.widget.AdapterView;

import com.valnevex.marketplace.R;

import ui.listitem.SimpleRowItem;

public final class AboutItemClickListener implements AdapterView.OnItemClickListener {

  public final AboutFragment fragment;


  public AboutItemClickListener(final AboutFragment drawerFragment) {
    fragment = drawerFragment;
  }


  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view,
      final int position, final long id) {
    // Only SimpleRowItem rows are handled; the position indexes the fragment's items list, which
    // onResume must already have built.
    final Object object = fragment.items.get(position);
    if (object instanceof SimpleRowItem) {
      final SimpleRowItem row = (SimpleRowItem) object;

      final String title = row.text;
      // Matching is by displayed text, so a row whose text matches none of the four strings sends
      // nothing.
      if (title.equals(fragment.getString(R.string.help))) {
        fragment.sendDashboardEvent("HELP_SELECTED");
      } else if (title.equals(fragment.getString(R.string.termsAndCondition))) {
        fragment.sendDashboardEvent("TERMS_OF_USE_SELECTED");
      } else if (title.equals(fragment.getString(R.string.privacyPolicy))) {
        fragment.sendDashboardEvent("PRIVACY_SELECTED");
      } else if (title.equals(fragment.getString(R.string.legal))) {
        fragment.sendDashboardEvent("LEGAL_SELECTED");
      }
    }
  }

}
