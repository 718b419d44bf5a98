/*
 * One click handler serves two adapters, chosen by kind. Kind 0 treats the owner as a
 * RecentSearchAdapter and passes the position to onGlobalSearchSelected if a listener is set. Any
 * other kind treats the owner as a PurchaseListAdapter and opens that purchase's details on its
 * navigator target.
 */
package app.recentsearch;

import android.view.View;
import android.widget.ArrayAdapter;

import app.payonline.MyPurchasesFragment;

import payresult.RecentSearchListener;

import app.purchases.PurchaseListAdapter;

public final class SearchClickListener implements View.OnClickListener {
	public final int kind;
	public final ArrayAdapter owner;
	public final int position;

	public SearchClickListener(ArrayAdapter owner,int position,int kind) {
		this.owner = owner;
		this.position = position;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		// The owner must match the kind, or the cast in that branch throws ClassCastException.
		switch (this.kind) {
		case 0: {
			RecentSearchAdapter rsa = (RecentSearchAdapter) this.owner;
			int p = this.position;
			RecentSearchListener listener = rsa.listener;
			if (listener != null) {
				listener.onGlobalSearchSelected(p);
			}
			return;
		}
		default: {
			PurchaseListAdapter pla = (PurchaseListAdapter) this.owner;
			int p = this.position;
			((MyPurchasesFragment)pla.navigator.target).openPurchaseDetails(p);
		}
		}
	}
}
