/*
 * Serializable log record of one HTTP exchange. It holds the status code, the request and response
 * bodies with their timestamps as strings, and the URI, query string, IP, token, exception text,
 * user agent and accept encoding.
 */
package no.evralia.houston.sawmill.transport;

import java.io.Serializable;

/**
 * <h1>TClientConversation</h1>
 */
public class TClientConversation implements Serializable {
    public int httpStatus;
    public String request;
    public String requestTimestamp;
    public String response;
    public String responseTimestamp;
    public String uri;
    public String ip;
    public String token;
    public String exception;
    public String userAgent;
    public String acceptEncoding;
    public String queryString;
}
