package com.calnobex.commons.analytics;

import com.calnobex.commons.util.RegPatternUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.net.MalformedURLException;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsBacklinkCollector extends GoogleAnalyticsChecker<AnalyticsBacklinkCollector.UrlData> {
    private static final Logger LOG;
    private static final Pattern URL_PATTERN;
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "\r\u0045\u0033\u0010\u0062\u0057\u0064\u0038\u0041\u006f\u0013\u0065\u0049\u006d\u0018\u0007\u0002\u0050\u007d\u0006\u002d\u0014\u0027";
        int packedLength = "\r\u0045\u0033\u0010\u0062\u0057\u0064\u0038\u0041\u006f\u0013\u0065\u0049\u006d\u0018\u0007\u0002\u0050\u007d\u0006\u002d\u0014\u0027".length();
        char chunkLength = '\u000f';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] buffer = chunk.toCharArray();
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
                    if (decodedFlag != 0) {
                        if (end <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    LOG = LoggerFactory.getLogger(AnalyticsBacklinkCollector.class);
                                    URL_PATTERN = Pattern.compile(RegPatternUtil.URL_REGEX_OPTIONAL_PROTOCOL);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "\r\u0045\u0033\u0005\u0072\u0048\u007b\u0003\u004b\u0067\u0005\u003b\\\u0069\u0050\u0046\u0066\u0003\u0079\u0058\u006d\u0038\u0045\u007d\u0013\u0013\r\u0045\u0033\u001b\u0072\u005f\u0061\u001f\u0049\u0034\u004b\u0065\u005e\u006e\u000f\u0056\u007b\u0017\u007b";
                                    packedLength = "\r\u0045\u0033\u0005\u0072\u0048\u007b\u0003\u004b\u0067\u0005\u003b\\\u0069\u0050\u0046\u0066\u0003\u0079\u0058\u006d\u0038\u0045\u007d\u0013\u0013\r\u0045\u0033\u001b\u0072\u005f\u0061\u001f\u0049\u0034\u004b\u0065\u005e\u006e\u000f\u0056\u007b\u0017\u007b".length();
                                    chunkLength = '\u0019';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decodedFlag = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char ch = target[index];
                        int key;
                        switch (pos % 7) {
                            case 0:
                                key = 106;
                                break;
                            case 1:
                                key = 36;
                                break;
                            case 2:
                                key = 9;
                                break;
                            case 3:
                                key = 118;
                                break;
                            case 4:
                                key = 23;
                                break;
                            case 5:
                                key = 59;
                                break;
                            default:
                                key = 8;
                                break;
                        }
                        target[index] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            decodedFlag = 1;
                            break;
                        }
                        target = buffer;
                        index = end;
                    }
                }
            }
        }
    }

    public static class UrlData {
        private final UnicodeURL url;
        private final int visits;
        private final float bounceRate;

        public UrlData(UnicodeURL url, int visits, float bounceRate) {
            this.url = url;
            this.visits = visits;
            this.bounceRate = bounceRate;
        }

        public UnicodeURL getUrl() {
            return url;
        }

        public int getVisits() {
            return visits;
        }

        public float getBounceRate() {
            return bounceRate;
        }
    }

    public AnalyticsBacklinkCollector() {
        super(new String[]{STRINGS[0]}, STRINGS[2]);
    }

    @Override
    protected void collectResults(List<List<String>> rows, List<UrlData> urlDatas) {
        int flag = SessionsData.totalSessions;
        for (List<String> row : rows) {
            String pathUrl = STRINGS[1] + row.get(0);
            try {
                if (URL_PATTERN.matcher(pathUrl).matches() || flag != 0) {
                    urlDatas.add(new UrlData(new UnicodeURL(pathUrl), Integer.parseInt(row.get(1)), Float.parseFloat(row.get(2))));
                }
            } catch (MalformedURLException e) {
                LOG.error("", e);
            }

            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    protected String buildFilter(List<UrlData> urlDatas) {
        return STRINGS[3];
    }
}
