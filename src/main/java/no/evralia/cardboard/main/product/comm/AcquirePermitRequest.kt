/*
 * Holds a request executor and a nullable path for acquiring a permit; the Context constructor
 * builds the executor through RequestExecutorFactory.
 */
package no.evralia.cardboard.main.product.comm

import android.content.Context

import com.tortevio.aquarius_http.RequestExecutor

import no.evralia.cardboard.comm.RequestExecutorFactory

class AcquirePermitRequest(private val requestExecutor: RequestExecutor, private val path: String?) {

    constructor(context: Context, pathToAquirePermit: String) : this(
        RequestExecutorFactory.create(
            context
        ), pathToAquirePermit
    )

}
