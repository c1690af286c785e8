/*
 * Verifies a single-use code for one phone number. The number is fixed at construction, and each
 * execute call posts it with the given code to "client/suc-verify" and returns the parsed
 * verification response. One instance can therefore check several codes for the same number.
 */
package no.evralia.cardboard.login.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.transport.TClientVerificationResponse;
import no.evralia.cardboard.transport.TMsisdnSingleUseCodeVerificationRequest;

public class VerifyCodeRequest {

    private final RequestExecutor requestExecutor;
    private final String phoneNumber;

    public VerifyCodeRequest(Context context, String phoneNumber) {
        this.requestExecutor = RequestExecutorFactory.create(context);
        this.phoneNumber = phoneNumber;
    }

    /**
     * Does no local check of the code; whatever the executor parses or throws goes straight back
     * to the caller.
     */
    public TClientVerificationResponse execute(String code) {
        Request postRequest = createPostRequest(phoneNumber, code);
        return requestExecutor.execute(postRequest, TClientVerificationResponse.class);
    }

    private Request createPostRequest(String phoneNumber, String code) {
        TMsisdnSingleUseCodeVerificationRequest body = new TMsisdnSingleUseCodeVerificationRequest();
        body.phoneNumber = phoneNumber;
        body.code = code;
        return RequestFactory.createPostRequest("client/suc-verify", body);
    }
}
