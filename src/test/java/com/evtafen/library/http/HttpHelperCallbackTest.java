/*
 * Tests HttpHelper's asynchronous post against a local server that answers 200 for paths ending in
 * ok.do and 503 for all others. onStart is expected during post itself. The result or the error
 * code should arrive only after the main looper is pumped, with the result marked by whether it
 * ran on the main looper.
 */
package com.evtafen.library.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The asynchronous post behind mitu.http.HttpHelper.request: callbacks come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperCallbackTest {
    private HttpServer server;
    private String url;
    final List<String> events = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Both branches send the same JSON body, so only the status tells ok.do apart from
            // other paths.
            boolean ok = exchange.getRequestURI().getPath().endsWith("ok.do");
            byte[] answer = "{\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count, so the client reads the full body.
            exchange.sendResponseHeaders(ok ? 200 : 503, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/travel-service/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void resultAndErrorReachTheCallbackOnTheMainThread() throws Exception {
        HttpHelper helper = new HttpHelper();
        helper.post(url + "ok.do", new RequestParams(), new Recorder());
        // onStart is recorded before post returns, while the reply is still pending.
        assertEquals("[start]", events.toString());
        awaitEvents(2);
        // The result arrives as the raw body text, delivered on the main looper.
        assertEquals("[start, result {\"body\":{}}]", events.toString());

        events.clear();
        helper.post(url + "busy.do", new RequestParams(), new Recorder());
        awaitEvents(2);
        // A 503 reaches handleError with 503 as its code, and handleResult is not called.
        assertEquals("[start, error 503]", events.toString());
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Polls every 20 ms for up to 30 s, running the main looper each time so posted callbacks
        // are delivered.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && events.size() < count; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    class Recorder extends RequestCallback<Object> {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void handleResult(Object result) {
            // A result delivered off the main looper would carry a different prefix and fail the
            // expected string.
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "result " : "off main ") + result);
        }

        @Override
        public void handleError(Throwable error, int errorCode, String errorMessage) {
            events.add("error " + errorCode);
        }
    }
}
