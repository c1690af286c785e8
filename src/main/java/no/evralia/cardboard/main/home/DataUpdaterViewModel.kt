/*
 * Keeps permits, active parkings and waitlist offers up to date by calling the facades on the IO
 * dispatcher and posting each result to its own MutableLiveData. Waitlist offers are fetched once,
 * at construction, and only when a waitlist facade exists. Permits and parkings are refreshed on a
 * repeating timer while the given lifecycle is resumed. Every fetch runs in `viewModelScope`
 * inside a wrapper that records any exception to Crashlytics and swallows it, so the LiveData
 * keeps its last value. The nested Factory passes the facades into the constructor.
 */
package no.evralia.cardboard.main.home

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenResumed

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.firebase.crashlytics.FirebaseCrashlytics

import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.login.services.client.store.ParkingFeatureStore
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.main.product.permit.Permit
import no.evralia.cardboard.waitlist.data.WaitlistFacade
import no.evralia.cardboard.waitlist.domain.Reservation

class DataUpdaterViewModel(private val parkingFacade: ParkingFacade,
                           private val productFacade: ProductFacade,
                           waitlistFacade: WaitlistFacade?) : ViewModel() {

    val updatedParkings = MutableLiveData<List<Parking>>()
    val updatedPermits = MutableLiveData<List<Permit>>()
    val updatedWaitlistReservationOffers = MutableLiveData<List<Reservation.AvailableOffer>>()

    companion object {

        // 5 minutes, which is 300000 ms.
        private val DATA_UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(5)

        // `WaitlistFacade.getInstanceOrNull` may return null, and in that case no waitlist fetch
        // ever runs.
        fun getViewModelFactory(context: Context): Factory {
            return Factory(
                    ParkingFacade(context),
                    ProductFacade(context),
                    WaitlistFacade.getInstanceOrNull(context)
            )
        }

    }

    init {
        waitlistFacade?.also { updateWaitlistReservations(it) }
    }

    /**
     * The first refresh comes after one full interval, not right away. `whenResumed` suspends the
     * loop while the lifecycle is below RESUMED, and the loop ends when the lifecycle is destroyed
     * or the ViewModel is cleared. Each call starts another independent loop.
     */
    fun runPeriodicUpdates(lifecycle: Lifecycle, intervalMillis: Long = DATA_UPDATE_INTERVAL) {
        viewModelScope.launch(Dispatchers.IO) {
            lifecycle.whenResumed {
                delay(intervalMillis)
                while (true) {
                    // Each update launches its own coroutine, so the loop does not wait for the
                    // fetch. The next delay counts from launch, not from completion.
                    updatePermits()
                    updateActiveParkings()
                    delay(intervalMillis)
                }
            }
        }
    }

    fun updatePermits() {
        tryWithContext(Dispatchers.IO) {
            val permits = productFacade.fetchPermits()
            // `postValue` is used because this runs off the main thread.
            updatedPermits.postValue(permits as List<Permit>)
        }
    }

    fun updateActiveParkings() {
        // The flag is checked on the calling thread each time, so parkings are skipped while the
        // parking feature is absent.
        if (shouldRefreshParking()) {
            tryWithContext(Dispatchers.IO) {
                val activeParkings = parkingFacade.fetchActive()
                updatedParkings.postValue(activeParkings as List<Parking>)
            }
        }
    }

    private fun updateWaitlistReservations(facade: WaitlistFacade) {
        tryWithContext(Dispatchers.IO) {
            // Non-success responses are ignored
            val reservationResponse = facade.fetchReservations() as? DataWrapper.Success<List<Reservation>>
            // On a non-success response or null data, nothing is posted and observers keep the
            // previous offers.
            val reservations = reservationResponse?.data ?: return@tryWithContext
            // An empty list is still posted when no reservation is an available offer.
            val availableOffers = reservations.mapNotNull { it as? Reservation.AvailableOffer }
            updatedWaitlistReservationOffers.postValue(availableOffers)
        }
    }

    /**
     * `function` is a plain lambda, so it runs to completion on the dispatcher thread. The catch
     * keeps a failure from reaching `viewModelScope`.
     */
    private fun tryWithContext(context: CoroutineContext, function: () -> Unit) {
        viewModelScope.launch(context) {
            try {
                function()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun shouldRefreshParking(): Boolean {
        return ParkingFeatureStore.getInstance().hasParkingFeature
    }

    class Factory(private val parkingFacade: ParkingFacade,
                  private val productFacade: ProductFacade,
                  private val waitlistFacade: WaitlistFacade?) : ViewModelProvider.Factory {

        /**
         * `modelClass` is ignored. The method always builds a DataUpdaterViewModel, so requesting
         * any other class would fail at the caller's cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DataUpdaterViewModel(parkingFacade, productFacade, waitlistFacade) as T
        }

    }
}
