/*
 * Loads profile input field definitions for the home presenter in two passes. It reads the local
 * store first, then makes a network request whose result is saved to the store. Both passes run in
 * order inside one coroutine, doing IO work on Dispatchers.IO and presenter callbacks on Main, so
 * onProfileFetched may fire twice, cached then fresh. cancelJob stops that coroutine.
 */
package no.evralia.cardboard.main.home.model

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.login.services.client.store.ProfileServiceStore
import no.evralia.cardboard.main.home.presenter.HomeFragmentContract
import no.evralia.cardboard.profile.ProfileRequests
import kotlin.coroutines.CoroutineContext

class ProfileModel(context: Context, presenter: HomeFragmentContract.Presenter) : CoroutineScope {

    private val job = Job()
    /**
     * Holds only the latest fetch, so after two fetchProfile calls cancelJob cancels only the
     * newer one.
     */
    private var getProfileRequestJob: Job? = null
    private val profileRequests: ProfileRequests by lazy { ProfileRequests(context) }
    private val profileStore: ProfileServiceStore by lazy { ProfileServiceStore(context) }
    private val presenter = presenter

    /**
     * The context has no dispatcher, so launch starts on Dispatchers.Default and each step
     * switches explicitly.
     */
    override val coroutineContext: CoroutineContext
        get() = job

    fun fetchProfile() {
        getProfileRequestJob = launch {
            fetchProfileFromCache()
            fetchProfileFromNetworkAndSaveToCache()
        }
    }

    private suspend fun fetchProfileFromCache() {
        val profileFields = ArrayList<InputFieldDefinition>()
        withContext(Dispatchers.IO) {
            profileStore.get()?.inputFieldDefinitions?.let {
                profileFields.addAll(it)
            }
        }
        withContext(Dispatchers.Main) {
            // A missing or empty cache triggers no callback.
            if (!profileFields.isEmpty()) {
                presenter.onProfileFetched(profileFields)
            }
        }
    }

    private suspend fun fetchProfileFromNetworkAndSaveToCache() {
        // The failure is carried out of the IO block so the Main block can decide whether to
        // publish.
        var exception: Exception? = null
        val profileFields = ArrayList<InputFieldDefinition>()

        withContext(Dispatchers.IO) {
            try {
                profileFields.addAll(profileRequests.executeGetProfileRequest())
            } catch (e: Exception) {
                exception = e
            }
        }
        // Only cache and publish the result when the request succeeded
        withContext(Dispatchers.Main) {
            if (exception == null) {
                profileStore.saveInputFields(profileFields)
                presenter.onProfileFetched(profileFields)
            }
        }
    }

    fun cancelJob() {
        getProfileRequestJob?.cancel()
    }
}
