/*
 * Sends a GET to the client/account path through an executor built from the context, and returns
 * the body as an account status response.
 */
package no.evralia.cardboard.main.account;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TAccountStatusResponse;

public class VerifyAccountRequest {
	private final RequestExecutor requestExecutor;

	public VerifyAccountRequest(Context context) {
		this.requestExecutor = RequestExecutorFactory.create(context);
	}

	public TAccountStatusResponse execute() {
		Request request = RequestFactory.createGetRequest("client/account");
		// The cast relies on the executor parsing the body into the requested class;
		// AccountStatusFacade treats a null result as nothing to store.
		return (TAccountStatusResponse)requestExecutor.execute(request, TAccountStatusResponse.class);
	}

}
