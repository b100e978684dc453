// Part of the stand-in for the app's own API servers (see ApiServer): the calls of the card shop (five card): shops, cards, rights, merchants.
package com.cyvimex.server;

public class FiveCard extends Area {

    public FiveCard(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        return null;
    }
}
