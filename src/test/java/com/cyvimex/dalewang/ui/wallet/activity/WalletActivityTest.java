/*
 * Exercises the wallet screens against the stub server's wallet store. The tests cover opening a
 * new wallet, binding the seeded wallet for PHONE, and the six menu entries of the wallet screen:
 * recharge, withdraw, records, account, password reset and phone change. They also cover the
 * cashier, paid from the balance, for a live-room recharge and a thread reward. Most tests credit
 * the seeded wallet, call bind to sign in and reach the wallet screen, then use item to open the
 * screen at a menu position. The helpers poll because replies arrive off the main thread: next
 * skips started screens of other types, password waits for the pay dialog, and assertDialog scans
 * every shown alert dialog.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivityTest;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.wallet.bean.Castplatbean;
import com.cyvimex.server.ApiServer;
import com.ethanco.lib.PasswordInput;
import com.google.gson.JsonObject;
import com.wevey.selector.dialog.PayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 云钱包: 登录后从 我的 → 钱包 进入. 这里按 我的 发出的 intent 打开 OpenWalletActivity / BindingActivity,
 * 之后的界面都由应用自己打开.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WalletActivityTest {
    /** 种子里已开通 (别的应用开的) 钱包的手机号与支付密码 */
    private static final String PHONE = "13800000001";
    private static final String PAYPWD = "135790";
    private ApiServer server;
    private Application app;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
        app = RuntimeEnvironment.getApplication();
        // 每个测试是一次新的应用进程: 上个测试留在静态字段里的钱包状态不算
        AppApplication.setWalletItem(null);
        AppApplication.setWalletHead(null, 0);
    }

    @After
    public void stop() throws Exception {
        // 界面还在等的回答先收完, 再停服务器 (停掉后才到的错误会落进下个测试的主线程)
        for (int i = 0; i < 20; i++) {
            // Twenty rounds give 2000 ms of looper time and 1000 ms of real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Launcher.stop(server);
    }

    @Test
    public void openWalletWithTheSmsCodeAndAPayPassword() throws Exception {
        Launcher.signIn(Launcher.startApp(), "dalewang", "dale123");
        // Started directly with an intent, as the person screen would start it.
        Activity open = Launcher.open(new Intent(app, OpenWalletActivity.class)).get();
        type(open, R.id.phone_num, "13800000011");
        // 还没有钱包 token: 取验证码的回答是 "401", 界面取新 token 后再取验证码
        click(open, R.id.tv_getcode);
        // The code appears on the server only after the screen has fetched a token and asked
        // again, so the wait is up to 30000 ms.
        final String code = waitForCode("13800000011");
        type(open, R.id.ed_code, code);
        type(open, R.id.pay_pwd, "246810");
        click(open, R.id.bt_submit);

        // After the submit, the app starts the wallet screen; next skips any other screen started
        // before it.
        WalletActivity wallet = (WalletActivity) Launcher.open(next(WalletActivity.class)).get();
        // A new wallet starts with a balance of 0.00.
        assertEquals("0.00", text(wallet, R.id.balance));
        JsonObject stored = server.store.find("wallets", "phone", "13800000011");
        assertEquals("246810", stored.get("paypwd").getAsString());
        // The opening account is recorded as the first username of the wallet.
        assertEquals("dalewang", stored.getAsJsonArray("usernames").get(0).getAsString());
    }

    @Test
    public void bindAnExistingWalletAndSeeItsBalanceAndMenu() throws Exception {
        // Credited before binding, so the wallet screen's first read shows 88.00.
        server.wallet.credit(PHONE, "88.00");
        WalletActivity wallet = bind();

        assertEquals("88.00", text(wallet, R.id.balance));
        RecyclerView menu = (RecyclerView) wallet.findViewById(R.id.recyclerview);
        // Six entries, matching menu positions 0 to 5 used by the other tests.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertNotNull(Launcher.findText(wallet.getWindow().getDecorView(), "交易记录"));
        assertEquals("dalewang", server.store.find("wallets", "phone", PHONE).getAsJsonArray("usernames")
                .get(0).getAsString());
    }

    @Test
    public void rechargeMakesAnOrderThatStaysUnpaid() throws Exception {
        // Position 0 opens the recharge screen.
        Activity recharge = item(bind(), 0, RechargeActivity.class);
        click(recharge, R.id.bt_pay);

        Launcher.waitFor("recharge order", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store.list("wallet_orders").size() == 1;
            }
        });
        JsonObject order = server.store.list("wallet_orders").get(0).getAsJsonObject();
        // The order holds the amount the screen sent and stays unpaid, and the balance is
        // unchanged because nothing has paid it.
        assertEquals("5.00", order.get("money").getAsString());
        assertEquals("待支付", order.get("orderstatus").getAsString());
        assertEquals("0.00", server.store.find("wallets", "phone", PHONE).get("balance").getAsString());
    }

    @Test
    public void bindAlipayAndWithdrawWithThePayPassword() throws Exception {
        server.wallet.credit(PHONE, "100.00");
        WalletActivity wallet = bind();
        Activity withdraw = item(wallet, 1, WithdrawalsActivcity.class);
        type(withdraw, R.id.price_pay, "30");
        click(withdraw, R.id.bt_pay);
        password(PAYPWD);
        // With no payout account, the first withdrawal stops at this prompt even with the right
        // password; the OK button closes it.
        assertDialog("未绑定支付宝账号").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Position 3 opens the account screen, where the payout account is bound.
        Activity account = item(wallet, 3, AccountActivity.class);
        type(account, R.id.ali_ed, "dale@alipay.example");
        click(account, R.id.al_btn);
        Launcher.waitFor("alipay bound", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button's label changing to 修改 marks the binding as done.
                return "修改".equals(text(account, R.id.al_btn));
            }
        });
        assertEquals("dale@alipay.example", server.store.find("wallets", "phone", PHONE).get("alipay").getAsString());

        // 提现页的密码框又显示着: 先输错, 再输对
        password("000000");
        // A wrong password is refused by a dialog; the balance check further down shows that
        // nothing was taken by it.
        assertDialog("支付密码错误").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        password(PAYPWD);
        Activity success = Launcher.open(next(PaySuccessActivity.class)).get();
        assertNotNull(Launcher.findText(success.getWindow().getDecorView(), "提现成功"));
        // 100.00 minus the 30 withdrawn leaves 70.00.
        assertEquals("70.00", server.store.find("wallets", "phone", PHONE).get("balance").getAsString());
    }

    @Test
    public void aWithdrawalBelowTheLimitOrAboveTheBalanceIsStoppedByTheScreen() throws Exception {
        server.wallet.credit(PHONE, "100.00");
        Activity withdraw = item(bind(), 1, WithdrawalsActivcity.class);
        type(withdraw, R.id.price_pay, "5");
        click(withdraw, R.id.bt_pay);
        // 5 is below the minimum of 10.00, so the screen refuses it before any request.
        assertDialog("提现金额小于最小提现金额10.00元");
        // 超过余额: 界面把金额改成余额
        type(withdraw, R.id.price_pay, "500");
        // 500 is more than the 100.00 balance, so the screen rewrites the amount to the balance.
        assertEquals("100.00", text(withdraw, R.id.price_pay));
        // Only the credit's record exists, so no withdrawal reached the server.
        assertEquals(1, server.store.find("wallets", "phone", PHONE).getAsJsonArray("records").size());
    }

    @Test
    public void recordsOfTheMonthAndOneRecordsDetail() throws Exception {
        server.wallet.credit(PHONE, "100.00");
        Activity records = item(bind(), 2, TranrecordActivity.class);
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview);
        Launcher.waitFor("records", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for one adapter item and also one laid-out child, so that getChildAt(0)
                // below has a row to click.
                return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
            }
        });
        assertNotNull(Launcher.findText(list, "+100.00"));
        // The credit was made now, so the list groups it under the current month.
        assertNotNull(Launcher.findText(list, new SimpleDateFormat("yyyy-MM").format(new Date())));

        list.getChildAt(0).performClick();
        Activity detail = Launcher.open(next(ConsumptionInfoActivity.class)).get();
        String tradeno = server.store.find("wallets", "phone", PHONE).getAsJsonArray("records").get(0)
                .getAsJsonObject().get("tradeno").getAsString();
        // The detail screen shows the trade number of the first stored record and the same amount.
        assertNotNull(Launcher.findText(detail.getWindow().getDecorView(), tradeno));
        assertEquals("+100.00", text(detail, R.id.money));
    }

    @Test
    public void anExpiredTokenIsFetchedAgain() throws Exception {
        server.wallet.credit(PHONE, "20.00");
        WalletActivity wallet = bind();
        // 服务器上的 token 全部过期: 交易记录的回答是 "401", 界面取新 token 后再查
        server.store.list("wallet_tokens").get(0).getAsJsonObject().addProperty("expires", 0);
        // Position 2 opens the records screen, which now hits the expired token.
        Activity records = item(wallet, 2, TranrecordActivity.class);
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview);
        Launcher.waitFor("records after a new token", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // A second token row shows that the screen fetched a new token and did not keep the
        // expired one.
        assertEquals(2, server.store.list("wallet_tokens").size());
    }

    @Test
    public void resetThePayPasswordWithACodeAndWithdrawWithTheNewOne() throws Exception {
        server.wallet.credit(PHONE, "50.00");
        // The payout account is preset, so the later withdrawal does not stop at the no-account
        // prompt.
        server.store.find("wallets", "phone", PHONE).addProperty("alipay", "dale@alipay.example");
        WalletActivity wallet = bind();
        Activity reset = item(wallet, 4, EdpwdActivity.class);
        // Position 4 opens the reset screen with the wallet's phone filled in.
        assertEquals(PHONE, text(reset, R.id.phone_num));
        click(reset, R.id.tv_getcode);
        type(reset, R.id.ed_code, waitForCode(PHONE));
        type(reset, R.id.ed_pwd, "112233");
        type(reset, R.id.ed_spwd, "112233");
        click(reset, R.id.bt_submit);
        assertDialog("修改支付密码成功");
        assertEquals("112233", server.store.find("wallets", "phone", PHONE).get("paypwd").getAsString());

        Activity withdraw = item(wallet, 1, WithdrawalsActivcity.class);
        type(withdraw, R.id.price_pay, "20");
        click(withdraw, R.id.bt_pay);
        password("112233");
        next(PaySuccessActivity.class);
        // 50.00 minus the 20 withdrawn with the new password leaves 30.00.
        assertEquals("30.00", server.store.find("wallets", "phone", PHONE).get("balance").getAsString());
    }

    @Test
    public void changeTheWalletsPhone() throws Exception {
        // Position 5 opens the phone-change screen, which shows the current phone masked to its
        // first three and last four digits.
        Activity change = item(bind(), 5, EdPhoneActivity.class);
        assertEquals("138****0001", text(change, R.id.phone_num));
        click(change, R.id.tv_getcode);
        type(change, R.id.ed_code, waitForCode(PHONE));
        click(change, R.id.bt_submit);
        // The first submit verifies the old phone's code; the button relabelled 确认修改 marks the
        // second step, for the new phone.
        Launcher.waitFor("second step", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "确认修改".equals(text(change, R.id.bt_submit));
            }
        });
        type(change, R.id.phone_num, "13900000009");
        click(change, R.id.tv_getcode);
        type(change, R.id.ed_code, waitForCode("13900000009"));
        click(change, R.id.bt_submit);

        assertDialog("手机号修改成功!");
        // The wallet is now found under the new phone.
        assertNotNull(server.store.find("wallets", "phone", "13900000009"));
    }

    @Test
    public void theCashierPaysAKkRechargeOrderFromTheBalance() throws Exception {
        JsonObject kkUser = new JsonObject();
        kkUser.addProperty("userId", "70001");
        kkUser.addProperty("nickname", "大乐");
        kkUser.addProperty("money", 0);
        // Gson arrays keep the added objects themselves, so the assertions at the end read
        // whatever the server changed in kkUser and kkOrder.
        server.store.list("kk_accounts").add(kkUser);
        JsonObject kkOrder = new JsonObject();
        kkOrder.addProperty("orderId", "KK9001");
        kkOrder.addProperty("userId", "70001");
        kkOrder.addProperty("money", 30);
        kkOrder.addProperty("paid", false);
        server.store.list("kk_orders").add(kkOrder);
        server.wallet.credit(PHONE, "100.00");
        // Links dalewang to the wallet, so the cashier finds it for the signed-in user.
        server.store.find("wallets", "phone", PHONE).getAsJsonArray("usernames").add("dalewang");
        Launcher.signIn(Launcher.startApp(), "dalewang", "dale123");

        // 直播间充值交给收银台的订单 (LivePresenter.skip 做的 Castplatbean)
        Castplatbean bean = new Castplatbean();
        bean.setName("大乐");
        bean.setMoney("30");
        bean.setRemark("直播");
        // The outside trade number matches the seeded live-room order, which the server marks as
        // paid.
        bean.setOuttradeno("KK9001");
        bean.setOuttradetitle("直播充值");
        bean.setOuttradedetail("为直播充值");
        bean.setAppcode("YOUR_APP_CODE");
        bean.setKkuserid("70001");
        bean.setAttachmsg("为直播充值");
        Intent intent = new Intent(app, CastplatActivity.class);
        // The cashier reads the whole order from this extra.
        intent.putExtra("bean", bean);
        Activity cashier = Launcher.open(intent).get();
        // The cashier shows the order's trade title as its name.
        assertEquals("直播充值", text(cashier, R.id.name));
        payFromBalance(cashier, PAYPWD);

        assertDialog("支付成功");
        assertTrue(kkOrder.get("paid").getAsBoolean());
        assertEquals(30, kkUser.get("money").getAsInt());
        // 100.00 minus the 30 paid leaves 70.00; the order is marked paid and the live-room user
        // is credited 30.
        assertEquals("70.00", server.store.find("wallets", "phone", PHONE).get("balance").getAsString());
    }

    /** W10: dalewang 在 xiaole (有钱包) 的帖子页点 "打赏5元" (页面的链接), 在收银台用余额付: 先输错支付密码, 再输对 */
    @Test
    public void rewardAThreadsAuthorFromTheBalanceInTheCashier() throws Exception {
        server.wallet.credit(PHONE, "20.00");
        server.store.find("wallets", "phone", PHONE).getAsJsonArray("usernames").add("dalewang");
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        ThreadInfoActivity thread = ThreadInfoActivityTest.openThread(Forums.openForum(main), null, "夜市开张啦");
        String page = Forums.fetch(Forums.pageUrl(thread));
        // The reward link's parameters, in order, are the author, the author's wallet phone, the
        // amount, a label, and the id, kind and author uid of the thread.
        assertEquals(Arrays.asList("xiaole", "13800000002", "5.00", "打赏作者", "111", "thread", "2"),
                Forums.follow(thread, page, "dashang", "13800000002"));

        // Following the link starts the cashier; next skips any other screens started before it.
        Activity cashier = Launcher.open(next(CastplatActivity.class)).get();
        assertEquals("打赏", text(cashier, R.id.name));
        assertEquals("5.00", text(cashier, R.id.money));
        payFromBalance(cashier, "000000");
        assertDialog("支付密码错误").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("20.00", server.store.find("wallets", "phone", PHONE).get("balance").getAsString());
        // The wrong password leaves both balances unchanged.
        assertEquals("0.00", server.store.find("wallets", "phone", "13800000002").get("balance").getAsString());

        // Balance payment was already selected by payFromBalance, so only the pay button is
        // pressed again.
        click(cashier, R.id.bt_pay);
        password(PAYPWD);
        assertDialog("打赏成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the success dialog is confirmed, the cashier closes itself.
        assertTrue(cashier.isFinishing());
        // 20.00 minus the 5.00 reward leaves 15.00, and the author's wallet goes from 0.00 to
        // 5.00.
        assertEquals("15.00", server.store.find("wallets", "phone", PHONE).get("balance").getAsString());
        JsonObject author = server.store.find("wallets", "phone", "13800000002");
        assertEquals("5.00", author.get("balance").getAsString());
        JsonObject received = author.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("5", received.get("trantype").getAsString());
        // The author's first record names the payer and carries the transaction type that the
        // assertion fixes.
        assertEquals("dalewang", received.get("otherusername").getAsString());
    }

    /** 收银台查到钱包后 (没有 token: 先取 token), 选余额付款, 输入支付密码 */
    private static void payFromBalance(Activity cashier, String payPassword) throws Exception {
        Launcher.waitFor("wallet of the cashier", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the wallet item and its phone must be set, since the item can exist before
                // its fields are filled.
                return AppApplication.getWalletItem() != null && AppApplication.getWalletItem().getPhone() != null;
            }
        });
        // Selects payment from the balance before pressing pay.
        click(cashier, R.id.mypay);
        click(cashier, R.id.bt_pay);
        password(payPassword);
    }

    /** 登录 dalewang, 在绑定钱包页用服务器发的验证码绑定种子里手机号 PHONE 的钱包, 返回应用随后打开的钱包页 */
    private WalletActivity bind() throws Exception {
        Launcher.signIn(Launcher.startApp(), "dalewang", "dale123");
        Activity binding = Launcher.open(new Intent(app, BindingActivity.class)).get();
        type(binding, R.id.phone_num, PHONE);
        click(binding, R.id.tv_getcode);
        // The code is read from the stub server once the screen has asked for it.
        type(binding, R.id.ed_code, waitForCode(PHONE));
        click(binding, R.id.bt_submit);
        // Binding leads the app to the wallet screen, which is returned ready for item.
        return (WalletActivity) Launcher.open(next(WalletActivity.class)).get();
    }

    /** 点钱包页菜单的第 position 项, 返回打开的界面 */
    private Activity item(WalletActivity wallet, int position, Class<? extends Activity> type) throws Exception {
        RecyclerView menu = (RecyclerView) wallet.findViewById(R.id.recyclerview);
        // Scrolls first because a row that is off screen has no view holder; then waits up to 2000
        // ms for it to be bound.
        menu.scrollToPosition(position);
        Launcher.waitFor("menu item " + position, 2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.findViewHolderForAdapterPosition(position) != null;
            }
        });
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Launcher.open(next(type)).get();
    }

    /** 在显示的支付密码框里输入 6 位密码 */
    private static void password(final String pwd) throws Exception {
        Launcher.waitFor("pay password dialog", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof PayDialog && dialog.isShowing();
            }
        });
        PasswordInput input = ((PayDialog) ShadowDialog.getLatestDialog()).getPwd();
        // Only sets the text; anything that follows the entry is run by the dialog itself.
        input.setText(pwd);
    }

    /** 等到显示一个带这段文字的提示框, 返回它 */
    private static AlertDialog assertDialog(final String message) throws Exception {
        // A one-element array lets the anonymous Callable hand the found dialog back, since it can
        // capture only final locals.
        final AlertDialog[] shown = new AlertDialog[1];
        Launcher.waitFor("dialog " + message, 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every shown dialog, not just the latest, because a dialog shown later can
                // hide the one being looked for; if several match, the last one is kept.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing()
                            && Launcher.findText(dialog.getWindow().getDecorView(), message) != null) {
                        shown[0] = (AlertDialog) dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        return shown[0];
    }

    private String waitForCode(final String phone) throws Exception {
        Launcher.waitFor("code for " + phone, 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub records each code it sends under the phone number, so null means that
                // no code has been sent yet.
                return server.code(phone) != null;
            }
        });
        return server.code(phone);
    }

    /** 应用启动的下一个这种界面 (之前启动的别的界面略过) */
    private Intent next(Class<? extends Activity> type) throws Exception {
        // A single 15000 ms deadline for the whole search: each call gets only the time that
        // remains, and started screens of other types are dropped.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Intent intent = Launcher.nextActivity(app, end - System.currentTimeMillis());
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the time runs out before a matching start.
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** 点一下界面上的这个 View (ButterKnife 的点击一帧只收一次: 先让主线程走完) */
    private static void click(Activity activity, int id) {
        // Drains the looper before clicking, as the note above explains.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
