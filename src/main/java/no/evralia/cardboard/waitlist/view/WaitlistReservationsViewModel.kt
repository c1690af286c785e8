/*
 * Loads and removes waitlist reservations through WaitlistFacade on the IO dispatcher. Results are
 * published with postValue because the work runs off the main thread. Removal does not refresh the
 * list; the caller's onSuccess decides what follows.
 */
package no.evralia.cardboard.waitlist.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.waitlist.data.WaitlistFacade
import no.evralia.cardboard.waitlist.domain.Reservation

class WaitlistReservationsViewModel(
  private val clientServicesStore: ClientServicesStore,
  private val waitlistFacade: WaitlistFacade,
) : ViewModel() {

  /**
   * Holds no value until the first successful fetch.
   */
  val reservations = MutableLiveData<List<Reservation>>()

  /**
   * Receives the whole DataWrapper.Error result, not just a message, from either operation.
   */
  val error = MutableLiveData<Any>()
  val waitlistService: WaitlistService? = waitlistFacade.waitlistService

  fun fetchActiveWaitlistReservations() {
    viewModelScope.launch(Dispatchers.IO) {
      // Loading is ignored, so only Success and Error change observable state.
      when (val result = waitlistFacade.fetchReservations()) {
        is DataWrapper.Success   -> reservations.postValue(result.data)
        is DataWrapper.Error     -> error.postValue(result)
        is DataWrapper.Loading   -> {}
      }
    }
  }

  fun removeReservationAndUpdateList(productVariantId: String, onSuccess: () -> Unit) {
    viewModelScope.launch(Dispatchers.IO) {
      // onSuccess runs on the IO worker thread, not the main thread.
      when (val result = waitlistFacade.removeWaitlistReservation(productVariantId)) {
        is DataWrapper.Success   -> onSuccess()
        is DataWrapper.Error     -> error.postValue(result)
        is DataWrapper.Loading   -> {}
      }
    }
  }

  class Factory(
    private val clientServicesStore: ClientServicesStore,
    private val waitlistFacade: WaitlistFacade,
  ) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always builds this view model from the factory's store and facade.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return WaitlistReservationsViewModel(
        clientServicesStore,
        waitlistFacade,
      ) as T
    }
  }

  fun getProductVariantPath(productVariantId: String): String {
    // Appends the id as a variantId query parameter, so id 42 gives the variant path followed by
    // ?variantId=42.
    return clientServicesStore.productsService?.pathToProductVariant + "?variantId=" + productVariantId
  }
}
