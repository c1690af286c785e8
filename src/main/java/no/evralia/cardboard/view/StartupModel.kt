/*
 * Holds the app's startup state as LiveData, starting at Loading. updateAccountDetails runs
 * account verification on the IO dispatcher inside viewModelScope. A thrown exception is printed,
 * recorded in Crashlytics and posted as StartupError. Otherwise Complete is posted once the work
 * ends.
 */
package no.evralia.cardboard.view

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import no.evralia.cardboard.main.account.AccountStatusFacade

class StartupModel(application: Application) : AndroidViewModel(application) {

    val startupState: MutableLiveData<StartupState> = MutableLiveData(StartupState.Loading)
    private val accountStatusFacade = AccountStatusFacade(getApplication())


    fun updateAccountDetails() {

        viewModelScope.launch {
            val updateStatus = async(Dispatchers.IO) {
                fetchAndStoreAccountData()
            }
            // The coroutine waits for verification before it picks the final state, and the launch
            // itself runs on viewModelScope's main dispatcher.
            updateStatus.await()
            // StartupError may happen in the meantime. If the above is not the cause,
            // then it was a success.
            if (startupState.value !is StartupState.StartupError) {
                startupState.postValue(StartupState.Complete)
            }
        }
    }


    // Verifies the account; a failure is reported and posted as StartupError.
    fun fetchAndStoreAccountData() {
        try {
                accountStatusFacade.verifyAccount()
        } catch (exception: Exception) {
            exception.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(exception)
            // postValue is used because this runs on an IO thread, and the exception travels with
            // the state so observers can read it.
            startupState.postValue(StartupState.StartupError(exception))
        }
    }

    sealed class StartupState {
        object Loading : StartupState()
        data class StartupError(val exception: Exception) : StartupState()
        object Complete : StartupState()
    }

}
