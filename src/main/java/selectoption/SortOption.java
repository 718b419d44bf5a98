/*
 * A serializable sort choice that holds a label, an int type and a direction fixed at
 * construction; only the selection flag changes afterwards. getIndex and getFontColor always
 * return 0.
 */
package selectoption;

import java.io.Serializable;

/**
 * Class used to define available sort options
 */
public final class SortOption implements SelectOption, Serializable {
  
  private int type;
  
  private String text;
  
  /**
   * This flag is read through isAscending, which is outside the SelectOption interface.
   */
  private boolean asc;
  
  private boolean selected;
  
  public SortOption(final String text, final int type, final boolean asc) {
    this.text = text;
    this.type = type;
    this.asc = asc;
  }
  
  @Override
  public void setSelected(final boolean selected) {
    this.selected = selected;
  }
  
  public boolean isAscending() {
    return asc;
  }
  
  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public int getIndex() {
    return 0;
  }

  @Override
  public int getFontColor() {
    return 0;
  }

  @Override
  public String getText() {
    return text;
  }
  
  @Override
  public int getType() {
    return type;
  }
}
