package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;

public interface PageReader {

    /**
     * Reads the page at the URL as the settings say.
     *
     * @throws HttpResponseIOExeption for a status of 400 and over, with the error's content
     */
    PageReaderContent getContent(UnicodeURL url, ReadURLSettings settings) throws IOException, InterruptedException;
}
