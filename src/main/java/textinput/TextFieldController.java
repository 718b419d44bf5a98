package textinput;

/**
 * Handles a tap on a text field's end icon.
 */
public interface TextFieldController {
    void onIconClicked();
}
