/*
 * Supplies UserSettingsStore instances built from a Context taken from the injected provider.
 * setContextProvider must be called before get.
 */
package no.evralia.cardboard.main.user;

import android.content.Context;

import javax.inject.Provider;

public final class UserSettingsStore_Factory implements Provider<UserSettingsStore> {
  private Provider<Context> contextProvider;

  public void setContextProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSettingsStore get() {
    // A new store is created on every call.
    return newInstance(contextProvider.get());
  }

  public static UserSettingsStore newInstance(Context context) {
    return new UserSettingsStore(context);
  }
}
