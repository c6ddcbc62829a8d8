/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as a UTF-8 string. get
 * appends the encoded params as a query string, and post sends them form-encoded, or as multipart
 * when files are present. Both open the connection through open, which applies the shared timeout,
 * and finish in read, which rejects non-2xx codes and disconnects in every case. The callback form
 * of post runs the blocking post in an AsyncTask and turns its result or IOException into
 * handleResult or handleError on the main thread.
 */
package com.evtafen.library.http;

import android.os.AsyncTask;

import org.apache.http.client.ClientProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP客户端（HttpURLConnection）：同步get/post返回响应正文；post带回调时异步执行
 */
public class HttpHelper {

    /**
     * Starts each multipart part and, with two dashes appended, ends the body, so it must not
     * occur inside any field or file content.
     */
    private static final String BOUNDARY = "----DHttpFormBoundary7MA4YWxkTrZu0gW";

    /**
     * Used as both the connect and read timeout of each connection opened after it is set; 30000
     * ms by default.
     */
    private int timeout = 30 * 1000;

    /**
     * 设置连接与读取超时（毫秒）
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String get(String url, RequestParams params) throws IOException {
        String query = params == null ? "" : params.getEncodedString();
        // Null or empty params add nothing. Otherwise "?" starts the query, or "&" continues one
        // already in the url; for example "/p?a=1" with b=2 becomes "/p?a=1&b=2".
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    /**
     * 表单编码POST；含文件时以multipart/form-data发送
     */
    public String post(String url, RequestParams params) throws IOException {
        // A null params posts an empty form body.
        if (params == null) {
            params = new RequestParams();
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        if (params.hasFiles()) {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                writeMultipart(out, params);
                // Closing the stream ends the request body before read asks for the response. The
                // catch disconnects when writing the upload fails.
                out.close();
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.getEncodedString().getBytes("UTF-8"));
            out.close();
        }
        return read(conn);
    }

    /**
     * 异步POST，结果在主线程回调
     */
    public void post(String url, RequestParams params, RequestCallback<?> callback) {
        new PostTask(this, url, params, callback).execute();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * 读取响应正文；非2xx时抛出StatusException
     */
    private static String read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            // Any code outside 200 to 299, such as 404 or 304, throws StatusException carrying the
            // code, and the finally block still disconnects.
            if (code < 200 || code >= 300) {
                throw new StatusException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            copy(in, buf);
            in.close();
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two reads stays intact.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void writeMultipart(DataOutputStream out, RequestParams params) throws IOException {
        // Text fields come first in insertion order, then files. Each part is a boundary line, its
        // headers, a blank line and the content.
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getValue().getName() + "\"\r\n").getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(e.getValue());
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.writeBytes("\r\n");
        }
        out.writeBytes("--" + BOUNDARY + "--\r\n");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at end of stream; an empty stream
        // writes nothing.
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
    }

    /**
     * 后台执行POST，主线程回调
     */
    private static class PostTask extends AsyncTask<Void, Void, Object> {
        private final HttpHelper helper;
        private final String url;
        private final RequestParams params;
        private final RequestCallback<?> callback;

        PostTask(HttpHelper helper, String url, RequestParams params, RequestCallback<?> callback) {
            this.helper = helper;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) callback.onStart();
        }

        @Override
        protected Object doInBackground(Void... voids) {
            // The IOException is returned rather than thrown, so onPostExecute can report it on
            // the main thread.
            try {
                return helper.post(url, params);
            } catch (IOException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (callback == null) return;
            if (result instanceof IOException) {
                IOException e = (IOException) result;
                // Only StatusException carries a status code, so other failures, such as a
                // timeout, report 0.
                int code = e instanceof StatusException ? ((StatusException) e).statusCode : 0;
                callback.handleError(e, code, e.getMessage());
            } else {
                callback.handleResult(result);
            }
        }
    }

    /**
     * 非2xx响应
     */
    public static class StatusException extends ClientProtocolException {
        public final int statusCode;

        StatusException(int statusCode, String message) {
            super(statusCode + " " + message);
            this.statusCode = statusCode;
        }
    }
}
