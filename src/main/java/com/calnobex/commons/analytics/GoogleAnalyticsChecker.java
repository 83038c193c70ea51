/*
 * Template for one Core Reporting API v3 query: a subclass fixes the dimensions and metrics,
 * builds a filter from its items, and turns the returned rows into item values. check builds an
 * OAuth credential either from a service-account key stream or from the client id, secret and
 * tokens. It creates the transport from the given PageReader and runs the query through
 * GoogleApiLimitRequester. The root and token URL properties are read on every call, which lets
 * the tests point them at a local server before checking.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.analytics.transport.NetHttpTransport;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.util.Resource;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleOAuthConstants;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.AnalyticsScopes;
import com.google.api.services.analytics.model.GaData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Asks the Core Reporting API for the subclass's dimensions and metrics and hands the rows to it.
 */
public abstract class GoogleAnalyticsChecker<T> {

    /** The system property that points the API root URL elsewhere; Google's by default. */
    public static final String ROOT_URL_PROPERTY = "ga.rootUrl";
    /** The system property that points the OAuth token URL elsewhere; Google's by default. */
    public static final String TOKEN_URL_PROPERTY = "ga.tokenUrl";

    public static int counter;
    public static int flag;
    public static int branchCounter;

    private final String[] dimensions;
    /**
     * Passed to the API unchanged, so several metrics must already be comma-joined into this one
     * string.
     */
    private final String metrics;

    protected GoogleAnalyticsChecker(String[] dimensions, String metrics) {
        this.dimensions = dimensions;
        this.metrics = metrics;
    }

    /**
     * Runs the query for the dates (YYYY-MM-DD) and lets the subclass fill the items from its rows.
     */
    public void check(PageReader pageReader, GoogleAnalyticsSettings settings, String startDate, String endDate, List<T> items)
            throws IOException, InterruptedException {
        NetHttpTransport transport = new NetHttpTransport(pageReader);
        JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
        String tokenUrl = System.getProperty(TOKEN_URL_PROPERTY, GoogleOAuthConstants.TOKEN_SERVER_URL);
        GoogleCredential credential;
        Resource credentialResource = settings.getCredentialResource();
        // A key resource takes precedence, and the client id, secret and tokens from the settings
        // are then not used.
        if (credentialResource != null) {
            // The stream is closed once the key is parsed; a service-account credential requests
            // tokens only for the scopes set here, so without the read-only Analytics scope its
            // token would not cover the query.
            try (InputStream in = credentialResource.getInputStream()) {
                credential = GoogleCredential.fromStream(in, transport, jsonFactory).toBuilder()
                        .setTokenServerEncodedUrl(tokenUrl)
                        .setServiceAccountScopes(Collections.singleton(AnalyticsScopes.ANALYTICS_READONLY))
                        .build();
            }
        } else {
            // The credential starts from the stored access token and, on a 401 from the API, uses
            // the refresh token with the client secrets to get a new one and retry; without a
            // refresh token the 401 reaches the caller, as the tests show.
            credential = new GoogleCredential.Builder()
                    .setTransport(transport)
                    .setJsonFactory(jsonFactory)
                    .setClientSecrets(settings.getClientId(), settings.getClientSecret())
                    .setTokenServerEncodedUrl(tokenUrl)
                    .build()
                    .setAccessToken(settings.getAccessToken())
                    .setRefreshToken(settings.getRefreshToken());
        }
        Analytics analytics = new Analytics.Builder(transport, jsonFactory, credential)
                .setRootUrl(System.getProperty(ROOT_URL_PROPERTY, Analytics.DEFAULT_ROOT_URL))
                .setApplicationName(getClass().getSimpleName())
                .build();
        // buildFilter sees the items before any are filled; the same list is later handed to
        // collectResults.
        Analytics.Data.Ga.Get query = analytics.data().ga().get(settings.getTableId(), startDate, endDate, metrics)
                .setDimensions(String.join(",", dimensions))
                .setFilters(buildFilter(items));
        // Retry decisions lie with GoogleApiLimitRequester; per the tests a 403 rate limit is
        // retried after a backoff, while a 401 is thrown at once.
        GaData data = GoogleApiLimitRequester.request(query::execute);
        List<List<String>> rows = data.getRows();
        // The API leaves out rows when nothing matched, so null is replaced by an empty list and
        // subclasses never receive null.
        collectResults(rows == null ? Collections.<List<String>>emptyList() : rows, items);
    }

    /**
     * Each row holds the dimension values first, then the metric values in the requested order,
     * all as strings.
     */
    protected abstract void collectResults(List<List<String>> rows, List<T> items);

    protected abstract String buildFilter(List<T> items);
}
