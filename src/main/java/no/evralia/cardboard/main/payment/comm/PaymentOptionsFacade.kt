/*
 * Keeps the payment options in step between the server and an in-memory PaymentOptionStore.
 * Fetches convert each TPaymentOption with the companion's toPaymentOption and then overwrite the
 * store, which cachedPaymentOptions reads back without any network call. To apply edits, a
 * user-edited list is diffed against the stored list: removed options are deleted, and a changed
 * default and changed editable notes are posted, with the server's returned list replacing the
 * cache. Adding a payment finalizes the operation, caches a local placeholder and then re-fetches
 * to return the server's copy. Only fetchPaymentOptionGroups switches threads; the other methods
 * call the executor on the caller's thread.
 */
package no.evralia.cardboard.main.payment.comm

import android.content.Context
import android.net.Uri
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.exception.RequestExecutorException
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.marshaller.ParkingServiceMarshaller
import no.evralia.cardboard.main.history.domain.UserNote
import no.evralia.cardboard.main.payment.DefaultPaymentOption
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionCategory
import no.evralia.cardboard.main.payment.PaymentOptionGroup
import no.evralia.cardboard.main.payment.store.PaymentOptionStore
import no.evralia.cardboard.notify.NotificationFacade
import no.evralia.cardboard.transport.TDefaultPaymentOption
import no.evralia.cardboard.transport.TPaymentOption
import no.evralia.cardboard.transport.TPaymentOptionNoteRequest
import no.evralia.cardboard.transport.TPaymentOptionsResponse
import no.evralia.cardboard.transport.TPermitPaymentOptionsResponse
import no.evralia.cardboard.transport.TUserNote
import no.evralia.cardboard.utils.date.DateParser
import java.util.Date

