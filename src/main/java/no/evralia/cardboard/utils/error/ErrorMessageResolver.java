/*
 * Maps an exception to a localized message string for display. Unauthorized and server errors get
 * fixed strings, and service errors use their own message when they have one. Request-executor
 * failures are classified by their cause, and every other exception prints its stack trace and
 * gets the unknown-error string.
 */
package no.evralia.cardboard.utils.error;

import android.content.Context;
import android.text.TextUtils;

import com.tortevio.aquarius_http.exception.InvalidResponseException;
import com.tortevio.aquarius_http.exception.RequestExecutorException;
import com.tortevio.aquarius_http.exception.ServerErrorException;
import com.tortevio.aquarius_http.exception.ServiceErrorException;
import com.tortevio.aquarius_http.exception.UnmarshalException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import no.evralia.parko.fredrikstad.R;

public class ErrorMessageResolver {

    private final Context context;

    public ErrorMessageResolver(Context context) {
        this.context = context;
    }

    /**
     * The first matching branch wins, and every path returns a non-null string.
     */
    public String getErrorMessage(Exception error) {
        if (ErrorHandler.isUnauthorized(error)) {
            return getUnauthorizedErrorMessage();
        } else if (error instanceof ServerErrorException) {
            return getServerErrorMessage();
        } else if (error instanceof ServiceErrorException) {
            return getServiceErrorMessage((ServiceErrorException) error);
        } else if (error instanceof RequestExecutorException) {
            // Only the wrapped cause is examined, not the RequestExecutorException itself.
            return getDisplayMessage(error.getCause());
        } else {
            error.printStackTrace();
            return getUnknownErrorMessage();
        }
    }

    private String getUnauthorizedErrorMessage() {
        return context.getString(R.string.error_unauthorized);
    }

    private String getServerErrorMessage() {
        return context.getString(R.string.error_server);
    }

    private String getServiceErrorMessage(ServiceErrorException serviceError) {
        // A null or empty service message falls back to error_unknown.
        return !TextUtils.isEmpty(serviceError.getMessage()) ? serviceError.getMessage() : context.getString(R.string.error_unknown);
    }

    /**
     * For example, a RequestExecutorException wrapping a SocketTimeoutException gives
     * error_timeout. The UnknownHostException and SocketTimeoutException checks must come before
     * IOException because both are IOException subclasses and would otherwise get the generic
     * communication message. A null or unmatched cause gives error_unknown.
     */
    private String getDisplayMessage(Throwable cause) {
        String errorMsg = null;
        if (cause != null) {
            if ((cause instanceof InvalidResponseException) || (cause instanceof UnmarshalException)) {
                errorMsg = getServerErrorMessage();
            } else if (cause instanceof UnknownHostException) {
                errorMsg = getUnknownHostErrorMsg();
            } else if (cause instanceof SocketTimeoutException) {
                errorMsg = getTimeoutErrorMsg();
            } else if (cause instanceof IOException) {
                errorMsg = getIoErrorMsg();
            }
        }
        if (errorMsg == null) {
            errorMsg = getUnknownErrorMessage();
        }
        return errorMsg;
    }

    private String getUnknownHostErrorMsg() {
        return context.getString(R.string.error_unknown_host);
    }

    private String getUnknownErrorMessage() {
        return context.getString(R.string.error_unknown);
    }

    private String getTimeoutErrorMsg() {
        return context.getString(R.string.error_timeout);
    }

    private String getIoErrorMsg() {
        return context.getString(R.string.error_communication);
    }

}
