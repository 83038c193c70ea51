/*
 * Fluent builder for ReadURLSettings: each setter replaces one field and returns the builder, and
 * build passes the current values to a new settings object, so one builder can produce several
 * settings.
 */
package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.io.pagereader.api.post.PostData;

import java.util.Collections;
import java.util.Map;

public class ReadURLSettingsBuilder {

    /**
     * The defaults give a GET that follows redirects, with no headers and no body.
     */
    private boolean followRedirect = true;
    private ReadURLSettings.RequestMethod requestMethod = ReadURLSettings.RequestMethod.GET;
    /**
     * A map passed to setHeaders is kept by reference, so later changes to it also show in
     * settings already built.
     */
    private Map<String, String> headers = Collections.emptyMap();
    private PostData postData;

    public ReadURLSettingsBuilder setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
        return this;
    }

    public ReadURLSettingsBuilder setRequestMethod(ReadURLSettings.RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public ReadURLSettingsBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public ReadURLSettingsBuilder setPostData(PostData postData) {
        this.postData = postData;
        return this;
    }

    public ReadURLSettings build() {
        return new ReadURLSettings(followRedirect, requestMethod, headers, postData);
    }
}
