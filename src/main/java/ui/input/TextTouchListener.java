package ui.input;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valnevex.marketplace.scanner.cyberix.keyboard.CustomKeyboardFragment;

/**
 * Moves the entry field's cursor to the touched character. Only the first line of the layout is
 * considered.
 */
public final class TextTouchListener implements View.OnTouchListener {
   public final CustomKeyboardFragment fragment;

   public TextTouchListener(CustomKeyboardFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         Layout layout = ((EditText) view).getLayout();
         // Touch position within the text, including the horizontal scroll.
         float activeX = (event.getX() + fragment.entryField.getScrollX());

         // Offset of the character nearest to the touch on the first line.
         int position = layout.getOffsetForHorizontal(0, activeX);

         // A touch resolving to offset 0 leaves the selection unchanged.
         if (position > 0) {
            float endOfLine = layout.getLineMax(0);

            // Past the end of the line the cursor goes to the offset itself, otherwise one before it.
            if (activeX > endOfLine)
               fragment.entryField.setSelection(position);
            else
               fragment.entryField.setSelection(position - 1);
         }
      }
      // Returning false lets the view handle the touch as well.
      return false;
   }
}
