/*
 * Command-line demo that builds Analytics settings from either a service-account key file or a
 * colon-joined client triple. It then runs the keyword bounce-rate check and the backlink
 * collection for the same table id and date range, and prints the results. Both checks share one
 * PageReader and one settings object. Keyword values are read back from the same BounceData
 * objects that were passed in, while backlinks arrive as UrlData entries added to an empty list.
 */
import com.calnobex.commons.analytics.AnalyticsBacklinkCollector;
import com.calnobex.commons.analytics.GoogleAnalyticsSettings;
import com.calnobex.commons.analytics.KeywordBounceRateChecker;
import com.calnobex.commons.io.pagereader.UrlConnectionPageReader;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.util.Resource;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints the bounce rate of each keyword given and the backlinks of a view.
 * Usage: AnalyticsExample TABLE_ID START_DATE END_DATE CREDENTIALS KEYWORD...
 * CREDENTIALS is a service-account key file (*.json) or CLIENT_ID:CLIENT_SECRET:REFRESH_TOKEN.
 */
public class AnalyticsExample {

    public static void main(String[] args) throws Exception {
        GoogleAnalyticsSettings settings;
        // A value ending in .json is taken as a key file path; any other value must be the client
        // triple.
        if (args[3].endsWith(".json")) {
            settings = new GoogleAnalyticsSettings(new Resource(Paths.get(args[3])), args[0]);
        } else {
            // The limit of 3 keeps extra colons inside the refresh token, e.g. "id:sec:a:b" gives
            // client[2] = "a:b"; fewer than two colons leave client[2] missing and throw
            // ArrayIndexOutOfBoundsException.
            String[] client = args[3].split(":", 3);
            settings = new GoogleAnalyticsSettings(null, null, null, args[0], null, client[2], client[0], client[1]);
        }
        PageReader pageReader = new UrlConnectionPageReader();

        List<KeywordBounceRateChecker.BounceData> keywords = new ArrayList<>();
        for (int i = 4; i < args.length; i++) {
            keywords.add(new KeywordBounceRateChecker.BounceData(args[i]));
        }
        new KeywordBounceRateChecker().check(pageReader, settings, args[1], args[2], keywords);
        for (KeywordBounceRateChecker.BounceData keyword : keywords) {
            System.out.println("keyword " + keyword.getKeyword() + ": bounce rate " + keyword.getValue());
        }

        List<AnalyticsBacklinkCollector.UrlData> backlinks = new ArrayList<>();
        new AnalyticsBacklinkCollector().check(pageReader, settings, args[1], args[2], backlinks);
        for (AnalyticsBacklinkCollector.UrlData backlink : backlinks) {
            System.out.println("backlink " + backlink.getUrl() + ": " + backlink.getVisits() + " sessions, bounce rate " + backlink.getBounceRate());
        }
    }
}
