/*
 * Wraps one EditText and asks the input method manager to hide the keyboard for that field's
 * window. Instances come only from create, because the constructor is private.
 */
package com.raltetix.news.changchunrb.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard of one EditText. hide and hideKeyboard are other names for hideSoftInput.
 */
public class KeyboardHelper {

    private final EditText editText;

    private KeyboardHelper(EditText editText) {
        this.editText = editText;
    }

    public static KeyboardHelper create(EditText editText) {
        return new KeyboardHelper(editText);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check covers a context with no input method service. Flags 0 means the hide is
        // not restricted to implicitly shown keyboards.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void hide() {
        hideSoftInput();
    }

    public void hideKeyboard() {
        hideSoftInput();
    }
}
