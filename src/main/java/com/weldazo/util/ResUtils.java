/*
 * Reads raw resources as text and asset files as drawables.
 */
package com.weldazo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取raw和assets资源
 */
public class ResUtils {

    /**
     * raw资源的文本内容（UTF-8）
     */
    public static String getRawString(Context context, int rawId) throws IOException {
        // readString closes the raw stream; an unknown rawId throws before any reading.
        return FileUtils.readString(context.getResources().openRawResource(rawId));
    }

    /**
     * 从assets文件加载图片，失败返回null
     */
    public static Drawable loadImageFromAsserts(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return Drawable.createFromStream(in, null);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
