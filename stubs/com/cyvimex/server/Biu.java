// Part of the stand-in for the app's own API servers (see ApiServer): the calls of Biu: short posts, topics, comments, likes, the post pages.
package com.cyvimex.server;

public class Biu extends Area {

    public Biu(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        return null;
    }
}
