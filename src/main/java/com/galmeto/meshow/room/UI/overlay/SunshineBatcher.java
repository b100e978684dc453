/*
 * Merges repeated sunshine messages by message id and sends each merged entry once it has been
 * quiet for more than 3 s. addSunshine counts arrivals under a lock. A Handler ticks once a second
 * from construction, flushing stale entries, until onDestroy3 stops it.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SunshineBatcher extends BasePanel{

	public static class SunshineEntry{
		public SunshineEntry(ChatMessage msg){
			count = 1;
			gift = msg;
			lastTime = System.currentTimeMillis();
		}
		public int count;
		public long lastTime;
		public ChatMessage gift;
	}
	/**
	 * Keyed by ChatMessage.id. addSunshine and flushExpired access it only while holding lock.
	 */
	HashMap<Long, SunshineEntry> entries = new HashMap<Long, SunshineEntry>();
	static int MSG_TICK = 1; 
	Handler tickHandler;
	Object lock = new Object();
    private EmojiPanel.SunshineSender sender;
	public SunshineBatcher(EmojiPanel.SunshineSender sender) {
        this.sender = sender;
		tickHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == MSG_TICK){
					flushExpired();
					// Re-posts itself after each flush, so ticks keep coming every 1000 ms until
					// onDestroy3 removes all messages.
					tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
				}
			}
		};
		tickHandler.sendEmptyMessage(MSG_TICK);
	}
	
	@Override
	public void onDestroy3() {
		if(tickHandler != null){
			tickHandler.removeCallbacksAndMessages(null);
			tickHandler = null;
		}
		entries.clear();
	}

	@Override
	public void onRoomInfo(RoomAlbumInfo info) {
		entries.clear();
	}
	
	public void addSunshine(ChatMessage msg){
		if(msg == null){
			return;
		}
		synchronized (lock) {
			// Example: three messages with id 7 within 3 s make one entry with count 3, and each
			// arrival pushes lastTime forward.
			if(entries.containsKey(msg.id)){
				entries.get(msg.id).count++;
				entries.get(msg.id).lastTime = 
						System.currentTimeMillis();
			}else {
				entries.put(msg.id, new SunshineEntry(msg));
			}
		}
	}
	
	private void flushExpired(){
		synchronized (lock) {
			Iterator<Map.Entry<Long, SunshineEntry>> itr =
					entries.entrySet().iterator();
			SunshineEntry entry;
			while(itr.hasNext()){
				entry = itr.next().getValue();
				// Strictly more than 3000 ms of quiet is needed, so with 1 s ticks an entry goes
				// out between 3 and about 4 s after its last arrival.
				if(System.currentTimeMillis() - entry.lastTime > 3000L){
					sender.send(entry);
					itr.remove();
					Logger.debug("jdoe", "sunshine == " + 
							entry.gift.text + " send out " + entry.count + " sunshine");
				}
			}
		}
	}
	
	

}
