/*
 * Formats epoch-millisecond and Date values for display with the default locale. getFormattedDate
 * and getFormattedTime are the building blocks, and the date-time, relative and expiry variants
 * combine them. getDaysDiff shifts both instants by their zone offsets before cutting them to
 * whole days. Its result decides whether a word for yesterday, today or tomorrow replaces the
 * date, or whether only the time is shown. The Date extensions render a month/year text and a
 * day-plus-month-name text.
 */
package no.evralia.cardboard.utils.date

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import no.evralia.parko.fredrikstad.R

object DateFormatter {

    @JvmStatic
    fun getFormattedTime(timeInMs: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(timeInMs)

    @JvmStatic
    fun getFormattedDate(timeInMs: Long): String {
        val locale = Locale.getDefault()
        val pattern = getDateFormat(locale)
        return SimpleDateFormat(pattern, locale).format(timeInMs)
    }

    private fun getDateFormat(locale: Locale): String =
        if(locale.toLanguageTag() == "sv-SE") "yyyy-MM-dd" else "dd.MM.yyyy"

    @JvmStatic
    fun getFormattedDateTime(date: Date, formatWithComma: Boolean = true): String =
        getFormattedDateTime(date.time, formatWithComma)

    @JvmStatic
    fun getFormattedDateTime(dateTimeInMs: Long, formatWithComma: Boolean = true): String =
        if (formatWithComma) "${getFormattedDate(dateTimeInMs)}, ${getFormattedTime(dateTimeInMs)}"
        else "${getFormattedDate(dateTimeInMs)} ${getFormattedTime(dateTimeInMs)}"

    fun getFormattedDateTimeRelative(context: Context, dateTimeInMs: Long): String =
        "${getFormattedDateRelative(context, dateTimeInMs)} ${getFormattedTime(dateTimeInMs)}"

    private fun getFormattedDateRelative(context: Context, dateTimeInMs: Long): String =
        getRelativeDay(context, dateTimeInMs).takeIf { it?.isNotEmpty() == true }
            ?: getFormattedDate(dateTimeInMs)

    private fun getRelativeDay(context: Context, dateTimeInMs: Long): String?  {
        // Only differences of -1, 0 and 1 map to a word, and any other difference returns null.
        return when(getDaysDiff(
            Calendar.getInstance(Locale.getDefault()),
            Calendar.getInstance(Locale.getDefault()).also { it.timeInMillis = dateTimeInMs })
        ) {
            -1 -> context.getString(R.string.date_formatter_yesterday)
            0 -> context.getString(R.string.date_formatter_today)
            1 -> context.getString(R.string.date_formatter_tomorrow)
            else -> null
        }
    }

    /**
     * An expiry on today's local date shows only the time, and any other day shows the date and
     * time.
     */
    fun getFormattedExpiryDateTime(dateTimeInMs: Long, formatWithComma: Boolean): String =
        if (getDaysDiff(
                Calendar.getInstance(Locale.getDefault()),
                Calendar.getInstance(Locale.getDefault()).also { it.timeInMillis = dateTimeInMs }) == 0
        ) getFormattedTime(dateTimeInMs)
        else getFormattedDateTime(dateTimeInMs, formatWithComma)

    private fun getDaysDiff(now: Calendar, calendarDate: Calendar): Int {
        // Count local calendar days, not UTC days
        val days1 = TimeUnit.MILLISECONDS.toDays(now.timeInMillis + now.timeZone.getOffset(now.timeInMillis))
        val days2 = TimeUnit.MILLISECONDS.toDays(calendarDate.timeInMillis + calendarDate.timeZone.getOffset(calendarDate.timeInMillis))
        // Example at UTC+1: 23:30 and 00:30 the next local day are one hour apart, but they fall
        // on different local days, so the result is 1.
        return (days2 - days1).toInt()
    }

    @JvmStatic
    fun Date?.toPaymentExpiryDisplayFormat(): String? =
        this?.let {
            // When DurationHelper.isMidnight is true, one millisecond is subtracted. An expiry at
            // the very start of a month therefore formats as the previous month.
            val inputTime = when (DurationHelper.isMidnight(it)) {
                true -> it.time - 1
                false -> it.time
            }
            SimpleDateFormat("MM/yy", Locale.getDefault()).format(inputTime)
        }

    fun Date?.getMonth(): String =
    this?.let {
        Calendar.getInstance(Locale.getDefault()).let { calendar ->
            calendar.time = it
            // A null receiver, or a null display name, ends up as an empty string through orEmpty.
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        }
    }.orEmpty()


    /**
     * Produces text such as "5. March" and returns an empty string when no month name is
     * available.
     */
    fun Date.getFormattedDateText(): String {
       // Cast to Date? so the nullable extension above is used rather than Date.getMonth(): Int.
       return (this as Date?).getMonth()
           .takeIf { it.isNotEmpty() }
           ?.let { month ->
               val calendar = Calendar.getInstance(Locale.getDefault())
               calendar.also { calendar.time = this }
               val day = calendar[Calendar.DAY_OF_MONTH]
               // This returns from getFormattedDateText directly from inside the let block.
               return "$day. $month"
           } ?: ""
    }

}
