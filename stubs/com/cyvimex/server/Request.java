// Part of the stand-in for the app's own API servers (see ApiServer): one HTTP request as the proxy receives it.
package com.cyvimex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Request {
    public final String method;
    public final String host;
    /** the path without the query, e.g. /cyvimex/3.0/index.php */
    public final String path;
    /** the raw query, or "" */
    public final String query;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public final byte[] body;
    private JsonObject json;
    private List<Part> parts;

    /** one part of a multipart body */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private Request(String method, String host, String path, String query, byte[] body, Map<String, String> headers) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.body = body;
        this.headers.putAll(headers);
    }

    /** reads the next request from a connection; null at its end. defaultHost names the host inside a tunnel */
    static Request read(InputStream in, String defaultHost) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] first = line.split(" ");
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                headers.put(header.substring(0, colon).trim().toLowerCase(Locale.US), header.substring(colon + 1).trim());
            }
        }
        byte[] body = readBody(in, headers);
        String target = first[1];
        String host = headers.containsKey("host") ? headers.get("host") : defaultHost;
        if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("ws://")) {
            String rest = target.substring(target.indexOf("://") + 3);
            int slash = rest.indexOf('/');
            host = slash < 0 ? rest : rest.substring(0, slash);
            target = slash < 0 ? "/" : rest.substring(slash);
        } else if ("CONNECT".equals(first[0])) {
            host = target;
        }
        int q = target.indexOf('?');
        return new Request(first[0], stripPort(host), q < 0 ? target : target.substring(0, q),
                q < 0 ? "" : target.substring(q + 1), body, headers);
    }

    private static String stripPort(String host) {
        int colon = host == null ? -1 : host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, out, size);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, out, Integer.parseInt(headers.get("content-length")));
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, size));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, n);
            size -= n;
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** path and query, as the call names it: /cyvimex/3.0/index.php?mod=login */
    public String target() {
        return query.isEmpty() ? path : path + "?" + query;
    }

    /** whether the call is this one: its path, or its path and query, ends with the name */
    public boolean is(String name) {
        return path.endsWith(name) || target().endsWith(name);
    }

    /** whether the query names mod=<mod> (index.php?mod=login, index.php?mod=register&...) */
    public boolean mod(String mod) {
        return path.endsWith("index.php") && ("mod=" + mod).equals(query.split("&")[0]);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** a query parameter, decoded */
    public String param(String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** the body's values: a JSON object as sent, a form's fields, or a multipart body's text parts */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            String text = text().trim();
            if (type.startsWith("multipart/")) {
                for (Part part : parts()) {
                    if (part.filename == null) {
                        json.addProperty(part.name, part.text());
                    }
                }
            } else if (text.startsWith("{")) {
                try {
                    JsonElement parsed = new JsonParser().parse(text);
                    if (parsed.isJsonObject()) {
                        json = parsed.getAsJsonObject();
                    }
                } catch (RuntimeException notJson) {
                    // 不是 JSON: 当作空
                }
            } else if (text.contains("=")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        json.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }
        return json;
    }

    /** a body value as a string, or a query parameter; null if neither has it */
    public String str(String name) {
        JsonElement value = json().get(name);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return param(name);
    }

    /** the parts of a multipart body */
    public List<Part> parts() {
        if (parts == null) {
            parts = new ArrayList<Part>();
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headStart = start + boundary.length + 2;
                int next = indexOf(body, boundary, headStart);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headStart);
                Part part = new Part();
                for (String header : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = header.toLowerCase(Locale.US);
                    if (lower.startsWith("content-disposition")) {
                        part.name = attribute(header, "name");
                        part.filename = attribute(header, "filename");
                    } else if (lower.startsWith("content-type")) {
                        part.contentType = header.substring(header.indexOf(':') + 1).trim();
                    }
                }
                int end = next - 2;
                part.data = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, part.data, 0, part.data.length);
                parts.add(part);
                start = next;
            }
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        int at = header.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = header.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return header.substring(from, header.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    @Override
    public String toString() {
        return method + " " + host + target();
    }
}
