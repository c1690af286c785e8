/*
 * Persists the whole permit list as one JSON file through JsonFileDao, with Gson's TypeToken
 * supplying the List<Permit> type for parsing. Each change reads the full list, edits it in memory
 * and writes the full list back. A file that fails to parse is deleted and read as an empty list.
 */
package no.evralia.cardboard.main.product.permit;

import android.content.Context;

import com.tortevio.aquarius.storage.JsonFileDao;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PermitStore extends JsonFileDao<Permit> {

    public PermitStore(Context context) {
        super(context, Permit.class, new Object());
    }

    @Override
    protected Type getType() {
        return new TypeToken<List<Permit>>() {
        }.getType();
    }

    public void saveAllPermits(List permits) {
        save(permits);
    }

    public List getAllPermits() {
        try {
            List permits = getAll();
            return permits != null ? permits : new ArrayList<>();
        } catch (IllegalStateException | JsonSyntaxException ex) {
            deleteFile();
        }
        return new ArrayList<>();
    }

    public void addOrUpdatePermit(Permit permit) {
        List<Permit> permits = getAllPermits();
        // contains uses Permit.equals, which compares only id, so a permit with a stored id takes
        // the replace branch.
        if (!permits.contains(permit)) {
            permits.add(permit);
            save(permits);
        } else {
            int existingPermitIndex = -1;
            // Each match resolves through indexOf, which also compares by id, so the index found
            // is always that of the first entry with this id.
            for (Permit listElement : permits) {
                if (permit.id.equals(listElement.id)) {
                    existingPermitIndex = permits.indexOf(listElement);
                }
            }
            if (existingPermitIndex != -1) {
                permits.set(existingPermitIndex, permit);
                save(permits);
            }
        }
    }

    public void removePermit(String permitId) {
        List<Permit> permits = getAllPermits();
        Permit permitFlaggedForDeletion = null;
        for (Permit listElement : permits) {
            if (permitId.equals(listElement.id)) {
                permitFlaggedForDeletion = permits.get(permits.indexOf(listElement));
            }
        }
        if(permitFlaggedForDeletion != null) {
            // remove compares by id as well, so only the first entry with that id is dropped.
            permits.remove(permitFlaggedForDeletion);
        }
        // The list is written back even when no entry matched the id.
        save(permits);
    }
}
