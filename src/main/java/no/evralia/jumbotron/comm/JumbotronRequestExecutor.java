/*
 * Runs requests through the library's AbstractRequestExecutor, using a JumbotronConnectionConfig
 * built from the given Context, and maps failed TBaseResponse results to exceptions. execute only
 * delegates to the base class. checkForServiceError reads a response's resultCode and errorCode.
 * It throws a specific exception for four known codes and a ServiceErrorException for any other.
 */
package no.evralia.jumbotron.comm;

import android.content.Context;

import com.tortevio.aquarius_http.AbstractRequestExecutor;
import com.tortevio.aquarius_http.exception.ServiceErrorException;
import com.tortevio.aquarius_http.request.Request;
import com.tortevio.aquarius_http.response.ResponseStreamConverter;

import java.lang.reflect.Type;

import no.evralia.cardboard.login.comm.ReAuthException;
import no.evralia.cardboard.main.parking.comm.exception.ParkingEndedException;
import no.evralia.cardboard.main.parking.comm.exception.ParkingExtendException;
import no.evralia.cardboard.register.AlreadyRegisteredException;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.columbia.transport.TResultCode;

public class JumbotronRequestExecutor extends AbstractRequestExecutor {

    public JumbotronRequestExecutor(Context context, ResponseStreamConverter converter) {
        super(new JumbotronConnectionConfig(context), converter);
    }

    @Override
    public Object execute(Request request, Type type) {
        return super.execute(request, type);
    }

    @Override
    public void checkForServiceError(Object response) throws ServiceErrorException, ReAuthException {
        // A response that is null, is not a TBaseResponse, or carries TResultCode.SUCCESS returns
        // without throwing, so only failed TBaseResponse results raise an exception.
        if (response != null && response instanceof TBaseResponse && ((TBaseResponse) response).resultCode != TResultCode.SUCCESS) {
            TBaseResponse baseResponse = (TBaseResponse) response;
            // Switching on a String throws NullPointerException if errorCode is null, so a
            // missing code becomes a generic ServiceErrorException first.
            if (baseResponse.errorCode == null) {
                throw new ServiceErrorException(baseResponse.errorMessage);
            }
            // ParkingEndedException, ParkingExtendException and AlreadyRegisteredException are
            // absent from the throws clause. Java therefore requires each of them to be unchecked
            // or a subtype of a declared exception.
            switch (baseResponse.errorCode) {
                case "PARKING_ENDED_ERROR":
                    throw new ParkingEndedException(baseResponse.errorMessage);

                case "SESSION_NOT_FOUND":
                    throw new ReAuthException(baseResponse.errorMessage);

                case "TOO_LATE_FOR_TIME_EXTENSION":
                    throw new ParkingExtendException(baseResponse.errorMessage);

                case "PARKING_ACCOUNT_ALREADY_EXISTS":
                    throw new AlreadyRegisteredException(baseResponse.errorMessage);

                // Any code not listed here, such as "UNAUTHORIZED", falls back to a generic
                // ServiceErrorException carrying the server's errorMessage.
                default:
                    throw new ServiceErrorException(baseResponse.errorMessage);
            }
        }
    }

}
