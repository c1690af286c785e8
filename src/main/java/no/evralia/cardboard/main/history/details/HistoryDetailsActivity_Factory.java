/*
 * Supplies HistoryDetailsActivity instances as a javax.inject Provider, creating each one bare and
 * then filling its history facade from the supplied provider.
 */
package no.evralia.cardboard.main.history.details;

import javax.inject.Provider;

import no.evralia.cardboard.main.history.comm.HistoryFacade;

public final class HistoryDetailsActivity_Factory implements Provider<HistoryDetailsActivity> {

  private Provider<HistoryFacade> historyFacadeProvider;

  public HistoryDetailsActivity_Factory(Provider<HistoryFacade> historyFacadeProvider) {
    this.historyFacadeProvider = historyFacadeProvider;
  }

  @Override
  public HistoryDetailsActivity get() {
    HistoryDetailsActivity instance = newInstance();
    HistoryDetailsActivity_MembersInjector.injectHistoryFacade(instance, historyFacadeProvider.get());
    return instance;
  }

  /**
   * Creates the activity without injection, so its historyFacade stays unset until
   * injectHistoryFacade is called.
   */
  public static HistoryDetailsActivity newInstance() {
    return new HistoryDetailsActivity();
  }
}
