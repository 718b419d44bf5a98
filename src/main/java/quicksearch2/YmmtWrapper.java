/*
 * Holds the user's quick-search progress as year range, make, model and trims in one Serializable
 * object, so it can travel in a Bundle. QuickSearchDialog reads it in restoreState and builds a
 * new one when done is tapped. A null field means nothing was chosen for that part.
 */
package quicksearch2;

import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.inventory.VehicleTrim;

import java.io.Serializable;
import java.util.ArrayList;

//Wrapper for keeping selected by user search progress
public final class YmmtWrapper implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved instances readable across builds as long as the fields
     * stay compatible.
     */
    public static final long serialVersionUID = 68799149288400500L;
    private VehicleMake make;
    private VehicleModel model;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * here.
     */
    private ArrayList<VehicleTrim> trims;
    private Integer yearFrom;
    private Integer yearTo;

    public final VehicleMake getMake() {
        return make;
    }

    public final VehicleModel getModel() {
        return model;
    }

    public final ArrayList<VehicleTrim> getTrims() {
        return trims;
    }

    public final Integer getYearFrom() {
        return yearFrom;
    }

    public final Integer getYearTo() {
        return yearTo;
    }

    public final void setMake(final VehicleMake make) {
        this.make = make;
    }

    public final void setModel(final VehicleModel model) {
        this.model = model;
    }

    public final void setTrims(final ArrayList<VehicleTrim> trims) {
        this.trims = trims;
    }

    public final void setYearFrom(final Integer yearFrom) {
        this.yearFrom = yearFrom;
    }

    public final void setYearTo(final Integer yearTo) {
        this.yearTo = yearTo;
    }

    /**
     * Each field prints with its own toString; trims prints as ArrayList.toString, for example
     * "[a, b]", or as "null".
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("YMMTWrapper [make=").
                append(make).
                append(", model=").
                append(model).
                append(", trims=").
                append(trims).
                append(", yearFrom=").
                append(yearFrom).
                append(", yearTo=").
                append(yearTo).
                append("]");

        return builder.toString();
    }
}
