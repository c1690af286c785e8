/*
 * Builds Request objects for the HTTP client: POST bodies serialized as JSON, and plain GETs.
 */
package no.evralia.cardboard.comm;

import com.tortevio.aquarius_http.request.Request;
import com.google.gson.Gson;

/**
 * Helper that can create both POST and GET request with some basic options
 */
public final class RequestFactory {

    public static Request createPostRequest(final String path, final Object data, final String idempotencyKey) {
        final Request request = new Request();
        request.setMethod(Request.Method.POST);
        request.setPath(path);
        // A fresh Gson serializes the payload; null data becomes the JSON literal "null".
        request.setPostContent(new Gson().toJson(data));

        // The idempotency header is sent only when a key is given; the two-argument overload
        // passes null, so it never adds one.
        if (idempotencyKey != null) {
            request.addHeader("X-GLT-IDEMPOTENCY-KEY", idempotencyKey);
        }

        return request;
    }

    public static Request createPostRequest(final String path, final Object data) {
        return createPostRequest(path, data, null);
    }

    /**
     * GET requests carry only method and path, with no body or headers.
     */
    public static Request createGetRequest(final String path) {
        final Request request = new Request();
        request.setMethod(Request.Method.GET);
        request.setPath(path);

        return request;
    }
}
