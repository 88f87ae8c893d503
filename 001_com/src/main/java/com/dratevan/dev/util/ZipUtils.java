/*
 * Packs a file or directory tree into a zip archive, and extracts an archive into a directory,
 * using java.util.zip streams. zip hands each top-level item to the recursive zipFileOrDirectory,
 * which builds slash-separated entry names below the source. As a result, a directory's contents
 * land at the archive root without the directory's own name. unzip walks the entries in order and
 * resolves every target path through entryFile, which rejects names that resolve outside the
 * output directory. IOExceptions are printed and rethrown; in unzip they are wrapped in a new
 * IOException that carries the original's text.
 */
package com.dratevan.dev.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 压缩
     * @param sourcepath    压缩的文件或目录
     * @param zipname   压缩（完整）路径
     * @param commentString    注释信息，传空则不附带信息
     * @throws IOException
     */
    public static void zip(String sourcepath, String zipname, String commentString) throws IOException {
        ZipOutputStream zos = null;

        try {
            File zipFile = new File(zipname);
            File source = new File(sourcepath);

            zos = new ZipOutputStream(new FileOutputStream(zipFile));

            // A single file becomes one entry named after the file, e.g. /tmp/a.txt gives entry
            // a.txt.
            if (source.isFile()) { //是文件
                zipFileOrDirectory(zos, source, ""); //压缩文件
            } else {    //是目录
                File[] entries = source.listFiles();
                if (null == entries) {
                    throw new IOException("压缩失败：无法读取 " + sourcepath);
                }

                //遍历该目录并压缩
                for (int i = 0; i < entries.length; i++) {
                    zipFileOrDirectory(zos, entries[i], "");
                }
            }

        } catch (IOException ioe) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the original failure.
            ioe.printStackTrace();
            throw ioe;
        } finally {
            if (null != zos) {
                try {
                    // The archive comment is written into the zip's end record when the stream
                    // finishes, so setting it just before close still takes effect. It is skipped
                    // when StringUtil.isNotNull rejects the string.
                    if (StringUtil.isNotNull(commentString)) {
                        zos.setComment(commentString);
                    }
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压
     * @param zipName   解压的文件（完整）路径
     * @param outPutPath    解压到指定位置
     */
    public static void unzip(String zipName, String outPutPath) throws IOException {

        int BUFFER = 1024;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipName);
            Enumeration emu = zipFile.entries();
            // 新建一个输出目录
            File filedir = new File(outPutPath);
            // Creates the output directory and any missing parents before entries are written into
            // it.
            filedir.mkdirs();

            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                String fileName = entry.getName();
                InputStream in = null;
                FileOutputStream out = null;

                try {
                    // Zip treats an entry as a directory when its name ends in '/', so dropping
                    // the last character gives the directory path, e.g. docs/img/ becomes
                    // docs/img.
                    if (entry.isDirectory()) {
                        // 文件夹：去掉末尾的分隔符后创建目录
                        fileName = entry.getName();
                        fileName = fileName.substring(0, fileName.length() - 1);
                        File file = entryFile(outPutPath, fileName);
                        file.mkdirs();
                    } else {
                        // Parent directories are created for either separator style: a\b.txt makes
                        // a, and x/y/z.txt makes x/y, both resolved under the output directory
                        // through entryFile.
                        int index = fileName.lastIndexOf("\\");
                        if (index != -1) {
                            File file = entryFile(outPutPath, fileName.substring(0, index));
                            file.mkdirs();
                        }
                        index = fileName.lastIndexOf("/");
                        if (index != -1) {
                            File file = entryFile(outPutPath, fileName.substring(0, index));
                            file.mkdirs();
                        }

                        File subFile = entryFile(outPutPath, entry.getName());
                        in = zipFile.getInputStream(entry);
                        out = new FileOutputStream(subFile);

                        int c;
                        byte[] buffer = new byte[BUFFER];

                        // read returns -1 at the end of the entry's data; each chunk of c bytes is
                        // written as it is read.
                        while ((c = in.read(buffer)) != -1) {
                            out.write(buffer, 0, c);
                        }

                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure on any entry stops the whole extraction, and files already written
                    // stay in place.
                    throw new IOException("解压失败：" + e.toString());
                } finally {
                    // Both streams are closed for every entry whatever happened, and close errors
                    // are dropped silently.
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException e) {

                        }
                    }

                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("解压失败：" + e.toString());
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * 根据压缩条目名得到解压目标文件，目标必须位于解压目录之内
     */
    private static File entryFile(String outPutPath, String name) throws IOException {
        // The candidate file is the entry name appended to the output path. Both it and the output
        // directory are reduced to canonical paths, which resolve '..' segments and symbolic
        // links.
        File file = new File(outPutPath + File.separator + name);
        String base = new File(outPutPath + File.separator).getCanonicalPath();
        String target = file.getCanonicalPath();
        // Appending the separator keeps a sibling from passing as inside: /data/out2/f does not
        // start with /data/out/, so it is rejected, while /data/out/f passes. A target equal to
        // the base itself is also accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("非法的压缩条目：" + name);
        }
        return file;
    }

    /**
     * 递归压缩文件夹
     * @param out   ZipOutputStream
     * @param fileOrDirectory   作为一项插入zip的文件或目录
     * @param curPath   当前zip中的路径
     */
    private static void zipFileOrDirectory(ZipOutputStream out,
                                           File fileOrDirectory, String curPath) throws IOException {

        FileInputStream in = null;
        try {
            // 若是文件夹，则递归调用
            if (fileOrDirectory.isDirectory()) {
                // A directory adds no entry of its own; its name plus '/' is appended to the
                // prefix for each child, so an empty directory leaves nothing in the archive.
                File[] entries = fileOrDirectory.listFiles();

                for (int i = 0; i < entries.length; i++) {
                    zipFileOrDirectory(out, entries[i], curPath + fileOrDirectory.getName() + "/");
                }
            }
            // 若是文件，则进行压缩
            else {
                // Each file is streamed into its entry in 4096-byte chunks. putNextEntry must come
                // before the writes and closeEntry after them, so the entry's data is framed
                // correctly.
                byte[] buffer = new byte[4096]; // 创建缓冲池
                int bytes_read;
                in = new FileInputStream(fileOrDirectory); // 读入需要压缩的文件

                ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());

                out.putNextEntry(entry);
                // 将读入的内存数据写入到压缩文件中
                while ((bytes_read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes_read);
                }

                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
