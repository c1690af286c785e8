/*
 * Exchanges the stored refresh token for a new access token. execute checks that a refresh token
 * exists, posts it with a client identifier to "client/reauth", and stores the token from the
 * response. The executor returns the parsed response directly, so the whole exchange runs on the
 * calling thread.
 */
package no.evralia.cardboard.login.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import lombok.SneakyThrows;
import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.transport.TClientReAuthRequest;
import no.evralia.cardboard.transport.TClientReAuthResponse;

public class ReAuthRequest {

    private final AccountPersistor accountPersistor;
    private final RequestExecutor requestExecutor;


    public ReAuthRequest(Context context) {
        accountPersistor = new AccountPersistor(context);
        requestExecutor = RequestExecutorFactory.create(context);
    }

    /**
     * The credential check comes first, so a missing refresh token throws before any request is
     * built or sent.
     */
    public void execute() {
        throwIfReAuthCredentialsAreMissing();
        Request request = createRequest();
        TClientReAuthResponse response = requestExecutor.execute(request, TClientReAuthResponse.class);
        handleResponse(response);
    }

    /**
     * Lombok's SneakyThrows lets ReAuthException propagate without a throws clause, even if it is
     * a checked exception.
     */
    @SneakyThrows
    private void throwIfReAuthCredentialsAreMissing() {
        if (!accountPersistor.canReAuthenticate()) {
            throw new ReAuthException();
        }
    }

    private Request createRequest() {
        TClientReAuthRequest reAuthRequest = new TClientReAuthRequest();
        reAuthRequest.refreshToken = accountPersistor.getRefreshToken();
        reAuthRequest.clientIdentifier = getAppropriateClientId();
        return RequestFactory.createPostRequest("client/reauth", reAuthRequest);
    }

    private String getAppropriateClientId() {
        return "YOUR_CLIENT_ID";
    }

    private void handleResponse(TClientReAuthResponse response) {
        // A null response leaves the stored token as it is. A response whose token is null removes
        // the stored token through setToken.
        if (response != null) {
            accountPersistor.setToken(response.token);
        }
    }

}
