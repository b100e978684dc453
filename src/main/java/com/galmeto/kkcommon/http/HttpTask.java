/*
 * Runs one HTTP GET: run() takes getUrl(), opens the connection, reads the whole body into one
 * string and lets a parser from createResult() build the result, recording a numeric resultCode at
 * each step. After a fetch the task goes to RequestManager.dispatch unless isSelfDelivering() is
 * true. It is then removed from TaskManager on a normal return, except when the URL is empty.
 * Errors are shown on the main looper of the stored context, picked from the result code and the
 * getFlags() bits. cancel() moves state to finished, so a fetch already under way skips parsing.
 */
package com.galmeto.kkcommon.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.server.ErrorCodeMessages;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * An HTTP GET request task that reads and parses the response, hands the result to the
 * request manager and reports errors to the UI according to its flags.
 */


public abstract class HttpTask<T extends JsonParser> implements CommonUtil.RetryListener, Runnable {
    /**
     * Reads the bits of getFlags(): bit 1 clear means quiet, bit 2 clear makes allowsRetry true,
     * bit 4 makes a cancel/retry dialog required, and bit 8 turns allowsDialog on even with bit 2
     * clear. With the default flags 0 the task is quiet, so notifyUi and showError show nothing;
     * flags 1 is not quiet with bit 2 clear, so notifyUi falls through to a toast.
     */
    public static class CallbackFlags {

        public static boolean isQuiet(int flags) {
            return (flags & 1) == 0;
        }

        public static boolean allowsRetry(int flags) {
            return (flags & 2) == 0;
        }

        public static boolean allowsDialog(int flags) {
            return !allowsRetry(flags) || (flags & 8) == 8;
        }

        public static boolean isDialogRequired(int flags) {
            return (flags & 4) == 4;
        }
    }
    /**
     * run() sets RUNNING, a completed read sets PARSED, and only cancel() sets FINISHED;
     * isFinished() checks FINISHED alone, so a parsed task that is run again fetches again.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_FINISHED = 2;
    public static int STATE_PARSED = 3;
    protected String logTag;
    protected int connectTimeout = 20 * 1000;
    protected int readTimeout = 20 * 1000;
    protected T result;
    ResultCallback<T> callback;
	private String requestType;
	/**
	 * Starts at -1, becomes 0 on HTTP 200 or a transport code on failure, and is then replaced by
	 * the code the parser returns.
	 */
	private int resultCode = -1;
	private Context context;
	private int state = STATE_IDLE;
	public boolean cancelled = false;

	/**
	 * Tasks hash and compare by getId() and exact class, so two instances of one subclass with the
	 * same id count as one in hash-based collections.
	 */
	@Override
	public int hashCode() {
		return getId();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HttpTask other = (HttpTask) obj;
		if (getId() != other.getId())
			return false;
		return true;
	}
	public abstract int getId();

    public HttpTask() {
        logTag = this.getClass().getSimpleName();
    }

	/**
	 * Builds a result on demand when no response was parsed, for example after a connect failure,
	 * so callers still get an object stamped with the current resultCode and the task id as extra
	 * code.
	 */
	public T getResult() {
		if (result == null) {
			result = (T) createResult();
		}
		if (result == null) {
			return null;
		}
		result.setExtraCode(getId());
		result.setCode(resultCode);
		return result;
	}

	public abstract JsonParser createResult();

	/**
	 * Only the constructors taking a callback set requestType to "single"; the context-only
	 * constructor leaves requestType and callback null.
	 */
	public HttpTask(ResultCallback<T> callback) {
		this();
		requestType = "single";
		this.callback = callback;
	}

    public HttpTask(Context context, ResultCallback<T> callback) {
		this(callback);
        this.context = context;
    }

    public HttpTask(Context context) {
        this();
        this.context = context;
    }

	public String getRequestType() {
		return requestType;
	}

	public ResultCallback<T> getCallback() {
		return callback;
	}

	/**
	 * Not synchronized; returns false when already finished, otherwise marks the task finished
	 * with code 80 and returns true.
	 */
	public boolean cancel() {
        boolean result = false;
		if (state != STATE_FINISHED) {
			state = STATE_FINISHED;
            resultCode = 80;
            result = true;
        }
        return result;
    }

	public abstract String getUrl();

	public synchronized boolean isFinished() {
		return state == STATE_FINISHED;
	}

	public boolean isSelfDelivering() {
		return false;
	}

	public int getFlags() {
		return 0;
	}

    public Context getContext() {
        return context;
    }

	/**
	 * The parser's return value becomes resultCode; with the default success codes a return of 0
	 * counts as success, while any other value, such as 30001005, goes to notifyUi.
	 */
	private void parseResponse(String response) {
        result = (T) createResult();
        resultCode = result.parse(response);
        result.setCode(resultCode);
        Logger.debug(logTag, "response str = " + response);
        if (isFailure()) {
            notifyUi(result);
        }
    }

    protected boolean isFailure() {
        int sucCodes[] = getSuccessCodes();
        for (int errorCode : sucCodes) {
            if (resultCode == errorCode) {
                return false;
            }
        }
        return true;
    }

	public int[] getSuccessCodes() {
		return new int[] { 0 };
	}

