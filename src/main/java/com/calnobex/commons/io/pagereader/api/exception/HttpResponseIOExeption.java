package com.calnobex.commons.io.pagereader.api.exception;

import com.calnobex.commons.io.pagereader.api.PageReaderContent;

import java.io.IOException;

/**
 * A response with a status of 400 and over; it keeps the response, whose body tells of the error.
 */
public class HttpResponseIOExeption extends IOException {

    private final PageReaderContent errorContent;

    public HttpResponseIOExeption(PageReaderContent errorContent) {
        super("HTTP " + errorContent.getResponseCode() + " " + errorContent.getResponseMessage());
        this.errorContent = errorContent;
    }

    public PageReaderContent getErrorContentRaw() {
        return errorContent;
    }
}
