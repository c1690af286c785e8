/*
 * Wraps another RequestExecutor; when a request throws, a RetryManager decides whether the same
 * request runs again or the original exception is rethrown.
 */
package no.evralia.cardboard.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request

import java.lang.reflect.Type

class RetryRequestExecutor(
  private val requestExecutor: RequestExecutor,
  private val retryManager: RetryManager
) : RequestExecutor {
  override fun execute(request: Request, type: Type): Any {
    return try {
      requestExecutor.execute(request, type)
    } catch (e: Exception) {
      // Each retry is a recursive call, so every further failure goes back to the manager.
      if (retryManager.shouldRetry(request, e)) {
        execute(request, type)
      } else {
        throw e
      }
    }
  }

  interface RetryManager {
    fun shouldRetry(request: Request?, e: java.lang.Exception?): Boolean
  }
}
