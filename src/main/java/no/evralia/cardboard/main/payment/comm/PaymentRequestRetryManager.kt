/*
 * Tells RetryRequestExecutor whether a failed payment request should be retried and whether to
 * wait first. Permanent service errors and unrelated exception types are never retried. Temporary
 * service errors and RequestExecutorException are retried up to a per-error limit. Attempts are
 * counted per Request key in retryMap, and the counts are never cleared.
 */
package no.evralia.cardboard.main.payment.comm

import com.tortevio.aquarius_http.exception.RequestExecutorException
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.PermanentParkoServiceException
import no.evralia.cardboard.comm.RetryRequestExecutor
import no.evralia.cardboard.comm.TemporaryParkoServiceException

class PaymentRequestRetryManager(private val retryDelay: Long = 5000) : RetryRequestExecutor.RetryManager {
    /**
     * The key is the Request as passed in, so counting depends on the same request object or an
     * equal one being reported each time.
     */
    private val retryMap = mutableMapOf<Request?, Int>()
    private val delayOnErrors = listOf(DUPLICATE_OPERATION, CCPAY_ERROR_RESPONSE)
    private val endlessRetriesOnErrors = listOf(CCPAY_ERROR_RESPONSE)

    override fun shouldRetry(request: Request?, exception: Exception?): Boolean =
            if (exception is PermanentParkoServiceException) {
                false
            } else if (exception is TemporaryParkoServiceException || exception is RequestExecutorException) {
                retryAndDelayWhenApplicable(request, exception)
            } else {
                false
            }

    private fun retryAndDelayWhenApplicable(request: Request?, exception: Exception): Boolean {
        val retry = ifLessThanMaxRetries(request, exception)
        val shouldDelay = shouldDelayRetry(exception)
        // The sleep blocks the calling thread for retryDelay milliseconds (5000 by default). It
        // happens only for DUPLICATE_OPERATION or CCPAY_ERROR_RESPONSE temporary errors, and only
        // when a retry will follow.
        if (retry && shouldDelay) {
            Thread.sleep(retryDelay)
        }
        return retry
    }

    /**
     * The first call finds no entry, uses 1, stores 2 and retries because 1 is not above 3. Calls
     * one to three return true and the fourth returns false, which allows three retries.
     */
    private fun ifLessThanMaxRetries(request: Request?, exception: Exception): Boolean {
        val retries = retryMap[request] ?: 1
        retryMap[request] = retries + 1
        return !(retries > getMaxRetries(exception))
    }

    private fun getMaxRetries(exception: Exception): Int {
        // CCPAY_ERROR_RESPONSE makes the limit effectively unbounded. Because the limit is chosen
        // per exception while the count covers every error for the request, the count gathered
        // under one error code carries over when the code changes.
        return if (exception is TemporaryParkoServiceException && endlessRetriesOnErrors.contains(exception.errorCode)) {
            Integer.MAX_VALUE
        } else {
            3
        }
    }

    private fun shouldDelayRetry(exception: Exception): Boolean {
        return (exception is TemporaryParkoServiceException && delayOnErrors.contains(exception.errorCode))
    }

    companion object {
        const val DUPLICATE_OPERATION = "DUPLICATE_OPERATION"
        const val CCPAY_ERROR_RESPONSE = "CCPAY_ERROR_RESPONSE"
    }


}
