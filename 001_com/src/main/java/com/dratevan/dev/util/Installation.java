package com.dratevan.dev.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/** This installation's own id (a UUID kept in a file) and the device's IMEI where readable. */
public class Installation {
    private static final String FILE = "INSTALLATION";
    private static String sID;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File file = new File(context.getFilesDir(), FILE);
            try {
                if (!file.exists()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    }
                }
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    byte[] bytes = new byte[(int) in.length()];
                    in.readFully(bytes);
                    sID = new String(bytes, "UTF-8");
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    /** The IMEI, or "" without the permission or a phone. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String imei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
