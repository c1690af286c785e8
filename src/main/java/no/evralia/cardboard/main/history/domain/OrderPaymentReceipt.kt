/*
 * Serializable receipt details for one paid item, so the receipt can be put into a Bundle.
 */
package no.evralia.cardboard.main.history.domain

import java.io.Serializable
import java.util.Date

data class OrderPaymentReceipt(val itemId: String, val paymentOptionName: String, val paidAt: Date?, val companyName: String?, val orgNo: String?) : Serializable
