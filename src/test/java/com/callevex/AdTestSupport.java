package com.callevex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.callevex.entry.AdIdModel;
import com.callevex.manager.SdkManager;
import com.callevex.manager.VivoNatSdk;
import com.callevex.manager.VivoSdk;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.game.UMGameAgent;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdNetwork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** A game screen with a container, fresh ad singletons and stand-ins, and an image server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {
    protected static final AdIdModel IDS = MySDK.getIdModel(PChannel.TAG_VIVO);
    private static String imageHost;
    private static int images;

    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void setUpGame() throws Exception {
        AdNetwork.clear();
        UMGameAgent.events().clear();
        for (Class<?> c : new Class<?>[]{VivoSdk.class, VivoNatSdk.class, SdkManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        SystemClock.setCurrentTimeMillis(100_000); // far past 0, as on a device
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, while other threads download. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected void grant() {
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app's config, as shipped but for this value. */
    protected void config(String key, Object value) throws Exception {
        java.io.File file = new java.io.File(activity.getFilesDir(), "config.json");
        JSONObject config;
        try (InputStream in = file.exists() ? new java.io.FileInputStream(file)
                : MySDK.class.getResourceAsStream("config.json")) {
            config = new JSONObject(new Scanner(in).useDelimiter("\\A").next());
        }
        try (FileWriter out = new FileWriter(file)) {
            out.write(config.put(key, value).toString());
        }
    }

    /** A native ad of this type as the network gives it, titled "Title <type>", its icon an image. */
    protected static NativeResponse ad(int type, String imgUrl) throws Exception {
        return new NativeResponse(type, "Title " + type, "Desc " + type, image("/img.png"), imgUrl,
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    }

    protected long events(String name) {
        return Collections.frequency(UMGameAgent.events(), name);
    }

    /**
     * A new URL of this machine's image server: /img.png is an image, any other path is missing,
     * and paths under /slow/ answer a second late.
     * Each URL is new, as AQuery holds on to a URL that is still loading when a test ends.
     */
    protected static synchronized String image(String path) throws Exception {
        if (imageHost == null) {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/gdt_bnclose.png"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String asked = exchange.getRequestURI().getPath();
                if (asked.startsWith("/slow/")) java.util.concurrent.locks.LockSupport.parkNanos(1_000_000_000L);
                boolean found = asked.endsWith("/img.png");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
                if (found) exchange.getResponseBody().write(png);
                exchange.close();
            });
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            imageHost = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return imageHost + path + "?" + ++images;
    }
}
