/*
 * Routes the results of finished HTTP tasks to listeners held by one process-wide instance.
 * Callers run init() once, then getInstance(), and register callbacks under generated ids,
 * optionally linked to a tag. dispatch either hands a finished task straight to deliverResult or
 * posts it to a Handler, whose handleMessage later does the same on the handler's thread. A task
 * of request type "single" goes only to its own callback, while any other type is broadcast to
 * every registered callback. The lock object guards the callback map across these threads.
 */
package com.galmeto.kkcommon.http;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.exception.VideoLevelException;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * A singleton request manager
 */

public class RequestManager {
    /**
     * Stays null until init() runs, and getInstance throws until then.
     */
    private static RequestManager instance = null;
    private HashMap<String, ResultCallback<JsonParser>> callbacks;
    private Object lock;
    private Handler handler;
    /**
     * Maps each tag to one callback id. Registering the same tag again replaces the earlier id,
     * while that earlier callback stays registered under it.
     */
    HashMap<String, String> tagIds;

    private RequestManager() {

        callbacks = new HashMap<String, ResultCallback<JsonParser>>();
        lock = new Object();
        // The no-argument Handler binds to the looper of the thread that runs init(), so that
        // thread is where deliver-on-main results arrive.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg == null || lock == null || callbacks == null)
                    return;

                switch (msg.what) {
                    // Code 1 is the only message dispatch sends, and its obj is the finished
                    // HttpTask.
                    case 1:
						synchronized (RequestManager.class) {
							HttpTask task = (HttpTask) msg.obj;
							deliverResult(task);
						}
                        break;
                    default:
                        break;
                }
            }

        };
        tagIds = new HashMap<String, String>();
    }

	public static void init() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				// Checked again inside the class lock so that two threads racing through init()
				// still build just one instance.
				if (instance == null)
					instance = new RequestManager();
			}          			
		}
	}
	
    public static RequestManager getInstance() {
        if (instance == null)
            throw new VideoLevelException("init()", RequestManager.class.getSimpleName());
        else
            return instance;
    }

    public void cancelAll() {
		synchronized (lock) {
            if (callbacks != null) {
                callbacks.clear();
            }
            // A null token removes every pending message and posted Runnable, so queued deliveries
            // are dropped along with the callbacks.
            handler.removeCallbacksAndMessages(null);
		}
    }

    /*
     *Register a callback
     */
    public String register(ResultCallback<JsonParser> callback) {
		synchronized (lock) {
			String id = generateId();
			// Retries until the id is not already a key, so a new registration never replaces an
			// existing callback.
			while (callbacks.containsKey(id) == true) {
				id = generateId();
			}
			callbacks.put(id, callback);
			return id;
		}

    }

    public String registerTagged(ResultCallback<JsonParser> callback, String tag) {
		synchronized (lock) {
			String id = generateId();
			while (callbacks.containsKey(id) == true) {
				id = generateId();
			}
			callbacks.put(id, callback);
			tagIds.put(tag, id);
			return id;
		}
    }

    public void unregister(String id) {
        synchronized (lock) {
            if (callbacks == null || callbacks.size() <= 0)
                return;

            callbacks.remove(id);

            // Only the first tag found that maps to this id is removed.
            if (tagIds.containsValue(id)) {
                Iterator<String> iK = tagIds.keySet().iterator();
                while (iK.hasNext()) {
                    String key = iK.next();
                    if (tagIds.get(key).equals(id)) {
                        tagIds.remove(key);
                        break;
                    }
                }
            }
        }
    }

    /*
     *Deliver the result of a finished task to its callbacks, on the handler's thread if the task asks for it
     */
    public int dispatch(final HttpTask task) {
        // Tasks not flagged for main delivery run their callbacks on the caller's thread, before
        // dispatch returns.
        if (task.isDeliverOnMain()) {
            synchronized (lock) {
                Message msg = handler.obtainMessage(1);
                msg.what = 1;
                msg.obj = task;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        } else {
            deliverResult(task);
        }
        return 0;
    }

    private void deliver(ResultCallback<JsonParser> callback, HttpTask task) {
        try {
            // Any exception thrown here is caught and logged, so one failing listener does not
            // stop the broadcast loop in deliverResult.
            callback.onResult(task.getResult());
        } catch (Exception e) {
            Logger.debug("hsw"," parent destroy before callback is called "+e);
        }
    }

    private void deliverResult(HttpTask task) {
        // For example, a "single" task with a null result delivers nothing, while a task of any
        // other type reaches each non-null registered callback even when its result is null.
        if ("single".equals(task.getRequestType())) {
            ResultCallback<JsonParser> callback = task.getCallback();
            if (callback != null && task.getResult() != null)
                deliver(callback, task);
        } else {
            synchronized (lock) {
                Iterator<Map.Entry<String, ResultCallback<JsonParser>>> iterator = callbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ResultCallback<JsonParser>> next = iterator.next();
                    if (next.getValue() != null) {
                        deliver(next.getValue(), task);
                    }
                }
            }
        }
    }

    public void dispatch(Command command) {
        // The cast throws ClassCastException unless the command is an HttpTask.
        dispatch((HttpTask)command);
    }

    /*
     *Deliver command to tag
     */
    public void deliverToTag(final String tag, final Command command) {
        if (command.isDeliverOnMain()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An unknown tag gives a null callback here, and the resulting exception is
                    // caught and logged by deliver.
                    ResultCallback callback = callbacks.get(tagIds.get(tag));
                    deliver(callback, command);
                }
            });
        }else {
            ResultCallback<JsonParser> callback = callbacks.get(tagIds.get(tag));
            if (callback != null)
                deliver(callback, command);
        }
    }

    private String generateId() {
        // Seeded with the current time in milliseconds, it draws 32 characters and adds a dash
        // after positions 7, 11, 15 and 19, giving 36 characters in an 8-4-4-4-12 layout.
        Random random = new Random(new Date().getTime());
        String result = "";
        for (int i = 0; i < 32; i++) {
            char t = (char) (random.nextInt() % 16);
            result += (char) (t < 10 ? (t + '0') : (t - 10 + 'a'));
            if (i == 7 || i == 11 || i == 15 || i == 19) {
                result += "-";
            }
        }
        return result;
    }
}
