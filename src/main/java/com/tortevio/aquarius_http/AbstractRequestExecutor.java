/*
 * Turns the library's own request object into an OkHttp request, runs it synchronously on a shared
 * client, and turns the response into a typed value or an exception. execute drives the path.
 * toHttpRequest merges headers, picks the body and builds the URL. performCall runs the call, logs
 * it and calls the preResponseConvert hook. A 2xx response other than 204 is read by the
 * ResponseStreamConverter and passed to the subclass's checkForServiceError, while any other
 * status is mapped to an exception by checkForHttpError. Checked exceptions leave execute
 * undeclared through sneakyThrow, and subclasses must implement checkForServiceError and may
 * override the protected hooks.
 */
package com.tortevio.aquarius_http;

import android.net.Uri;
import android.util.Log;

import com.tortevio.aquarius_http.config.HttpConnectionConfig;
import com.tortevio.aquarius_http.exception.InvalidResponseException;
import com.tortevio.aquarius_http.exception.NotModifiedException;
import com.tortevio.aquarius_http.exception.OutdatedProtocolVersionException;
import com.tortevio.aquarius_http.exception.RequestExecutorException;
import com.tortevio.aquarius_http.exception.ServerErrorException;
import com.tortevio.aquarius_http.exception.ServiceErrorException;
import com.tortevio.aquarius_http.exception.UnauthorizedException;
import com.tortevio.aquarius_http.request.RequestParam;
import com.tortevio.aquarius_http.response.ResponseStreamConverter;
import com.tortevio.aquarius_http.response.ResponseStreamConverterException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import no.evralia.cardboard.login.comm.ReAuthException;
import no.evralia.cardboard.privacy.domain.UserDeletionRejectedException;
import no.evralia.cardboard.privacy.domain.UserPendingDeletionException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class AbstractRequestExecutor implements RequestExecutor {

    private final HttpConnectionConfig config;
    private final OkHttpClient httpClient;
    private final ResponseStreamConverter converter;
    /**
     * When true, logs and error messages carry the full URL with its query string; when false,
     * only the encoded path.
     */
    private boolean detailedLogging = true;

    public AbstractRequestExecutor(HttpConnectionConfig config, ResponseStreamConverter converter) {
        this.config = config;
        this.converter = converter;
        // The provider hands out one process-wide client, so these timeouts apply only if this is
        // its first call; later configs' timeouts are ignored.
        httpClient = HttpClientProvider.getHttpClient(config.getConnectTimeout(), config.getConnectionResponseTimeout());
    }

    private String infoForRequest(Request request) {
        if (detailedLogging) {
            return MessageFormat.format("{0} towards: {1}", request.method(), request.url().toString());
        } else {
            return MessageFormat.format("{0} towards: {1}", request.method(), request.url().encodedPath());
        }
    }

    @Override
    public Object execute(com.tortevio.aquarius_http.request.Request requestJava, Type returnType) {
        try {
            final Request request = toHttpRequest(requestJava);
            Response response = null;
            try {
                response = performCall(request);
                if (handleResponse(response)) {
                    return handleSuccess(returnType, response);
                }
            } catch (RequestExecutorException | UnauthorizedException e) {
                throw e;
            } catch (Exception e) {
                throw new RequestExecutorException("Error while executing " + infoForRequest(request), e);
            }
            // Reached only when checkForHttpError, or an overridden handleForcedUpgrade, returns
            // without throwing, so the caller gets null.
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private boolean handleResponse(Response response) throws RequestExecutorException {
        // isSuccessful covers status codes 200 to 299; every other code goes to checkForHttpError.
        if (response.isSuccessful()) {
            return true;
        } else {
            checkForHttpError(response);
            return false;
        }
    }

    private Object handleSuccess(Type returnType, Response response) throws ServiceErrorException, ResponseStreamConverterException, ReAuthException, UserDeletionRejectedException, UserPendingDeletionException {
        // 204 No Content yields null without touching the body; other 2xx bodies are converted and
        // then checked by the subclass.
        if (response.code() == 204) {
            return null;
        } else {
            final Object responseValue = converter.read(response.body().byteStream(), returnType);
            checkForServiceError(responseValue);
            return responseValue;
        }
    }

    private Response performCall(Request request) throws IOException {
        final Call call = httpClient.newCall(request);
        Response response = call.execute();
        // Logging and the hook run before any status check, so they see error responses too.
        printResponse(response);
        preResponseConvert(response);
        return response;
    }

    private Request toHttpRequest(com.tortevio.aquarius_http.request.Request requestJava) {
        final Request.Builder requestBuilder = new Request.Builder();
        final Map<String, String> headers = new HashMap<>();
        // Merge order sets precedence: per-request headers override defaults of the same name, and
        // the configured User-Agent always overrides both.
        headers.putAll(config.getDefaultHeaders());
        headers.putAll(requestJava.getHeaders());
        headers.put("User-Agent", config.getUserAgent());
        if (requestJava.hasByteContent()) {
            headers.put("Connection", "Keep-Alive");
        }
        Headers httpHeaders = Headers.of(headers);
        requestBuilder.headers(httpHeaders);
        String method = findMethod(requestJava.getMethod());
        RequestBody body = findRequestBody(requestJava);
        requestBuilder.method(method, body);

        // The lookup uses the exact key "Content-Type" on the merged map, so a differently cased
        // key is not seen and UTF-8 encoding is used.
        boolean latin1Encoding = isContentCharsetISO88591(headers);
        final HttpUrl url = getUrl(requestJava, latin1Encoding);
        requestBuilder.url(url);
        return requestBuilder.build();
    }

    private HttpUrl getUrl(com.tortevio.aquarius_http.request.Request requestJava, boolean latin1Encoding) {
        String baseHost = stripTrailingSlash(config.getHost());

        Uri.Builder builder = Uri.parse(baseHost).buildUpon();
        Uri uriWithPath = builder.appendEncodedPath(stripLeadingSlash(requestJava.getPath())).build();
        URI uri = URI.create(uriWithPath.toString());
        final HttpUrl httpUrl = HttpUrl.get(uri);
        final HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();

        if (requestJava.getParams() != null) {
            for (RequestParam param : requestJava.getParams()) {
                try {
                    // With an ISO-8859-1 content type, keys and values are form-encoded in Latin-1
                    // and added as already encoded, so "é" becomes "%E9" and a space "+".
                    // Otherwise OkHttp encodes them as UTF-8, giving "%C3%A9".
                    if (latin1Encoding) {
                        String utf8Value = param.getValue();
                        String encodedValue = URLEncoder.encode(utf8Value, "ISO-8859-1");

                        String utf8Key = param.getKey();
                        String encodedKey = URLEncoder.encode(utf8Key, "ISO-8859-1");
                        httpUrlBuilder.addEncodedQueryParameter(encodedKey, encodedValue);
                    } else {
                        httpUrlBuilder.addQueryParameter(param.getKey(), param.getValue());
                    }
                } catch (Exception e) {
                    Log.e("getUrl", "", e);
                }
            }
        }
        return httpUrlBuilder.build();
    }

    private boolean isContentCharsetISO88591(Map<String, String> headers) {
        if (headers == null) {
            return false;
        }
        String contentType = headers.get("Content-Type");
        if (contentType == null) {
            return false;
        }
        // Case-sensitive substring match: "charset=iso-8859-1" does not switch the encoding.
        return contentType.contains("charset=ISO-8859-1");
    }

    private static String stripTrailingSlash(String str) {
        if (str != null && str.endsWith("/")) {
            return str.substring(0, str.length() - 1);
        } else {
            return str;
        }
    }

    private static String stripLeadingSlash(String str) {
        // A lone "/" is left as is; null passes through both helpers.
        if (str != null && str.startsWith("/") && str.length() > 1) {
            return str.substring(1);
        } else {
            return str;
        }
    }


    private RequestBody findRequestBody(com.tortevio.aquarius_http.request.Request request) {
        RequestBody requestBody = null;
        // Only POST, PUT and DELETE get a body, and they always get one, even if empty; other
        // methods get null, as OkHttp requires for GET.
        switch (request.getMethod()) {
            case POST:
            case PUT:
            case DELETE:
                MediaType mediaType;
                // Precedence is raw byte content with its own type, then form entries, then the
                // post content string with the config's content type.
                if (request.hasByteContent()) {
                    mediaType = MediaType.parse(request.getByteContentType());
                    requestBody = RequestBody.create(mediaType, request.getByteContent());
                } else if (!request.getPostContentEntries().isEmpty()) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : request.getPostContentEntries().entrySet()) {
                        // addEncoded sends keys and values as given, so they must already be
                        // form-encoded.
                        formBuilder.addEncoded(entry.getKey(), entry.getValue());
                    }
                    requestBody = formBuilder.build();
                } else {
                    // A null post content becomes an empty body rather than no body.
                    String postContentString = (request.getPostContent() != null) ? request.getPostContent() : "";
                    mediaType = MediaType.parse(config.getContentType());
                    requestBody = RequestBody.create(mediaType, postContentString);
                }
                break;
            default:
                break;
        }
        return requestBody;
    }

    private String findMethod(com.tortevio.aquarius_http.request.Request.Method method) {
        // The enum constant's name is used verbatim as the HTTP method, so it must match a
        // standard verb such as GET or POST.
        return method.toString();
    }

    private void printResponse(Response response) {
        if (response != null) {
            // The detailed form prints the whole request description, including the query string;
            // the short form prints only the path.
            if (detailedLogging) {
                Log.d(config.getLogTag(), "Got response: " + response.code() + " for request " +
                        response.request().toString());
            } else {
                Log.d(config.getLogTag(), "Got response: " + response.code() + " for request " +
                        response.request().url().encodedPath());
            }
        } else {
            Log.d(config.getLogTag(), "Got no response.");
        }
    }

    protected void checkForHttpError(Response response) throws RequestExecutorException {
        if (response == null) {
            throw new RequestExecutorException("No response, nothing to read.");
        }
        final int responseCode = response.code();
        // The body is read before the status is inspected, so it is consumed here and becomes the
        // exception message, or null if it cannot be read.
        String body = getBodyFromErrorResponse(response);
        // The upgrade header is checked first and wins over any status, e.g. a 401 with
        // X-Client-Upgrade: force raises OutdatedProtocolVersionException.
        if (isForcedUpdate(response)) {
            handleForcedUpgrade(response);
        } else if (responseCode == 401 || responseCode == 403) {
            throw new UnauthorizedException(body);
        } else if (responseCode == 500) {
            throw new ServerErrorException(body);
        } else if (responseCode == 304) {
            throw new NotModifiedException(body);
        } else {
            throw new InvalidResponseException(body);
        }
    }

    private String getBodyFromErrorResponse(Response errorResponse) {
        if (errorResponse.body() != null) {
            try {
                // string() reads the whole body into memory, and a body can be read only once.
                return errorResponse.body().string();
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    protected void handleForcedUpgrade(Response response) throws OutdatedProtocolVersionException {
        throw new OutdatedProtocolVersionException(extractUpgradeURL(response));
    }

    protected String extractUpgradeURL(Response res) {
        // Null when the header is absent, or when there is no response.
        return (res != null) ? res.header("X-Upgrade-URL") : null;
    }

    private boolean isForcedUpdate(Response response) {
        String upgrade = response.header("X-Client-Upgrade");
        // OkHttp matches header names case-insensitively; the value must equal "force" ignoring
        // case.
        return (upgrade != null && upgrade.equalsIgnoreCase("force"));
    }


    /**
     * Called with each converted body of a 2xx response other than 204. Whatever it throws fails
     * execute, wrapped in RequestExecutorException unless it already is one or is an
     * UnauthorizedException.
     */
    public abstract void checkForServiceError(Object responseValue) throws ServiceErrorException, ReAuthException, UserDeletionRejectedException, UserPendingDeletionException;

    /**
     * No-op hook run on every response, error or not, after logging and before the status check.
     * Reading the body here would leave nothing for the converter or error message.
     */
    protected void preResponseConvert(Response response) {
    }

    // Rethrows checked exceptions from execute without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op at runtime, so the original throwable is thrown unchanged
        // while callers infer T as unchecked. The method never returns; its return type only lets
        // callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
