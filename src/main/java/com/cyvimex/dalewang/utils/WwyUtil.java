/*
 * Builds the JSON request bodies for login, registration, binding, profile, nearby people,
 * following, share-circle posts and topic search, and sets theme button backgrounds drawn by
 * BaseUtil. Each builder creates a new JSONObject, puts its arguments under fixed keys and returns
 * the string. A JSONException is only printed, so keys put before the failure stay and later ones
 * are skipped. Two builders read the current user from AppApplication to add a uid.
 */
package com.cyvimex.dalewang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.UserItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 请求参数拼装及按钮样式
 */
public class WwyUtil {

    /**
     * True for null or an empty string, as TextUtils.isEmpty defines it.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 主题色渐变按钮
     */
    public static void setButtonStyle1(View view) {
        // A gradient from BaseUtil's start theme colour to its end theme colour.
        // setButtonStyleEnable reuses it.
        view.setBackgroundDrawable(BaseUtil.leftToRightDrawable(BaseUtil.getStartColor(), BaseUtil.getEndColor(), 12));
    }

    /**
     * 主题色边框按钮
     */
    public static void setButtonStyle2(View view) {
        // Uses the end theme colour together with white, through BaseUtil.createShape.
        view.setBackgroundDrawable(BaseUtil.createShape(2, 12, BaseUtil.getEndColor_int(), Color.WHITE));
    }

    public static void setButtonStyleEnable(View view) {
        setButtonStyle1(view);
        view.setEnabled(true);
    }

    public static void setButtonStyleDisable(View view) {
        // Light gray replaces the theme style, and setEnabled(false) makes the view ignore taps,
        // so its look and its clickability change together.
        view.setBackgroundDrawable(BaseUtil.createShape(0, 12, Color.LTGRAY, Color.LTGRAY));
        view.setEnabled(false);
    }

    /**
     * 登录：type 1 用户名密码，2 手机验证码
     */
    public static String setLoginData(String username, String password, int type, String phone, String code) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            // Only type 1 sends username and password. Any other value, not just 2, sends phone
            // and code. Example: type 2 gives {"type":2,"phone":…,"code":…}.
            if (type == 1) {
                obj.put("username", username);
                obj.put("password", password);
            } else {
                obj.put("phone", phone);
                obj.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 短信验证码
     */
    public static String setCodeData(String phone, String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", phone);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 注册
     */
    public static String setRegisterData(String username, String password, String type, String phone, String code) {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so null arguments are simply absent from
            // the body.
            obj.put("username", username);
            obj.put("password", password);
            obj.put("type", type);
            obj.put("phone", phone);
            obj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 安全提问登录
     */
    public static String setSafetyVerifyLoginData(String username, String password, int questionid, String answer, String qqData) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", username);
            obj.put("password", password);
            obj.put("questionid", questionid);
            obj.put("answer", answer);
            // qqdata is added only when it is given, so a safety-question login without QQ data
            // has no such key.
            if (qqData != null) {
                obj.put("qqdata", qqData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * QQ登录绑定已有账号
     */
    public static String setQQBindingData(String username, String password, String phone, String code, String results) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", username);
            obj.put("password", password);
            obj.put("phone", phone);
            obj.put("code", code);
            obj.put("qqdata", results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 微信登录校验
     */
    public static String setWxLoginData(Map<String, String> map) {
        // Each map entry becomes one string field, unchanged.
        return new JSONObject(map).toString();
    }

    /**
     * 微信注册
     */
    public static String setWxRegisterData(Map<String, String> map, String username) {
        JSONObject obj = new JSONObject(map);
        try {
            // Put after the map's entries, so it replaces any username the map already holds.
            obj.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 微信绑定：type 1 账号密码，2 手机验证码
     */
    public static String setBindData(String username, String password, int type, String phone, String code,
                                     String iswechat, String unionid, String nickname) {
        JSONObject obj = new JSONObject();
        try {
            // Unlike setLoginData, every field is sent whatever the type is.
            obj.put("type", type);
            obj.put("username", username);
            obj.put("password", password);
            obj.put("phone", phone);
            obj.put("code", code);
            obj.put("iswechat", iswechat);
            obj.put("unionid", unionid);
            obj.put("nickname", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 完善资料
     */
    public static String setSaveUserData(UserItem userItem) {
        JSONObject obj = new JSONObject();
        try {
            // ac is always profile here. The other three values come from the UserItem getters.
            obj.put("ac", "profile");
            obj.put("username", userItem.getUsername());
            obj.put("gender", userItem.getGender());
            obj.put("avatar", userItem.getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 上传头像（base64）
     */
    public static String setUploadData(String avatar) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 附近的人：sex 1 男 2 女 3 全部
     */
    public static String setNerabyPersonData(double latitude, double longitude, String sex) {
        JSONObject obj = new JSONObject();
        try {
            // JSONObject rejects NaN and infinite doubles with a JSONException. Here that drops
            // the failing coordinate and every key after it.
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            obj.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 关注
     */
    public static String setAttentionData(String uid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 分享圈首页
     */
    public static String setBiuMainData(int page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            // uid is added only when a user item exists, so a logged-out request carries just
            // page.
            if (AppApplication.getUserItem() != null) {
                obj.put("uid", AppApplication.getUserItem().getUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 分享圈发帖：type image / video
     */
    public static String setBiuPublishData(String content, String picArr, String videoUrl, String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("content", content);
            // All four keys are put. A null picArr or videoUrl leaves that key out.
            obj.put("pic_arr", picArr);
            obj.put("video_url", videoUrl);
            obj.put("type", type);
            if (AppApplication.getUserItem() != null) {
                obj.put("uid", AppApplication.getUserItem().getUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 话题搜索
     */
    public static String setSearchData(String name) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 保存图片到缓存目录
     */
    public static File saveBitmapFile(Bitmap bitmap, Context context) {
        // The millisecond timestamp names each file, so saves made in different milliseconds don't
        // overwrite each other.
        File file = new File(context.getCacheDir(), "biu_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 90. The File is returned in every case, and an IOException is
            // only printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
