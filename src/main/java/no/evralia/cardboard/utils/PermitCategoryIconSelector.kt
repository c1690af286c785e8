/*
 * Maps a permit category to the drawable for each place the UI shows one: list rows, shop cards,
 * map markers, and active or inactive permit cards. Each mapping is an independent when over the
 * type with its own fallback, so a new category has to be added to each function separately. A
 * null type always takes the fallback branch.
 */
package no.evralia.cardboard.utils

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.parko.fredrikstad.R

object PermitCategoryIconSelector {

    /**
     * Turns the list resource id into a drawable through the given context.
     */
    fun getListIconDrawable(type: PermitCategoryType?, context: Context): Drawable? =
        ContextCompat.getDrawable(context, getListIconDrawableResource(type))

    /**
     * PERMIT, RESIDENT_PERMIT and every other unlisted type, null included, share the generic
     * permit icon.
     */
    private fun getListIconDrawableResource(type: PermitCategoryType?): Int = when (type) {
        PermitCategoryType.AUTOPARK -> R.drawable.ic_products_autopark
        PermitCategoryType.PARKING -> R.drawable.ic_parking_zone
        PermitCategoryType.STUDDED_TIRES_TICKET -> R.drawable.ic_products_spiketyre
        PermitCategoryType.COMPANY_PERMIT -> R.drawable.ic_product_company_permit_small
        PermitCategoryType.CRAFTSMAN_PERMIT -> R.drawable.ic_product_craftsman_permit_small
        PermitCategoryType.CHARGING -> R.drawable.ic_products_charging
        PermitCategoryType.BIKE_PARKING -> R.drawable.ic_products_bikepark
        PermitCategoryType.BOAT_PARKING -> R.drawable.ic_boat
        else -> R.drawable.ic_products_permit
    }

    /**
     * Null returns the same default that the else branch of getCardViewIconResource gives, so the
     * null check doesn't change the result.
     */
    fun getShopIconResource(type: PermitCategoryType?): Int = if (type != null) getCardViewIconResource(type) else R.drawable.ic_btn_other_products

    /**
     * Unlike the list icons, the two permit types get their own agreement button here, and
     * CHARGING has no entry, so it falls through to the generic products button.
     */
    private fun getCardViewIconResource(type: PermitCategoryType?): Int = when (type) {
        PermitCategoryType.PERMIT, PermitCategoryType.RESIDENT_PERMIT -> R.drawable.ic_btn_agreement
        PermitCategoryType.AUTOPARK -> R.drawable.ic_btn_autopark
        PermitCategoryType.PARKING -> R.drawable.ic_btn_start_parking
        PermitCategoryType.STUDDED_TIRES_TICKET -> R.drawable.ic_btn_tyer
        PermitCategoryType.COMPANY_PERMIT -> R.drawable.ic_product_company_permit_brand
        PermitCategoryType.CRAFTSMAN_PERMIT -> R.drawable.ic_product_craftsman_permit_brand
        PermitCategoryType.BIKE_PARKING -> R.drawable.ic_btn_bike_hotel
        PermitCategoryType.BOAT_PARKING -> R.drawable.ic_btn_boat
        else -> R.drawable.ic_btn_other_products
    }

    @DrawableRes
    fun getMapIconResource(type: PermitCategoryType?): Int = when (type) {
        PermitCategoryType.PERMIT -> R.drawable.ic_mapshop_agreement
        PermitCategoryType.AUTOPARK -> R.drawable.ic_mapshop_autopark
        PermitCategoryType.BIKE_PARKING -> R.drawable.ic_mapshop_bikeparking
        PermitCategoryType.BOAT_PARKING -> R.drawable.ic_mapshop_boat
        else -> R.drawable.ic_mapshop_parkingproduct
    }

    /**
     * Returns null for CHARGING, for null and for any other unlisted type, so callers must handle
     * a missing icon.
     */
    fun getIconForType(context: Context, type: PermitCategoryType?): Drawable? = when (type) {
        PermitCategoryType.STUDDED_TIRES_TICKET -> ContextCompat.getDrawable(context, R.drawable.ic_products_spiketyre)
        PermitCategoryType.PERMIT, PermitCategoryType.RESIDENT_PERMIT -> ContextCompat.getDrawable(context, R.drawable.ic_permit_active)
        PermitCategoryType.AUTOPARK -> ContextCompat.getDrawable(context, R.drawable.ic_active_parking_autopark)
        PermitCategoryType.PARKING -> ContextCompat.getDrawable(context, R.drawable.ic_parking_active)
        PermitCategoryType.COMPANY_PERMIT -> ContextCompat.getDrawable(context, R.drawable.ic_product_company_permit_small)
        PermitCategoryType.CRAFTSMAN_PERMIT -> ContextCompat.getDrawable(context, R.drawable.ic_product_craftsman_permit_small)
        PermitCategoryType.BIKE_PARKING -> ContextCompat.getDrawable(context, R.drawable.ic_permit_card_bike_hotel)
        PermitCategoryType.BOAT_PARKING -> ContextCompat.getDrawable(context, R.drawable.ic_card_boat)
        else -> null
    }

    /**
     * Covers fewer types than getIconForType: COMPANY_PERMIT and CRAFTSMAN_PERMIT have an active
     * icon there but get null here, as does CHARGING.
     */
    fun getInactiveIconForType(context: Context, type: PermitCategoryType?): Drawable? = when (type) {
        PermitCategoryType.STUDDED_TIRES_TICKET -> ContextCompat.getDrawable(context, R.drawable.ic_products_spiketyre_inactive)
        PermitCategoryType.PERMIT, PermitCategoryType.RESIDENT_PERMIT -> ContextCompat.getDrawable(context, R.drawable.ic_permit_inactive)
        PermitCategoryType.AUTOPARK -> ContextCompat.getDrawable(context, R.drawable.ic_permit_autopark_inactive)
        PermitCategoryType.PARKING -> ContextCompat.getDrawable(context, R.drawable.ic_parking_inactive)
        PermitCategoryType.BIKE_PARKING -> ContextCompat.getDrawable(context, R.drawable.ic_permit_card_bike_hotel_inactive)
        PermitCategoryType.BOAT_PARKING -> ContextCompat.getDrawable(context, R.drawable.ic_card_boat_inactive)
        else -> null
    }

}
