/*
 * Shows the details of one order history entry (category, description, price, payment, provider,
 * dates and notes) and lets the user email a receipt or edit a personal note. The entry, its
 * payment receipt and a flag deciding whether the send-receipt button appears arrive in the
 * launching Intent's extras, are read once in onCreate, and drive every populate step. Tapping the
 * note opens AddNoteActivity for a result; the returned text is written into the held entry, the
 * views are repopulated, and the entry goes back to the caller on back. The receipt dialog reuses
 * one EditText whose text watcher enables its send button only for addresses that pass
 * isValidEmailAddress, and sending runs through the injected facade off the main thread.
 */
package no.evralia.cardboard.main.history.details

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.tortevio.aquarius.utils.DisplayUtils

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable
import java.util.regex.Pattern

import javax.inject.Inject

import no.evralia.cardboard.databinding.HistoryDetailsBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.history.AddNoteActivity
import no.evralia.cardboard.main.history.comm.HistoryFacade
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.history.domain.OrderPaymentReceipt
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

/**
 * Hilt injects historyFacade before onCreate runs, so the send-receipt path can use it. The
 * activity is also the TextWatcher for the email field of the receipt dialog.
 */
@AndroidEntryPoint
class HistoryDetailsActivity : Hilt_HistoryDetailsActivity(), TextWatcher {

    private var historyItem: OrderHistoryItem? = null
    private var orderPaymentReceipt: OrderPaymentReceipt? = null
    private var disposable: Disposable? = null
    /**
     * Stays true when no extras are given, so the send-receipt button is shown by default.
     */
    private var itemPaid: Boolean = true

    private lateinit var currencyFormatter: CurrencyFormatter
    private lateinit var binding: HistoryDetailsBinding

    /**
     * Each pair holds a label, a value and a divider that are shown or hidden together. All are
     * assigned in createValuePairsFromViews, which must run before any populate step reads them.
     */
    private lateinit var paidAtPair: LabelValuePair
    private lateinit var paidWithPair: LabelValuePair
    private lateinit var aquiredDatePair: LabelValuePair
    private lateinit var startDatePair: LabelValuePair
    private lateinit var endDatePair: LabelValuePair
    private lateinit var serverNotePair: LabelValuePair
    /**
     * Built once on the first showDialog and then reused, so later openings keep whatever was
     * typed before. It stays null until then, which afterTextChanged tolerates.
     */
    private var dialog: AlertDialog? = null
    private val errorHandler by lazy {
        ErrorHandler(this)
    }

    /**
     * True when the acquired and start dates fall in the same minute of the same day, compared in
     * the default time zone, with seconds ignored. For example, acquired 10:15:05 and started
     * 10:15:59 on the same day gives true. It is false when there is no history item.
     */
    private val isSameDateTime: Boolean
        get() {
            var result = false
            historyItem?.let {
                val aquiredDateCal = Calendar.getInstance().apply {
                    time = it.aquiredDate
                }
                val startDate = Calendar.getInstance().apply {
                    time = it.startDate
                }
                result = aquiredDateCal[Calendar.YEAR] == startDate[Calendar.YEAR] && aquiredDateCal[Calendar.DAY_OF_YEAR] == startDate[Calendar.DAY_OF_YEAR] && aquiredDateCal[Calendar.HOUR_OF_DAY] == startDate[Calendar.HOUR_OF_DAY] && aquiredDateCal[Calendar.MINUTE] == startDate[Calendar.MINUTE]
            }
            return result
        }

    /**
     * Created on first use from the shared input field. The positive action sends only when a
     * network is reported connected; otherwise it shows a communication error dialog and sends
     * nothing.
     */
    private val dialogBuilder by lazy {
        val editText = createEditText()
        DialogFactory.showSendReceiptDialog(this, editText) { _, _ ->
            if (hasInternetConnectivity()) {
                // Nothing is sent if the entry or its id is null. The address is read from the
                // field at click time.
                historyItem?.id?.apply {
                    sendReceipt(this, input.text.toString())
                }
            } else {
                val title = getString(R.string.app_name)
                val message = getString(R.string.error_communication)
                DialogFactoryV2.showErrorDialog(this, title, message, null)
            }
        }
    }

