/*
 * Ties an id, vid, to a list of ExceptionReportType groups and reports whether any record in any
 * group is flagged. The answer comes from the records themselves, not from the groups' stored
 * hasAny flags.
 */
package app.exceptionreport;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class ValteTro extends BaseEntity {

    private long vid;
    private ArrayList<ExceptionReportType> exceptionReportTypes;

    public ValteTro() {
    }

    public ArrayList<ExceptionReportType> getExceptionReportTypes() {
        return exceptionReportTypes;
    }

    public long getVid() {
        return vid;
    }

	public boolean hasAnyDiscrepancyOrException() {
        // A missing list means nothing is flagged. A type whose record list is null is skipped
        // below, and the scan stops at the first record that has either flag set.
        if (exceptionReportTypes == null) {
            return false;
        }

        for (ExceptionReportType type : exceptionReportTypes) {
            if (type.getExceptionRecords() != null) {
                for(ExceptionRecord er : type.getExceptionRecords()) {
                    if (er.hasDiscrepancy() || er.hasException()) {
                        return true;
                    }
                }
			}
        }

        return false;
    }

    public void setExceptionReportTypes(ArrayList<ExceptionReportType> exceptionReportTypes) {
        this.exceptionReportTypes = exceptionReportTypes;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ValteTro [vid=");
		builder.append(vid);
		builder.append(", exceptionReportTypes=");
		builder.append(exceptionReportTypes);
		builder.append("]");
		return builder.toString();
	}

    public ValteTro(long vid) {
        this.vid = vid;
    }

}
