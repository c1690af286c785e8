/*
 * Holds one query parameter's key and value, both fixed at construction; neither is checked, so
 * either may be null.
 */
package com.tortevio.aquarius_http.request;

/**
 * One query parameter of a request.
 */
public class RequestParam {

    private final String key;
    private final String value;

    public RequestParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
