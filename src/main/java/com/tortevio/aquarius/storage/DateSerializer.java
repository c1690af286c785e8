/*
 * Gson adapter that writes a Date as a JSON string in the 12-hour AM/PM pattern under the default
 * locale, which is the first pattern DateDeserializer tries.
 */
package com.tortevio.aquarius.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSerializer implements JsonSerializer<Date> {
  public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
    return context.serialize((new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.getDefault())).format(date));
  }
}
