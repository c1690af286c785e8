/*
 * Shows a card header with an icon, a title and a subtitle in an inflated layout, and sets them
 * from XML attributes or through its setters. The binding is declared above the init block, so it
 * is inflated before the attributes are applied.
 */
package no.evralia.cardboard.view.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import no.evralia.cardboard.R
import no.evralia.cardboard.databinding.ParkoCardHeaderViewBinding

class ParkoCardHeaderView(context: Context, attrs: AttributeSet? = null, def: Int = 0) : LinearLayout(context, attrs, def) {

    private val binding: ParkoCardHeaderViewBinding = ParkoCardHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * With no attributes the layout keeps its own defaults, and no icon is set here.
     */
    init {
        if (attrs != null) {
            applyTextAttributes(context, attrs)
        }
    }

    /**
     * Absent title or subtitle attributes read as null and leave the layout text alone. The icon
     * is always set and falls back to the permit drawable. The typed array is recycled only after
     * every read.
     */
    private fun applyTextAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ParkoCardHeaderView, 0, 0)
        attributes.getString(R.styleable.ParkoCardHeaderView_ph_title)?.let { setTitle(it) }
        attributes.getString(R.styleable.ParkoCardHeaderView_ph_subTitle)?.let { setSubTitle(it) }
        val drawableResId = attributes.getResourceId(R.styleable.ParkoCardHeaderView_ph_icon, no.evralia.parko.fredrikstad.R.drawable.ic_products_permit)
        setIcon(drawableResId)
        attributes.recycle()
    }

    fun setIcon(@DrawableRes iconResId: Int) {
        binding.headerIcon.setImageDrawable(AppCompatResources.getDrawable(context, iconResId))
    }

    fun setTitle(title: String) {
        binding.headerTitle.text = title
    }

    fun setSubTitle(subTitle: CharSequence) {
        binding.headerSubTitle.text = subTitle
    }

    fun setSubTitleColor(@ColorInt color: Int) {
        binding.headerSubTitle.setTextColor(color)
    }
}
