/*
 * A drawer header view that inflates header_drawer_menu_item directly into this ConstraintLayout
 * during construction and adds no behaviour of its own.
 */
package no.evralia.cardboard.main

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import no.evralia.cardboard.R

class HeaderDrawerMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.header_drawer_menu_item, this)
    }


}
