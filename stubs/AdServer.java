/*
 * Stand-in for the ad server, which cannot be had here. It is not part of the SDK.
 * It listens on 127.0.0.1 at the port it is given and serves the files of stubs/files (ad images,
 * a landing page, and target.apk, which it builds with Debian's aapt from stubs/app when missing),
 * and it prints each show/click report that the SDK posts to /report.
 * Run from the project root: java stubs/AdServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {

    static final File FILES = new File("stubs/files");

    /** Each report received, as "type=.. event=.. imgUrl=.. packName=..". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public AdServer(int port) throws Exception {
        buildApk();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void buildApk() throws Exception {
        if (new File(FILES, "target.apk").exists()) {
            return;
        }
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "stubs/app/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", FILES + "/target.apk")
                .inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt could not build target.apk");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.equals("/report")) {
            StringBuilder report = new StringBuilder();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                report.append(report.length() == 0 ? "" : " ").append(URLDecoder.decode(pair, StandardCharsets.UTF_8));
            }
            reports.add(report.toString());
            System.out.println("ad server got report: " + report);
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(FILES, path);
            if (!file.isFile()) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                        : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/vnd.android.package-archive");
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        System.out.println("ad server stand-in serving " + FILES + " at " + server.url());
    }
}
