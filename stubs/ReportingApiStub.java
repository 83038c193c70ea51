/*
 * STAND-IN, not Google's code: a small replacement of the two Google servers that the library calls,
 * for the tests and the README's example.
 * - GET /analytics/v3/data/ga: the Core Reporting API v3, computed from the visits of stubs/visits.csv.
 * - POST /token: the OAuth token endpoint. A sign-in stand-in: it checks no secret and no signature.
 * Run: java stubs/ReportingApiStub.java PORT [QUERIES_PER_SECOND_PER_TOKEN]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ReportingApiStub {

    private final List<String> columns;
    private final List<String[]> visits = new ArrayList<>();
    private final int queriesPerSecond;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Deque<Long>> queryTimes = new HashMap<>();
    private final HttpServer server;

    public ReportingApiStub(int port, int queriesPerSecond, Path visitsFile) throws IOException {
        List<String> lines = Files.readAllLines(visitsFile);
        columns = Arrays.asList(lines.get(0).split(","));
        for (String line : lines.subList(1, lines.size())) {
            visits.add(line.split(","));
        }
        this.queriesPerSecond = queriesPerSecond;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/analytics/v3/data/ga", exchange -> answer(exchange, this::query));
        server.createContext("/token", exchange -> answer(exchange, this::token));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ReportingApiStub stub = new ReportingApiStub(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 10,
                Path.of("stubs", "visits.csv"));
        System.out.println("Reporting API stand-in on http://localhost:" + stub.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String issueToken() {
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        return token;
    }

    private interface Handler {
        Answer handle(HttpExchange exchange) throws IOException;
    }

    private record Answer(int status, String json) {
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        Answer answer;
        try {
            answer = handler.handle(exchange);
        } catch (RuntimeException e) {
            answer = error(400, "badRequest", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.json().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer.status(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grantType = form.get("grant_type");
        boolean refresh = "refresh_token".equals(grantType) && form.containsKey("refresh_token") && form.containsKey("client_id");
        boolean jwt = "urn:ietf:params:oauth:grant-type:jwt-bearer".equals(grantType) && form.containsKey("assertion");
        if (!refresh && !jwt) {
            return new Answer(400, "{\"error\":\"invalid_grant\"}");
        }
        return new Answer(200, "{\"access_token\":" + quote(issueToken()) + ",\"token_type\":\"Bearer\",\"expires_in\":3600}");
    }

    private Answer query(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        if (!issuedTokens.contains(token)) {
            return error(401, "authError", "Invalid Credentials");
        }
        if (!admit(token)) {
            return error(403, "userRateLimitExceeded", "User Rate Limit Exceeded");
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String startDate = query.get("start-date");
        String endDate = query.get("end-date");
        // Only a single "==" filter is read here, while the real API also has operators such as !=
        // and =@ and combines filters with , and ;.
        String[] filter = query.containsKey("filters") ? query.get("filters").split("==", 2) : null;
        List<Integer> dimensions = new ArrayList<>();
        for (String dimension : query.getOrDefault("dimensions", "").split(",")) {
            if (!dimension.isEmpty()) {
                dimensions.add(column(dimension));
            }
        }

        // sessions and bounces of each group of the dimensions' values
        Map<List<String>, long[]> groups = new LinkedHashMap<>();
        for (String[] visit : visits) {
            // Dates are compared as text, so only YYYY-MM-DD works here, while the real API also
            // accepts today, yesterday and NdaysAgo.
            if (visit[0].compareTo(startDate) < 0 || visit[0].compareTo(endDate) > 0
                    || filter != null && !visit[column(filter[0])].equals(filter[1])) {
                continue;
            }
            List<String> key = new ArrayList<>();
            dimensions.forEach(index -> key.add(visit[index]));
            long[] sums = groups.computeIfAbsent(key, k -> new long[2]);
            sums[0] += Long.parseLong(visit[column("ga:sessions")]);
            sums[1] += Long.parseLong(visit[column("ga:bounces")]);
        }

        List<String> rows = new ArrayList<>();
        for (Map.Entry<List<String>, long[]> group : groups.entrySet()) {
            List<String> row = new ArrayList<>();
            group.getKey().forEach(value -> row.add(quote(value)));
            long[] sums = group.getValue();
            // Only ga:sessions and ga:bounceRate are computed, and any other metric gets a 400
            // badRequest, while the real API offers many more.
            for (String metric : query.get("metrics").split(",")) {
                switch (metric) {
                    case "ga:sessions" -> row.add(quote(String.valueOf(sums[0])));
                    case "ga:bounceRate" -> row.add(quote(String.valueOf(sums[0] == 0 ? 0.0 : 100.0 * sums[1] / sums[0])));
                    default -> throw new IllegalArgumentException("Unknown metric " + metric);
                }
            }
            rows.add("[" + String.join(",", row) + "]");
        }
        // The real response also carries columnHeaders, query and profileInfo and pages its rows
        // by max-results and start-index; this one sends all rows at once with only kind,
        // totalResults and rows.
        return new Answer(200, "{\"kind\":\"analytics#gaData\",\"totalResults\":" + rows.size()
                + (rows.isEmpty() ? "" : ",\"rows\":[" + String.join(",", rows) + "]") + "}");
    }

    /** Counts the token's query unless it has had its number in the last second. */
    private synchronized boolean admit(String token) {
        long now = System.currentTimeMillis();
        Deque<Long> times = queryTimes.computeIfAbsent(token, k -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() <= now - 1000) {
            times.removeFirst();
        }
        if (times.size() >= queriesPerSecond) {
            return false;
        }
        times.addLast(now);
        return true;
    }

    private int column(String name) {
        int index = columns.indexOf(name.replaceFirst("^ga:", ""));
        if (index < 0) {
            throw new IllegalArgumentException("Unknown dimension " + name);
        }
        return index;
    }

    private static Answer error(int code, String reason, String message) {
        return new Answer(code, "{\"error\":{\"errors\":[{\"domain\":\"global\",\"reason\":" + quote(reason) + ",\"message\":"
                + quote(message) + "}],\"code\":" + code + ",\"message\":" + quote(message) + "}}");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
