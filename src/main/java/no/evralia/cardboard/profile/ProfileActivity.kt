/*
 * Shows an editable profile form inside an InputFormFragment, filling it from the stored profile
 * service's field definitions and then from a network request, and submits the user's edits.
 * onCreate checks that a profile service with a parking service id exists, then starts two
 * coroutines at once. The cache coroutine shows progress and populates the form, and the network
 * coroutine waits for it before replacing the definition and hiding progress. A valid submit
 * cancels every job, copies the form values into the stored definitions and sends them. On success
 * it saves them and opens the main screen, and all coroutines are children of one Job that
 * onDestroy cancels.
 */
package no.evralia.cardboard.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.databinding.ProfileActivityBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.InputFormDefinition
import no.evralia.cardboard.input.InputFormFragment
import no.evralia.cardboard.input.InputFormHandler
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.login.services.client.ProfileService
import no.evralia.cardboard.login.services.client.store.ProfileServiceStore
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.parko.fredrikstad.R

class ProfileActivity : AppCompatActivity(), InputFormHandler, CoroutineScope {

    /**
     * Parent of every coroutine launched here, so cancelling it in onDestroy stops pending loads
     * and any running update together.
     */
    private val job: CompletableJob = Job()

    private val errorHandler: ErrorHandler by lazy { ErrorHandler(this) }
    private val profileServiceStore: ProfileServiceStore by lazy {  ProfileServiceStore(this) }
    /**
     * Read once on first use; validateSetup relies on it to reject a missing service before any
     * coroutine dereferences it.
     */
    private val profileService: ProfileService? by lazy { profileServiceStore.get() }

    private val profileRequests: ProfileRequests by lazy { ProfileRequests(this) }

    /**
     * Handles are kept so cancelJobs can stop them and so the network job can join the cache job.
     */
    private var getProfileFromCacheJob : Job? = null
    private var getProfileFromNetworkJob : Job? = null
    private var updateProfileRequestJob : Job? = null

