/*
 * Narrows the watch-list to vehicles located in states the user picked. buildOptions collects each
 * non-empty state abbreviation once, sorts them into uniqueStates and returns one text option per
 * abbreviation, marked selected when it is already in selectedStates. setSelectedIndexes converts
 * chosen option positions into abbreviations using that list, so it must run after buildOptions on
 * the same vehicles, and applyFilter then removes every vehicle whose abbreviation was not chosen.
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

public final class StateFilter implements FilterCriteria, Serializable {
	private ArrayList<String> uniqueStates;
	private ArrayList<String> selectedStates = new ArrayList<String>();
	
	// ===========================================================
	// PUBLIC METHODS
	// ===========================================================
	@Override
	public final ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> vehicles, Resources res) {
		if ( vehicles == null ) {
			return null;
		}
		
		// Replaced on each call; choices persist because selectedStates stores abbreviations
		// rather than positions.
		this.uniqueStates = new ArrayList<String>();
		for ( WatchListVehicle vehicle : vehicles ) {
			if ( !TextUtils.isEmpty(vehicle.getStateAbbr()) && !this.uniqueStates.contains(vehicle.getStateAbbr()) ) {
				this.uniqueStates.add(vehicle.getStateAbbr());
			}
		} 
		Collections.sort(this.uniqueStates);
		
		// Checked after the field is replaced, so a null return leaves uniqueStates empty rather
		// than stale.
		if ( this.uniqueStates.isEmpty() ) {
			return null;
		}

		TextOption option;
		ArrayList<SelectOption> options = new ArrayList<SelectOption>();
		for ( String state : this.uniqueStates ) {
			option = new TextOption(state);
			if ( this.selectedStates.contains(state) ) {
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
		return !this.selectedStates.isEmpty();
	}
	
	@Override
	public final void applyFilter(ArrayList<WatchListVehicle> vehicles) {
		// An empty selection means the filter is inactive and every vehicle stays.
		if ( this.selectedStates.isEmpty() ) {
			return;
		}

		WatchListVehicle vehicle;
		// Iterating from the end lets remove(i) run without skipping the next vehicle.
		for ( int i = vehicles.size() - 1; i >= 0; i-- ) {
			vehicle = vehicles.get(i);
			// A vehicle with no abbreviation can never match, because buildOptions excludes empty
			// values from the choices.
			if ( !this.selectedStates.contains(vehicle.getStateAbbr()) ) {
				vehicles.remove(i);
			}
		}
	}

	@Override
	public final void setSelectedIndexes(int[] selectedIndexes) {
		this.selectedStates.clear();
		if ( selectedIndexes == null ) {
			return;
		}
		
		for ( int i = 0; i <= selectedIndexes.length - 1; i++ ) {
			// e.g. uniqueStates [CA, NV, TX] with indexes {1} selects only NV; after reset
			// uniqueStates is null and any index throws.
			this.selectedStates.add(this.uniqueStates.get(selectedIndexes[i]));
		}
	}
	
	// ===========================================================
	// GETTERS / SETTERS
	// ===========================================================
	public final ArrayList<String> getSelectedStates() {
		// Hands out the internal list itself, so edits by the caller change the filter.
		return this.selectedStates;
	}
	
	// ===========================================================
	// INHERITED METHODS
	// ===========================================================
	@Override
	public void reset() {
		this.uniqueStates = null;
		this.selectedStates.clear();
	}
	
	@Override
	public int getEmptyMessage() {
		return R.string.noStatesToFilter;
	}

	@Override
	public int getId() {
		return 76523;
	}

	@Override
	public int getName() {
		return R.string.filterByState;
	}
}
