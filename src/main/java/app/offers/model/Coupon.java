/*
 * Holds a coupon's code, name and amount as a mutable BaseEntity; toString prints every field,
 * including the taxes list that nothing here can set.
 */
package app.offers.model;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class Coupon extends BaseEntity
{
  private String code;
  private String name;
  /**
   * Stored as a float even though setAmount takes a double, so the value is narrowed on every
   * write.
   */
  private float amount;
  private ArrayList<Object> taxes;
  
  public float getAmount()
  {
    return this.amount;
  }
  
  public String getCode() {
    return this.code;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setAmount(double amount) {
    this.amount = ((float)amount);
  }
  
  public void setCode(String code) {
    this.code = code;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void clearTaxes() {
    // Only drops the reference, so afterwards toString prints taxes=null.
    this.taxes = null;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("Coupon [");
    builder.append("code=");
    builder.append(this.code);
    builder.append(", name=");
    builder.append(this.name);
    builder.append(", amount=");
    builder.append(this.amount);
    builder.append(", taxes=");
    builder.append(this.taxes);
    builder.append("]");
    return builder.toString();
  }
}
