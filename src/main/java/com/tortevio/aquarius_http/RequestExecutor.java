/*
 * Runs a request and returns its response as the given type; the Class overload casts unchecked.
 */
package com.tortevio.aquarius_http;

import com.tortevio.aquarius_http.request.Request;

import java.lang.reflect.Type;

public interface RequestExecutor {

    public Object execute (Request requestJava, Type returnType);

    @SuppressWarnings("unchecked")
    default <T> T execute (Request requestJava, Class<T> returnType) {
        return (T) execute(requestJava, (Type) returnType);
    }

}
