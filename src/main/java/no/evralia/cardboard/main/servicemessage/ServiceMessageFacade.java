/*
 * Loads service messages over HTTP, falls back to a local store when the request fails, and hides
 * any message the user has dismissed. Dismissals go to a separate removed store, and every list
 * returned by the Rx methods is filtered against it by equals. The Rx methods wrap the blocking
 * loads in fromCallable, so the work runs only on subscription, on the subscribing thread. An
 * updated-at store plus a fixed one-minute interval gives the wait before the next refresh.
 */
package no.evralia.cardboard.main.servicemessage;

import android.content.Context;

import com.tortevio.aquarius_http.exception.RequestExecutorException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.servicemessage.comm.ServiceMessageRequest;
import no.evralia.cardboard.main.servicemessage.comm.ServiceMessageResponseMarshaller;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;
import no.evralia.cardboard.main.servicemessage.store.RemovedServiceMessageStore;
import no.evralia.cardboard.main.servicemessage.store.ServiceMessageStore;
import no.evralia.cardboard.main.servicemessage.store.ServiceMessageUpdatedAtStore;

public class ServiceMessageFacade {

    private Context context;
    private ServiceMessageStore store;
    private RemovedServiceMessageStore removedStore;
    private final ServiceMessageUpdatedAtStore updatedAtStore;

    /**
     * Fixed refresh interval of one minute, used by getTimeToNextUpdate and handed to callers by
     * getMillisBetweenUpdates.
     */
    private final Long millisBetweenUpdates = 60_000L;

    public ServiceMessageFacade(Context context,
                                ServiceMessageStore store,
                                RemovedServiceMessageStore removedStore,
                                ServiceMessageUpdatedAtStore updatedAtStore) {
        this.context = context;
        this.store = store;
        this.removedStore = removedStore;
        this.updatedAtStore = updatedAtStore;
    }

    public void removeServiceMessage(ServiceMessage serviceMessage) {
        removedStore.add(serviceMessage);
    }

    public void saveServiceMessage(ServiceMessage serviceMessage) {
        store.insertOrReplace(serviceMessage);
    }

    public void deleteAllStoredServiceMessages() {
        // Clearing the dismissal record too means previously dismissed messages show again if the
        // server sends them later.
        store.deleteAll();
        removedStore.deleteFile();
    }

    public void setUpdatedAt(Long updatedAt){
        updatedAtStore.setUpdatedAt(updatedAt);
    }

    public Long getTimeToNextUpdate() {
        // Example: updated at 100000 ms and now 130000 ms gives 100000 + 60000 - 130000 = 30000 ms
        // left; at now 170000 the result is -10000, which the next line clamps to 0, meaning an
        // update is due.
        long timeDiff = updatedAtStore.getUpdatedAt() + millisBetweenUpdates - System.currentTimeMillis();
        return timeDiff < 0 ? 0 : timeDiff;
    }

    public Long getMillisBetweenUpdates() {
        return millisBetweenUpdates;
    }

    //Nullable
    private List<ServiceMessage> getServiceMessageList() throws RequestExecutorException {
        // The request is built with the stored context and executed synchronously, so the calling
        // thread blocks until it returns.
        ServiceMessageRequest httpRequest = new ServiceMessageRequest(context);

        return ServiceMessageResponseMarshaller.fromTransport(httpRequest.execute());
    }

    public Observable<List<ServiceMessage>> rxGetFilteredServiceMessages() {
        return Observable.fromCallable(this::getFilteredServiceMessages);
    }

    public Observable<List<ServiceMessage>> rxGetFilteredServiceMessagesFromCache() {
        return Observable.fromCallable(this::getFilteredServiceMessagesFromCache);
    }

    private List<ServiceMessage> getFilteredServiceMessages() {
        List<ServiceMessage> serviceMessages = null;
        try {
            serviceMessages = getServiceMessageList();
        } catch (RequestExecutorException e) {
            e.printStackTrace();
        }

        //Force reset persisted store
        if (serviceMessages != null && serviceMessages.size() == 0) {
            deleteAllStoredServiceMessages();
        }

        //Use persisted service messages
        if (serviceMessages == null) {
            // Null means the request failed or the marshaller returned null, so the last persisted
            // messages are shown instead.
            serviceMessages = store.getServiceMessages();
        }
        //Clear persisted service messages
        else {
            // On a successful fetch the persisted store is emptied and this method stores nothing
            // back; messages re-enter the store only through saveServiceMessage.
            store.deleteAll();
        }

        return filterServiceMessages(serviceMessages);
    }

    private List<ServiceMessage> getFilteredServiceMessagesFromCache() {
        List<ServiceMessage> serviceMessages = store.getServiceMessages();
        return filterServiceMessages(serviceMessages);
    }

    private List<ServiceMessage> filterServiceMessages(List<ServiceMessage> serviceMessages) {
        List<ServiceMessage> removedMessages = removedStore.getAll();

        List<ServiceMessage> filteredServiceMessages = new ArrayList<>();
        // If either list is null the result is empty, not the unfiltered input.
        if (serviceMessages != null && removedMessages != null) {
            for (ServiceMessage serviceMessage : serviceMessages) {
                Boolean foundMatch = false;
                for (ServiceMessage serviceMessageToRemove : removedMessages) {
                    // Matching relies on ServiceMessage.equals; example: server [A, B, C] with
                    // removed [B] gives [A, C]. Cost grows as server count times removed count.
                    if (serviceMessage.equals(serviceMessageToRemove)) {
                        foundMatch = true;
                        break;
                    }
                }

                if (!foundMatch) {
                    filteredServiceMessages.add(serviceMessage);
                }
            }
        }
        return filteredServiceMessages;
    }
}
