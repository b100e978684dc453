/*
 * Fans room panel events out to the list of RoomPanelListener objects that the SparseArray holds
 * under the current group key, so the holder can treat a whole group as one listener. Each
 * callback walks that list in order and calls the same method on each member; most dispatchers log
 * any exception and move on, so one failing panel does not stop the rest. Keyboard,
 * activity-result, stop and back events reach every member, while lifecycle, state, refresh2,
 * message and show/hide events only reach members that also implement the matching sub-interface.
 * addListener keeps each list sorted by descending getPanelState, and visibility changes are held
 * as a pending callback until markStarted runs.
 */
package com.galmeto.meshow.room.UI.actor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.UI.overlay.RoomPanelListener;

import java.util.List;

public class FragmentListenerGroup implements ResultCallback, RoomPanelListener,
        RoomPanelListener.LifecycleListener,
        RoomPanelListener.StateListener,
        RoomPanelListener.Refresher,
        RoomPanelListener.MessageListener,
        RoomPanelListener.ShowHideListener {
    static final String TAG = FragmentListenerGroup.class.getSimpleName();
    /**
     * Pending visibility action from setPanelVisible; it is non-null only between a
     * setPanelVisible call made before markStarted and the moment that action runs.
     */
    Callback2 callback;
    /**
     * Set once by markStarted and never cleared here, so every later setPanelVisible applies at
     * once.
     */
    private boolean started;
    /**
     * Key into groups selecting the list every dispatcher and addListener work on.
     */
    protected int group;
    /**
     * Maps a group key to its listener list; addListener only appends to a list that is already
     * present under the key.
     */
    protected SparseArray<List<RoomPanelListener>> groups = new SparseArray<List<RoomPanelListener>>();


    /**
     * The group itself reports state 0, so if it is added to another group's list it sorts behind
     * any member reporting a higher state.
     */
    @Override
    public int getPanelState() {
        return 0;
    }

    @Override
    public void onDestroy3() {
        dispatchToGroup(group);
    }

    /**
     * Unlike the other dispatchers this takes the key as a parameter and does nothing when no list
     * is stored under it.
     */
    protected void dispatchToGroup(int threadGroup) {
        if (groups.get(threadGroup) != null) {
            for (int i = 0; i < groups.get(threadGroup).size(); i++) {
                try {
                    // Exceptions here are dropped without logging, so a failing onDestroy3 leaves
                    // no trace but the remaining members are still destroyed.
                    groups.get(threadGroup).get(i).onDestroy3();
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    public void onRoomInfo(final RoomAlbumInfo roomInfo) {
        // The list size is read without a null check, so this logs and dispatches only when a list
        // exists for the current group.
        Logger.debug("panel","fatherClass group="+group+",mgrSize="+groups.get(group).size());
        for(int i = 0; i < groups.get(group).size(); i++){
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try{
                // Each member gets its own Runnable on the main looper, so the calls run later on
                // the main thread in list order; the try covers only the posting, and an exception
                // thrown by onRoomInfo happens inside run and is not caught here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRoomInfo(roomInfo);
                    }
                });
            }catch (Exception e){
                Logger.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void refresh() {
        for(int i = 0; i < groups.get(group).size(); i++){
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try{
                // Same posting pattern as onRoomInfo: refresh runs later on the main thread and
                // the catch does not cover the listener's own call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.refresh();
                    }
                });
            }catch (Exception e){
                Logger.error(TAG, e.toString());
            }
        }
    }

    /**
     * 标记已启动，并执行挂起的可见性回调
     */
    public void markStarted() {
        // The flag is set before the pending action runs, so a setPanelVisible issued from inside
        // that action applies immediately instead of being held again.
        started = true;
        if (callback != null)
            callback.execute();
    }

    @Override
    public void setPanelVisible(final boolean visible) {
        // Each call replaces any earlier pending action, so only the last value survives until
        // start: setPanelVisible(false) then setPanelVisible(true) before markStarted applies only
        // true.
        callback = new Callback2() {
            @Override
            public void execute() {
                for (int i = 0; i < groups.get(group).size(); i++) {
                    RoomPanelListener manager = groups.get(group).get(i);
                    final RoomPanelListener listener = manager;
                    try {
                        listener.setPanelVisible(visible);
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }
                // Clearing the field after the loop means a second markStarted does not replay the
                // same visibility.
                callback = null;
            }
        };
        if (started)
            callback.execute();
    }

    @Override
    public boolean onBackPressed3(boolean isComplete) {
        // Returns true when some member consumed the press; members are asked in list order, so
        // higher-state panels get the press first.
        boolean result = false;
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try {
                // A member that throws is logged and treated as not handling the press, and the
                // next member is asked.
                if (listener.onBackPressed3(isComplete)) {
                    Logger.debug(TAG, "onBackPressed ==== true" + listener.getClass().getSimpleName());
                    result = true;
                    // 第一个处理了返回键的监听之后不再继续分发
                    break;
                } else {
                    Logger.debug(TAG, "onBackPressed ==== false" + listener.getClass().getSimpleName());
                }
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
        return result;
    }

    /**
     * Inserts before the first member with a strictly lower state, keeping the list in descending
     * state order with equal states in arrival order: for states [5,3,0], adding a 3 stops at
     * index 2 and gives [5,3,3,0].
     */
    public void addListener(RoomPanelListener listener) {
        // With no list under the current key the listener is silently dropped; no list is created
        // here.
        if (groups.get(group) != null) {
            for (int i = 0; i < groups.get(group).size(); i++) {
                RoomPanelListener panel = groups.get(group).get(i);
                if (listener.getPanelState() > panel.getPanelState()) {
                    groups.get(group).add(i, listener);
                    return;
                }
            }
            // Reached when no member has a lower state, including an empty list, so the listener
            // goes to the end.
            groups.get(group).add(listener);
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Runs synchronously on the caller's thread for every member, whatever sub-interfaces it
        // implements.
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try {
                listener.onKeyboardShown(keyboardHeight);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void onKeyboardHidden() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try {
                listener.onKeyboardHidden();
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try {
                listener.onActivityResult2(requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityResultCode(final int requestCode, final int resultCode) {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try {
                listener.onActivityResultCode(requestCode, resultCode);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            final RoomPanelListener listener = manager;
            try {
                listener.onStop();
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void onResume3() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            // Members that are only RoomPanelListener are skipped; only LifecycleListener
            // implementers receive resume and pause.
            if(manager instanceof LifecycleListener) {
                final LifecycleListener listener =(LifecycleListener) manager;
                try {
                    listener.onResume3();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onPause3() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            if(manager instanceof LifecycleListener) {
                final LifecycleListener listener =(LifecycleListener) manager;
                try {
                    listener.onPause3();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onReset() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            // State events go only to StateListener members, in list order, with each failure
            // logged separately.
            if (manager instanceof StateListener) {
                final StateListener listener = (StateListener) manager;
                try {
                    listener.onReset();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            if (manager instanceof StateListener) {
                final StateListener listener = (StateListener) manager;
                try {
                    listener.onRefresh();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onStateChanged(boolean oldState, long currentRoom) {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            if (manager instanceof StateListener) {
                final StateListener listener = (StateListener) manager;
                try {
                    listener.onStateChanged(oldState, currentRoom);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onHide() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            // Show and hide events go only to ShowHideListener members.
            if (manager instanceof ShowHideListener) {
                final ShowHideListener listener = (ShowHideListener) manager;
                try {
                    listener.onHide();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onShow() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            if (manager instanceof ShowHideListener) {
                final ShowHideListener listener = (ShowHideListener) manager;
                try {
                    listener.onShow();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onResult(JsonParser parser) throws Exception {
        if (parser instanceof ExtraResponse && parser.getExtraCode() == -65499) {
        }
    }

    @Override
    public void onMessage(UserBaseInfo userBaseInfo) {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            // Only MessageListener members receive the user info.
            if (manager instanceof MessageListener) {
                final MessageListener listener = (MessageListener) manager;
                try {
                    listener.onMessage(userBaseInfo);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void refresh2() {
        for (int i = 0; i < groups.get(group).size(); i++) {
            RoomPanelListener manager = groups.get(group).get(i);
            // refresh2 goes only to Refresher members and runs synchronously, unlike refresh,
            // which is posted to the main thread.
            if (manager instanceof Refresher) {
                final Refresher listener = (Refresher) manager;
                try {
                    listener.refresh2();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Holds one deferred visibility action so setPanelVisible and markStarted can run it in either
     * order.
     */
    interface Callback2 {
        void execute();
    }
}
