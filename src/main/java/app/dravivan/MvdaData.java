/*
 * Holds a vehicle id, a PDF URL and a list of MvdaSource entries. It offers checks for whether the
 * URL and the list are present, and a debug string that nests each source's own toString.
 */
package app.dravivan;

import reporting.ErrorReporter;

import android.text.TextUtils;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

import java.util.ArrayList;

public final class MvdaData extends BaseEntity {

    private long vid;
    private String pdfUrl;
    private ArrayList<MvdaSource> sources;

    public MvdaData() {

    }

    public MvdaData(long vid) {
        this.vid = vid;
    }

    public final String getPdfUrl() {
        return this.pdfUrl;
    }

    public final ArrayList<MvdaSource> getSources() {
        return this.sources;
    }

    public final long getVid() {
        return this.vid;
    }

    public final boolean hasSources() {
        // Returns false for both a null and an empty list; hasSourceEntries applies the same test.
        return this.sources != null && this.sources.size() > 0;
    }

    public final boolean hasPdfUrl() {
        // TextUtils.isEmpty makes this false for null and for the empty string.
        return !TextUtils.isEmpty(this.pdfUrl);
    }

    public final boolean hasSourceEntries() {
        return this.sources != null && this.sources.size() > 0;
    }

    public final void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public final void setSources(ArrayList<MvdaSource> sources) {
        // The list is stored by reference, so later changes to the caller's list show up here and
        // through getSources.
        this.sources = sources;
    }

    public final void setVid(long vid) {
        this.vid = vid;
    }

    @Override
    public final String toString() {
        return ErrorReporter.buildString(ServiceUtils.startBuilder("MvdaData [pdfUrl=").append(this.pdfUrl).append(", sources=").append(this.sources).append(", vid="), this.vid, "]");
    }
}
