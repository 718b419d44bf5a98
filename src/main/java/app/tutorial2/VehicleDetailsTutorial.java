/*
 * Describes one of several tutorials picked by kind, with count for the number of pages, valueAt
 * for the layout of a given page and getDetail for the screen name. Every method switches on the
 * same kind values, so the three must be kept in step.
 */
package app.tutorial2;

import app.base.ApiBaseModel;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;

public final class VehicleDetailsTutorial extends app.base.ApiBaseModel {
    // Selects which tutorial this instance describes
    public final int kind;

    public VehicleDetailsTutorial(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final int count() {
        // Kind 1 has 2 pages, kinds 2 and 0 have 1, and any other value takes the default of 3.
        switch (kind) {
            case 1: return 2;
            case 2: return 1;
            case 0: return 1;
            default: return 3;
        }
    }
    
    @Override
    public final int valueAt(int index) {
        switch (kind) {
            case 1:
                // Every index but 0 selects the second layout; kinds 2 and 0 ignore the index.
                if (index == 0) {
                    return R.layout.fragment_tutorial_partners_runlist_screen_1;
                } else {
                    return R.layout.fragment_tutorial_partners_runlist_screen_2;
                }
            case 2:
                return R.layout.fragment_tutorial_runlist_screen_1;
            case 0:
                return R.layout.fragment_tutorial_amg_weekly_screen_1;
            default:
                if (index == 0) {
                    return R.layout.fragment_tutorial_vehicle_details_screen_1;
                } else if (index == 1) {
                    return R.layout.fragment_tutorial_vehicle_details_screen_2;
                } else {
                    return R.layout.fragment_tutorial_vehicle_details_screen_3;
                }
        }
    }
    
    /**
     * Uses the same kind split as count and valueAt, so a kind of 7 yields
     * VEHICLE_DETAILS_TUTORIAL with three pages.
     */
    @Override public final ScreenName getDetail() {
        switch (kind) {
            case 1: return ScreenName.PARTNER_RUNLIST_TUTORIAL;
            case 2: return ScreenName.RUN_LIST_TUTORIAL;
            case 0: return ScreenName.AMG_WEEKLY_TUTOTIAL;
            default: return ScreenName.VEHICLE_DETAILS_TUTORIAL;
        }
    }
}
