package com.dratevan.dev.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A download a web page starts is handed to the system as the address to view (the browser fetches it). */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadTest extends SignedInScreens {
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
}
