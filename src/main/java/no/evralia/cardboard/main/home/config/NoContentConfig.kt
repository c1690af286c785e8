/*
 * Describes an empty-state view by a header, an optional body, an optional drawable and a logo
 * flag. It has no shown superclass, and its equals and hashCode cover all four fields.
 */
package no.evralia.cardboard.main.home.config

import android.graphics.drawable.Drawable

class NoContentConfig(
    val headerText: String,
    val bodyText: String? = null,
    val bigDrawable: Drawable? = null,
    val showCustomerLogo: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoContentConfig) return false

        if (headerText != other.headerText) return false
        if (bodyText != other.bodyText) return false
        // Drawable does not override equals, so this matches only the same drawable instance.
        if (bigDrawable != other.bigDrawable) return false
        return showCustomerLogo == other.showCustomerLogo
    }

    override fun hashCode(): Int {
        var result = headerText.hashCode()
        result = 31 * result + (bodyText?.hashCode() ?: 0)
        result = 31 * result + (bigDrawable?.hashCode() ?: 0)
        // Folds the flag in as 1 or 0, so configs differing only in the logo flag usually hash
        // apart.
        result = 31 * result + (if (showCustomerLogo) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "NoContentConfig(headerText=$headerText, bodyText=$bodyText, bigDrawable=$bigDrawable, showCustomerLogo=$showCustomerLogo)"
    }
}
