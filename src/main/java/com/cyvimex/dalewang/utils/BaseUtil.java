/*
 * Static helpers shared across the app: theme colours, drawables and animations built from them,
 * login checks, fire-and-forget network calls, and image, input and device utilities. Theme
 * colours live in a private SharedPreferences file with built-in defaults. The colour getters read
 * that file on every call, so a newly saved theme applies to the next drawable built. The
 * animations are created once in the static initializer and shared by every caller. The progress
 * dialog lives in one static slot, which showProgress replaces and dismissProgress clears.
 */
package com.cyvimex.dalewang.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.bean.Pushbean;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.umeng.message.PushAgent;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共工具：主题色、登录、消息数、图片、输入法等
 */
public class BaseUtil {
    //主题色（闪屏页从服务器取得后存入）
    public static final String baseShared = "baseShared";
    /**
     * These keys hold the three theme colours in the baseShared file. Their values must be strings
     * that Color.parseColor accepts, such as "#rrggbb".
     */
    public static final String SHARED_START_COLOR = "SHARED_START_COLOR";
    public static final String SHARED_END_COLOR = "SHARED_END_COLOR";
    public static final String SHARED_SUB_COLOR = "SHARED_SUB_COLOR";
    /**
     * These defaults apply whenever a key is absent, so the colour getters never return null.
     */
    private static final String DEFAULT_START_COLOR = "#ff7e5f";
    private static final String DEFAULT_END_COLOR = "#ff4e50";
    private static final String DEFAULT_SUB_COLOR = "#ff4e50";

    //云钱包
    public static final String WalletCode = ApiConstants.ChannelId;
    /**
     * SignUtil.createSign appends this as the key= value of every wallet signature.
     */
    public static final String WalletSDKPwd = ApiConstants.access_token;

    //当前帖子链接
    public static String link;
    //分享圈底部标签文字
    public static String BiuBottomText = "分享圈";

    /**
     * Built once by initAnimation. Every caller gets the same objects, so changing a duration or a
     * listener on one affects all its users.
     */
    public static Animation alphaAnim_show;
    public static Animation alphaAnim_dismiss;
    public static Animation transAnim_show;
    public static Animation transAnim_dismiss;
    public static Animation rotateAnim_anti;
    public static Animation rotateAnim_wise;

    /**
     * Only one dialog is tracked at a time.
     */
    private static ProgressDialog progressDialog;

    static {
        // Runs when the class is first used, so the animation fields are already set whenever they
        // are read through BaseUtil.
        initAnimation();
    }

    /**
     * All theme and push settings read by this class come from this one private preferences file.
     */
    public static SharedPreferences getSp() {
        return AppApplication.getInstance().getSharedPreferences(baseShared, Context.MODE_PRIVATE);
    }

    public static String getStartColor() {
        return getSp().getString(SHARED_START_COLOR, DEFAULT_START_COLOR);
    }

