/*
 * Groups the ExceptionRecord entries of one named report under a report name and a ValteTro id,
 * and keeps two summary flags. Callers set those flags, and nothing here recomputes them from the
 * record list, so they can disagree with the records' own flags.
 */
package app.exceptionreport;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class ExceptionReportType extends BaseEntity {

    private String reportName;
    private long valteTroId;
    private boolean hasAnyDiscrepancy;
    private boolean hasAnyException;
    private ArrayList<ExceptionRecord> exceptionRecords;

    public ArrayList<ExceptionRecord> getExceptionRecords() {
        return exceptionRecords;
    }

    public String getReportName() {
        return reportName;
    }

	public boolean hasAnyDiscrepancy() {
		return hasAnyDiscrepancy;
	}
	
	public boolean hasAnyException() {
		return hasAnyException;
	}

    /**
     * Returns false both when no list was set and when the list is empty.
     */
    public boolean hasExceptionRecords() {
        return exceptionRecords != null && exceptionRecords.size() > 0;
    }

    public boolean isAutoCheck() {
		boolean result = false;
		
		// Calling equalsIgnoreCase on the literal makes a null reportName give false instead of
		// throwing; "autocheck" and "AutoCheck" both give true.
		if ("AUTOCHECK".equalsIgnoreCase(reportName)) {
			result = true;
		}
		return result;
	}

    public void setExceptionRecords(ArrayList<ExceptionRecord> exceptionRecords) {
        this.exceptionRecords = exceptionRecords;
    }

    public void setValteTroId(long valteTroId) {
        this.valteTroId = valteTroId;
    }

	public void setHasAnyDiscrepancy(boolean hasAnyDiscrepancy) {
		this.hasAnyDiscrepancy = hasAnyDiscrepancy;
	}

	public void setHasAnyException(boolean hasAnyException) {
		this.hasAnyException = hasAnyException;
	}

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExceptionReportType [reportName=");
		builder.append(reportName);
		builder.append(", valteTroId=");
		builder.append(valteTroId);
		builder.append(", hasAnyDiscrepancy=");
		builder.append(hasAnyDiscrepancy);
		builder.append(", hasAnyException=");
		builder.append(hasAnyException);
		builder.append(", exceptionRecords=");
		// Appends the list's own toString, which prints each ExceptionRecord in full.
		builder.append(exceptionRecords);
		builder.append("]");
		return builder.toString();
	}

}
