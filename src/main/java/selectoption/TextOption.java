/*
 * A selectable text option with public fields for the label, font color, selection flag and a long
 * id. Each constructor sets a different subset and leaves the others at 0. getIndex and getType
 * always return 0. toString builds a summary of id, text, fontColor and selected through two
 * helper calls.
 */
package selectoption;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

public final class TextOption implements SelectOption {
  
  public String text;
  
  public int fontColor;
  
  public boolean selected;
  
  /**
   * This stays 0 when the option is built by a constructor that takes no id.
   */
  public long id;
  
  public TextOption(final String text) {
    this.text = text;
    selected = false;
  }
  
  public TextOption(final String text, final int fontColor) {
    this.text = text;
    this.fontColor = fontColor;
    selected = false;
  }
  
  public TextOption(final String text, final long id) {
    this.text = text;
    this.id = id;
    selected = false;
  }
  
  /**
   * This is the only constructor that sets both the id and the font color.
   */
  public TextOption(final long id, final String text, final int fontColor) {
    this.text = text;
    this.fontColor = fontColor;
    selected = false;
    this.id = id;
  }
  
  @Override
  public void setSelected(final boolean selected) {
    this.selected = selected;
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
    return fontColor;
  }
  
  @Override
  public int getType() {
    return 0;
  }
  
  @Override
  public String getText() {
    return text;
  }
  
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // The builder is filled in order: class name and id prefix first, then id, text and fontColor,
    // and finally the selected flag with the closing bracket.
    ServiceUtils.appendSimpleName(TextOption.class, builder, " [id=");
    return SharedSteps.appendBooleanAndString(builder.append(id).append(", text=")
        .append(text).append(", fontColor=").append(fontColor)
        .append(", selected="), selected, "]");
  }
}
