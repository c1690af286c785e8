/*
 * Supplies HistoryActivity instances as a javax.inject Provider: each get() creates a bare
 * activity, then asks each of its four providers for a value and writes it into the matching field
 * through the members injector before returning it.
 */
package no.evralia.cardboard.main.history.list;

import javax.inject.Provider;

import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.history.comm.OrderPaymentReceiptFacade;
import no.evralia.cardboard.main.user.UserSettingsFacade;

public final class HistoryActivity_Factory implements Provider<HistoryActivity> {

  private Provider<ClientServicesStore> clientServicesStoreProvider;

  private Provider<OrderPaymentReceiptFacade> orderPaymentReceiptFacadeProvider;

  private Provider<UserSettingsFacade> userSettingsFacadeProvider;

  private Provider<HistoryListModel> historyListModelProvider;

  public HistoryActivity_Factory(Provider<ClientServicesStore> clientServicesStoreProvider,
      Provider<OrderPaymentReceiptFacade> orderPaymentReceiptFacadeProvider,
      Provider<UserSettingsFacade> userSettingsFacadeProvider,
      Provider<HistoryListModel> historyListModelProvider) {
    this.clientServicesStoreProvider = clientServicesStoreProvider;
    this.orderPaymentReceiptFacadeProvider = orderPaymentReceiptFacadeProvider;
    this.userSettingsFacadeProvider = userSettingsFacadeProvider;
    this.historyListModelProvider = historyListModelProvider;
  }

  @Override
  public HistoryActivity get() {
    HistoryActivity instance = newInstance();
    // Each provider is queried on every get(), so whether activities share a store, facade or
    // model depends on how those providers are bound.
    HistoryActivity_MembersInjector.injectClientServicesStore(instance, clientServicesStoreProvider.get());
    HistoryActivity_MembersInjector.injectOrderPaymentReceiptFacade(instance, orderPaymentReceiptFacadeProvider.get());
    HistoryActivity_MembersInjector.injectUserSettingsFacade(instance, userSettingsFacadeProvider.get());
    HistoryActivity_MembersInjector.injectHistoryListModel(instance, historyListModelProvider.get());
    return instance;
  }

  /**
   * Creates the activity with none of the four fields filled; callers using it directly must
   * inject them.
   */
  public static HistoryActivity newInstance() {
    return new HistoryActivity();
  }
}
