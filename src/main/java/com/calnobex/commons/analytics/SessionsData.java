/*
 * Pairs a URL with a session count that stays 0 until setValue runs; getArgument returns the URL's
 * string form.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.util.UnicodeURL;

public class SessionsData {

    private UnicodeURL url;
    private int value;
    /**
     * Static, so one counter is shared by every instance rather than kept per URL.
     */
    public static int totalSessions;

    public SessionsData(UnicodeURL url) {
        this.url = url;
    }

    public String getArgument() {
        return url.toString();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public UnicodeURL getUrl() {
        return url;
    }
}
