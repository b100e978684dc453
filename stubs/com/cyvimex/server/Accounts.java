// Part of the stand-in for the app's own API servers (see ApiServer): the calls of accounts (sign-in, register,
// codes) and of the person centre (my data, lists, follows, settings).
package com.cyvimex.server;

import com.google.gson.JsonObject;

public class Accounts extends Area {

    public Accounts(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        if (!appHost(request)) {
            return null;
        }
        if (request.mod("login")) {
            return login(request);
        }
        return null;
    }

    /** index.php?mod=login: type 1 user name and password; the account becomes the current user */
    private Response login(Request request) {
        JsonObject account = store.find("accounts", "username", request.str("username"));
        if (account == null || !string(account, "password").equals(request.str("password"))) {
            return Response.error("1", "用户名或密码错误");
        }
        store.current = account;
        return Response.ok(userItem(account));
    }

    /** the account as the app's UserItem reads it: everything but what only the server keeps */
    static JsonObject userItem(JsonObject account) {
        JsonObject item = Store.copy(account);
        item.remove("password");
        item.remove("questionid");
        item.remove("answer");
        return item;
    }
}
