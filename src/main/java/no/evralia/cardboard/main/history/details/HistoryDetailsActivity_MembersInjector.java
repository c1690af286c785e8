/*
 * Writes the history facade straight into the activity's field, which must therefore be visible
 * within this package.
 */
package no.evralia.cardboard.main.history.details;

import no.evralia.cardboard.main.history.comm.HistoryFacade;

public final class HistoryDetailsActivity_MembersInjector {
  public static void injectHistoryFacade(HistoryDetailsActivity instance,
      HistoryFacade historyFacade) {
    instance.historyFacade = historyFacade;
  }
}
