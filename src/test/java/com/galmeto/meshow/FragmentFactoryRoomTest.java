package com.galmeto.meshow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.live.LiveSteps;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.wallet.activity.CastplatActivity;
import com.cyvimex.dalewang.ui.wallet.bean.Castplatbean;
import com.cyvimex.server.ApiServer;
import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.kkopen.KKOpen;
import com.galmeto.meshow.room.fillmoney.ChargeReturnActivity;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.breakingnews.BreakingNewsPanel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wevey.selector.dialog.PayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * KK 直播间: 从应用的直播列表打开房间 (房间界面来自 FragmentFactory), 房间的 WebSocket 连到服务器的房间,
 * 在房间里聊天和送礼. KK 的服务器和房间都是 stubs/ 里的服务器.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = {"com.galmeto.kkcommon"})
public class FragmentFactoryRoomTest {
    // The stub server for the current test. Its store lists are both seeded and asserted on by the
    // tests.
    private ApiServer server;
    /** 打开的房间 (测试结束时和别的界面一起结束: 房间的界面管理是单例, 下一个测试的房间要新的) */
    private ActivityController<? extends Activity> room;

    // Runs before every test: resets the process with LiveSteps.freshProcess, then starts a new
    // stub server for this test.
    @Before
    public void serve() throws Exception {
        LiveSteps.freshProcess();
        server = Launcher.serve(0);
    }

    // Runs after every test, failed ones included, so the server is always stopped and KKOpen is
    // uninitialised before the next test.
    @After
    public void stop() {
        Launcher.stop(server);
        KKOpen.getInstance().unInit();
    }

