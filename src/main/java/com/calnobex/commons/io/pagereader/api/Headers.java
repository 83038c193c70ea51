package com.calnobex.commons.io.pagereader.api;

import java.util.List;
import java.util.Map;

/**
 * The response headers as java.net.HttpURLConnection gives them: the status line may stand under a null key.
 */
public class Headers {

    private final Map<String, List<String>> headers;

    public Headers(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public Map<String, List<String>> toMultimap() {
        return headers;
    }
}
