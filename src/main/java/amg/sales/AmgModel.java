/*
 * Vehicle model that adds a lastTrimUpdateMillis timestamp to the ids and name held by the
 * superclass.
 */
package amg.sales;

import app.inventory.VehicleModel;

public final class AmgModel extends VehicleModel {

  private long lastTrimUpdateMillis;

  public AmgModel() {
    super();
  }

  public long getLastTrimUpdateMillis() {
    return lastTrimUpdateMillis;
  }

  public void setLastTrimUpdateMillis(long lastTrimUpdateMillis) {
    this.lastTrimUpdateMillis = lastTrimUpdateMillis;
  }

  public AmgModel(String modelId, String modelName) {
    super(modelId, modelName);
    // Both argument constructors set the timestamp to 0 explicitly; the no-argument one leaves the
    // field default, also 0.
    this.lastTrimUpdateMillis = 0;
  }

  public AmgModel(String makeId, String modelId, String modelName) {
    super(makeId, modelId, modelName);
    this.lastTrimUpdateMillis = 0;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // Only the timestamp is printed, not the model's ids or name.
    builder.append("AMGModel [lastTrimUpdateMillis=");
    builder.append(lastTrimUpdateMillis);
    builder.append("]");
    return builder.toString();
  }
}
