/*
 * Bundles a make, model, trim and year range into one Serializable value with plain getters and
 * setters. No member checks that yearFrom is not after yearTo or that the model belongs to the
 * make.
 */
package amg.sales;

import app.bid.ServiceUtils;
import java.io.Serializable;

public final class YmmtFilter implements Serializable {
  /**
   * Serializing an instance also writes make, model and trim, so writeObject throws
   * NotSerializableException if any of those objects is not Serializable.
   */
  public static final long serialVersionUID = 68799149288400600L;
  private AmgMake make;
  private AmgModel model;
  private TrimOption trim;
  /**
   * Boxed Integer lets each bound be null; unboxing a null bound into an int throws
   * NullPointerException.
   */
  private Integer yearFrom;
  private Integer yearTo;

  public final AmgMake getMake() {
    return this.make;
  }

  public final AmgModel getModel() {
    return this.model;
  }

  public final TrimOption getTrim() {
    return this.trim;
  }

  public final Integer getYearFrom() {
    return this.yearFrom;
  }

  public final Integer getYearTo() {
    return this.yearTo;
  }

  public final void setMake(final AmgMake make) {
    this.make = make;
  }

  public final void setModel(final AmgModel model) {
    this.model = model;
  }

  public final void setTrim(final TrimOption trim) {
    this.trim = trim;
  }

  public final void setYearFrom(final Integer yearFrom) {
    this.yearFrom = yearFrom;
  }

  public final void setYearTo(final Integer yearTo) {
    this.yearTo = yearTo;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = ServiceUtils.startBuilder("AMGYMMTWrapper [make=");
    sb.append(this.make);
    sb.append(", model=").append(this.model);
    sb.append(", trim=").append(this.trim);
    sb.append(", yearFrom=").append(this.yearFrom);
    sb.append(", yearTo=").append(this.yearTo).append("]");
    return sb.toString();
  }
}
