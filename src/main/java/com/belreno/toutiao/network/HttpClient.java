/*
 * Runs each GET on a cached pool of daemon threads, reads the whole body as UTF-8, parses it with
 * Gson into the requested BaseDTO subclass, and posts the outcome to the main looper. deliver
 * turns that outcome into the HttpDelegate callbacks: any exception becomes a network failure, and
 * a parsed code other than 200 a request error. init must run before the first get, because get
 * reads settings through the stored context.
 */
package com.belreno.toutiao.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belreno.toutiao.R;
import com.belreno.toutiao.dto.BaseDTO;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs JSON from the API server off the main thread and reports to an HttpDelegate on the main
 * thread. The base URL is the "api_base_url" setting, or the string resource of that name.
 */
public class HttpClient {

    public static final int SUCCESS_CODE = 200;
    private static final int TIMEOUT_MS = 10000;
    private static final Gson GSON = new Gson();
    /**
     * Daemon threads do not keep the process alive. The cached pool grows with concurrent requests
     * and reuses idle threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "http-client");
        thread.setDaemon(true);
        return thread;
    });
    private static Context sContext;

    public static void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity in a
        // static field.
        sContext = context.getApplicationContext();
    }

    /**
     * pathAndQuery has no leading '/', e.g. "home/list?cids=1&page=1".
     */
    public static <T extends BaseDTO> void get(String pathAndQuery, Class<T> type, HttpDelegate<T> delegate) {
        // Read at each request, so a changed setting applies to the next request.
        String baseUrl = sContext.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("api_base_url", sContext.getString(R.string.api_base_url));
        // Plain concatenation, so the base URL must end with '/'. For example, a base ending in
        // "api/" plus "banner/home" gives "api/banner/home".
        String url = baseUrl + pathAndQuery;
        EXECUTOR.execute(() -> {
            T dto = null;
            Exception error = null;
            try {
                dto = GSON.fromJson(fetch(url), type);
                // Gson returns null for an empty body; without this check, deliver would read the
                // code of a null dto.
                if (dto == null) {
                    error = new IOException("Empty body from " + url);
                }
            } catch (Exception e) {
                error = e;
            }
            // Copied into effectively final locals so the posted lambda can capture them.
            T result = dto;
            Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> deliver(delegate, result, failure));
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // getInputStream throws for HTTP error statuses such as 404 or 500, so these arrive as
        // network failures rather than request errors.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    private static <T extends BaseDTO> void deliver(HttpDelegate<T> delegate, T dto, Exception error) {
        delegate.onRequestFinish();
        if (error != null) {
            delegate.onNetworkFailure(error);
        } else if (dto.code != SUCCESS_CODE) {
            delegate.onRequestError(dto);
        } else {
            delegate.onRequestSuccess(dto);
        }
    }
}
