/*
 * Value object saying how UrlConnectionPageReader performs a request: whether redirects are
 * followed, the method, the request headers and an optional body. The constructor is
 * package-private, so instances come from ReadURLSettingsBuilder, which supplies the defaults.
 */
package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.io.pagereader.api.post.PostData;

import java.util.Map;

/**
 * How a page is read; made by {@link ReadURLSettingsBuilder}.
 */
public class ReadURLSettings {

    /**
     * Each constant's name is sent verbatim as the method; HttpURLConnection accepts exactly these
     * seven.
     */
    public enum RequestMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
    }

    private final boolean followRedirect;
    private final RequestMethod requestMethod;
    /**
     * The reader iterates this map directly, so it must not be null; the builder defaults it to an
     * empty map.
     */
    private final Map<String, String> headers;
    /**
     * null means no body is written.
     */
    private final PostData postData;

    ReadURLSettings(boolean followRedirect, RequestMethod requestMethod, Map<String, String> headers, PostData postData) {
        this.followRedirect = followRedirect;
        this.requestMethod = requestMethod;
        this.headers = headers;
        this.postData = postData;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public PostData getPostData() {
        return postData;
    }
}
