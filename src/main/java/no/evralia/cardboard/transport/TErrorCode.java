/*
 * Defines the fixed set of error-code strings that transport responses can carry, as public static
 * final String constants on a class with no instance state. Each constant's value is exactly its
 * own identifier, so codes compare with equals against these fields and read plainly in logs. The
 * values are compile-time constants, so Java inlines them into every class that references them. A
 * changed value only takes effect in a caller once that caller is recompiled too.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

/**
 * Serializable is declared although instances carry no fields. All values are distinct, because
 * each equals its field name and field names within a class must differ.
 */
public class TErrorCode implements Serializable {
    /**
     * Declaration order carries no meaning. Unlike enum ordinals these values are strings, so
     * inserting or reordering constants never changes an existing code.
     */
    public static final String SESSION_NOT_FOUND = "SESSION_NOT_FOUND";
    /**
     * UNKNOWN_PARKING_ERROR and GENERIC_PARKING_ERROR are separate strings, so a check for one
     * does not match the other.
     */
    public static final String UNKNOWN_PARKING_ERROR = "UNKNOWN_PARKING_ERROR";
    public static final String UNKNOWN_CHARGING_ERROR = "UNKNOWN_CHARGING_ERROR";
    public static final String MULTIPLE_PARKING_ATTEMPTS_ERROR = "MULTIPLE_PARKING_ATTEMPTS_ERROR";
    public static final String IN_WAITING_PERIOD_ERROR = "IN_WAITING_PERIOD_ERROR";
    public static final String PARKING_NOT_PERMITTED_ERROR = "PARKING_NOT_PERMITTED_ERROR";
    public static final String PARKING_ENDED_ERROR = "PARKING_ENDED_ERROR";
    public static final String REGISTRATION_ERROR = "REGISTRATION_ERROR";
    public static final String UNKNOWN_BEACON = "UNKNOWN_BEACON";
    /**
     * UNEXPECTED_SERVER_ERROR is distinct from the UNKNOWN_ codes, so a comparison has to name
     * each code it means to catch.
     */
    public static final String UNEXPECTED_SERVER_ERROR = "UNEXPECTED_SERVER_ERROR";
    public static final String INVALID_PARKING_DURATION = "INVALID_PARKING_DURATION";
    public static final String INVALID_SINGLE_USE_CODE = "INVALID_SINGLE_USE_CODE";
    public static final String INSUFFICIENT_FUNDS_ERROR = "INSUFFICIENT_FUNDS_ERROR";
    public static final String USER_CHALLENGE_NOT_ACCEPTED = "USER_CHALLENGE_NOT_ACCEPTED";
    /**
     * The CC_ codes here and below share a prefix but are not declared together, so a search by
     * prefix is the way to find them all.
     */
    public static final String CC_IN_USE = "CC_IN_USE";
    public static final String INVALID_PLATE_NUMBER = "INVALID_PLATE_NUMBER";
    public static final String GATE_PARKING_INACTIVE = "GATE_PARKING_INACTIVE";
    public static final String CC_REG_CANCELLED_BY_USER = "CC_REG_CANCELLED_BY_USER";
    public static final String PAYMENT_FAILURE = "PAYMENT_FAILURE";
    public static final String INVALID_ZONE_ERROR = "INVALID_ZONE_ERROR";
    public static final String PAYMENT_METHOD_NOT_FOUND = "PAYMENT_METHOD_NOT_FOUND";
    public static final String INVALID_EMAIL_FORMAT = "INVALID_EMAIL_FORMAT";
    public static final String ILLEGAL_PARKING_EXTENSION = "ILLEGAL_PARKING_EXTENSION";
    public static final String PARKING_REGISTERED_DIFFERENT_PARTNER = "PARKING_REGISTERED_DIFFERENT_PARTNER";
    public static final String CC_NOT_FOUND = "CC_NOT_FOUND";
    public static final String UNKNOWN_CLIENT_VERIFICATION_KEY = "UNKNOWN_CLIENT_VERIFICATION_KEY";
    public static final String PER_USER_LIMIT_EXCEEDED = "PER_USER_LIMIT_EXCEEDED";
    public static final String UNKNOWN_PARKING_SERVICE = "UNKNOWN_PARKING_SERVICE";
    public static final String INVALID_USER_ID = "INVALID_USER_ID";
    public static final String GENERIC_PARKING_ERROR = "GENERIC_PARKING_ERROR";
    public static final String INVALID_ARGUMENT_VALUE = "INVALID_ARGUMENT_VALUE";
    public static final String INVALID_PHONE_NUMBER = "INVALID_PHONE_NUMBER";
    public static final String BLOCKED_USER_CHARGING = "BLOCKED_USER_CHARGING";
    public static final String FEEDBACK_TOO_SHORT = "FEEDBACK_TOO_SHORT";
    public static final String PAYMENT_METHOD_EXPIRED = "PAYMENT_METHOD_EXPIRED";
    public static final String TOO_SHORT_TIME_EXTENSION = "TOO_SHORT_TIME_EXTENSION";
    public static final String TOO_LATE_FOR_TIME_EXTENSION = "TOO_LATE_FOR_TIME_EXTENSION";
    public static final String USER_DELETION_REJECTED = "USER_DELETION_REJECTED";
    public static final String USER_PENDING_DELETION = "USER_PENDING_DELETION";
    public static final String DUPLICATE_OPERATION = "DUPLICATE_OPERATION";
    public static final String BLOCKED_USER = "BLOCKED_USER";
    public static final String PAYMENT_RECEIPT_NOT_SUPPORTED = "PAYMENT_RECEIPT_NOT_SUPPORTED";
    public static final String HISTORY_ITEM_NOT_PAID = "HISTORY_ITEM_NOT_PAID";
    public static final String REGISTRATION_NOT_SUPPORTED = "REGISTRATION_NOT_SUPPORTED";
    public static final String PARKING_SPOT_UNAVAILABLE = "PARKING_SPOT_UNAVAILABLE";
    public static final String INVALID_POSITION_FORMAT = "INVALID_POSITION_FORMAT";
    public static final String PARKING_ACCOUNT_ALREADY_EXISTS = "PARKING_ACCOUNT_ALREADY_EXISTS";
    public static final String FUTURE_BOOKING_NOT_ALLOWED = "FUTURE_BOOKING_NOT_ALLOWED";
    public static final String PAYMENT_PREPARE_FAILURE = "PAYMENT_PREPARE_FAILURE";
    public static final String PRODUCT_OUT_OF_STOCK = "PRODUCT_OUT_OF_STOCK";
    public static final String GATE_TOO_FAR_AWAY = "GATE_TOO_FAR_AWAY";
    public static final String REJECTED_BY_PARKING_LISTENER = "REJECTED_BY_PARKING_LISTENER";
    public static final String RESTART_GRACE_TIME_HAS_PASSED = "RESTART_GRACE_TIME_HAS_PASSED";
    public static final String NO_SUCH_PARKING_HISTORY_ITEM = "NO_SUCH_PARKING_HISTORY_ITEM";
    public static final String NO_SUCH_PAYMENT_OPTION = "NO_SUCH_PAYMENT_OPTION";
    public static final String ORDER_FAILED = "ORDER_FAILED";
    public static final String INVOICE_AGREEMENT_NOT_FOUND = "INVOICE_AGREEMENT_NOT_FOUND";
    public static final String INVOICE_AGREEMENT_IN_USE = "INVOICE_AGREEMENT_IN_USE";
    public static final String NO_SUCH_PERMIT = "NO_SUCH_PERMIT";
    public static final String NO_SUCH_PERMIT_PRODUCT_VARIANT = "NO_SUCH_PERMIT_PRODUCT_VARIANT";
    public static final String PERMIT_ACTION_NOT_SUPPORTED = "PERMIT_ACTION_NOT_SUPPORTED";
    public static final String FUTURE_PARKING_NOT_SUPPORTED = "FUTURE_PARKING_NOT_SUPPORTED";
    public static final String PRODUCT_NOT_AVAILABLE = "PRODUCT_NOT_AVAILABLE";
    /**
     * The prefix is part of the string value that is sent. Renaming a field while keeping its
     * value leaves the wire format unchanged, but editing the value changes what receivers see.
     */
    public static final String CCPAY_TRANSACTION_FAILURE = "CCPAY_TRANSACTION_FAILURE";
    public static final String GREENPARK_UNKNOWN_PROBLEM = "GREENPARK_UNKNOWN_PROBLEM";
    public static final String CCPAY_INCOMPLETE_TRANSACTION = "CCPAY_INCOMPLETE_TRANSACTION";
    public static final String CCPAY_ERROR_RESPONSE = "CCPAY_ERROR_RESPONSE";
    public static final String GREENPARK_IS_BUSY = "GREENPARK_IS_BUSY";
    public static final String UNKNOWN_PAYMENT_METHOD = "UNKNOWN_PAYMENT_METHOD";
    public static final String CC_REG_CURRENTLY_DISALLOWED = "CC_REG_CURRENTLY_DISALLOWED";
    public static final String PERMIT_CALCULATE_PRICE_NOT_SUPPORTED = "PERMIT_CALCULATE_PRICE_NOT_SUPPORTED";
}
