/*
 * Converts a response body stream into an object of a given reflective type.
 */
package com.tortevio.aquarius_http.response;

import java.io.InputStream;
import java.lang.reflect.Type;

public interface ResponseStreamConverter {

    <T> T read(InputStream reader, Type type) throws ResponseStreamConverterException;
}
