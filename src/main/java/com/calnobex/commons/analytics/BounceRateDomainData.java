/*
 * Holds a domain's bounce-rate value keyed by a home-page URL; the value starts at 0 until
 * setValue stores one.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLUtil;

public class BounceRateDomainData {

    private UnicodeURL url;
    private float value;

    public BounceRateDomainData(UnicodeURL url) {
        // Checked only when the JVM runs with assertions enabled; otherwise any URL is accepted.
        assert UnicodeURLUtil.isHomePage(url); // We can keep only home page's domains
        this.url = url;
    }

    public String getArgument() {
        return url.toString();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public UnicodeURL getUrl() {
        return url;
    }
}
