package amg.sales;

public final class AmgLocation extends app.location7.Location {

  private int stateId;

  private String locationName;

  private int locationId;

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object o) {
    if (o == null) return false;
    if (getClass() != o.getClass()) return false;
    AmgLocation ob = (AmgLocation) o;
    return locationId == ob.locationId;
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    return locationId;
  }

  /** Returns stateId field value */
  public int getStateId() {
    return stateId;
  }

  /** Sets stateId field value */
  public void setStateId(int stateId) {
    this.stateId = stateId;
  }

  /** Returns locationName field value */
  public String getLocationName() {
    return locationName;
  }

  /** Sets locationName field value */
  public void setLocationName(String locationName) {
    this.locationName = locationName;
  }

  /** Returns locationId field value */
  public int getLocationId() {
    return locationId;
  }

  /** Sets locationId field value */
  public void setLocationId(int locationId) {
    this.locationId = locationId;
  }
}
