/*
 * Runs the phone-number login in three steps: it requests a challenge, asks for a validation code,
 * then verifies that code. Each step is published as a LoginState through loginState. Facade calls
 * run on the IO dispatcher, so state is set with postValue. Failures are recorded in Crashlytics,
 * and failures of the code request and verification are also published as Error. Terms must be
 * accepted only when the build defines a terms link, and acceptance is kept in the accept-terms
 * store.
 */
package no.evralia.cardboard.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.evralia.cardboard.BuildConfig
import no.evralia.cardboard.login.LoginState.CodeRequestSuccess
import no.evralia.cardboard.login.LoginState.Error
import no.evralia.cardboard.login.LoginState.Loading
import no.evralia.cardboard.login.LoginState.VerifyCodeRequestSuccess
import no.evralia.cardboard.login.comm.LoginFacade
import no.evralia.cardboard.login.services.ParkingService
import no.evralia.cardboard.login.services.client.store.AcceptTermsStore

class LoginViewModel(
    private val loginFacade: LoginFacade,
    private val acceptTermsStore: AcceptTermsStore
) : ViewModel() {
    /**
     * Returns a LoginViewModel whatever class is requested, so the cast is right only when the
     * provider asks for this type.
     */
    class Factory(
        private val loginFacade: LoginFacade,
        private val acceptTermsStore: AcceptTermsStore
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel(
                loginFacade = loginFacade,
                acceptTermsStore = acceptTermsStore
            ) as T
        }
    }

    /**
     * Holds the running code request so that repeat requests are dropped while it is active and
     * onCleared can cancel it.
     */
    private var validationCodeJob: Job? = null

    private val _loginState = MutableLiveData<LoginState>()
    val loginState: LiveData<LoginState> = _loginState

    override fun onCleared() {
        super.onCleared()
        validationCodeJob?.cancel()
    }

    /**
     * On failure the exception is recorded and null is returned, but no Error is posted, so
     * loginState stays Loading until another call changes it.
     */
    suspend fun requestUserChallenge(): UserChallengeResponse? {
        _loginState.postValue(Loading)
        return try {
            loginFacade.requestUserChallenge()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    fun requestValidationCode(phoneNumber: String, challengeResponse: String?) {
        if (validationCodeJob?.isActive == true) {
            return
        }

        validationCodeJob = viewModelScope.launch(Dispatchers.IO) {
            _loginState.postValue(Loading)
            try {
                loginFacade.requestValidationCode(phoneNumber = phoneNumber, challengeResponse = challengeResponse)
                _loginState.postValue(CodeRequestSuccess(phoneNumber = phoneNumber))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                _loginState.postValue(Error(e))
            }
        }
    }

    /**
     * A null parking service is thrown inside the try, so it is recorded and published as Error in
     * the same way as a failed call.
     */
    fun verifyCode(phoneNumber: String, code: String) {
        _loginState.postValue(Loading)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val parkingServiceResponse = loginFacade.verifyValidationCode(phoneNumber = phoneNumber, code = code)
                if (parkingServiceResponse != null) {
                    _loginState.postValue(VerifyCodeRequestSuccess(parkingService = parkingServiceResponse))
                } else {
                    throw IllegalStateException("Verifying code failed. ParkingService response was null")
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)

                _loginState.postValue(Error(e))
            }
        }
    }

    /**
     * For example, a build with no terms link returns false here, so termsAreAccepted returns true
     * without reading the store.
     */
    fun needToAcceptTermsBeforeLogin(): Boolean = BuildConfig.TERMS_AND_CONDITIONS_LINK != null

    fun termsAreAccepted(): Boolean {
        return !needToAcceptTermsBeforeLogin() || acceptTermsStore.hasAcceptedTerms()
    }

    fun setTermsAccepted(accepted: Boolean) {
        acceptTermsStore.setTermsAccepted(accepted)
    }
}
