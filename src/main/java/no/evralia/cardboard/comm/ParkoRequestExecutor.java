/*
 * Sends requests through the library's AbstractRequestExecutor, using a connection config built
 * from the context and the stream converter passed in. It also turns failed service responses into
 * typed exceptions. checkForServiceError only looks at TBaseResponse objects. A successful result,
 * or any other response type, returns normally. On a failure, a recognised errorCode throws its
 * matching domain exception. Any other failure is classified by resultCode as a permanent,
 * temporary or generic service error.
 */
package no.evralia.cardboard.comm;

import android.content.Context;

import com.tortevio.aquarius_http.AbstractRequestExecutor;
import com.tortevio.aquarius_http.exception.ServiceErrorException;
import com.tortevio.aquarius_http.request.Request;
import com.tortevio.aquarius_http.response.ResponseStreamConverter;

import java.lang.reflect.Type;

import no.evralia.cardboard.login.comm.ReAuthException;
import no.evralia.cardboard.main.history.comm.exception.HistoryItemNotPaidException;
import no.evralia.cardboard.main.history.comm.exception.PaymentReceiptNotSupportedException;
import no.evralia.cardboard.main.parking.comm.exception.ParkingEndedException;
import no.evralia.cardboard.main.parking.comm.exception.ParkingExtendException;
import no.evralia.cardboard.main.product.comm.GateTooFarAwayException;
import no.evralia.cardboard.privacy.domain.UserDeletionRejectedException;
import no.evralia.cardboard.privacy.domain.UserPendingDeletionException;
import no.evralia.cardboard.register.AlreadyRegisteredException;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.columbia.transport.TResultCode;

public class ParkoRequestExecutor extends AbstractRequestExecutor {

    /**
     * Package-private; RequestExecutorFactory.create builds it and wraps it in the
     * retry-on-unauthorized decorator.
     */
    ParkoRequestExecutor(final Context context, final ResponseStreamConverter responseStreamConverter) {
        super(new ParkoConnectionConfig(context), responseStreamConverter);
    }

    /**
     * Delegates unchanged to the base class, so this override adds no behaviour.
     */
    @Override
    public Object execute(final Request request, final Type responseType) {
        return super.execute(request, responseType);
    }

    @Override
    public void checkForServiceError(final Object response) throws ServiceErrorException, ReAuthException, UserDeletionRejectedException, UserPendingDeletionException {
        // Responses that are not TBaseResponse skip every check and are treated as success.
        if (response instanceof TBaseResponse) {
            final TBaseResponse baseResponse = (TBaseResponse) response;

            if (baseResponse.resultCode != TResultCode.SUCCESS) {
                // A null errorCode on a failed response matches no case and falls through to
                // the default handling, which passes "" on since both Parko exceptions need a code.
                final String errorCode = baseResponse.errorCode == null ? "" : baseResponse.errorCode;
                // Matching is exact and case-sensitive, and a known errorCode wins over
                // resultCode. For example, resultCode TEMPORARY_ERROR with errorCode
                // "GATE_TOO_FAR_AWAY" throws GateTooFarAwayException, not
                // TemporaryParkoServiceException.
                switch (errorCode) {
                    case "SESSION_NOT_FOUND":
                        // An expired or unknown session surfaces as ReAuthException, which the
                        // method's throws clause declares so callers can start re-authentication.
                        throw new ReAuthException(baseResponse.errorMessage);
                    case "PARKING_ENDED_ERROR":
                        throw new ParkingEndedException(baseResponse.errorMessage);
                    case "PARKING_ACCOUNT_ALREADY_EXISTS":
                        throw new AlreadyRegisteredException(baseResponse.errorMessage);
                    case "GATE_TOO_FAR_AWAY":
                        throw new GateTooFarAwayException(baseResponse.errorMessage);
                    case "PAYMENT_RECEIPT_NOT_SUPPORTED":
                        throw new PaymentReceiptNotSupportedException(baseResponse.errorMessage);
                    case "HISTORY_ITEM_NOT_PAID":
                        throw new HistoryItemNotPaidException(baseResponse.errorMessage);
                    case "TOO_LATE_FOR_TIME_EXTENSION":
                        throw new ParkingExtendException(baseResponse.errorMessage);
                    case "USER_DELETION_REJECTED":
                        throw new UserDeletionRejectedException(baseResponse.errorMessage);
                    case "USER_PENDING_DELETION":
                        throw new UserPendingDeletionException(baseResponse.errorMessage);
                    default:
                        // With errorCode "X" and PERMANENT_ERROR, this throws
                        // PermanentParkoServiceException carrying "X". A failed resultCode that is
                        // neither permanent nor temporary reaches the generic
                        // ServiceErrorException below, which keeps the raw resultCode instead of
                        // the errorCode.
                        if (baseResponse.resultCode == TResultCode.PERMANENT_ERROR) {
                            throw new PermanentParkoServiceException(baseResponse.errorMessage, errorCode, null);
                        } else if (baseResponse.resultCode == TResultCode.TEMPORARY_ERROR) {
                            throw new TemporaryParkoServiceException(baseResponse.errorMessage, errorCode, null);
                        }
                        throw new ServiceErrorException(baseResponse.errorMessage, baseResponse.resultCode);
                }
            }
        }
    }

}
