/*
 * Turns an elapsed duration into a localized "time passed" text from string resources. Seconds go
 * from getTimePassed through getProperTimePassedFormat, which may apply a negative offset and
 * converts to milliseconds. calculateTimePassed then splits the total into days, hours, minutes
 * and seconds and picks one of four templates by size. millisecondToNextSecond stands apart and
 * gives the delay until the next whole second.
 */
package no.evralia.cardboard.utils

import android.content.Context

import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

import no.evralia.parko.fredrikstad.R

object TimeHelper {
  @JvmStatic
  fun getTimePassed(passedTimeInSec: Long?, context: Context): String {
    // Null seconds count as 0, which gives the under-a-minute text with "0".
    return getProperTimePassedFormat(passedTimeInSec ?: 0, 0L, context)
  }

  @JvmStatic
  fun getProperTimePassedFormat(passedTime: Long, passedTimeOffset: Long?, context: Context): String {
    // Only a negative offset is applied, so null, zero and positive offsets are ignored. For
    // example, 90 s with offset -30 gives 60000 ms.
    val passedTimeInMs = if (passedTimeOffset != null && passedTimeOffset < 0) {
      TimeUnit.SECONDS.toMillis(passedTime) + TimeUnit.SECONDS.toMillis(passedTimeOffset)
    } else {
      TimeUnit.SECONDS.toMillis(passedTime)
    }

    return calculateTimePassed(passedTimeInMs, true, context)
  }

  @JvmStatic
  fun calculateTimePassed(passedTimeInMs: Long, showSeconds: Boolean, context: Context): String {
    // A negative total, such as an offset larger than the passed time, yields an empty string.
    if (passedTimeInMs < 0) return ""

    val days = passedTimeInMs / 86400000
    // Each unit wraps at the next larger one. For example, 90061000 ms gives 1 day, 1 hour, 1
    // minute and 1 second.
    val hours = (passedTimeInMs / 3600000) % 24
    val minutes = (passedTimeInMs / 60000) % 60
    val seconds = (passedTimeInMs / 1000) % 60

    return when {
      passedTimeInMs < 1.minutes.inWholeMilliseconds -> {
        if (showSeconds) {
          String.format(
            context.getString(R.string.active_parking_time_passed_sec),
            seconds.toString()
          )
        } else {
          // Below one minute the minutes value is always 0, so this branch shows "0" minutes.
          String.format(
            context.getString(R.string.active_parking_time_passed_min),
            minutes.toString()
          )
        }
      }

      passedTimeInMs < 1.hours.inWholeMilliseconds -> {
        String.format(
          context.getString(R.string.active_parking_time_passed_min),
          minutes.toString()
        )
      }

      passedTimeInMs < 1.days.inWholeMilliseconds -> {
        String.format(
          context.getString(R.string.active_parking_time_passed_hrs_min),
          hours.toString(),
          minutes.toString()
        )
      }

      else -> {
        String.format(
          context.getString(R.string.active_parking_time_passed_days_hrs_min),
          days.toString(),
          hours.toString(),
          minutes.toString()
        )
      }
    }
  }

  /**
   * For example, 2300 ms gives 700, and an exact multiple of 1000 gives 1000 rather than 0.
   */
  @JvmStatic
  fun millisecondToNextSecond(elapsedTimeMs: Long): Long = 1000 - (elapsedTimeMs % 1000)

}
