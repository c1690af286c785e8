/*
 * Turns a list of restart-candidate permits into a JSON string for storage and parses it back into
 * a typed list; both directions share one Gson instance that getGson creates on the first call.
 */
package no.evralia.cardboard.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

import no.evralia.cardboard.main.parking.change.ParkingRestartCandidatePermit;

public class PropertyConverterPermitCandidateList implements PropertyConverter<List<ParkingRestartCandidatePermit>, String> {

    private Gson gson;

    @Override
    public List<ParkingRestartCandidatePermit> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the element type, so parsed items are ParkingRestartCandidatePermit
        // objects rather than maps.
        Type listType = new TypeToken<List<ParkingRestartCandidatePermit>>() {
        }.getType();
        // A null database value gives a null list, since Gson returns null for null input.
        return getGson().fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<ParkingRestartCandidatePermit> candidatePermits) {
        return getGson().toJson(candidatePermits);
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
