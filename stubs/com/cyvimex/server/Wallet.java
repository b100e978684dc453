// Part of the stand-in for the app's own API servers (see ApiServer): the calls of the wallet (https host): token, accounts, balance, payout accounts, withdrawals, records.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Wallet extends Area {
    /** the calls that take the token (Authorization: <token_type> <access_token>); an unknown or old one: "401" */
    static final List<String> WITH_TOKEN = Arrays.asList("getverify", "checkverify", "register", "getaccount",
            "precharge", "consume", "transaction", "reward");

    public Wallet(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        if (!"wallet.appmaker.example".equals(request.host) || !request.path.startsWith("/wallet/")) {
            return null;
        }
        if (request.is("/oauth/token")) {
            return token(request);
        }
        String call = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (WITH_TOKEN.contains(call) && !tokenValid(request.headers.get("authorization"))) {
            return error(call, "401", "401");
        }
        if ("getverify".equals(call)) {
            return getVerify(request);
        } else if ("checkverify".equals(call)) {
            if (!store.checkCode(request.str("phone"), request.str("code"))) {
                return Response.error("1", "验证码错误");
            }
            store.list("wallet_verified").add(obj("phone", request.str("phone"), "busitype", request.str("busitype")));
            return Response.ok(new JsonObject());
        } else if ("register".equals(call)) {
            return register(request);
        } else if ("binding".equals(call)) {
            JsonObject wallet = store.find("wallets", "phone", request.str("phone"));
            if (wallet == null) {
                return Response.error("1", "该手机号未开通云钱包");
            } else if (!verified(request.str("phone"), "2")) {
                return Response.error("1", "请先验证手机号");
            }
            wallet.getAsJsonArray("usernames").add(request.str("username"));
            return Response.ok(info(wallet));
        } else if ("getaccount".equals(call)) {
            JsonObject wallet = ofUser(request.str("username"));
            return Response.ok(wallet != null ? info(wallet) : obj("phone", null, "balance", "0.00", "alipay", null,
                    "wepurse", null, "drawlimit", setting("drawlimit"), "withdrawnote", setting("withdrawnote")));
        } else if ("reward".equals(call)) {
            return reward(request);
        }
        JsonObject wallet = store.find("wallets", "phone", request.str("phone"));
        if (wallet == null && "modifyphone".equals(call)) {
            wallet = store.find("wallets", "phone", request.str("oldphone"));
        }
        if (wallet == null || !owns(wallet, request.str("username"))) {
            return error(call, "1", "未开通云钱包");
        }
        if ("modifythirdpayaccount".equals(call)) {
            wallet.addProperty("1".equals(request.str("paytype")) ? "alipay" : "wepurse", request.str("accountname"));
            return Response.ok(info(wallet));
        } else if ("withdrawapply".equals(call)) {
            return withdraw(wallet, request);
        } else if ("transaction".equals(call)) {
            return Response.ok(records(wallet, request.str("month")));
        } else if ("modifypaypwd".equals(call)) {
            if (!verified(request.str("phone"), "3")) {
                return Response.error("1", "请先验证手机号");
            }
            wallet.addProperty("paypwd", request.str("paypwd"));
            return Response.ok(new JsonObject());
        } else if ("modifyphone".equals(call)) {
            String phone = request.str("newphone");
            if (store.find("wallets", "phone", phone) != null) {
                return Response.error("1", "该手机号已开通云钱包");
            } else if (!verified(request.str("oldphone"), "5") || !verified(phone, "5")) {
                return Response.error("1", "请先验证手机号");
            }
            wallet.addProperty("phone", phone);
            return Response.ok(info(wallet));
        } else if ("precharge".equals(call)) {
            return precharge(wallet, request);
        } else if ("consume".equals(call)) {
            return consume(wallet, request);
        }
        return null;
    }

    /** an error envelope; the records' data is a list, in an error too */
    private static Response error(String call, String errcode, String errmsg) {
        return "transaction".equals(call)
                ? Response.json(obj("errcode", errcode, "errmsg", errmsg, "data", new JsonArray()))
                : Response.error(errcode, errmsg);
    }

    /** oauth/token: the app's channel signs in with its own name and key (query parameters) */
    private Response token(Request request) {
        JsonObject client = store.find("wallet_clients", "username", request.param("username"));
        if (client == null || !string(client, "password").equals(request.param("password"))
                || !string(client, "client_id").equals(request.param("client_id"))
                || !string(client, "client_secret").equals(request.param("client_secret"))) {
            return Response.error("1", "invalid_client");
        }
        int seconds = number(setting("expires_in"), 7200);
        JsonObject token = obj("access_token", UUID.randomUUID().toString(), "token_type", "bearer",
                "expires", System.currentTimeMillis() + seconds * 1000L);
        store.list("wallet_tokens").add(token);
        return Response.ok(obj("access_token", string(token, "access_token"), "token_type", "bearer",
                "expires_in", String.valueOf(seconds)));
    }

    private boolean tokenValid(String authorization) {
        for (JsonElement item : store.list("wallet_tokens")) {
            JsonObject token = item.getAsJsonObject();
            if ((string(token, "token_type") + " " + string(token, "access_token")).equals(authorization)
                    && token.get("expires").getAsLong() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** getverify: busitype 0 open, 2 bind, 3 reset the pay password, 5 change the phone */
    private Response getVerify(Request request) {
        String phone = request.str("phone");
        String busitype = request.str("busitype");
        if ("0".equals(busitype) && store.find("wallets", "phone", phone) != null) {
            return Response.error("1", "该手机号已开通云钱包");
        } else if ("2".equals(busitype) && store.find("wallets", "phone", phone) == null) {
            return Response.error("1", "该手机号未开通云钱包");
        }
        store.issueCode(phone);
        return Response.ok(new JsonObject());
    }

    /** whether the phone's code for this business was checked; a check serves once */
    private boolean verified(String phone, String busitype) {
        JsonArray checks = store.list("wallet_verified");
        for (int i = 0; i < checks.size(); i++) {
            JsonObject check = checks.get(i).getAsJsonObject();
            if (string(check, "phone").equals(phone) && string(check, "busitype").equals(busitype)) {
                checks.remove(i);
                return true;
            }
        }
        return false;
    }

    private Response register(Request request) {
        String phone = request.str("phone");
        String username = request.str("username");
        if (store.find("wallets", "phone", phone) != null || ofUser(username) != null) {
            return Response.error("1", "该手机号已开通云钱包");
        } else if (!verified(phone, "0")) {
            return Response.error("1", "请先验证手机号");
        }
        JsonArray usernames = new JsonArray();
        usernames.add(username);
        JsonObject wallet = obj("phone", phone, "paypwd", request.str("paypwd"), "usernames", usernames,
                "balance", "0.00", "alipay", "", "wepurse", "", "records", new JsonArray());
        store.list("wallets").add(wallet);
        return Response.ok(info(wallet));
    }

    private Response withdraw(JsonObject wallet, Request request) {
        BigDecimal money = amount(request.str("money"));
        String account = string(wallet, "1".equals(request.str("type")) ? "alipay" : "wepurse");
        if (!string(wallet, "paypwd").equals(request.str("paypwd"))) {
            return Response.error("1", "支付密码错误");
        } else if (money.compareTo(amount(setting("drawlimit"))) < 0) {
            return Response.error("1", "提现金额小于最小提现金额" + setting("drawlimit") + "元");
        } else if (money.compareTo(amount(string(wallet, "balance"))) > 0) {
            return Response.error("1", "余额不足");
        } else if (account == null || account.isEmpty()) {
            return Response.error("1", "未绑定" + ("1".equals(request.str("type")) ? "支付宝" : "微信") + "账号");
        }
        move(wallet, money.negate());
        String to = "1".equals(request.str("type")) ? "支付宝" : "微信";
        record(wallet, "3", "提现到" + to + " " + account, money, to, "处理中");
        return Response.ok(obj("accountbalance", string(wallet, "balance"),
                "withdrawsuccessnote", setting("withdrawsuccessnote")));
    }

    /** precharge: an order to pay through Alipay; it stays unpaid (no notify reaches this server) */
    private Response precharge(JsonObject wallet, Request request) {
        String tradeno = "R" + store.nextId();
        String payType = "alipay".equals(request.str("paytype")) ? "1" : "2";
        JsonObject order = Store.copy(request.json());
        order.remove("sign");
        order.addProperty("tradeno", tradeno);
        order.addProperty("orderstatus", "待支付");
        store.list("wallet_orders").add(order);
        boolean recharge = "1".equals(request.str("busitype"));
        record(wallet, recharge ? "1" : "2", recharge ? "充值" : string(order, "outtradetitle"),
                amount(request.str("money")), "1".equals(payType) ? "支付宝" : "微信", "待支付");
        return Response.ok(obj("payType", payType, "signstr", "app_id=" + setting("alipay_app_id")
                + "&method=alipay.trade.app.pay&out_trade_no=" + tradeno + "&total_amount=" + request.str("money")
                + "&subject=" + (recharge ? "云钱包充值" : "云钱包") + "&sign_type=RSA2&sign=unsigned"));
    }

    /** consume: pays a platform order from the balance; a KK recharge order (kk_orders) is marked paid and its money
     * added to that KK user's money */
    private Response consume(JsonObject wallet, Request request) {
        BigDecimal money = amount(request.str("money"));
        JsonObject kkOrder = store.find("kk_orders", "orderId", request.str("outtradeno"));
        if (!string(wallet, "paypwd").equals(request.str("paypwd"))) {
            return Response.error("1", "支付密码错误");
        } else if (money.compareTo(amount(string(wallet, "balance"))) > 0) {
            return Response.error("1", "余额不足");
        } else if (kkOrder != null && kkOrder.has("paid") && kkOrder.get("paid").getAsBoolean()) {
            return Response.error("1", "订单已支付");
        }
        move(wallet, money.negate());
        JsonObject record = record(wallet, "2", request.str("outtradetitle"), money, "余额", "已完成");
        record.addProperty("appname", request.str("appcode"));
        record.addProperty("otherusername", request.str("outtradeno"));
        if (kkOrder != null) {
            kkOrder.addProperty("paid", true);
            JsonObject kkAccount = store.find("kk_accounts", "userId", string(kkOrder, "userId"));
            if (kkAccount != null) {
                kkAccount.addProperty("money", number(string(kkAccount, "money"), 0)
                        + number(string(kkOrder, "money"), 0));
            }
        }
        return Response.ok(new JsonObject());
    }

    /** reward: the payer (fromuserphone) gives the author (touserphone) money from the balance; both wallets record it */
    private Response reward(Request request) {
        JsonObject from = store.find("wallets", "phone", request.str("fromuserphone"));
        JsonObject to = store.find("wallets", "phone", request.str("touserphone"));
        BigDecimal money = amount(request.str("money"));
        if (from == null || !owns(from, request.str("fromusername"))) {
            return Response.error("1", "未开通云钱包");
        } else if (to == null || !owns(to, request.str("tousername"))) {
            return Response.error("1", "对方未开通云钱包");
        } else if (!string(from, "paypwd").equals(request.str("paypwd"))) {
            return Response.error("1", "支付密码错误");
        } else if (money.signum() <= 0) {
            return Response.error("1", "请输入正确的打赏金额");
        } else if (money.compareTo(amount(string(from, "balance"))) > 0) {
            return Response.error("1", "余额不足");
        }
        move(from, money.negate());
        move(to, money);
        record(from, "4", "打赏 " + request.str("tousername"), money, "余额", "已完成")
                .addProperty("otherusername", request.str("tousername"));
        record(to, "5", request.str("fromusername") + " 的打赏", money, "余额", "已完成")
                .addProperty("otherusername", request.str("fromusername"));
        return Response.ok(new JsonObject());
    }

    /** the records of a month (yyyy-MM), newest first, as one month group; none: [] */
    private JsonArray records(JsonObject wallet, String month) {
        JsonArray result = new JsonArray();
        JsonArray records = new JsonArray();
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        JsonArray all = wallet.getAsJsonArray("records");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject record = all.get(i).getAsJsonObject();
            if (month != null && string(record, "starttime").startsWith(month)) {
                records.add(record);
                if ("待支付".equals(string(record, "orderstatus"))) {
                    continue;
                }
                String type = string(record, "trantype");
                if ("1".equals(type) || "5".equals(type)) {
                    income = income.add(amount(string(record, "fee")));
                } else {
                    cost = cost.add(amount(string(record, "fee")));
                }
            }
        }
        if (records.size() > 0) {
            result.add(obj("month", month, "totalincome", income.setScale(2).toPlainString(),
                    "totalcost", cost.setScale(2).toPlainString(), "record", records));
        }
        return result;
    }

    /** an operator credits a wallet (a recharge whose payment the operator saw) */
    public void credit(String phone, String money) {
        synchronized (store) {
            JsonObject wallet = store.find("wallets", "phone", phone);
            move(wallet, amount(money));
            record(wallet, "1", "充值", amount(money), "后台充值", "已完成");
        }
    }

    private JsonObject record(JsonObject wallet, String trantype, String title, BigDecimal fee, String paytype,
                              String status) {
        JsonObject record = obj("trantype", trantype, "tradeno", "T" + store.nextId(), "title", title,
                "channelname", "大乐网", "orderstatus", status,
                "starttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "fee", fee.setScale(2, RoundingMode.HALF_UP).toPlainString(), "paytype", paytype,
                "appname", "大乐网", "otherusername", "");
        if (!wallet.has("records")) {
            wallet.add("records", new JsonArray());
        }
        wallet.getAsJsonArray("records").add(record);
        return record;
    }

    private static void move(JsonObject wallet, BigDecimal money) {
        wallet.addProperty("balance", amount(string(wallet, "balance")).add(money)
                .setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static BigDecimal amount(String money) {
        try {
            return new BigDecimal(money.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private JsonObject ofUser(String username) {
        for (JsonElement item : store.list("wallets")) {
            if (owns(item.getAsJsonObject(), username)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean owns(JsonObject wallet, String username) {
        for (JsonElement name : wallet.getAsJsonArray("usernames")) {
            if (name.getAsString().equals(username)) {
                return true;
            }
        }
        return false;
    }

    private String setting(String name) {
        return string(store.object("wallet_settings"), name);
    }

    /** the wallet as the app's WalletInfo reads it */
    private JsonObject info(JsonObject wallet) {
        return obj("phone", string(wallet, "phone"), "balance", string(wallet, "balance"),
                "alipay", string(wallet, "alipay"), "wepurse", string(wallet, "wepurse"),
                "drawlimit", setting("drawlimit"), "withdrawnote", setting("withdrawnote"));
    }
}
