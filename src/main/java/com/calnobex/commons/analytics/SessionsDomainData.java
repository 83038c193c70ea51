/*
 * Holds a domain's session count keyed by a home-page URL; the count starts at 0 until setValue
 * stores one.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLUtil;

public class SessionsDomainData {

    private UnicodeURL url;
    private int value;

    public SessionsDomainData(UnicodeURL url) {
        // Checked only when assertions are enabled; otherwise a URL that is not a home page is
        // accepted silently.
        assert UnicodeURLUtil.isHomePage(url); // We can keep only home page's domains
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
