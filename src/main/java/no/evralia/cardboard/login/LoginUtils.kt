/*
 * Turns the keyboard's submit action on an edit text into a callback, counting send, done, or an
 * Enter key press as submit.
 */
package no.evralia.cardboard.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

object LoginUtils {
    fun setOnKeyboardSendListener(editText: EditText, onSubmit: () -> Unit) {
        editText.setOnEditorActionListener { _, actionId, event ->
            if (isSendAction(actionId, event)) {
                onSubmit()
                // Returning true consumes the action, and any other action is passed on with
                // false.
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
    }

    /**
     * An Enter key press reports both a down and an up event, and matching only ACTION_DOWN fires
     * the callback once per press.
     */
    private fun isSendAction(actionId: Int, event: KeyEvent?) =
        actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
}
