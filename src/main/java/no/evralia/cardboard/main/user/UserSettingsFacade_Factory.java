/*
 * Supplies UserSettingsFacade instances built around a store from the injected provider.
 * setUserSettingsStoreProvider must be called before get.
 */
package no.evralia.cardboard.main.user;

import javax.inject.Provider;

public final class UserSettingsFacade_Factory implements Provider<UserSettingsFacade> {
  private Provider<UserSettingsStore> userSettingsStoreProvider;

  public void setUserSettingsStoreProvider(Provider<UserSettingsStore> userSettingsStoreProvider) {
    this.userSettingsStoreProvider = userSettingsStoreProvider;
  }

  @Override
  public UserSettingsFacade get() {
    // Each call asks the provider again and builds a new facade. It throws NullPointerException if
    // no provider was set.
    return newInstance(userSettingsStoreProvider.get());
  }

  public static UserSettingsFacade newInstance(UserSettingsStore userSettingsStore) {
    return new UserSettingsFacade(userSettingsStore);
  }
}
