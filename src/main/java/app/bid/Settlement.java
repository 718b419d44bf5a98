/*
 * Holds the settlement terms of a purchase as five free-text fields: payment, transport, title,
 * arbitration process and notes. Each field is set and read only through its own accessor, and
 * nothing is derived or validated.
 */
package app.bid;

import app.entity.BaseEntity;

public final class Settlement
  extends BaseEntity
{
  private String arbitrationProcess;
  private String notes;
  private String paymentDescription;
  private String titleDescription;
  private String transportDescription;
  
  public final String getArbitrationProcess()
  {
    return this.arbitrationProcess;
  }
  
  public final String getNotes()
  {
    return this.notes;
  }
  
  public final String getPaymentDescription()
  {
    return this.paymentDescription;
  }
  
  public final String getTitleDescription()
  {
    return this.titleDescription;
  }
  
  public final String getTransportDescription()
  {
    return this.transportDescription;
  }
  
  public final void setArbitrationProcess(String arbitrationProcess)
  {
    this.arbitrationProcess = arbitrationProcess;
  }
  
  public final void setNotes(String notes)
  {
    this.notes = notes;
  }
  
  public final void setPaymentDescription(String paymentDescription)
  {
    this.paymentDescription = paymentDescription;
  }
  
  public final void setTitleDescription(String titleDescription)
  {
    this.titleDescription = titleDescription;
  }
  
  public final void setTransportDescription(String transportDescription)
  {
    this.transportDescription = transportDescription;
  }
  
  @Override
  public final String toString()
  {
    // Lists the fields in a fixed order that differs from their declaration order, starting with
    // paymentDescription and ending with notes.
    return ServiceUtils.startBuilder("Settlement [paymentDescription=").append(this.paymentDescription).append(", transportDescription=").append(this.transportDescription).append(", titleDescription=").append(this.titleDescription).append(", arbitrationProcess=").append(this.arbitrationProcess).append(", notes=").append(this.notes).append("]").toString();
  }
}
