/*
 * Runnable posted by showLoadError and showNoInformation that puts a page into message mode, with
 * the message shown and the spinner and content hidden.
 */
package vehicledetails;

import android.view.View;

import com.valnevex.marketplace.R;

import app.compat.DrawableCompatRegistry;

/**
 * Updates the page's message view on the UI thread when no content is available.
 */
public final class MessageUpdater implements Runnable {

    public final BaseDetailsFragment fragment;
    public final int messageRes;

    public MessageUpdater(BaseDetailsFragment fragment, int messageRes) {
        this.fragment = fragment;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        final BaseDetailsFragment f = fragment;
        final int msg = messageRes;
        f.messageView.setVisibility(View.VISIBLE);
        f.progressBar.setVisibility(View.GONE);
        f.contentScroll.setVisibility(View.GONE);

        // The visibility switch always runs. The text and colour wait for an attached fragment,
        // because getString and getContext depend on one.
        if (f.getActivity() != null && f.isAdded()) {
            f.messageView.setText(f.getString(msg));
            f.messageView.setTextColor(DrawableCompatRegistry.getColor(f.getContext(), R.color.DarkTextColor));
        }
    }
}
