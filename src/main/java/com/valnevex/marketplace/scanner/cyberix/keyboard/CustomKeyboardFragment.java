/*
 * Builds the manual VIN entry view: an entry field typed into through an on-screen KeyboardView
 * instead of the system soft keyboard, with Cancel and OK buttons. onAttach records the host
 * activity as the callback, and onCreateView fills the public fields that the click listeners
 * read, so those listeners work only after both have run. The entry field also gets a text watcher
 * and a touch listener, and key presses from the KeyboardView go to a listener built around the
 * entry field.
 */
package com.valnevex.marketplace.scanner.cyberix.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.valnevex.marketplace.R;

import ui.input.KeyboardKeyListener;
import ui.input.TextTouchListener;
import ui.input.UppercaseTextWatcher;

/**
 * CustomKeyboardFragment connects the view for the layout cyberix_scanner_keyboard_fragment_layout.xml to values and
 * listeners that it needs to apply.
 *
 */
@SuppressLint("NewApi")
public class CustomKeyboardFragment extends Fragment {
    /**
     * Opaque dark grey, with alpha 255 and red, green and blue all 40.
     */
    public static final int BACKGROUND_COLOR = Color.argb(255, 40, 40, 40);

    public Button cancelButton;
    public Button okButton;

    public EditText entryField;

    /**
     * Both click listeners cast this to CyberixActivity. When it is null, OK and Cancel do
     * nothing.
     */
    public Callback listener;

    /**
     * Implemented by the scanner activity that receives the manually entered VIN.
     */
    public interface Callback {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callback leaves listener as it was.
        if (activity instanceof Callback) {
            listener = (Callback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vinEntryView = inflater.inflate(R.layout.cyberix_scanner_keyboard_fragment_layout, container, false);

        vinEntryView.setBackgroundColor(BACKGROUND_COLOR);

        // Asks the window to keep the system soft keyboard hidden.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        entryField =  vinEntryView.findViewById(R.id.manualEntryEditText);
        cancelButton =  vinEntryView.findViewById(R.id.cancelButton);
        okButton =  vinEntryView.findViewById(R.id.okButton);
        KeyboardView keyboardView =  vinEntryView.findViewById(R.id.keyboardview);

        // The OR keeps the existing input type bits and only adds the no-suggestions flag.
        entryField.setInputType(entryField.getInputType() |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Focus on the field no longer opens the system keyboard, so typing comes from the
        // KeyboardView wired below.
        entryField.setShowSoftInputOnFocus(false);

        entryField.addTextChangedListener(new UppercaseTextWatcher(this));
        entryField.setOnTouchListener(new TextTouchListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new ManualEntryClickListener(this));

        Activity activity = getActivity();
        if (activity != null) {
            Keyboard keyboard = new Keyboard(activity, R.layout.cyberix_scanner_keyboard_layout);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setBackgroundColor(Color.TRANSPARENT);
            keyboardView.setPreviewEnabled(false);
        }

        // If getActivity() returned null, the view has no keyboard layout set but still gets the
        // key listener.
        if (keyboardView != null && entryField != null) {
            KeyboardKeyListener listener = new KeyboardKeyListener(entryField);
            keyboardView.setOnKeyboardActionListener(listener);
        }

        return vinEntryView;
    }

}
