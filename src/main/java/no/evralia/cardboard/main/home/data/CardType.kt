/*
 * Maps each card configuration class to one enum constant, and the constants' declaration order is
 * also the order in which card groups appear in the flat card list. CardViewListDataManager keeps
 * one list per constant and derives positions from ordinals.
 */
package no.evralia.cardboard.main.home.data

import no.evralia.cardboard.main.home.config.BeaconCardConfig
import no.evralia.cardboard.main.home.config.CardViewListConfig
import no.evralia.cardboard.main.home.config.ExactAlarmBannerCardConfig
import no.evralia.cardboard.main.home.config.ImageCardConfig
import no.evralia.cardboard.main.home.config.InfoCardConfig
import no.evralia.cardboard.main.home.config.PermitCardConfig
import no.evralia.cardboard.main.home.config.parking.ChargingCardConfig
import no.evralia.cardboard.main.home.config.parking.ParkingCardConfig
import no.evralia.cardboard.main.home.config.servicemessage.ServiceMessageCardConfig

/**
 * Reordering these constants moves whole groups on screen, because list positions come from
 * comparing ordinals.
 */
enum class CardType {
    TYPE_IMAGE_CARD,
    TYPE_EXACT_ALARM_BANNER_CARD,
    TYPE_SERVICE_MESSAGE_CARD,
    TYPE_INFO_CARD,
    TYPE_PARKING_CARD,
    TYPE_CHARGING_CARD,
    TYPE_PERMIT_CARD,
    TYPE_BEACON_CARD;


    companion object {

        @JvmStatic
        fun getConfigType(config: CardViewListConfig?): CardType {
            // Branches are tested top to bottom and the first matching is-check wins. A null
            // config, or any class not listed, reaches the exception, and its message then shows
            // null as the class name.
            return when {
                config is ImageCardConfig -> TYPE_IMAGE_CARD
                config is ExactAlarmBannerCardConfig -> TYPE_EXACT_ALARM_BANNER_CARD
                config is ServiceMessageCardConfig -> TYPE_SERVICE_MESSAGE_CARD
                config is InfoCardConfig -> TYPE_INFO_CARD
                config is ParkingCardConfig -> TYPE_PARKING_CARD
                config is ChargingCardConfig -> TYPE_CHARGING_CARD
                config is PermitCardConfig -> TYPE_PERMIT_CARD
                config is BeaconCardConfig -> TYPE_BEACON_CARD
                else -> throw IllegalStateException("Config of type ${config?.javaClass?.simpleName} cannot be mapped to CardType")
            }
        }
    }
}
