/*
 * Provider that builds a HistoryFacade from four other providers: one each for the history
 * request, the history store, the receipt request and the note update request. Each get asks every
 * provider anew and casts its result to the expected type.
 */
package no.evralia.cardboard.main.history.comm;

import javax.inject.Provider;

import no.evralia.cardboard.main.history.comm.store.HistoryStore;

public final class HistoryFacade_Factory implements Provider {
    private Provider historyRequestProvider;
    private Provider historyStoreProvider;
    private Provider receiptRequestProvider;
    private Provider updateNoteRequestProvider;

    public HistoryFacade_Factory(Provider historyRequestProvider, Provider historyStoreProvider, Provider receiptRequestProvider, Provider updateNoteRequestProvider) {
        this.historyRequestProvider = historyRequestProvider;
        this.historyStoreProvider = historyStoreProvider;
        this.receiptRequestProvider = receiptRequestProvider;
        this.updateNoteRequestProvider = updateNoteRequestProvider;
    }

    public HistoryFacade get() {
        // The fields are stored in a different order from HistoryFacade's constructor parameters.
        // This call reorders them as receipt request, history request, note update request, then
        // store, matching newInstance.
        return newInstance((HistoryOrderReceiptRequest) receiptRequestProvider.get(), (HistoryRequest) historyRequestProvider.get(), (UpdateNoteRequest) updateNoteRequestProvider.get(), (HistoryStore) historyStoreProvider.get());
    }

    public static HistoryFacade newInstance(HistoryOrderReceiptRequest historyOrderReceiptRequest, HistoryRequest historyRequest, UpdateNoteRequest updateNoteRequest, HistoryStore historyStore) {
        return new HistoryFacade(historyOrderReceiptRequest, historyRequest, updateNoteRequest, historyStore);
    }
}
