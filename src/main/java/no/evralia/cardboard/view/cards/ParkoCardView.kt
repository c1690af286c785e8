/*
 * Sets up a card as a focusable, full-width, wrap-height view, centered in a FrameLayout parent,
 * with corners and elevation of 5dp.
 */
package no.evralia.cardboard.view.cards

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

open class ParkoCardView(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int) :
        CardView(context, attrs, defStyle) {

    init {
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER

        this.layoutParams = layoutParams
        this.isFocusable = true
        // 5dp becomes pixels for the screen density, so 5 at density 2.0 gives 10px; elevation
        // uses the same value.
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
        this.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
        // Compat padding adds inner padding so the shadow is drawn inside the card's bounds.
        this.setUseCompatPadding(true)
    }
}
