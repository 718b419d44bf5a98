/*
 * Wraps one string that is fixed at construction; toString returns it unchanged, so a null value
 * makes toString return null.
 */
package amg.sales;

import app.entity.BaseEntity;

public final class VinOrStock extends BaseEntity {
    private String vinOrStock;

    public VinOrStock(final String vinOrStock) {
        this.vinOrStock = vinOrStock;
    }

    public final String getVinOrStock() {
        return this.vinOrStock;
    }

    @Override
    public final String toString() {
        return this.vinOrStock;
    }
}
