package com.dratevan.dev.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.dratevan.dev.R;
import com.dratevan.dev.TestApp;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.ui.activity.AppRecommActivity;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.setting.SettingScreensTest;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PluginUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The recommended-app download as AppRecommActivity starts it: the manager fetches the apk from a
 * local HTTP server, the app's callback sets the status, the notification and the install intent.
 * Also the first launch of a downloaded video plugin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] apk = new byte[64 * 1024];
    private final List<String> ranges = java.util.Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch release = new CountDownLatch(1);
    private volatile boolean holdAfterFirstChunk;
    private HttpServer server;
    private AppRecommActivity activity;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at < apk.length; at += 8192) {
                    out.write(apk, at, Math.min(8192, apk.length - at));
                    out.flush();
                    if (holdAfterFirstChunk && at == 0) {
                        release.await(10, TimeUnit.SECONDS);
                    }
                    Thread.sleep(holdAfterFirstChunk ? 20 : 0);
                }
            } catch (InterruptedException | java.io.IOException e) {
                // the client stopped reading
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // set before the screen below makes the App of a case that loads it lazily
        Couple.backend();
        activity = Robolectric.buildActivity(AppRecommActivity.class).get();
        // the app's folders, as the start screen makes them
        GlobalInfo.initialize(activity);
        // FileProvider keeps the folders of the first case's app; each case's app has its own
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private App app(int id, String path) {
        App app = new App();
        app.setId(id);
        app.setName("game" + id);
        app.setPackageName("com.example.game" + id);
        app.setAndroid("http://127.0.0.1:" + server.getAddress().getPort() + path + "?n=" + id);
        return app;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void finishedApkIsSavedUnderItsNameAndHandedToTheInstaller() throws Exception {
        App app = app(1, "/apk");
        DownloadManager.getInstance().download(activity, app);
        await(() -> app.getStatus() == 1);

        File saved = new File(GlobalInfo.appPath, "game1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(100, app.getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a file address would throw on Android 7 and later: the installer gets the app's file
        // provider's, with leave to read it
        assertEquals(FileProvider.getUriForFile(activity, "com.dratevan.dev.fileprovider", saved), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the progress notification is taken away once the apk is handed on
        assertEquals(null, notifications().getNotification(1));
        assertFalse(DownloadManager.getInstance().isRunning(app.getAndroid()));
    }

    @Test
    public void pausedDownloadKeepsItsPartAndResumesWithARangeRequest() throws Exception {
        holdAfterFirstChunk = true;
        App app = app(2, "/apk");
        DownloadManager manager = DownloadManager.getInstance();
        manager.download(activity, app);
        // the first chunk has arrived and the server holds the rest
        await(() -> app.getProgress() > 0);
        manager.pause(app.getAndroid());
        release.countDown();
        await(() -> app.getStatus() == 3);

        File part = new File(GlobalInfo.appPath, "game2.apk.part");
        long kept = part.length();
        assertTrue(kept > 0 && kept < apk.length);
        assertEquals("已暂停", String.valueOf(notifications().getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT)));

        holdAfterFirstChunk = false;
        manager.download(activity, app);
        await(() -> app.getStatus() == 1);
        assertEquals(List.of("null", "bytes=" + kept + "-"), ranges);
        assertArrayEquals(apk, Files.readAllBytes(new File(GlobalInfo.appPath, "game2.apk").toPath()));
        assertFalse(part.exists());
    }

    /** From the list: a tap starts the download, the next pauses it and the next resumes it where it stopped. */
    @Test
    @Config(application = TestApp.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void listTapsPauseTheDownloadAndResumeItWhereItStopped() throws Exception {
        Couple.signIn();
        GlobalInfo.initialize(activity);
        holdAfterFirstChunk = true;
        App offered = app(4, "/apk");
        Files.write(Couple.data.resolve("chat.json"),
                ("{\"apps\":{\"ANDROID\":[" + new Gson().toJson(offered) + "]}}").getBytes("UTF-8"));
        try {
            // created only: a resume would fetch the list once more and replace its items
            AppRecommActivity screen = Robolectric.buildActivity(AppRecommActivity.class).create().get();
            ListView list = screen.findViewById(R.id.app_listview);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            App app = (App) list.getAdapter().getItem(1);
            list.getOnItemClickListener().onItemClick(list, null, 1, 1);
            await(() -> app.getProgress() > 0);
            // taps within three seconds of the last one are turned away
            Thread.sleep(3000);
            list.getOnItemClickListener().onItemClick(list, null, 1, 1);
            release.countDown();
            await(() -> notifications().getNotification(1) != null && "已暂停".equals(String.valueOf(
                    notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
            assertEquals(3, app.getStatus());

            holdAfterFirstChunk = false;
            Thread.sleep(3000);
            list.getOnItemClickListener().onItemClick(list, null, 1, 1);
            await(() -> ranges.size() == 2 && new File(GlobalInfo.appPath, "game4.apk").exists());
            assertTrue(ranges.get(1).startsWith("bytes="));
            assertArrayEquals(apk, Files.readAllBytes(new File(GlobalInfo.appPath, "game4.apk").toPath()));
        } finally {
            Files.delete(Couple.data.resolve("chat.json"));
            SettingScreensTest.signOut();
        }
    }

    /** A downloaded video plugin opened the first time: five seconds on, the main thread closes the loading dialog and goes on. */
    @Test
    @Config(application = TestApp.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void firstPluginLaunchGoesOnOnTheMainThread() throws Exception {
        BaseSwipActivity screen = Robolectric.buildActivity(BaseSwipActivity.class).setup().get();
        File plugin = new File(GlobalInfo.pluginPath, "videoPlugin.jar");
        plugin.getParentFile().mkdirs();
        try (InputStream in = screen.getAssets().open("boy.skin")) {
            Files.copy(in, plugin.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PluginUtil.GotoVideo(screen, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("pluginLoading"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("pluginLoading"));
        // the stand-in starts no plugin activity, so the download is offered
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("HoloAlertDialog"));
    }

    @Test
    public void serverErrorMarksTheAppFailedAndSavesNothing() throws Exception {
        App app = app(3, "/missing");
        DownloadManager.getInstance().download(activity, app);
        await(() -> app.getStatus() == 7);

        assertFalse(new File(GlobalInfo.appPath, "game3.apk").exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
