/*
 * A model that pairs a vehicle id with a list of statement strings, with getters, setters, a text
 * form and an emptiness check.
 */
package app.statement;

import androidx.emoji2.text.SharedSteps;

import java.util.ArrayList;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class Statements extends BaseEntity {
    private long vid;
    private ArrayList<String> statements;

    public final long getVid() {
        return vid;
    }

    public final void setVid(final long vid) {
        this.vid = vid;
    }

    public final ArrayList<String> getStatements() {
        return statements;
    }

    public final void setStatements(final ArrayList<String> statements) {
        this.statements = statements;
    }

    @Override
    public final String toString() {
        // Builds the text "Statements [vid=<vid>, statements=" and passes it with the list and the
        // closing "]" to SharedSteps.appendObjectAndString, which assembles the final string.
        return SharedSteps.appendObjectAndString(ServiceUtils.startBuilder("Statements [vid=").append(this.vid).append(", statements="), this.statements, "]");
    }

    /**
     * Returns false both when no list was set and when the list is empty. A list of one statement
     * returns true.
     */
    public final boolean hasStatements() {
        return this.statements != null && this.statements.size() > 0;
    }
}
