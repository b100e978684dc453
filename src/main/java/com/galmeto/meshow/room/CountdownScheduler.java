/*
 * Drives periodic ticking of the looping timed gift tasks in the stock gift category, unless the
 * app is muted. start() fetches the stock category and stops everything if no task is eligible.
 * Otherwise it starts each eligible task with a shared progress listener and schedules a refresh
 * task on a Timer every 500 ms. Each run ticks eligible tasks and then notifies the
 * RefreshListener. stop() stops every timed task and cancels and discards the timer and refresh
 * task, so a later start() builds new ones.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时定时器
 */
public class CountdownScheduler {
    private RoomView room;
    private RefreshListener listener;
    private boolean running = false;
    private Timer timer;
    private GiftCategory stockCategory;
    private TimerTask refreshTask;
    /**
     * Shared by every task started in updateItems; turns the finish code into text with
     * LoadState.describe and shows it in the room.
     */
    private TimedPlayTask.OnProgressListener progressListener = new TimedPlayTask.OnProgressListener() {
        @Override
        public void onFinished(int what) {
            String ret = LoadState.describe(what);
            room.showMessage(ret);
        }
    };

    public CountdownScheduler(RoomView room) {
        this.room = room;
    }

    public void setListener(RefreshListener listerer) {
        this.listener = listerer;
    }

    /**
     * Built lazily and kept until stop() clears it, because a TimerTask that has been scheduled or
     * cancelled cannot be scheduled again.
     */
    private void ensureTask() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread and reads stockCategory, which start() sets before
                    // scheduling.
                    ArrayList<Gift> gifts = stockCategory.getGifts();
                    if (gifts != null && gifts.size() > 0) {
                        for (int i = 0; i < gifts.size(); i++) {
                            if (gifts.get(i) instanceof TimedPlayTask) {
                                TimedPlayTask task = (TimedPlayTask) gifts.get(i);
                                // Same eligibility test as hasActiveItem and updateItems: played
                                // count below max plays, count below max count, and looping;
                                // finished tasks are skipped but the timer keeps running.
                                if (task != null
                                        && task.getPlayedCount() < task.getMaxPlays()
                                        && task.getCount() < task.getMaxCount()
                                        && task.isLooping()) {
                                    task.tick();
                                }
                            }
                        }
                    }

                    // Called on every run, even when no task ticked.
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            };
        }
    }

    public void start() {
        if (AppSettings.getInstance().isMuted()) {
            return;
        }

        stockCategory = GiftManager.getInstance().getStockCategory();
        // Must follow the fetch above, since hasActiveItem reads stockCategory.
        if (!hasActiveItem()) {
            stop();
            return;
        }
        // Runs before the running check, so a repeated start() re-attaches the listener and calls
        // start() again on eligible tasks.
        updateItems(true);
        if (running) {
            return;
        }

        if (stockCategory == null) {
            return;
        }

        running = true;
        if (timer == null) {
            timer = new Timer();
        }

        ensureTask();
        if (timer != null && refreshTask != null) {
            // First run immediately, then every 500 ms at a fixed rate.
            timer.scheduleAtFixedRate(refreshTask, 0, 500);
        }
    }

    public void stop() {
        running = false;
        updateItems(false);

        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = null;
    }

    /**
     * Returns true at the first eligible timed task; false when the category is null, empty or has
     * none eligible.
     */
    public boolean hasActiveItem() {
        boolean ret = false;
        if (stockCategory != null) {
            ArrayList<Gift> gifts = stockCategory.getGifts();
            if (gifts == null || gifts.size() == 0) {
                return false;
            }

            for(int i= 0; i<gifts.size(); i++) {
                if (gifts.get(i) instanceof TimedPlayTask) {
                    TimedPlayTask task = (TimedPlayTask) gifts.get(i);
                    if (task != null
                            && task.getPlayedCount() < task.getMaxPlays()
                            && task.getCount() < task.getMaxCount()
                            && task.isLooping()) {
                        return true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The parameter shadows the field; with false it stops every timed task, eligible or not.
     */
    private void updateItems(boolean running) {
        if (stockCategory != null) {
            ArrayList<Gift> gifts = stockCategory.getGifts();
            if (gifts == null || gifts.size() == 0) {
                return;
            }

            for(int i= 0; i<gifts.size(); i++) {
                if (gifts.get(i) instanceof TimedPlayTask) {
                    TimedPlayTask task = (TimedPlayTask) gifts.get(i);
                    if (task != null) {
                        if (running) {
                            if (task.getPlayedCount() < task.getMaxPlays()
                                    && task.getCount() < task.getMaxCount()
                                    && task.isLooping()) {
                                task.setOnProgressListener(progressListener);
                                task.start();
                            }
                        } else {
                            task.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Invoked from the Timer's background thread, not the caller's thread.
     */
    public interface RefreshListener {
        public void onRefresh();
    }
}
