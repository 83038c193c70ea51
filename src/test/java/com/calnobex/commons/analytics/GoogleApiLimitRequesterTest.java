/*
 * Checks that GoogleApiLimitRequester.request retries a SocketException and rethrows it once its
 * retries run out.
 */
package com.calnobex.commons.analytics;

import org.junit.jupiter.api.Test;

import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class GoogleApiLimitRequesterTest {

    @Test
    void socketErrorIsRetriedFiveTimesThenThrown() {
        AtomicInteger calls = new AtomicInteger();
        assertThrows(SocketException.class, () -> GoogleApiLimitRequester.request(() -> {
            calls.incrementAndGet();
            throw new SocketException("reset");
        }));
        // Six calls: the first attempt plus five retries.
        assertEquals(6, calls.get());
    }
}
