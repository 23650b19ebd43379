// Stand-in for the app's password recovery server (https://api.example/applocker/Mobile.sv.php, asked
// by ForgetPasswordActivity): form POSTs. a=findback (uid, email) issues a 6-digit code for the uid,
// answers "Message sent!" and "mails" the code: instead of sending a mail it keeps the code readable
// through mailedCode(email); an address without '@' gets "Invalid email". a=verify (uid, code)
// answers "1" for the code issued to that uid within the hour (then used up); another code gets
// status 403 and a uid with no code pending (none issued, used or expired) status 404. It listens
// on 127.0.0.3 over HTTPS; tests point the host name there through the JVM's jdk.net.hosts.file and
// trust its self-signed certificate through javax.net.ssl.trustStore.
package stubs.recovery;

import stubs.TlsServers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class RecoveryServer {
    public static final String ADDRESS = "127.0.0.3";
    private static final long VALID_MS = 60 * 60 * 1000L;
    private static final String WRONG_CODE = "Wrong code", NO_CODE = "No code pending";
    /** uid -> {code, issue time in ms}. */
    private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
    /** address -> the last code mailed to it. */
    private final Map<String, String> mailbox = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;

    /** Starts on the given port (443 for the app's URL) with the key in keyStore (PKCS12). */
    public void start(int port, InputStream keyStore, char[] password) throws Exception {
        server = TlsServers.create(ADDRESS, port, keyStore, password);
        server.createContext("/applocker/Mobile.sv.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply = answer(form(exchange.getRequestBody()));
                TlsServers.reply(exchange, reply.equals(WRONG_CODE) ? 403 : reply.equals(NO_CODE) ? 404 : 200,
                        "text/plain; charset=utf-8", reply.getBytes("UTF-8"));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The last code mailed to the address, or null when none was. */
    public synchronized String mailedCode(String email) {
        return mailbox.get(email);
    }

    synchronized String answer(Map<String, String> form) {
        String uid = form.get("uid");
        if ("findback".equals(form.get("a"))) {
            String email = form.get("email");
            if (uid == null || email == null || !email.matches("[^@\\s]+@[^@\\s]+")) return "Invalid email";
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(uid, new Object[]{code, System.currentTimeMillis()});
            mailbox.put(email, code);
            return "Message sent!";
        }
        if ("verify".equals(form.get("a"))) {
            Object[] issued = uid == null ? null : codes.get(uid);
            if (issued == null || System.currentTimeMillis() - (Long) issued[1] > VALID_MS) return NO_CODE;
            if (!issued[0].equals(form.get("code"))) return WRONG_CODE;
            codes.remove(uid);
            return "1";
        }
        return "Unknown action";
    }

    /** The key/value pairs of an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** Runs on its own: java stubs.recovery.RecoveryServer keystore.p12 password [port]; codes are printed as "mailed". */
    public static void main(String[] args) throws Exception {
        new RecoveryServer() {
            @Override
            synchronized String answer(Map<String, String> form) {
                String reply = super.answer(form);
                if ("Message sent!".equals(reply)) System.out.println(form.get("email") + ": " + mailedCode(form.get("email")));
                return reply;
            }
        }.start(args.length > 2 ? Integer.parseInt(args[2]) : 443, new FileInputStream(args[0]), args[1].toCharArray());
        System.out.println("recovery server on https://api.example");
    }
}
