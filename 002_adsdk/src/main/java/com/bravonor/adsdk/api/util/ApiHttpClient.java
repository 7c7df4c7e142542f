/*
 * Each post builds the full URL from the static base and the path, then runs the whole exchange on
 * a new thread: encode the map as a form body, POST it, read an HTTP 200 body, and post either
 * that body or an error text to a main-looper Handler. The only state shared between calls is the
 * base URL, so setBaseUrl must come before the posts it should affect.
 */
package com.bravonor.adsdk.api.util;

import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.api.Interface.ReqCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the ad server on a background thread. The answer body (HTTP 200) or the
 * failure comes back on the main thread with the request code it was sent with.
 */
public final class ApiHttpClient {

    /**
     * Null until setBaseUrl is called; shared by every request.
     */
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The set base URL, else the system property "bravonor.adsdk.baseUrl", else a local server.
     */
    private static String getBaseUrl() {
        return baseUrl != null ? baseUrl : System.getProperty("bravonor.adsdk.baseUrl", "http://localhost:8080/");
    }

    public static void post(final int reqCode, final String path, final Map<String, String> params, final ReqCallBack<String> callBack) {
        final String url = getBaseUrl() + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // The separator goes before every pair but the first, in the map's
                        // iteration order: entries a=1 and b="x y" become "a=1&b=x+y".
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // A null value is sent as an empty field, "key=".
                        String value = entry.getValue() == null ? "" : entry.getValue();
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Only 200 counts as success; a 404, for example, reports "HTTP 404" without
                    // reading the body.
                    if (code == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                        error = null;
                    } else {
                        error = "HTTP " + code;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception along the way, timeouts included, turns into the error text.
                    error = e.toString();
                }
                final String result = body;
                final String failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null error marks success, even when the body is empty.
                        if (failure == null) {
                            callBack.onReqSuccess(reqCode, result);
                        } else {
                            callBack.onReqFailed(reqCode, failure);
                        }
                    }
                });
            }
        }, "ApiHttpClient").start();
    }
}
