package selectoption;

/**
 * Interface used to define a selectable item.
 */
public interface SelectOption {
  
  void setSelected(boolean selected);
  
  boolean isSelected();
  
  int getIndex();
  
  int getFontColor();
  
  String getText();
  
  int getType();
}
