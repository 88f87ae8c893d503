package com.talnobex.allmodules.pot.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.common.WmBannerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The banner mediation's rule: the ad server names the way and the SDK entries, the config names
 * each entry's platform, the mediation picks that platform's processor, and on each failure falls
 * back as the way says and reports the failure (isOver "0" while another source follows, "1" at
 * the end). A local HTTP server plays the ad server; the ad SDK stand-ins never fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WmBannerViewUtilTest {
    private static final String CONFIG = "{\"configInfo\":\"v1\",\"platformInfo\":{\"1\":\"chuanshanjia\",\"2\":\"guangdiantong\",\"3\":\"baidu\",\"9\":\"nobody\"}}";

    private HttpServer server;
    private String head;
    private final List<Map<?, ?>> reports = Collections.synchronizedList(new ArrayList<Map<?, ?>>());
    private final List<String> noAds = new ArrayList<>();

    @Before
    public void startAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/wm/sdkOrApi", exchange -> answer(exchange, head));
        server.createContext("/wm/config", exchange -> answer(exchange, CONFIG));
        server.createContext("/wm/report", exchange -> {
            reports.add(new Gson().fromJson(read(exchange.getRequestBody()), Map.class));
            answer(exchange, "{}");
        });
        server.start();
        Constant.baseApi = "http://localhost:" + server.getAddress().getPort() + "/wm/";
        Constant.getConfig = Constant.baseApi + "config?";
    }

    @After
    public void stopAdServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sdk(String appId, String slotId, int platform) {
        return "{\"app\":{\"appId\":\"" + appId + "\"},\"adslot\":{\"adslotId\":\"" + slotId + "\"},\"platform\":{\"id\":" + platform + "}}";
    }

    private void loadBanner() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        root.addView(container, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(root);
        new WmBannerViewUtil(activity, "token", "sign", "slot-1", container, 0, new WmBannerListener() {
            @Override public void adReceived() { noAds.add("adReceived"); }
            @Override public void show() { noAds.add("show"); }
            @Override public void onClick() { noAds.add("click"); }
            @Override public void noAd(String message) { noAds.add(message); }
        });
        // As in an activity's onCreate: the banner loads once the container is first drawn.
        controller.start().resume().visible();
    }

    /** Runs the main looper (in steps well below the 25 s refresh) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void assertReport(Map<?, ?> report, String isOver, String order, String index, String appId, String posId) {
        assertEquals("error", report.get("type"));
        assertEquals("r-1", report.get("requestId"));
        assertEquals("slot-1", report.get("adslotId"));
        assertEquals(isOver, report.get("isOver"));
        assertEquals(order, report.get("order"));
        assertEquals(index, report.get("index"));
        assertEquals(appId, report.get("appId"));
        assertEquals(posId, report.get("posId"));
    }

    @Test
    public void sdkWayTriesTheSecondSdkAfterTheFirstFailsAndReportsBoth() throws Exception {
        head = "{\"requestId\":\"r-1\",\"way\":2,\"sdk\":[" + sdk("bd-app", "bd-slot", 3) + "," + sdk("gdt-app", "gdt-slot", 2) + "]}";
        loadBanner();
        waitFor(() -> !noAds.isEmpty() && reports.size() >= 2);
        // Each report is posted on its own thread: they may arrive in either order.
        reports.sort(java.util.Comparator.comparing(r -> String.valueOf(r.get("index"))));

        assertEquals(Collections.singletonList("errorCode:-1errorMessage:no ad for position gdt-slot"), noAds);
        assertReport(reports.get(0), "0", "2", "0", "bd-app", "bd-slot");
        assertReport(reports.get(1), "1", "2", "1", "gdt-app", "gdt-slot");
    }

    @Test
    public void priorityWayFallsBackFromTheSdkToTheApiAds() throws Exception {
        head = "{\"requestId\":\"r-1\",\"way\":3,\"priority\":2,\"sdk\":[" + sdk("cs-app", "cs-slot", 1) + "]}";
        loadBanner();
        waitFor(() -> !noAds.isEmpty() && reports.size() >= 1);

        assertEquals(Collections.singletonList("暂无广告"), noAds);
        assertEquals(1, reports.size());
        assertReport(reports.get(0), "0", "1", "0", "cs-app", "cs-slot");
    }

    @Test
    public void platformWithoutAProcessorEndsTheLoad() throws Exception {
        head = "{\"requestId\":\"r-1\",\"way\":2,\"sdk\":[" + sdk("x-app", "x-slot", 9) + "," + sdk("gdt-app", "gdt-slot", 2) + "]}";
        loadBanner();
        waitFor(() -> !noAds.isEmpty() && reports.size() >= 1);

        assertEquals(Collections.singletonList("找不到符合类型的广告"), noAds);
        assertReport(reports.get(0), "1", "1", "0", "x-app", "x-slot");
    }

    @Test
    public void emptyAdServerAnswerGivesNoAd() throws Exception {
        head = "";
        loadBanner();
        waitFor(() -> !noAds.isEmpty());

        assertEquals(Collections.singletonList("数据解析错误"), noAds);
        assertTrue(reports.isEmpty());
    }

    @Test
    public void unreachableAdServerGivesNoAd() throws Exception {
        server.stop(0);
        loadBanner();
        waitFor(() -> !noAds.isEmpty());

        assertEquals(1, noAds.size());
        assertTrue(noAds.get(0), noAds.get(0).startsWith("failed:"));
        assertTrue(reports.isEmpty());
    }
}
