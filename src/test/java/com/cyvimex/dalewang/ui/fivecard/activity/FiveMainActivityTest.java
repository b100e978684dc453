/*
 * Covers the half-price card feature end to end against a local ApiServer whose store is seeded
 * and then inspected. The tests cover the card home, shop lists with sort and area menus, daily
 * deals, shop detail likes, opening and upgrading a card, and the merchant back office. Each test
 * starts from openShop, which can sign in first, taps the home channel and waits for both the shop
 * list and the card name. Navigation goes through click, which idles the main looper before
 * performClick, and through next, which skips launched intents until one of the wanted screens
 * appears. Dialogs are confirmed with positive, and lists are compared with waitForNames against
 * adapter data.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.FiveMainShopInfo;
import com.cyvimex.dalewang.bean.SuserInfo;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 五折卡: 首页频道 "五折卡" (code 2015) 打开 FiveMainActivity; 商家一侧从它的 "商家入口" 进入 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FiveMainActivityTest {
    /**
     * Recreated per test. Tests read back tables such as shops, cards and card_orders to confirm
     * what the screens wrote.
     */
    private ApiServer server;
    /**
     * Application kept for next, which reads launched intents from it.
     */
    private Application app;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
        app = RuntimeEnvironment.getApplication();
        // 每个测试是一次新的应用进程: 上个测试留在静态字段里的商家状态不算
        AppApplication.setsUserItem(new SuserInfo());
    }

    @After
    public void stop() throws Exception {
        // 界面还在等的回答先收完, 再停服务器 (停掉后才到的错误会落进下个测试的主线程)
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms looper time plus 50 ms sleep give 2 s of simulated time and
            // 1 s of wall time for pending replies before the server stops.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Launcher.stop(server);
    }

    @Test
    public void cardHomeShowsTheShopsTheCardAndTheUsersState() throws Exception {
        FiveMainActivity five = openShop(true);

        assertEquals("大乐五折卡", text(five, R.id.five_cardname));
        assertNotNull(Launcher.findText(five.getWindow().getDecorView(), "星光KTV"));
        // 还没开卡: 显示 "开通"
        assertEquals(View.VISIBLE, five.findViewById(R.id.five_main_open).getVisibility());
        assertEquals(View.GONE, five.findViewById(R.id.five_code_bg).getVisibility());
    }

    @Test
    public void shopListByCategoryOrderAndArea() throws Exception {
        FiveMainActivity five = openShop(false);
        // icon2 opens the shop list, and the default order is checked before any menu choice.
        Activity list = open(five, R.id.icon2, FiveshopListActivity.class);
        final RecyclerView shops = (RecyclerView) list.findViewById(R.id.myListView);
        waitForNames(shops, "老街牛肉面", "青柠烘焙");

        click(list, R.id.order_ly);
        // Choosing the most-spent order must reverse the two shops relative to the default order.
        pick(list, "消费最多");
        waitForNames(shops, "青柠烘焙", "老街牛肉面");

        click(list, R.id.rights_ly);
        pick(list, "高新区");
        // The area filter leaves one shop, and the area label takes the chosen name.
        waitForNames(shops, "青柠烘焙");
        assertEquals("高新区", text(list, R.id.rights));
    }

    @Test
    public void halfPriceDealsOfADay() throws Exception {
        FiveMainActivity five = openShop(false);
        Activity deals = open(five, R.id.icon1, FivePreferentialActivity.class);
        final RecyclerView shops = (RecyclerView) deals.findViewById(R.id.myListView);
        // Deals arrive asynchronously, so at least one item must be present before a day is
        // chosen.
        Launcher.waitFor("deals", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter().getItemCount() > 0;
            }
        });

        // 选明天 (日期条: 0 全部, 1 今天, 2 明天)
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        final String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. For example, Monday 2 gives
        // (2+5)%7+1 = 1, and Sunday 1 gives (1+5)%7+1 = 7.
        String weekday = String.valueOf((tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        List<String> expected = new ArrayList<String>();
        // Expected names are the seeded shops offering the deal on that weekday, in store order.
        // waitForNames then requires the same order in the list.
        for (int i = 0; i < server.store.list("shops").size(); i++) {
            JsonObject shop = server.store.list("shops").get(i).getAsJsonObject();
            // The quotes around the number keep "1" from matching inside "12" in the array's JSON
            // text.
            if (shop.getAsJsonArray("half_price_days").toString().contains("\"" + weekday + "\"")) {
                expected.add(shop.get("name").getAsString());
            }
        }
        // The day strip is the first child of data_pick, and its children follow the index order
        // given above.
        ViewGroup days = (ViewGroup) ((ViewGroup) deals.findViewById(R.id.data_pick)).getChildAt(0);
        // Pending main-thread work runs before the click, as click() does for other views.
        shadowOf(Looper.getMainLooper()).idle();
        days.getChildAt(2).performClick();
        waitForNames(shops, expected.toArray(new String[0]));
        // Every returned deal must carry tomorrow's date in yyyy-MM-dd form.
        for (Object item : ((BaseQuickAdapter) shops.getAdapter()).getData()) {
            assertEquals(date, ((FiveMainShopInfo) item).getDate());
        }
    }

    @Test
    public void shopDetailLikeOnceADayMapAndPhone() throws Exception {
        FiveMainActivity five = openShop(true);
        Activity detail = shop(five, "老街牛肉面");
        // The seeded like count is 12. One tap must raise both the label and the stored praise_num
        // to 13.
        assertEquals("12人点赞", text(detail, R.id.info_castz));

        click(detail, R.id.info_castz_pree);
        Launcher.waitFor("liked", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13人点赞".equals(text(detail, R.id.info_castz));
            }
        });
        assertEquals("13", server.store.find("shops", "sid", "1").get("praise_num").getAsString());

        click(detail, R.id.info_address);
        Intent map = next(FiveMapActivity.class);
        // The detail passes two location strings as extras l and h. The same l value is checked
        // again from the merchant's shop page.
        assertEquals("117.000923", map.getStringExtra("l"));
        assertEquals("36.675807", map.getStringExtra("h"));
        click(detail, R.id.info_call);
        // The call button shows a dialog listing phone numbers, and the latest dialog must contain
        // the seeded one.
        Dialog phones = ShadowDialog.getLatestDialog();
        assertNotNull(Launcher.findText(phones.getWindow().getDecorView(), "053188880001"));
    }

    @Test
    public void aShopLikedTodayIsNotLikedAgain() throws Exception {
        FiveMainActivity five = openShop(true);
        Activity detail = shop(five, "老街牛肉面");
        click(detail, R.id.info_castz_pree);
        Launcher.waitFor("liked", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13人点赞".equals(text(detail, R.id.info_castz));
            }
        });
        detail.finish();

        // 再打开: 服务器说今天点过了, 界面不再点
        Activity again = shop(five, "老街牛肉面");
        // The reopened detail already reads 13, so the count comes from the server rather than the
        // closed screen.
        assertEquals("13人点赞", text(again, R.id.info_castz));
        click(again, R.id.info_castz_pree);
        // The second tap only shows a toast. The store keeps one praise record and the count of
        // 13.
        assertEquals("您今天已经点过赞了。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.list("shop_praises").size());
        assertEquals("13", server.store.find("shops", "sid", "1").get("praise_num").getAsString());
    }

    @Test
    public void openACardAndTheHomeShowsIt() throws Exception {
        FiveMainActivity five = openShop(true);
        // five_main_open is the button the home shows while the user has no card.
        Activity open = open(five, R.id.five_main_open, FiveOpenActivity.class);
        type(open, R.id.open_name, "王大乐");
        type(open, R.id.open_phone, "13800000001");
        type(open, R.id.open_age, "30");
        ((CheckBox) open.findViewById(R.id.five_open_check)).setChecked(true);
        // After the success dialog is confirmed, the test waits for the home's code area to
        // appear, then checks the stored card at level 1.
        click(open, R.id.sure);
        positive("开卡成功");

        Launcher.waitFor("card shown on the home", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return five.findViewById(R.id.five_code_bg).getVisibility() == View.VISIBLE;
            }
        });
        JsonObject card = server.store.find("cards", "uid", "1");
        assertEquals("王大乐", card.get("realname").getAsString());
        assertEquals("1", card.get("level").getAsString());
    }

    @Test
    public void activateRightsWithACodeOnceAndBuyRightsUnpaid() throws Exception {
        // A level-1 card for user 1 is inserted before launch, so the detail offers buying rights.
        server.store.list("cards").add(card("1"));
        FiveMainActivity five = openShop(true);
        Activity detail = shop(five, "老街牛肉面");
        assertEquals("购买权益", text(detail, R.id.info_h));
        Activity buy = open(detail, R.id.info_h, FiveBuyActivity.class);
        // 先点了一个时长, 再点激活码框: 界面切到激活, 确认的是激活码而不是买
        ((ViewGroup) buy.findViewById(R.id.mRadioGroup)).getChildAt(1).findViewById(R.id.rd).performClick();
        click(buy, R.id.buy_act);
        type(buy, R.id.buy_act, "DL2026VIP");
        ((CheckBox) buy.findViewById(R.id.five_open_ok)).setChecked(true);
        click(buy, R.id.sure);
        // Activation raises the card to level 2 and marks the code as used in card_codes.
        positive("激活成功!");
        assertEquals("2", server.store.find("cards", "uid", "1").get("level").getAsString());
        assertEquals("1", server.store.find("card_codes", "code", "DL2026VIP").get("used").getAsString());

        // 同一个码不能再用; 买一年: 服务器建单, Ping++ 付不了
        Activity rights = open(five, R.id.five_card, CardrightsActivity.class);
        click(rights, R.id.buy_tab);
        // The buy tab must load its activate entry before the sure button is used.
        waitForText(rights, "激活");
        Activity renew = open(rights, R.id.sure, FiveBuyActivity.class);
        type(renew, R.id.buy_act, "DL2026VIP");
        // Tries the already used code again. The closing checks expect only one order and one card
        // record in total.
        click(renew, R.id.ly_jh);
        ((CheckBox) renew.findViewById(R.id.five_open_ok)).setChecked(true);
        click(renew, R.id.sure);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup prices = (ViewGroup) renew.findViewById(R.id.mRadioGroup);
        // Picks the second price option, whose order must total 99.00 and stay unpaid in the
        // amoumt and paid fields.
        prices.getChildAt(1).findViewById(R.id.rd).performClick();
        click(renew, R.id.sure);
        Launcher.waitFor("order", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store.list("card_orders").size() == 1;
            }
        });
        JsonObject order = server.store.list("card_orders").get(0).getAsJsonObject();
        assertEquals("99.00", order.get("amoumt").getAsString());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals(1, server.store.list("card_records").size());
    }

    @Test
    public void merchantSignsInSeesTheShopChangesThePasswordAndSignsOut() throws Exception {
        // No user sign-in here, since the merchant login alone reaches the back office.
        Activity back = merchant(openShop(false));
        Activity info = open(back, R.id.mback3, FiveShopInfoActivity.class);
        assertNotNull(Launcher.findText(info.getWindow().getDecorView(), "老街牛肉面"));
        assertNotNull(Launcher.findText(info.getWindow().getDecorView(), "053188880001"));
        click(info, R.id.show_map);
        assertEquals("117.000923", next(FiveMapActivity.class).getStringExtra("l"));

        Activity password = open(info, R.id.sure, EdiytPwdActivity.class);
        type(password, R.id.old_pwd, "shop123");
        type(password, R.id.new_pwd, "shop456");
        type(password, R.id.new_spwd, "shop456");
        click(password, R.id.sure);
        positive("修改密码成功！");
        // The new password must be stored on the merchant account.
        assertEquals("shop456", server.store.find("merchants", "username", "laojie").get("password").getAsString());

        click(back, R.id.mback4);
        positive("确定退出当前账号？");
        // Confirming sign-out must return to the merchant entrance and leave no merchant auth in
        // AppApplication.
        next(MerchantsEntranceActivity.class);
        assertEquals(null, AppApplication.getsUserItem().getSauth());
    }

    @Test
    public void merchantRecordsACardHoldersPurchase() throws Exception {
        server.store.list("cards").add(card("1"));
        FiveMainActivity five = openShop(true);
        Activity back = merchant(five);
        click(back, R.id.mback1);
        // 扫描页的相机读出了用户卡上的二维码 "2,<uid>"
        Intent scan = next(CaptureActivity.class);
        // The decoded text is put on the scanner intent as the camera would, and the scanner
        // screen is opened with it.
        scan.putExtra(CaptureActivity.DECODED, "2,1");
        Launcher.open(scan);
        Activity regist = Launcher.open(next(RegistActivity.class)).get();
        type(regist, R.id.price, "100");
        type(regist, R.id.cprice, "50");
        type(regist, R.id.mNum, "A001");
        click(regist, R.id.sure);
        // Two dialogs come in order: first the one showing the serial number, then the submit
        // result.
        positive("流水号：A001");
        positive("提交成功！");
        // Shop 1's purchase count must read 31 after this purchase.
        assertEquals("31", server.store.find("shops", "sid", "1").get("buy_num").getAsString());

        // 商家的消费记录 (F8) 与用户的权益页 (F7) 都有这笔
        Activity back2 = merchant(five);
        Activity list = open(back2, R.id.mback2, FiveShopcastActivity.class);
        waitForText(list, "dalewang");
        Activity rights = open(five, R.id.five_card, CardrightsActivity.class);
        // The price of 100 and the card price of 50 entered above leave the saved total of 50
        // shown here.
        waitForText(rights, "已为您节省：￥50");
        assertNotNull(Launcher.findText(rights.getWindow().getDecorView(), "老街牛肉面"));
    }

    /** 打开应用 (可先登录 dalewang), 点首页频道 "五折卡", 等卡片主页列出商家 */
    private FiveMainActivity openShop(boolean signIn) throws Exception {
        MainActivity main = Launcher.startApp();
        if (signIn) {
            Launcher.signIn(main, "dalewang", "dale123");
        }
        clickText(main.getWindow().getDecorView(), "五折卡");
        // Any screens launched before the card home are skipped.
        FiveMainActivity five = (FiveMainActivity) Launcher.open(next(FiveMainActivity.class)).get();
        waitForText(five, "老街牛肉面");
        // The shop list and the card name load separately, so both are awaited.
        Launcher.waitFor("card definition", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "大乐五折卡".equals(text(five, R.id.five_cardname));
            }
        });
        return five;
    }

    /** 在卡片主页点 "商家入口", 用种子里的商家账号登录, 返回商家后台 */
    private Activity merchant(FiveMainActivity five) throws Exception {
        click(five, R.id.lay_tv_right);
        // Either screen can follow the click. If it is the back office it is returned at once;
        // otherwise the entrance login is filled in.
        Intent next = next(MerchantsEntranceActivity.class, Merchantsback.class);
        if (next.getComponent().getClassName().equals(Merchantsback.class.getName())) {
            return Launcher.open(next).get();
        }
        Activity entrance = Launcher.open(next).get();
        type(entrance, R.id.username, "laojie");
        // The password is read from the store, so login keeps working after a test changes it.
        type(entrance, R.id.passwd, server.store.find("merchants", "username", "laojie").get("password").getAsString());
        click(entrance, R.id.login);
        return Launcher.open(next(Merchantsback.class)).get();
    }

    /** 点列表里的这家商家, 返回商家详情 */
    private Activity shop(Activity list, String name) throws Exception {
        clickText(list.getWindow().getDecorView(), name);
        // Waits for the like label, so callers read the detail only after its data has loaded.
        Activity detail = Launcher.open(next(FivelistInfoActivity.class)).get();
        waitForText(detail, "人点赞");
        return detail;
    }

    /**
     * Builds a level-1 card record for the given uid. Its code_image text ends with 2,<uid>, the
     * same form the scan test decodes.
     */
    private static JsonObject card(String uid) {
        JsonObject card = new JsonObject();
        card.addProperty("uid", uid);
        card.addProperty("realname", "王大乐");
        card.addProperty("level", "1");
        card.addProperty("code_image", "http://dalewang.appmaker.example/cyvimex/manage/index.php?/api/user/qrcode&text=2," + uid);
        card.addProperty("end_time", "2030-01-01");
        card.addProperty("end_timestamp", "1893456000");
        return card;
    }

    /** 在弹出的选单 (排序/区域) 里点显示这段文字的一行 */
    private static void pick(Activity list, String name) {
        // Lets the popup menu lay out its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) list.findViewById(R.id.ListView1);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (Launcher.findText(items.getChildAt(i), name) != null) {
                // The item position adds the first visible position, because child index i counts
                // only rows currently laid out.
                items.performItemClick(items.getChildAt(i), items.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        fail(name + " in the menu");
    }

    private static void waitForNames(final RecyclerView shops, final String... names) throws Exception {
        Launcher.waitFor("shops " + String.join(",", names), 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> data = ((BaseQuickAdapter) shops.getAdapter()).getData();
                // Both size and order must match, so an extra or reordered shop keeps the wait
                // going.
                if (data.size() != names.length) {
                    return false;
                }
                for (int i = 0; i < names.length; i++) {
                    if (!names[i].equals(((FiveMainShopInfo) data.get(i)).getName())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** 等到显示一个带这段文字的提示框, 点它的确定 */
    private static void positive(final String message) throws Exception {
        // The one-element array lets the anonymous Callable hand the found dialog back.
        final AlertDialog[] shown = new AlertDialog[1];
        Launcher.waitFor("dialog " + message, 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every shown dialog; when several match, the last showing one wins.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing()
                            && Launcher.findText(dialog.getWindow().getDecorView(), message) != null) {
                        shown[0] = (AlertDialog) dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        shown[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForText(final Activity activity, final String text) throws Exception {
        Launcher.waitFor(text, 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** 点显示这段文字的行 (文字所在的可点的 View) */
    private static void clickText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(root, text);
        assertNotNull("a row showing " + text, row);
        row.performClick();
    }

    private static View row(View view, String text) {
        // Only an exact, visible text match counts. From there, the nearest ancestor with a click
        // listener is the target, and that can be the text view itself.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (up.hasOnClickListeners()) {
                    return up;
                }
            }
        }
        // Depth-first search that returns the first match in child order, or null when none
        // matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 点界面上的这个 View, 返回打开的这种界面 */
    private Activity open(Activity activity, int id, Class<? extends Activity> type) throws Exception {
        click(activity, id);
        return Launcher.open(next(type)).get();
    }

    /** 点一下界面上的这个 View (ButterKnife 的点击一帧只收一次: 先让主线程走完) */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** 应用启动的下一个这几种界面之一 (之前启动的别的界面略过) */
    private Intent next(Class<?>... types) throws Exception {
        // One 30-second deadline covers all skipped intents, and each nextActivity call gets only
        // the time that remains.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent intent = Launcher.nextActivity(app, end - System.currentTimeMillis());
            for (Class<?> type : types) {
                // An intent for any other screen is dropped, and the loop takes the next launched
                // one.
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
        }
        // Only the first wanted type is named in the failure.
        throw new AssertionError("not started: " + types[0].getSimpleName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
