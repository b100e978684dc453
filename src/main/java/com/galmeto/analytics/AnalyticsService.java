/*
 * Records analytics events in a local database through DBAccessor and uploads them as formatted
 * JSON through HttpManager. Every onEvent overload ends in the string version. That version stores
 * the event only when a server URL is configured. If asked to send now, it reads the stored row
 * back by its id and posts it alone. In constantly mode the constructor schedules a Timer task
 * that periodically posts a batch from queryEvents, and sendAllData keeps posting batches while
 * rows remain. All database and HTTP work finishes in callbacks, so the shared mDBAccessor is used
 * from the caller, the Timer thread and those callbacks.
 */
package com.galmeto.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galmeto.analytics.crash.CrashHandler;
import com.galmeto.analytics.db.DBAccessor;
import com.galmeto.analytics.http.HttpManager;
import com.galmeto.analytics.utils.Log;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsService {
    private String TAG = getClass().getSimpleName();
    private Context context;
    private DBAccessor mDBAccessor;
    /**
     * Both stay null unless constantly mode had a server URL at construction; cancelTimer resets
     * them to null so createSendTask can build fresh ones.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * @param context
     * @param mode 上报模式 <li>{@link UploadMode#immediately},
     *             不启动定时上报任务；</li>
     *             <li>{@link UploadMode#constantly},
     *             启动定时任务，定期批量上报本地缓存的消息；</li>
     */
    public AnalyticsService(final Context context, UploadMode mode) {
        Log.d(TAG, "Analytics init mode->"+mode);
        this.context = context;

        //打开本地数据库
        mDBAccessor = DBAccessor.getInstance(context);

        // 设置上报模式
        AnalyticsConfig.setUploadMode(mode);
        // 设置appVersion
        String packName = context.getPackageName();
        // Stays empty if the package lookup fails, and that empty string is still stored as the
        // app version.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AnalyticsConfig.setAppVersion(versionName);

        // 启动定时器
        if(AnalyticsConfig.getUploadMode() == UploadMode.constantly) {
            // Scheduling depends on a server URL already being set at construction time; setting
            // it afterwards does not start the timer.
            createSendTask();
        } else {
            cancelTimer();
        }

        CrashHandler crashHandler = CrashHandler.getInstance();

        // The crash handler is initialised on every construction, whatever the upload mode.
        crashHandler.init(context);
    }

    /**
     * Insertion is asynchronous: the listener receives the new row id, and only then is the
     * immediate send issued, so queryEventById runs after the row exists. With no server URL the
     * event is dropped without any error.
     */
    public void onEvent(String eventType, String event, boolean sendNow) {
        Log.d(TAG, "onEvent-->" + event);
        //没有设置serverUrl时不存储
        if(!TextUtils.isEmpty(AnalyticsConfig.getServerUrl())) {
            mDBAccessor.insertAnalyticsData(new DBAccessor.InsertListener() {
                @Override
                public void onInsert(final long id) {
                    // A crash report closes the database right after its insert and is never sent
                    // immediately, even when sendNow is true.
                    if (eventType.equals(EventConst.EVENT_CRASH_REPORT)) {
                        // 崩溃上报后关闭数据库
                        mDBAccessor.closeDB();
                    } else if (sendNow) {
                        // 立即上报
                        mDBAccessor.queryEventById(new DBAccessor.QueryEventByIdListener() {
                            @Override
                            public void onQueryEventById(JSONArray jsonArray) {
                                // Posts just this row and passes its id so the HTTP callbacks
                                // update or delete that same row.
                                sendData(DataFormat.format(context, jsonArray), id);
                            }
                        }, id);
                    }
                }
            }, eventType, event, sendNow);
        }
    }

    public void onEvent(String eventType, JSONObject event, boolean sendNow){
        onEvent(eventType, event.toString(), sendNow);
    }

    /**
     * isActor and seq are read from the map itself. org.json drops a key whose value is null, so a
     * map lacking them gives an envelope without those keys. For example, a map with the IS_ACTOR
     * and SEQ keys plus x=a puts those two values at top level and data {x: a}.
     */
    public void onEvent(String eventType, Map<String, String> event, boolean sendNow){
        try {
            JSONObject json = new JSONObject();
            json.put(EventConst.EVENT_TYPE, eventType);
            json.put(EventConst.IS_ACTOR, event.get(EventConst.IS_ACTOR));
            json.put(EventConst.SEQ, event.get(EventConst.SEQ));

            JSONObject data = new JSONObject();
            for (String key : event.keySet()
                    ) {
                // Envelope keys are skipped so they never appear a second time inside data.
                if (key.equals(EventConst.EVENT_TYPE) || key.equals(EventConst.IS_ACTOR) || key.equals(EventConst.SEQ))
                    continue;
                data.put(key, event.get(key));
            }
            json.put("data", data);

            onEvent(eventType, json.toString(), sendNow);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same envelope as the map overload, but isActor is stored as a number and seq
     * comes from the arguments. Any such keys in the map are ignored.
     */
    public void onEvent(String eventType, int isActor, String seq, Map<String, String> event, boolean sendNow){
        try {
            JSONObject json = new JSONObject();
            json.put(EventConst.EVENT_TYPE, eventType);
            json.put(EventConst.IS_ACTOR, isActor);
            json.put(EventConst.SEQ, seq);

            JSONObject data = new JSONObject();
            for (String key : event.keySet()
                    ) {
                if (key.equals(EventConst.EVENT_TYPE) || key.equals(EventConst.IS_ACTOR) || key.equals(EventConst.SEQ))
                    continue;
                data.put(key, event.get(key));
            }
            json.put("data", data);

            onEvent(eventType, json.toString(), sendNow);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the row is kept and its batched status updated; on success it is deleted by id.
     */
    private void sendData(String content, final long id) {
        Log.d(TAG, "send data->"+content);
        if(!TextUtils.isEmpty(AnalyticsConfig.getServerUrl())) {
            if (!TextUtils.isEmpty(content)) {
                HttpManager.getInstance().request(content, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "---send failed->" + id);
                        if (mDBAccessor != null) {
                            // 更新数据库中此条数据的批量上报状态
                            mDBAccessor.updateEventBatchedStatus(null, id);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // A non-2xx reply is routed through onFailure, so HTTP errors and
                            // network errors share one handling path.
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        Log.d(TAG, "---send success id->" + id);
                        if (mDBAccessor != null) {
                            mDBAccessor.deleteAnalyticsDataById(null, id);
                        }
                    }
                });
            }
        }
    }

    // 上报策略，隔5分钟上报前100条数据（包括启动延迟）
    private void sendData() {
        // Runs on the Timer thread. Unlike the single-row path, a failed batch leaves rows
        // untouched, and a success calls delete100OrderByTime rather than deleting by id.
        if(!TextUtils.isEmpty(AnalyticsConfig.getServerUrl())) {
            if (mDBAccessor != null) {
                mDBAccessor.queryEvents(new DBAccessor.QueryEventsListener() {
                    @Override
                    public void onQueryEvents(JSONArray jsonArray) {
                        String content = DataFormat.format(context, jsonArray);
                        Log.d(TAG, "batch send data->" + content);
                        if (!TextUtils.isEmpty(content)) {
                            HttpManager.getInstance().request(content, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.d(TAG, "---batch send failed");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (!response.isSuccessful()) {
                                        onFailure(call, new IOException("HTTP " + response.code()));
                                        return;
                                    }
                                    Log.d(TAG, "---batch send success");
                                    if (mDBAccessor != null) {
                                        // 删除前100条
                                        mDBAccessor.delete100OrderByTime(null);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Each successful batch triggers the next query while getSqlCount reports rows left. Uploads
     * continue until the store is empty or one request fails, which ends the chain.
     */
    public void sendAllData() {
        if(!TextUtils.isEmpty(AnalyticsConfig.getServerUrl())) {
            mDBAccessor.queryEvents(new DBAccessor.QueryEventsListener() {
                @Override
                public void onQueryEvents(JSONArray jsonArray) {
                    String content = DataFormat.format(context, jsonArray);
                    Log.d(TAG, "batch send data->" + content);
                    if (!TextUtils.isEmpty(content)) {
                        HttpManager.getInstance().request(content, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d(TAG, "---batch send failed");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                                }
                                Log.d(TAG, "---batch send success");
                                if (mDBAccessor != null) {
                                    // 删除前100条
                                    mDBAccessor.delete100OrderByTime(null);
                                }

                                // 递归发送
                                if(mDBAccessor.getSqlCount() > 0){
                                    sendAllData();
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Needs a server URL at call time and reuses existing Timer and TimerTask objects.
     * Timer.schedule with a period first runs the task after UPLOAD_DELAY, then repeatedly with
     * UPLOAD_INTERVAL between the end of one run and the start of the next.
     */
    private void createSendTask() {
        if(!TextUtils.isEmpty(AnalyticsConfig.getServerUrl())) {
            if (mTimer == null) {
                mTimer = new Timer();
            }

            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "do timerTask");
                        sendData();
                    }
                };
            }

            mTimer.schedule(mTimerTask, AnalyticsConfig.UPLOAD_DELAY, AnalyticsConfig.UPLOAD_INTERVAL);
        }
    }

    private void cancelTimer() {
        if(mTimer != null) {
            // Timer.cancel stops its thread and discards scheduled tasks. A cancelled Timer cannot
            // be scheduled again, hence the reset to null.
            mTimer.cancel();
            mTimer = null;
        }

        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void onDestroy() {
        // Only stops periodic uploads; the database and crash handler are left as they are.
        cancelTimer();
    }
}
