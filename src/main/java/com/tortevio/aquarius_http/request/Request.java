/*
 * Mutable description of an HTTP request: method, path, an ordered list of parameters, headers,
 * and body content held as text, as bytes with a content type, or as key-value entries. Callers
 * fill it through setters and add methods, and the getters hand back the live collections, so
 * changes made through them alter the request itself. Equality and hashing cover every field
 * except the post-content entries map.
 */
package com.tortevio.aquarius_http.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class Request {
    public enum Method {
        GET, POST, PUT, HEAD, DELETE
    }

    private Method method;
    private String path;
    /**
     * The list keeps insertion order and duplicates, while the header map keeps one value per key,
     * so a second addHeader with the same key replaces the first.
     */
    private List<RequestParam> params = new ArrayList<>();
    private Map headers = new HashMap();
    private String postContent;
    private byte[] byteContent;
    private String byteContentType;

    private Map<String, String> postContentEntries = new HashMap<>();

    /**
     * Returns the live map; entries put here change neither equals nor hashCode.
     */
    public Map<String, String> getPostContentEntries() {
        return postContentEntries;
    }


    public void setPostContent(String content) {
        postContent = content;
    }

    public String getPostContent() {
        return postContent;
    }

    public boolean hasByteContent() {
        // An empty array counts as no content here, yet equals still treats an empty array and
        // null as different.
        return byteContent != null && byteContent.length > 0;
    }

    public byte[] getByteContent() {

        return byteContent;
    }

    public String getByteContentType() {

        return byteContentType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addParam(String key, String value) {
        params.add(new RequestParam(key, value));
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Method getMethod() {
        return method;
    }


    public Map getHeaders() {
        return headers;
    }

    public List<RequestParam> getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Request request = (Request) o;

        if (path != null ? !path.equals(request.path) : request.path != null) return false;
        if (params != null ? !params.equals(request.params) : request.params != null) return false;
        if (headers != null ? !headers.equals(request.headers) : request.headers != null)
            return false;
        if (method != request.method) return false;
        if (postContent != null ? !postContent.equals(request.postContent) : request.postContent != null)
            return false;
        if (byteContentType != null ? !byteContentType.equals(request.byteContentType) : request.byteContentType != null)
            return false;
        // Arrays.equals compares element by element; the arrays' own equals would only compare
        // identity.
        return Arrays.equals(byteContent, request.byteContent);

    }

    @Override
    public int hashCode() {
        // Combines the same fields equals checks, each folded in with a factor of 31 and null
        // counted as 0; a field added to equals must be added here too to keep equal requests
        // hashing alike.
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (headers != null ? headers.hashCode() : 0);
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + (postContent != null ? postContent.hashCode() : 0);
        result = 31 * result + (byteContentType != null ? byteContentType.hashCode() : 0);
        result = 31 * result + (byteContent != null ? Arrays.hashCode(byteContent) : 0);
        return result;
    }
}
