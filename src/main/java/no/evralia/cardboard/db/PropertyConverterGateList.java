/*
 * Stores a list of Gate objects in one text value as JSON and reads it back, with one Gson
 * instance created on first use and kept for the converter's life.
 */
package no.evralia.cardboard.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

import no.evralia.cardboard.main.product.permit.Gate;

public class PropertyConverterGateList implements PropertyConverter<List<Gate>, String> {
    private Gson gson;

    @Override
    public List<Gate> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken subclass keeps the generic List<Gate> type, so Gson builds Gate
        // elements instead of plain maps.
        Type listType = new TypeToken<List<Gate>>() {
        }.getType();
        return getGson().fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<Gate> gates) {
        // Gson writes the string "null" for a null list.
        return getGson().toJson(gates);
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
