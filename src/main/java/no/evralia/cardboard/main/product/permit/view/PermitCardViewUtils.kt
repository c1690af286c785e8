/*
 * Turns a Permit and its Subscription, or a list of input field definitions, into display strings
 * for a permit card. Each function returns null when its line should not be shown. Date texts go
 * through DateFormatter. Expiry times that count as midnight are moved one second earlier before
 * formatting. Which of the valid-to, binding-time and renews lines appears depends on whether the
 * subscription has a renewal date and on how the subscription's expiry compares with the permit's.
 */
package no.evralia.cardboard.main.product.permit.view

import java.util.Date
import no.evralia.cardboard.input.InputFieldType
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.product.permit.Permit
import no.evralia.cardboard.main.product.permit.Subscription
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.utils.date.DurationHelper

object PermitCardViewUtils {

    fun buildRegNumberValues(inputFieldDefinitions: List<InputFieldDefinition>?): String? {
        // Two REGNUMBER fields with values "AB1" and "CD2" give "AB1, CD2"; no such fields give
        // null.
        return filterByFieldTypeAndJoinToStringOrNull(inputFieldDefinitions, InputFieldType.REGNUMBER)
    }

    fun buildBoatValues(inputFieldDefinitions: List<InputFieldDefinition>?): String? {
        return filterByFieldTypeAndJoinToStringOrNull(inputFieldDefinitions, InputFieldType.BOAT_ID)
    }

    /**
     * A null list, no field of the type, or only null values all yield null rather than an empty
     * string.
     */
    private fun filterByFieldTypeAndJoinToStringOrNull(inputFieldDefinitions: List<InputFieldDefinition>?, inputFieldType: InputFieldType): String? {
        return inputFieldDefinitions?.let {
            it.filter { ifd -> ifd.inputFieldType == inputFieldType }
                .mapNotNull { ifd -> ifd.fieldValue }
        }?.let {
            if (it.isNotEmpty()) {
                // Uses the default ", " separator.
                it.joinToString()
            } else null
        }
    }

    fun createValidFromText(permit: Permit): String? {
        // A start time that is now or already past gives null, so the start is shown only before
        // the permit begins.
        if (isInFuture(permit.validFrom)) {
            return DateFormatter.getFormattedDateTime(permit.validFrom.time)
        }
        return null
    }

    fun createValidToText(permit: Permit): String? {
        // Shown only when there is no subscription or it has no renewsAt; otherwise
        // createRenewsText supplies the text.
        if (doesNotRenewInFuture(permit.subscription) && permit.expiresAt != null) {
            permit.expiresAt?.let {
                val adjustedExpiryTime = adjustIfMidnight(it)
                return DateFormatter.getFormattedDateTime(adjustedExpiryTime.time)
            }
        }
        return null
    }

    fun createBindingTimeText(permit: Permit): String? {
        // Requires the subscription to expire later than the permit itself.
        if (shouldShowBindingTime(permit)) {
            permit.subscription?.let {
                it.expiresAt?.let { expAt ->
                    return DateFormatter.getFormattedDateTime(adjustIfMidnight(expAt).time)
                }
            }
        }
        return null
    }

    fun createRenewsText(permit: Permit): String? {
        permit.subscription?.let {
            // No time check here, so any renewsAt, past or future, is shown.
            if (it.renewsAt != null) {
                return DateFormatter.getFormattedDateTime(it.renewsAt.time)
            }
        }
        return null
    }

    private fun doesNotRenewInFuture(subscription: Subscription?): Boolean {
        return subscription?.renewsAt == null
    }

    private fun isInFuture(date: Date?): Boolean {
        // A null date counts as epoch 0, which is always past, so the result is false.
        return System.currentTimeMillis() < (date?.time ?: 0)
    }

    private fun adjustIfMidnight(date: Date): Date {
        return if (DurationHelper.isMidnight(date)) {
            // Subtracting 1000 ms turns a midnight of 00:00:00 into 23:59:59 on the day before.
            Date(date.time - 1000)
        } else {
            date
        }
    }

    private fun shouldShowBindingTime(permit: Permit): Boolean {
        permit.subscription?.let {
            it.expiresAt?.let { expAt ->
                return expAt.time > (permit.expiresAt?.time ?: 0)
            }
        }
        return false
    }


}
