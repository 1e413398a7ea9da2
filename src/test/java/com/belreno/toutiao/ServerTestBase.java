package com.belreno.toutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.belreno.toutiao.stubserver.ApiServer;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh API server stand-in, with the app's base-URL setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        AdHelperNativePro.noFill = false;
        server = ApiServer.start();
        pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
        Glide.tearDown();
    }

    protected void pointAppAt(ApiServer apiServer) {
        app.getSharedPreferences("settings", 0).edit().putString("api_base_url", apiServer.baseUrl()).commit();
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
