// Stand-in for the news feed server (https://api.feedsource.example, read by ivy.news NewsLoader):
// serves over HTTPS the categories and articles of a few sample topics, a page per article and
// the articles' pictures. It listens on 127.0.0.2 so it can run beside the config server (on
// 127.0.0.1); tests point the host name there through the JVM's jdk.net.hosts.file and trust its
// self-signed certificate (src/test/resources/tls/news-server.p12) through javax.net.ssl.trustStore.
package stubs.news;

import static stubs.TlsServers.image;
import static stubs.TlsServers.reply;

import stubs.TlsServers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewsServer {
    public static final String BASE = "https://api.feedsource.example";
    public static final String ADDRESS = "127.0.0.2";
    /** Topics: code, tab title, number of articles (the client asks 30 first, then 15 at a time). */
    public static final String[][] TOPICS = {{"top", "Top", "50"}, {"tech", "Tech", "35"}, {"sports", "Sports", "15"}};
    public static final List<String> COUNTRIES = Arrays.asList("us", "gb", "in");
    public static final List<String> LANGUAGES = Arrays.asList("en");

    /** When set, every /v1 request gets this body instead (a broken server). */
    public volatile String brokenReply;
    /** When set, requests whose query contains it wait for release (a slow server). */
    public volatile String stall;
    public final CountDownLatch release = new CountDownLatch(1);
    /** Requests seen: path?query. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpsServer server;

    /** Starts on the given port (443 for the app's URL) with the key in keyStore (PKCS12). */
    public void start(int port, InputStream keyStore, char[] password) throws Exception {
        server = TlsServers.create(ADDRESS, port, keyStore, password);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                try {
                    if (stall != null && String.valueOf(exchange.getRequestURI().getRawQuery()).contains(stall)) release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                if (path.startsWith("/v1/") && brokenReply != null) {
                    reply(exchange, 200, "application/json", brokenReply.getBytes("UTF-8"));
                } else if (path.startsWith("/v1/") && !COUNTRIES.contains(q.get("country"))) {
                    reply(exchange, 400, "application/json", "{\"status\":1}".getBytes("UTF-8"));
                } else if (path.startsWith("/v1/") && !LANGUAGES.contains(q.containsKey("language") ? q.get("language") : q.get("languages"))) {
                    reply(exchange, 400, "application/json", "{\"status\":3}".getBytes("UTF-8"));
                } else if (path.equals("/v1/categories")) {
                    reply(exchange, 200, "application/json", categories().getBytes("UTF-8"));
                } else if (path.equals("/v1/articles")) {
                    reply(exchange, 200, "application/json",
                            articles(q.get("topics"), num(q.get("offset")), num(q.get("limit"))).getBytes("UTF-8"));
                } else if (path.startsWith("/articles/")) {
                    String html = "<html><body><h1>" + header(path.substring(10)) + "</h1><p>" + path + "</p></body></html>";
                    reply(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
                } else if (path.startsWith("/img/")) {
                    reply(exchange, 200, "image/png", image(path, 64, 48));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server == null) return;
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
        server = null;
    }

    /** How many requests seen contain part (e.g. "/v1/categories", "topics=tech&offset=35"). */
    public int count(String part) {
        int n = 0;
        for (String request : requests) if (request.contains(part)) n++;
        return n;
    }

    /** [{"native_name", "code"}] for every topic. */
    public static String categories() {
        StringBuilder sb = new StringBuilder("[");
        for (String[] topic : TOPICS) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"native_name\":\"").append(topic[1])
                    .append("\",\"code\":\"").append(topic[0]).append("\"}");
        }
        return sb.append("]").toString();
    }

    /** Articles offset..offset+limit of a topic, newest first; every fourth has no picture. */
    public static String articles(String topic, int offset, int limit) {
        StringBuilder sb = new StringBuilder("[");
        int count = 0;
        for (String[] t : TOPICS) if (t[0].equals(topic)) count = Integer.parseInt(t[2]);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (int i = offset; i < Math.min(count, offset + limit); i++) {
            String id = topic + "/" + i;
            sb.append(sb.length() > 1 ? "," : "").append("{\"Header\":\"").append(header(id))
                    .append("\",\"Excerpt\":\"What happened in ").append(topic).append(" today, part ").append(i)
                    .append(".\",\"URL\":\"/articles/").append(id)
                    .append("\",\"Published\":\"").append(format.format(new Date(System.currentTimeMillis() - (i + 1) * 3600000L)))
                    .append("\"").append(i % 4 == 3 ? "" : ",\"Image\":{\"url\":\"" + BASE + "/img/" + topic + "-" + i + ".png\"}")
                    .append("}");
        }
        return sb.append("]").toString();
    }

    /** The title of article "topic/index". */
    public static String header(String id) {
        return "Story " + id;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    /** Runs on its own: java stubs.news.NewsServer keystore.p12 password [port]. */
    public static void main(String[] args) throws Exception {
        NewsServer s = new NewsServer();
        s.start(args.length > 2 ? Integer.parseInt(args[2]) : 443, new FileInputStream(args[0]), args[1].toCharArray());
        System.out.println("news server on " + BASE + " (" + ADDRESS + ")");
    }
}
