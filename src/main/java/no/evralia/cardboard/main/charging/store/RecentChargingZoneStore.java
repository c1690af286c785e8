/*
 * Persists one recently used connector as a one-element JSON list through JsonFileDao, with
 * getType supplying the Gson list type. Each save replaces the stored list with just the given
 * connector, and get returns the first entry or null.
 */
package no.evralia.cardboard.main.charging.store;

import android.content.Context;

import com.tortevio.aquarius.storage.JsonFileDao;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.charging.domain.Connector;

public class RecentChargingZoneStore extends JsonFileDao {

    public RecentChargingZoneStore(Context context) {
        super(context, Connector.class, new Object());
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the List<Connector> type argument available at
        // runtime for Gson.
        Type listType = new TypeToken<List<Connector>>() {
        }.getType();
        return listType;
    }

    public void save(Connector connector) {
        List<Connector> recentChargingZones = new ArrayList<Connector>();
        recentChargingZones.add(connector);
        save(recentChargingZones);
    }

    /**
     * Any exception from getFirst or from the cast is turned into null, so callers cannot tell a
     * read failure from a missing entry.
     */
    public Connector get() {
        try {
            return (Connector) getFirst();
        } catch (Exception e) {
            return null;
        }
    }

}
