/*
 * Holds one exception-report entry as plain mutable state: a record date and a location kept as
 * strings, an odometer reading with its unit and message, a free-text description, two independent
 * flags, and the id of the report type it belongs to. Callers fill it through the setters and read
 * it back through the getters, and ValteTro.hasAnyDiscrepancyOrException reads only the two flags.
 * exceptionReportTypeId has a setter but no getter, so outside this class it shows up only in
 * toString.
 */
package app.exceptionreport;

import app.entity.BaseEntity;

public final class ExceptionRecord extends BaseEntity {

    private String recordDate;
    /**
     * Boolean fields start as false, so a record whose flags were never set does not count as
     * flagged.
     */
    private boolean hasException;
    private boolean hasDiscrepancy;
    private int odometer;
    private String odometerUnit;
    private String odometerMessage;
    private String exceptionDescription;
    private String location;
    /**
     * Written only by setExceptionReportTypeId and read only by toString below.
     */
    private long exceptionReportTypeId;

    public String getExceptionDescription() {
        return exceptionDescription;
    }

    public String getLocation() {
        return location;
    }

    public int getOdometer() {
        return odometer;
    }

    public String getOdometerMessage() {
        return odometerMessage;
    }

    public String getOdometerUnit() {
        return odometerUnit;
    }

    public String getRecordDate() {
        return recordDate;
    }

	/**
	 * The two flags are set independently. ValteTro treats a record as flagged when either
	 * one is true.
	 */
	public boolean hasDiscrepancy() {
		return hasDiscrepancy;
	}
	
	public boolean hasException() {
		return hasException;
	}

	public void setExceptionDescription(String exceptionDescription) {
		this.exceptionDescription = exceptionDescription;
	}

	public void setExceptionReportTypeId(long exceptionReportTypeId) {
		this.exceptionReportTypeId = exceptionReportTypeId;
	}
	
	public void setHasDiscrepancy(boolean hasDiscrepancy) {
		this.hasDiscrepancy = hasDiscrepancy;
	}

	public void setHasException(boolean hasException) {
		this.hasException = hasException;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOdometer(int odometer) {
		this.odometer = odometer;
	}

	public void setOdometerMessage(String odometerMessage) {
		this.odometerMessage = odometerMessage;
	}

	public void setOdometerUnit(String odometerUnit) {
		this.odometerUnit = odometerUnit;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExceptionRecord [recordDate=");
		builder.append(recordDate);
		builder.append(", hasException=");
		builder.append(hasException);
		builder.append(", hasDiscrepancy=");
		builder.append(hasDiscrepancy);
		builder.append(", odometer=");
		builder.append(odometer);
		builder.append(", odometerUnit=");
		builder.append(odometerUnit);
		builder.append(", odometerMessage=");
		builder.append(odometerMessage);
		builder.append(", exceptionDescription=");
		builder.append(exceptionDescription);
		builder.append(", location=");
		builder.append(location);
		builder.append(", exceptionReportTypeId=");
		builder.append(exceptionReportTypeId);
		builder.append("]");
		return builder.toString();
	}

}