	/**
	 * Shows a retry dialog for a failed connection when the flags ask for one.
	 */
	private void showError() {
		if (CallbackFlags.isQuiet(getFlags()))
			return;

		if (getContext() == null)
			return;

		// Only a task with bit 4 set shows anything here; the dialog gets this task as its
		// listener so a click re-queues it, and an exception from a context that cannot host a
		// dialog is logged instead.
		new Handler(getContext().getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
                try{
                    if (CallbackFlags.isDialogRequired(getFlags())) {
                        CommonUtil.showCancelRetryDialog(getContext(),
                                ErrorCodeMessages.getErrorMessage(resultCode),
                                HttpTask.this);
                        return;
                    }
                }catch (Exception e){
                    Logger.error("hsw","not a ui context for request="+getUrl());
                }


            }
        });

	}

	public String getErrorMessage(T result) {
		return ErrorCodeMessages.getErrorMessage(result.getCode());
	}

	/**
	 * Specific result codes are checked before the flags, so 20001006, an unknown-error message,
	 * 30001005 and 30001007 get their own handling whatever the flags; otherwise flags 1 give a
	 * toast and flags 3 an OK dialog.
	 */
	protected void notifyUi(final T result) {
		if (CallbackFlags.isQuiet(getFlags()))
			return;

		if (getContext() == null)
			return;

		new Handler(getContext().getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				try {
					if (resultCode == 20001006) {
						CommonUtil.showUpdateDialog(getContext());
                    } else if (ErrorCodeMessages.isErrorMessage(resultCode,
                            getErrorMessage(result))){
                        CommonUtil.showUnknownErrorDialog(getContext(),getErrorMessage(result));
                    } else if (resultCode == 30001005) {
						CommonUtil.showReloginFromContext(getContext(), null,
								getContext().getString(
										R.string.kk_error_http_invalid_token),
								false);
                    } else if (resultCode == 30001007) {
                        CommonUtil.reLogin();
					} else if (CallbackFlags.allowsRetry(getFlags())) {
						CommonUtil.showShortToast(getContext(), 
								getErrorMessage(result));
					} else if (CallbackFlags.allowsDialog(getFlags())) {
						CommonUtil.showOkDialog(getContext(),
								getErrorMessage(result));
					} else if (CallbackFlags.isDialogRequired(getFlags())) {
						CommonUtil.showCancelRetryDialog(getContext(),
								getErrorMessage(result), HttpTask.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * The clicked button is not checked: any click marks the task cancelled and adds it to
	 * TaskManager again.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		cancelled = true;
		TaskManager.getInstance().add(this);
	}

	@Override
	public void run() {
		if (!isFinished()) {
			state = STATE_RUNNING;
			cancelled = false;
			String url = getUrl();
            // An empty URL returns at once, without dispatching or removing the task from
            // TaskManager.
            if (TextUtils.isEmpty(url)) {
                return;
            }
			try {
				Logger.info(logTag, "=======>httptask connect url==" + url);
                Logger.info(logTag, "=======>httptask connect encode url==" + URLDecoder.decode(url, "UTF-8"));
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			InputStream is = openConnection2(url);
			Logger.info(logTag, "=======>connect rc = " + resultCode);
			// If cancel() ran during connecting, the open stream is not read and the error path
			// runs with code 80.
			if (is != null && (!isFinished())) {
				try {
					String response = readStream(is);
					parseResponse(response);
				} catch (IOException e) {
					e.printStackTrace();
					resultCode = 92;
				}
				// PARSED is set even when reading failed with code 92, so that failure shows only
				// in resultCode.
				state = STATE_PARSED;
			} else {
				showError();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (!isSelfDelivering())
				RequestManager.getInstance().dispatch(this);
		}

		TaskManager.getInstance().remove(this);
	}

	/**
	 * Synchronized on the task, so isFinished() called from another thread waits until connecting
	 * ends; a stream is returned only for status 200.
	 */
	private synchronized InputStream openConnection2(String url) {
		InputStream is = null;
		HttpURLConnection con = null;
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);
			con.setRequestProperty("Charset", "utf-8");
            if (getContentType() != null) {
                con.setRequestProperty("Content-Type", getContentType());
            }
            Logger.info(logTag, "connect...");
			long tstart = System.currentTimeMillis();
            con.connect();
            Logger.info(logTag,
                    "connect complete->" + (System.currentTimeMillis() - tstart));
			int statusCode = con.getResponseCode();
			if (statusCode == 200) {
				is = con.getInputStream();
                Logger.info(logTag,
                        "getInputStream ->" + (System.currentTimeMillis() - tstart));
				resultCode = 0;
			} else {
                Logger.error(logTag, "status error----->" + statusCode);
                resultCode = 103;
            }
		} catch (SocketException e) {
			resultCode = 90;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			resultCode = 91;
		} catch (IOException e) {
			e.printStackTrace();
			resultCode = 92;
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 92;
		} finally {
			// The connection is dropped only when no stream is returned, since disconnecting would
			// cut the stream run() still reads.
			if (is == null && con != null) {
				con.disconnect();
			}
		}
		return is;
	}

    public String getContentType() {
        return null;
	}

	/**
	 * readLine drops line breaks, so a multi-line body is joined into one line; bytes are decoded
	 * with the platform default charset.
	 */
	private String readStream(InputStream is) throws IOException {
		BufferedReader answer = new BufferedReader(new InputStreamReader(is));
		StringBuffer content = new StringBuffer();
		String line = null;
		while ((line = answer.readLine()) != null) {
			content.append(line);
		}
		return content.toString();
}

	public boolean isCacheable() {
		return false;
	}

	public boolean isDeliverOnMain() {
		return false;
	}
}
