/*
 * Sale type entity with an integer id and a display name, where equality and hashing depend only
 * on the id.
 */
package amg.sales;

import app.entity.BaseEntity;

public final class SaleType extends BaseEntity {

  public SaleType() {
    super();
  }

  private int saleTypeId;
  private String saleTypeName;

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object o) {
    if (o == null) return false;
    // Requires the exact same runtime class, then compares ids only, so two sale types with the
    // same id but different names are equal.
    if (getClass() != o.getClass()) return false;
    SaleType ob = (SaleType) o;
    return saleTypeId == ob.saleTypeId;
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    // The id itself is the hash, which keeps it consistent with equals.
    return saleTypeId;
  }

  public int getSaleTypeId() {
    return saleTypeId;
  }

  public void setSaleTypeId(int saleTypeId) {
    this.saleTypeId = saleTypeId;
  }

  public String getSaleTypeName() {
    return saleTypeName;
  }

  public void setSaleTypeName(String saleTypeName) {
    this.saleTypeName = saleTypeName;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("AMGSaleType [saleTypeId=");
    builder.append(saleTypeId);
    builder.append(", saleTypeName=");
    builder.append(saleTypeName);
    builder.append("]");
    return builder.toString();
  }

}
