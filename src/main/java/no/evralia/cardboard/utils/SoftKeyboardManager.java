package no.evralia.cardboard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an activity.
 */
public class SoftKeyboardManager {

    /**
     * Opens the keyboard for view, which should be the focused input field.
     */
    public static void showSOftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request; nothing opens unless view is attached and focused.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard of the activity's window, whichever view has the focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service there is no keyboard to hide.
        if (imm == null) {
            return;
        }
        // Without a focused view, the window's decor view gives the token.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        // Flags 0 hides the keyboard even when it was opened explicitly.
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
