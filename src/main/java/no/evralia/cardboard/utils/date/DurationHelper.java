/*
 * Date checks: whether a date falls exactly on midnight in the default time zone, and before/after
 * tests that accept a null date to test.
 */
package no.evralia.cardboard.utils.date;

import java.util.Calendar;
import java.util.Date;

public class DurationHelper {

    public static boolean isMidnight(Date dateToTest) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateToTest.getTime());
        // Hour, minute, second and millisecond must all be zero, so 00:00:00.001 is not midnight;
        // a null date throws here.
        return calendarValueIsMidnight(cal, Calendar.HOUR_OF_DAY) &&
                calendarValueIsMidnight(cal, Calendar.MINUTE) &&
                calendarValueIsMidnight(cal, Calendar.SECOND) &&
                calendarValueIsMidnight(cal, Calendar.MILLISECOND);
    }

    private static boolean calendarValueIsMidnight(Calendar cal, int field) {
        return cal.get(field) == 0;
    }

    public static boolean isAfter(Date dateToTest, Date comparison) {
        // A null dateToTest gives false, but comparison must not be null; equal times count as
        // neither after nor before.
        return dateToTest != null && dateToTest.getTime() > comparison.getTime();
    }

    public static boolean isBefore(Date dateToTest, Date comparison) {
        return dateToTest != null && dateToTest.getTime() < comparison.getTime();
    }
}
