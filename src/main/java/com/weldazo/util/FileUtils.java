/*
 * Locates the app's storage folders and reads, sizes and deletes files in them. The three
 * directory getters build on getExternalDirect, which uses the app's external files folder or,
 * when that is unavailable, the internal one. Each getter creates its folder on first use.
 * readString is shared with ResUtils for reading whole streams as UTF-8.
 */
package com.weldazo.util;

import com.weldazo.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用自己的存储目录和缓存文件
 */
public class FileUtils {

    /**
     * 应用自己的存储目录（外部不可用时用内部files目录）
     */
    public static String getExternalDirect() {
        AppContext context = AppContext.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return makeDir(dir);
    }

    /**
     * HTTP缓存目录，文件名为url的MD5
     */
    public static String getExternalCacheDirect() {
        return makeDir(new File(getExternalDirect(), "cache"));
    }

    /**
     * 图片磁盘缓存目录
     */
    public static String getExternalResDirect() {
        return makeDir(new File(getExternalDirect(), "res"));
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is returned even when mkdirs fails, so callers may get a folder that does not
        // exist.
        return dir.getAbsolutePath();
    }

    /**
     * 读取文件内容（UTF-8），文件不存在或读取失败返回null
     */
    public static String getStringFromFilePath(String dir, String fileName) {
        File file = new File(dir, fileName);
        // isFile is false both for a missing path and for a directory, so both give null without
        // opening anything.
        if (!file.isFile()) {
            return null;
        }
        try {
            return readString(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读完并关闭输入流，按UTF-8返回文本
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 文件或目录的总大小，格式如 512B、1.50KB、2.31MB、1.02GB
     */
    public static String getFormatSize(String path) {
        return formatSize(getSize(new File(path)));
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, which then counts as size 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = new String[]{"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1536 bytes give 1.50KB,
        // 1048576 give 1.00MB, and anything past TB stays in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 删除目录下的所有文件，deleteThisPath为true时连目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // Children are always deleted; with deleteThisPath false the folder itself stays, and a
        // plain file path is left untouched.
        if (deleteThisPath) {
            file.delete();
        }
    }
}
