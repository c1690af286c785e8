/*
 * Fills the four dependency fields of a HistoryActivity, one static method per field, by direct
 * assignment to fields visible within this package.
 */
package no.evralia.cardboard.main.history.list;

import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.history.comm.OrderPaymentReceiptFacade;
import no.evralia.cardboard.main.user.UserSettingsFacade;

public final class HistoryActivity_MembersInjector {
  /**
   * Each method just overwrites its field, so calling one twice keeps the later value and passing
   * null clears it.
   */
  public static void injectClientServicesStore(HistoryActivity instance,
      ClientServicesStore clientServicesStore) {
    instance.clientServicesStore = clientServicesStore;
  }

  public static void injectOrderPaymentReceiptFacade(HistoryActivity instance,
      OrderPaymentReceiptFacade orderPaymentReceiptFacade) {
    instance.orderPaymentReceiptFacade = orderPaymentReceiptFacade;
  }

  public static void injectUserSettingsFacade(HistoryActivity instance,
      UserSettingsFacade userSettingsFacade) {
    instance.userSettingsFacade = userSettingsFacade;
  }

  public static void injectHistoryListModel(HistoryActivity instance,
      HistoryListModel historyListModel) {
    instance.historyListModel = historyListModel;
  }
}
