/*
 * Tracks a room's playlist and play status and counts down the current item. setData,
 * setCurrentInfo, setPosition and updateItem each store a value and post a message, and
 * RoomHandler turns that message into a call to a matching protected hook. When the status says an
 * item is playing, updateWindow takes the countdown from that item's duration. startWaiting then
 * runs a thread that posts a tick each interval and, if not cancelled, reports an error state and
 * posts a finish message. Hooks are posted only between attach and detach.
 */
package com.galmeto.kkcommon.room.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.struct.PlayStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RoomLoader {
    protected Context context;
    protected RoomView listener;
    protected RoomHandler handler;

    /**
     * Latest play status; null until setCurrentInfo runs, and again after detach or resume.
     */
    protected PlayStatus data;
    protected ArrayList<PlayItem> items = new ArrayList<>();
    /**
     * loading is true while the countdown thread runs, so only one is started at a time; ready is
     * false while a countdown is wanted and is set true to cancel it.
     */
    private boolean loading = false;
    private boolean ready = true;
    private boolean started = false;
    /**
     * Countdown state in seconds, since the thread waits interval * 1000 ms per step; elapsed
     * grows by interval after each wait until it reaches target.
     */
    private long elapsed = 0, target = 0, interval = 1;
    /**
     * Guards target and elapsed and is the monitor the countdown thread waits on; detach also
     * takes it while dropping the handler.
     */
    private Object lock = new Object();
    protected int pageCount;
    protected int total;

    protected int position;

    public RoomLoader(Context context, RoomView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With an empty list the listener first gets a start state; with no status yet, or when fresh,
     * it then gets empty followed by stop.
     */
    public final void startLoad(boolean fresh) {
        started = true;

        if (items.isEmpty())
            notifyStart(listener);

        if (data == null || fresh) {
            notifyEmpty(listener);
            notifyStop(listener);
        }
    }

    /**
     * The first attach creates the handler, which the no-arg Handler constructor binds to the
     * calling thread's Looper; if a status already exists, the position and status hooks run
     * directly on this thread.
     */
    public void attach() {
        if (handler == null)
            handler = new RoomHandler(this);

        startLoad(false);

        if (data != null) {
            onPositionChanged();
            onStatusChanged();
        }
    }

    public void detach() {
        // Holding the lock means the countdown thread, which checks the handler under the same
        // lock, cannot post after the handler is dropped. cancelWait does not notify the lock, so
        // the thread ends only after its current wait times out.
        synchronized (lock) {
            cancelWait();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        started = false;

        if (items != null)
            items.clear();

        data = null;
    }

    /**
     * Only a started loader is reset: the countdown is cancelled, the status is dropped, and the
     * status hook runs at once; the empty state is shown unless setup is still needed.
     */
    public void resume() {
        if (started) {
            cancelWait();
            data = null;
            onStatusChanged();
            if (!CommonSetting.getInstance().needsSetup())
                notifyEmpty(listener);
        }
    }

    /**
     * Example: state 1 gives 4 whatever the ids; currentId 7 with lastId 5 gives 1; equal ids give
     * 3 when the last listed item has that id, else 2; a null status, or a currentId below lastId,
     * gives 0.
     */
    public final int getStatus(PlayStatus status) {

        int playStatus = 0;

        if (status != null) {
            if (status.state == 1) {
                playStatus = 4;
            } else if (status.currentId > status.lastId) {
                playStatus = 1;
            } else if (status.currentId == status.lastId) {
                if (!items.isEmpty() && items.get(items.size() - 1).id == status.lastId)
                    playStatus = 3;
                else
                    playStatus = 2;
            }
        }

        return playStatus;
    }

    public final int currentStatus() {
        return getStatus(data);
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Hooks with empty defaults for subclasses; apart from the direct calls in attach and resume,
     * they run from RoomHandler on the handler's thread.
     */
    protected void onStatusChanged() {
    }

    protected void onPositionChanged() {
    }

    protected void onListChanged() {
    }

    protected void onTick() {
    }

    protected void onFinished() {
    }

    protected void onItemChanged(ChatMessage item, int position) {
    }

    protected final long getTargetTime() {
        synchronized (lock) {
            return target;
        }
    }

    protected final long getElapsed() {
        synchronized (lock) {
            return elapsed;
        }
    }

    /**
     * Only sets the flag; a running countdown notices it after its current wait ends.
     */
    protected void cancelWait() {
        ready = true;
    }

    private void startWaiting() {
        // No countdown starts while setup is pending or when no target duration is known.
        if (CommonSetting.getInstance().needsSetup())
            return;

        synchronized (lock) {
            if (target == 0) {
                return;
            }
        }

        ready = false;

        // A second call while a thread runs only resets ready; the running loop rereads target and
        // elapsed under the lock, so new values from updateWindow take effect there.
        if (!loading) {
            loading = true;
        } else {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Example: target 30, elapsed 25 and interval 1 give five ticks about a second
                    // apart before the loop ends at elapsed 30.
                    while (!ready && elapsed < target) {
                        if (handler != null) {
                            // Removing before sending keeps at most one tick queued.
                            handler.removeMessages(MSG_TICK);
                            handler.sendEmptyMessage(MSG_TICK);
                        }
                        try {
                            lock.wait(interval * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        elapsed += interval;
                    }

                    loading = false;
                    // ready still being false means the countdown ran out without being cancelled;
                    // the error state is sent from this background thread, and any exception from
                    // the listener is swallowed.
                    if (!ready) {
                        ready = true;
                        if (listener != null) {
                            try {
                                notifyError(listener);
                            } catch (Exception ignored) {
                            }
                        }
                        if (handler != null) {
                            handler.removeMessages(MSG_FINISH);
                            handler.sendEmptyMessage(MSG_FINISH);
                        }
                    }
                }
            }
        }).start();
    }

    public final void notifyStart(RoomView listener) {
        if (listener != null) {
            listener.updateLoadState(LoadState.start());
        }
    }

    public final void notifyStop(RoomView listener) {
        if (listener != null) {
            listener.updateLoadState(LoadState.stop());
        }
    }

    public final void notifyEmpty(RoomView listener) {
        if (listener != null) {
            listener.updateLoadState(LoadState.empty());
        }
    }

    public final void notifyError(RoomView listener) {
        if (listener != null) {
            listener.updateLoadState(LoadState.error());
        }
    }

    public final void notifyComplete(RoomView listener) {
        if (listener != null) {
            listener.updateLoadState(LoadState.complete());
        }
    }

    public final void setData(List<PlayItem> data, int total, int pageCount) {
        // When the list was empty but a status had already arrived, the window is recomputed after
        // the new items are stored, so the current item's duration can now be found.
        boolean needsWindowUpdate = items.isEmpty() && this.data!=null;
        items.clear();
        items.addAll(data);
        this.total = total;
        this.pageCount = pageCount;

        if (needsWindowUpdate) {
            updateWindow();
        }
        if (handler != null) {
            handler.removeMessages(MSG_LIST);
            handler.sendEmptyMessage(MSG_LIST);
        }
    }

    public final void setPosition(int index) {
        this.position = index;
        if (handler != null) {
            handler.removeMessages(MSG_POS);
            handler.sendEmptyMessage(MSG_POS);
        }
    }

    public final void updateItem(ChatMessage data, int position) {
        if (handler != null) {
            // Removing any pending item message first means only the latest update is delivered if
            // several arrive before the handler runs.
            handler.removeMessages(MSG_ITEM);
            Message msg = handler.obtainMessage(MSG_ITEM);
            msg.arg1 = position;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    public final void setCurrentInfo(PlayStatus data) {
        if (data != null) {
            // The flag is true when a countdown is running, the new status still gives 1 and the
            // current id is unchanged. In that case updateWindow is skipped, so the running
            // countdown keeps its own elapsed count instead of being reset from the status.
            boolean needsWindowUpdate = loading && this.data != null
                    && getStatus(data) == 1
                    && data.currentId == this.data.currentId;
            this.data = data;

            if (!needsWindowUpdate) {
                updateWindow();
            }

            if (handler != null) {
                handler.removeMessages(MSG_STATUS);
                handler.sendEmptyMessage(MSG_STATUS);
            }
        }
    }

    protected void updateWindow() {
        // If the current item is not in the list, target and elapsed keep their previous values
        // and startWaiting still runs with them.
        if (getStatus(data) == 1) {
            PlayItem current = findItem(data.currentId, items);
            if (current != null) {
                synchronized (lock) {
                    target = current.duration;
                    elapsed = data.elapsed;
                }
            }

            startWaiting();
        } else {
            cancelWait();
        }
    }

    /**
     * Linear search that returns the first item with the id, or null if none matches.
     */
    private PlayItem findItem(int id, ArrayList<PlayItem> s) {
        for (PlayItem item : s) {
            if (item.id == id)
                return item;
        }

        return null;
    }

    private static final String TAG = RoomLoader.class.getSimpleName();
    /**
     * Message codes that RoomHandler maps to hooks; removing a code before sending coalesces
     * repeated updates of one kind.
     */
    private static final int MSG_STATUS = 5;
    private static final int MSG_POS = 6;
    private static final int MSG_LIST = 7;
    private static final int MSG_ITEM = 8;
    private static final int MSG_TICK = 4;
    private static final int MSG_FINISH = 3;

    /**
     * Holds the loader only weakly and dispatches messages to its hooks; once the loader is
     * collected, messages are dropped. Overriding dispatchMessage routes every message through
     * this switch, and unknown codes are ignored.
     */
    public class RoomHandler extends Handler {
        protected WeakReference<RoomLoader> owner;

        public RoomHandler(RoomLoader owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RoomLoader activity = this.owner.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_STATUS:
                        activity.onStatusChanged();
                        break;
                    case MSG_POS:
                        activity.onPositionChanged();
                        break;
                    case MSG_LIST:
                        activity.onListChanged();
                        break;
                    case MSG_TICK:
                        activity.onTick();
                        break;
                    case MSG_FINISH:
                        activity.onFinished();
                        break;
                    case MSG_ITEM:
                        activity.onItemChanged((ChatMessage) msg.obj, msg.arg1);
                        break;
                }
            }
        }
    }


}
