/*
 * Checks external storage state and creates, copies, deletes and measures files and directory
 * trees. Deletion and size walk directories recursively, treating a null result from listFiles as
 * a plain file.
 */
package com.evtafen.library.util;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与存储卡操作
 */
public class FileUtils {

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
    }

    /**
     * 删除目录及其内容
     */
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // Children are deleted first because a directory can only be removed once it is empty. For
        // a plain file listFiles is null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 复制文件，完成后handler（可为null）收到空消息
     */
    public static void copyFile(String src, String dest, Handler handler) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    out.write(b, 0, n);
                }
            } finally {
                // The nested finally blocks close both streams even when the copy fails. The
                // handler is notified only after a successful copy.
                out.close();
            }
        } finally {
            in.close();
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 文件或目录（递归）大小，字节
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // A null listing means a plain file, whose length is counted. A directory's size is the
        // sum over its tree, so an empty directory counts as 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }
}
