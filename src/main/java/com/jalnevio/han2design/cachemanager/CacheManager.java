/*
 * Stores and reads reply text per URL on disk through one shared instance, with one UTF-8 file per
 * URL in the app's internal cache directory. saveData overwrites the file for a URL, and
 * getCacheData returns its text or null.
 */
package com.jalnevio.han2design.cachemanager;

import com.jalnevio.han2design.gloab.XiManApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * 接口数据的磁盘缓存：每个 url 一个文件，放在应用的缓存目录（设置里清除缓存会一起删掉）
 */
public class CacheManager {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static CacheManager sCacheManager = new CacheManager();

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        return sCacheManager;
    }

    /**
     * 文件名为 url 的 md5
     */
    private File getCacheFile(String url) {
        // The md5 hex of the URL is always 32 characters, so any URL, however long or full of
        // slashes, makes a valid file name, and the same URL always maps to the same file.
        return new File(XiManApp.context.getCacheDir(), ByteString.encodeUtf8(url).md5().hex());
    }

    /**
     * @return 上次保存的数据，没有时为 null
     */
    public String getCacheData(String url) {
        File file = getCacheFile(url);
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(file));
            String json = source.readString(UTF_8);
            source.close();
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveData(String json, String url) {
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(getCacheFile(url)));
            sink.writeString(json, UTF_8);
            sink.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
