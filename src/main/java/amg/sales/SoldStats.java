/*
 * Holds summary figures for a set of sold records as plain int fields: average, maximum and
 * minimum amounts and mileages, a unit-of-measurement code and a record count. Callers fill it
 * through setters and read it back through getters, and toString writes every field into one
 * bracketed line. Nothing checks that a minimum does not exceed its maximum or that an average
 * lies between them.
 */
package amg.sales;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class SoldStats extends BaseEntity {
    public static final long serialVersionUID = 1L;
    /**
     * Averages are ints, so whoever computes them must drop any fractional part before setting
     * them; an average of 12345.6 can only be stored as 12345 or 12346.
     */
    private int averageAmount;
    private int averageMileage;
    /**
     * This field has no getter or setter, and toString is the only member here that reads it, so
     * through these accessors alone it stays at its default of 0.
     */
    private int unitOfMeasurement;
    private int maxAmount;
    private int maxMileage;
    private int minAmount;
    private int minMileage;
    private int totalRecords;

    public final int getAverageAmount() {
        return this.averageAmount;
    }

    public final int getAverageMileage() {
        return this.averageMileage;
    }

    public final int getMaxAmount() {
        return this.maxAmount;
    }

    public final int getMaxMileage() {
        return this.maxMileage;
    }

    public final int getMinAmount() {
        return this.minAmount;
    }

    public final int getMinMileage() {
        return this.minMileage;
    }

    public final int getTotalRecords() {
        return this.totalRecords;
    }

    public final void setAverageAmount(final int averageAmount) {
        this.averageAmount = averageAmount;
    }

    public final void setAverageMileage(final int averageMileage) {
        this.averageMileage = averageMileage;
    }

    public final void setMaxAmount(final int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public final void setMaxMileage(final int maxMileage) {
        this.maxMileage = maxMileage;
    }

    @Override
    public final String toString() {
        // ServiceUtils.appendSimpleName seeds the builder with this class and the opening text,
        // then each field is appended by hand. unitOfMeasurement comes after minMileage rather
        // than in declaration order. totalRecords and the closing bracket are passed to
        // ServiceUtils.appendIntAndString, which produces the returned string.
        final StringBuilder startBuilder = new StringBuilder();
        ServiceUtils.appendSimpleName(SoldStats.class, startBuilder, " [averageAmount=");
        startBuilder.append(this.averageAmount);
        startBuilder.append(", averageMileage=");
        startBuilder.append(this.averageMileage);
        startBuilder.append(", maxAmount=");
        startBuilder.append(this.maxAmount);
        startBuilder.append(", maxMileage=");
        startBuilder.append(this.maxMileage);
        startBuilder.append(", minAmount=");
        startBuilder.append(this.minAmount);
        startBuilder.append(", minMileage=");
        startBuilder.append(this.minMileage);
        startBuilder.append(", unitOfMeasurement=");
        startBuilder.append(this.unitOfMeasurement);
        startBuilder.append(", totalRecords=");
        return ServiceUtils.appendIntAndString(startBuilder, this.totalRecords, "]");
    }

    public final void setMinAmount(final int minAmount) {
        this.minAmount = minAmount;
    }

    public final void setMinMileage(final int minMileage) {
        this.minMileage = minMileage;
    }

    public final void setTotalRecords(final int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
