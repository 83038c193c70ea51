/*
 * Pairs a URL with a bounce-rate value, which stays 0 until setValue is called; getArgument
 * returns the URL as text.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.util.UnicodeURL;

public class BounceRateData {

    private UnicodeURL url;
    private float value;

    public BounceRateData(UnicodeURL url) {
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
