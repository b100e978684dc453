/*
 * Hosts an HTML5 game page inside a RelativeLayout and gives the page a JavaScript bridge to the
 * app. The bridge methods read user and room data, open payment or web pages, update the stored
 * money value, or forward close and height requests to a Handler. Requests that change the view go
 * through that Handler, so they run on the thread that built the layout rather than the WebView's
 * bridge thread. The Handler hides the layout and notifies the content listener, or passes a new
 * height to the height listener. release() stops the page and drops pending messages.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomH5GameLayout extends RelativeLayout {
    /**
     * log tag
     */
    private static final String logTag = RoomH5GameLayout.class.getSimpleName();


    public RoomH5GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoomH5GameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 自布局监听
     */
    public void setOnReLayoutListener(HeightListener listener){
        reLayoutListener = listener;
    }

    public void setLayoutVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setShowContentListener(VoidCallback listener) {
        contentListener = listener;
    }

    /**
     * Calls super first, so the visibility listener sees the view already in its new state; this
     * includes the GONE set when the page asks to close.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    private void notifyContentShown() {
        if (contentListener != null) {
            contentListener.onAction();
        }
    }

    /**
     * After this the handler field is null, so closePage() from the page does nothing;
     * setH5Height() calls the handler without a null check.
     */
    public void release(){

        if(webView != null){
            webView.stopLoading();
            webView=null;
        }

        pageUrl = null;

        if(handler != null){
            // A null token removes every pending close and height message, so none reaches the
            // layout after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Built without a Looper, so it uses the looper of the thread that runs the field initialiser,
     * normally the UI thread; bridge calls arrive on a WebView background thread and must pass
     * through here to touch views.
     */
    private static class GameLayoutHandler extends Handler{
        private static WeakReference<RoomH5GameLayout> layoutRef;

        public GameLayoutHandler(RoomH5GameLayout aLayout){
            layoutRef = new WeakReference<RoomH5GameLayout>(aLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Hides the layout, which also fires the visibility listener, and then runs the
                // content listener, in that order.
                case 1: //关闭窗口
                    layoutRef.get().setVisibility(GONE);
                    layoutRef.get().notifyContentShown();
                    break;
                case 2://HTML代码刷新高度
                    // setH5Height boxes its float into a Float through obtainMessage(2, height),
                    // so this cast unboxes the same value, e.g. 320.5f arrives as 320.5.
                    float h = (Float)msg.obj;
                    if(layoutRef.get().reLayoutListener != null)
                        layoutRef.get().reLayoutListener.onHeightChanged(h);
                    break;
            }
        }
    }
    private class GameInterface{
        @JavascriptInterface
        public String getNativeInfo(){
            // Before setup the page gets an empty string instead of JSON, so page scripts must
            // handle "" as well as an object.
            if(CommonSetting.getInstance().needsSetup()) {
                return "";
            }

            // A new object is built on every call, so the page always reads the current money,
            // token and room id rather than values from an earlier call.
            gameInfo = new JSONObject();
            try {
                gameInfo.put("userId",CommonSetting.getInstance().getNumericUserId());
                gameInfo.put("token",CommonSetting.getInstance().getToken());
                gameInfo.put("currentMoney",AppSettings.getInstance().getMoney());
                gameInfo.put("nickName", CommonSetting.getInstance().getNickName());
                gameInfo.put("phoneNumber", CommonSetting.getInstance().getPhoneNum());
                gameInfo.put("isActor", CommonSetting.getInstance().isActor());
                gameInfo.put("roomId",roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return gameInfo.toString();
        }

        /**
         * 获取客户端版本号
         * @return version code
         */
        @JavascriptInterface
        public int getVersionCode(){
            return CommonUtil.getCachedVersionCode();
        }

        /**
         * 收窗口
         */
        @JavascriptInterface
        public void closePage(){
            if(handler != null)
                handler.sendEmptyMessage(1);
        }
        /**
         * 充值
         */
        @JavascriptInterface
        public void startPaymentPage(){
            // Unboxes roomId to a primitive long for the payment call.
            CommonUtil.openPaymentMethods(context, roomId.longValue());
        }

        /**
         * to activity
         */
        @JavascriptInterface
        public void startActivityPage(String title, String url){
            Logger.info(logTag, "startActivityPage title==" + title + ",url==" + url);
            // A null or empty url opens nothing, but the call is still logged.
            if(!TextUtils.isEmpty(url)){
                Intent intent = new Intent(context, ActionWebview.class);
                intent.putExtra("ActionWebview.title",title);
                intent.putExtra("ActionWebview.url",url);
                context.startActivity(intent);
            }
        }

        /**
         * set Property
         */
        @JavascriptInterface
        public void setProperty(String key, String value){
            // Only the key "currentMoney" has an effect. For value "1500" the stored money becomes
            // 1500 and event 10091 is posted. A value such as "abc" throws, is caught and logged,
            // and nothing is stored or posted.
            if("currentMoney".equals(key))
                try{
                    long money = Long.valueOf(value);
                    AppSettings.getInstance().setMoney(money);
                    EventBus.getInstance().post(new EventMessage(10091,0,0,null,null,null));
                }catch(Exception e){
                    Logger.info(logTag,"js return value error:"+value);
                }
        }

        /**
         * 根据高度重设层高度
         */
        @JavascriptInterface
        public void setH5Height(float height){
            // Runs on the bridge thread, so the height is posted as message 2 and applied on the
            // handler's thread.
            handler.obtainMessage(2,height).sendToTarget();
        }
    }

    private Context context;
    private WebView webView;
    private String pageUrl;
    private JSONObject gameInfo;
    private Long roomId;
    /**
     * Created when the layout is constructed, so the constructing thread decides which looper the
     * bridge messages run on.
     */
    private Handler handler = new GameLayoutHandler(this);
    private VisibilityListener visibilityListener;
    private VoidCallback contentListener;

    public interface HeightListener{
        public void onHeightChanged(float h);
    }
    private HeightListener reLayoutListener;

    public interface VisibilityListener{
        void onVisibilityChanged(int visibility);
    }
}
