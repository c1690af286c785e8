/*
 * Static helper that assigns a HistoryFacade straight into an AddNoteActivity's field.
 */
package no.evralia.cardboard.main.history;

import no.evralia.cardboard.main.history.comm.HistoryFacade;

public final class AddNoteActivity_MembersInjector {
    public static void injectHistoryFacade(AddNoteActivity instance, HistoryFacade historyFacade) {
        instance.historyFacade = historyFacade;
    }
}
