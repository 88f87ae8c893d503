package com.dratevan.dev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A source the compressor cannot turn into a smaller video is handed back as the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCompressUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unreadableVideoFallsBackToTheSource() throws Exception {
        File source = folder.newFile("clip.mp4");
        Files.write(source.toPath(), new byte[4096]);
        String dest = new File(folder.getRoot(), "out.mp4").getPath();
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Boolean> usedSource = new AtomicReference<>();

        VideoCompressUtil.compress(source.getPath(), dest, (isUseSourceFile, path) -> {
            usedSource.set(isUseSourceFile);
            result.set(path);
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(source.getPath(), result.get());
        assertTrue(usedSource.get());
    }
}
