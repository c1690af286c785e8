/*
 * Builds a GET request for one configured shops path and runs it through a request executor,
 * yielding the parsed TPermitShopsResponse; callers check hasValidPath first so no request is sent
 * without a path.
 */
package no.evralia.cardboard.main.product.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.exception.RequestExecutorException;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TPermitShopsResponse;

public final class AllPermitShopsRequest {

    private final String pathToShops;
    private RequestExecutor requestExecutor;

    public AllPermitShopsRequest(Context context, String a_pathToShops) {
        pathToShops = a_pathToShops;
        // The executor is created once here and reused for every fetchAvailableProducts call on
        // this instance.
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * Failures surface as RequestExecutorException for the caller to handle.
     */
    public final TPermitShopsResponse fetchAvailableProducts() throws RequestExecutorException {
        final Request request = RequestFactory.createGetRequest(pathToShops);
        return requestExecutor.execute(request, TPermitShopsResponse.class);
    }

    /**
     * Both null and "" count as no path, so an unconfigured endpoint returns false.
     */
    public final boolean hasValidPath() {
        return pathToShops != null && pathToShops.length() != 0;
    }
}
