/*
 * Drives a delete-my-account request for the UI. deleteMe calls the facade on the IO dispatcher
 * inside viewModelScope and turns its DataWrapper result into PrivacyDeleteMeState values, which
 * observers read through deleteRequestState. Loading is posted first, then either Confirmed with
 * the server's title and message or Error with the wrapped exception.
 */
package no.evralia.cardboard.privacy.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.login.services.client.PrivacyService
import no.evralia.cardboard.privacy.data.PrivacyFacade
import no.evralia.cardboard.privacy.data.UserDeleteResponse

class PrivacyViewModel(private val privacyFacade: PrivacyFacade) : ViewModel() {
    val privacyService: PrivacyService = privacyFacade.privacyService

    /**
     * This is written only from a background coroutine, so updates use postValue instead of
     * setValue.
     */
    private val _deleteRequestState: MutableLiveData<PrivacyDeleteMeState> = MutableLiveData()

    val deleteRequestState: LiveData<PrivacyDeleteMeState>
        get() = _deleteRequestState

    /**
     * Calls are not deduplicated: each call starts its own coroutine, request and state sequence.
     */
    fun deleteMe() {
        viewModelScope.launch(Dispatchers.IO) {
            _deleteRequestState.postValue(PrivacyDeleteMeState.Loading)
            privacyFacade.deleteMe().let {
                if (it is DataWrapper.Success) {
                    // The Success payload is cast to UserDeleteResponse, and its title and message
                    // become the Confirmed state.
                    val data = it.data as UserDeleteResponse
                    _deleteRequestState.postValue(
                        PrivacyDeleteMeState.Confirmed(
                            title = data.title,
                            message = data.message
                        )
                    )
                } else if (it is DataWrapper.Error) {
                    _deleteRequestState.postValue(PrivacyDeleteMeState.Error(it.exception))
                } else if (it is DataWrapper.Loading) {
                    // loading is already reported above
                }

            }
        }
    }

    class Factory(private val privacyFacade: PrivacyFacade) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested modelClass is not checked, so this always returns a PrivacyViewModel
            // built with the injected facade.
            return PrivacyViewModel(privacyFacade) as T
        }
    }
}
