// Stand-in for the app's API server: serves the endpoints the app calls from stubs/server/data/api-data.json.
package com.belreno.toutiao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-process HTTP server on a free port of 127.0.0.1. Lists come in pages of 20 from page 1;
 * a page past the end of a non-empty list answers code 10006, an unknown id an empty list.
 */
public class ApiServer {

    private static final int PAGE_SIZE = 20;

    private JsonObject data;
    private HttpServer server;
    private ExecutorService executor;

    public static ApiServer start() {
        ApiServer api = new ApiServer();
        try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.json")) {
            if (in == null) {
                throw new IllegalStateException("api-data.json is not on the class path");
            }
            api.data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    /** Ends with '/', like the app's base-URL setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
            }
            JsonElement body = route(exchange.getRequestURI().getPath().replaceFirst("^/+", ""), query);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer for a path, or null for an unknown path. */
    private JsonElement route(String path, Map<String, String> query) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(query.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        switch (path) {
            case "home/list":
                return page(items("channels", query.get("cids")), page, "list", false);
            case "product/topic":
                return page(items("topics", query.get("topicId")), page, "data", true);
            case "product/category":
                return page(items("categories", query.get("cids")), page, "data", true);
            case "banner/home":
                return answer("data", data.get("banners"));
            case "banner/zhome":
                return answer("list", data.get("zBanners"));
            case "activity/list":
                return page(data.getAsJsonArray("activities"), page, "data", false);
            case "coupon/link":
                JsonElement link = data.getAsJsonObject("coupons").get(query.getOrDefault("goodsId", ""));
                return link != null ? answer("data", link) : JsonParser.parseString("{\"code\":10004,\"msg\":\"unknown goods\"}");
            default:
                return null;
        }
    }

    /** The items of the comma-separated ids of one group, in order; unknown ids add nothing. */
    private JsonArray items(String group, String ids) {
        JsonArray all = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonArray list = data.getAsJsonObject(group).getAsJsonArray(id.trim());
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    /** Page N holds items (N-1)*20 to N*20-1, under key; products as key.productInfos. */
    private static JsonObject page(JsonArray all, int page, String key, boolean products) {
        int from = (page - 1) * PAGE_SIZE;
        if (all.size() > 0 && from >= all.size()) {
            return JsonParser.parseString("{\"code\":10006,\"msg\":\"no more data\"}").getAsJsonObject();
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        if (!products) {
            return answer(key, items);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("productInfos", items);
        return answer(key, wrapper);
    }

    private static JsonObject answer(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.add(key, value);
        return body;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
