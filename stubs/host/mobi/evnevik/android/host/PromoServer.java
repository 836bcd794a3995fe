/*
 * Stand-in for the promotion server, an ad service: an HTTP server on 127.0.0.1 at a free port.
 * It answers each update check (ck_update_type 20480) with an XML document of a new r_id, the
 * r_stat and open_mode it was made with and a promotion of a new version, answers other posts with
 * an empty 200, and keeps each form it got.
 */
package mobi.evnevik.android.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PromoServer {
    /** The forms received, decoded, oldest first. */
    public final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<>());
    /** The status the check is answered with, and a body sent in place of the XML when set. */
    public volatile int checkStatus = 200;
    public volatile String checkBody;
    private final Map<String, String> reply = new LinkedHashMap<>();
    private final HttpServer server;
    private int checks;

    public PromoServer(String status, String openMode) throws IOException {
        reply.put("r_stat", status);
        reply.put("adid", "7");
        reply.put("bar", "New version");
        reply.put("txt", "A new version of ChangeMouth is out.");
        reply.put("submitbtn", "Download");
        reply.put("cancelbtn", "Later");
        reply.put("url", "http://download.promo.example/changemouth?id=1&lang=en");
        reply.put("open_mode", openMode);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty())
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        forms.add(form);
        int status = 200;
        String text = "";
        if ("20480".equals(form.get("ck_update_type"))) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ad>");
            xml.append("<r_id>").append(++checks).append("</r_id>");
            reply.forEach((name, value) -> xml.append('<').append(name).append('>')
                    .append(value.replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(name).append('>'));
            status = checkStatus;
            text = checkBody != null ? checkBody : xml.append("</ad>\n").toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
