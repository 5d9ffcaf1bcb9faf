// Stand-in for the OpenTok video SDK (com.opentok.android): its link to the media server. The real
// media server cannot be had, so a session talks to the stand-in media routes of the local server
// (`/opentok/sessions/...`, address from the system property `opentok.apiRoot`): a connection, its
// streams and signals are held there, and each connected session polls the events of the others.
package com.opentok.android;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class MediaLink {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MediaLink() {
    }

    static String root() {
        return System.getProperty("opentok.apiRoot", "http://127.0.0.1:8089/opentok");
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request; returns the body (JSON text), throws on a network error or a status >= 400. */
    static String call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(root() + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                byte[] b = new byte[4096];
                for (int n; (n = i.read(b)) > 0; ) buf.write(b, 0, n);
            }
        }
        c.disconnect();
        String text = buf.toString("UTF-8");
        if (status >= 400) throw new IllegalStateException("media server: " + status + " " + text);
        return text;
    }

    static JSONObject obj(String text) throws Exception {
        return new JSONObject(text.isEmpty() ? "{}" : text);
    }

    static JSONArray arr(String text) throws Exception {
        return new JSONArray(text.isEmpty() ? "[]" : text);
    }
}
