package com.calnobex.commons.util;

import java.net.URI;

public class UnicodeURLUtil {

    /**
     * @return true for a bare host or a "/" path, with no query
     */
    public static boolean isHomePage(UnicodeURL url) {
        URI uri = URI.create(url.toString());
        String path = uri.getRawPath();
        return (path == null || path.isEmpty() || path.equals("/")) && uri.getRawQuery() == null;
    }
}
