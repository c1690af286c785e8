/*
 * Lets the user type a vehicle registration number, looks up vehicle details while they type, and
 * returns the chosen vehicle to the caller as an activity result. onCreate reads an optional field
 * definition from the launch intent, then sets up the action buttons, the text input and the
 * stored-vehicle list. Each text change feeds an Rx chain that replaces the shared `vehicle` field
 * with a default vehicle and, after a pause, with the search result. The Done button, the keyboard
 * Done key and taps on stored vehicles all go through onDoneAction. That method validates the
 * current vehicle, stores it and finishes with a result bundle.
 */
package no.evralia.cardboard.main.vehicle

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import no.evralia.cardboard.databinding.VehicleActivityBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.vehicle.list.VehicleListAdapter
import no.evralia.cardboard.main.vehicle.list.VehicleListListener
import no.evralia.cardboard.main.vehicle.search.VehicleSearchFacade
import no.evralia.cardboard.main.vehicle.store.VehicleStore
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

@Suppress("TooManyFunctions")
class VehicleActivity : AppCompatActivity(), VehicleListListener {

    /**
     * Created on first use, which happens inside the io-thread step of the search chain.
     */
    private val vehicleSearchFacade by lazy { VehicleSearchFacade(this) }
    private val vehicleStore by lazy { VehicleStore() }
    private lateinit var binding: VehicleActivityBinding

    /**
     * The current candidate, written by the text chain and by showSearchResult and read by every
     * Done path; it stays null until the chain first emits.
     */
    private var vehicle: Vehicle? = null
    private var disposable: Disposable? = null

    /**
     * Not used on this screen; it is handed back unchanged inside the result bundle.
     */
    private var fieldDefinition: InputFieldDefinition? = null

