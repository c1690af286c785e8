/*
 * Creates an AddNoteActivity and sets its historyFacade field from the supplied provider.
 */
package no.evralia.cardboard.main.history;

import javax.inject.Provider;

import no.evralia.cardboard.main.history.comm.HistoryFacade;

public final class AddNoteActivity_Factory implements Provider {
    private Provider historyFacadeProvider;

    public AddNoteActivity_Factory(Provider historyFacadeProvider) {
        this.historyFacadeProvider = historyFacadeProvider;
    }

    /**
     * The provider is asked again on every get, and its result is cast to HistoryFacade before
     * injection.
     */
    public AddNoteActivity get() {
        AddNoteActivity instance = newInstance();
        AddNoteActivity_MembersInjector.injectHistoryFacade(instance, (HistoryFacade) historyFacadeProvider.get());
        return instance;
    }

    public static AddNoteActivity newInstance() {
        return new AddNoteActivity();
    }
}
