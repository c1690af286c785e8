/*
 * Gson deserializer that turns a JSON string into a Date by trying six pattern and locale pairs in
 * a fixed order and returning the first parse that succeeds. The numeric date-time pattern is
 * tried first with the default locale and then with English. After that come the 12-hour and
 * 24-hour month-name patterns with the default locale, then both again with English. Each failure
 * is logged, and if all six fail the result is null.
 */
package no.evralia.cardboard.utils.date;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        // getAsString needs a primitive-like element; a JSON object throws here instead of
        // reaching the null result.
        final String dateAsString = json.getAsString();
        // Each attempt builds its own formatter, so no SimpleDateFormat, which is not thread-safe,
        // is shared between calls.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateParser.DATE_TIME_FORMAT, Locale.getDefault());
        try {
            // parse(String) succeeds when a prefix matches and ignores trailing text, and the
            // formatter is lenient by default, so an earlier attempt wins whenever it matches the
            // start of the string.
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as DateParser.DATE_TIME_FORMAT with default locale");
        }
        dateFormat = new SimpleDateFormat(DateParser.DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as DateParser.DATE_TIME_FORMAT with English locale");
        }
        // The 12-hour pattern comes before the 24-hour one; a string with no AM/PM marker fails it
        // and falls through to the 24-hour attempt.
        dateFormat = new SimpleDateFormat(DateParser.HR12_DATE_TIME_FORMAT, Locale.getDefault());
        try {
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as 12hr string with default locale");
        }
        dateFormat = new SimpleDateFormat(DateParser.HR24_DATE_TIME_FORMAT, Locale.getDefault());
        try {
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as 24hr string with default locale");
        }
        // The English retries let abbreviated month names and the AM/PM marker parse when the
        // default locale uses different words.
        dateFormat = new SimpleDateFormat(DateParser.HR12_DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as 12hr string with English locale");
        }
        dateFormat = new SimpleDateFormat(DateParser.HR24_DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as 24hr string with English locale");
        }
        // Unparseable input yields null instead of an exception.
        return null;
    }
}