    /** J14: 点推荐列表里的房间: 未注册的 KK 账号先注册, 房间界面打开, 房间的 socket 连上服务器的房间 */
    @Test
    public void aRoomOpensFromTheListAndItsSocketJoinsTheServersRoom() throws Exception {
        final KKRoomActivity shown = openRoom("小乐的直播间");

        // No kkAccount call is made here, so this record exists only if the room flow registered
        // the user under uuid "dalewang_1".
        final JsonObject user = server.store.find("kk_accounts", "uuid", "dalewang_1");
        assertNotNull(user);
        assertEquals("dalewang", user.get("nickname").getAsString());
        Launcher.waitFor("socket joins room 108", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Socket users are compared as strings, so the numeric userId is read with
                // getAsString.
                return server.live.socket.users("108").contains(user.get("userId").getAsString());
            }
        });
        // 房间的主播信息来自服务器房间的 10010204: 头部显示主播名 (过长时截成 "小乐的直...")
        Launcher.waitFor("room header shows the actor", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searching for the prefix "小乐的直" matches both the truncated header and the full
                // name.
                return Launcher.findText(shown.getWindow().getDecorView(), "小乐的直") != null;
            }
        });
    }

    /** J15: 首页的频道 (code 2032, data 是房间号) 按房间号打开房间: 应用的 getRoomDetail, 然后同 J14 */
    @Test
    public void aChannelOpensTheRoomItNamesById() throws Exception {
        // Every field of the channel is a string, including the room id "109" in data and
        // requiredlogin "0".
        JsonObject channel = new JsonObject();
        channel.addProperty("id", "9");
        channel.addProperty("name", "大王频道");
        channel.addProperty("icon", "");
        channel.addProperty("flag", "hot");
        channel.addProperty("code", "2032");
        channel.addProperty("data", "109");
        channel.addProperty("requiredlogin", "0");
        // Added before openLiveTab, so the channel is already in the store when the app starts.
        server.store.list("home_channels").add(channel);
        MainActivity main = LiveSteps.openLiveTab("dalewang", "dale123", "大王唱歌");
        LiveSteps.waitForLiveUser();

        LiveSteps.click(main, "首页");
        LiveSteps.click(main, "大王频道");
        // Checks the intent before opening it. getLongExtra's default of 0 would mean the roomId
        // extra was missing.
        Intent started = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 15000);
        assertEquals(109L, started.getLongExtra("roomId", 0));
        // Kept in the room field, like the rooms opened by openRoom.
        room = Launcher.open(started);
        waitForSocket("109");
    }

    /** J16: 在房间的输入栏打字发送: 经房间的 socket 到服务器, 服务器的房间发给房间里所有人, 聊天列表显示它 */
    @Test
    public void aChatTypedInTheRoomIsRelayedAndShownInTheChatList() throws Exception {
        openRoom("小乐的直播间");
        waitForSocket("108");

        // Fragment 0 is the room fragment that openRoom waited for, and every room view is looked
        // up under it.
        View content = RoomFragmentManager.getInstance().getFragment(0).getView();
        // The chat button is pressed first so that the input bar with chat_edit and send_btn is
        // used after it is opened.
        content.findViewById(R.id.btn_public_chat).performClick();
        ((EditText) content.findViewById(R.id.chat_edit)).setText("大家好, 我是大乐");
        content.findViewById(R.id.send_btn).performClick();

        final ListView chatList = (ListView) content.findViewById(R.id.chat_list);
        Launcher.waitFor("chat shown", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listShows(chatList, "大家好, 我是大乐");
            }
        });
        // Index 0 works because each test starts a new server, so this test's chat is the only one
        // stored.
        JsonObject chat = server.store.list("kk_chats").get(0).getAsJsonObject();
        assertEquals("108", chat.get("roomId").getAsString());
        assertEquals("大家好, 我是大乐", chat.get("content").getAsString());
        // The row also shows the sender's nickname "dalewang", seeded by the account the room flow
        // made.
        assertTrue(listShows(chatList, "dalewang"));
    }

    /** J17: 送礼: 礼物面板列出服务器的礼物, 送出扣掉服务器上的 KK 余额, 房间显示礼物和新的余额 */
    @Test
    public void aBalancePaysForAGiftFromTheCatalogueShownInTheRoom() throws Exception {
        // Seeded at 500 before the room opens, so the gift panel has that balance to show.
        JsonObject account = kkAccount(500);
        openRoom("小乐的直播间");
        waitForSocket("108");

        View content = RoomFragmentManager.getInstance().getFragment(0).getView();
        content.findViewById(R.id.btn_gift).performClick();
        Launcher.waitFor("gift panel lists 玫瑰 with the balance 500", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return LiveSteps.findInWindows("玫瑰") != null && LiveSteps.findInWindows("500") != null;
            }
        });
        View rose = LiveSteps.findInWindows("玫瑰");
        // Walks up from the "玫瑰" label to the grid cell, the view whose parent is the GridView,
        // because performItemClick needs the cell and its position.
        while (!(rose.getParent() instanceof GridView)) {
            rose = (View) rose.getParent();
        }
        GridView grid = (GridView) rose.getParent();
        grid.performItemClick(rose, grid.indexOfChild(rose), 0);
        // The panel popup's root holds both send_btn and the money text read below.
        View popup = rose.getRootView();
        popup.findViewById(R.id.send_btn).performClick();

        final TextView money = (TextView) popup.findViewById(R.id.money);
        final ListView chatList = (ListView) content.findViewById(R.id.chat_list);
        // 500 before and 490 after means the rose costs 10. That same 10 shows up as room 108's
        // income at the end.
        Launcher.waitFor("balance 490 and the gift in the chat", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "490".equals(money.getText().toString()) && listShows(chatList, "玫瑰");
            }
        });
        // The account object is the one held in the store, so this reads the server's change
        // directly.
        assertEquals(490, account.get("money").getAsInt());
        assertEquals(10, server.store.find("live_rooms", "roomId", "108").get("income").getAsInt());
    }

    /**
     * J18: 在房间里充值: 礼物面板的充值, 选 10 元, 房间请应用付款; 服务器开出 KK 订单, 钱包的收银台带着订单打开.
     * 收银台的付款是钱包那边的 (不在这个分支): 这里停在收银台打开, 像运营一样在服务器上记订单已付并加 KK 余额.
     */
    @Test
    public void aRechargeFromTheRoomIsPaidInTheCashierAndRaisesTheKkBalance() throws Exception {
        // Starting from 0 makes the later balance exactly what the order adds (1000).
        JsonObject account = kkAccount(0);
        openRoom("小乐的直播间");
        waitForSocket("108");
        Application app = RuntimeEnvironment.getApplication();

        final Activity pay = openPayScreen();
        // The balance is shown with the 秀币 suffix, "0秀币" here.
        assertEquals("0秀币", ((TextView) pay.findViewById(R.id.left_money)).getText().toString());
        // Choosing 10 should produce an order whose money is 1000 while the cashier bean carries
        // "10.00".
        pay.findViewById(R.id.money_10_view).performClick();
        pay.findViewById(R.id.charge_btn).performClick();

        Intent cashier = Launcher.nextActivity(app, 15000);
        assertEquals(CastplatActivity.class.getName(), cashier.getComponent().getClassName());
        Castplatbean bean = cashier.getExtras().getParcelable("bean");
        JsonObject order = server.store.find("kk_orders", "orderId", bean.getOuttradeno());
        assertEquals(1000, order.get("money").getAsInt());
        assertEquals(account.get("userId"), order.get("userId"));
        assertEquals("10.00", bean.getMoney());
        // "5001" is the userId that kkAccount seeds.
        assertEquals("5001", bean.getKkuserid());

        // 收银台用 dalewang 的钱包余额付款 (运营先给钱包充了值): 订单已付, KK 余额涨了, 直播这边刷新余额
        server.wallet.credit("13800000001", "100.00");
        server.store.find("wallets", "phone", "13800000001").getAsJsonArray("usernames").add("dalewang");
        final Activity castplat = Launcher.open(cashier).get();
        // The cashier's wallet data arrives later, and a non-null phone marks it as loaded.
        Launcher.waitFor("wallet of the cashier", 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppApplication.getWalletItem().getPhone() != null;
            }
        });
        // mypay chooses the wallet as the payment method, and bt_pay then brings up the PayDialog
        // waited for below.
        castplat.findViewById(R.id.mypay).performClick();
        castplat.findViewById(R.id.bt_pay).performClick();
        Launcher.waitFor("pay password dialog", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((PayDialog) ShadowDialog.getLatestDialog()).getPwd().setText("135790");
        // A final copy lets the anonymous Callable read the order.
        final JsonObject paid = order;
        Launcher.waitFor("order paid", 15000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.get("paid").getAsBoolean();
            }
        });
        // 用户点 "支付成功" 提示的确定: 直播这边向 KK 刷新余额
        final AlertDialog[] done = new AlertDialog[1];
        Launcher.waitFor("支付成功", 15000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every shown dialog. If several match, the last showing AlertDialog with
                // "支付成功" is kept.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing()
                            && Launcher.findText(dialog.getWindow().getDecorView(), "支付成功") != null) {
                        done[0] = (AlertDialog) dialog;
                    }
                }
                return done[0] != null;
            }
        });
        done[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The "充值成功！" toast is the sign that the live side has refreshed the KK balance.
        Launcher.waitFor("KK balance refreshed", 15000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "充值成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1000, account.get("money").getAsInt());
        assertEquals(1000, AppSettings.getInstance().getMoney());
        // The refreshed balance is formatted with grouping, so 1000 shows as "1,000秀币" on a
        // reopened pay screen.
        assertEquals("1,000秀币", ((TextView) openPayScreen().findViewById(R.id.left_money)).getText().toString());
        assertEquals("90.00", server.store.find("wallets", "phone", "13800000001").get("balance").getAsString());
    }

    /** J19: 在房间里点 "关注" 关注主播, 在主播名片上取消关注再关注; 回到直播子页点 "关注" 分类, 我关注的主播列出这个房间 */
    @Test
    public void aFollowedAnchorIsListedInMyFollows() throws Exception {
        // Final so that the Callables below can read it.
        final JsonObject account = kkAccount(0);
        openRoom("小乐的直播间");
        waitForSocket("108");
        final View follow = RoomFragmentManager.getInstance().getFragment(0).getView().findViewById(R.id.follow);
        follow.performClick();
        Launcher.waitFor("server holds the follow", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Follows are compared as JSON text, so "[108]" means exactly room 108 and nothing
                // else.
                return account.getAsJsonArray("follows").toString().equals("[108]");
            }
        });

        // 在主播的名片上取消关注, 再关注回来
        for (final String expected : new String[]{"[]", "[108]"}) {
            Launcher.findShown(RoomFragmentManager.getInstance().getFragment(0).getView(), R.id.avatar).performClick();
            View card = null;
            // Keeps the first window that contains text_id as the card and ignores any later ones.
            for (View window : LiveSteps.windows()) {
                card = card == null && window.findViewById(R.id.text_id) != null ? window : card;
            }
            assertEquals("108", ((TextView) card.findViewById(R.id.text_id)).getText().toString());
            card.findViewById(R.id.follow).performClick();
            Launcher.waitFor("server holds follows " + expected, 10000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return account.getAsJsonArray("follows").toString().equals(expected);
                }
            });
            // The card is closed so that the next pass reopens it from the avatar.
            card.findViewById(R.id.close_btn).performClick();
        }
        // Finishing the room returns to the main activity, whose live page is used next.
        room.get().finish();

        MainActivity main = LiveSteps.main;
        // rec_type is in the app's own R, not the room's R imported above.
        View categories = main.findViewById(com.cyvimex.dalewang.R.id.rec_type);
        LiveSteps.click(Launcher.findText(categories, "关注"));
        final Activity follows = Launcher.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 15000)).get();
        assertEquals(FansOrFollows.class, follows.getClass());
        Launcher.waitFor("my follows list room 108", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listShows(((FansOrFollows) follows).getListView(), "小乐的直播间");
            }
        });
    }

    /** 房间的充值页: 贵族充值 (ChargeNobleActivity) 列出服务器的 KK 充值配置; 充值返利页 (ChargeReturnActivity) 打开 */
    @Test
    public void theRoomsChargeScreensListTheServersPayConfig() throws Exception {
        // The returned account is not needed here. The server only has to know the user.
        kkAccount(0);
        openRoom("小乐的直播间");
        waitForSocket("108");
        Activity pay = openPayScreen();
        Application app = RuntimeEnvironment.getApplication();

        pay.findViewById(R.id.userinfo).performClick();
        // Expects exactly two noble entries from the stub server's config, one of them "伯爵".
        ListView nobles = (ListView) Launcher.open(Launcher.nextActivity(app, 5000)).get().findViewById(R.id.nobleList);
        assertEquals(2, nobles.getAdapter().getCount());
        assertTrue(listShows(nobles, "伯爵"));

        pay.findViewById(R.id.noble_group).performClick();
        // Only the target of the next started intent is checked. The activity itself is not
        // opened.
        assertEquals(ChargeReturnActivity.class.getName(), Launcher.nextActivity(app, 5000).getComponent().getClassName());
    }

    /** 房间里点礼物, 礼物面板的充值, 等充值页从服务器拿到充值配置 (默认选中 100) */
    Activity openPayScreen() throws Exception {
        // Needs an open room: fragment 0's view supplies the gift button.
        RoomFragmentManager.getInstance().getFragment(0).getView().findViewById(R.id.btn_gift).performClick();
        Launcher.waitFor("gift panel", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return LiveSteps.findInWindows("玫瑰") != null;
            }
        });
        // charge_btn lives in the gift panel popup, found through the root view of the "玫瑰" label.
        LiveSteps.findInWindows("玫瑰").getRootView().findViewById(R.id.charge_btn).performClick();
        final Activity pay = Launcher.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        Launcher.waitFor("pay config from the server (100 chosen)", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pay screen selects the 100 option only after the config arrives, so the
                // selection serves as the signal that loading is done.
                return pay.findViewById(R.id.money_100_view).isSelected();
            }
        });
        return pay;
    }

    /** 服务器上已有的 KK 账号 (dalewang 的), 运营给它充了 money */
    JsonObject kkAccount(int money) {
        // uuid "dalewang_1" and userId 5001 are the values the other tests look up and assert, and
        // follows starts as an empty array.
        JsonObject account = new JsonObject();
        account.addProperty("userId", 5001);
        account.addProperty("uuid", "dalewang_1");
        account.addProperty("nickname", "dalewang");
        account.addProperty("username", "dalewang");
        account.addProperty("gender", 1);
        account.addProperty("portrait_path_128", "");
        account.addProperty("richLevel", 1);
        account.addProperty("actorLevel", 0);
        account.addProperty("money", money);
        account.add("follows", new JsonArray());
        // The same object goes into the store list and is returned, so later reads see what the
        // server changed.
        server.store.list("kk_accounts").add(account);
        return account;
    }

    /** 余额为 0 时送礼: 服务器的房间拒绝 (不扣钱, 不转发礼物), 房间显示 "余额不足", 面板的余额仍是 0 */
    @Test
    public void aGiftIsRefusedWhileTheBalanceIsZero() throws Exception {
        // A zero balance makes the server refuse the gift.
        JsonObject account = kkAccount(0);
        openRoom("小乐的直播间");
        waitForSocket("108");

        View content = RoomFragmentManager.getInstance().getFragment(0).getView();
        content.findViewById(R.id.btn_gift).performClick();
        Launcher.waitFor("gift panel", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return LiveSteps.findInWindows("玫瑰") != null;
            }
        });
        View rose = LiveSteps.findInWindows("玫瑰");
        while (!(rose.getParent() instanceof GridView)) {
            rose = (View) rose.getParent();
        }
        GridView grid = (GridView) rose.getParent();
        grid.performItemClick(rose, grid.indexOfChild(rose), 0);
        rose.getRootView().findViewById(R.id.send_btn).performClick();

        final ListView chatList = (ListView) content.findViewById(R.id.chat_list);
        Launcher.waitFor("the room says 余额不足", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listShows(chatList, "余额不足");
            }
        });
        // The panel still shows "0", and the checks below confirm the store recorded no charge and
        // no gift send.
        assertEquals("0", ((TextView) rose.getRootView().findViewById(R.id.money)).getText().toString());
        assertEquals(0, account.get("money").getAsInt());
        assertEquals(0, server.store.list("kk_gift_sends").size());
    }

    /** 没有 KK 登录 (游客) 进房间: 发聊天时请他先登录, 消息不发出 */
    @Test
    public void aGuestIsAskedToSignInBeforeChatting() throws Exception {
        // The app is started without a sign-in, so there is no KK login.
        MainActivity main = Launcher.startApp();
        LiveSteps.look(3000);
        LiveSteps.click(main, "直播");
        // Opens room 108 directly through CommonUtil.buildRoomIntent instead of the live list.
        room = Launcher.open(CommonUtil.buildRoomIntent(main, 108, 108, 1, 1, null));
        waitForSocket("108");

        View content = RoomFragmentManager.getInstance().getFragment(0).getView();
        content.findViewById(R.id.btn_public_chat).performClick();
        ((EditText) content.findViewById(R.id.chat_edit)).setText("游客的话");
        content.findViewById(R.id.send_btn).performClick();

        // SDK 的登录页 (com.galmeto.meshow.account.UserLogin) 由宿主应用提供, 这个项目没有: SDK 提示找不到它
        assertEquals("StartUserLogin not found", ShadowToast.getTextOfLatestToast());
        // No chat reached the server.
        assertEquals(0, server.store.list("kk_chats").size());
    }

    /** 按返回离开房间: 房间销毁时, 突发新闻的显示线程也结束 */
    @Test
    public void leavingTheRoomEndsItsBreakingNewsThread() throws Exception {
        // Counts the threads before opening the room, since other threads may already exist. The
        // test then expects a return to this count, not to zero.
        final int before = breakingNewsThreads();
        openRoom("小乐的直播间");
        waitForSocket("108");
        assertTrue(breakingNewsThreads() > before);

        // The back press only marks the activity as finishing. The controller must then drive
        // pause, stop and destroy, because nothing else does in Robolectric.
        room.get().onBackPressed();
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        Launcher.waitFor("breaking news thread ends", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return breakingNewsThreads() == before;
            }
        });
    }

    // Counts threads that have any stack frame whose class name starts with BreakingNewsPanel's
    // name, which also catches its nested classes. break stops a thread from being counted twice.
    static int breakingNewsThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(BreakingNewsPanel.class.getName())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** 等房间的 socket 连上服务器的房间 */
    void waitForSocket(final String roomId) throws Exception {
        // Any user at all in the room is enough to count as joined.
        Launcher.waitFor("socket joins room " + roomId, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.live.socket.users(roomId).isEmpty();
            }
        });
    }

    /** 用户登录, 打开直播子页, 点房间 (第一次点只做直播登录, 再点才打开), 等房间界面建好 */
    KKRoomActivity openRoom(String name) throws Exception {
        // The same name both sets up the live page and is the entry clicked.
        MainActivity main = LiveSteps.openLiveTab("dalewang", "dale123", name);
        LiveSteps.waitForLiveUser();
        LiveSteps.click(main, name);
        Application app = RuntimeEnvironment.getApplication();
        // Saved in the field, while the local variable of the same name holds the cast activity.
        this.room = Launcher.open(Launcher.nextActivity(app, 15000));
        KKRoomActivity room = (KKRoomActivity) this.room.get();
        Launcher.waitFor("room fragment", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseRoomFragment fragment = RoomFragmentManager.getInstance().getFragment(0);
                // Callers use getView() right away, so this waits until fragment 0 is a
                // FragmentFactory.VertFragmentDefault with a built view.
                return fragment instanceof FragmentFactory.VertFragmentDefault && fragment.getView() != null;
            }
        });
        return room;
    }

    static boolean listShows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter returns false. Each row is built by getView with a null convertView, so
        // rows that are not on screen are checked too.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (LiveSteps.texts(adapter.getView(i, null, list)).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
