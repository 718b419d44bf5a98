/*
 * Describes one selectable reward with an id, order, name and string amount, and builds a display
 * label from name and order whose layout depends on orientation.
 */
package app.offers.model;

import app.bid.ServiceUtils;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class Reward extends BaseEntity
{
  private long id;
  private String order;
  private String name;
  private String amount;
  private ArrayList<Object> taxes;
  /**
   * Starts at -1 and changes only through setPrevSelected.
   */
  private int prevSelected = -1;
  


  /**
   * Overrides BaseEntity's setId and getId so both read and write this class's own id field.
   */
  @Override
  public void setId(long id)
  {
    this.id = id;
  }
  
  @Override
  public long getId() {
    return this.id;
  }
  
  public String getAmount() {
    return this.amount;
  }
  
  /**
   * Appends the name plus a ™ sign when the name is non-empty, then "- #order" after a newline in
   * portrait or a space otherwise; without a usable name it gives just "#order". For name "Gold"
   * and order "3", portrait gives "Gold™\n- #3" and landscape "Gold™ - #3"; a null or empty name
   * with order "3" gives "#3"; with no name and no order the result is empty.
   */
  public String buildLabel(boolean isPortrait) {
    StringBuilder builder = new StringBuilder();
    if (this.name == null) {
      if ((this.order != null) && (!this.order.isEmpty())) {
        builder.append("#");
        builder.append(this.order);
      }
    } else if (!this.name.isEmpty()) {
      builder.append(this.name);
      builder.append("™");
      if ((this.order != null) && (!this.order.isEmpty())) {
        if (isPortrait) {
          builder.append("\n");
        } else {
          builder.append(" ");
        }
        builder.append("- #");
        builder.append(this.order);
      }
    } else if ((this.order != null) && (!this.order.isEmpty())) {
      builder.append("#");
      builder.append(this.order);
    }
    return builder.toString();
  }
  
  public String getOrder()
  {
    return this.order;
  }
  
  public int getPrevSelected() {
    return this.prevSelected;
  }
  
  public void setAmount(String amount) {
    this.amount = amount;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setOrder(String order) {
    this.order = order;
  }
  
  public void setPrevSelected(int prevSelected) {
    this.prevSelected = prevSelected;
  }
  
  public void clearTaxes() {
    this.taxes = null;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    ServiceUtils.appendSimpleName(Reward.class, builder, " [id=");
    builder.append(this.id);
    builder.append(", order=");
    builder.append(this.order);
    builder.append(", name=");
    builder.append(this.name);
    builder.append(", amount=");
    builder.append(this.amount);
    builder.append(", taxes=");
    builder.append(this.taxes);
    builder.append(", prevSelected=");
    builder.append(this.prevSelected);
    builder.append("]");
    return builder.toString();
  }
}
