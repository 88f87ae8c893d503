package com.dratevan.dev.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dratevan.dev.safewebviewbridge.DiDiBrowserAPI;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A download a web page starts is handed to the system as the address to view (the browser fetches it). */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadTest extends SignedInScreens {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadOnAPageOpensItsAddress() throws Exception {
        WebViewActivity web = open(() -> PageNavigator.openWebView(from, "http://127.0.0.1:9/page"));
        shadowOf(web.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:9/files/app.apk", "agent",
                "attachment; filename=app.apk", "application/vnd.android.package-archive", 1024);

        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1:9/files/app.apk", view.getDataString());
    }

    /** Closing the picker a page's file input opened answers the input with no file, so the page can ask again. */
    @Test
    public void closingThePickerAnswersThePagesFileInput() throws Exception {
        WebViewActivity web = open(() -> PageNavigator.openWebView(from, "http://127.0.0.1:9/page"));
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    /** A page that asks for two files is answered once, after the slower one is saved too, with both paths. */
    @Test
    public void aPageAskingForTwoFilesIsAnsweredOnceBothAreSaved() throws Exception {
        WebViewActivity web = open(() -> PageNavigator.openWebView(from, "http://127.0.0.1:9/page"));
        CountDownLatch release = new CountDownLatch(1);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().endsWith("slow.txt")) {
                    release.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // answer at once
            }
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        files.start();
        try {
            String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
            GlobalInfo.downloadPath = folder.getRoot().getAbsolutePath() + "/";
            DiDiBrowserAPI.downloadFile(web.webView, "{\"urls\":[\"" + base + "fast.txt\",\"" + base + "slow.txt\"]}",
                    "saved", "failed");
            File fast = new File(folder.getRoot(), "fast.txt");
            File slow = new File(folder.getRoot(), "slow.txt");
            waitFor(() -> fast.length() == 2);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            String answer = String.valueOf(shadowOf(web.webView).getLastLoadedUrl());
            assertFalse(answer, answer.startsWith("javascript:saved"));

            release.countDown();
            waitFor(() -> String.valueOf(shadowOf(web.webView).getLastLoadedUrl()).startsWith("javascript:saved"));
            answer = shadowOf(web.webView).getLastLoadedUrl();
            assertTrue(answer, answer.contains(fast.getAbsolutePath()) && answer.contains(slow.getAbsolutePath()));
        } finally {
            release.countDown();
            files.stop(0);
        }
    }
}