    public static String getEndColor() {
        return getSp().getString(SHARED_END_COLOR, DEFAULT_END_COLOR);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if a stored value is malformed, for example
     * "ff7e5f" without the '#'.
     */
    public static int getStartColor_int() {
        return Color.parseColor(getStartColor());
    }

    public static int getEndColor_int() {
        return Color.parseColor(getEndColor());
    }

    /**
     * Unlike the start and end colours, the sub colour has no string getter; it is returned
     * already parsed.
     */
    public static int getSubColor() {
        return Color.parseColor(getSp().getString(SHARED_SUB_COLOR, DEFAULT_SUB_COLOR));
    }

    /**
     * 标题栏背景：主题色从左到右渐变
     */
    public static Drawable getTitleColor() {
        // A radius of 0 gives square corners.
        return leftToRightDrawable(getStartColor(), getEndColor(), 0);
    }

    /**
     * The gradient runs from startColor at the left edge to endColor at the right. The radius is
     * in pixels.
     */
    public static GradientDrawable leftToRightDrawable(String startColor, String endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 状态栏着色，返回同色渐变背景
     */
    public static Drawable drawSystemBar(Activity activity, String startColor, String endColor) {
        // Colouring the status bar needs API 21. On older versions the window is left as it is,
        // but the drawable is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar takes a single colour, so it gets only the start colour, while the
            // returned background carries the full gradient.
            activity.getWindow().setStatusBarColor(Color.parseColor(startColor));
        }
        return leftToRightDrawable(startColor, endColor, 0);
    }

    /**
     * 主题色按钮
     */
    public static void drawSubjectButton(TextView view) {
        // Uses a 12-pixel corner radius and white text, whatever the view's own style.
        view.setBackgroundDrawable(leftToRightDrawable(getStartColor(), getEndColor(), 12));
        view.setTextColor(Color.WHITE);
    }

    /**
     * @param strokeWidth 边框宽
     * @param roundRadius 圆角
     * @param strokeColor 边框色
     * @param fillColor   填充色
     */
    public static GradientDrawable createShape(int strokeWidth, int roundRadius, int strokeColor, int fillColor) {
        // Widths and the radius are in pixels, and the colours are ARGB ints, not resource ids.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(roundRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 选择器：普通、按下、选中
     */
    public static StateListDrawable addStateDrawable(Context context, Drawable normal, Drawable pressed, Drawable checked) {
        // A StateListDrawable uses the first state that matches, in the order added. So pressed
        // wins over checked, and the empty state set, added last, is the fallback. Added first, it
        // would hide the other two.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{android.R.attr.state_checked}, checked);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    /**
     * 文字颜色：普通、按下/选中
     */
    public static ColorStateList createColorStateList(int normal, int checked) {
        // The same first-match order applies here: pressed and checked both map to the checked
        // colour, and anything else maps to normal. The two arrays must stay the same length and
        // in the same order.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_checked}, {}};
        return new ColorStateList(states, new int[]{checked, checked, normal});
    }

    public static void initAnimation() {
        // Each animation runs for 300 ms. The alpha and translate ones set fillAfter, so the view
        // keeps its end state.
        alphaAnim_show = new AlphaAnimation(0f, 1f);
        alphaAnim_show.setDuration(300);
        alphaAnim_show.setFillAfter(true);
        alphaAnim_dismiss = new AlphaAnimation(1f, 0f);
        alphaAnim_dismiss.setDuration(300);
        alphaAnim_dismiss.setFillAfter(true);
        // Slides in from one full own height above to the view's place. The dismiss version moves
        // from there back up by one height.
        transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        transAnim_show.setDuration(300);
        transAnim_show.setFillAfter(true);
        transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        transAnim_dismiss.setDuration(300);
        transAnim_dismiss.setFillAfter(true);
        // Rotates about the view's centre, from 0 to -90 degrees and back. These two don't set
        // fillAfter, so the view is drawn unrotated again when each one ends.
        rotateAnim_anti = new RotateAnimation(0f, -90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim_anti.setDuration(300);
        rotateAnim_wise = new RotateAnimation(-90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim_wise.setDuration(300);
    }

    /**
     * 是否已登录
     */
    public static boolean isLogin() {
        // Both a user object and a non-empty auth token are required.
        return AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getAuth());
    }

    /**
     * 未登录时跳转登录页
     */
    public static boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        // Returns false after opening the login screen, so the caller should stop its action.
        context.startActivity(new android.content.Intent(context, LoginMainActivity.class));
        return false;
    }

    /**
     * 登录后定位一次，上报当前位置
     */
    public static void GotoLoginLbs(Context context) {
        // The application context is used so the client does not hold on to the caller's Activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The isStarted check drops callbacks that arrive after stop(), so each call
                // reports only one fix.
                if (location == null || !client.isStarted()) {
                    return;
                }
                client.stop();
                // Sends the fix through the nearby-person request, passing the argument "3". The
                // response and any error are ignored.
                Api.getDefault(2).getNearPersonDetail(WwyUtil.setNerabyPersonData(location.getLatitude(), location.getLongitude(), "3"))
                        .compose(RxHelper.<NearPersonListBean>handleResult())
                        .subscribe(new RxSubscriber<NearPersonListBean>(AppApplication.getInstance(), false) {
                            @Override
                            protected void _onNext(NearPersonListBean bean) {
                            }

                            @Override
                            protected void _onError(String message) {
                            }
                        });
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the gcj02 system, and those values are what the request sends.
        option.setCoorType("gcj02");
        client.setLocOption(option);
        client.start();
    }

    /**
     * 发送推送
     */
    public static void Push(RxManager rxManager, Pushbean pushbean) {
        // The target and message fields are flat keys, and the topic details are nested under
        // topicDic. If a put throws, the request still goes out with the keys set before the
        // failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", pushbean.getUid());
            obj.put("tid", pushbean.getTid());
            obj.put("alert", pushbean.getAlert());
            obj.put("types", pushbean.getTypes());
            obj.put("page", pushbean.getPage());
            obj.put("view_pid", pushbean.getView_pid());
            obj.put("devicelist", pushbean.getDevicelist());
            JSONObject topicDic = new JSONObject();
            topicDic.put("authorid", pushbean.getAuthorid());
            topicDic.put("id", pushbean.getId());
            topicDic.put("authorName", pushbean.getAuthorName());
            topicDic.put("messges", pushbean.getMessges());
            topicDic.put("content", pushbean.getContent());
            obj.put("topicDic", topicDic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The subscription is handed to rxManager. Results and errors are ignored.
        rxManager.add(Api.getDefault(5).push(obj.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(AppApplication.getInstance(), false) {
                    @Override
                    protected void _onNext(Object o) {
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * 广告点击统计
     */
    public static void sendGuangGaoNum(String adId, Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ad_id", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike Push, this subscription is not handed to any RxManager. The response and errors
        // are discarded.
        Api.getDefault(5).sendGuangGaoNum(obj.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(context, false) {
                    @Override
                    protected void _onNext(Object o) {
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
    }

    /**
     * 取出某个位置的广告
     */
    public static List<AdvBean.Adbean> getAdvFromType(AdvBean advBean, String type) {
        // Returns an empty list, never null, when the bean or its list is null. type must not be
        // null, because equals is called on it.
        List<AdvBean.Adbean> list = new ArrayList<>();
        if (advBean != null && advBean.getList() != null) {
            for (AdvBean.Adbean bean : advBean.getList()) {
                if (type.equals(bean.getType())) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 未读消息数加count，通知刷新
     */
    public static void UpdeteMsgcount(int count, boolean refresh) {
        // count may be negative to lower the total. Only the refresh flag is posted, so
        // subscribers must read the count itself from AppApplication.
        AppApplication.setUnReadcount(AppApplication.getUnReadcount() + count);
        new RxManager().post("UNREADCOUNT", refresh);
    }

    public static String getUmengDeToken() {
        return PushAgent.getInstance(AppApplication.getInstance()).getRegistrationId();
    }

    public static boolean isPushenable() {
        // Push counts as enabled until OPEN_PUSH is stored as false.
        return getSp().getBoolean("OPEN_PUSH", true);
    }

    public static String getWalletSDKName() {
        // For example, a channel id of "abc" gives "abc_sdk".
        return WalletCode + "_sdk";
    }

    /**
     * 网页请求头：当前用户
     */
    public static Map<String, String> setWebHead() {
        // The map is empty when logged out, so pages load without user headers.
        Map<String, String> head = new HashMap<>();
        if (isLogin()) {
            head.put("uid", AppApplication.getUserItem().getUid());
            head.put("auth", AppApplication.getUserItem().getAuth());
        }
        return head;
    }

    public static String getHeadurl(String uid) {
        // uid is appended as given, with no URL encoding, and the size is always "middle".
        return "http://" + ApiConstants.baseIP + "/uc_server/avatar.php?uid=" + uid + "&size=middle";
    }

    /**
     * 秒时间戳转日期
     */
    public static String stampToDate(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // The input is in seconds and is scaled to milliseconds. For example, "60" is one minute
        // after the epoch, shown in the device's time zone. Non-numeric text throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(s) * 1000L));
    }

    /**
     * 设计稿(宽1080)像素转实际像素
     */
    public static float AutoPX(int px, Context context) {
        // For example, 540 design pixels on a screen 720 pixels wide gives 540 × 720 / 1080 = 360.
        return px * context.getResources().getDisplayMetrics().widthPixels / 1080f;
    }

    /**
     * 首页轮播图高度
     */
    public static int getIndex_HH(int width) {
        // Integer division makes the banner half its width, rounded down; for example, 1081 gives
        // 540.
        return width / 2;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    // 列表为空(或没有)时为 true: 调用处据此显示"还没有..."的空页面
    public static boolean isList(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isFinished(Activity activity) {
        // A null activity counts as finished, so callbacks can skip UI work.
        return activity == null || activity.isFinishing();
    }

    public static boolean IsTelephone(String phone) {
        // Matches 11 digits that start with 1 and have 3 to 9 second. For example, 13812345678
        // matches but 12812345678 does not. null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean checkPhoneNum(String phone) {
        return IsTelephone(phone);
    }

    public static boolean isChinese(char c) {
        // Both bounds are inclusive. Characters outside this range return false, whatever their
        // script.
        return c >= 0x4e00 && c <= 0x9fa5;
    }

    /**
     * 防止重复点击：1秒内不可再点
     */
    public static void doubleClick(final View view) {
        // The view is re-enabled through its own message queue after 1000 ms, so any second tap
        // before then is ignored.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * 没有权限时申请，返回是否已有权限
     */
    public static boolean checkSelfPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request code is always 1. The user's answer arrives later in
        // onRequestPermissionsResult, and this call returns false regardless.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        return false;
    }

    public static void showInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already showing, so call this only when it
        // is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window so its token is valid.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showProgress(Context context, String msg) {
        // Any previous dialog is dismissed first, so only one shows. The new dialog is
        // indeterminate and can be cancelled by the user.
        dismissProgress();
        progressDialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The slot is cleared even when the dialog is not showing, so a dialog the user cancelled
        // is never reused.
        progressDialog = null;
    }

    @SuppressWarnings("MissingPermission")
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) AppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, including a SecurityException when the phone-state permission is
            // missing, returns "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) AppApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure, or a null address, returns "".
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 选图
     *
     * @param maxNum   最多张数
     * @param needCrop 是否裁剪
     * @param multi    是否多选
     */
    public static void skipImageSelector(Activity activity, String title, int maxNum, int requestCode, boolean needCrop, boolean multi) {
        // The selector always offers a camera entry and draws its thumbnails with
        // ImageLoaderUtils.
        ImgSelActivity.startActivity(activity, imgSelConfig(activity, title, maxNum, needCrop, multi), requestCode);
    }

    public static void skipImageSelectorFragment(Fragment fragment, String title, int maxNum, int requestCode, boolean needCrop, boolean multi) {
        ImgSelActivity.startActivity(fragment, imgSelConfig(fragment.getActivity(), title, maxNum, needCrop, multi), requestCode);
    }

    private static ImgSelConfig imgSelConfig(Context context, String title, int maxNum, boolean needCrop, boolean multi) {
        return new ImgSelConfig.Builder(context, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.display(context, imageView, path);
            }
        }).title(title).maxNum(maxNum).needCrop(needCrop).multiSelect(multi).needCamera(true).build();
    }

    /**
     * 压缩图片（长边不超过1280，JPEG 80），返回压缩后文件路径
     */
    public static String compressFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side divided by it is at most 1280. For
        // example, 4000 px goes 4000 → 2000 → 1000, giving a sample size of 4. A file whose bounds
        // can't be read keeps a sample size of 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An undecodable file returns "".
        if (bitmap == null) {
            return "";
        }
        // Each call writes a new cache file named by the current time, and nothing here deletes
        // it.
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * 按比例缩小到 w*h 以内
     */
    public static Bitmap compBitmapByScale(Bitmap bitmap, float w, float h) {
        // The smaller ratio keeps the aspect ratio. For example, 2000×1000 into 500×500 gives a
        // scale of 0.25, so 500×250. A scale of 1 or more returns the same bitmap and never
        // enlarges it.
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }

    public static String getBase64Str(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses JPEG quality 80. Base64.DEFAULT inserts line breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 文件转base64
     */
    public static String endcodeBase64File(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is read into memory in 4 KB chunks. On an IOException, "" is
            // returned.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
