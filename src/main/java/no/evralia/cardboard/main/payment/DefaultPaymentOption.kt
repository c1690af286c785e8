/*
 * Holds whether a payment option is default and can become default.
 */
package no.evralia.cardboard.main.payment

import java.io.Serializable

data class DefaultPaymentOption(
    var isDefault: Boolean,
    val canBeSetAsDefault: Boolean
) : Serializable
