/*
 * A reusable drawer row. It inflates its layout as children of this RelativeLayout, takes an
 * optional title from XML, and exposes setters for the title, the selection background and click
 * handling. Clicks reach MenuClickListener either with this view's id or with a custom URL,
 * depending on which setter ran last. Equality and hash use only the displayed title, so two rows
 * with the same text compare equal.
 */
package no.evralia.cardboard.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import no.evralia.cardboard.R
import no.evralia.cardboard.databinding.DrawerMenuItemBinding

class DrawerMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: DrawerMenuItemBinding = DrawerMenuItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Only views inflated from XML carry attributes; rows built in code start with the
        // layout's default title.
        if (attrs != null) applyTextAttribute(context, attrs)
    }

    private fun applyTextAttribute(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawerMenuItem, 0, 0)
        // index 0: menu title attribute
        val title = attributes.getString(0)
        title?.let {
            binding.drawerMenuTitle.text = title
        }
        // The TypedArray must be returned to the pool once it has been read.
        attributes.recycle()
    }

    /**
     * Reports the view id, so each row needs a distinct id for the listener to tell rows apart.
     * This replaces any custom listener set earlier.
     */
    fun setMenuClickListener(clickListener: MenuClickListener) =
        binding.drawerMenuContainer.setOnClickListener { clickListener.onMenuItemClick(id) }

    fun setCustomMenuClickListener(url: String, clickListener: MenuClickListener) =
        binding.drawerMenuContainer.setOnClickListener { clickListener.onCustomMenuItemClick(url) }

    fun setMenuText(text: String) {
        binding.drawerMenuTitle.text = text
    }

    fun setIsSelected(isSelected: Boolean) =
        setBackgroundResource(
            if (isSelected) no.evralia.parko.fredrikstad.R.color.gray_light_opacity
            else no.evralia.parko.fredrikstad.R.color.white
        )

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            // A subclass row never equals a plain row, because the runtime classes are compared.
            other == null || javaClass != other.javaClass -> false
            else -> binding.drawerMenuTitle.text == (other as DrawerMenuItem).binding.drawerMenuTitle.text
        }

    /**
     * Consistent with equals: it hashes the title text, or returns 0 when the text is null.
     */
    override fun hashCode(): Int = binding.drawerMenuTitle.text?.hashCode() ?: 0

}
