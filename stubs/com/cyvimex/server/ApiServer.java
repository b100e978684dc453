// Stand-in for the app's own API servers (the *.appmaker.example hosts ApiConstants names), which can't be had.
// A plain stand-in, not a rebuild: reached through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>), it answers any host. The start-up calls get the server's envelope with the least data
// the app reads; every other call is answered 404, so the screens show their own error tips.
package com.cyvimex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer implements HttpHandler {

    // the end of a request's path and query -> the "data" of its answer
    private static final Map<String, String> DATA = new LinkedHashMap<String, String>();

    static {
        DATA.put("first_start", "{}");
        DATA.put("GetLuanch_Advert", "{\"list\":[]}");
        DATA.put("index.php?mod=startup", "{}");
        DATA.put("index.php?mod=bootstart4", "{\"blocklist\":[],\"content_lists\":[],\"home_channel\":[],"
                + "\"setting_Bean\":{\"hot_community_name\":[],\"hot_community_param\":[]}}");
    }

    private final HttpServer server;

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    public static ApiServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(server);
        server.createContext("/", api);
        server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
        }
        String uri = exchange.getRequestURI().toString();
        String data = null;
        for (Map.Entry<String, String> entry : DATA.entrySet()) {
            if (uri.endsWith("/" + entry.getKey())) {
                data = entry.getValue();
            }
        }
        byte[] body = (data == null ? "{\"errcode\":\"404\",\"errmsg\":\"not found\"}"
                : "{\"errcode\":\"0\",\"errmsg\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(data == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8765");
        start(port);
        System.out.println("API stand-in on 127.0.0.1:" + port);
    }
}
