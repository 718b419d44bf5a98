/*
 * Holds a year with make, model and trim ids and their names, and renders them two ways:
 * getDisplayName gives a readable label and toString gives a labelled dump of every field. Ids and
 * names are set separately, so nothing keeps a name matched to its id.
 */
package amg.sales;

import android.text.TextUtils;
import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class YearMakeModelTrim extends BaseEntity {
  private int make;
  private String makeName;
  private int model;
  private String modelName;
  private int trim;
  private String trimName;
  private int year;

  public final int getMake() {
    return this.make;
  }

  public final String getMakeName() {
    return this.makeName;
  }

  public final int getModel() {
    return this.model;
  }

  public final String getModelName() {
    return this.modelName;
  }

  public final int getTrim() {
    return this.trim;
  }

  public final String getTrimName() {
    return this.trimName;
  }

  public final int getYear() {
    return this.year;
  }

  public final String getDisplayName() {
    // Builds "year make model" and adds the trim only when trimName is not empty. Year 2021 with
    // names X, Y and Z gives "2021 X Y Z", while an empty or null trimName gives "2021 X Y". A
    // null makeName or modelName is not skipped and appears as the text null.
    final StringBuilder sb = new StringBuilder();
    sb.append(this.year);
    sb.append(" ");
    sb.append(this.makeName);
    sb.append(" ");
    sb.append(this.modelName);
    if (!TextUtils.isEmpty(this.trimName)) {
      sb.append(" ");
      sb.append(this.trimName);
    }
    return sb.toString();
  }

  public final void setMake(final int make) {
    this.make = make;
  }

  public final void setMakeName(final String makeName) {
    this.makeName = makeName;
  }

  public final void setModel(final int model) {
    this.model = model;
  }

  @Override
  public final String toString() {
    // Uses the fixed label AMGYMMS and lists the ids before the names, unlike the field order.
    final StringBuilder startBuilder =
        ServiceUtils.startBuilder("AMGYMMS [year=");
    startBuilder.append(this.year);
    startBuilder.append(", make=");
    startBuilder.append(this.make);
    startBuilder.append(", model=");
    startBuilder.append(this.model);
    startBuilder.append(", trim=");
    startBuilder.append(this.trim);
    startBuilder.append(", makeName=");
    startBuilder.append(this.makeName);
    startBuilder.append(", modelName=");
    startBuilder.append(this.modelName);
    startBuilder.append(", trimName=");
    return androidx.emoji2.text.SharedSteps.appendStringAndString(startBuilder, this.trimName, "]");
  }

  public final void setModelName(final String modelName) {
    this.modelName = modelName;
  }

  public final void setTrim(final int trim) {
    this.trim = trim;
  }

  public final void setTrimName(final String trimName) {
    this.trimName = trimName;
  }

  public final void setYear(final int year) {
    this.year = year;
  }
}
