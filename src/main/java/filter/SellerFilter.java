/*
 * Narrows the watch-list to vehicles from sellers the user picked. buildOptions gathers each
 * non-empty seller organization name once, sorts the names into uniqueSellers and returns one text
 * option per name, pre-selected when the name is in selectedSellers. setSelectedIndexes turns
 * chosen option positions into names from that same list, so it has to follow buildOptions, and
 * applyFilter then drops vehicles whose seller is not among them.
 */
package filter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.valnevex.marketplace.R;

import selectoption.SelectOption;
import selectoption.TextOption;
import filter.FilterCriteria;
import watchlist.WatchListVehicle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public final class SellerFilter implements FilterCriteria, Serializable {
	private ArrayList<String> uniqueSellers;
	private ArrayList<String> selectedSellers = new ArrayList<String>();
	
	// ===========================================================
	// PUBLIC METHODS
	// ===========================================================
	@Override
	public final ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> vehicles, Resources res) {
		if ( vehicles == null ) {
			return null;
		}
		
		// Rebuilt on every call; selections survive because selectedSellers holds names, not
		// positions.
		this.uniqueSellers = new ArrayList<String>();
		for ( WatchListVehicle vehicle : vehicles ) {
			if ( !TextUtils.isEmpty(vehicle.getSellerOrgName()) && !this.uniqueSellers.contains(vehicle.getSellerOrgName()) ) {
				this.uniqueSellers.add(vehicle.getSellerOrgName());
			}
		} 
		// String natural order is case-sensitive, so names starting with an uppercase letter sort
		// before lowercase ones.
		Collections.sort(this.uniqueSellers);
		
		if ( this.uniqueSellers.isEmpty() ) {
			return null;
		}
		
		ArrayList<SelectOption> options = new ArrayList<SelectOption>();
		TextOption option;
		for ( String seller : this.uniqueSellers ) {
			option = new TextOption(seller);
			if ( this.selectedSellers.contains(seller) ) {
				option.selected = true;
			} else {
				option.selected = false;
			}
			options.add(option);
		}
		return options;
	}
	
	@Override
	public final boolean isActive() {
		return !this.selectedSellers.isEmpty();
	}
	
	@Override
	public final void applyFilter(ArrayList<WatchListVehicle> vehicles) {
		// With nothing selected the list is left untouched, so an inactive filter keeps every
		// vehicle.
		if ( this.selectedSellers.isEmpty() ) {
			return;
		}
		
		WatchListVehicle vehicle;
		for ( int i = vehicles.size() - 1; i >= 0; i-- ) {
			vehicle = vehicles.get(i);
			// Vehicles with an empty or null seller name are always removed here, since such names
			// are never offered and so never selected.
			if ( !this.selectedSellers.contains(vehicle.getSellerOrgName()) ) {
				vehicles.remove(i);
			}
		}
	}

	@Override
	public final void setSelectedIndexes(int[] selectedIndexes) {
		this.selectedSellers.clear();
		if ( selectedIndexes == null ) {
			return;
		}
		for ( int i = 0; i <= selectedIndexes.length - 1; i++ ) {
			// e.g. uniqueSellers [A, B, C] and indexes {0, 2} select A and C; an index past the
			// list throws IndexOutOfBoundsException.
			this.selectedSellers.add(this.uniqueSellers.get(selectedIndexes[i]));
		}
	}
	
	// ===========================================================
	// GETTERS / SETTERS
	// ===========================================================
	public final ArrayList<String> getSelectedSellers() {
		// Returns the live list, not a copy, so caller changes alter what applyFilter uses.
		return this.selectedSellers;
	}
	
	// ===========================================================
	// INHERITED METHODS
	// ===========================================================
	@Override
	public void reset() {
		this.uniqueSellers = null;
		this.selectedSellers.clear();
	}
	
	@Override
	public int getEmptyMessage() {
		return R.string.noSellersToFilter;
	}

	@Override
	public int getId() {
		return 39475;
	}

	@Override
	public int getName() {
		return R.string.filterBySeller;
	}
}
