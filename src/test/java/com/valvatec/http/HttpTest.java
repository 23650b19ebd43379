/*
 * Exercises Http.request and Http.get against a JDK HttpServer on a loopback port the system
 * picks. The /form handler decodes the urlencoded body into the shared posted map, records the
 * method and answers 200; /missing always answers 404. Each call gets a Result whose latch drops
 * in onSuccess or onFailure. The test waits on that latch for up to ten seconds, because the
 * callbacks arrive on another thread. Result's fields are volatile so the test thread sees what
 * the callback wrote.
 */
package com.valvatec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {
    private HttpServer server;
    private String base;
    /**
     * A concurrent map, because the server's handler thread writes to it while the test thread
     * reads.
     */
    private final Map<String, String> posted = new ConcurrentHashMap<String, String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                for (String pair : body.split("&")) {
                    // The split limit of 2 keeps any '=' inside the value. URLDecoder turns a raw
                    // '+' into a space, so the "me+1" assertion passes only if the client sends
                    // '+' as %2B.
                    String[] kv = pair.split("=", 2);
                    posted.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                posted.put("method", exchange.getRequestMethod());
                reply(exchange, 200, "Message sent!");
            }
        });
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 404, "no");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostReachesServer() throws Exception {
        Result result = new Result(false);
        Http.request(result, base + "/form", "a", "findback", "email", "me+1@example.com");
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("Message sent!", result.body);
        assertEquals("POST", posted.get("method"));
        assertEquals("findback", posted.get("a"));
        assertEquals("me+1@example.com", posted.get("email"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        Result notFound = new Result(false);
        Http.get(notFound, base + "/missing");
        assertTrue(notFound.done.await(10, TimeUnit.SECONDS));
        // A 404 reaches onFailure with the HTTP status itself as the code.
        assertEquals(404, notFound.code);

        // Binds a loopback port and closes it at once, leaving a port with nothing listening. The
        // connection is refused and onFailure gets -1.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        Result refused = new Result(false);
        Http.request(refused, "http://127.0.0.1:" + closedPort + "/form", "a", "verify");
        assertTrue(refused.done.await(10, TimeUnit.SECONDS));
        assertEquals(-1, refused.code);

        // a throw from onSuccess (as ForgetPasswordActivity does on a bad answer) is a failure
        Result throwing = new Result(true);
        Http.request(throwing, base + "/form", "a", "findback");
        assertTrue(throwing.done.await(10, TimeUnit.SECONDS));
        // onSuccess throws before its countDown, so the latch can only drop through onFailure, and
        // the code it gets is -1.
        assertEquals(-1, throwing.code);
    }

    private static class Result implements Http.OnHttpResult {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean throwOnSuccess;
        volatile String body;
        volatile int code;

        Result(boolean throwOnSuccess) {
            this.throwOnSuccess = throwOnSuccess;
        }

        @Override
        public void onSuccess(String result) {
            if (throwOnSuccess) {
                throw new RuntimeException("fails");
            }
            body = result;
            done.countDown();
        }

        @Override
        public void onFailure(int code, String error) {
            this.code = code;
            done.countDown();
        }
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        // The length is known up front, so the response is sent with a fixed Content-Length rather
        // than chunked.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
