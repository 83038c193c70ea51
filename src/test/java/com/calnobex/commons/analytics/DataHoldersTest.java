/*
 * Tests two analytics data holders: KeywordData splitting a "visits|bounces" value, and
 * BounceRateDomainData accepting only a home-page URL.
 */
package com.calnobex.commons.analytics;

import com.calnobex.commons.util.UnicodeURL;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DataHoldersTest {

    @Test
    void keywordValueIsParsedAsVisitsAndBounce() {
        KeywordData data = new KeywordData("shoes");
        data.setValue("120|45");
        assertEquals(120, data.getVisits());
        assertEquals(45, data.getBounce());
        // A value without a bar gives the whole number as visits and 0 bounces.
        data.setValue("7");
        assertEquals(7, data.getVisits());
        assertEquals(0, data.getBounce());
    }

    // the tests run with -ea, as Surefire sets it
    @Test
    void domainHolderTakesOnlyHomePage() throws Exception {
        new BounceRateDomainData(new UnicodeURL("http://example.com/"));
        // A path other than "/" trips the holder's assertion, which throws AssertionError only
        // while assertions are enabled.
        assertThrows(AssertionError.class, () -> new BounceRateDomainData(new UnicodeURL("http://example.com/page")));
    }
}
