/*
 * An empty-state view made of a logo, an image, a header and a sub text. Values from XML
 * attributes are applied once in the constructor. populateContent can later overwrite them at
 * runtime from a NoContentConfig.
 */
package no.evralia.cardboard.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import no.evralia.cardboard.R
import no.evralia.cardboard.databinding.CardListItemErrorViewBinding
import no.evralia.cardboard.main.home.config.NoContentConfig
import no.evralia.cardboard.utils.setVisible

class NoContentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding = CardListItemErrorViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (attrs != null) applyTextAttributes(context, attrs)
    }

    private fun applyTextAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NoContentView, 0, 0)

        // styleable indices: 0 image, 1 sub text, 2 header, 3 customer logo visibility
        val isCustomerBrandVisible = attributes.getBoolean(3, true)
        binding.customerLogoIcon.setVisible(isCustomerBrandVisible)

        // Without an image attribute, bg_empty_main is used, so the image is always replaced here.
        val drawableValue = attributes.getResourceId(0, no.evralia.parko.fredrikstad.R.drawable.bg_empty_main)
        binding.noProductsImageView.setImageDrawable(ContextCompat.getDrawable(context, drawableValue))

        val headerValue = attributes.getString(2)
        // The header and the sub text are overwritten only when given; otherwise the layout's own
        // text stays.
        headerValue?.let {
            binding.noProductsHeaderTextView.text = headerValue
        }

        val subTextValue = attributes.getString(1)
        subTextValue?.let {
            binding.noProductsSubTextView.text = subTextValue
        }

        attributes.recycle()

    }

    fun populateContent(config: NoContentConfig) {
        // The image changes only when the config carries a drawable. The logo visibility and both
        // texts are always replaced with the config's values.
        config.bigDrawable?.let { binding.noProductsImageView.setImageDrawable(it) }
        binding.customerLogoIcon.setVisible(config.showCustomerLogo)

        binding.noProductsHeaderTextView.text = config.headerText
        binding.noProductsSubTextView.text = config.bodyText
    }

}
