/*
 * Collects text fields and files for a request, in insertion order. HttpHelper reads both maps
 * directly: it encodes the text fields as a form string and switches to multipart when any file is
 * present.
 */
package com.evtafen.library.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本参数与文件参数
 */
public class RequestParams {

    final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    public RequestParams(HashMap<String, String> source) {
        // A null source leaves the params empty, and put drops entries whose key or value is null.
        if (source != null) {
            for (Map.Entry<String, String> e : source.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }

    public void put(String key, String value) {
        // Null keys or values are skipped silently. A repeated key replaces the earlier value but
        // keeps its first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // The file is checked when it is added, so a missing upload fails here rather than while
        // sending.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    /**
     * 是否含文件（含文件时以multipart/form-data发送）
     */
    public boolean hasFiles() {
        return !files.isEmpty();
    }

    /**
     * 表单编码：key与value均按UTF-8做URL编码，以&连接
     */
    public String getEncodedString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // For example, a="x y" and b="1&2" encode to "a=x+y&b=1%262".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getEncodedString());
        for (Map.Entry<String, File> e : files.entrySet()) {
            // Files are listed as key=FILE without reading their contents; text a=1 plus file img
            // gives "a=1&img=FILE".
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=FILE");
        }
        return sb.toString();
    }
}
