/*
 * Converts permit shops between the database form and the domain form, element by element for
 * lists.
 */
package no.evralia.cardboard.main.product

import no.evralia.cardboard.db.DBPermitShop
import no.evralia.cardboard.main.product.group.PermitShop

object PermitShopMarshaller {

    fun shopsFromDb(dbShops: List<DBPermitShop>): List<PermitShop> {
        return dbShops.map { shopFromDb(it) }
    }

    private fun shopFromDb(dbPermitShop: DBPermitShop): PermitShop {
        return PermitShop(dbPermitShop.shopType, dbPermitShop.startActionText, dbPermitShop.path)
    }

    fun shopToDb(shop: PermitShop): DBPermitShop {
        // DBPermitShop takes startActionText before shopType, the reverse of PermitShop, so
        // swapping these arguments would mix the two fields up.
        return DBPermitShop(shop.startActionText, shop.shopType, shop.path)
    }
}
