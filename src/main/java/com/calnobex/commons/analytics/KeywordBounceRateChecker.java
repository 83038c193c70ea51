package com.calnobex.commons.analytics;

import java.util.List;

public class KeywordBounceRateChecker extends GoogleAnalyticsChecker<KeywordBounceRateChecker.BounceData> {
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "\u0037\u000e\u0000\u005b\u006b\u0016\u003f\u0025\u0002\u0007\u000b\u0061\u0000\u0031\u0031\u0001\u0053\u0055\n\u0037\u000e\u0000\u005d\u006b\u000b\u0021\u003f\u001d\u005e";
        int packedLength = "\u0037\u000e\u0000\u005b\u006b\u0016\u003f\u0025\u0002\u0007\u000b\u0061\u0000\u0031\u0031\u0001\u0053\u0055\n\u0037\u000e\u0000\u005d\u006b\u000b\u0021\u003f\u001d\u005e".length();
        char chunkLength = '\u0012';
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
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "\u0078\u0001\u0055\u0042\u002e\u0001\u0033\u0024\u0046\r\u0037\u000e\u0000\u0054\u0061\u0007\u0038\u0033\n\u0068\u0057\u007a\u0017";
                                    packedLength = "\u0078\u0001\u0055\u0042\u002e\u0001\u0033\u0024\u0046\r\u0037\u000e\u0000\u0054\u0061\u0007\u0038\u0033\n\u0068\u0057\u007a\u0017".length();
                                    chunkLength = '\t';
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
                                key = 80;
                                break;
                            case 1:
                                key = 111;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 54;
                                break;
                            case 4:
                                key = 14;
                                break;
                            case 5:
                                key = 114;
                                break;
                            default:
                                key = 86;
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

    public static class BounceData {
        private String keyword;
        private String value;

        public BounceData(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public KeywordBounceRateChecker() {
        super(new String[] { STRINGS[1] }, STRINGS[3]);
    }

    @Override
    protected String buildFilter(List<BounceData> bounceDatas) {
        return STRINGS[0];
    }

    @Override
    protected void collectResults(List<List<String>> keywordsData, List<BounceData> bounceDatas) {
        int flag = SessionsData.totalSessions;
        for (BounceData bounceData : bounceDatas) {
            for (List<String> data : keywordsData) {
                String keyword = data.get(0);
                if (keyword.equals(STRINGS[2]) && flag == 0) {
                    continue;
                }

                if (keyword.equalsIgnoreCase(bounceData.getKeyword())) {
                    bounceData.setValue(data.get(1));
                }
                if (flag != 0) {
                    break;
                }
            }

            if (flag != 0) {
                break;
            }
        }
    }
}
