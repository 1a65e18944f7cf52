/*
 * Stand-in for the app's PHP backend (ConstantUtill.use_ip = ".../qjh1.0/index.php?m="), used by the
 * tests and by the README's start. Plain JDK HTTP server + Gson, in-memory state seeded from
 * stubs/server/seed.json (or the file named by -Dseed=...). This file: start/stop/main, routing of
 * m=API&c=<C>&a=<A> and m=Home pages, request parameters ($_REQUEST-like) and the pictures.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One API action: reads the request, changes the store, answers a JSON object. */
    interface Api {
        Map<String, Object> call(Store s, Req q);
    }

    private static final Map<String, Api> API = new HashMap<>();

    static {
        AccountApi.register(API);
        ShopApi.register(API);
        OrderApi.register(API);
        WalletApi.register(API);
        ActivityApi.register(API);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, byte[]> PNG = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 with fresh state from the seed; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Store store;
            try {
                store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
            } catch (RuntimeException e) {
                http.stop(0);
                throw e;
            }
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            BackendServer server = new BackendServer(http, pool, store);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value the app's use_ip setting takes. */
    public String baseUrl() {
        return store.base + "/qjh1.0/index.php?m=";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS gateway's stand-in: the last code sent to that phone and not yet used, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Sms sms = store.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** Recharge applications (Recharge&a=recharge) recorded for that phone; no money moves. */
    public int rechargeRequests(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            int n = 0;
            for (Store.Record r : store.recharges) if (u != null && r.userId == u.id) n++;
            return n;
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/qjh1.0/pic/")) {
                picture(ex, path.substring("/qjh1.0/pic/".length()));
                return;
            }
            if (!path.equals("/qjh1.0/index.php") && !path.equals("/qjh1.0/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = Req.read(ex);
            String m = q.s("m");
            if (m.equals("API")) {
                Api api = API.get(q.s("c") + "/" + q.s("a"));
                if (api == null) {
                    send(ex, 404, "application/json; charset=utf-8", "{\"errcode\":404}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, Object> answer;
                synchronized (store) {
                    answer = api.call(store, q);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (m.equals("Home")) {
                String html;
                synchronized (store) {
                    html = Pages.page(store, q);
                }
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ------------------------------------------------------------------ pictures

    /** pic/<name>.png is drawn on request; pic/upload/<n>.<ext> is an uploaded avatar. */
    private void picture(HttpExchange ex, String name) throws IOException {
        byte[] uploaded = store.uploads.get(name);
        if (uploaded != null) {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
            send(ex, 200, type, uploaded);
        } else if (name.matches("[A-Za-z0-9_-]+\\.png")) {
            send(ex, 200, "image/png", png(name.substring(0, name.length() - 4)));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain placeholder: one solid disc on a light ground, its colour taken from the name. */
    static byte[] png(String name) {
        return PNG.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, 160, 160);
            g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
            g.fillOval(20, 20, 120, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    // ------------------------------------------------------------------ parameters

    /** A file part of a multipart/form-data body. */
    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    /**
     * Request parameters merged from the query and the body (url-encoded UTF-8 or multipart), the way
     * PHP's $_REQUEST sees them: a repeated name keeps every value, a single read takes the last one.
     */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        String ip = "";

        static Req read(HttpExchange ex) throws IOException {
            Req q = new Req();
            q.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            q.parseEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.toLowerCase().startsWith("multipart/form-data") && b.find()) q.parseMultipart(body, b.group(1));
            else q.parseEncoded(new String(body, StandardCharsets.UTF_8));
            return q;
        }

        private void parseEncoded(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, blank, start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                    String name = headerValue(head, "(?<![a-z])name=\"([^\"]*)\"");
                    String filename = headerValue(head, "filename=\"([^\"]*)\"");
                    if (filename == null) {
                        if (name != null) add(name, new String(content, StandardCharsets.UTF_8));
                    } else {
                        // A file part keeps no record of its form field name, unlike PHP's
                        // $_FILES, which keys each upload by that name.
                        Part p = new Part();
                        p.filename = filename;
                        p.type = headerValue(head, "(?i)content-type:\\s*([^\\r\\n]+)");
                        p.data = content;
                        files.add(p);
                    }
                }
                pos = next;
            }
        }

        private static String headerValue(String head, String regex) {
            Matcher m = Pattern.compile(regex).matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        List<String> all(String k) {
            return params.getOrDefault(k, Collections.emptyList());
        }

        /** The last value, trimmed; "" when absent (a Java null sent by the app arrives as ""). */
        String s(String k) {
            List<String> v = all(k);
            // Unlike PHP's $_REQUEST, which hands values over untrimmed, leading and trailing
            // spaces are stripped here, so " 5" reads as "5".
            return v.isEmpty() ? "" : v.get(v.size() - 1).trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The integers of a list-valued parameter: the app sends List.toString() text ("[12, 15]"),
         * plain "1,2" or "1", or repeats k[]; all are accepted. Null when an element is not a number.
         */
        List<Integer> ints(String k) {
            List<String> values = new ArrayList<>(all(k + "[]"));
            // A repeated plain name such as cart_id=1&cart_id=2 gives [1, 2] here, whereas PHP's
            // $_REQUEST keeps only the last value, "2", unless the name ends in [].
            values.addAll(all(k));
            List<Integer> out = new ArrayList<>();
            for (String v : values) {
                for (String t : v.replace("[", "").replace("]", "").split(",")) {
                    t = t.trim();
                    if (t.isEmpty()) continue;
                    try {
                        out.add(Integer.parseInt(t));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
            return out;
        }
    }
}
