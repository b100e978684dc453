/*
 * Broadcasts event messages to every registered listener on the Android main thread. Listeners are
 * stored in a map under generated string ids that callers later pass back to unregister. post
 * queues a message whose handler, on the main looper, hands it to each listener while holding the
 * same lock that guards registration, except for two codes that are handled directly and never
 * reach listeners.
 */
package com.galmeto.kkcommon.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 事件总线
 */
public class EventBus {

    /**
     * Created on first getInstance call; every caller shares this one bus and its listener map.
     */
    private static EventBus instance = null;
    private final int mode = 1;
    // 监听者
    private HashMap<String, Listener> listeners = null;
    private Handler handler;
    // 锁
    private Object lock = new Object();

    private EventBus() {
        listeners = new HashMap<>();

        // Bound to the main looper, so onMsg always runs on the main thread no matter which thread
        // called post.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg == null || lock == null || listeners == null) {
                    return;
                }
                if (msg.what == 1) {
                    synchronized (lock) {
                        if (listeners.isEmpty()) {
                            return;
                        }
                        // Iterates a copy so a listener can unregister from inside onMsg; the lock
                        // is reentrant on this thread, so that removal does not block.
                        Iterator<Map.Entry<String, Listener>> it = new HashMap<>(listeners).entrySet()
                                .iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Listener> entry = it.next();
                            // Skips listeners removed earlier in this same dispatch, since the
                            // copy would otherwise still deliver to them.
                            if (entry.getValue() != null && listeners.containsKey(entry.getKey())) {
                                entry.getValue().onMsg((EventMessage) msg.obj);
                            }
                        }
                    }
                }
            }
        };
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Registering a listener that is already present, by equals, returns its existing key instead
     * of adding a duplicate entry.
     */
    public String register(Listener listener) {
        synchronized (lock) {
            if (listeners != null && listeners.containsValue(listener)) {
                Iterator<String> it = listeners.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Listener curListener = listeners.get(key);
                    if (curListener.equals(listener)) {
                        return key;
                    }
                }
            }
            // Draws new ids until one is unused, so no existing listener's key is overwritten.
            String uuid = generateId();
            while (listeners.containsKey(uuid)) {
                uuid = generateId();
            }

            ListenerEntry listenerEntry = new ListenerEntry(uuid, listener);
            listeners.put(listenerEntry.getKey(), listenerEntry.getListener());
            return uuid;
        }
    }

    /**
     * An unknown or already removed id leaves the map unchanged.
     */
    public void unregister(String uuid) {
        synchronized (lock) {
            if (listeners != null && listeners.size() > 0) {
                listeners.remove(uuid);
            }
        }
    }

    /**
     * Delivery is asynchronous and the result is 0 on every path; the two special codes only
     * trigger their own side effect.
     */
    public int post(EventMessage e) {
        //接口失效讯息提示
        if (e.getCode() == 20001007) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showToastRes(ActivityTracker.getAppContext(), R.string.kk_interface_stop_use);
                }
            });
            return 0;
        }
        //重登讯息
        if (e.getCode() == 30001007) {
            CommonUtil.reLogin();
            return 0;
        }
        synchronized (lock) {
            // what must be 1, the only value handleMessage dispatches.
            Message msg = handler.obtainMessage(1);
            msg.what = 1;
            msg.obj = e;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
        return 0;
    }

    /**
     * Maps each draw of 0 to 15 to '0' to '9' or 'a' to 'f', building 32 characters.
     */
    private String generateId() {
        Random random = new Random(new Date().getTime());
        String UUID = "";
        for (int i = 0; i < 32; i++) {
            char c = (char) (random.nextInt() % 16);
            c = c < 10 ? (char) ('0' + c) : (char) ('a' + c - 10);
            UUID = UUID + c;
            // Dashes after characters 8, 12, 16 and 20 give an 8-4-4-4-12 layout.
            if (i == 7 || i == 11 || i == 15 || i == 19) {
                UUID += "-";
            }
        }
        return UUID;
    }

    class ListenerEntry {
        String key;
        Listener listener;

        ListenerEntry(String key, Listener listener) {
            this.key = key;
            this.listener = listener;
        }

        public String getKey() {
            return key;
        }

        public Listener getListener() {
            return listener;
        }
    }

    public interface Listener {
        void onMsg(EventMessage msg);
    }
}
