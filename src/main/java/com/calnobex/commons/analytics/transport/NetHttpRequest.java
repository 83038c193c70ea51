package com.calnobex.commons.analytics.transport;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.pagereader.api.post.PostData;
import com.calnobex.commons.util.UnicodeURL;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.util.Preconditions;
import com.google.api.client.util.StreamingContent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class NetHttpRequest extends LowLevelHttpRequest {

    private final PageReader pageReader;

    private Map<String, String> headers = new HashMap<String, String>();
    private ReadURLSettings.RequestMethod requestMethod;
    private UnicodeURL url;
    public static int counter;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[4];
        int count = 0;
        // encoded data in two parts; every chunk is preceded by its length
        String[] parts = {"\u0077\u0030\u000b\u0011\u0009\n\u0020\u0019\u0013\u0000\u000b\u000b\u0010\u003c\u0010\u0077\u0030\u000b\u0011\u0009\n\u0020\u0019\u001a\u000b\u0006\u0003\u0000\u003d\u005a\u0038", "\u0011\u002c\u0045\u0012\u0005\u0010\u003c\u0014\u0031\n\u000b\u0041\u001e\u0031\u0046\u0030\u0045\u0006\u0003\n\u0020\u0051\u0031\u0011\u0045\u0000\u0001\u003a\u0053\u002b\r\u0045\u0005\u0017\u0074\u005a\u0030\u0011\u0045\u001f\u0011\u0024\u0044\u0030\u0017\u0011\u0009\u0000\u000c\u0077\u0030\u000b\u0011\u0009\n\u0020\u0019\u000b\u001c\u0015\u0009"};
        char[] firstChunkLengths = {'\u000e', '0'};
        for (int part = 0; part < parts.length; part++) {
            String data = parts[part];
            int length = data.length();
            char chunkLength = firstChunkLengths[part];
            int index = -1;
            while (true) {
                index++;
                char[] chars = data.substring(index, index + chunkLength).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 52;
                            break;
                        case 1:
                            mask = 95;
                            break;
                        case 2:
                            mask = 101;
                            break;
                        case 3:
                            mask = 101;
                            break;
                        case 4:
                            mask = 108;
                            break;
                        case 5:
                            mask = 100;
                            break;
                        default:
                            mask = 84;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ mask);
                }
                strings[count++] = new String(chars).intern();
                index += chunkLength;
                if (index >= length) {
                    break;
                }
                chunkLength = data.charAt(index);
            }
        }
        STRINGS = strings;
    }

    public NetHttpRequest(UnicodeURL url, ReadURLSettings.RequestMethod requestMethod, PageReader pageReader) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.pageReader = pageReader;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public LowLevelHttpResponse execute() throws IOException {
        // step 1: determine if it is necessary to add content
        boolean hasRequestContent = false;

        if (getStreamingContent() != null) {
            String contentType = getContentType();
            if (contentType != null) {
                addHeader(STRINGS[3], contentType);
            }
            String contentEncoding = getContentEncoding();
            if (contentEncoding != null) {
                addHeader(STRINGS[1], contentEncoding);
            }

            long contentLength = getContentLength();

            if (contentLength >= 0) {
                addHeader(STRINGS[0], Long.toString(contentLength));
            }

            if (!(ReadURLSettings.RequestMethod.POST.equals(requestMethod) ||
                    ReadURLSettings.RequestMethod.PUT.equals(requestMethod))) {
                Preconditions.checkArgument(contentLength == 0,
                        STRINGS[2], requestMethod);
            }
            hasRequestContent = true;
        }

        // step 2: add headers
        ReadURLSettingsBuilder builder = new ReadURLSettingsBuilder().setFollowRedirect(false).setRequestMethod(requestMethod)
                .setHeaders(headers);

        // step 3: set the content on the connection
        if (hasRequestContent) {
            builder.setPostData(new PostData() {
                public String getContentType() {
                    return NetHttpRequest.this.getContentType();
                }

                @Override
                public long getContentLength() {
                    return NetHttpRequest.this.getContentLength();
                }

                @Override
                public String getString() {
                    return String.valueOf(hashCode());
                }

                @Override
                public void execute(OutputStream os) throws IOException {
                    try {
                        StreamingContent content = NetHttpRequest.this.getStreamingContent();
                        content.writeTo(os);
                    } finally {
                        os.close();
                    }
                }
            });
        }

        // step 4: do the networking up to receiving the response code and
        // response headers
        try {
            PageReaderContent pageReaderContent = pageReader.getContent(url, builder.build());
            return new NetHttpResponse(pageReaderContent);
        } catch (HttpResponseIOExeption ex) {
            return new NetHttpResponse(ex.getErrorContentRaw());
        } catch (InterruptedException e) {
            throw new InterruptedIOException(e.getMessage());
        }
    }

}
