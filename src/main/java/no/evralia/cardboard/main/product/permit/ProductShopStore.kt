/*
 * Keeps the list of permit shops in the local database, reading and replacing the stored rows
 * through the marshaller.
 */
package no.evralia.cardboard.main.product.permit

import no.evralia.cardboard.db.GreenDaoSessionProvider
import no.evralia.cardboard.main.product.PermitShopMarshaller
import no.evralia.cardboard.main.product.group.PermitShop

object ProductShopStore {

    @JvmStatic
    @Synchronized
    fun getAllShops() = PermitShopMarshaller.shopsFromDb(GreenDaoSessionProvider.getSession().dbPermitShopDao.loadAll())

    /**
     * Returns true only when the shop table holds no rows.
     */
    fun isEmpty() = (GreenDaoSessionProvider.getSession().dbPermitShopDao.count() == 0L)

    @JvmStatic
    @Synchronized
    fun saveAllShops(permitShops: List<PermitShop>) {
        // Every stored shop is deleted before the new ones are inserted, so the table ends up
        // holding exactly the given list, and an empty list leaves it empty; the shared lock keeps
        // getAllShops from running between the delete and the insert.
        GreenDaoSessionProvider.getSession().dbPermitShopDao.let { dbPermitShopDao ->
            dbPermitShopDao.deleteAll()
            val dbPermitShops = permitShops.map { PermitShopMarshaller.shopToDb(it) }
            dbPermitShopDao.insertInTx(dbPermitShops)
        }
    }
}
