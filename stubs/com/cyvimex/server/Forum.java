// Part of the stand-in for the app's own API servers (see ApiServer): the calls of the forum (bbs): sections, threads, replies, the thread pages.
package com.cyvimex.server;

public class Forum extends Area {

    public Forum(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        return null;
    }
}
