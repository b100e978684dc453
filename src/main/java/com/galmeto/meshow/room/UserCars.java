/*
 * Lists the cars owned by the user whose id comes in the launching Intent. onCreate registers with
 * the EventBus and, if client data is present, shows a loading state and asks the adapter to send
 * a user-info request, which is queued in reportQueue. The reply comes back through onMsg as event
 * 10005013. A list of Car fills the adapter; an empty list shows a no-car message; any other reply
 * goes through UiHandler's LOAD_FAIL branch, which shows a tappable retry text that sends the
 * request again. onDestroy unregisters, releases the adapter, clears handler messages and flushes
 * the queue.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.activity.BaseListActivity;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.api.ReportQueue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserCars extends BaseListActivity implements EventBus.Listener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_my_props);

        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_grab_park_view_cars);
        ((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCars.this.finish();
            }
        });
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        // -1 is the missing-extra default; the int is widened into the long field.
        userId = getIntent().getIntExtra("userId", -1);

        // The exit dialog is shown, but setup continues, so a request with id -1 may still be sent
        // below.
        if(userId == -1){
            CommonUtil.showExitDialog(this, R.string.kk_no_data);
        }
        // Registered before the request is sent, so the reply cannot arrive before this listener
        // exists; the token is kept for unregister in onDestroy.
        listenerToken = EventBus.getInstance().register(this);

        uiHandler = new UiHandler(this);

        initViews();
        // With no client id data no request is sent, and only the no-network text is shown.
        if(AppSettings.getInstance().getSendClientIdData() == null){
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kk_error_no_network);
        }else{
            uiHandler.sendEmptyMessage(UiHandler.LOADING);
            adapter.loadCar(userId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Event 2000 is posted only when the screen is paused without finishing, e.g. when another
        // activity covers it, not on back or finish().
        if(!isFinishing()){
            EventMessage eventMessage = new EventMessage(2000, 0, 0, null, null, null);
            EventBus.getInstance().post(eventMessage);
        }
    }

    private void initViews(){
        listView = getListView();
        adapter = new PropsAdapter(this);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorText = (TextView) findViewById(R.id.error_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops onMsg before the views and adapter below are dropped.
        EventBus.getInstance().unregister(listenerToken);
        listenerToken = null;
        listView.setAdapter(null);
        progressBar = null;
        errorText = null;
        adapter.release();
        //free handler
        uiHandler.removeMessages(UiHandler.LOADING);
        uiHandler.removeMessages(UiHandler.LOAD_FAIL);
        uiHandler = null;
        // Flushes the queue that holds the task created by loadCar.
        reportQueue.flush();
    }

    @Override
    public void onMsg(EventMessage msg) {
        // These two result codes are dropped for every event id, before the event id is checked.
        switch (msg.getResultCode()){
            case 30001005:
            case 30001007:
                return;
        }

        if(msg.getEventId() == 10005013){
            int result = msg.getResultCode();
            switch (result){
                case 0://OK
                    // A null payload or one that is not an ArrayList counts as a data error and
                    // takes the LOAD_FAIL path below.
                    if(msg.getPayload() != null && msg.getPayload() instanceof ArrayList<?>){
                        @SuppressWarnings("unchecked")
                        ArrayList<Car> props = (ArrayList<Car>) msg.getPayload();
                        if(props.size() == 0){
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.kk_room_grab_park_view_cars_no_car);
                        }else{
                            listView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            errorText.setVisibility(View.GONE);
                            adapter.setCars(props);
                            // Cleared only after setCars has copied the items with addAll, so the
                            // adapter keeps its own entries; clearing first would leave the
                            // adapter empty.
                            props.clear();
                        }
                    }else{//data error
                        Message m = uiHandler.obtainMessage(UiHandler.LOAD_FAIL);
                        m.arg1 = R.string.kk_load_failed;
                        uiHandler.sendMessage(m);
                    }
                    break;
                default:
                    Logger.error(logTag, "get my props failed->"+ result);
                    // arg1 carries the string resource that LOAD_FAIL shows in front of the retry
                    // text.
                    Message fm = uiHandler.obtainMessage(UiHandler.LOAD_FAIL);
                    fm.arg1 = R.string.kk_load_failed;
                    uiHandler.sendMessage(fm);
                    break;
            }
        }
    }

    /**
     * Keeps its own copy of the cars; getCount reports the count field, which setCars keeps equal
     * to the list size.
     */
    class PropsAdapter extends BaseAdapter {

        private final String tag = "PropsAdapter";
        private int count;
        private Context context;

        PropsAdapter(Context c){
            context = c;
            cars = new ArrayList<Car>();
        }

        private ArrayList<Car> cars;

        void setCars(ArrayList<Car> props){
            // A null or empty list is ignored, so the item count and the shown rows stay as they
            // were.
            if(props == null || props.size() == 0 || cars.contains(props)){
                return;
            }
            // Adds to any cars already held instead of replacing them, then refreshes the list.
            cars.addAll(props);
            count = cars.size();
            notifyDataSetChanged();
            Logger.info(tag,"mCount="+count);
        }

        void release(){
            context = null;
            cars.clear();
            cars = null;
        }
        void loadCar(long anchorId){
            // The second argument is passed as -1; the task is queued only when the request call
            // returns one, so a null task leaves the screen in its current state.
            ServerTask task = HttpManager2.getInstance().requestUserInfo(anchorId, -1);
            if(task != null){
                reportQueue.add(task);
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.info("PropsAdapter", "getView->" + position);
            ViewHolder item;

            // A view holder stored in the row's tag avoids repeated findViewById calls when rows
            // are recycled.
            if(convertView == null){
                item = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_props_item, parent, false);

                item.leftTimeText = (TextView) convertView.findViewById(R.id.prop_lefttime);
                item.thumb = (ImageView) convertView.findViewById(R.id.prop_thumb);
                item.nameText = (TextView) convertView.findViewById(R.id.prop_name);
                item.priceText = (TextView) convertView.findViewById(R.id.prop_price);
                convertView.setTag(item);
            }else{
                item = (ViewHolder) convertView.getTag();
            }

            Car car = cars.get(position);
            Logger.info(tag,"item.name="+ item.nameText);
            Logger.info(tag,"prop.getName()=" + car.name);
            item.nameText.setText(car.name);
            // A price of 0 hides the price text, so rows without a price take no space for it.
            if(car.price != 0){
                item.priceText.setVisibility(View.VISIBLE);
                item.priceText.setText(getString(R.string.kk_prop_price, car.price));
            }else{
                item.priceText.setVisibility(View.GONE);
            }
            item.leftTimeText.setText(formatLeftTime(car.updateTime));

            // Sizes are in dp scaled by screen density, e.g. density 2.0 decodes the thumbnail at
            // 174 by 64*2=128 pixels.
            Glide.with(context.getApplicationContext())
                    .load(car.thumb)
                    .asBitmap()
                    .override((int)(87 * AppConfig.screenDensity),(int)(64 * AppConfig.screenDensity))
                    .into(item.thumb);

            return convertView;
        }

        private String formatLeftTime(long leftTime){
            String time;
            // -1 means no expiry and 0 means no time left; any other value is read as
            // milliseconds.
            if(leftTime == -1){
                time = getString(R.string.kk_prop_lefttime_forever);
            }else if(leftTime == 0){
                time = getString(R.string.kk_prop_lefttime_none);
            }else{
                // Days are the millisecond count divided by 86,400,000 and truncated: 90,000,000
                // gives 1, and 3,600,000 gives 0, which the else branch shows as 1 day.
                int day = (int) (leftTime/(3600*24*1000));
                Logger.info("PropsAdapter", "day="+day);
                if(day > 0){
                    time = context.getString(R.string.kk_prop_lefttime_day, day);
                }else{
                    time = context.getString(R.string.kk_prop_lefttime_day, 1);
                }
            }
            return time;
        }

        class ViewHolder{
            ImageView thumb;
            TextView nameText;
            TextView leftTimeText;
            TextView priceText;
        }
    }

    /**
     * log tag
     */
    private static final String logTag = UserCars.class.getSimpleName();
    private TextView errorText;
    private ProgressBar progressBar;

    private ListView listView;
    private long userId;
    private String listenerToken;
    private PropsAdapter adapter;

    private UiHandler uiHandler;

    private ReportQueue reportQueue = new ReportQueue();

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity in memory.
     */
    private static class UiHandler extends Handler{
        private WeakReference<UserCars> ownerRef;

        private static final int LOADING = 1;
        private static final int LOAD_FAIL = 3;

        public UiHandler(UserCars owner){
            ownerRef = new WeakReference<UserCars>(owner);
        }
        /**
         * Overrides dispatchMessage instead of handleMessage, so every message sent here goes
         * straight into this switch; messages arriving after the activity was collected are
         * dropped.
         */
        @Override
        public void dispatchMessage(Message msg) {
            UserCars activity = ownerRef.get();
            if(activity == null){
                return;
            }
            switch (msg.what){
                case LOADING:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // The loading state shows the spinner and the error text together, with the
                    // text set to the loading string.
                    activity.errorText.setVisibility(View.VISIBLE);
                    activity.errorText.setText(R.string.kk_loading);
                    break;
                case LOAD_FAIL:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.errorText.setVisibility(View.VISIBLE);
                    String retryText = activity.getString(R.string.kk_please_retry);
                    // The failure prefix from arg1 and the retry string are joined into one text,
                    // and part of it is made clickable below.
                    SpannableString spanString = new SpannableString(activity.getString(msg.arg1) + retryText);
                    int length = spanString.length();
                    Logger.info(logTag, "length=" + length);
                    ClickableSpan clickSpan = new ClickableSpan(){

                        @Override
                        public void onClick(View widget) {
                            Logger.info(logTag, "txt onClick");
                            if(activity.adapter != null){
                                // A tap sends the request again but does not show the loading
                                // state again.
                                activity.adapter.loadCar(activity.userId);
                            }
                        }

                    };
                    // The clickable range ends at the end of the text and starts at the offset
                    // that CommonUtil.adjustForLanguage returns for the full length.
                    spanString.setSpan(clickSpan, CommonUtil.adjustForLanguage(spanString.length()), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.errorText.setText(spanString);
                    // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod, so
                    // without this line retry would not respond.
                    activity.errorText.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                default:
                    Logger.error(logTag, "undefine msg type->" + msg.what);
            }
        }
    }
}
