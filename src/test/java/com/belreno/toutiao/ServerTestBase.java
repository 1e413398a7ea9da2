package com.belreno.toutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.belreno.toutiao.stubserver.ApiServer;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Runs each test against a fresh API server stand-in, with the app's base-URL setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;
    protected Application app;
    private HttpServer answers;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        AdHelperNativePro.noFill = false;
        server = ApiServer.start();
        pointAppAt(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (answers != null) {
            answers.stop(0);
        }
        Glide.tearDown();
    }

    protected void pointAppAt(String baseUrl) {
        app.getSharedPreferences("settings", 0).edit().putString("api_base_url", baseUrl).commit();
    }

    /**
     * Points the app at a server that answers each "path?query" with the JSON that answer gives;
     * answer may hold a reply back with await. It replaces the one of an earlier call.
     */
    protected void serve(Function<String, String> answer) throws IOException {
        if (answers != null) {
            answers.stop(0);
        }
        answers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answers.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
        answers.createContext("/", ex -> {
            byte[] body = answer.apply(ex.getRequestURI().toString().substring(1)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        answers.start();
        pointAppAt("http://127.0.0.1:" + answers.getAddress().getPort() + "/");
    }

    /** A flag that each change of the adapter's items sets; the test may clear it. */
    protected static boolean[] watch(RecyclerView.Adapter<?> adapter) {
        boolean[] changed = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                changed[0] = true;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                changed[0] = true;
            }
        });
        return changed;
    }

    /** Waits, up to 10 s, until the test lets a held reply go. */
    protected static void await(CountDownLatch release) {
        try {
            release.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (and its clock) until the condition holds; fails after 10 s.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The server's data, to compare what the screens show with what it holds.
     */
    protected static JsonObject data() {
        return JsonParser.parseReader(new InputStreamReader(
                ServerTestBase.class.getResourceAsStream("/api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
