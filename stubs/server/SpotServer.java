/*
 * Stand-in for the Spot app's backend, which can't be had. A small working replacement on the JDK's
 * HTTP server: it reads the "jsonRequest" form field that SpotAsk posts, decrypts it with the DES and
 * Base64 scheme of com.cyvetor.spot.util.DesBase64Tool, dispatches on serviceName and answers in the
 * shape that com.cyvetor.spot.data.Abs and Abl read: {"code": 0, "msg": "...", "data": ...}, where a
 * code other than 0 is a failure with its message. An Abl's data is {"list": [...], "total": n}
 * (see list), with any counts that the list's screen reads beside them. Its data lives in memory, seeded from data.json
 * beside this file. It stores uploads and serves them, and the data file's images, under /files/, and
 * the official activities' question and lottery pages under /tis/pages/.
 * Each area of the app registers its services in its own class (Accounts, Profiles, Posts, Spots,
 * Invites, Mine, Mall).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SpotServer {

    /** One service: reads the request's params, answers the data of an Abs or Abl, or throws Fail. */
    public interface Service {
        Object call(Map<String, String> params) throws Exception;
    }

    /** A refused request: answered with its code (1 unless given) and this message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(String message) {
            this(1, message);
        }

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The key of the request body, the same as DesBase64Tool's. */
    static final String DES_KEY = "cyvetor!";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Service> services = new HashMap<>();
    /** The tables of data.json, each a list of rows, flattened over its areas. */
    final Map<String, JsonArray> tables = new LinkedHashMap<>();
    /** Uploaded and data files served under /files/, by name. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final File dataDir;
    final HttpServer http;

    public SpotServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> area : data.entrySet()) {
            for (Map.Entry<String, JsonElement> table : area.getValue().getAsJsonObject().entrySet()) {
                tables.put(table.getKey(), table.getValue().getAsJsonArray());
            }
        }
        Accounts.register(this);
        Profiles.register(this);
        Posts.register(this);
        Spots.register(this);
        Invites.register(this);
        Mine.register(this);
        Mall.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/tis/service/proxy/", this::proxy);
        http.createContext("/files/", this::file);
        // InviteOfficialUI asks for spot.url + "/tis/pages/..."; after spot.url's own "/" that path reads as /pages/...
        http.createContext("/tis/pages/", this::page);
        http.createContext("/pages/", this::page);
        http.createContext("/upload/", this::upload);
        Profiles.open(this);
        http.start();
    }

    /** Starts on a free loopback port with the data file of stubs/server. */
    public static SpotServer start() throws IOException {
        return new SpotServer(0, new File(System.getProperty("spot.server.data", "stubs/server")));
    }

    /** The base address of this server, such as http://127.0.0.1:8500/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void service(String name, Service service) {
        services.put(name, service);
    }

    /** The rows of a table of data.json; changes stay in memory. */
    public JsonArray table(String name) {
        JsonArray table = tables.get(name);
        if (table == null) {
            table = new JsonArray();
            tables.put(name, table);
        }
        return table;
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of a table whose field equals the value. */
    public List<JsonObject> filter(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (value == null || v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** One page of rows, by the currentPage (from 1) and pageSize params. */
    public static <T> List<T> page(List<T> rows, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("currentPage", "1"));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "" + rows.size()));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The data of an Abl: one page of the rows as "list" and the count of all rows as "total". */
    public static Map<String, Object> list(List<?> rows, Map<String, String> params) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(rows, params));
        data.put("total", rows.size());
        return data;
    }

    /** The next id of a table: one more than the largest numeric value of the field. */
    public String nextId(String table, String field) {
        long max = 0;
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) {
                try {
                    max = Math.max(max, Long.parseLong(v.getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /** A param that must be there, or a Fail with the message. */
    public static String need(Map<String, String> params, String name, String message) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(message);
        }
        return value;
    }

    /** The signed-in user's row for the request's userId (signed in: it has a tokenId), or a Fail. */
    public JsonObject user(Map<String, String> params) {
        JsonObject user = find("users", "uid", params.getOrDefault("userId", ""));
        if (user == null || !user.has("tokenId")) {
            throw new Fail("请先登录");
        }
        return user;
    }

    /** Stores bytes under /files/ and answers their address. */
    public String store(String name, byte[] bytes) {
        files.put(name, bytes);
        return url() + "files/" + name;
    }

    private void proxy(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            String form = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String body = null;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("jsonRequest")) {
                    body = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            JsonObject request = new JsonParser().parse(decrypt(body)).getAsJsonObject();
            String name = request.get("serviceName").getAsString();
            Map<String, String> params = new HashMap<>();
            if (request.has("params")) {
                for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("params").entrySet()) {
                    if (!e.getValue().isJsonNull()) params.put(e.getKey(), e.getValue().getAsString());
                }
            }
            Service service = services.get(name);
            if (service == null) {
                throw new Fail("未知的服务: " + name);
            }
            Object data;
            synchronized (this) {
                data = service.call(params);
            }
            answer.put("code", 0);
            answer.put("msg", "成功");
            answer.put("data", data);
        } catch (Fail e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer.put("code", 500);
            answer.put("msg", String.valueOf(e));
        }
        String json = gson.toJson(answer).replace("{base}", url());
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = files.get(name);
        File file = new File(new File(dataDir, "files"), name);
        if (bytes == null && !name.contains("..") && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(exchange, 200, type, bytes);
        }
    }

    /** The question (qstH5) and lottery (ltyPrizeH5) pages of official activities: each shows the user of its userId. */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path.endsWith("/qstH5/index.jsp") ? "答题" : path.endsWith("/ltyPrizeH5/index.jsp") ? "抽奖" : null;
        JsonObject user = find("users", "uid", Profiles.query(exchange).getOrDefault("userId", ""));
        if (title == null || user == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>"
                + title + "</h1><img src=\"" + user.get("headPic").getAsString() + "\" width=\"64\"><p>"
                + user.get("userName").getAsString().replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>\n";
        send(exchange, 200, "text/html; charset=utf-8", html.replace("{base}", url()).getBytes(StandardCharsets.UTF_8));
    }

    /** Multipart uploads; the Accounts area answers them (see UploadAsk). */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        Object answer;
        try {
            synchronized (this) {
                answer = Accounts.upload(this, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
        } catch (Fail e) {
            Map<String, Object> failure = new LinkedHashMap<>();
            failure.put("code", e.code);
            failure.put("msg", e.getMessage());
            answer = failure;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static String decrypt(String body) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the port given (8500 by default) until the process ends. */
    public static void main(String[] args) throws IOException {
        SpotServer server = new SpotServer(args.length > 0 ? Integer.parseInt(args[0]) : 8500,
                new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Spot backend stand-in at " + server.url());
    }
}
