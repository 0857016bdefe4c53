// Stands in for the app's servers (urv.php DES API, REST /v2 and /v3 API, H5 pages, images, APK) and the voice-code call service.
package ewash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivia.developer.sdk.view.framework.volley.DESPlus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every host the app names (the hosts file maps them to 127.0.0.1) on ports 80 and 443 and
 * routes by path: ".../urv.php?ac=..&do=.." is the DES transport, ".../v2/..." and ".../v3/..." the
 * REST API. It reads requests with plain sockets because the app sends unencoded URIs (raw JSON,
 * spaces and UTF-8 in the query), which stricter HTTP servers refuse.
 */
public class StubServer {

    /** Key of the app's DES transport (BasicNetWorkFragment). */
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private final int httpPort;
    private final int httpsPort;
    private final Backend backend;
    private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
    private ExecutorService pool;

    public StubServer() throws IOException {
        this(80, 443);
    }

    public StubServer(int httpPort, int httpsPort) throws IOException {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        this.backend = new Backend();
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        final StubServer server = new StubServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        Thread.currentThread().join();
    }

    public synchronized void start() throws Exception {
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        listen(new ServerSocket(), httpPort);
        listen(sslContext().getServerSocketFactory().createServerSocket(), httpsPort);
        log("listening on ports " + httpPort + " and " + httpsPort);
    }

