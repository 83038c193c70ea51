/*
 * Checks that NetHttpTransport reports DELETE as supported and refuses PATCH with a fixed message
 * when a request is executed.
 */
package com.calnobex.commons.analytics.transport;

import com.calnobex.commons.io.pagereader.UrlConnectionPageReader;
import com.google.api.client.http.GenericUrl;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NetHttpTransportTest {

    @Test
    void unsupportedMethodIsRefused() throws Exception {
        NetHttpTransport transport = new NetHttpTransport(new UrlConnectionPageReader());
        assertTrue(transport.supportsMethod("DELETE"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () ->
                transport.createRequestFactory().buildRequest("PATCH", new GenericUrl("http://localhost:1/"), null).execute());
        assertEquals("HTTP method PATCH not supported", e.getMessage());
    }
}
