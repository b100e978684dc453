// Part of the stand-in for the app's own API servers (see ApiServer): the live lists of the app's servers and the
// KK live service's calls (the KK SDK's entrance, room and pay hosts).
package com.cyvimex.server;

public class Live extends Area {
    private final ApiServer server;

    public Live(Store store, ApiServer server) {
        super(store);
        this.server = server;
    }

    @Override
    protected Response answer(Request request) {
        return null;
    }

    void stop() {
    }
}