    private val vehicleListAdapter by lazy {
        VehicleListAdapter(this)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VehicleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast is to a nullable type, so launching without the extra leaves the field null.
        fieldDefinition = intent.getSerializableExtra(EXTRA_INPUT_FIELD_DEFINITION) as InputFieldDefinition?

        configureActionContentContainer()
        configureInputView()
        configureVehicleList()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, windowInsets: WindowInsetsCompat ->
            handleEdgeToEdgeAllSides(view, windowInsets)
        }
    }

    private fun configureActionContentContainer() {
        ParkoFloatingActionButton(this).apply {
            setImageDrawable(ContextCompat.getDrawable(this@VehicleActivity, R.drawable.ic_btn_back_brand))
            setText(getString(R.string.back))
            // Leaving this way sets no result, so the caller gets the platform default,
            // RESULT_CANCELED.
            setClickListener { onBackPressed() }
        }.also {
            binding.actionContentContainer.addOrUpdateFloatingAction(it)
        }

        ParkoRoundedActionButton(this).apply {
            setText(getString(R.string.done).uppercase())
            setTextColor(R.color.white)
            setBackground(R.drawable.rectangle_ripple_brand)
            // Does nothing while no vehicle has been built yet.
            setClickListener { vehicle?.let { onDoneAction(it) } }
        }.also { binding.actionContentContainer.addRoundedActionButton(it) }
    }

    /**
     * Shared by the Done button, the keyboard Done action and taps on stored vehicles; invalid
     * input shows an error dialog and keeps the screen open.
     */
    private fun onDoneAction(vehicle: Vehicle) {
        if (vehicleIsValid(vehicle)) {
            storeVehicle(vehicle)
            saveAndFinishWithVehicleAsResult(vehicle)
        } else {
            val errorMessage = getString(R.string.add_vehicle_regnumber_error)
            DialogFactoryV2.showErrorDialog(this, null, errorMessage, null)
        }
    }

    private fun vehicleIsValid(vehicle: Vehicle?): Boolean {
        // Valid only when the reg number is non-null and non-empty, so "" fails and "AB12" passes;
        // the reg number is the raw text, not the cleaned search string.
        return (vehicle?.regNumber.isNullOrEmpty().not())
    }

    private fun storeVehicle(vehicle: Vehicle) {
        vehicleStore.add(vehicle)
        FbAnalytics.logDoAddVehicle(this)
    }

    private fun saveAndFinishWithVehicleAsResult(vehicle: Vehicle) {
        val vehicleResultData = VehicleBundleManager.createBundle(vehicle, fieldDefinition)
        Intent().apply {
            putExtras(vehicleResultData)
            // The result must be set before finish() so the caller receives it.
            setResult(RESULT_OK, this)
        }
        finish()
    }

    private fun configureInputView() {
        binding.vehicleRegNumberEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                vehicle?.let { onDoneAction(it) }
            }
            // Returning false leaves the action unconsumed, so the keyboard's default Done
            // handling still runs.
            false
        }
        binding.vehicleRegNumberEditText.setImeActionLabel(getString(R.string.done), EditorInfo.IME_ACTION_DONE)

        binding.vehicleRegNumberInputContainer.setOnClickListener {
            showSoftKeyboardForView(binding.vehicleRegNumberEditText)
        }

        initVehicleRegNumberEditTextChangeObserver()
        setAllCapsInputFilter()

        binding.vehicleRegNumberEditText.requestFocus()
    }

    private fun showSoftKeyboardForView(view: View) {
        view.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun initVehicleRegNumberEditTextChangeObserver() {
        // Disposes any earlier subscription so that only one chain writes `vehicle`.
        disposable?.dispose()
        disposable = binding.vehicleRegNumberEditText.textChanges()
            .map {
                // The vehicle is reset from the raw text before cleaning, so each keystroke drops
                // any earlier search result. For example, typing "AB-" after "AB" resets it, yet
                // distinctUntilChanged drops the cleaned "AB" and no new search runs.
                vehicle = createDefaultVehicle(it)
                it.toString()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { removeInvalidCharsFromRegNumber(it) }
            .distinctUntilChanged()
            .doOnNext { doBeforeSearch(it) }
            .debounce(SEARCH_DEBOUNCE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .filter { it.length >= SEARCH_MIN_DIGIT_COUNT_THRESHOLD }
            .observeOn(Schedulers.io())
            .map { vehicleSearchFacade.fetchVehicleInfo(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showSearchResult(it) }
            .doOnError { onError(it) }
            .subscribe()
    }

    /**
     * The default vehicle has no description, the raw text as its reg number, and the facade's
     * default colour.
     */
    private fun createDefaultVehicle(it: CharSequence) =
        Vehicle.create(
            null,
            it.toString(),
            VehicleSearchFacade.defaultVehicleColor(this),
            null
        )

    private fun removeInvalidCharsFromRegNumber(regNumber: String): String {
        // Keeps only ASCII letters and digits, so "ab-12 3" becomes "ab123".
        return regNumber.replace("[^a-zA-Z0-9]".toRegex(), "")
    }

    /**
     * Sets three UI states. Empty text shows the yellow hint. One cleaned character, below the
     * threshold of 2, hides the hint and the spinner. Two or more show the spinner while the
     * debounced search is pending.
     */
    private fun doBeforeSearch(regNumber: String) {
        when {
            regNumber.isEmpty() -> {
                binding.vehiclePickerInfoProgress.visibility = View.INVISIBLE
                binding.yellowHintBackgroundView.visibility = View.VISIBLE
                binding.vehicleNameTextView.text = ""
            }
            regNumber.length < SEARCH_MIN_DIGIT_COUNT_THRESHOLD -> {
                binding.vehiclePickerInfoProgress.visibility = View.INVISIBLE
                binding.yellowHintBackgroundView.visibility = View.GONE
                binding.vehicleNameTextView.text = ""
            }
            else -> {
                binding.vehiclePickerInfoProgress.visibility = View.VISIBLE
                binding.yellowHintBackgroundView.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on the main thread; the returned info is applied even when an exception is paired with
     * it, and the exception is only logged.
     */
    private fun showSearchResult(result: Pair<VehicleInfo, Exception?>) {
        binding.vehiclePickerInfoProgress.visibility = View.GONE

        val (vehicleInfo, error) = result
        vehicle = createVehicle(vehicleInfo)
        vehicle?.let { updateVehicleColor(it) }

        with(vehicleInfo) {
            binding.vehicleNameTextView.text = vehicleDescription ?: ""
        }
        error?.let { logError(it) }
    }

    private fun createVehicle(it: VehicleInfo): Vehicle? {
        // Takes the reg number from the edit text at result time, not from the cleaned string that
        // was searched; Vehicle.create may return null, and then the icon is left unchanged.
        return Vehicle.create(
            it.vehicleDescription,
            binding.vehicleRegNumberEditText.text.toString(),
            it.vehicleHexColor,
            null
        )
    }

    private fun updateVehicleColor(vehicle: Vehicle) {
        val vehicleIcon = ContextCompat.getDrawable(this, R.drawable.ic_menu_vehicles)

        vehicleIcon?.apply {
            // Color.parseColor accepts only "#RRGGBB", "#AARRGGBB" or a known colour name, and
            // throws IllegalArgumentException for any other string.
            val vehicleColor = Color.parseColor(vehicle.rgbHexColor)
            // SRC_ATOP paints the colour only over the icon's opaque pixels, so its shape is kept.
            colorFilter = PorterDuffColorFilter(vehicleColor, PorterDuff.Mode.SRC_ATOP)
        }

        binding.vehicleIconView.setImageDrawable(vehicleIcon)
    }

    private fun logError(it: Throwable) {
        Log.e("VehicleSearch", "Error happened silently while searching for vehicle in VehicleActivity", it)
    }

    /**
     * Clears the spinner and the vehicle name so the UI does not stay in a searching state after
     * the chain fails.
     */
    private fun onError(th: Throwable) {
        logError(th)
        binding.vehiclePickerInfoProgress.visibility = View.GONE
        binding.vehicleNameTextView.text = ""
    }

    private fun setAllCapsInputFilter() {
        // 1. convert input filters to mutable array list
        // 2. add extra filter for AllCaps input
        // 3. set back converted array to input

        binding.vehicleRegNumberEditText.filters
            .fold(MutableList<InputFilter?>(size = 0) { null }) { mutableListOfFilters, inputFilter ->
                mutableListOfFilters.add(inputFilter)
                mutableListOfFilters
            }
            .apply { add(InputFilter.AllCaps()) }
            .run {
                // Assigning a new array is needed because changing the returned array does not
                // install filters; it keeps any filters set in the layout and adds AllCaps at the
                // end.
                binding.vehicleRegNumberEditText.filters = this.toTypedArray()
            }
    }

    private fun configureVehicleList() {
        // Checked only once, at creation.
        if (vehicleStore.isEmpty) {
            binding.vehicleListContainer.visibility = View.INVISIBLE
        }

        val layoutManager = LinearLayoutManager(this)

        binding.vehicleRecyclerView.apply {
            this.layoutManager = layoutManager
            adapter = vehicleListAdapter
            // The listener returns false, so the RecyclerView still handles the touch for
            // scrolling and item clicks after the keyboard is hidden.
            setOnTouchListener { _, _ -> onRecyclerTouched() }
        }
    }

    private fun onRecyclerTouched(): Boolean {
        hideSoftKeyboard()
        return false
    }

    private fun hideSoftKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(binding.vehicleRegNumberEditText.windowToken, 0)
    }

    /**
     * Choosing a stored vehicle runs the same validate, store and finish path as typing one.
     */
    override fun onVehicleContentClicked(v: View, vehicle: Vehicle?) {
        vehicle?.let { onDoneAction(it) }
    }

    override fun onVehicleDeleteClicked(v: View, vehicle: Vehicle?) {
        // Removes the vehicle from both the store and the adapter so that storage and the visible
        // list agree; a null vehicle is passed through as it is.
        vehicleStore.deleteVehicle(vehicle)
        vehicleListAdapter.removeVehicleItem(vehicle)
    }

    companion object {
        private const val EXTRA_INPUT_FIELD_DEFINITION = "EXTRA_INPUT_FIELD_DEFINITION"
        /**
         * The search runs only after 600 ms with no new cleaned text.
         */
        private const val SEARCH_DEBOUNCE_TIMEOUT_MILLIS = 600L
        /**
         * The minimum cleaned length that starts a search; it also picks the UI state in
         * doBeforeSearch.
         */
        private const val SEARCH_MIN_DIGIT_COUNT_THRESHOLD = 2

        /**
         * Callers should build the launch intent here so the extra key matches what onCreate
         * reads; the chosen vehicle comes back through setResult.
         */
        fun createLaunchIntent(context: Context, fieldDefinition: InputFieldDefinition? = null): Intent =
            Intent(context, VehicleActivity::class.java).apply {
                putExtra(EXTRA_INPUT_FIELD_DEFINITION, fieldDefinition)
            }
    }
}
