package com.dratevan.dev.cocoscreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dratevan.dev.ui.cocos.LNCocosActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A game's share, called as the engine calls Java (Bridge.callNative by reflection), opens the bridge screen, which
 * shares through the app's ShareHelper; its outcome goes back to the game page as window.NativeBridge.shareCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void shareFromTheGameAnswersThePage() throws Exception {
        LNCocosActivity game = Robolectric.buildActivity(LNCocosActivity.class).setup().get();
        Object answer = Cocos2dxJavascriptJavaBridge.callStaticMethod("com/dratevan/dev/cocoscreator/Bridge", "callNative",
                "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", "shareURLToPlatform",
                "{\"url\":\"https://example.com/game\",\"title\":\"t\",\"content\":\"c\",\"imgUrl\":\"\",\"source\":\"game\",\"platform\":\"wxsession\"}");
        assertEquals("{}", answer);

        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LNCocosBridgeActivity.SHARE_URL_REQUEST_CODE, started.requestCode);
        // No WeChat client here: the share SDK reports a failure, and the bridge screen closes with it.
        ActivityController<LNCocosBridgeActivity> bridge = Robolectric.buildActivity(LNCocosBridgeActivity.class, started.intent).create();
        assertTrue(bridge.get().isFinishing());
        ShadowActivity shadowBridge = shadowOf(bridge.get());
        Intent result = shadowBridge.getResultIntent();
        assertEquals(false, result.getBooleanExtra("share_url_result", true));

        ShadowLog.clear();
        shadowOf(game).receiveResult(started.intent, shadowBridge.getResultCode(), result);
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .anyMatch(log -> log.msg.endsWith("window.NativeBridge.shareCallback(false)")));
    }

    /** A full download asked for by a game opened without a package address keeps its files and tells the page it failed. */
    @Test
    public void fullDownloadWithoutPackageAddressKeepsTheGameAndFails() throws Exception {
        LNCocosActivity game = Robolectric.buildActivity(LNCocosActivity.class).setup().get();
        File main = new File(game.getFilesDir(), "game_assets/src/main.js");
        main.getParentFile().mkdirs();
        Files.write(main.toPath(), "cc.game.run();".getBytes(StandardCharsets.UTF_8));

        ShadowLog.clear();
        Object answer = Cocos2dxJavascriptJavaBridge.callStaticMethod("com/dratevan/dev/cocoscreator/Bridge", "callNative",
                "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", "downloadFullAssets", "{}");
        assertEquals("{}", answer);
        assertTrue(main.exists());
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .anyMatch(log -> log.msg.contains("window.NativeBridge.downloadAssetsCallback('{\"status\":\"failed\"")));
    }

    /** A game package whose archive lists only files (no folder entries) unpacks into game_assets. */
    @Test
    public void aGamePackageWithoutFolderEntriesUnpacks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "game.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("src/main.js"));
            out.write("cc.game.run();".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        String[] outcome = new String[1];
        LNCocosFileUtil.unzipGameFile(app, zip.getPath(), new LNCocosFileUtil.UnZipListener() {
            @Override
            public void onUnZipProgress(int currentValue, int maxValue) {
            }

            @Override
            public void onUnZipComplete() {
                outcome[0] = "complete";
            }

            @Override
            public void onUnZipError(String msg) {
                outcome[0] = msg;
            }
        });
        assertEquals("complete", outcome[0]);
        assertEquals("cc.game.run();", new String(Files.readAllBytes(
                new File(app.getFilesDir(), "game_assets/src/main.js").toPath()), StandardCharsets.UTF_8));
    }
}
