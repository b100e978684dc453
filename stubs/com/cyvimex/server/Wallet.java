// Part of the stand-in for the app's own API servers (see ApiServer): the calls of the wallet (https host): token, accounts, balance, payout accounts, withdrawals, records.
package com.cyvimex.server;

public class Wallet extends Area {

    public Wallet(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        return null;
    }
}
