/*
 * Holds one HTTP response: the status code and message, the headers wrapped in Headers, and the
 * raw body bytes. Helpers return the first Content-Type value and the Content-Length value.
 */
package com.calnobex.commons.io.pagereader.api;

import java.util.List;
import java.util.Map;

public class PageReaderContent {

    private final int responseCode;
    private final String responseMessage;
    private final Headers headers;
    /**
     * Stored and returned exactly as passed, without copying.
     */
    private final byte[] pageBytes;

    public PageReaderContent(int responseCode, String responseMessage, Map<String, List<String>> headers, byte[] pageBytes) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.headers = new Headers(headers);
        this.pageBytes = pageBytes;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Headers getHeaders() {
        return headers;
    }

    public byte[] getPageBytes() {
        return pageBytes;
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    /**
     * Returns defaultValue when the header is absent; the value is trimmed, so " 512" gives 512,
     * and a non-numeric value throws NumberFormatException.
     */
    public long getContentLength(long defaultValue) {
        String length = getHeader("Content-Length");
        return length == null ? defaultValue : Long.parseLong(length.trim());
    }

    /**
     * Names are compared ignoring case because the map keeps the server's spelling. The null
     * status-line key never matches, since equalsIgnoreCase(null) is false. A key with an empty
     * list is passed over, and the first value of the first usable key is returned, or null if
     * there is none.
     */
    private String getHeader(String name) {
        for (Map.Entry<String, List<String>> header : headers.toMultimap().entrySet()) {
            if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
