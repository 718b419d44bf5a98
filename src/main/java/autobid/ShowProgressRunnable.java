/*
 * Puts an AutoBidDetailsFragment into its loading state by showing the progress bar and hiding the
 * scroll view. The message view is left unchanged.
 */
package autobid;

import android.view.View;

public final class ShowProgressRunnable implements Runnable {
  public final AutoBidDetailsFragment fragment;

  public ShowProgressRunnable(AutoBidDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.scrollView.setVisibility(View.GONE);
  }
}
