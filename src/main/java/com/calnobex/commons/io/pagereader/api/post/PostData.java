package com.calnobex.commons.io.pagereader.api.post;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request.
 */
public interface PostData {

    /**
     * @return the length in bytes, or -1 when unknown
     */
    long getContentLength();

    String getString();

    /**
     * Writes the body to the stream.
     */
    void execute(OutputStream os) throws IOException;
}
