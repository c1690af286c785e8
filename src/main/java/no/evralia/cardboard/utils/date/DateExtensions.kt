package no.evralia.cardboard.utils.date

import java.util.Calendar
import java.util.Date
import kotlin.time.Duration

/*
 * Date helpers for deciding whether something lies in the past, used when scheduling
 * notifications.
 */

/**
 * True when this date is now or earlier.
 */
fun Date.hasPassed(): Boolean = time <= System.currentTimeMillis()

/**
 * True when this date is still in the future.
 */
fun Date.hasNotPassed(): Boolean = !hasPassed()

/**
 * The date this long before now, e.g. 15 minutes ago.
 */
fun Duration.ago(): Date = Date(System.currentTimeMillis() - inWholeMilliseconds)

/**
 * Epoch milliseconds at which a card with this expiry date stops working: the start of the month
 * after its expiry month. The expiry month is read as in
 * [DateFormatter.toPaymentExpiryDisplayFormat], so an expiry at midnight on the first of March
 * (shown as 02/yy) gives that same midnight.
 */
fun Date.getCreditCardExpiredDate(): Long {
    // Midnight moves back one millisecond into the previous day: midnight 1 March becomes 28 or 29
    // February, so the result is 1 March 00:00.
    val inputTime = if (DurationHelper.isMidnight(this)) time - 1 else time
    // Uses the device's default time zone and calendar.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = inputTime
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // The day is already 1, so adding a month never clamps: 31 January gives 1 February, then 1
    // March.
    calendar.add(Calendar.MONTH, 1)
    return calendar.timeInMillis
}
