package com.calnobex.commons.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An absolute URL, checked when it is made.
 */
public class UnicodeURL {

    private final String url;

    public UnicodeURL(String url) throws MalformedURLException {
        new URL(url);
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
