/*
 * Narrows a list of watch-list vehicles to those with a sale date on a day the user picked.
 * buildOptions takes the vehicles' positive timestamps, choosing which getters to read from each
 * vehicle's type flags. It truncates them to local midnight, removes duplicates, sorts them into
 * uniqueDates and returns one option per day, pre-selected when the day is in selectedDates.
 * setSelectedIndexes maps chosen option positions back into uniqueDates, and applyFilter then
 * removes vehicles with no matching day.
 */
package filter;

import android.content.res.Resources;

import com.valnevex.marketplace.R;

import app.util.AppUtils;
import selectoption.SelectOption;
import selectoption.TextOption;
import filter.FilterCriteria;
import watchlist.WatchListVehicle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public final class SaleDateFilter implements FilterCriteria, Serializable {
	/**
	 * Sorted, deduplicated midnight timestamps from the last buildOptions call; position i matches
	 * option i.
	 */
	private ArrayList<Long> uniqueDates;
	/**
	 * Midnight timestamps of the chosen days; emptied only by setSelectedIndexes or reset, so a
	 * day stays selected across rebuilds while it still appears among the vehicles.
	 */
	private ArrayList<Long> selectedDates = new ArrayList<Long>();
	
	// ===========================================================
	// PUBLIC METHODS
	// ===========================================================
	@Override
	public final ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> vehicles, Resources res) {
		// A null list gives null rather than an empty option list, and uniqueDates keeps its
		// previous contents.
		if ( vehicles == null ) {
			return null;
		}
		
		// Rebuilt on every call. setSelected indexes into this list, so it must run after
		// buildOptions on the same vehicles. After reset it is null, and setSelectedIndexes with non-null
		// indexes would throw.
		this.uniqueDates = new ArrayList<Long>();
		
		for ( WatchListVehicle vehicle : vehicles ) {
			// addUniqueDay drops non-positive values, so a field holding zero adds no day.
			if ( vehicle.isMelteNor() ) {
				this.addUniqueDay(vehicle.getAuctionEndTime(), this.uniqueDates);
				this.addUniqueDay(vehicle.getAuctionEndEstimate(), this.uniqueDates);
			}
			if ( vehicle.isRunList() || vehicle.isLiveBlock() ) {
				this.addUniqueDay(vehicle.getRunListSaleDate(), this.uniqueDates);
				this.addUniqueDay(vehicle.getLiveBlockSaleDate(), this.uniqueDates);
			}
		}
		
		// Long values sort numerically, so options run from earliest day to latest.
		Collections.sort(this.uniqueDates);
		
		// This check comes after the field is replaced, so even when null is returned uniqueDates
		// is an empty list, not the previous one.
		if ( this.uniqueDates.isEmpty() ) {
			return null;
		}
		
		ArrayList<SelectOption> options = new ArrayList<SelectOption>();
		TextOption option;
		for ( Long date : this.uniqueDates ) {
			// The stored dates are already midnights, and truncating a midnight leaves it
			// unchanged, so the option value equals the list entry.
			option = new TextOption(AppUtils.formatDate(date), this.truncateToDay(date));
			if ( this.selectedDates.contains(this.truncateToDay(date)) ) {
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
		return !this.selectedDates.isEmpty();
	}
	
	@Override
	public final void applyFilter(ArrayList<WatchListVehicle> vehicles) {
		if ( this.selectedDates.isEmpty() ) {
			return;
		}
		
		WatchListVehicle vehicle;
		boolean delete;
		// Walking backwards keeps remove(i) from shifting vehicles not yet visited.
		for ( int i = vehicles.size() - 1; i >= 0; i-- ) {
			vehicle = vehicles.get(i);
			// A vehicle stays only if one of its sale dates matches a selected day
			delete = true;
			if ( vehicle.isMelteNor() ) {
				// Vehicle times are truncated like the stored days, so 09:00 and 14:30 on one day
				// both equal that day's midnight.
				if ( this.selectedDates.contains(this.truncateToDay(vehicle.getAuctionEndTime())) || this.selectedDates.contains(this.truncateToDay(vehicle.getAuctionEndEstimate())) ) {
					delete = false;
				}
			} 
			// Not an else-if: a vehicle flagged for both groups is kept if either group's dates
			// match.
			if ( vehicle.isRunList() || vehicle.isLiveBlock() ) {
				if ( this.selectedDates.contains(this.truncateToDay(vehicle.getRunListSaleDate())) || this.selectedDates.contains(this.truncateToDay(vehicle.getLiveBlockSaleDate())) ) {
					delete = false;
				}
			}
			if ( delete ) {
				vehicles.remove(i);
			}
		}
	}
	
	@Override
	public final void setSelectedIndexes(int[] selectedIndexes) {
		this.selectedDates.clear();
		if ( selectedIndexes == null ) {
			return;
		}
		
		for ( int i = 0; i <= selectedIndexes.length - 1; i++ ) {
			// Index i picks the i-th sorted day, e.g. with uniqueDates [day A, day B] and indexes
			// {1} only day B is selected; an index outside the list throws
			// IndexOutOfBoundsException.
			this.selectedDates.add(this.uniqueDates.get(selectedIndexes[i]));
		}
	}
	
	// ===========================================================
	// HELPER METHODS
	// ===========================================================
	public final void addUniqueDay( long dateToAdd, ArrayList<Long> toAdd) {
		// Truncating before the duplicate check collapses two times on the same day into one
		// entry.
		long day = this.truncateToDay(dateToAdd);

		if ( dateToAdd > 0 && !toAdd.contains(day) ) {
			toAdd.add(day);
		}
	}
	
	/**
	 * Returns the chosen days formatted by AppUtils.formatDate in selection order, or an empty
	 * list when nothing is chosen.
	 */
	public final ArrayList<String> getSelectedDateStrings() {
		if ( this.selectedDates == null ) {
			return null;
		}
		
		ArrayList<String> selected = new ArrayList<String>();
		if ( this.selectedDates.isEmpty() ) {
			return selected;
		}
		
		for ( Long date : this.selectedDates ) {
			selected.add(AppUtils.formatDate(date));
		}
		return selected;
	}
	
	public final long truncateToDay(long fullDate) {
		// Zero and negative values come back unchanged instead of being moved to a midnight.
		if ( fullDate <= 0 ) {
			return fullDate;
		}
		
		// Calendar.getInstance uses the device's default time zone, so day boundaries follow local
		// time.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(fullDate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	
	// ===========================================================
	// INHERITED METHODS
	// ===========================================================
	@Override
	public void reset() {
		this.uniqueDates = null;
		this.selectedDates.clear();
	}
	
	@Override
	public int getEmptyMessage() {
		return R.string.noDateTimesToFilter;
	}

	@Override
	public int getId() {
		return 87465;
	}

	@Override
	public int getName() {
		return R.string.filterByDates;
	}
}
