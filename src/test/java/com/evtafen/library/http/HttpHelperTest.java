package com.evtafen.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.ClientProtocolException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/** What the synchronous client puts on the wire, and how it reports a refused request. */
public class HttpHelperTest {
    private HttpServer server;
    private String base;
    volatile String contentType;
    volatile String body;
    volatile int status = 200;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            body = buf.toString(StandardCharsets.ISO_8859_1);
            byte[] answer = "{\"header\":{\"status\":\"ok\",\"msg\":\"成功\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/travel-service/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void formPostEncodesEveryKeyAndValueInUtf8() throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userPassword", "a+b/c=d");
        map.put("userNickname", "秘途 旅行&");
        map.put("ignored", null);
        String answer = new HttpHelper().post(base + "user/userLogin.do", new RequestParams(map));
        assertEquals("{\"header\":{\"status\":\"ok\",\"msg\":\"成功\"}}", answer);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        HashMap<String, String> sent = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            sent.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals(2, sent.size());
        assertEquals("a%2Bb%2Fc%3Dd", sent.get("userPassword"));
        assertEquals("%E7%A7%98%E9%80%94+%E6%97%85%E8%A1%8C%26", sent.get("userNickname"));
    }

    @Test
    public void fileParamSendsMultipart() throws Exception {
        File zip = File.createTempFile("pictures", ".zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        RequestParams params = new RequestParams();
        params.put("userVid", "u1");
        params.put("pictures", zip);
        new HttpHelper().post(base + "user/identityAuthorize.do", params);
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        String boundary = contentType.substring(contentType.indexOf('=') + 1);
        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userVid\"\r\n\r\nu1\r\n"));
        assertTrue(body.contains("name=\"pictures\"; filename=\"" + zip.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nPK\u0003\u0004\r\n"));
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
        try {
            params.put("more", new File(zip.getPath() + ".gone"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void non2xxIsAProtocolError() throws Exception {
        status = 500;
        try {
            new HttpHelper().post(base + "user/userLogin.do", new RequestParams());
            fail();
        } catch (ClientProtocolException e) {
            assertEquals(500, ((HttpHelper.StatusException) e).statusCode);
        }
    }
}
