/*
 * Schedules gift combo messages onto a list of GiftComboLayout slots, two as built here. Waiting
 * messages sit in pendingQueues, keyed by their totalHits value. addMessage shows a message at
 * once only when no higher key holds waiting messages and some layout takes it, first by rank and
 * then as a new message. When a layout reports it was hidden or shown, waiting messages are
 * offered to it, highest key first. The manager also plays a full-screen flash for combo level 6
 * and above, and shifts both layouts up while the soft keyboard is shown.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.GiftComboLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GiftComboManager implements  BaseActivity.KeyboardListener, GiftComboLayout.GiftComboListener {

	private int maxComboSize = 2;
	/**
	 * Slots are tried in the order they were added, so the first layout wins whenever both could
	 * take a message.
	 */
	List<GiftComboLayout> layouts = new ArrayList<GiftComboLayout>();
	
	HashMap<Integer, LinkedList<GiftComboMessage>> pendingQueues = new HashMap<Integer, LinkedList<GiftComboMessage>>();
	private Context context;
	private GiftComboLayout firstLayout;
	private GiftComboLayout secondLayout;
	
	private boolean enabled = true;
	private int firstBaseTopMargin;
	private int secondBaseTopMargin;
	private ImageView flashView;
	private AnimationDrawable flashAnimation;
	
	public GiftComboManager(Context cx, View root, boolean shouldHandleFullVersion) {
		context = cx;
		firstLayout =(GiftComboLayout) root.findViewById(R.id.gift_combo_1);
		secondLayout = (GiftComboLayout) root.findViewById(R.id.gift_combo_2);
		ImageView fullImageView = (ImageView) root.findViewById(R.id.full_image_view);
		// Sizes the full image to the screen's short side at a 0.5625 width ratio; a 1080px short
		// side gives 1080 by 607.
		if (shouldHandleFullVersion) {
			int screenShortSide = AppConfig.screenShortSide;
			ViewGroup.LayoutParams lp = fullImageView.getLayoutParams();
			lp.height = screenShortSide;
			lp.width = (int) (lp.height * 0.5625f);
			fullImageView.setLayoutParams(lp);
			fullImageView.setVisibility(View.VISIBLE);
		}
		// setMaxComboSize has to come before addLayout, because addLayout throws once the list
		// reaches the limit.
		setMaxComboSize(2).addLayout(firstLayout).addLayout(secondLayout).setFlashView(fullImageView);
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) firstLayout.getLayoutParams();
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
		// The original top margins are kept so the keyboard handlers can shift from them and
		// restore them.
		firstBaseTopMargin = lp1.topMargin;
		secondBaseTopMargin = lp2.topMargin;
		
	}
	
	public GiftComboManager addLayout(GiftComboLayout l ) {
		if(layouts.size() >= maxComboSize) {
			throw new RuntimeException("cant greater than comboSize");
		}
		layouts.add(l);
		l.setListener(this);
		return this;
	}
	
	public GiftComboManager setFlashView(ImageView flash) {
		flashView = flash;
		return this;
	}
	
	public void clearPending() {
		pendingQueues.clear();
	}
	
	public void stopAll() {
		firstLayout.reset();
		secondLayout.reset();
	}
	
	@Override
	public void onComboHidden(GiftComboLayout layout) {
		// Walks from key MAX_LEVEL down to 0 and tries only the head of each non-empty queue. It
		// stops after the first message that any layout accepts; a refused head lets the next
		// lower key be tried.
		for(int i = GiftComboMessage.MAX_LEVEL; i >= 0; i-- ) { 
			LinkedList<GiftComboMessage> pending = pendingQueues.get(i);
			if(pending == null || pending.size() == 0 ) continue;
			GiftComboMessage gm = pending.peek();
			if(pending != null) {
				if(tryComboLayouts(gm)) {
					pendingQueues.get(i).remove(gm);
					return;
				}  else if(tryGiftLayouts(gm)){
					pendingQueues.get(i).remove(gm);
					return;
				}
			}
		}
	}
	
	@Override
	public boolean onComboShown(GiftComboLayout layout, GiftComboMessage combo) {
		// Offers every waiting message, highest key first, to the layout just shown, and removes
		// and reports the first one it accepts by rank.
		for(int i = GiftComboMessage.MAX_LEVEL; i >= 0; i-- ) { 
			LinkedList<GiftComboMessage> pending = pendingQueues.get(i);
			if(pending == null || pending.size() == 0 ) continue;
			Iterator<GiftComboMessage> iterator = pending.iterator();
			while(iterator.hasNext()) {
				GiftComboMessage g = iterator.next();
				if(layout.insertByRank(g)){
					iterator.remove();
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void onComboLevel(int level) {
		// Starts only at level 6 or above and only when no earlier flash is still running. The
		// flash drawable is looked up by name from the level.
		if(level >= 6 && flashView != null && (flashAnimation == null || !flashAnimation.isRunning())) {
			flashAnimation = (AnimationDrawable) ResourceUtil.getDrawableByName("kk_combo_number_bg_level_" + level);
			final int c = flashAnimation.getNumberOfFrames();
			flashView.setBackgroundDrawable(flashAnimation);
			flashView.setVisibility(View.VISIBLE);
			flashAnimation.start();
			
			Handler handler = new Handler(context.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					flashAnimation.stop();
					flashView.setVisibility(View.INVISIBLE);
				}
			}, (c - 1) * 50);
		}
	}
	
	public GiftComboManager setMaxComboSize(int maxSize) {
		maxComboSize = maxSize;
		return this;
	}
	
	public GiftComboManager addMessage(GiftComboMessage message) {
		Logger.debug("hsw ", "729===addmsg " + message.isBusy());
		// Creates the queue for this key on first use, so later lookups by totalHits are non-null.
		if(pendingQueues.get(message.totalHits) == null) {
			pendingQueues.put(message.totalHits, new LinkedList<GiftComboMessage>());
		} 
		
		// If any higher key still has waiting messages, this one joins its own queue instead of
		// jumping ahead. Keys above MAX_LEVEL are not checked.
		for(int i = GiftComboMessage.MAX_LEVEL; i > message.totalHits; i--){
			if( pendingQueues.get(i) != null && pendingQueues.get(i).size() > 0) {
				pendingQueues.get(message.totalHits).add(message);
				return this;
			}
		}
		
		// Tries an insert by rank first, then a plain add, and queues the message only when every
		// layout refuses both.
		if(tryComboLayouts(message)) {
		} else if(tryGiftLayouts(message)) {
		} else {
			pendingQueues.get(message.totalHits).add(message);
		}
		
		return this;
		
	}
	
	private boolean tryComboLayouts(GiftComboMessage message) {
		boolean flag = false;
		for(int i =0; i< layouts.size(); i++) {
			if(layouts.get(i).insertByRank(message)) {
				flag = true;
				break;
			}
		}	
		
		return flag;
	}
	
	private boolean tryGiftLayouts(GiftComboMessage message) {
		boolean flag = false;
		for(int i = 0; i < layouts.size(); i++ ) {
			if(layouts.get(i).addMessage(message)) {
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	public void handleGift(String name, int gift, int price) {
		Logger.debug("hsw", "isGiftWin " + name);
		// Busy layouts get the first chance to absorb a repeat gift as a combo.
		for(int i =0; i< layouts.size(); i++) {
			GiftComboLayout l = layouts.get(i);
			if(!l.isIdle()) {
				boolean acceptCombo = l.acceptCombo(name, gift, price);
				if(acceptCombo) return;
			}
		}
		
		// If no layout absorbed it, waiting messages are asked to match it, highest key first;
		// queue key 0 is not searched.
		for(int j = GiftComboMessage.MAX_LEVEL; j > 0; j--) {
			LinkedList<GiftComboMessage> pendings = pendingQueues.get(j);
			if(pendings != null) {
				for(int i=0; i< pendings.size(); i++ ) {
					GiftComboMessage gm = pendings.get(i);
					if(gm.matchGift(name, gift, price)) {
						return;
					}
				}
			}
		}
	}

	@Override
	public void onKeyboardShown(int l) {
		if(firstLayout != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstLayout.getLayoutParams();
			// Raises each layout by 210dp from its base margin; the keyboard height passed in is
			// not used.
			lp.topMargin = firstBaseTopMargin - CommonUtil.dpToPxSafe(context, 210);
			firstLayout.setLayoutParams(lp);
		}
		if(secondLayout != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
			lp.topMargin = secondBaseTopMargin - CommonUtil.dpToPxSafe(context, 210);
			secondLayout.setLayoutParams(lp);
		}
	}

	@Override
	public void onKeyboardHidden() {
		if(firstLayout != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstLayout.getLayoutParams();
			lp.topMargin = firstBaseTopMargin;
			firstLayout.setLayoutParams(lp);
		}
		if(secondLayout != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
			lp.topMargin = secondBaseTopMargin;
			secondLayout.setLayoutParams(lp);
		}
	}

}
