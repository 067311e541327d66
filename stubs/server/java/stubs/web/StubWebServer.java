// Stand-in for the outside sites the app fetches from (the feed list service, the picture-book forum
// and the image hosts), which can't be reached here. It answers for any host from a data folder; runs
// and tests route the JVM's HTTP to it through the standard proxy settings.
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class StubWebServer {

    private final File data;
    private final HttpServer server;

    /** Starts serving the data folder on a free loopback port. */
    public StubWebServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Sends the JVM's plain HTTP requests, whatever their host, to this server. */
    public void routeJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getPath();
        byte[] body;
        String type;
        if (path.equals("/channel/listjson")) {
            body = listJson(exchange.getRequestHeaders().getFirst("Host"), query).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals("/forum.php") && "viewthread".equals(query.get("mod"))) {
            body = threadPage(query.get("tid"));
            type = "text/html; charset=utf-8";
        } else {
            File file = new File(data, path);
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = "application/octet-stream";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One feed per image file of feeds/<channel>/, in name order, from the offset, at most size. */
    private String listJson(String host, Map<String, String> query) throws IOException {
        String channel = query.get("channel");
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        File[] files = new File(data, "feeds/" + channel).listFiles(File::isFile);
        StringBuilder json = new StringBuilder("{\"data\":[");
        if (files != null) {
            Arrays.sort(files);
            for (int i = offset; i < Math.min(files.length, offset + size); i++) {
                File file = files[i];
                BufferedImage image = ImageIO.read(file);
                String name = file.getName();
                String url = "http://" + host + "/feeds/" + encode(channel) + "/" + encode(name);
                CRC32 id = new CRC32();
                id.update((channel + "/" + name).getBytes(StandardCharsets.UTF_8));
                String w = "\"" + image.getWidth() + "\"", h = "\"" + image.getHeight() + "\"";
                json.append(i > offset ? "," : "").append("{\"id\":\"").append(id.getValue())
                        .append("\",\"desc\":\"").append(name.substring(0, name.lastIndexOf('.')))
                        .append("\",\"image_url\":\"").append(url).append("\",\"image_width\":").append(w)
                        .append(",\"image_height\":").append(h).append(",\"thumb_large_url\":\"").append(url)
                        .append("\",\"thumb_large_width\":").append(w).append(",\"thumb_large_height\":").append(h)
                        .append('}');
            }
        }
        return json.append("]}").toString();
    }

    /** A thread page whose post lists the thread's .jpg files in its PicList; null when absent. */
    private byte[] threadPage(String tid) {
        String folder = "data/attachment/forum/" + tid + "/";
        String[] names = new File(data, folder).list((dir, name) -> name.endsWith(".jpg"));
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        StringBuilder list = new StringBuilder();
        for (String name : names) {
            list.append(list.length() > 0 ? "," : "").append(folder).append(name);
        }
        String html = "<html><body><div class=\"t_f\"><script>var PicList =\"" + list
                + "\";</script></div></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }
}
