package com.dratevan.dev.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives (face packages) into a folder, keeping the entries' relative paths.
 */
public class XZip {

    /** Unpacks the zip read from the stream into folderPath; the stream is not closed. */
    public static void upZipFile(InputStream in, String folderPath) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        File root = new File(folderPath);
        String rootPath = root.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File target = new File(root, entry.getName());
            // An entry naming a place outside the folder is skipped.
            if (!target.getCanonicalPath().startsWith(rootPath)) {
                continue;
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
            try {
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        }
    }

    /** Unpacks the zip file at zipFile into outPath. */
    public static void UnZipFolder(String zipFile, String outPath) throws IOException {
        InputStream in = new FileInputStream(zipFile);
        try {
            upZipFile(in, outPath);
        } finally {
            in.close();
        }
    }
}
