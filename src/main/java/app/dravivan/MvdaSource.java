/*
 * Holds a named source inside MvdaData, together with its list of MvdaDisclosure entries and the
 * id of its parent data record, which is only set and printed.
 */
package app.dravivan;

import reporting.ErrorReporter;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

import java.util.ArrayList;

public final class MvdaSource extends BaseEntity {

    private long mvdaDataId;
    private String name;
    private ArrayList<MvdaDisclosure> disclosures;

    public final ArrayList<MvdaDisclosure> getDisclosures() {
        return this.disclosures;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasDisclosures() {
        // Returns false when the list is null or empty, so callers need no separate null check.
        return this.disclosures != null && this.disclosures.size() > 0;
    }

    public final void setDisclosures(ArrayList<MvdaDisclosure> disclosures) {
        this.disclosures = disclosures;
    }

    public final void setMvdaDataId(long mvdaDataId) {
        this.mvdaDataId = mvdaDataId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        // The disclosures list prints through ArrayList.toString, which calls each disclosure's
        // own toString.
        return ErrorReporter.buildString(ServiceUtils.startBuilder("MvdaSource [name=").append(this.name).append(", disclosures=").append(this.disclosures).append(", mvdaDataId="), this.mvdaDataId, "]");
    }
}
