/*
 * Shows a profile summary in a drawer menu item, built from a list of input field definitions read
 * by position. setProfileFields copies the list into a private store and rebinds at once, so each
 * call fully replaces the previous fields. Binding switches between an empty placeholder and a
 * content block, and each text line hides itself when its value is null or blank. Clicks on the
 * container are reported to a MenuClickListener with this view's id.
 */
package no.evralia.cardboard.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import no.evralia.cardboard.databinding.ProfileDrawerMenuItemBinding
import no.evralia.cardboard.input.field.InputFieldDefinition

class ProfileDrawerMenuItem : ConstraintLayout {

    private val binding: ProfileDrawerMenuItemBinding = ProfileDrawerMenuItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Owned copy of the last list passed to setProfileFields; later changes to the caller's list
     * do not affect it.
     */
    private val storedProfileFields: MutableList<InputFieldDefinition> by lazy {
        mutableListOf<InputFieldDefinition>()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Reports this view's own id, so the listener can tell items apart when several share one
     * listener.
     */
    fun setMenuClickListener(clickListener: MenuClickListener) {
        binding.drawerMenuContainer.setOnClickListener {
            clickListener.onMenuItemClick(id)
        }
    }

    fun setProfileFields(profileFields: List<InputFieldDefinition>) {
        storedProfileFields.clear()
        storedProfileFields.addAll(profileFields)
        bindFields()
    }

    /**
     * Fields are mapped purely by index: 0 name, 1 address, 2 post code, 3 city, 4 email; entries
     * past index 4 are ignored. An empty list changes no views, so whatever was last shown stays.
     */
    private fun bindFields() {
        if (storedProfileFields.isNotEmpty()) {
            var name: String? = null
            var address: String? = null
            var postCode: String? = null
            var city: String? = null
            var email: String? = null
            storedProfileFields.forEachIndexed { i, inputFieldDefinition ->
                when (i) {
                    0 -> name = inputFieldDefinition.fieldValue
                    1 -> address = inputFieldDefinition.fieldValue
                    2 -> postCode = inputFieldDefinition.fieldValue
                    3 -> city = inputFieldDefinition.fieldValue
                    4 -> email = inputFieldDefinition.fieldValue
                }
            }
            // Any single non-blank value is enough to show the content block; only all five blank
            // or missing shows the empty view.
            if ((!name.isNullOrBlank())
                || (!address.isNullOrBlank())
                || (!postCode.isNullOrBlank())
                || (!city.isNullOrBlank())
                || (!email.isNullOrBlank())
            ) {
                binding.profileEmptyView.visibility = View.GONE
                binding.profileContent.visibility = View.VISIBLE
                // Examples: post code "1234" and city "Town" give "1234, Town"; only "Town" gives
                // "Town"; both blank gives null, which hides the line.
                val postCodeAndCityFormatted = if (!postCode.isNullOrBlank() || !city.isNullOrBlank()) {
                    (if (!postCode.isNullOrBlank()) {
                        (if (!city.isNullOrBlank()) "$postCode, $city" else postCode)
                    } else city)
                } else null
                binding.profileNameView.setTextAndVisibility(name)
                binding.addressNameView.setTextAndVisibility(address)
                binding.postCodeAndCityView.setTextAndVisibility(postCodeAndCityFormatted)
                binding.emailView.setTextAndVisibility(email)
            } else {
                binding.profileEmptyView.visibility = View.VISIBLE
                binding.profileContent.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the text even when it is null or blank, so a hidden view never keeps stale text.
     */
    private fun TextView.setTextAndVisibility(text: String?) {
        setText(text)
        visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}