    /**
     * The context holds only the job and no dispatcher, so launch runs on Dispatchers.Default and
     * every UI step must switch to Dispatchers.Main explicitly.
     */
    override val coroutineContext: CoroutineContext
        get() = job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before addInputFragment, because both loads read profileService and its field
        // definitions.
        validateSetup()
        addInputFragment()
        FbAnalytics.logShowUserProfileUpdateForm(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onValidFormSubmitted(inputForm: InputForm) {
        // Cancelling first keeps a late network result from repopulating the form while the update
        // runs, and drops any earlier update still in flight.
        cancelJobs()
        executeUpdateRequest(inputForm)
    }

//<editor-fold desc="Form validation">
    private fun validateSetup() {
        if (profileService == null) {
            throw IllegalStateException("Can not access profile without a profile service.")
        }
        if (profileService?.parkingServiceId.isNullOrBlank()) {
            throw IllegalStateException("Can not access profile without a parking service id.")
        }
    }
//</editor-fold>

//<editor-fold desc="Form definition">
    private fun addInputFragment() {
        setProfileFromCacheAndShowProgress()
        setProfileFromNetworkAndHideProgress()
    }

    private fun setProfileFromCacheAndShowProgress() {
        // Runs alongside the network load. Both write the form definition; the network load
        // writes its own after this one.
        getProfileFromCacheJob = launch  {
            val definitionFromCache = withContext(Dispatchers.IO) {
                createInputFormDefinition(profileService?.inputFieldDefinitions)
            }

            withContext(Dispatchers.Main) {
                showProgress()
                getFragment().setInputFormDefinitionAndPopulate(definitionFromCache)
            }
        }
    }

    private fun setProfileFromNetworkAndHideProgress() {
        getProfileFromNetworkJob = launch  {
            var exception : Exception? = null
            val profileFields = ArrayList<InputFieldDefinition>()

            withContext(Dispatchers.IO) {
                try {
                    profileFields.addAll(profileRequests.executeGetProfileRequest())
                } catch (e : Exception) {
                    exception = e
                }
            }
            // Joining the cache job makes the network definition land after the cached one, so the
            // network version wins and hideProgress always follows showProgress.
            getProfileFromCacheJob?.join()

            withContext(Dispatchers.Main) {
                // On a network failure the exception is not reported; the form keeps the cached
                // definition and progress is still hidden.
                if (exception == null) {
                    // If we got fields from network, populate the fragment. If not, we already populated it from cache.
                    val definition = createInputFormDefinition(profileFields)
                    getFragment().setInputFormDefinitionAndPopulate(definition)
                }

                hideProgress()
            }
        }
    }

    @VisibleForTesting
    fun createInputFormDefinition(fieldDefinitions: List<InputFieldDefinition>?): InputFormDefinition {
        val definition = InputFormDefinition()
        definition.fieldDefinitions = fieldDefinitions
        definition.priceCents = 0
        definition.submitText = getString(R.string.profile_update_submit)
        return definition
    }
//</editor-fold>

    private fun cancelJobs() {
        getProfileFromCacheJob?.cancel()
        getProfileFromNetworkJob?.cancel()
        updateProfileRequestJob?.cancel()
    }

//<editor-fold desc="Update request">
    private fun executeUpdateRequest(form : InputForm) {
        getFragment().showProgress()
        updateProfileRequestJob = launch {
            var exception : Exception? = null
            val profileFieldDefinitions = ArrayList<InputFieldDefinition>()

            withContext(Dispatchers.IO) {
                try {
                    // Values are written into the profile service's own definition objects, not
                    // into the fields returned by the network load.
                    profileFieldDefinitions.addAll(updateProfileFieldDefinitions(form))
                    profileRequests.executeUpdateRequest(profileFieldDefinitions)
                } catch (e : Exception) {
                    exception = e
                }
            }

            withContext(Dispatchers.Main) {
                // Keeps the progress indicator up for at least one second after the request
                // finishes, on either outcome.
                delay(1000)

                if (exception == null) {
                    onUpdateSuccess(profileFieldDefinitions)
                } else {
                    // On failure the form stays open with its values, so the user can submit
                    // again.
                    errorHandler.handleError(exception)
                    hideProgress()
                }
            }
        }
    }

    @VisibleForTesting
    fun updateProfileFieldDefinitions(form : InputForm) : List<InputFieldDefinition> {
        // A local copy lets the lazy property be smart-cast; if the service or its definitions are
        // null, an empty list is returned and an empty update is sent.
        val profileService = profileService
        if (profileService != null) {
            val definitions = profileService.inputFieldDefinitions
            if (definitions != null) {
                return updateDefinitionsWithInputForm(definitions, form)
            }
        }

        return ArrayList<InputFieldDefinition>()
    }

    private fun updateDefinitionsWithInputForm(fields : List<InputFieldDefinition>, form : InputForm) : List<InputFieldDefinition> {
        for (field in fields) {
            // A field missing from the form gets null, overwriting its old value; with definitions
            // a and b and a form holding only a, b ends up null.
            val value: String? = form.formFields[field.fieldName]
            field.fieldValue = value
        }
        return fields
    }
//</editor-fold>

//<editor-fold desc="Progress indicator">
    @VisibleForTesting
    fun showProgress() {
        // Fades the indicator from transparent to opaque over 2000 ms.
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 2000
        animation.interpolator = AccelerateDecelerateInterpolator()
        getFragment().showProgressWithAnimation(animation)
    }

    @VisibleForTesting
    fun getFragment() : InputFormFragment =
        supportFragmentManager.findFragmentById(R.id.inputFormFragment) as InputFormFragment

    @VisibleForTesting
    fun hideProgress() {
        getFragment().hideProgress()
    }
//</editor-fold>

    @VisibleForTesting
    fun onUpdateSuccess(fieldDefinitions : List<InputFieldDefinition>) {
        FbAnalytics.logDoUserProfileUpdated(this)
        // Saving the sent definitions means the next cache load shows the updated values; the
        // activity is then replaced by the main screen.
        profileServiceStore.saveInputFields(fieldDefinitions)
        startActivity(MainActivity.createLaunchIntent(this))
        finish()
    }

    companion object {
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, ProfileActivity::class.java)
        }
    }
}
