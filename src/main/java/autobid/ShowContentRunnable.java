/*
 * Switches an AutoBidDetailsFragment from its loading or message state to its details. It hides
 * the progress bar and message, shows the layout and scroll view, and fades them in.
 */
package autobid;

import android.view.View;

import app.util.AppUtils;

public final class ShowContentRunnable implements Runnable {
  public final AutoBidDetailsFragment fragment;
  public final boolean animate;

  public ShowContentRunnable(AutoBidDetailsFragment fragment) {
    this.fragment = fragment;
    // The only constructor sets animate, so run always fades the scroll view in.
    this.animate = true;
  }

  @Override
  public final void run() {
    fragment.progressBar.setVisibility(View.GONE);
    fragment.messageView.setVisibility(View.GONE);
    fragment.detailsLayout.setVisibility(View.VISIBLE);
    fragment.scrollView.setVisibility(View.VISIBLE);

    if (animate) {
      AppUtils.fadeIn(fragment.scrollView);
    }
  }
}
