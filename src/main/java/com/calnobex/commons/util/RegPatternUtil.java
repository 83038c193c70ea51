package com.calnobex.commons.util;

public class RegPatternUtil {

    /**
     * A URL whose protocol may be absent: a host of dot-separated labels ending in a top-level domain,
     * an optional port, then an optional path, query or fragment.
     */
    public static final String URL_REGEX_OPTIONAL_PROTOCOL =
            "(?:[a-zA-Z][a-zA-Z0-9+.-]*://)?(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]*[\\p{L}\\p{N}])?\\.)+\\p{L}{2,}(?::\\d{1,5})?(?:[/?#]\\S*)?";
}
