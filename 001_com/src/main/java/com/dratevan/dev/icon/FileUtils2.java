package com.dratevan.dev.icon;

import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;
import java.util.UUID;

/**
 * Folders and new file names under the app's folder (GlobalInfo.appPath): the cache, images,
 * downloads, voice messages, chat backgrounds, temporary files.
 */
public class FileUtils2 {
    /** The cache folder, as a path ending in "/". */
    public static String cacheDir = GlobalInfo.appPath + "cache/";

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    private static String uniqueName(String suffix) {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + suffix;
    }

    public static File getRootDirectory() {
        return new File(dir(GlobalInfo.appPath));
    }

    public static String getFileCacheDir() {
        return dir(cacheDir);
    }

    /** The folder for saved images, as a path ending in "/". */
    public static String getImageDir() {
        return dir(GlobalInfo.imagePath);
    }

    public static File getDownloadDir() {
        return new File(dir(GlobalInfo.downloadPath));
    }

    /** A sub-folder of the app's folder, made if missing. */
    public static File getDir(String name) {
        return new File(dir(GlobalInfo.appPath + name + "/"));
    }

    /** The chat's own folder (for its background) under root. */
    public static File getChatDirectory(String conversationId, File root) {
        File chat = new File(new File(root, "chat"), String.valueOf(conversationId));
        chat.mkdirs();
        return chat;
    }

    public static File getFile(String name, File dir) {
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A file of that name in the cache folder. */
    public static File getFile(String name) {
        return getFile(name, new File(getFileCacheDir()));
    }

    public static File getCacheFile(String name) {
        return getFile(name);
    }

    public static File createFile(String name) {
        return getFile(name);
    }

    /** The voice message's file, named by its hash, in the audio folder. */
    public static File getVoiceFile(String hash) {
        return getFile(hash + ".aac", new File(dir(GlobalInfo.AudioPath)));
    }

    /** The last path segment of a URL or path, without its query. */
    public static String fileFromUrl(String url) {
        return FileUtils.getFileName(url);
    }

    public static File resolveTarget(String name, File dir) {
        return getFile(name, dir);
    }

    public static boolean copyFile(String from, String to) {
        return FileUtils.copyFile(from, to);
    }

    /** A new file path with the suffix (".jpg", ".mp4") in the app's files folder. */
    public static String newFilePath(String suffix) {
        return dir(GlobalInfo.appPath + "files/") + uniqueName(suffix);
    }

    public static String createFilePath(String suffix) {
        return newFilePath(suffix);
    }

    public static String createPath(String suffix) {
        return newFilePath(suffix);
    }

    public static String generateFileName(String suffix) {
        return newFilePath(suffix);
    }

    /** A new path with the suffix in the temporary folder. */
    public static String newTempPath(String suffix) {
        return dir(GlobalInfo.tmpPath) + uniqueName(suffix);
    }

    public static String newTempFilePath(String suffix) {
        return newTempPath(suffix);
    }

    public static String createTempFileName(String suffix) {
        return newTempPath(suffix);
    }

    /** A new recording path in the audio folder. */
    public static String newAudioPath() {
        return dir(GlobalInfo.AudioPath) + uniqueName(".aac");
    }

    public static String createAudioFileName() {
        return newAudioPath();
    }
}
