/*
 * Sizes the children of a flexbox so they either stack one per row or share a row two at a time,
 * depending on how many are visible.
 */
package no.evralia.cardboard.view

import android.view.View
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout

object CardViewUtil {
    @JvmStatic
    fun stackButtonsIfMoreThanTwo(flexboxLayout: FlexboxLayout) {
        // With three or more visible children, each child gets a minimum width of 85% of the
        // layout, so only one fits per row. Otherwise 48% lets two sit side by side; for example,
        // a 1000 px layout gives 850 or 480. Hidden children are resized as well, and the width is
        // read as it is right now.
        if (flexboxLayout.children.filter { it.visibility == View.VISIBLE }.toList().size > 2) {
            flexboxLayout.children.forEach {
                val layoutParams = it.layoutParams as FlexboxLayout.LayoutParams
                layoutParams.flexGrow = 1f
                layoutParams.minWidth = (flexboxLayout.width * 0.85).toInt()
                it.layoutParams = layoutParams
            }
        } else {
            flexboxLayout.children.forEach {
                val layoutParams = it.layoutParams as FlexboxLayout.LayoutParams
                layoutParams.flexGrow = 1f
                layoutParams.minWidth = (flexboxLayout.width * 0.48).toInt()
                it.layoutParams = layoutParams
            }
        }
    }
}
