/*
 * A TextView that emoticon spans ask to repaint. redrawDelayed posts a shared task that
 * invalidates the view only while it is shown. setCallback cancels pending repaints and hands null
 * to the previous callback before replacing it.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChatItemView extends TextView {
	
	private static final String TAG = ChatItemView.class.getSimpleName();
	
	private long lastId = -1;
	private ChatCallback callback;
	private Context context;
	
	public ChatItemView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void redraw() {
		redrawDelayed(0);
	}
	
	public void redrawDelayed(int delay) {
		// Each call posts another run of the same task, and earlier posts stay queued until
		// setCallback removes them all.
		postDelayed(redrawTask, delay);
	}
	
	public void setCallback(ChatCallback callback) {
		removeCallbacks(redrawTask);
		if (this.callback != null) {
			// The callback being replaced receives onResult(null) before the new one is stored.
			this.callback.onResult(null);
		}
		this.callback = callback;
	}
	
	private final Runnable redrawTask =new Runnable() {
		@Override
		public void run() {
			if (isShown()) {
				invalidate();
			}
		}
	
	};
	
}
