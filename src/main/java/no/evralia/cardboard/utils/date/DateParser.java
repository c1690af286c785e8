/*
 * Holds the app's date pattern strings and parses date-only or date-time strings with the device's
 * default locale, returning null for null, empty or unparseable input. Both static methods go
 * through the singleton to one private parser that differs only in the pattern it uses.
 */
package no.evralia.cardboard.utils.date;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateParser {
  public static final String DATE_FORMAT = "yyyy-MM-dd";
  public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
  /**
   * h is the hour from 1 to 12, a is the AM/PM marker, and MMM is an abbreviated month name in the
   * formatter's locale.
   */
  public static final String HR12_DATE_TIME_FORMAT = "MMM dd, yyyy h:mm:ss a";
  /**
   * This pattern uses HH (0 to 23) with no AM/PM marker.
   */
  public static final String HR24_DATE_TIME_FORMAT = "MMM dd, yyyy HH:mm:ss";
  public static final DateParser INSTANCE = new DateParser();

  private DateParser() {
  }

  @Nullable
  public static final Date parseDate(@Nullable String date) {
    return INSTANCE.parseDate(date, DATE_FORMAT);
  }

  @Nullable
  public static final Date parseDateTime(@Nullable String date) {
    return INSTANCE.parseDate(date, DATE_TIME_FORMAT);
  }

  @Nullable
  private final Date parseDate(@Nullable String date, String format) {
    Date dateFromString = null;
    // Null and empty input both return null before any formatter is built.
    if (date == null || date.length() == 0) {
      return null;
    }

    SimpleDateFormat sdf;
    Locale locale = Locale.getDefault();
    sdf = new SimpleDateFormat(format, locale);
    try {
      // Only a matching prefix is needed; trailing text after the pattern is ignored.
      dateFromString = sdf.parse(date);
    } catch (ParseException e) {
      // A parse failure is printed and swallowed, so the result stays null.
      e.printStackTrace();
    }

    return dateFromString;
  }
}
