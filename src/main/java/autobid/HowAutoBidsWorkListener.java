package autobid;

import android.view.View;

import com.valnevex.marketplace.R;


/**
 * Shows the "how auto bids work" dialog from a row's more info button.
 */
public final class HowAutoBidsWorkListener implements View.OnClickListener {
  public final AutoBidDetailsFragment fragment;

  public HowAutoBidsWorkListener(AutoBidDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    String title = fragment.getString(R.string.howAutoBidsWorkTitle);
    String text = fragment.getString(R.string.howAutoBidsWorkText);
    int unset = AutoBidDetailsFragment.UNSET;
    // The title and text come from fixed resources, so every row with the button opens the same
    // dialog.
    fragment.showInfoDialog(title, text);
  }
}