    /**
     * Reads the store on every access, so it reflects an address saved by an earlier successful
     * send.
     */
    private val lastUsedEmailAddress: String?
        get() = EmailAddressStore(this).getEmailAddress()

    @Inject
    lateinit var historyFacade: HistoryFacade

    /**
     * A single EditText is shared by the dialog, the watcher and sendReceipt, so all three see the
     * same text.
     */
    val input by lazy { EditText(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HistoryDetailsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        window.decorView.setBackgroundColor(Color.WHITE)

        // Extras must be read before addActions, because itemPaid decides whether the send-receipt
        // button is added.
        setExtras(intent.extras)
        addActions()
        // The pairs must exist before populateViews, because the setters call them.
        createValuePairsFromViews()

        currencyFormatter = CurrencyFormatter()
        populateViews(historyItem)
        FbAnalytics.logShowOrderDetails(this)
    }

    /**
     * Only a successful result from the note screen with data is handled. The new text replaces
     * the text of the held entry's user note, so nothing changes when that note is null, and every
     * view is then refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1515 is the request code used when launching the add-note screen
        if (requestCode == 1515 && resultCode == RESULT_OK && data != null) {
            val text = data.getStringExtra("EXTRA_NOTE_TEXT")
            historyItem?.userNote?.text = text
            populateViews(historyItem)
        }
    }

    /**
     * Always returns RESULT_OK with the current entry, including any note edited here, so the
     * caller can pick up the change. The back floating button goes through this same path.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("NOTE_HISTORY_ITEM", historyItem)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * With no bundle, the fields keep their defaults: no entry, no receipt and itemPaid true.
     */
    private fun setExtras(bundle: Bundle?) {
        if (bundle != null) {
            historyItem = HistoryItemBundleManager.extractHistoryItem(bundle)
            orderPaymentReceipt = HistoryItemBundleManager.extractOrderPaymentReceipt(bundle)
            itemPaid = HistoryItemBundleManager.extractReceiptButtonFlag(bundle)
        }
    }

    private fun addActions() {
        val backAction =
                ParkoFloatingActionButton(this).apply {
                    setText(getString(R.string.back))
                    setImageDrawable(ContextCompat.getDrawable(this@HistoryDetailsActivity, R.drawable.ic_btn_back_brand))
                    setClickListener {
                        onBackPressed()
                    }
                }
        binding.content.actionContentContainer.addOrUpdateFloatingAction(backAction)
        // Only entries flagged as paid get the send-receipt button.
        if (itemPaid) {
            val sendReceiptAction =
                    ParkoFloatingActionButton(this).apply {
                        setText(getString(R.string.order_history_details_button_send_receipt))
                        setImageDrawable(ContextCompat.getDrawable(this@HistoryDetailsActivity, R.drawable.ic_btn_mail))
                        setClickListener {
                            showDialog()
                        }
                    }
            binding.content.actionContentContainer.addOrUpdateFloatingAction(sendReceiptAction)
        }
    }

    private fun createValuePairsFromViews() {
        paidAtPair = LabelValuePair(binding.content.paidAtLabel, binding.content.paidAtValue, binding.content.paidAtDivider.root)
        paidWithPair = LabelValuePair(binding.content.paidWithLabel, binding.content.paidWithValue, binding.content.paidWithDivider.root)
        aquiredDatePair = LabelValuePair(binding.content.quiredDateLabel, binding.content.aquiredDateValue, binding.content.aquiredDateDivider.root)
        startDatePair = LabelValuePair(binding.content.startDateLabel, binding.content.startDateValue, binding.content.startDateDivider.root)
        endDatePair = LabelValuePair(binding.content.endDateLabel, binding.content.endDateValue, binding.content.endDateDivider.root)
        serverNotePair = LabelValuePair(binding.content.serverNoteLabel, binding.content.serverNoteValue, binding.content.serverNoteDivider.root)
    }

    /**
     * The setters for name through end date read the historyItem field. Only the two note setters
     * use the parameter, and every call here passes that same field.
     */
    private fun populateViews(historyItem: OrderHistoryItem?) {
        setName()
        setDescription()
        setPrice()
        setPayment()
        setProvider()
        setAcquiredDate()
        setStartDate()
        setEndDate()
        setUserNote(historyItem)
        setServerNote(historyItem)
    }

    /**
     * Hides the category view when the name is null or empty.
     */
    private fun setName() {
        val event = historyItem?.permitCategory?.name
        val hasName = !TextUtils.isEmpty(event)
        if (hasName) {
            binding.content.permitCategoryView.text = historyItem?.permitCategory?.name ?: ""
        }
        binding.content.permitCategoryView.visibility = if (hasName) View.VISIBLE else View.GONE
    }

    /**
     * With both values present the text is "description - name". For example, "Zone A" and "Day
     * permit" give "Zone A - Day permit". Otherwise only the name is shown, or empty text if it is
     * null.
     */
    private fun setDescription() {
        val noDescription = TextUtils.isEmpty(historyItem?.description)
        val hasEvent = !TextUtils.isEmpty(historyItem?.name)

        if (!noDescription && hasEvent) {
            val desc = historyItem?.description ?: ""
            val event = historyItem?.name ?: ""
            binding.content.descriptionView.text = "$desc - $event"
        } else {
            binding.content.descriptionView.text = historyItem?.name ?: ""
        }
    }

    private fun setPayment() {
        setPaidAt(orderPaymentReceipt?.paidAt)
        setPaidWith(orderPaymentReceipt?.paymentOptionName)
    }

    /**
     * Leaves the price view untouched when there is no entry. Price and VAT are converted to
     * Double for the view.
     */
    private fun setPrice() {
        historyItem?.let {
            binding.content.orderPriceView.setOrderHistoryPrice(it.feeComponents, it.price.toDouble(), it.vat.toDouble())
        }
    }

    /**
     * A missing payment time hides the whole row, including its label and divider.
     */
    private fun setPaidAt(date: Date?) {
        if (date != null) {
            paidAtPair.setVisibility(View.VISIBLE)
            val formattedDateTime = DateFormatter.getFormattedDateTime(date.time, true)
            paidAtPair.setValue(formattedDateTime)
        } else {
            paidAtPair.setVisibility(View.GONE)
        }
    }

    /**
     * Only null hides the row, so an empty name still shows an empty value.
     */
    private fun setPaidWith(paymentOptionName: String?) {
        if (paymentOptionName != null) {
            paidWithPair.setVisibility(View.VISIBLE)
            paidWithPair.setValue(paymentOptionName)
        } else {
            paidWithPair.setVisibility(View.GONE)
        }
    }

    private fun setProvider() {
        setProviderName(orderPaymentReceipt?.companyName)
        setProviderOrgNumber(orderPaymentReceipt?.orgNo)
    }

    private fun setProviderName(name: String?) {
        val hasName = (name != null && name.isNotEmpty())
        if (hasName) {
            binding.content.providerNameView.text = name
        }
        binding.content.providerNameView.visibility = if (hasName) View.VISIBLE else View.GONE
    }

    /**
     * The org number is inserted into a localized format string. A null or empty value hides the
     * view.
     */
    private fun setProviderOrgNumber(orgNumber: String?) {
        val hasOrgNumber = (orgNumber != null && orgNumber.isNotEmpty())
        if (hasOrgNumber) {
            val value = getString(R.string.order_history_details_org_number, orgNumber)
            binding.content.providerNumberView.text = value
        }
        binding.content.providerNumberView.visibility = if (hasOrgNumber) View.VISIBLE else View.GONE
    }

    /**
     * The value is set only when a date exists. In every other case the row is hidden, so stale
     * text is never shown.
     */
    private fun setAcquiredDate() {
        val date = historyItem?.aquiredDate
        if (date != null) {
            val formattedDateTime = DateFormatter.getFormattedDateTime(date.time, true)
            aquiredDatePair.setValue(formattedDateTime)
        }
        // The acquired time is hidden when it is in the same minute as the start time, so the same
        // time is not shown twice.
        aquiredDatePair.setVisibility(if (date == null || isSameDateTime) View.GONE else View.VISIBLE)
    }

    private fun setStartDate() {
        val date = historyItem?.startDate
        if (date != null) {
            val formattedDateTime = DateFormatter.getFormattedDateTime(date.time, true)
            startDatePair.setValue(formattedDateTime)
        }
        startDatePair.setVisibility(if (date == null) View.GONE else View.VISIBLE)
    }

    private fun setEndDate() {
        val date = historyItem?.endDate
        if (date != null) {
            val formattedDateTime = DateFormatter.getFormattedDateTime(date.time, true)
            endDatePair.setValue(formattedDateTime)
        }
        endDatePair.setVisibility(if (date == null) View.GONE else View.VISIBLE)
    }

    /**
     * The note area appears only for an existing entry whose user note is marked editable;
     * otherwise the whole container is hidden.
     */
    private fun setUserNote(historyItem: OrderHistoryItem?) {
        val userNote = historyItem?.userNote

        if (historyItem != null && userNote != null && userNote.editable) {
            // Removing the movement method and key listener stops typing in the field itself, so
            // edits go through the note screen opened by the container click.
            binding.content.historyNoteText.movementMethod = null
            binding.content.historyNoteText.keyListener = null
            val text: String? = userNote.text
            // A filled note gets a medium typeface, 16dp top padding and the plain "note" hint. An
            // empty one gets -4dp padding and an italic prompt hint instead.
            if (text != null && text.isNotEmpty()) {
                binding.content.historyNoteText.setText(text, TextView.BufferType.EDITABLE)
                binding.content.historyNoteText.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                binding.content.historyNoteInputLayout.setPadding(0, DisplayUtils.dpToPixels(resources, 16), 0, 0)
                binding.content.historyNoteInputLayout.hint = getString(R.string.note)
                binding.content.historyNoteInputLayout.typeface = null
            } else {
                binding.content.historyNoteText.setText(null)
                binding.content.historyNoteInputLayout.setPadding(0, DisplayUtils.dpToPixels(resources, -4), 0, 0)
                binding.content.historyNoteInputLayout.hint = getString(R.string.order_history_details_label_user_note_hint)
                binding.content.historyNoteInputLayout.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
            }
            binding.content.historyNoteContainer.visibility = View.VISIBLE
            // The note text is read when clicked, so it reflects any earlier edit. Request code
            // 1515 is the code onActivityResult checks for.
            binding.content.historyNoteContainer.setOnClickListener {
                val orderId = historyItem.id
                startActivityForResult(AddNoteActivity.createLaunchIntent(this@HistoryDetailsActivity, orderId, userNote.text), 1515)
            }
        } else {
            binding.content.historyNoteContainer.visibility = View.GONE
        }
    }

    /**
     * Null or empty server notes hide the row.
     */
    private fun setServerNote(historyItem: OrderHistoryItem?) {
        val serverNoteText = historyItem?.note
        if (serverNoteText != null && serverNoteText.isNotEmpty()) {
            serverNotePair.setVisibility(View.VISIBLE)
            serverNotePair.setValue(serverNoteText)
        } else {
            serverNotePair.setVisibility(View.GONE)
        }
    }

    /**
     * The positive button exists only after show(), so its state is set afterwards. At first it is
     * enabled only when a saved address exists, whatever the field holds; later edits are judged
     * by afterTextChanged.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = dialogBuilder.create()
        }
        if (dialog != null) {
            dialog?.show()
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = lastUsedEmailAddress != null
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.alpha = if (lastUsedEmailAddress != null) 1f else 0.5f
        }
    }

    /**
     * Runs once, inside the lazy dialogBuilder. Prefilling the saved address before adding the
     * watcher means the prefill does not trigger afterTextChanged.
     */
    private fun createEditText(): EditText {
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        if (lastUsedEmailAddress == null) {
            input.hint = getString(R.string.order_history_details_email_address)
        } else {
            input.setText(lastUsedEmailAddress)
        }
        input.setTextColor(ContextCompat.getColor(this, R.color.brandColor))
        input.addTextChangedListener(this)
        return input
    }

    private fun storeEmailAddressToPreference(emailAddress: String) {
        EmailAddressStore(this).setEmailAddress(emailAddress)
    }

    /**
     * Returns false when there is no active network.
     */
    private fun hasInternetConnectivity(): Boolean {
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Runs on every edit of the email field. It does nothing until the dialog exists, then enables
     * the send button only for a valid address and dims it to half alpha otherwise.
     */
    override fun afterTextChanged(s: Editable) {
        val okButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (okButton != null) {
            if (!isValidEmailAddress(input.text.toString())) {
                okButton.isEnabled = false
                okButton.alpha = 0.5f
            } else {
                okButton.isEnabled = true
                okButton.alpha = 1f
            }
        }
    }

    /**
     * Any earlier request is disposed first, so at most one send is in flight and an older result
     * cannot show a toast.
     */
    private fun sendReceipt(orderId: String, email: String) {
        disposeDisposable()
        // The facade call runs on the IO scheduler and the callbacks run on the main thread. A
        // null return completes the Maybe with no value, so neither callback runs.
        disposable = Maybe.fromCallable<String>(object : Callable<String?> {
            override fun call(): String? {
                return historyFacade.sendReceipt(orderId, email)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The toast and the saved address come from the input field, not from the email
                // parameter.
                val toastText = String.format(getString(R.string.order_history_detail_receipt_sent_to), input.text.toString())
                Toast.makeText(this, toastText, Toast.LENGTH_LONG).show()
                // Saving the address lets the next dialog prefill it and start with the send
                // button enabled.
                storeEmailAddressToPreference(input.text.toString())
                FbAnalytics.logDoSendOrderReceipt(this)
            },
                    { error: Throwable ->
                        errorHandler.handleError(error as Exception)
                    })
    }

    /**
     * Safe to call with no request or an already finished one.
     */
    private fun disposeDisposable() {
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * Disposing here keeps a pending send from calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposeDisposable()
    }

    /**
     * Keeps the three views of one detail row in step, so a row is never half visible.
     */
    class LabelValuePair(private val labelView: TextView, private val valueView: TextView, private val divider: View) {

        fun setValue(value: String) {
            valueView.text = value
        }

        fun setVisibility(visibility: Int) {
            labelView.visibility = visibility
            valueView.visibility = visibility
            divider.visibility = visibility
        }
    }

    companion object {
        /**
         * The receipt defaults to none and the button flag to true, so callers that leave them out
         * get no payment rows but do get the send-receipt button.
         */
        fun createLaunchIntent(context: Context, historyItem: OrderHistoryItem, orderPaymentInfo: OrderPaymentReceipt? = null, buttonStatus: Boolean = true): Intent {
            val intent = Intent(context, HistoryDetailsActivity::class.java)
            intent.putExtras(HistoryItemBundleManager.createBundle(historyItem, orderPaymentInfo, buttonStatus))
            return intent
        }

        fun isValidEmailAddress(email: String): Boolean {
            val ePattern =
                    "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"
            val p = Pattern.compile(ePattern)
            val m = p.matcher(email)
            return m.matches()
        }
    }
}
