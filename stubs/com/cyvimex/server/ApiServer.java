// Stand-in for the app's own API servers (the *.appmaker.example hosts ApiConstants names) and the KK live service's
// hosts (ServerUrl), which can't be had. A small working server, not the maker's code: reached through the JVM's
// proxy setting (http.proxyHost/http.proxyPort, and https.proxyHost/https.proxyPort for the wallet's https host),
// it takes every host, keeps what the app sends in a Store seeded from data.json, and answers from it. One Area
// class a part of the app holds its calls. The wallet's host is served through CONNECT with TLS, its certificate in
// wallet.p12 beside this file, which the run trusts (javax.net.ssl.trustStore).
package com.cyvimex.server;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ApiServer {
    /** the wallet host's key and certificate; the same file is the run's trust store */
    public static final String KEYSTORE = new File(new File(Store.DATA).getParentFile(), "wallet.p12").getPath();
    public static final String KEYSTORE_PASSWORD = "dalewang";

    public final Store store;
    public final Home home;
    public final Accounts accounts;
    public final Forum forum;
    public final Biu biu;
    public final Wallet wallet;
    public final FiveCard fiveCard;
    public final Live live;
    private final List<Area> areas;
    private final ServerSocket socket;
    private final SSLContext tls;

    private ApiServer(ServerSocket socket) throws Exception {
        this.socket = socket;
        store = new Store();
        home = new Home(store);
        accounts = new Accounts(store);
        forum = new Forum(store);
        biu = new Biu(store);
        wallet = new Wallet(store);
        fiveCard = new FiveCard(store);
        live = new Live(store, this);
        areas = new ArrayList<Area>(Arrays.asList(home, accounts, forum, biu, wallet, fiveCard, live));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, KEYSTORE_PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
    }

    /** starts the server on a loopback port (0: any free one) */
    public static ApiServer start(int port) throws Exception {
        ServerSocket socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        final ApiServer server = new ApiServer(socket);
        Thread accept = new Thread("ApiServer") {
            @Override
            public void run() {
                server.accept();
            }
        };
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        live.stop();
    }

    /** the verification code last issued for a phone, as the SMS brings it */
    public String code(String phone) {
        return store.code(phone);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                Thread worker = new Thread("ApiServer " + connection.getPort()) {
                    @Override
                    public void run() {
                        serve(connection, null);
                    }
                };
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket connection, String host) {
        try {
            connection.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            Request request = Request.read(in, host);
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request.method)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(connection, request.host,
                        connection.getPort(), true);
                secure.setUseClientMode(false);
                serve(secure, request.host);
                return;
            }
            Response response = dispatch(request);
            out.write(("HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Not Found")
                    + "\r\nContent-Type: " + response.contentType + "\r\nContent-Length: " + response.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(response.body);
            out.flush();
        } catch (Exception e) {
            System.out.println("ApiServer: " + e);
        } finally {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** the answer of the area whose call this is; an unknown call of the app's hosts is an error envelope */
    Response dispatch(Request request) throws Exception {
        synchronized (store) {
            if (request.path.startsWith("/uploads/") || request.path.startsWith("/static/")) {
                byte[] file = store.file(request.path);
                if (file != null) {
                    return new Response(200, Store.type(request.path), file);
                }
            }
            for (Area area : areas) {
                Response response = area.answer(request);
                if (response != null) {
                    return response;
                }
            }
        }
        System.out.println("ApiServer: no answer for " + request);
        if (Area.appHost(request)) {
            return Response.error("404", "not found: " + request.target());
        }
        return new Response(404, "text/plain", new byte[0]);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8765"));
        System.out.println("API stand-in on 127.0.0.1:" + server.port());
    }
}
