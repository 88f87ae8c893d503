package com.dratevan.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dratevan.dev.stub.backend.BackendServer;
import com.dratevan.dev.ui.start.load.LoadActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The program's start with Robolectric as the host (README: "Start"): the backend stand-in on a free port of this
 * machine, the lovenote.backend setting pointing the app at it, then the manifest's App and its launcher LoadActivity;
 * each activity the app opens by itself is started in turn and named, and the last screen is drawn to
 * target/start-screen.png.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        Path data = Files.createDirectories(Paths.get("target", "start-backend"));
        BackendServer server = new BackendServer(data);
        System.setProperty("lovenote.backend", "http://127.0.0.1:" + server.start(0));
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            Activity shown = Robolectric.buildActivity(LoadActivity.class).setup().get();
            System.out.println("shown: " + shown.getClass().getName());
            // the host runs the main thread on, timers included, until the app asks for another screen
            for (int tick = 0, steps = 0; tick < 200 && steps < 8; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next == null) continue;
                if (next.getComponent() == null) {
                    // the system's permission dialog: the user allows what the app asks for
                    ShadowActivity.PermissionsRequest ask = shadowOf(shown).getLastRequestedPermission();
                    shadowOf(shown.getApplication()).grantPermissions(ask.requestedPermissions);
                    int[] granted = new int[ask.requestedPermissions.length];
                    shown.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
                    continue;
                }
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println("shown: " + cls.getName());
                steps++;
                tick = 0;
            }
            View decor = shown.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/start-screen.png");
        }
    }
}
