/*
 * Assigns the history facade directly into the model's package-visible field.
 */
package no.evralia.cardboard.main.history.list;

import no.evralia.cardboard.main.history.comm.HistoryFacade;

public final class HistoryListModel_MembersInjector {
  public static void injectHistoryFacade(HistoryListModel instance, HistoryFacade historyFacade) {
    instance.historyFacade = historyFacade;
  }
}
