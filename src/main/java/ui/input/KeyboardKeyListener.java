/*
 * Feeds key presses from an on-screen KeyboardView into one EditText, editing the text at the
 * cursor and moving the cursor to follow.
 */
package ui.input;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

public final class KeyboardKeyListener implements KeyboardView.OnKeyboardActionListener {
   public final EditText editText;

   public KeyboardKeyListener(EditText editText) {
      this.editText = editText;
   }

   @Override
   public final void onKey(final int keyCode, int[] keyCodes) {
      /* The delete key removes the character before the cursor; any other key inserts its character while the cursor is before position 17. */
      Editable editable = editText.getText();
      int start = editText.getSelectionStart();

      if (keyCode == Keyboard.KEYCODE_DELETE) {
         if (editable != null && start > 0) {
            // With the cursor at 3, this removes index 2 and leaves the cursor at 2.
            editable.delete(start - 1, start);
            editText.setSelection(start - 1);
         }
      } else if (start < 17){
         // The key code is used as the character itself; for example, 65 inserts A.
         editable.insert(start, Character.toString((char) keyCode));
         editText.setSelection(start + 1);
      }
   }

   @Override
   public void onText(CharSequence charSequence) {
   }

   // Not used by this keyboard.

   @Override
   public void onPress(int primaryCode) {
   }

   @Override
   public void onRelease(int primaryCode) {
   }

   @Override
   public void swipeDown() {
   }

   @Override
   public void swipeLeft() {
   }

   @Override
   public void swipeRight() {
   }

   @Override
   public void swipeUp() {
   }
}
