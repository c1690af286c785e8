/*
 * Requests order availability for a product variant and exposes the result as observable data. The
 * fetch runs on an IO coroutine tied to the view model's lifetime. It posts its result back, so
 * observers receive it on the main thread. A nested factory builds the product facade from the
 * context.
 */
package no.evralia.cardboard.main.product.configuration

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.main.product.permit.PermitStore
import no.evralia.cardboard.permit.domain.Availability

class ProductConfigurationViewModel(private val productFacade: ProductFacade) : ViewModel() {
    private val _availability = MutableLiveData<Availability>()
    val availability: LiveData<Availability> = _availability


    /**
     * Each call starts a new coroutine. Overlapping calls may post their results in any completion
     * order, and the last posted value wins.
     */
    fun fetchOrderInfo(productVariantId: String, inputForm: InputForm) {
        viewModelScope.launch(Dispatchers.IO) {
            val availability = productFacade.fetchOrderInfo(productVariantId, inputForm)
            _availability.postValue(availability)
        }
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        /**
         * The factory ignores modelClass and always builds this view model, so the cast is only
         * sound when this type is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val productConfigurationViewModel = ProductConfigurationViewModel(
                ProductFacade(
                    ClientServicesStore(context).productsService,
                    RequestExecutorFactory.create(context),
                    PermitStore(context),
                    ParkingFacade(context)
                )
            )
            @Suppress("UNCHECKED_CAST")
            return productConfigurationViewModel as T
        }
    }
}
