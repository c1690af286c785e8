/*
 * Holds the receipt email and the purchase receipt flag. Both fields are nullable and mutable.
 */
package no.evralia.cardboard.main.user.domain

import java.io.Serializable

data class UserSettings(var receiptEmail: String?, var purchaseReceiptEnabled: Boolean?) : Serializable
