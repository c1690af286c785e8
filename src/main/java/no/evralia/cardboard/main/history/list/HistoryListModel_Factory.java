/*
 * Supplies HistoryListModel instances as a javax.inject Provider, creating each one bare and then
 * injecting a history facade from the supplied provider.
 */
package no.evralia.cardboard.main.history.list;

import javax.inject.Provider;

import no.evralia.cardboard.main.history.comm.HistoryFacade;

public final class HistoryListModel_Factory implements Provider<HistoryListModel> {

  private Provider<HistoryFacade> historyFacadeProvider;

  public HistoryListModel_Factory(Provider<HistoryFacade> historyFacadeProvider) {
    this.historyFacadeProvider = historyFacadeProvider;
  }

  @Override
  public HistoryListModel get() {
    HistoryListModel instance = newInstance();
    HistoryListModel_MembersInjector.injectHistoryFacade(instance, historyFacadeProvider.get());
    return instance;
  }

  /**
   * Returns a model whose historyFacade is not yet set.
   */
  public static HistoryListModel newInstance() {
    return new HistoryListModel();
  }
}
