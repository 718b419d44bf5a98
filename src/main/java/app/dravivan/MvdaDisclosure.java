/*
 * Holds one disclosure text and the id of the MvdaSource it belongs to; the source id can be set
 * but is read back only through toString.
 */
package app.dravivan;

import reporting.ErrorReporter;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class MvdaDisclosure extends BaseEntity {

    private String text;
    private long mvdaSourceId;

    public final String getText() {
        return this.text;
    }

    public final void setMvdaSourceId(long mvdaSourceId) {
        this.mvdaSourceId = mvdaSourceId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return ErrorReporter.buildString(ServiceUtils.startBuilder("MvdaDisclosure [text=").append(this.text).append(", mvdaSourceId="), this.mvdaSourceId, "]");
    }
}
