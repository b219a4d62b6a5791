/*
 * Writes a Bitmap into the app's external files directory and reports the resulting path.
 */
package com.jalnevio.han2design.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把图片存到应用的外部文件目录（.jpg 存 JPEG，其余存 PNG），返回绝对路径；写失败返回 null
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        // Only a lowercase ".jpg" suffix selects JPEG, so "a.JPG" or "a.jpeg" are written as PNG.
        // PNG is lossless and ignores the quality of 100.
        Bitmap.CompressFormat format = fileName.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
