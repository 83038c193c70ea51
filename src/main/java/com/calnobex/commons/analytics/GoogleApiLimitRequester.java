package com.calnobex.commons.analytics;

import com.calnobex.commons.util.Util;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.common.util.concurrent.RateLimiter;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

public class GoogleApiLimitRequester {

    private static final RateLimiter RATE_LIMITER;

    private static final String[] RETRY_REASONS;

    // Decodes the string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "\u003a\u0001\u0068\u0064\u0043\u0012\u002d\u0021\u0014\u0059\u0079\u006c\u001e\u0025\u002c\u0005\u0078\u0015\u003d\u0013\u0079\u0073\u005d\u001a\u0034\u002d\u002c\u0075\u006c\u0066\u000f\u0005\u0030\u0003\u0079\u0064\u006b\u001e\u0024\r\u0039\u0015\u0073\u0075\u006e\u003e\u0038\u002b\u0005\u0079\u0065\u006a\u001f";
        int packedLength = "\u003a\u0001\u0068\u0064\u0043\u0012\u002d\u0021\u0014\u0059\u0079\u006c\u001e\u0025\u002c\u0005\u0078\u0015\u003d\u0013\u0079\u0073\u005d\u001a\u0034\u002d\u002c\u0075\u006c\u0066\u000f\u0005\u0030\u0003\u0079\u0064\u006b\u001e\u0024\r\u0039\u0015\u0073\u0075\u006e\u003e\u0038\u002b\u0005\u0079\u0065\u006a\u001f".length();
        char chunkLength = '\u0011';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            char[] buffer = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = buffer.length;
            int pos = 0;
            int end = charCount;
            int decodedFlag;
            if (charCount <= 1) {
                decodedFlag = 0;
            } else {
                decodedFlag = 1;
            }
            while (true) {
                if (decodedFlag == 0) {
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char ch = target[index];
                        int key;
                        switch (pos % 7) {
                            case 0:
                                key = 72;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 28;
                                break;
                            case 3:
                                key = 1;
                                break;
                            case 4:
                                key = 15;
                                break;
                            case 5:
                                key = 123;
                                break;
                            default:
                                key = 64;
                                break;
                        }
                        target[index] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        target = buffer;
                        index = end;
                    }
                    decodedFlag = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    RATE_LIMITER = RateLimiter.create(10.0);
                    RETRY_REASONS = new String[]{decoded[1], decoded[2], decoded[0]};
                    break outer;
                }
                decodedFlag = 0;
            }
        }
    }

    public static <T> T request(Requester<T> requester) throws IOException, InterruptedException {
        return requestWithRetry(requester, 1);
    }

    private static <T> T requestWithRetry(Requester<T> requester, int backoff) throws IOException, InterruptedException {
        int flag = SessionsData.totalSessions;

        try {
            RATE_LIMITER.acquire();
            Util.checkInterrupted();
            return requester.request();
        } catch (SocketException e) {
            if (backoff <= 5) {
                backoff++;
                return requestWithRetry(requester, backoff);
            }
            throw e;
        } catch (SSLHandshakeException e) {
            if (backoff <= 5) {
                backoff++;
                return requestWithRetry(requester, backoff);
            }
            throw e;
        } catch (SocketTimeoutException e) {
            if (backoff <= 5) {
                backoff++;
                return requestWithRetry(requester, backoff);
            }
            throw e;
        } catch (GoogleJsonResponseException e) {
            if (backoff <= 5) {
                GoogleJsonError details = e.getDetails();
                if (details == null || details.getErrors() == null)
                    throw e;

                for (GoogleJsonError.ErrorInfo errorInfo : details.getErrors()) {
                    if (Util.contains(RETRY_REASONS, errorInfo.getReason())) {
                        Thread.sleep((long) (Math.pow(2, backoff) * 1000));
                        backoff++;
                        return requestWithRetry(requester, backoff);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
            }
            throw e;
        }
    }

    @FunctionalInterface
    public interface Requester<T> {
        T request() throws IOException;
    }
}
