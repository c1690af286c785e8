/*
 * Domain form of the deletion reply; the companion extension copies title and message from the
 * transport object one to one.
 */
package no.evralia.cardboard.privacy.data

import no.evralia.cardboard.transport.TUserDeleteVerifyResponse

data class UserDeleteResponse(val title: String, val message: String) {
    companion object {
        fun TUserDeleteVerifyResponse.toDomain(): UserDeleteResponse {
            return UserDeleteResponse(title = this.title, message = this.message)
        }
    }
}
