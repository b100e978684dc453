/*
 * A gift that also works as a timed countdown. The caller calls start, then calls tick again and
 * again. While the task is running, looping and under both its play and count limits, each tick
 * sets progress to whole elapsed seconds as a percent of duration. When progress reaches 100, the
 * task stops and passes its gift id to the listener. mergeFrom refreshes settings from newer data,
 * and getRemainingSeconds reads the clock values the last tick stored.
 */
package com.galmeto.kkcommon.room.gift;

import android.text.TextUtils;

public class TimedPlayTask extends Gift {

    public interface OnProgressListener {
        void onFinished(int giftId);
    }

    private OnProgressListener listener;
    private long count2;
    private long baseTime;
    private String resUrl;
    private long duration;
    private int maxPlays;
    private int maxCount;
    private int playedCount;

    /**
     * flag for count task progress's state
     * 1: need reset
     * other default
     */
    private int state;
    /**
     * tick does nothing unless this is true, so a task that is not looping never advances or
     * finishes.
     */
    private boolean looping = false;

    private boolean running = false;
    /**
     * Only tick updates this, so getRemainingSeconds is stale between ticks.
     */
    private long now = 0;
    private long startTime = 0;
    private float progress;
    private String tag;

    public void setOnProgressListener(OnProgressListener l) {
        listener = l;
    }

    public long getCount() {
        return count2;
    }

    public void setCount(long count) {
        this.count2 = count;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMaxPlays() {
        return maxPlays;
    }

    public void setMaxPlays(int maxPlays) {
        this.maxPlays = maxPlays;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public float getProgress() {
        return progress;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return super.toString() + " , count = " + count2;
    }

    /**
     * Repeat calls are ignored, so a run already under way keeps its original start time.
     */
    public void start() {
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            progress = 0;
        }
    }

    public void stop() {
        running = false;
        startTime = 0;
        progress = 0;
    }

    public void tick() {
        if (running) {
            // The limits are checked before the clock is read, so a task at its limit keeps its
            // last progress and never reports finishing.
            if(playedCount >= maxPlays || count2 >= maxCount) {
                return;
            }

            if (!looping) {
                return;
            }
            now = System.currentTimeMillis();

            // A pending reset is applied once: the clock restarts from this tick and state returns
            // to 0.
            if (state == 1) {
                startTime = System.currentTimeMillis();
                progress = 0;
                state = 0;
            }

            // Integer division keeps whole seconds only: with duration 30 and 15500 ms elapsed,
            // prog is 15 and progress is 50.
            long prog = (now - startTime) / 1000;
            progress = ((100f / duration) * prog);
            if (progress >= 100f) {
                // The task stops before the callback runs, so the listener can call start again to
                // restart it.
                stop();
                if (listener != null) {
                    listener.onFinished(getId());
                }
            }
        }
    }

    public long getRemainingSeconds() {
        // With duration 30 and 12 s elapsed this gives 18. After stop, startTime is 0, so the
        // difference is huge and the result clamps to 0.
        long r = duration - (now - startTime) / 1000;
        return r > 0 ? r : 0;
    }

    public void mergeFrom(TimedPlayTask task) {
        if (task != null) {
            // A looping task rejects updates from a task that is not looping and keeps all its own
            // fields.
            if (looping && !task.isLooping()) {
                return;
            }

            super.copyFrom(task);

            // running, startTime and progress are not copied, so a countdown in progress keeps its
            // timing.
            count2 = task.getCount();
            baseTime = task.getBaseTime();

            // A null or empty incoming URL keeps the current one.
            if (!TextUtils.isEmpty(task.getResUrl())) {
                resUrl = task.getResUrl();
            }

            duration = task.getDuration();
            maxPlays = task.getMaxPlays();
            maxCount = task.getMaxCount();
            playedCount = task.getPlayedCount();
            state = task.getState();
            looping = task.isLooping();
            tag = task.getTag();
        }
    }

    private String unit;
    private boolean owned;

    public void setGiftId(int giftId) {
        setId(giftId);
    }

    public void setGiftName(String giftName) {
        setName(giftName);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }
}