class PaymentOptionsFacade(
        internal val requestExecutor: RequestExecutor
) {

    /**
     * Diffs in sendEditsAsUpdatePaymentOptionRequests compare against this store, so it should be
     * filled by a fetch first. With an empty store, nothing counts as deleted and no notes are
     * sent, but a default flag in the edited list is still posted as a change.
     */
    private val paymentOptionStore = PaymentOptionStore()

    val cachedPaymentOptions: List<PaymentOption>
        get() = paymentOptionStore.paymentOptions

    /**
     * defer runs the fetch only when subscribed. A RequestExecutorException is emitted as an
     * ordinary item rather than as onError, which is why the type is Observable<Any> and
     * subscribers must check what each item is.
     */
    fun rxFetchPaymentOptions(): Observable<Any> {
        return Observable.defer {
            try {
                Observable.just<List<PaymentOption>>(fetchPaymentOptions())
            } catch (e: RequestExecutorException) {
                Observable.just<Any>(e)
            }
        }
    }

    suspend fun fetchPaymentOptionGroups(productId: String): List<PaymentOptionGroup> = withContext(Dispatchers.IO) {
        val request = RequestFactory.createGetRequest("/pay/options/product")
        request.addParam("variantId", productId)
        val response = requestExecutor.execute(request, TPermitPaymentOptionsResponse::class.java) as TPermitPaymentOptionsResponse
        response.groups.map { with(PaymentOptionGroup) { it.toDomain() } }
    }

    /**
     * A null response or a null list becomes an empty list, which also empties the cache.
     */
    fun fetchPaymentOptions(): List<PaymentOption> {
        val list = toPaymentOptions(
                GetPaymentOptionsRequest(requestExecutor).fetchPaymentOptions()
        )
        paymentOptionStore.paymentOptions = list
        return list
    }

    /**
     * Deletions run first, then the default change, then note changes. The notes result replaces
     * the default result because it is the later server state. A null from the notes step discards
     * the default step's list. When neither step yields a list, a full fetch supplies the return
     * value.
     */
    fun sendEditsAsUpdatePaymentOptionRequests(
            context: Context,
            updatedOptions: List<PaymentOption>): List<PaymentOption> {

        val oldOptions = paymentOptionStore.paymentOptions
        // An old option counts as deleted when no element of updatedOptions equals it, so this
        // depends on PaymentOption equality.
        val deletedCardList = oldOptions - updatedOptions //all the payment methods that are not in the new list are deleted. This astatement will leave a list in memory with the items that where deleted.
        // Both changes are computed from the lists as they were before any deletion request runs.
        val newDefault = getNewDefaultIfChanged(updatedOptions, oldOptions)
        val updatedNotes = checkForUpdatedNotes(updatedOptions, oldOptions)

        for (paymentOption in deletedCardList) {
            deletePaymentOption(context, paymentOption)
        }

        var savedOptions: List<PaymentOption>? = null
        if (newDefault != null) {
            savedOptions = updateDefaultPaymentOption(newDefault.referenceId)
        }
        if (updatedNotes.isNotEmpty()) {
            savedOptions = updateUserNotes(updatedNotes)
        }
        return savedOptions ?: fetchPaymentOptions()
    }

    /**
     * An updated option is matched to its old counterpart by equality. A request is built only
     * when the notes differ and the new note exists and is editable. For example, old "Work" and
     * new editable "Home" yields one request with that referenceId and the text "Home". A note
     * changed to null is never sent.
     */
    private fun checkForUpdatedNotes(updatedOptions: List<PaymentOption>, oldOptions: List<PaymentOption>): List<TPaymentOptionNoteRequest> {
        val updatedNotes = ArrayList<TPaymentOptionNoteRequest>()

        for (option in updatedOptions) {
            val indexOf = oldOptions.indexOf(option)
            if (indexOf > -1) {
                val oldMethod = oldOptions[indexOf]
                if (option.userNote != oldMethod.userNote) {
                    option.userNote?.let {
                        if (it.editable) {
                            val noteRequest = TPaymentOptionNoteRequest()
                            noteRequest.referenceId = option.referenceId
                            noteRequest.userNote = it.text
                            updatedNotes.add(noteRequest)
                        }
                    }
                }
            }
        }

        return updatedNotes
    }

    /**
     * Returns the first option flagged as default in the edited list if it differs from the old
     * default. For example, an old default A and a new default B returns B. If the user clears
     * every default flag, newDefault is null and nothing is posted.
     */
    private fun getNewDefaultIfChanged(updatedOptions: List<PaymentOption>, oldOptions: List<PaymentOption>): PaymentOption? {
        val oldDefault = oldOptions.firstOrNull { option -> option.defaultPaymentOption?.isDefault == true }
        val newDefault = updatedOptions.firstOrNull { option -> option.defaultPaymentOption?.isDefault == true }

        return if (oldDefault != newDefault) {
            newDefault
        } else {
            null
        }
    }

    /**
     * The notes are posted one after another. If one post throws, the notes before it are already
     * saved on the server but the store is left unchanged. Empty input returns null, though the
     * caller only calls this when there are notes.
     */
    private fun updateUserNotes(updatedNotes: List<TPaymentOptionNoteRequest>): List<PaymentOption>? {
        val request = PaymentOptionUserNoteRequest(requestExecutor)

        var response: TPaymentOptionsResponse? = null
        for (noteRequest in updatedNotes) {
            response = request.updateUserNote(noteRequest)
        }

        val paymentOptions = response
                ?.paymentOptions
                ?.map { toPaymentOption(it) }
        paymentOptions?.let { savePaymentOptionsToStore(it) }
        return paymentOptions
    }

    /**
     * When the reply has no option list, this returns null and leaves the cache untouched.
     */
    fun updateDefaultPaymentOption(referenceId: String): List<PaymentOption>? {
        val response = UpdateDefaultPaymentOptionRequest(requestExecutor)
                .updateDefault(referenceId)

        val paymentOptions = response.paymentOptions
                ?.map { toPaymentOption(it) }
        paymentOptions?.let { savePaymentOptionsToStore(it) }
        return paymentOptions
    }

    private fun savePaymentOptionsToStore(paymentOptions: List<PaymentOption>) {
        paymentOptionStore.paymentOptions = paymentOptions
    }

    private fun toPaymentOptions(response: TPaymentOptionsResponse?): List<PaymentOption> {
        val options = ArrayList<PaymentOption>()

        response?.paymentOptions
                ?.map { toPaymentOption(it) }
                ?.let { options.addAll(it) }

        return options
    }

    /**
     * Returns only the redirectUrl field of the server reply for the given source.
     */
    fun fetchAddPaymentRedirectUrl(sourceId: String): String {
        return AddPaymentRedirectUrlRequest(requestExecutor)
                .fetchRedirectUrl(sourceId)
                .redirectUrl
    }


    /**
     * The placeholder takes its referenceId and caption from the server and its source name and
     * category from the method. It has no expiry, is deletable, has a non-editable empty note and
     * is not the default. It is stored before the sync, so it stays cached if the re-fetch throws;
     * a successful re-fetch replaces the whole store.
     */
    @Throws(Exception::class)
    fun finalizeAddPaymentOperation(paymentOperationUri: Uri, paymentMethod: PaymentMethod): PaymentOption {
        val response = AddPaymentFinalizeRequest(requestExecutor).finalizePaymentOperation(paymentOperationUri, paymentMethod.methodId)
        val newPaymentOption = PaymentOption(response.referenceId,
                paymentMethod.sourceName,
                response.caption,
                null,
                true,
                paymentMethod.category,
                UserNote(null, false),
                DefaultPaymentOption(false, false))

        paymentOptionStore.addOrUpdate(newPaymentOption)
        return syncPaymentOptionWithServer(newPaymentOption)
    }

    /**
     * Re-fetches the payment options from the server and returns the one matching the given option,
     * falling back to the first fetched option when no match is found.
     */
    @Throws(Exception::class)
    private fun syncPaymentOptionWithServer(newPaymentOption: PaymentOption): PaymentOption {
        // Because the fetch overwrites the store, the placeholder added by
        // finalizeAddPaymentOperation is replaced by the server's list.
        val paymentOptions = fetchPaymentOptions()
        var remotePaymentOption = paymentOptions.firstOrNull { option -> option.referenceId == newPaymentOption.referenceId }
        if (remotePaymentOption == null) {
            if (paymentOptions.isNotEmpty()) {
                remotePaymentOption = paymentOptions[0]
            } else {
                throw Exception("An error occurred while updating PaymentOptions")
            }
        }
        return remotePaymentOption
    }

    /**
     * The server delete runs first. If it throws, the store, the notifications and analytics are
     * left untouched, and the deletion loop in the caller stops.
     */
    private fun deletePaymentOption(context: Context, paymentOption: PaymentOption) {
        DeletePaymentOptionRequest(context).delete(paymentOption.referenceId)

        paymentOptionStore.delete(paymentOption)
        cancelCreditCardNotification(context, paymentOption)

        FbAnalytics.logDoDeletePayment(context)
    }

    private fun cancelCreditCardNotification(context: Context, paymentOption: PaymentOption) {
        val notificationFacade = NotificationFacade(context)
        notificationFacade.cancelCreditCardReminderNotifications(paymentOption)
    }


    companion object {

        /**
         * Category and expiry may be null. A missing note or default block is replaced with a
         * non-editable null note or a not-default, not-settable value, so the domain fields are
         * never null.
         */
        fun toPaymentOption(tOption: TPaymentOption): PaymentOption {
            val category: PaymentOptionCategory? = ParkingServiceMarshaller.toPaymentOptionCategory(tOption.category)
            val expiryDate: Date? = DateParser.parseDate(tOption.expiryDate)

            return PaymentOption(
                    tOption.referenceId,
                    tOption.sourceName,
                    tOption.caption,
                    expiryDate,
                    tOption.deletable,
                    category,
                    toUserNote(tOption.userNote),
                    toDefaultPaymentOption(tOption.defaultPaymentOption))
        }

        private fun toUserNote(note: TUserNote?): UserNote {
            if (note == null) {
                return UserNote(null, false)
            }
            return UserNote(note.text, note.editable)
        }

        private fun toDefaultPaymentOption(option: TDefaultPaymentOption?): DefaultPaymentOption {
            if (option == null) {
                return DefaultPaymentOption(false, false)
            }
            return DefaultPaymentOption(option.isDefault, option.canBeSetAsDefault)
        }
    }

}
