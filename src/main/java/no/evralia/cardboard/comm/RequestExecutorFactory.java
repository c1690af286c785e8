/*
 * Builds request executors for the Parko and Jumbotron services. Each uses a ParkoStreamConverter
 * and is wrapped in a decorator that, on UnauthorizedException, runs a ReAuthRequest and then
 * repeats the same request once.
 */
package no.evralia.cardboard.comm;

import android.content.Context;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.exception.UnauthorizedException;
import com.tortevio.aquarius_http.request.Request;
import com.tortevio.aquarius_http.response.ResponseStreamConverter;

import java.lang.reflect.Type;

import no.evralia.cardboard.login.comm.ReAuthRequest;
import no.evralia.jumbotron.comm.JumbotronRequestExecutor;

public class RequestExecutorFactory {

    public static RequestExecutor create(final Context context) {
        final ResponseStreamConverter responseStreamConverter = new ParkoStreamConverter();
        final ParkoRequestExecutor parkoRequestExecutor = new ParkoRequestExecutor(context, responseStreamConverter);
        // Callers get the decorator, never the bare ParkoRequestExecutor, so the unauthorized
        // retry is always in place.
        return new RetryOnUnauthorizedRequestExecutorDecorator<>(context, parkoRequestExecutor);
    }

    public static RequestExecutor createJumbotron(final Context context) {
        final ResponseStreamConverter responseStreamConverter = new ParkoStreamConverter();
        final JumbotronRequestExecutor parkoRequestExecutor = new JumbotronRequestExecutor(context, responseStreamConverter);
        return new RetryOnUnauthorizedRequestExecutorDecorator<>(context, parkoRequestExecutor);
    }

    private static class RetryOnUnauthorizedRequestExecutorDecorator<T> implements RequestExecutor {

        private Context context;
        private RequestExecutor requestExecutor;
        /**
         * Holds the response of the latest call; execute returns it straight after setting it, so
         * every call on one instance shares this field.
         */
        private Object result;

        private RetryOnUnauthorizedRequestExecutorDecorator(final Context context, final RequestExecutor requestExecutor) {
            this.context = context;
            this.requestExecutor = requestExecutor;
        }

        @Override
        public Object execute(final Request request, final Type responseType) {
            try {
                executeRequest(request, responseType);
            } catch (final UnauthorizedException e) {
                reAuthenticate(context);
                executeRequest(request, responseType);
            }

            return result;
        }

        private void executeRequest(final Request request, final Type responseType) {
            result = requestExecutor.execute(request, responseType);
        }

        private void reAuthenticate(final Context context) {
            new ReAuthRequest(context).execute();
        }
    }
}
