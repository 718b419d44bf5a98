/*
 * Pairs a title with a SoldStats value and prints both for debugging.
 */
package app.telrevio;

import amg.sales.SoldStats;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class TelreVioEntry extends BaseEntity {
    private static final long serialVersionUID = 2336646968551104118L;

    private SoldStats telreVio;
    private String title;

    public final SoldStats getTelreVio() {
        return this.telreVio;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTelreVio(SoldStats telreVio) {
        this.telreVio = telreVio;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The helper receives the class, the builder and the " [title=" prefix, and writes into
        // that same builder, which then gets the title and telreVio appended.
        ServiceUtils.appendSimpleName(TelreVioEntry.class, builder, " [title=");
        return builder.append(this.title).append(", telreVio=").append(this.telreVio).append("]").toString();
    }
}
