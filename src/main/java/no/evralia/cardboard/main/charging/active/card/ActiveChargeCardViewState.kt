/*
 * Sealed base for the card's display states. Each subclass fixes a title, a title colour resource,
 * an icon resource, a main text and a smaller duration text, which setViewState applies together.
 */
package no.evralia.cardboard.main.charging.active.card

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

sealed class ActiveChargeCardViewState(val title: String,
                                       @ColorRes val titleColorRes: Int,
                                       @DrawableRes val iconDrawableRes: Int,
                                       val bigContentText: String,
                                       val smallContentText: String)
