/*
 * Holds banner text and an action callback as a non-static card config. Unlike content-only
 * configs, its equals and hashCode also include the callback object itself.
 */
package no.evralia.cardboard.main.home.config

class ExactAlarmBannerCardConfig(val text: String, val onActionListener: () -> Unit) : CardViewListConfig() {

    override fun isStatic(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExactAlarmBannerCardConfig) return false

        if (text != other.text) return false
        if (onActionListener != other.onActionListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + onActionListener.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExactAlarmBannerCardConfig(text=$text, onActionListener=$onActionListener)"
    }
}
