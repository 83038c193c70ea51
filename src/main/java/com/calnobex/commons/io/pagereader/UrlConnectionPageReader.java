/*
 * Carries out one HTTP exchange for PageReader with java.net.HttpURLConnection. It applies the
 * redirect flag, method, headers and optional body from the settings, reads the whole response
 * body, and wraps status, message, headers and bytes in a PageReaderContent. A status of 400 or
 * over is thrown as HttpResponseIOExeption holding that same content, and the connection is
 * disconnected on every path.
 */
package com.calnobex.commons.io.pagereader;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.pagereader.api.post.PostData;
import com.calnobex.commons.util.UnicodeURL;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A PageReader over java.net.HttpURLConnection.
 */
public class UrlConnectionPageReader implements PageReader {

    @Override
    public PageReaderContent getContent(UnicodeURL url, ReadURLSettings settings) throws IOException {
        // Only http and https URLs yield an HttpURLConnection; any other scheme fails this cast.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            // Set per connection, so the JVM-wide redirect default is left unchanged.
            connection.setInstanceFollowRedirects(settings.isFollowRedirect());
            connection.setRequestMethod(settings.getRequestMethod().name());
            for (Map.Entry<String, String> header : settings.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            PostData postData = settings.getPostData();
            if (postData != null) {
                connection.setDoOutput(true);
                long contentLength = postData.getContentLength();
                // A length of -1 means unknown and leaves the connection to handle the length
                // itself, while a known length is streamed directly.
                if (contentLength >= 0) {
                    connection.setFixedLengthStreamingMode(contentLength);
                }
                // The body must be written before getResponseCode, which completes the request.
                postData.execute(connection.getOutputStream());
            }

            int responseCode = connection.getResponseCode();
            // For error statuses getInputStream throws, so the error stream is read instead; it
            // can be null when the server sent no body, which leaves the empty array.
            InputStream body = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] pageBytes = new byte[0];
            if (body != null) {
                try (InputStream in = body) {
                    pageBytes = ByteStreams.toByteArray(in);
                }
            }
            PageReaderContent content = new PageReaderContent(responseCode, connection.getResponseMessage(),
                    connection.getHeaderFields(), pageBytes);
            if (responseCode >= 400) {
                // Thrown only after the body is read, so callers can get the server's error text
                // from the exception.
                throw new HttpResponseIOExeption(content);
            }
            return content;
        } finally {
            connection.disconnect();
        }
    }
}
