/*
 * Integration tests that run the keyword and backlink checkers end to end against a local
 * ReportingApiStub, which serves data from stubs/visits.csv. The class setup starts that server on
 * a free port and redirects the checker's API and token URLs to it through system properties,
 * which stay set for the rest of the JVM. The tests cover token refresh, service-account sign-in,
 * an immediate 401 and the backoff after a rate limit.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.io.pagereader.UrlConnectionPageReader;
import com.calnobex.commons.util.Resource;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.ReportingApiStub;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoogleAnalyticsCheckerTest {

    private static ReportingApiStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 lets the system choose; the limit of 1 query per second per token is what the
        // backoff test relies on, and the relative path assumes the project root as working
        // directory.
        stub = new ReportingApiStub(0, 1, Paths.get("stubs", "visits.csv"));
        // The library appends its service path to this root, reaching the server's
        // /analytics/v3/data/ga context.
        System.setProperty(GoogleAnalyticsChecker.ROOT_URL_PROPERTY, "http://localhost:" + stub.getPort() + "/");
        System.setProperty(GoogleAnalyticsChecker.TOKEN_URL_PROPERTY, "http://localhost:" + stub.getPort() + "/token");
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    /**
     * No key resource, so the checker takes the token path; the client id and secret are never
     * verified by the local server.
     */
    private static GoogleAnalyticsSettings tokens(String accessToken, String refreshToken) {
        return new GoogleAnalyticsSettings(null, null, null, "ga:1", accessToken, refreshToken, "client", "secret");
    }

    private static List<KeywordBounceRateChecker.BounceData> checkKeywords(GoogleAnalyticsSettings settings) throws Exception {
        // Index 2, "(not set)", must stay null, and index 3 is expected to get no value.
        List<KeywordBounceRateChecker.BounceData> keywords = Arrays.asList(new KeywordBounceRateChecker.BounceData("blue shoes"),
                new KeywordBounceRateChecker.BounceData("red hats"), new KeywordBounceRateChecker.BounceData("(not set)"),
                new KeywordBounceRateChecker.BounceData("green socks"));
        new KeywordBounceRateChecker().check(new UrlConnectionPageReader(), settings, "2026-11-01", "2026-11-30", keywords);
        return keywords;
    }

    // a stale access token is refreshed through a POST to the token endpoint
    @Test
    void keywordBounceRatesMatchInAnyCaseAndSkipNotSet() throws Exception {
        // The server never issued "stale", so the first query gets a 401, and the credential must
        // refresh to obtain values.
        List<KeywordBounceRateChecker.BounceData> keywords = checkKeywords(tokens("stale", "refresh"));
        assertEquals("40.0", keywords.get(0).getValue());
        assertEquals("25.0", keywords.get(1).getValue());
        assertNull(keywords.get(2).getValue());
        assertNull(keywords.get(3).getValue());
    }

    @Test
    void backlinksThroughServiceAccountSkipReferrersThatAreNoUrl() throws Exception {
        List<AnalyticsBacklinkCollector.UrlData> backlinks = new ArrayList<>();
        // With a key file, the library signs a JWT and exchanges it at /token, which accepts any
        // assertion.
        GoogleAnalyticsSettings settings = new GoogleAnalyticsSettings(new Resource(Paths.get("stubs", "service-account.json")), "ga:1");
        new AnalyticsBacklinkCollector().check(new UrlConnectionPageReader(), settings, "2026-11-01", "2026-11-30", backlinks);
        // Two entries remain once referrers that are not URLs are dropped.
        assertEquals(2, backlinks.size());
        assertEquals("http://example.com/page", backlinks.get(0).getUrl().toString());
        assertEquals(40, backlinks.get(0).getVisits());
        // Backlink bounce rates are floats, unlike the keyword values, which are compared as
        // strings.
        assertEquals(25.0f, backlinks.get(0).getBounceRate());
        assertEquals("http://blog.example.org/", backlinks.get(1).getUrl().toString());
        assertEquals(75.0f, backlinks.get(1).getBounceRate());
    }

    // an error reason that is not retried is thrown at once
    @Test
    void unauthorizedQueryIsThrownWithItsStatus() {
        long start = System.currentTimeMillis();
        // Without a refresh token, "stale" cannot be renewed, so the 401 reaches the caller with
        // its reason.
        GoogleJsonResponseException e = assertThrows(GoogleJsonResponseException.class, () -> checkKeywords(tokens("stale", null)));
        assertEquals(401, e.getStatusCode());
        assertEquals("authError", e.getDetails().getErrors().get(0).getReason());
        // Under 2 s shows that no backoff wait took place.
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    // the stand-in lets one query a second through for each token
    @Test
    void rateLimitedQueryIsRetriedAfterBackoff() throws Exception {
        // issueToken gives a token the server accepts, so no refresh happens and both calls share
        // that token's one-per-second quota.
        GoogleAnalyticsSettings settings = tokens(stub.issueToken(), "refresh");
        // This call uses up the token's single query for the current second.
        checkKeywords(settings);
        long start = System.currentTimeMillis();
        assertEquals("40.0", checkKeywords(settings).get(0).getValue());
        // The second call is answered 403 first and succeeds only after the requester's backoff,
        // which takes at least 2 s.
        assertTrue(System.currentTimeMillis() - start >= 2000);
    }
}
