// Stand-in for the news platform server: a small HTTP server that answers the platform calls the
// app makes (the app's HTTP layer sends every request for a *.example host here), working on the
// plain data files under stubs/server/data/, and the shop's sign-in calls (ShopSignInHandler). It is a
// test and local-run replacement, not the real platform.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ReaderServer {
    private final HttpServer http;
    private final Data data;
    private final NewsHandler news;
    private final MemberHandler member;

    private ReaderServer(HttpServer http, File dataDir) throws IOException {
        this.http = http;
        this.data = new Data(dataDir, "http://127.0.0.1:" + http.getAddress().getPort());
        this.news = new NewsHandler(data);
        this.member = new MemberHandler(data);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). Data comes from -Dreader.server.data or stubs/server/data. */
    public static ReaderServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        File dir = new File(System.getProperty("reader.server.data", "stubs/server/data"));
        ReaderServer server = new ReaderServer(http, dir);
        http.start();
        return server;
    }

    public String baseUrl() {
        return data.base;
    }

    /** The verification code this stand-in last sent to the phone (SMS or voice), as the phone's owner reads it; null if none. */
    public String codeSentTo(String phone) {
        synchronized (data) {
            return member.codeSentTo(phone);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReaderServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("news platform stand-in listening on " + server.baseUrl());
    }

    /** One request: path, method, the original host, the parameters from query and body, the body and its type. */
    static class Req {
        String path, method, host, type;
        byte[] body;
        Map<String, String> p = new HashMap<>();
        JsonObject json;

        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null) return v;
            }
            return "";
        }

        int num(String... names) {
            try {
                return Integer.parseInt(get(names).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.host = ex.getRequestHeaders().getFirst("X-Reader-Host");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.type = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = body;
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json") && text.trim().startsWith("{")) {
                r.json = new JsonParser().parse(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            } else if (body.length > 0) {
                parseForm(text, r.p);
            }
            Object out;
            synchronized (data) {
                out = route(r);
            }
            if (out == null) {
                System.err.println("[reader stand-in] 404 " + r.method + " " + r.path + (r.host != null ? " (host " + r.host + ")" : ""));
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[]) {
                String ct = r.path.endsWith(".zip") ? "application/zip" : r.path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
                send(ex, 200, ct, (byte[]) out);
            } else if (out instanceof String) {
                send(ex, 200, "application/javascript; charset=utf-8", data.expand((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", data.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(Req r) throws IOException {
        String path = r.path;
        int cut = path.indexOf("@!");
        if (path.startsWith("/img/")) return png(cut > 0 ? path.substring(5, cut) : path.substring(5));
        if (path.startsWith("/pages/")) {
            File f = new File(data.dir, path.substring(1));
            return f.isFile() && !path.contains("..") ? Files.readAllBytes(f.toPath()) : null;
        }
        if (path.startsWith("/files/upload/")) return data.uploads.get(path.substring(14));
        if (path.startsWith("/files/template/") && path.endsWith(".zip")) return zip(new File(data.dir, "template"));
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/sso/open/")) return ShopSignInHandler.handle(name, r);
        Object out = news.handle(name, r);
        return out != null ? out : member.handle(path, name, r);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A small one-colour PNG whose colour follows the name, so each image URL gets its own picture. */
    static byte[] png(String name) throws IOException {
        int w = 160, h = 90, rgb = name.hashCode() & 0xffffff;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        int len = d.length;
        long c = crc.getValue();
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.write(t);
        out.write(d);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The article template as a zip of the files in data/template. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) {
                zos.putNextEntry(new ZipEntry(f.getName()));
                zos.write(Files.readAllBytes(f.toPath()));
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
