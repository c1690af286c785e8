/*
 * Base data-access class that keeps a whole list of T as one pretty-printed JSON file in the app's
 * files directory and reads it back with Gson. save replaces the file contents and getAll reads
 * the full list. Both run inside a lock object passed in by the caller, so DAOs given the same
 * lock never overlap these calls. Dates pass through DateSerializer on write and DateDeserializer
 * on read. Subclasses supply the generic list Type through getType, and the same Type is used for
 * both writing and reading.
 */
package com.tortevio.aquarius.storage;

import android.content.Context;

import com.tortevio.aquarius.storage.exception.FileAccessException;
import com.tortevio.aquarius.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public abstract class JsonFileDao<T> {
  private final Class<T> clazz;

  /**
   * Shared with subclasses and with any other DAO the caller hands the same object, so their save
   * and getAll calls run one at a time.
   */
  protected final Object accessLock;

  protected final File filesDir;

  public JsonFileDao(Context context, Class<T> clazz, Object accessLock) {
    this.clazz = clazz;
    this.accessLock = accessLock;
    this.filesDir = context.getFilesDir();
  }

  public void save(List<T> list) {
    synchronized (this.accessLock) {
      try {
      GsonBuilder gsonBuilder = new GsonBuilder();
      Gson gson = gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).setPrettyPrinting().create();
      // FileWriter truncates the existing file, so each save rewrites the whole list instead of
      // appending to it.
      JsonWriter jsonWriter = createWriter();
      gson.toJson(list, getType(), jsonWriter);
      jsonWriter.close();
      return;
      } catch (IOException iOException) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Error saving ");
      stringBuilder.append(getFileName());
      throw new FileAccessException(stringBuilder.toString(), iOException);
      }
    }
  }

  // Returns null when the file does not exist yet.
  public List<T> getAll() {
    List<T> list;
    synchronized (this.accessLock) {
      try {
      GsonBuilder gsonBuilder = new GsonBuilder();
      Gson gson = gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setPrettyPrinting().create();
      JsonReader jsonReader = createReader();
      list = gson.fromJson(jsonReader, getType());
      jsonReader.close();
      } catch (FileNotFoundException fileNotFoundException) {
        // This exception is caught ahead of the general IOException branch because it is a
        // subclass of IOException; otherwise a missing file would be reported as a read error.
        return null;
      } catch (IOException iOException) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Error reading ");
      stringBuilder.append(getFileName());
      throw new FileAccessException(stringBuilder.toString(), iOException);
      }
    }
    return list;
  }

  public T getFirst() {
    List<T> list = getAll();
    return ListUtils.isNullOrEmpty(list) ? null : list.get(0);
  }

  protected JsonReader createReader() throws FileNotFoundException {
    return new JsonReader(new FileReader(createFile()));
  }

  private JsonWriter createWriter() throws IOException {
    return new JsonWriter(new FileWriter(createFile()));
  }

  private File createFile() {
    return new File(this.filesDir, getFileName());
  }

  protected String getFileName() {
    // For example, a class whose simple name is Reading maps to Reading.json, so two DAOs for the
    // same class share one file.
    return String.format("%s.json", this.clazz.getSimpleName());
  }

  public void deleteFile() {
      createFile().delete();
  }

  protected abstract Type getType();
}
