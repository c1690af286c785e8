/*
 * Provider that builds a new ClientServicesStore on every get call, passing the Context taken from
 * contextProvider at that moment.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import javax.inject.Provider;

public final class ClientServicesStore_Factory implements Provider<ClientServicesStore> {
  private Provider<Context> contextProvider;

  public ClientServicesStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientServicesStore get() {
    return newInstance(contextProvider.get());
  }

  public static ClientServicesStore newInstance(Context context) {
    return new ClientServicesStore(context);
  }
}
