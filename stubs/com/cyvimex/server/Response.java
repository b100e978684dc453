// Part of the stand-in for the app's own API servers (see ApiServer): one answer.
package com.cyvimex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Response {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** the app's envelope with errcode "0" */
    public static Response ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errcode", "0");
        envelope.addProperty("errmsg", "");
        envelope.add("data", data == null ? new JsonObject() : data);
        return json(envelope);
    }

    /** the app's envelope with an error: the screens show errmsg */
    public static Response error(String errcode, String errmsg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errcode", errcode);
        envelope.addProperty("errmsg", errmsg);
        envelope.add("data", new JsonObject());
        return json(envelope);
    }

    public static Response json(JsonElement body) {
        return text("application/json; charset=utf-8", body.toString());
    }

    public static Response text(String contentType, String text) {
        return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }
}
