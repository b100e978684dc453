// Part of the stand-in for the app's own API servers (see ApiServer): the calls of one area of the app.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class Area {
    protected final Store store;

    protected Area(Store store) {
        this.store = store;
    }

    /** the answer to a call of this area, or null when the call is not this area's */
    protected abstract Response answer(Request request) throws Exception;

    protected static boolean appHost(Request request) {
        return request.host != null && request.host.endsWith("appmaker.example");
    }

    /** a JSON object of name, value pairs */
    protected static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], Store.json(pairs[i + 1]));
        }
        return object;
    }

    /** the items of one page (1-based) */
    protected static JsonArray page(JsonArray items, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    protected static int pages(JsonArray items, int size) {
        return Math.max(1, (items.size() + size - 1) / size);
    }

    protected static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** text in an HTML page (null: nothing) */
    protected static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    protected static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
