/*
 * Shows the soft keyboard for one text field, deferring the request to that field's message queue.
 */
package com.valneria.utills;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helper.
 */
public class KeyBoardUtils {

    /**
     * Opens the soft keyboard for the given EditText. The request is posted to the view, so it
     * also works when called from onCreate, before the window is shown.
     */
    public static void openKeybord(final EditText editText, Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Focus is taken first so the field is the one the input method serves when
                // showSoftInput runs.
                editText.requestFocus();
                // SHOW_IMPLICIT marks the request as not initiated by the user.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
