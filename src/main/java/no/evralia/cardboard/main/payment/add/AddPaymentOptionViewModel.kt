/*
 * Runs the two-step flow for adding a payment option: first fetch a redirect URL for the chosen
 * payment method, then finalize with the Uri that comes back from it. init must run before either
 * call, because it sets the lateinit facade and method those calls read. Both steps run on the IO
 * dispatcher and post Loading, then either a result state or Error, to one LiveData. Errors are
 * caught and reported, so a failure never escapes the coroutine.
 */
package no.evralia.cardboard.main.payment.add

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.notify.NotificationFacade

class AddPaymentOptionViewModel(application: Application) : AndroidViewModel(application) {

    private val _addPaymentOptionState = MutableLiveData<AddPaymentOptionState>()
    val addPaymentOptionState: LiveData<AddPaymentOptionState> = _addPaymentOptionState

    /**
     * Set only in init; reading it before init throws inside the try, so it surfaces as an Error
     * state.
     */
    private lateinit var paymentFacade: PaymentOptionsFacade
    private lateinit var paymentMethod: PaymentMethod

    fun init(paymentMethod: PaymentMethod) {
        val requestExecutor =
            RequestExecutorFactory.create(
                getApplication()
            )
        paymentFacade = PaymentOptionsFacade(requestExecutor)
        this.paymentMethod = paymentMethod
    }

    fun fetchPaymentRedirectUri() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is needed because this runs off the main thread; rapid posts may be
                // coalesced, so observers can miss Loading.
                _addPaymentOptionState.postValue(AddPaymentOptionState.Loading)

                val url = paymentFacade.fetchAddPaymentRedirectUrl(paymentMethod.methodId)
                _addPaymentOptionState.postValue(AddPaymentOptionState.FetchedRedirectUri(url))

            } catch (requestException: Exception) {
                handleException(requestException)
            }
        }
    }

    fun finalizeAddPayment(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _addPaymentOptionState.postValue(AddPaymentOptionState.Loading)

                val paymentOption =
                    paymentFacade.finalizeAddPaymentOperation(uri, paymentMethod)
                _addPaymentOptionState.postValue(AddPaymentOptionState.Success(paymentOption))
                // Runs after Success is posted; if scheduling throws, the catch posts Error, which
                // replaces Success for observers.
                startCreditCardExpiryNotification(paymentOption)
            } catch (requestException: Exception) {
                handleException(requestException)
            }
        }
    }

    private fun startCreditCardExpiryNotification(paymentOption: PaymentOption) {
        NotificationFacade(getApplication())
            .scheduleCreditCardReminderNotifications(paymentOption)
    }

    /**
     * Every failure goes through here: it is recorded in Crashlytics, printed, then exposed as an
     * Error state carrying the exception.
     */
    private fun handleException(requestException: Exception) {
        FirebaseCrashlytics.getInstance().recordException(requestException)
        requestException.printStackTrace()
        _addPaymentOptionState.postValue(AddPaymentOptionState.Error(requestException))
    }

}
