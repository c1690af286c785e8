/*
 * Drives the payment step for a product by loading payment option groups and running the purchase,
 * publishing each result as LiveData that moves through Loading, then Success or Error. A purchase
 * first acquires a permit. When that returns a pending payment, the order id is kept and the order
 * is paid with the chosen option and a return URL. Later payOrder calls reuse the kept id instead
 * of acquiring again, and cancelOrder cancels the order and forgets the id. All work runs in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package no.evralia.cardboard.main.product.summary

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.launch

import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RetryRequestExecutor
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.comm.PaymentFacade
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.main.payment.comm.PaymentRequestRetryManager
import no.evralia.cardboard.main.product.PaymentState
import no.evralia.cardboard.main.product.permit.ProductVariant

class SummaryViewModel(private val paymentOptionsFacade: PaymentOptionsFacade, private val paymentFacade: PaymentFacade) : ViewModel() {
    /**
     * Assigned before permitPay runs, so a failed payment still leaves it set and the next
     * payOrder pays the same order again. It is cleared only after cancelOrder succeeds.
     */
    private var orderId: String? = null
    private val _paymentState = MutableLiveData<DataWrapper<PaymentState>>()
    val paymentState: LiveData<DataWrapper<PaymentState>> = _paymentState
    /**
     * Holds whatever fetchPaymentOptionGroups returns, typed only as a nullable list whose element
     * type is not known here.
     */
    private val _paymentOptions = MutableLiveData<DataWrapper<List<*>?>>()
    val paymentOptions = _paymentOptions as LiveData<DataWrapper<List<*>?>>

    fun fetchPaymentOptionsForProduct(productId: String) {
        viewModelScope.launch {
            try {
                // Loading is published before the fetch, and any exception from it becomes Error
                // instead of leaving Loading showing.
                _paymentOptions.value = DataWrapper.Loading()
                val paymentOptions = paymentOptionsFacade.fetchPaymentOptionGroups(productId)
                _paymentOptions.value = DataWrapper.Success(paymentOptions)
            } catch (e: Exception) {
                _paymentOptions.value = DataWrapper.Error(e)
            }
        }
    }

    fun payOrder(productVariant: ProductVariant, inputForm: InputForm?, paymentOption: PaymentOption?) {
        viewModelScope.launch {
            try {
                _paymentState.value = DataWrapper.Loading()
                // An order already created earlier is paid again instead of acquiring a new permit
                val currentOrderId = orderId
                if (currentOrderId != null) {
                    handlePendingPayment(PaymentState.PendingPayment(currentOrderId), paymentOption, createReturnUrl(currentOrderId))
                    return@launch
                }
                // The reference id is null when no payment option was chosen.
                val paymentState = paymentFacade.permitAcquire(productVariant.id, inputForm, paymentOption?.referenceId)
                // Any state other than PendingPayment needs no payment call and is published
                // unchanged.
                if (paymentState is PaymentState.PendingPayment) {
                    handlePendingPayment(paymentState, paymentOption, createReturnUrl(paymentState.orderId))
                } else {
                    _paymentState.value = DataWrapper.Success(paymentState)
                }
            } catch (e: Exception) {
                _paymentState.value = DataWrapper.Error(e)
            }
        }
    }

    fun updatePendingPayment(orderId: String) {
        viewModelScope.launch {
            try {
                _paymentState.value = DataWrapper.Loading()
                // No option or return URL is passed, and this id replaces the stored orderId, so a
                // later payOrder reuses it.
                handlePendingPayment(PaymentState.PendingPayment(orderId), null, null)
            } catch (e: Exception) {
                _paymentState.value = DataWrapper.Error(e)
            }
        }
    }

    private suspend fun handlePendingPayment(pendingPayment: PaymentState.PendingPayment, paymentOption: PaymentOption?, returnUrl: String?) {
        orderId = pendingPayment.orderId
        val permit = paymentFacade.permitPay(pendingPayment.orderId, paymentOption?.referenceId, returnUrl)
        _paymentState.value = DataWrapper.Success(permit)
    }

    fun cancelOrder() {
        viewModelScope.launch {
            try {
                // With no stored order there is nothing to cancel. If the cancel call throws, the
                // id stays set and the failure goes to Crashlytics rather than to paymentState.
                val currentOrderId = orderId ?: return@launch
                paymentFacade.cancelOrder(currentOrderId)
                orderId = null
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun createReturnUrl(orderId: String): String {
        // Example: orderId 42 is appended as the orderId query value without encoding.
        return "parko://fredrikstad?orderId=$orderId"
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Payment options use this executor directly, while payments go through the retry
            // wrapper. The products service must exist, or the non-null assertion throws.
            val requestExecutor = RequestExecutorFactory.create(context)
            val retryRequestExecutor = RetryRequestExecutor(requestExecutor, PaymentRequestRetryManager())
            val productsService = ClientServicesStore(context).productsService!!
            return SummaryViewModel(PaymentOptionsFacade(requestExecutor), PaymentFacade(retryRequestExecutor, productsService, ParkingFacade(context))) as T
        }
    }
}
