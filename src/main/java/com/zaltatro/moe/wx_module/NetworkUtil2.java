/*
 * Runs each HTTP GET on its own new thread and posts the outcome to the caller's Handler. A
 * success becomes a Message whose what echoes the caller's step number. Its Bundle holds the body
 * under "result", or, for what 5, the raw bytes under "imgdata". Any non-200 reply or exception
 * becomes an empty message with what 6. Callers must therefore treat 6 as the shared failure code
 * and keep their own step numbers clear of 5 and 6.
 */
package com.zaltatro.moe.wx_module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;


public class NetworkUtil2 {
    private static String TAG = "MicroMsg.NetworkUtil";

    public static void fetch(Handler handler, String spec, int what) {
        // the app's one server setting points the WeChat API host at another server
        String server = System.getProperty("composesinger.server");
        if (server != null) {
            // The replacement keeps the path and query. A server value without a trailing slash
            // gets one added, so the path does not run into the host name. Only URLs containing
            // the exact WeChat API prefix change.
            spec = spec.replace("https://api.weixin.qq.com/", server.endsWith("/") ? server : server + "/");
        }
        // There is no pool or queue, so concurrent fetches run in parallel and may answer in any
        // order.
        new FetchThread(handler, spec, what).start();
    }

    static class FetchThread extends Thread {
        private Handler handler;
        private String url;
        private int what;

        public FetchThread(Handler h, String url, int what) {
            handler = h;
            this.url = url;
            this.what = what;
        }

        @Override
        public void run() {
            Message msg = null;
            // what 5 downloads binary data; every other value reads a text body.
            if (what == 5) {
                try {
                    byte[] imgdata = downloadBytes(url);
                    msg = Message.obtain();
                    msg.what = what;
                    Bundle data = new Bundle();
                    data.putByteArray("imgdata", imgdata);
                    msg.setData(data);
                    // downloadBytes returns null on a status of 300 or more, and that null is sent
                    // as a normal what-5 message, not as 6.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            } else {
                try {
                    URL urlObject = new URL(url);
                    URLConnection uc = urlObject.openConnection();
                    HttpURLConnection connection = (HttpURLConnection) uc;
                    connection.setAllowUserInteraction(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // Only 200 counts as success; other 2xx codes also go to 6.
                    if (responseCode == 200) {
                        InputStream in = connection.getInputStream();
                        // ISO-8859-1 maps each byte to one char, so no byte is lost and the caller
                        // can rebuild UTF-8 text. The 8-char buffer affects only speed.
                        BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1), 8);
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine drops line endings and a newline is appended after each
                            // line. CRLF therefore becomes LF, and a non-empty body always ends
                            // with a newline.
                            sb.append(line).append("\n");
                        }
                        in.close();
                        String result = sb.toString();
                        msg = Message.obtain();
                        msg.what = what;
                        Bundle data = new Bundle();
                        data.putString("result", result);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            }
        }

        private static byte[] downloadBytes(String url) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection == null) {
                return null;
            }
            int rc = connection.getResponseCode();
            if (rc >= 300) {
                connection.disconnect();
                return null;
            }

            InputStream in = connection.getInputStream();
            byte[] da = readAllBytes(in);
            connection.disconnect();
            return da;
        }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1, then closes it; an empty
         * body yields a zero-length array.
         */
        private static byte[] readAllBytes(InputStream ins) throws IOException {
            byte[] readByte = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int s;
            while ((s = ins.read(readByte)) != -1) {
                out.write(readByte, 0, s);
            }
            byte[] data = out.toByteArray();
            out.close();
            ins.close();
            return data;
        }
    }

}
