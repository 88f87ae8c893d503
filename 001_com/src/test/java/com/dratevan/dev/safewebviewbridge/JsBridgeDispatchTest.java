package com.dratevan.dev.safewebviewbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How a page's prompt() call reaches a static bridge method and how its answer goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeDispatchTest {

    /** A bridge class as the web view registers one: public static methods taking the WebView first. */
    public static class Bridge {
        static JsCallback lastCallback;

        public static String describe(WebView view, String text) {
            return "text:" + text;
        }

        public static String describe(WebView view, int number) {
            return "number:" + number;
        }

        public static long twice(WebView view, long value) {
            return value * 2;
        }

        public static void later(WebView view, JsCallback callback) {
            lastCallback = callback;
        }

        public static void fails(WebView view, String text) {
            throw new IllegalStateException("bad " + text);
        }
    }

    private final WebView view = new WebView(RuntimeEnvironment.getApplication());
    private final JsCallJava bridge = new JsCallJava("TestBridge", Bridge.class);

    private JSONObject call(String message) throws Exception {
        return new JSONObject(bridge.call(view, message));
    }

    @Test
    public void argumentTypesPickTheOverload() throws Exception {
        JSONObject text = call("{\"method\":\"describe\",\"types\":[\"S\"],\"args\":[\"hi\"]}");
        assertEquals(200, text.getInt("code"));
        assertEquals("text:hi", text.getString("result"));
        assertEquals("number:7", call("{\"method\":\"describe\",\"types\":[\"N\"],\"args\":[7]}").getString("result"));
        assertEquals(10000000000L, call("{\"method\":\"twice\",\"types\":[\"N\"],\"args\":[5000000000]}").getLong("result"));
    }

    @Test
    public void unknownMethodsAndFailuresAnswerWithAnError() throws Exception {
        JSONObject missing = call("{\"method\":\"describe\",\"types\":[\"B\"],\"args\":[true]}");
        assertEquals(500, missing.getInt("code"));
        JSONObject thrown = call("{\"method\":\"fails\",\"types\":[\"S\"],\"args\":[\"x\"]}");
        assertEquals(500, thrown.getInt("code"));
        assertTrue(thrown.getString("result").contains("bad x"));
        // a prompt that is no bridge call is left to the page
        assertNull(bridge.call(view, "What is your name?"));
    }

    @Test
    public void functionArgumentsBecomeCallbacksIntoThePage() throws Exception {
        call("{\"method\":\"later\",\"types\":[\"F\"],\"args\":[3]}");
        JsCallback callback = Bridge.lastCallback;
        assertEquals(3, callback.getIndex());
        assertEquals("javascript:TestBridge.callback(3,false,[\"a\\\"b\",1,true]);", callback.script("a\"b", 1, true));
        callback.apply("done");
        try {
            callback.apply("again");
            org.junit.Assert.fail("a one-shot callback answered twice");
        } catch (JsCallback.JsCallbackException expected) {
            // one call only unless made permanent
        }
        assertTrue(bridge.getPreloadInterfaceJS().contains("b['describe']"));
        assertTrue(bridge.getPreloadInterfaceJS().contains("w['TestBridge']=b"));
    }
}
