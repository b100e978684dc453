// Part of the stand-in for the app's own API servers (see ApiServer): what the servers hold, in memory. It starts
// from the seed data file (data.json beside this file) and keeps what the app sends.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Store {
    /** the seed data file; a run from another folder names it with -Dapiserver.data */
    public static final String DATA = System.getProperty("apiserver.data", "stubs/com/cyvimex/server/data.json");
    /** the host uploads are served back from */
    public static final String FILE_HOST = "http://dalewang.appmaker.example";

    /** one object a kind (lists and settings by name), as the seed has it and the app's requests changed it */
    public final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int ids = 1000;
    /** the account that signed in last: the caller of a request that doesn't say who it is */
    public JsonObject current;

    public Store() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** a list of the store by name (made empty when the seed has none) */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** an object of the store by name (made empty when the seed has none) */
    public synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** the first item of a list whose field has this value, or null */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value != null && v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** a new id, unique in this store */
    public synchronized String nextId() {
        return String.valueOf(++ids);
    }

    /** keeps an uploaded file and gives the URL it is served back at */
    public synchronized String saveFile(byte[] content, String extension) {
        String path = "/uploads/" + nextId() + "." + extension;
        files.put(path, content);
        return FILE_HOST + path;
    }

    /** an uploaded file by its path (/uploads/...), or a picture of the seed (/static/..., in static/ beside the
     *  seed data file), or null */
    public synchronized byte[] file(String path) {
        File seed = new File(new File(DATA).getParentFile(), path);
        try {
            return path.startsWith("/static/") && seed.isFile() ? Files.readAllBytes(seed.toPath()) : files.get(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** the content type of a file, by its path's extension */
    public static String type(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg";
    }

    /** makes a verification code for a phone and prints it, as the SMS would bring it to the user */
    public synchronized String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("ApiServer: verification code for " + phone + ": " + code);
        return code;
    }

    /** the code last issued for a phone (what the user reads from the SMS), or null */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** whether the code is the one issued for the phone; a code serves once */
    public synchronized boolean checkCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    /** who is asking: the account of the auth or uid the request sends, else the account last signed in */
    public synchronized JsonObject caller(Request request) {
        String auth = request.str("auth");
        JsonObject account = auth == null || auth.isEmpty() ? null : find("accounts", "auth", auth);
        if (account == null) {
            String uid = request.str("uid");
            account = uid == null || uid.isEmpty() ? null : find("accounts", "uid", uid);
        }
        if (account != null) {
            current = account;
        }
        return current;
    }

    /** a copy of an item, to hand out without the fields only the server keeps */
    public static JsonObject copy(JsonObject item) {
        return new JsonParser().parse(item.toString()).getAsJsonObject();
    }

    /** a value as JSON: strings, numbers and booleans as themselves, JSON as it is */
    public static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
