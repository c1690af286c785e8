/*
 * Models a request's state as loading, a non-null success value or an error, and adds a check that
 * a transport response carries the success result code.
 */
package no.evralia.cardboard.comm

import no.evralia.columbia.transport.TBaseResponse
import no.evralia.columbia.transport.TResultCode

sealed class DataWrapper<out T>() {
  data class Loading(val isReloading: Boolean = false) : DataWrapper<Nothing>()
  data class Success<out T : Any>(val data: T) : DataWrapper<T>()
  data class Error(val exception: Exception) : DataWrapper<Nothing>()

  companion object {
    fun TBaseResponse.isSuccess(): Boolean {
      return resultCode == TResultCode.SUCCESS
    }
  }
}
