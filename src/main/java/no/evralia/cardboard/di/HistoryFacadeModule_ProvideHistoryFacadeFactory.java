/*
 * Supplies a HistoryFacade by taking a Context and a HistoryStore from their providers on each
 * get() call and passing them to provideHistoryFacade on the HistoryFacadeModule singleton. No
 * instance is cached here. The static method wraps the module's result in Dagger's provides-null
 * check, so a null from the module fails at this point instead of reaching the caller.
 */
package no.evralia.cardboard.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import no.evralia.cardboard.main.history.comm.HistoryFacade;
import no.evralia.cardboard.main.history.comm.store.HistoryStore;

public final class HistoryFacadeModule_ProvideHistoryFacadeFactory implements Provider<HistoryFacade> {
  private Provider<Context> contextProvider;

  private Provider<HistoryStore> historyStoreProvider;

  public HistoryFacadeModule_ProvideHistoryFacadeFactory(Provider<Context> contextProvider,
      Provider<HistoryStore> historyStoreProvider) {
    this.contextProvider = contextProvider;
    this.historyStoreProvider = historyStoreProvider;
  }

  @Override
  public HistoryFacade get() {
    return provideHistoryFacade(contextProvider.get(), historyStoreProvider.get());
  }

  public static HistoryFacade provideHistoryFacade(Context context, HistoryStore historyStore) {
    return Preconditions.checkNotNullFromProvides(HistoryFacadeModule.INSTANCE.provideHistoryFacade(context, historyStore));
  }
}
