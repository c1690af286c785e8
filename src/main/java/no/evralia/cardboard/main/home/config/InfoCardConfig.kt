/*
 * Carries the mutable texts, actions, colours and icon of an info card. Equality and hash use only
 * the four text fields. Two cards that differ only in actions, colours, icon or body clickability
 * therefore count as equal.
 */
package no.evralia.cardboard.main.home.config

import android.graphics.drawable.Drawable

import no.evralia.cardboard.utils.Action

class InfoCardConfig(
    var title: String? = null,
    var content: String? = null,
    var buttonText: String? = null,
    var closeButtonText: String? = null,
    var buttonAction: Action? = null,
    var buttonClose: Action? = null,
    var actionButtonTextColor: Int = 0,
    var closeButtonTextColor: Int = 0,
    var iconDrawable: Drawable? = null,
    val bodyClickable: Boolean = false,
) : CardViewListConfig() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || InfoCardConfig::class.java != other.javaClass) return false
        other as InfoCardConfig
        if (title != other.title) return false
        if (content != other.content) return false
        if (buttonText != other.buttonText) return false
        return closeButtonText == other.closeButtonText
    }

    override fun hashCode(): Int {
        // hashCode on a String? is Kotlin's null-safe extension and yields 0 for null, so unset
        // texts don't throw. The fields are var, so changing a text after the config enters a
        // hashed collection changes its hash.
        var result = title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + closeButtonText.hashCode()
        return result
    }

    override fun toString(): String {
        return "InfoCardConfig(title=$title, content=$content, buttonText=$buttonText, closeButtonText=$closeButtonText, buttonAction=$buttonAction, buttonClose=$buttonClose, actionButtonTextColor=$actionButtonTextColor, closeButtonTextColor=$closeButtonTextColor, iconDrawable=$iconDrawable, bodyClickable=$bodyClickable)"
    }
}
