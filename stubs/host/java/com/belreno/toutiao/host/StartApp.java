// Host stand-in: starts the app the way it runs here. It starts the API server stand-in, points the app's
// base-URL setting at it, launches the launcher Activity under Robolectric (the host), waits for the first
// page of the 首页 list and writes a PNG of the screen (native graphics) to the path it prints.
package com.belreno.toutiao.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belreno.toutiao.R;
import com.belreno.toutiao.module.main.MainActivity;
import com.belreno.toutiao.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                    .putString("api_base_url", server.baseUrl()).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = null;
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                list = activity.findViewById(R.id.product_recycler_view);
                if (list != null && list.getChildCount() > 0) {
                    break;
                }
            }
            if (list == null || list.getChildCount() == 0) {
                throw new AssertionError("the 首页 list did not fill from " + server.baseUrl());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot of the running app: " + png);
        } finally {
            server.stop();
        }
    }
}
