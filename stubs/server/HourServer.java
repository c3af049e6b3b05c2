// Stand-in for the app's server: a loopback HTTP server answering the app's POST routes from in-memory state.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes are chosen by path only (the client's hosts are placeholders). Requests are form posts
 * (query parameters and JSON bodies are read too); the header LoginToken names the member where
 * the client sends it. Every answer is {"status": bool, "message": string, "data": ...}.
 */
public final class HourServer {
    interface Route {
        Store.Reply answer(Map<String, String> p, String token);
    }

    private static final int MAX_BODY = 4 * 1024 * 1024;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();

    private HourServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        Store s = store;
        // sign-in and member
        routes.put("/login/sendcode", (p, t) -> s.sendCode(p));
        routes.put("/login/loginmobile", (p, t) -> s.loginMobile(p));
        routes.put("/login/loginthird", (p, t) -> s.loginThird(p));
        routes.put("/login/loginautobooklist", (p, t) -> s.loginAuto(t));
        routes.put("/member/bindmobile", (p, t) -> s.bindMobile(p));
        routes.put("/member/bindwechat", (p, t) -> s.bindThird(p, t, true));
        routes.put("/member/bindqq", (p, t) -> s.bindThird(p, t, false));
        routes.put("/member/nickname", (p, t) -> s.memberField(p, "nickname"));
        routes.put("/member/sex", (p, t) -> s.memberField(p, "sex"));
        routes.put("/member/music", (p, t) -> s.memberField(p, "musicflag"));
        routes.put("/member/simplify", (p, t) -> s.memberField(p, "simplifyflag"));
        routes.put("/member/book", (p, t) -> s.memberField(p, "bookid"));
        routes.put("/memberoff/memberoff", (p, t) -> s.memberOff(t));
        // lists, sync, import
        routes.put("/data/datalist", (p, t) -> s.dataList(p));
        routes.put("/data/commitdata", (p, t) -> s.commitData(p));
        routes.put("/data/importaddsub", (p, t) -> s.importPeriod(p, true));
        routes.put("/data/importaddsubday", (p, t) -> s.importPeriod(p, false));
        routes.put("/data/datalost", (p, t) -> s.dataLost(p));
        routes.put("/datadelete/pagedata", (p, t) -> s.recyclePage(p));
        routes.put("/datadelete/datarestore", (p, t) -> s.recycleRestore(p));
        // books
        routes.put("/book/add", (p, t) -> s.bookAdd(p));
        routes.put("/book/edit", (p, t) -> s.editRow(Store.NOTE, p));
        routes.put("/book/del", (p, t) -> s.bookDelete(p));
        routes.put("/book/clear", (p, t) -> s.bookClear(p));
        // wages
        routes.put("/wage/add", (p, t) -> s.addRow(Store.AMOUNT, p, Map.of()));
        routes.put("/wage/edit", (p, t) -> s.editRow(Store.AMOUNT, p));
        routes.put("/wage/del", (p, t) -> s.wageDelete(p, true));
        routes.put("/wage/delonly", (p, t) -> s.wageDelete(p, false));
        // records and per-day items
        routes.put("/record/add", (p, t) -> s.recordAdd(p));
        routes.put("/record/edit", (p, t) -> s.recordEdit(p));
        routes.put("/record/delete", (p, t) -> s.deleteRow(Store.RECORD, p));
        routes.put("/asday/set", (p, t) -> s.asDaySet(p));
        routes.put("/asday/add", (p, t) -> s.addRow(Store.RECORD_EVRINO, p, Map.of("isopen", "1")));
        routes.put("/asday/edit", (p, t) -> s.editRow(Store.RECORD_EVRINO, p));
        routes.put("/asday/delete", (p, t) -> s.deleteRow(Store.RECORD_EVRINO, p));
        routes.put("/asdaybasic/add", (p, t) -> s.addRow(Store.EVRINO, p, Map.of()));
        routes.put("/asdaybasic/edit", (p, t) -> s.editRow(Store.EVRINO, p));
        routes.put("/asdaybasic/delete", (p, t) -> s.dayBasicDelete(p));
        // monthly items
        routes.put("/telvimex/add", (p, t) -> s.addRow(Store.MONTH, p, Map.of()));
        routes.put("/telvimex/setbasic", (p, t) -> s.addRow(Store.MONTH, p, Map.of()));
        routes.put("/telvimex/edit", (p, t) -> s.editRow(Store.MONTH, p));
        routes.put("/telvimex/delete", (p, t) -> s.deleteRow(Store.MONTH, p));
        // billing stand-in
        routes.put("/pay/createorder", (p, t) -> s.createOrder(p));
        routes.put("/pay/queryorder", (p, t) -> s.queryOrder(p));
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static HourServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "hour-server");
            thread.setDaemon(true);
            return thread;
        });
        HourServer server = new HourServer(http, executor);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last sign-in code issued for mobile (also printed to stdout), or null. */
    public String codeFor(String mobile) {
        synchronized (store) {
            return store.codeFor(mobile);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8765;
        HourServer server = start(port);
        System.out.println("[HourServer] listening on " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            Map<String, String> params = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = readBody(exchange.getRequestBody());
            if (contentType != null && contentType.toLowerCase().contains("json")) {
                readJson(body, params);
            } else {
                readForm(body, params);
            }
            String token = exchange.getRequestHeaders().getFirst("LoginToken");
            Store.Reply reply;
            int code = 200;
            if (route == null) {
                reply = Store.Reply.fail("nopath");
                code = 404;
            } else {
                synchronized (store) {
                    reply = route.answer(params, token);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", reply.status);
            out.addProperty("message", reply.message);
            out.add("data", reply.data == null ? new JsonObject() : reply.data);
            send(exchange, code, out.toString());
        } catch (RuntimeException e) {
            JsonObject out = new JsonObject();
            out.addProperty("status", false);
            out.addProperty("message", "doerror");
            out.add("data", new JsonObject());
            send(exchange, 200, out.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        byte[] bytes = in.readNBytes(MAX_BODY);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void readForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    private static void readJson(String text, Map<String, String> params) {
        if (text.trim().isEmpty()) return;
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }
}
