/*
 * Shows user-enter notices one at a time: enqueue adds items on the main thread and, if idle,
 * starts showNext, which shows the queue head and reschedules itself every 1.5 seconds until the
 * queue runs empty.
 */
package com.galmeto.meshow.room.widget;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.meshow.room.chat.RoomUserEnterItem;

import java.util.LinkedList;

/**
 * 用户进场提示按顺序逐条显示在UserInLayout上
 */
public class UserInController implements UserInManager {
    private static final long SHOW_TIME = 1500L;

    private final UserInLayout userInLayout;
    private final LinkedList<RoomUserEnterItem> queue = new LinkedList<RoomUserEnterItem>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            RoomUserEnterItem item = queue.poll();
            if (item == null) {
                showing = false;
                return;
            }
            showing = true;
            userInLayout.showForChat(item);
            // Three items enqueued together show at 0, 1.5 and 3 seconds; the empty poll at 4.5
            // seconds ends the chain.
            handler.postDelayed(this, SHOW_TIME);
        }
    };

    public UserInController(UserInLayout userInLayout) {
        this.userInLayout = userInLayout;
        userInLayout.setManager(this);
    }

    public void enqueue(final RoomUserEnterItem item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                queue.add(item);
                if (!showing) {
                    showNext.run();
                }
            }
        });
    }

    @Override
    public boolean isIdle() {
        // Becomes true as soon as the last item is polled, while it is still on screen.
        return queue.isEmpty();
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        showing = false;
    }

    public void clear() {
        queue.clear();
    }
}
