/*
 * Gson adapter that turns a JSON string back into a Date by trying up to four SimpleDateFormat
 * patterns: the 12-hour pattern with an AM/PM marker and a pattern without the marker, first under
 * the device's default locale and then under English. The first successful parse is returned, each
 * failure is logged, and null is returned if all four fail. Its first pattern is the one
 * DateSerializer writes.
 */
package com.tortevio.aquarius.storage;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer
  implements JsonDeserializer<Date> {
  // Tries each known date format in turn; returns null if none matches.
  public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
    // Every attempt below parses this same text, and each builds a fresh formatter, so no
    // SimpleDateFormat instance is shared between calls.
    String asString = element.getAsString();
    try {
      return (new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.getDefault())).parse(asString);
    } catch (ParseException e1) {
      Log.e("JSON DateDeserializer", "Date cannot be parsed as 12hr string with default locale");
      try {
        return (new SimpleDateFormat("MMM dd, yyyy hh:mm:ss", Locale.getDefault())).parse(asString);
      } catch (ParseException e2) {
        Log.e("JSON DateDeserializer", "Date cannot be parsed as 24hr string with default locale");
        try {
          // The English retries cover month names and AM/PM markers that were written under a
          // different default locale.
          return (new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.ENGLISH)).parse(asString);
        } catch (ParseException e3) {
          Log.e("JSON DateDeserializer", "Date cannot be parsed as 12hr string with English locale");
          try {
            return (new SimpleDateFormat("MMM dd, yyyy hh:mm:ss", Locale.ENGLISH)).parse(asString);
          } catch (ParseException e4) {
            Log.e("JSON DateDeserializer", "Date cannot be parsed as 24hr string with English locale");
            return null;
          }
        }
      }
    } 
  }
}