    public synchronized void stop() {
        for (ServerSocket s : sockets) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
        sockets.clear();
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** Test hook: settles an order paid through Alipay, WeChat or Baidu wallet. */
    public boolean markPaid(String orderId) {
        return backend.markPaid(orderId);
    }

    /** Test hook: moves a paid home-service order to its next step (worker, washing, finished). */
    public boolean advance(String orderId) {
        return backend.advance(orderId);
    }

    /** Test hook: {channel, worker id} a times-card purchase was made through, or null. */
    public String[] cardOrderChannel(String orderId) {
        return backend.cardOrderChannel(orderId);
    }

    /** Test hook: the last SMS code sent to a phone number, or null. */
    public String smsCode(String phone) {
        return backend.smsCode(phone);
    }

    /** Test hook: the code the voice-code service last read out to a phone number, or null. */
    public String voiceCode(String phone) {
        return backend.voiceCode(phone);
    }

    /** Test hook: home-service estimates start from this time (ms) instead of now; 0 goes back to now. */
    public void setServiceTime(long millis) {
        backend.setServiceTime(millis);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void listen(final ServerSocket socket, int port) throws IOException {
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(bindAddress(), port));
        sockets.add(socket);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        // socket closed by stop()
                    }
                }
            }
        });
    }

    /** Key pair written at build time by keytool (pom.xml, generate-test-resources). */
    private SSLContext sslContext() throws Exception {
        String path = System.getProperty("ewash.stub.keystore", "target/stub-keystore.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** One request per connection. */
    private void serve(Socket client) {
        try {
            client.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(client.getInputStream());
            Request request = Request.read(in);
            if (request != null) {
                Response response;
                try {
                    response = handle(request);
                } catch (Exception e) {
                    log("error on " + request.target + ": " + e);
                    response = Response.json(500, Backend.fail("服务器错误").toString());
                }
                response.write(client.getOutputStream());
            }
        } catch (SocketException e) {
            // client went away
        } catch (IOException e) {
            log("connection error: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private Response handle(Request r) throws Exception {
        String path = r.path;
        if (path.endsWith("urv.php") || path.endsWith("hui.php")) {
            Params query = Params.parse(r.query);
            String body = r.body;
            String data = Params.parse(body).raw("data");
            JsonElement json = data == null ? JsonParser.parseString("null") : decrypt(data);
            if (json == null) {
                throw new IllegalArgumentException("data does not decrypt");
            }
            Params params = json.isJsonObject() ? Params.of(json.getAsJsonObject()) : new Params();
            JsonObject reply = backend.urv(query.get("ac"), query.get("do"), params);
            log("POST urv.php ac=" + query.get("ac") + " do=" + query.get("do") + " -> " + (reply == null ? "404" : reply.get("code")));
            int status = reply == null ? 404 : 200;
            if (reply == null) {
                reply = Backend.fail("接口不存在");
            }
            String cipher = new DESPlus(DES_KEY).encrypt(URLEncoder.encode(reply.toString(), "UTF-8"));
            return new Response(status, "text/plain; charset=UTF-8", cipher.getBytes("UTF-8"));
        }
        int v = apiVersion(path);
        if (v >= 0) {
            String tail = path.substring(v + 4);
            Params params = Params.parse("POST".equals(r.method) ? r.body : r.query);
            JsonObject reply = backend.rest(r.method, tail.split("/"), params);
            log(r.method + " " + path.substring(v) + " -> " + (reply == null ? "404" : reply.get("code")));
            if (reply == null) {
                return Response.json(404, Backend.fail("接口不存在").toString());
            }
            return Response.json(200, reply.toString());
        }
        if (path.endsWith("/interface/entrance/OpenInterfaceEntrance")) {
            return Response.json(200, backend.voiceCall(Params.parse(r.body.length() > 0 ? r.body : r.query)).toString());
        }
        if (path.endsWith(".png")) {
            return new Response(200, "image/png", Backend.png(path));
        }
        if (path.endsWith(".apk")) {
            byte[] apk = backend.apk();
            return apk == null ? Response.text(404, "text/plain", "no apk")
                    : new Response(200, "application/vnd.android.package-archive", apk);
        }
        String html = backend.page(r.method, path, r.query, r.body);
        return html == null ? Response.text(404, "text/html; charset=UTF-8", "<h1>404</h1>")
                : Response.text(200, "text/html; charset=UTF-8", html);
    }

    /** The JSON object (or null) a urv.php body carries, or null when it does not decrypt to one. */
    private static JsonElement decrypt(String data) {
        try {
            JsonElement json = JsonParser.parseString(new DESPlus(DES_KEY).decrypt(data));
            return json.isJsonObject() || json.isJsonNull() ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Index of "/v2/" or "/v3/" in the path, or -1. */
    private static int apiVersion(String path) {
        int i = path.indexOf("/v2/");
        return i >= 0 ? i : path.indexOf("/v3/");
    }

    /** A request as read from the socket: the target is kept raw (UTF-8, unencoded). */
    static class Request {
        String method;
        String target;
        String path;
        String query = "";
        String body = "";
        Map<String, String> headers = new HashMap<String, String>();

        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.length() == 0) {
                return null;
            }
            Request r = new Request();
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            r.method = line.substring(0, first);
            r.target = last > first ? line.substring(first + 1, last) : line.substring(first + 1);
            // absolute-form targets (proxies) carry the host too
            String target = r.target.replaceFirst("^https?://[^/]*", "");
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                r.query = target.substring(q + 1);
            }
            for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    // When a header name appears more than once, the put keeps only its last
                    // value. HTTP servers usually join repeated values with commas.
                    r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
                for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                        size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    copy(in, body, size);
                    readLine(in);
                }
            } else if (r.headers.containsKey("content-length")) {
                copy(in, body, Integer.parseInt(r.headers.get("content-length")));
            }
            r.body = body.toString("UTF-8");
            return r;
        }

        private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws IOException {
            byte[] buf = new byte[4096];
            while (size > 0) {
                int n = in.read(buf, 0, Math.min(buf.length, size));
                if (n < 0) {
                    throw new IOException("body ended early");
                }
                out.write(buf, 0, n);
                size -= n;
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
            }
            if (b == -1 && line.size() == 0) {
                return null;
            }
            return line.toString("UTF-8");
        }
    }

    static class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(int status, String json) throws IOException {
            return text(status, "application/json; charset=UTF-8", json);
        }

        static Response text(int status, String type, String text) throws IOException {
            return new Response(status, type, text.getBytes("UTF-8"));
        }

        void write(OutputStream out) throws IOException {
            // Every status other than 200 is sent with the reason phrase "Error". Standard HTTP
            // servers send the phrase that matches the code, such as "Not Found" for 404 or
            // "Internal Server Error" for 500.
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + type + "\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Cache-Control: no-store\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes("UTF-8"));
            out.write(body);
            out.flush();
        }
    }

    /** The address the hosts file gives the app's host names: 127.0.0.1, or another loopback address for a parallel run. */
    private static InetAddress bindAddress() {
        try {
            return InetAddress.getByName("newapi.carwash.example");
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
