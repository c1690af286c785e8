package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import no.evralia.cardboard.databinding.ParkoAppBarBinding

/**
 * The app's title bar for screens without an action bar: a title in the parko_app_bar layout,
 * placed in a screen's layout and titled by the screen with setToolbarTitle.
 */
class ParkoAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this FrameLayout during construction, whichever constructor is used.
     */
    private val binding = ParkoAppBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null title shows an empty bar.
     */
    fun setToolbarTitle(title: String?) {
        binding.toolbarTitle.text = title ?: ""
    }
}
