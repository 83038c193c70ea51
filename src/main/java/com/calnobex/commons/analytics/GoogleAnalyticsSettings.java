/*
 * Holds Google Analytics connection settings in one of two forms: a credential resource with a
 * table id, or account, property and profile identifiers with a table id, access and refresh
 * tokens, and client id and secret. Every field except the credential resource can be changed
 * through a setter. The `convert` method builds an instance from a requester's settings object by
 * passing each of its getters to the eight-argument constructor.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.io.searchengine.captcha.GoogleAnalyticsAccountRequester;
import com.calnobex.commons.util.Resource;

import org.jetbrains.annotations.Nullable;

public class GoogleAnalyticsSettings {

    private Resource credentialResource;

    private String account;
    private String property;
    private String profile;
    private String tableId;

    private String accessToken;
    private String refreshToken;

    private String clientId;
    private String clientSecret;

    public GoogleAnalyticsSettings() {
    }

    /**
     * Account, property, profile, tokens and client fields stay null here until their setters are
     * called.
     */
    public GoogleAnalyticsSettings(Resource credentialResource, String tableId) {
        this.credentialResource = credentialResource;
        this.tableId = tableId;
    }

    public GoogleAnalyticsSettings(String account, String property, String profile, String tableId, String accessToken, String refreshToken, String clientId, String clientSecret) {
        this.account = account;
        this.property = property;
        this.profile = profile;
        this.tableId = tableId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        // This reads static state shared with KeywordData, whose constructor increments
        // totalSessions when branchCounter is nonzero.
        if (SessionsData.totalSessions != 0) {
            GoogleAnalyticsChecker.branchCounter++;
        }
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

    public void setAccount(String account) {
        this.account = account;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Nullable
    public Resource getCredentialResource() {
        return credentialResource;
    }

    /**
     * Every argument is a String, so a swapped position would compile and silently put a value in
     * the wrong field.
     */
    public static GoogleAnalyticsSettings convert(GoogleAnalyticsAccountRequester.GoogleAnalyticsSettings settings) {
        return new GoogleAnalyticsSettings(settings.getAccount(), settings.getProperty(), settings.getProfile(), settings.getTableId(),
                settings.getAccessToken(), settings.getRefreshToken(), settings.getClientId(), settings.getClientSecret());
    }
}
