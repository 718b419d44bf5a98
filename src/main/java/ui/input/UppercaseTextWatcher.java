/*
 * Keeps the entry field of a CustomKeyboardFragment in upper case by rewriting its whole text
 * after every change.
 */
package ui.input;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.AppComponents;

import com.valnevex.marketplace.scanner.cyberix.keyboard.CustomKeyboardFragment;

public final class UppercaseTextWatcher implements TextWatcher {
   public final CustomKeyboardFragment fragment;

   public UppercaseTextWatcher(CustomKeyboardFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void afterTextChanged(Editable text) {
      // Without unregistering the listener, afterTextChanged would be recursive...
      fragment.entryField.removeTextChangedListener(this);

      // The text field must not be null when calling CharSequence.length().
      if (text != null && text.length() > 0)
         fragment.entryField.setText(text.toString().toUpperCase(AppComponents.getInstance().localeManager.currentLocale));

      // Registering again after setText means the rewrite itself goes unseen, but the next edit is
      // caught.
      fragment.entryField.addTextChangedListener(this);
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
   }
}
