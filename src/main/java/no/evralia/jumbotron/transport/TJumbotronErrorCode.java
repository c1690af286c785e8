/*
 * String constants for Jumbotron error codes, each value equal to its constant name, so they
 * compare directly with a response's errorCode string.
 */
package no.evralia.jumbotron.transport;

import java.io.Serializable;

public class TJumbotronErrorCode implements Serializable {
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
    public static final String BILLBOARD_MESSAGE_NOT_FOUND = "BILLBOARD_MESSAGE_NOT_FOUND";
    public static final String UNEXPECTED_SERVER_ERROR = "UNEXPECTED_SERVER_ERROR";
    public static final String ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";
}
