/*
 * Turns three kinds of tap payloads into screen launches: advert beans in adsJump, module entries
 * in jump, and raw JSON strings in checkClick. Each method reads a type key (a typename or a
 * numeric code string), pulls ids or links out of the bean's JSON typedata, its data field or the
 * payload's content object, and fills an Intent with extras such as tid, url, title and type for
 * the target activity. When isLoad is true, or in checkClick when MainActivity is not open, the
 * intent is started through TaskStackBuilder so the target's declared parent activities are
 * rebuilt behind it; otherwise it is started directly. Some live-room ids go through
 * getLiveRoomInfo, which fetches room details before opening the room through KKOpen. The static
 * isok flag is the only state kept between calls.
 */
package com.cyvimex.dalewang.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.zxing.activity.CaptureActivity;
import com.galmeto.meshow.kkopen.IKKOpenCallback;
import com.galmeto.meshow.kkopen.KKOpen;
import com.galmeto.meshow.kkopen.KKOpenRet;
import com.galmeto.meshow.kkopen.KKOpenRoomInfo;
import com.galmeto.meshow.kkopen.KKOpenUserInfo;
import com.cyvimex.common.baseapp.AppManager;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveLoginResBean;
import com.cyvimex.dalewang.bean.Mods;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.bbs.activity.SectionListActivity;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.ui.chatting.LogUtil;
import com.cyvimex.dalewang.ui.fivecard.activity.FiveMainActivity;
import com.cyvimex.dalewang.ui.live.activity.LiveActivity;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.activity.VideoInfoActivity;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONObject;

public class SkipUtil {
    /**
     * Value returned by adsJump. Only jumpToLink writes it, and only to false, when the link is
     * empty. Nothing in this class sets it back to true, so once false it stays false for every
     * later adsJump call in the process.
     */
    private static boolean isok = true;

    /**
     * Records an advert hit, then opens the screen named by the advert's typename, reading ids
     * from its typedata JSON. isLoad true starts the target with its parent stack; false starts it
     * on top of the caller. An unknown typename opens nothing. Exceptions from parsing or
     * launching are logged and swallowed.
     */
    public static boolean adsJump(AdvBean.Adbean avertBean, Context context, boolean isLoad){
        // The hit report runs first and in its own try, so a failure there is logged and never
        // stops the jump below.
        try {//广告统计
            BaseUtil.sendGuangGaoNum(avertBean.getAd_id(), context);
        } catch(Exception e){
            LogUtil.d("广告统计 is:"+e.toString());
        }
        try {
            // A null typename makes the string switch throw NullPointerException, which the outer
            // catch logs, so nothing opens.
            switch (avertBean.getTypename()) {// 判断链接方式
                case "thread_info":// 帖子详情
                    jumpToThreadInfo(avertBean, context, isLoad);
                    break;
                case "news_info":
                    jumpToNewsInfo(avertBean, context, isLoad);
                    break;
                case "link":
                    jumpToLink(avertBean, context, isLoad);
                    break;
                case "forum_activity":
                    jumpToHuoDong(avertBean, context, isLoad);
                    break;
                // fiftypc needs no id from typedata; it opens FiveMainActivity with no extras.
                case "fiftypc":
                    Intent intent3 = new Intent(context, FiveMainActivity.class);
                    if (isLoad) {
                        TaskStackBuilder.create(context)
                                .addNextIntentWithParentStack(intent3).startActivities();
                    } else {
                        context.startActivity(intent3);
                    }
                    break;
                // topicdetail and topicbbsdetail are handled identically here: the id from
                // typedata goes to TopicActivity as the String extra tid. optString yields an
                // empty string when id is absent, so the screen can receive an empty tid.
                case "topicdetail":
                    Intent intent5 = new Intent(context, TopicActivity.class);
                    // A typedata that is not a JSON object throws JSONException here, and the
                    // outer catch skips the launch.
                    JSONObject object5 = new JSONObject(avertBean.getTypedata());
                    String tid5 = object5.optString("id");
                    intent5.putExtra("tid", tid5);
                    if (isLoad) {
                        TaskStackBuilder.create(context)
                                .addNextIntentWithParentStack(intent5).startActivities();
                    } else {
                        context.startActivity(intent5);
                    }
                    break;
                case "topicbbsdetail":
                    Intent intent6 = new Intent(context, TopicActivity.class);
                    JSONObject obj6 = new JSONObject(avertBean.getTypedata());
                    String tid6 = obj6.optString("id");
                    intent6.putExtra("tid", tid6);
                    if (isLoad) {
                        TaskStackBuilder.create(context)
                                .addNextIntentWithParentStack(intent6).startActivities();
                    } else {
                        context.startActivity(intent6);
                    }
                    break;
                // videodetail passes the typedata id to VideoInfoActivity under the key aid, not
                // tid.
                case "videodetail":
                    JSONObject obj7 = new JSONObject(avertBean.getTypedata());
                    String aid7 = obj7.optString("id");
                    Intent intent7 = new Intent(context, VideoInfoActivity.class);
                    intent7.putExtra("aid", aid7);
                    if (isLoad) {
                        TaskStackBuilder.create(context)
                                .addNextIntentWithParentStack(intent7).startActivities();
                    } else {
                        context.startActivity(intent7);
                    }
                    break;
                // Unlike the other cases, kk ignores isLoad and always starts LiveActivity
                // directly with FLAG_ACTIVITY_NEW_TASK, which lets a non-activity Context start
                // it.
                case "kk":
                    Intent iKK = new Intent(context, LiveActivity.class);
                    iKK.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(iKK);
                    break;
                // The room id is parsed to int and handed to getLiveRoomInfo. An empty id, or a
                // non-numeric one such as "12a", shows the invalid-room-number toast instead. The
                // inner catch takes only NumberFormatException, so malformed typedata JSON still
                // falls through to the outer catch.
                case "kkdetail":
                    try {
                        JSONObject jsonObj = new JSONObject(avertBean.getTypedata());
                        String id = jsonObj.optString("id");
                        if (!TextUtils.isEmpty(id)) {
                            int roomid = Integer.parseInt(id);
                            SkipUtil.getLiveRoomInfo(context, roomid);
                        } else {
                            ToastUitl.showShort("房间号不正确！");
                        }
                    } catch (NumberFormatException e) {
                        ToastUitl.showShort("房间号不正确！");
                    }
                    break;
            }
        } catch (Exception e){
            LogUtil.d("adsJump:"+e.toString());
        }
        // Returned even when the switch opened nothing or threw, so this value does not tell
        // callers whether a screen was started.
        return isok;
    }

