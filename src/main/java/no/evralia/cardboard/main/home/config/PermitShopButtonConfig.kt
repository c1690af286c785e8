/*
 * Describes a product-shop button whose identity rests only on its private permit shop. Title,
 * icon and click action are ignored by equals and hashCode, and configType is fixed at
 * PRODUCT_SHOP.
 */
package no.evralia.cardboard.main.home.config

import no.evralia.cardboard.main.product.group.PermitShop
import no.evralia.cardboard.utils.Action

class PermitShopButtonConfig(val title: String, val iconResource: Int, val clickAction: Action, private val permitShop: PermitShop) {
    val configType = ActionButtonType.PRODUCT_SHOP

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || PermitShopButtonConfig::class.java != other.javaClass) return false
        other as PermitShopButtonConfig
        return (permitShop == other.permitShop)
    }

    override fun hashCode(): Int = permitShop.hashCode()
}
