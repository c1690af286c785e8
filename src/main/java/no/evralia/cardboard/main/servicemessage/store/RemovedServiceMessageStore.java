/*
 * Persists a list of ServiceMessage objects in a JSON file. add reads the whole list, appends one
 * entry and writes everything back, and getAll returns the stored list or an empty one.
 */
package no.evralia.cardboard.main.servicemessage.store;

import android.content.Context;

import com.tortevio.aquarius.storage.JsonFileDao;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;

public class RemovedServiceMessageStore extends JsonFileDao {
    public RemovedServiceMessageStore(Context context) {
        super(context, ServiceMessage.class, new Object());
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the List<ServiceMessage> element type that
        // erasure would otherwise drop.
        return new TypeToken<List<ServiceMessage>>() {
        }.getType();
    }

    public void add(ServiceMessage serviceMessage) {

        // Reads through super.getAll, not the overriding getAll, so a read failure propagates out
        // of add instead of becoming an empty list. Entries are appended without any duplicate
        // check.
        List<ServiceMessage> messages = super.getAll();
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(serviceMessage);

        save(messages);
    }

    @Override
    public void save(List serviceMessageList) {
        super.save(serviceMessageList);
    }

    @Override
    public List getAll() {
        // Never returns null. A missing list or any exception while reading yields a new empty
        // list.
        try {
            List removed = super.getAll();
            if (removed != null) {
                return removed;
            }
            return new ArrayList();
        } catch (Exception e) {
            // If the store cannot be read, return an empty list
            return new ArrayList();
        }
    }
}
