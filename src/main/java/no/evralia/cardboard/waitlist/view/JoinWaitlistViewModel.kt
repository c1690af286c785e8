/*
 * Loads a product variant and submits waitlist reservations, publishing each result as LiveData
 * for the screen to observe. fetchProductVariantDetailsByPath runs on viewModelScope and wraps its
 * outcome in DataWrapper.Success or DataWrapper.Error inside selectedProductVariant.
 * addWaitListReservation passes the form to WaitlistFacade on the IO dispatcher and posts the
 * DataWrapper it returns into waitlistReceipt. The nested Factory supplies both facades to the
 * constructor.
 */
package no.evralia.cardboard.waitlist.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.main.product.comm.ProductVariantFacade
import no.evralia.cardboard.main.product.permit.ProductVariant
import no.evralia.cardboard.waitlist.data.WaitlistFacade
import no.evralia.cardboard.waitlist.domain.WaitlistReceipt

class JoinWaitlistViewModel(
    private val productVariantFacade: ProductVariantFacade,
    private val waitlistFacade: WaitlistFacade
) : ViewModel() {
    val waitlistReceipt = MutableLiveData<DataWrapper<WaitlistReceipt>>()

    private val _selectedProductVariant = MutableLiveData<DataWrapper<ProductVariant>>()
    val selectedProductVariant: LiveData<DataWrapper<ProductVariant>> = _selectedProductVariant

    val waitlistService: WaitlistService = waitlistFacade.waitlistService

    fun fetchProductVariantDetailsByPath(path: String) {
        viewModelScope.launch {
            try {
                // Only the second component of the fetched result is kept, and any exception
                // raised while fetching or destructuring is caught below and published as an
                // Error.
                val (_, productVariant) = productVariantFacade.fetchProductDetailsFromPath(path)
                _selectedProductVariant.value = DataWrapper.Success(productVariant)
            } catch (ex: Exception) {
                _selectedProductVariant.value = DataWrapper.Error(ex)
            }
        }
    }

    fun addWaitListReservation(productId: String, inputFields: InputForm) {
        viewModelScope.launch(Dispatchers.IO) {
            val waitlistReceipt =
                waitlistFacade.addWaitlistReservation(productVariantId = productId, inputFields = inputFields)
            // This uses postValue rather than assigning value, because this coroutine runs on an
            // IO thread, not the main thread.
            this@JoinWaitlistViewModel.waitlistReceipt.postValue(waitlistReceipt)
        }
    }


    class Factory(
        private val productVariantFacade: ProductVariantFacade,
        private val waitlistFacade: WaitlistFacade
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The same view model is built whatever modelClass asks for, so the unchecked cast
            // holds only when JoinWaitlistViewModel is requested.
            return JoinWaitlistViewModel(productVariantFacade, waitlistFacade) as T
        }
    }
}