    /**
     * Opens ThreadInfoActivity for the id in typedata, passing the advert title as text and a
     * fixed detail name. If typedata fails to parse, tid and text both stay empty strings and the
     * screen is still started with them.
     */
    private static void jumpToThreadInfo(AdvBean.Adbean avertBean, Context context, boolean isLoad) {
        Intent intent = new Intent(context, ThreadInfoActivity.class);
        String tid="";
        String tidtype = "";
        try {
            JSONObject object = new JSONObject(avertBean.getTypedata());
            tid = object.optString("id");
            tidtype = avertBean.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("tid", tid);
        intent.putExtra("name", "详情");
        intent.putExtra("text", tidtype);
        // With isLoad, TaskStackBuilder places the parent activities declared for
        // ThreadInfoActivity under it, so Back leads to them rather than to whatever started this
        // call.
        if (isLoad) {
            TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(intent).startActivities();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same target as jumpToThreadInfo, but tid arrives as an int extra rather than the String used
     * by the other paths. A missing id (getString throws), bad JSON or a non-numeric id such as
     * "x7" leaves tid1 at 0, and the screen still opens.
     */
    private static void jumpToNewsInfo(AdvBean.Adbean avertBean, Context context, boolean isLoad) {
        Intent intent1 = new Intent(context, ThreadInfoActivity.class);
        int tid1 = 0;
        try {
            JSONObject object = new JSONObject(avertBean.getTypedata());
            tid1 = Integer.parseInt(object.getString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent1.putExtra("tid", tid1);
        if (isLoad) {
            TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(intent1).startActivities();
        } else {
            context.startActivity(intent1);
        }
    }

    /**
     * Builds a web-page launch from a typedata of the form {link=...}, fills the mocuz
     * placeholders, and sets isok to false when no usable link remains.
     */
    private static void jumpToLink(AdvBean.Adbean avertBean, Context context, boolean isLoad) {
        Intent intent2 = new Intent(context, ThreadInfoActivity.class);
        String msg = "";
        String uid="";
        String username="";
        // The wrapper is stripped by plain text replacement: "{link=a?u=mocuzuid}" becomes
        // "a?u=mocuzuid". A null typedata throws here, and adsJump's outer catch logs it.
        msg = avertBean.getTypedata().replace("{link=", "").replace("}", "");
        // An empty link clears isok and starts nothing.
        if (StringUtils.isEmpty(msg)) {
            isok = false;
        } else {
            // Placeholders and their values are paired by index, so both arrays must keep the same
            // length and order: mocuzuid takes uid, and mocuzchannelid takes the fixed "1".
            String[] Strings = {"mocuzdevicetype", "mocuzuniqueid", "mocuzmac", "mocuzuid", "mocuzusername", "mocuzchannelid"};
            // uid and username stay empty strings unless the stored user item has them.
            if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
                uid = AppApplication.getUserItem().getUid();
            }
            if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
                username = AppApplication.getUserItem().getUsername();
            }
            String[] content = {"android", BaseUtil.getIMEI(), BaseUtil.getMacAddress(),
                    uid, username, "1"};
            // Substitution happens only when both uid and username are set; otherwise every
            // placeholder stays in the link as written. With uid 42 and username amy,
            // "a?u=mocuzuid&n=mocuzusername" becomes "a?u=42&n=amy".
            if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                    && !TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
                for (int i = 0; i < Strings.length; i++) {
                    if (msg.contains(Strings[i])) {
                        msg = msg.replace(Strings[i], content[i]);
                    }
                }
            }
            // A link that substitution left empty, such as one that was only a placeholder whose
            // value is empty, clears isok, but the screen is still started without a url extra.
            if (!StringUtils.isEmpty(msg)) {
                intent2.putExtra("url", msg);
            }else {
                isok = false;
            }
            // An advert with no name gets the fixed external-link title.
            if (TextUtils.isEmpty(avertBean.getAd_name())){
                intent2.putExtra("title", "外部链接");
            }else {
                intent2.putExtra("title", avertBean.getAd_name());
            }
            // type is the int 6, the same value jump sends for its web-page codes 1001, 2011, 2019
            // and 2020. isWelcome is copied from the advert bean.
            intent2.putExtra("type", 6);
            intent2.putExtra("isWelcome", avertBean.isWelcome());
            if (isLoad) {
                TaskStackBuilder.create(context)
                        .addNextIntentWithParentStack(intent2).startActivities();
            } else {
                context.startActivity(intent2);
            }
        }
    }

    /**
     * Opens the screen for a module entry by its code string; data holds an id or URL, and name
     * holds the title. An empty or unlisted code does nothing. Codes 1001, 1003, 2010, 2018, 2019,
     * 2020, 2021 and 2022 start only if BaseUtil.checkLogin returns true when requiredlogin is
     * "1". 2011 always checks login, and the rest ignore requiredlogin. Launches never rebuild a
     * back stack.
     */
    public static void jump(Context context, Mods mods) {

        // 链接方式
        LogUtils.logd("code===" + mods.getCode());
        if (!TextUtils.isEmpty(mods.getCode())) {
            try {
                switch (mods.getCode()) {
                    // data is passed as the aid unchanged, with no JSON parsing as in the advert
                    // path.
                    case "2030":
                        Intent intent3 = new Intent(context, VideoInfoActivity.class);
                        intent3.putExtra("aid", mods.getData());
                        context.startActivity(intent3);
                        break;
                    // Opens LiveActivity with no room id and no flags.
                    case "2031":
                        Intent intentKK = new Intent(context, LiveActivity.class);
                        context.startActivity(intentKK);
                        break;
                    // data must be a decimal room number. Null or "abc" makes parseInt throw
                    // NumberFormatException, which shows the invalid-room toast instead of calling
                    // getLiveRoomInfo.
                    case "2032":
                        try {
                            int roomid = Integer.parseInt(mods.getData());
                            SkipUtil.getLiveRoomInfo(context, roomid);
                        } catch (NumberFormatException e) {
                            ToastUitl.showShort("房间号不正确！");
                        }
                        break;
                    // Both branches build the same web-page launch; the requiredlogin branch only
                    // adds the checkLogin gate.
                    case "1001":
                        if (mods.getRequiredlogin().equals("1")) {
                            if (BaseUtil.checkLogin(context)) {
                                Intent intent2 = new Intent(context, ThreadInfoActivity.class);
                                String url = null;
                                try {
                                    // A null from getData still reaches replace below and throws;
                                    // the outer catch logs it and nothing opens.
                                    url = mods.getData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                assert url != null;
                                //url地址替换参数
                                url = url.replace("mocuzdevicetype", "android");
                                url = url.replace("mocuzuniqueid", BaseUtil.getIMEI());
                                url = url.replace("mocuzmac", BaseUtil.getMacAddress());
                                if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
                                    String uid = AppApplication.getUserItem().getUid();
                                    url = url.replace("mocuzuid", uid);
                                }
                                if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
                                    String username = AppApplication.getUserItem().getUsername();
                                    url = url.replace("mocuzusername", username);
                                }
                                url = url.replace("mocuzchannelid", ApiConstants.ChannelId);
                                LogUtil.d("jump_xmf", "msg" + url);
                                intent2.putExtra("url", url);
                                intent2.putExtra("show", true);
                                if (TextUtils.isEmpty(mods.getName())) {
                                    intent2.putExtra("title", "外部链接");
                                } else {
                                    intent2.putExtra("title", mods.getName());
                                }
                                intent2.putExtra("type", 6);
                                intent2.putExtra("isWelcome", false);
                                context.startActivity(intent2);
                            }
                        } else {
                            // Same construction as the login branch above, started without
                            // checking login.
                            Intent intent2 = new Intent(context, ThreadInfoActivity.class);
                            String url = null;
                            try {
                                url = mods.getData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            assert url != null;
                            //url地址替换参数
                            url = url.replace("mocuzdevicetype", "android");
                            url = url.replace("mocuzuniqueid", BaseUtil.getIMEI());
                            url = url.replace("mocuzmac", BaseUtil.getMacAddress());
                            if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
                                String uid = AppApplication.getUserItem().getUid();
                                url = url.replace("mocuzuid", uid);
                            }
                            if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
                                String username = AppApplication.getUserItem().getUsername();
                                url = url.replace("mocuzusername", username);
                            }
                            url = url.replace("mocuzchannelid", ApiConstants.ChannelId);
                            LogUtil.d("jump_xmf", "msg" + url);
                            intent2.putExtra("url", url);
                            if (TextUtils.isEmpty(mods.getName())) {
                                intent2.putExtra("title", "外部链接");
                            } else {
                                intent2.putExtra("title", mods.getName());
                            }
                            intent2.putExtra("type", 6);
                            intent2.putExtra("show", true);
                            intent2.putExtra("isWelcome", false);
                            context.startActivity(intent2);
                        }
                        break;
                    // data is the fid for SectionListActivity; an empty name falls back to the
                    // fixed section-list label.
                    case "1003":
                        if (mods.getRequiredlogin().equals("1")) {
                            if (BaseUtil.checkLogin(context)) {
                                if (mods.getRequiredlogin().equals("1")) {
                                    // 版块列表
                                    Intent intent7 = new Intent(context, SectionListActivity.class);
                                    intent7.putExtra("fid", mods.getData());
                                    if (StringUtils.isEmpty(mods.getName())) {
                                        intent7.putExtra("name", "版块列表");
                                    } else {
                                        intent7.putExtra("name", mods.getName());
                                    }
                                    context.startActivity(intent7);
                                }
                            }
                        } else {
                            // 版块列表
                            Intent intent7 = new Intent(context, SectionListActivity.class);
                            intent7.putExtra("fid", mods.getData());
                            if (StringUtils.isEmpty(mods.getName())) {
                                intent7.putExtra("name", "版块列表");
                            } else {
                                intent7.putExtra("name", mods.getName());
                            }
                            context.startActivity(intent7);
                        }
                        break;
                    // Opens CaptureActivity with no extras, behind the login gate when
                    // requiredlogin is "1".
                    case "2010":
                        if (mods.getRequiredlogin().equals("1")) {
                            if (BaseUtil.checkLogin(context)){
                                if (mods.getRequiredlogin().equals("1")) {
                                    // 扫一扫
                                    Intent cFlyintent = new Intent(context, CaptureActivity.class);
                                    context.startActivity(cFlyintent);
                                }
                            }
                        } else {
                            // 扫一扫
                            Intent cFlyintent = new Intent(context, CaptureActivity.class);
                            context.startActivity(cFlyintent);
                        }
                        break;
                    // Always requires login, whatever requiredlogin says. It loads
                    // ApiConstants.meiriqiandao as a type-6 page titled from name or the fixed
                    // default.
                    case "2011":
                        if (BaseUtil.checkLogin(context)){
                            // 每日签到
                            Intent intent2 = new Intent(context, ThreadInfoActivity.class);
                            if (TextUtils.isEmpty(mods.getName())) {
                                intent2.putExtra("title", "每日签到");
                            } else {
                                intent2.putExtra("title", mods.getName());
                            }
                            intent2.putExtra("url", ApiConstants.meiriqiandao);
                            intent2.putExtra("type", 6);
                            intent2.putExtra("isWelcome", false);
                            context.startActivity(intent2);
                        }
                        break;
                    // Opens FiveMainActivity with no extras and no login check.
                    case "2015":
                        Intent intent = new Intent(context, FiveMainActivity.class);
                        context.startActivity(intent);
                        break;
                    // 2016 and 2017 both open ApiConstants.haodaibao with isHaoDaibao set. 2016
                    // puts the address under the key "URL" and adds show; 2017 uses "url" and no
                    // show.
                    case "2016":
                        Intent intent81 = new Intent(context, ThreadInfoActivity.class);
                        intent81.putExtra("URL", ApiConstants.haodaibao);
                        intent81.putExtra("isHaoDaibao", true);
                        intent81.putExtra("show", true);
                        if (TextUtils.isEmpty(mods.getName())) {
                            intent81.putExtra("title", "好贷宝");
                        } else {
                            intent81.putExtra("title", mods.getName());
                        }
                        context.startActivity(intent81);
                        break;
                    case "2017":
                        Intent intent8 = new Intent(context, ThreadInfoActivity.class);
                        intent8.putExtra("url", ApiConstants.haodaibao);
                        intent8.putExtra("isHaoDaibao", true);
                        if (TextUtils.isEmpty(mods.getName())) {
                            intent8.putExtra("title", "好贷宝");
                        } else {
                            intent8.putExtra("title", mods.getName());
                        }
                        context.startActivity(intent8);
                        break;
                    // data is passed as the String tid with the fixed detail name, and no type or
                    // url extras.
                    case "2018":
                        if (mods.getRequiredlogin().equals("1")) {
                            if (BaseUtil.checkLogin(context)) {
                                Intent intent2 = new Intent(context, ThreadInfoActivity.class);
                                intent2.putExtra("tid", mods.getData());
                                intent2.putExtra("name", "详情");
                                context.startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(context, ThreadInfoActivity.class);
                            intent2.putExtra("tid", mods.getData());
                            intent2.putExtra("name", "详情");
                            context.startActivity(intent2);
                        }
                        break;
                    // The intent is fully built before the login test, so it is simply dropped
                    // when checkLogin returns false.
                    case "2019":
                        Intent intent4 = new Intent(context, ThreadInfoActivity.class);
                        if (TextUtils.isEmpty(mods.getName())) {
                            intent4.putExtra("title", "积分商城");
                        } else {
                            intent4.putExtra("title", mods.getName());
                        }
                        intent4.putExtra("url", ApiConstants.jifenshangchang);
                        intent4.putExtra("type", 6);
                        intent4.putExtra("isWelcome", false);
                        if(mods.getRequiredlogin().equals("1")){
                            if(BaseUtil.checkLogin(context)) {
                                context.startActivity(intent4);
                            }
                        }else {
                            context.startActivity(intent4);
                        }
                        break;
                    // Same pattern as 2019, loading ApiConstants.yaoqingfriend with its own
                    // default title.
                    case "2020":
                        Intent inviteintent = new Intent(context, ThreadInfoActivity.class);
                        if (TextUtils.isEmpty(mods.getName())) {
                            inviteintent.putExtra("title", "邀请好友");
                        } else {
                            inviteintent.putExtra("title", mods.getName());
                        }
                        inviteintent.putExtra("url", ApiConstants.yaoqingfriend);
                        inviteintent.putExtra("type", 6);
                        inviteintent.putExtra("isWelcome", false);
                        if(mods.getRequiredlogin().equals("1")){
                            if(BaseUtil.checkLogin(context)){
                                context.startActivity(inviteintent);
                            }
                        }else {
                            context.startActivity(inviteintent);
                        }
                        break;
                    // Opens BiuinfoActivity with data as tid and the fixed detail name.
                    case "2021":
                        if (mods.getRequiredlogin().equals("1")) {
                            if (BaseUtil.checkLogin(context)) {
                                if (mods.getRequiredlogin().equals("1")) {
                                    Intent intentbiu = new Intent(context, BiuinfoActivity.class);
                                    intentbiu.putExtra("name", "详情");
                                    intentbiu.putExtra("tid", mods.getData());
                                    context.startActivity(intentbiu);
                                }
                            }
                        } else {
                            Intent intentbiu = new Intent(context, BiuinfoActivity.class);
                            intentbiu.putExtra("name", "详情");
                            intentbiu.putExtra("tid", mods.getData());
                            context.startActivity(intentbiu);
                        }
                        break;
                    // Opens TopicActivity with data as tid and no name extra.
                    case "2022":
                        if (mods.getRequiredlogin().equals("1")) {
                            if (BaseUtil.checkLogin(context)) {
                                if (mods.getRequiredlogin().equals("1")) {
                                    Intent intenttopic = new Intent(context, TopicActivity.class);
                                    intenttopic.putExtra("tid", mods.getData());
                                    context.startActivity(intenttopic);
                                }
                            }
                        } else {
                            Intent intenttopic = new Intent(context, TopicActivity.class);
                            intenttopic.putExtra("tid", mods.getData());
                            context.startActivity(intenttopic);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.d("adsJump:" + e.toString());
            }
        }
    }

    /**
     * Handles activity adverts whose typedata carries type, tid and eventid. type and tid fall
     * back to empty strings, but eventid uses getString, so typedata without eventid throws and
     * nothing is started.
     */
    private static void jumpToHuoDong(AdvBean.Adbean avertBean, Context context, boolean isLoad) {
        Intent intent = null;
        try {
            JSONObject jsonObject_articles = new JSONObject(avertBean.getTypedata());
            String types = jsonObject_articles.optString("type");
            String tid = jsonObject_articles.optString("tid");
            String eventid = jsonObject_articles.getString("eventid");
            // Type "2" gets only tid. Any other type also gets the fixed detail name. Both go to
            // ThreadInfoActivity.
            if ("2".equals(types)) {
                intent = new Intent(context, ThreadInfoActivity.class);
                intent.putExtra("tid", tid);
            }else {
                intent = new Intent(context, ThreadInfoActivity.class);
                intent.putExtra("name", "详情");
                // tid is already a String, so appending "" leaves it unchanged.
                intent.putExtra("tid", tid + "");
            }
            intent.putExtra("islink", "1");
            // An empty type is sent as "0", so the type extra is never empty:
            // {"type":"","tid":"9","eventid":"e"} sends type "0", tid "9".
            if (StringUtils.isEmpty(types)) {
                intent.putExtra("type", "0");
            } else {
                intent.putExtra("type", types);
            }
            intent.putExtra("eventid", eventid);
            if (isLoad) {
                TaskStackBuilder.create(context).addNextIntentWithParentStack(intent).startActivities();
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON payload string and opens the matching screen, each intent flagged
     * FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it. An empty ext opens nothing.
     * Valid JSON without typename opens MainActivity. An unknown or empty typename opens nothing.
     * Unparseable JSON is caught and printed.
     */
    public static void checkClick(Context context, String ext) {
        boolean isjump = true;
        // 主界面已打开时直接启动，否则带上父级任务栈
        if (AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
            isjump = false;
        }
        // Fallback launch, used when the payload has no typename or a kkdetail room id fails to
        // parse.
        Intent mainAct = new Intent(context, MainActivity.class);
        try {
            if (StringUtils.isEmpty(ext)) {
            } else {
                JSONObject responseObject = new JSONObject(ext);
                if (responseObject.has("typename")) {
                    //thread_info  帖子详情   forum_activity 活动  news_info  新闻 link  链接
                    String typename = responseObject.optString("typename");
                    String view_pid = "";
                    String page = "";
                    // optString does not throw on missing keys, so both default to empty strings
                    // and are forwarded as view_pid and page by the thread and activity cases.
                    try {
                        view_pid = responseObject.optString("view_pid");
                        page = responseObject.optString("page");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The two view_pid values -1001 and -1002 send the payload straight to
                    // BiuinfoActivity before typename is looked at, and the method returns, so
                    // this check wins over every typename case.
                    if (!StringUtils.isEmpty(view_pid) &&(view_pid.equals("-1001") || view_pid.equals("-1002"))){
                        Intent intent1 = new Intent(context, BiuinfoActivity.class);
                        // getJSONObject throws when content is missing or not an object, here and
                        // in the cases below; the outer catch prints it and nothing opens.
                        JSONObject obj1 = responseObject.getJSONObject("content");
                        intent1.putExtra("tid", obj1.optString("id"));
                        intent1.putExtra("name", obj1.optString("详情"));
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (isjump) {
                            TaskStackBuilder.create(context)
                                    .addNextIntentWithParentStack(intent1).startActivities();
                        } else {
                            context.startActivity(intent1);
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(typename)) {
                    } else {
                        switch (typename) {
                            // Opens SectionListActivity with the content id as fid and a fixed
                            // default-section name.
                            case "forum_info":
                                // 版块详情
                                Intent int1 = new Intent(context, SectionListActivity.class);
                                JSONObject object1 = responseObject.getJSONObject("content");
                                int1.putExtra("fid", object1.optString("id"));
                                int1.putExtra("name", "默认版块");
                                int1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(int1).startActivities();
                                } else {
                                    context.startActivity(int1);
                                }
                                break;
                            // A types value of "biuthread" picks BiuinfoActivity, anything else
                            // picks ThreadInfoActivity. The intent created just below is replaced
                            // in both branches, and view_pid and page go along either way.
                            case "thread_info":
                                Intent intent1 = new Intent(context, ThreadInfoActivity.class);
                                JSONObject obj1 = responseObject.getJSONObject("content");
                                String tid1 = "";
                                String types1="";
                                try {
                                    tid1 = obj1.optString("id");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    types1 = responseObject.optString("types");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ("biuthread".equals(types1)) {
                                    intent1 = new Intent(context, BiuinfoActivity.class);
                                    intent1.putExtra("name", "详情");
                                    intent1.putExtra("tid", tid1);
                                } else {
                                    intent1 = new Intent(context, ThreadInfoActivity.class);
                                    intent1.putExtra("name", "帖子详情");
                                    intent1.putExtra("tid", tid1);
                                }
                                intent1.putExtra("view_pid", view_pid);
                                intent1.putExtra("page", page);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent1).startActivities();
                                } else {
                                    context.startActivity(intent1);
                                }
                                break;
                            // The content link is loaded as url with type sent as the String "0",
                            // unlike the int 6 that jump and jumpToLink send.
                            case "news_info":
                                Intent intent2 = new Intent(context, ThreadInfoActivity.class);
                                JSONObject obj2 = responseObject.getJSONObject("content");
                                String url = "";
                                try {
                                    url = obj2.optString("link");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent2.putExtra("url", url);
                                intent2.putExtra("type", "0");
                                intent2.putExtra("title", "新闻详情");
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent2).startActivities();
                                } else {
                                    context.startActivity(intent2);
                                }
                                break;
                            // Same as news_info but with no title extra.
                            case "link":
                                Intent intent3 = new Intent(context, ThreadInfoActivity.class);
                                JSONObject obj3 = responseObject.getJSONObject("content");
                                intent3.putExtra("url", obj3.optString("link"));
                                intent3.putExtra("type", "0");
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent3).startActivities();
                                } else {
                                    context.startActivity(intent3);
                                }
                                break;
                            // eventid and type are optional here and tid comes from content.
                            // Unlike jumpToHuoDong, an empty type is forwarded as is rather than
                            // as "0".
                            case "forum_activity":// 活动
                                JSONObject jsonObject_articles = responseObject.getJSONObject("content");
                                String eventid = "";
                                String types = "";
                                try {
                                    eventid = jsonObject_articles.optString("eventid");
                                    types = jsonObject_articles.optString("type");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent4 = new Intent(context, ThreadInfoActivity.class);
                                intent4.putExtra("name", "帖子详情");
                                intent4.putExtra("tid", jsonObject_articles.optString("tid"));
                                intent4.putExtra("islink", "1");
                                intent4.putExtra("type", types);
                                intent4.putExtra("eventid", eventid);
                                intent4.putExtra("view_pid", view_pid);
                                intent4.putExtra("page", page);
                                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent4).startActivities();
                                } else {
                                    context.startActivity(intent4);
                                }
                                break;
                            // This path sends topicbbsdetail to BiuinfoActivity, while adsJump
                            // sends the same typename to TopicActivity.
                            case "topicbbsdetail":
                                Intent intent5 = new Intent(context, BiuinfoActivity.class);
                                JSONObject jsonObject2 = responseObject.getJSONObject("content");
                                String tid = jsonObject2.optString("id");
                                intent5.putExtra("tid", tid);
                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent5).startActivities();
                                } else {
                                    context.startActivity(intent5);
                                }
                                break;
                            // Passes both the content id as tid and the content name to
                            // TopicActivity.
                            case "topicdetail":
                                Intent intent6 = new Intent(context, TopicActivity.class);
                                JSONObject jsonObject6 = responseObject.getJSONObject("content");
                                String tid6 = jsonObject6.optString("id");
                                String name6 = jsonObject6.optString("name");
                                intent6.putExtra("tid", tid6);
                                intent6.putExtra("name", name6);
                                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent6).startActivities();
                                } else {
                                    context.startActivity(intent6);
                                }
                                break;
                            // The content id goes to VideoInfoActivity under the key aid.
                            case "videodetail":
                                JSONObject jsonObject7 = responseObject.getJSONObject("content");
                                String aid7 = jsonObject7.optString("id");
                                Intent intent7 = new Intent(context, VideoInfoActivity.class);
                                intent7.putExtra("aid", aid7);
                                intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent7).startActivities();
                                } else {
                                    context.startActivity(intent7);
                                }
                                break;
                            // Opens FiveMainActivity with no extras.
                            case "fiftypc":
                                Intent intent10 = new Intent(context, FiveMainActivity.class);
                                intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(intent10).startActivities();
                                } else {
                                    context.startActivity(intent10);
                                }
                                break;
                            // Opens LiveActivity with no room id, honouring isjump like the other
                            // cases.
                            case "kk":
                                Intent ikk = new Intent(context, LiveActivity.class);
                                ikk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (isjump) {
                                    TaskStackBuilder.create(context)
                                            .addNextIntentWithParentStack(ikk).startActivities();
                                } else {
                                    context.startActivity(ikk);
                                }
                                break;
                            // Starts LiveActivity directly with an int roomId extra instead of
                            // going through getLiveRoomInfo, and ignores isjump. An empty id only
                            // shows the toast. A non-numeric id such as "7x" shows the toast and
                            // then opens MainActivity.
                            case "kkdetail":
                                try {
                                    JSONObject kkObj = responseObject.getJSONObject("content");
                                    String id = "";
                                    if (kkObj != null) {
                                        id = kkObj.optString("id");
                                    }
                                    if (!TextUtils.isEmpty(id)) {
                                        int roomid = Integer.parseInt(id);
                                        Intent mintent = new Intent(context, LiveActivity.class);
                                        mintent.putExtra("roomId", roomid);
                                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(mintent);
                                    } else {
                                        ToastUitl.showShort("房间号不正确！");
                                    }
                                } catch (NumberFormatException e) {
                                    ToastUitl.showShort("房间号不正确！");
                                    mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(mainAct);
                                }
                                break;
                        }
                    }
                } else {
                    mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainAct);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that touches outside cannot close, requests the room's details, and,
     * when the user is logged in and both live login data and the local user item exist, opens the
     * room through KKOpen. Every outcome closes the dialog: a null result, no login, missing live
     * data or user, a request error, and the KKOpen result callback. A null Context skips the
     * dialog but still sends the request.
     */
    static void getLiveRoomInfo(Context mContext, int roomId) {
        ProgressDialog mProgressDialog = null;
        if (mProgressDialog == null && mContext != null) {
            mProgressDialog = new ProgressDialog(mContext,
                    ProgressDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("获取房间信息中...");
        }

        final ProgressDialog finalMProgressDialog = mProgressDialog;
        RxManager mRxManager = new RxManager();
        // The room id and a fixed second argument go to getRoomInfo. handleResult is composed
        // before subscribe, so the subscriber receives a RoomListEntity.
        mRxManager.add(Api.getWallDefault(9).getRoomInfo(roomId, 70542).compose(RxHelper.<LiveList.DataEntity.RoomListEntity>handleResult())
                .subscribe(new RxSubscriber<LiveList.DataEntity.RoomListEntity>(mContext, false) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void _onNext(final LiveList.DataEntity.RoomListEntity bean) {
                        if (bean == null) {
                            if (finalMProgressDialog != null) {
                                finalMProgressDialog.dismiss();
                            }
                            return;
                        }
                        // If checkLogin returns false, the dialog is closed and no room opens.
                        if (BaseUtil.checkLogin(mContext)) {
                            final LiveLoginResBean mLiveLoginResBean = AppApplication.getLiveUserInfo();

                            //返回空
                            if (mLiveLoginResBean == null || (mLiveLoginResBean != null && mLiveLoginResBean.getData() == null)) {
                                if (finalMProgressDialog != null) {
                                    finalMProgressDialog.dismiss();
                                }
                                return;
                            }
                            final UserItem mUserItem = AppApplication.getUserItem();
                            if (mUserItem == null) {
                                if (finalMProgressDialog != null) {
                                    finalMProgressDialog.dismiss();
                                }
                                return;
                            }
                            // Gender "2" maps to 0, and anything else, including null, maps to 1.
                            // Session id and room id become strings by concatenation, so room id
                            // 123 is sent as "123".
                            KKOpen.getInstance().openRoom(mContext,
                                    new KKOpenUserInfo(mLiveLoginResBean.getData().getUsername(),
                                            mLiveLoginResBean.getData().getUuid() ,
                                            mLiveLoginResBean.getData().getSession_id() + "",
                                            "2".equals(mUserItem.getGender()) ? 0 : 1),
                                    new KKOpenRoomInfo(bean.getRoomId() + "",
                                            bean.getRoomSource(),
                                            bean.getScreenType()),
                                    new IKKOpenCallback() {
                                        @Override
                                        public void onResult(int retcode, KKOpenRet ret, Object scene) {
                                            if (finalMProgressDialog != null) {
                                                finalMProgressDialog.dismiss();
                                            }
                                            // A nonzero errorCode shows the message KKOpen
                                            // returned; zero shows nothing.
                                            if (ret.errorCode != 0) {
                                                ToastUitl.showShort(ret.errMsg);
                                            }
                                        }
                                    });
                        } else {
                            if (finalMProgressDialog != null) {
                                finalMProgressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (finalMProgressDialog != null) {
                            finalMProgressDialog.dismiss();
                        }
                    }
                }));
    }
}
