/*
 * Outer class that only holds the nested GoogleAnalyticsSettings, a value object for a user's
 * chosen account, property and profile, the table id to query, and the OAuth access token, refresh
 * token, client id and client secret.
 */
package com.calnobex.commons.io.searchengine.captcha;

public class GoogleAnalyticsAccountRequester {

    /**
     * The account, property and profile that a user chose, with the OAuth tokens to read them.
     */
    public static class GoogleAnalyticsSettings {

        private final String account;
        private final String property;
        private final String profile;
        private final String tableId;
        private final String accessToken;
        private final String refreshToken;
        private final String clientId;
        private final String clientSecret;

        /**
         * Arguments are kept in this order: account, property, profile, tableId, then accessToken,
         * refreshToken, clientId, clientSecret. All eight are Strings and none is checked, so any
         * may be null, and two swapped arguments compile without notice.
         */
        public GoogleAnalyticsSettings(String account, String property, String profile, String tableId,
                                       String accessToken, String refreshToken, String clientId, String clientSecret) {
            this.account = account;
            this.property = property;
            this.profile = profile;
            this.tableId = tableId;
            // An access token can expire; the refresh token together with the client id and secret
            // is what obtains a new one.
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        public String getAccount() {
            return account;
        }

        public String getProperty() {
            return property;
        }

        public String getProfile() {
            return profile;
        }

        public String getTableId() {
            return tableId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }
    }
}
