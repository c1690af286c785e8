/*
 * Sends permit update actions as POST requests to one configured path. Both public update calls
 * build the same transport request through a shared helper. They differ only in whether a gate id
 * and a device location are passed. Replies decode as permit update responses, and executor
 * exceptions reach the caller. Callers can check the path beforehand with the blank test.
 */
package no.evralia.cardboard.main.product.comm

import android.content.Context
import android.location.Location
import com.tortevio.aquarius_http.RequestExecutor
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory.createPostRequest
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.field.InputFieldMarshaller
import no.evralia.cardboard.main.product.permit.PermitActionType
import no.evralia.cardboard.transport.TPermitUpdateRequest
import no.evralia.cardboard.transport.TPermitUpdateResponse
import no.evralia.cardboard.transport.TPosition

class UpdatePermitRequest(private val requestExecutor: RequestExecutor, private val pathToUpdatePermit: String) {
    /**
     * This convenience constructor creates its own executor from the context.
     */
    constructor(context: Context, pathToUpdatePermit: String) : this(
        RequestExecutorFactory.create(context),
        pathToUpdatePermit
    )

    fun update(
        form: InputForm?,
        permitId: String,
        actionType: PermitActionType
    ): TPermitUpdateResponse {
        // Gate and location are passed as null, so neither is set on the request.
        val transportRequest = createTransportRequest(form, permitId, actionType, null, null)
        with(createPostRequest(pathToUpdatePermit, transportRequest)) {
            return requestExecutor.execute(this, TPermitUpdateResponse::class.java) as TPermitUpdateResponse
        }
    }

    fun updateGate(form: InputForm?, permitId: String, actionType: PermitActionType, gateId: String?, location: Location?): TPermitUpdateResponse {
        val transportRequest = createTransportRequest(form, permitId, actionType, gateId, location)
        with(createPostRequest(pathToUpdatePermit, transportRequest)) {
            return requestExecutor.execute(this, TPermitUpdateResponse::class.java) as TPermitUpdateResponse
        }
    }


    /**
     * The action type and form values are converted by their marshallers. With a null location the
     * position stays unset. Otherwise, for example, a location at latitude 59.9 and longitude 10.7
     * becomes a position with exactly those coordinates.
     */
    private fun createTransportRequest(form: InputForm?, permitId: String, actionType: PermitActionType, gateId: String?, location: Location?): TPermitUpdateRequest {
        val pur = TPermitUpdateRequest()
        pur.permitId = permitId
        pur.action = PermitShopMarshaller.toTransportPermitActionType(actionType)
        pur.formData = InputFieldMarshaller.toTransportFormFieldValues(form)
        pur.gateId = gateId
        location?.let { l ->
            val tPosition = TPosition()
            tPosition.latitude = l.latitude
            tPosition.longitude = l.longitude
            pur.position = tPosition
        }

        return pur
    }

    fun hasValidPath(): Boolean {
        return pathToUpdatePermit.isNotBlank()
    }
}
