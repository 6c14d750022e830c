/*
 * Stand-in for the Fennera ad server (www.mediacategory.com), which can't be had here. It runs on
 * this machine (127.0.0.1, on a free port); a host app points the SDK at it with
 * Url.DOMAIN_PROTOCOL = server.url(). Ad requests get no fill, unless the server was given an ad to
 * return: an image (the ad's full-size picture, served by this server) or an HTML page (a web ad,
 * served by this server). Every other request gets an empty answer.
 */
package com.fennera.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AdServer {

    private final ServerSocket socket;
    private volatile byte[] image;
    private volatile String page;

    public AdServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "fennera-ad-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** What Url.DOMAIN_PROTOCOL is set to, so that the SDK asks this server. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Ads from now on are this image (PNG bytes). */
    public AdServer serveImage(byte[] png) {
        image = png;
        page = null;
        return this;
    }

    /** Ads from now on are this web page. */
    public AdServer servePage(String html) {
        page = html;
        image = null;
        return this;
    }

    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String path = in.readLine().split(" ")[1];
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // headers are not read
                }
                answer(client.getOutputStream(), path);
            } catch (IOException | RuntimeException e) {
                // a broken request gets no answer; a closed socket ends the loop
            }
        }
    }

    private void answer(OutputStream out, String path) throws IOException {
        byte[] image = this.image;
        String page = this.page;
        String type = "text/html";
        byte[] body = new byte[0];
        if (path.startsWith("/img/") && image != null) {
            type = "image/png";
            body = image;
        } else if (path.startsWith("/page") && page != null) {
            body = page.getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("/INTERSTITIAL")) {
            type = "application/json";
            String ad = "";
            if (image != null) {
                ad = "{\"site_name\":\"Stand-in ad\",\"mimg_720_1230\":\"" + url() + "img/ad_720_1230.png\"}";
            }
            String mediation = page == null ? "" : ",\"mediation\":[{\"name\":\"mbadapter\",\"data\":\"" + url() + "page\"}]";
            body = ("{\"client\":[{\"data\":[" + ad + "]" + mediation + "}]}").getBytes(StandardCharsets.UTF_8);
        }
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
