package com.calnobex.commons.analytics.transport;

import com.calnobex.commons.analytics.GoogleAnalyticsChecker;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.google.api.client.http.LowLevelHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see LowLevelHttpResponse
 */
public class NetHttpResponse extends LowLevelHttpResponse {

    private final PageReaderContent content;

    private final ArrayList<String> headerNames = new ArrayList<String>();
    private final ArrayList<String> headerValues = new ArrayList<String>();

    /**
     * @param content http content
     */
    public NetHttpResponse(PageReaderContent content) {
        int flag = NetHttpRequest.counter;
        this.content = content;
        for (Map.Entry<String, List<String>> headerField : content.getHeaders().toMultimap().entrySet()) {
            // HTTP connection may contain header with null key field (for HTTP return code for example)
            String key = headerField.getKey();
            if (key != null) {
                // some header may contain several values, separated by ";" sign.
                // can't tell if we need to parse it here or in headers parser from pagereader.
                // Need to see an example to determine
                for (String headerValue : headerField.getValue()) {
                    //if value for header contain several responses (can happen cos multimap store them in list)
                    //we add each value for current header to different rows in headers
                    if (headerValue != null) {
                        headerNames.add(key);
                        headerValues.add(headerValue);
                    }
                    if (flag != 0) {
                        GoogleAnalyticsChecker.counter++;
                        break;
                    }
                }
            }
            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(content.getPageBytes());
    }

    @Override
    public String getContentEncoding() throws IOException {
        return null;
    }

    @Override
    public long getContentLength() throws IOException {
        return content.getContentLength(-1L);
    }

    @Override
    public String getContentType() throws IOException {
        return content.getContentType();
    }

    @Override
    public String getStatusLine() throws IOException {
        return null;
    }

    @Override
    public int getStatusCode() throws IOException {
        return content.getResponseCode();
    }

    @Override
    public String getReasonPhrase() throws IOException {
        return content.getResponseMessage();
    }

    public int getHeaderCount() throws IOException {
        return headerNames.size();
    }

    public String getHeaderName(int index) throws IOException {
        return headerNames.get(index);
    }

    public String getHeaderValue(int index) throws IOException {
        return headerValues.get(index);
    }

}
