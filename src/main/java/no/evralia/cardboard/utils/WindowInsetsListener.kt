package no.evralia.cardboard.utils

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/*
 * Window-insets listeners for edge-to-edge screens: they pad a view by the system bars and the
 * display cutout so its content is not drawn underneath them. Each can be passed to
 * ViewCompat.setOnApplyWindowInsetsListener, from Kotlin as ::handleEdgeToEdgeAllSides and from
 * Java as WindowInsetsListenerKt::handleEdgeToEdgeAllSides.
 */

private fun systemBarInsets(insets: WindowInsetsCompat) =
    insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

/**
 * Pads v on all four sides by the system bars and consumes the insets.
 */
fun handleEdgeToEdgeAllSides(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    // updatePadding overwrites the view's padding, so any padding set in its layout is lost on
    // these sides.
    val bars = systemBarInsets(insets)
    v.updatePadding(left = bars.left, top = bars.top, right = bars.right, bottom = bars.bottom)
    // CONSUMED stops the insets here, so children must not pad for the bars again.
    return WindowInsetsCompat.CONSUMED
}

/**
 * Pads v at the sides and the bottom, leaving its top padding as it is (for views that do not
 * reach the status bar), and consumes the insets.
 */
fun handleEdgeToEdgeNotTop(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    // Left, right and bottom padding from the layout are overwritten; only the top keeps its
    // layout value.
    val bars = systemBarInsets(insets)
    v.updatePadding(left = bars.left, right = bars.right, bottom = bars.bottom)
    return WindowInsetsCompat.CONSUMED
}

/**
 * Extension form of [handleEdgeToEdgeAllSides]; it has the same JVM signature, hence its own JVM
 * name.
 */
@JvmName("handleEdgeToEdgeAllSidesOnView")
fun View.handleEdgeToEdgeAllSides(insets: WindowInsetsCompat): WindowInsetsCompat =
    handleEdgeToEdgeAllSides(this, insets)

/**
 * Extension form of [handleEdgeToEdgeNotTop]; it has the same JVM signature, hence its own JVM
 * name.
 */
@JvmName("handleEdgeToEdgeNotTopOnView")
fun View.handleEdgeToEdgeNotTop(insets: WindowInsetsCompat): WindowInsetsCompat =
    handleEdgeToEdgeNotTop(this, insets)
