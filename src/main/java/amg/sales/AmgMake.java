/*
 * Vehicle make that adds a lastModelUpdateMillis timestamp to the make id and name held by the
 * superclass.
 */
package amg.sales;

import app.inventory.VehicleMake;

public final class AmgMake extends VehicleMake {

  private long lastModelUpdateMillis;

  public AmgMake() {
    super();
  }

  public long getLastModelUpdateMillis() {
    return lastModelUpdateMillis;
  }

  public void setLastModelUpdateMillis(long lastModelUpdateMillis) {
    this.lastModelUpdateMillis = lastModelUpdateMillis;
  }

  public AmgMake(String makeId, String makeName) {
    // The two-argument form delegates here with a timestamp of 0.
    this(makeId, makeName, 0);
  }

  public AmgMake(String makeId, String makeName, long lastModelUpdateMillis) {
    super(makeId, makeName);
    this.lastModelUpdateMillis = lastModelUpdateMillis;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // Only the timestamp is printed; the make id and name are left out.
    builder.append("AMGMake [lastModelUpdateMillis=");
    builder.append(lastModelUpdateMillis);
    builder.append("]");
    return builder.toString();
  }
}
