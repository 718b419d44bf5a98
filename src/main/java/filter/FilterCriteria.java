package filter;

import android.content.res.Resources;

import java.util.ArrayList;

import selectoption.SelectOption;
import watchlist.WatchListVehicle;

/**
 * A watch-list filter: it offers options built from the vehicles, keeps the chosen ones and drops
 * the vehicles that match none of them.
 */
public interface FilterCriteria {

    int getName();

    int getId();

    ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> vehicles, Resources resources);

    void applyFilter(ArrayList<WatchListVehicle> vehicles);

    boolean isActive();

    void setSelectedIndexes(int[] selectedIndexes);

    void reset();

    int getEmptyMessage();
}
