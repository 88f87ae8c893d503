package com.dratevan.dev.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A face package zip unpacks into its folder with the entries' own sub-folders. */
public class XZipTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksEntriesIntoTheirFolders() throws Exception {
        File zip = folder.newFile("faces.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("img/"));
            out.putNextEntry(new ZipEntry("img/smile.gif"));
            out.write(new byte[]{1, 2, 3});
        }
        File target = new File(folder.getRoot(), "faces");

        XZip.UnZipFolder(zip.getPath(), target.getPath());

        assertEquals("{}", new String(Files.readAllBytes(new File(target, "config.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, new File(target, "img/smile.gif").length());
    }
}
