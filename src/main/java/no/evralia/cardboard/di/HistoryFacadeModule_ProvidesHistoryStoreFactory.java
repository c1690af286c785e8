/*
 * Supplies a HistoryStore by taking a Context from its provider on every get() call and passing it
 * to providesHistoryStore on the HistoryFacadeModule singleton. The result goes through Dagger's
 * null check for provides methods, so a null from the module throws here.
 */
package no.evralia.cardboard.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import no.evralia.cardboard.main.history.comm.store.HistoryStore;

public final class HistoryFacadeModule_ProvidesHistoryStoreFactory implements Provider<HistoryStore> {
  private Provider<Context> contextProvider;

  public HistoryFacadeModule_ProvidesHistoryStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HistoryStore get() {
    return providesHistoryStore(contextProvider.get());
  }

  public static HistoryStore providesHistoryStore(Context context) {
    return Preconditions.checkNotNullFromProvides(HistoryFacadeModule.INSTANCE.providesHistoryStore(context));
  }
}
