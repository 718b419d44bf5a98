/*
 * Handles a card's save button by passing its captured position to the adapter's listener's
 * onSaveSearchSelected. The listener is read at click time, so clicks do nothing while it is
 * unset.
 */
package app.recentsearch;

import android.view.View;

import payresult.RecentSearchListener;

public final class SaveSearchClickListener implements View.OnClickListener {
	public final RecentSearchAdapter adapter;
	public final int position;

	public SaveSearchClickListener(RecentSearchAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		RecentSearchAdapter rsa = this.adapter;
		int p = this.position;
		RecentSearchListener listener = rsa.listener;
		if (listener != null) {
			listener.onSaveSearchSelected(p);
		}
	}
}
