/*
 * Hides the on-screen keyboard from an activity or fragment. It does nothing when the input method
 * service is missing or the fragment has no activity.
 */
package no.evralia.cardboard.utils.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

fun Activity.tryHideSoftKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    val focus = currentFocus ?: View(this)
    imm.hideSoftInputFromWindow(focus.windowToken, 0)
}

fun Fragment.tryHideSoftKeyboard() {
    activity?.tryHideSoftKeyboard()
}
