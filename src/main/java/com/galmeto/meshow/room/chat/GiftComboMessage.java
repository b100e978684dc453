/*
 * Base for a gift message shown in a combo slot. It keeps the hit count and a packed level value,
 * while subclasses decide gift matching, display and busy state. levelUp derives the level from
 * the per-hit amount and the running total, and calcLevel maps an amount onto levelMoneys.
 * onResult clears a ComboViewHolder's views.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.room.chat.AvatarHolder;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.widget.ComboNumberLayout;
import com.galmeto.meshow.room.widget.GiftWinXLayout;

public abstract class GiftComboMessage<T> implements ChatCallback<GiftComboMessage.ComboViewHolder>{
	
	protected int[] moneyLevels = {9400, 26000, 52000, 167200, 334400, Integer.MAX_VALUE};
	int[] hitLevels  =    {1000, 9400, 26000, 52000, 100000, 500000, Integer.MAX_VALUE};
	public int index;
	public int totalHits = 0;
	/**
	 * levelFlags packs the level into the low four bits and the first-hit marker into bit 0x10.
	 */
	public int levelFlags = 0;
	private int FIRST_HIT_FLAG = 0x10;
	private int LEVEL_MASK = 0x0F; // lower four bits hold the level
	public static int[] levelMoneys = {1000, 9400, 26000, 52000, 167200, 334400, 1500000, 9999999};
    /**
     * MAX_LEVEL is 8 + 2 = 10 and is the highest pendingQueues key that GiftComboManager scans.
     */
    public static final int MAX_LEVEL = levelMoneys.length + 2 ;
	
	public boolean isFirstHit() {
		return (levelFlags & FIRST_HIT_FLAG) == FIRST_HIT_FLAG;
	}
	public int getLevel() {
		return levelFlags & LEVEL_MASK;
	}
	
	/**
	 * Counts the thresholds met in ascending order, for example 30000 meets 1000, 9400 and 26000,
	 * giving level 3.
	 */
	public int calcLevel(long money) {
		int level = 0;
		for(int i = 0; i< levelMoneys.length;i++) {
			if( money >= levelMoneys[i]) {
				level = i +1;
			} else {
				break;
			}
		}
		
		return level;
	}
	
	protected int level = 0;
	public void levelUp(int hitTimes, long money) {
		// A first hit uses -1 as the previous total, so any total band it lands in is marked as
		// reached for the first time.
		long preMoney = hitTimes == 1 ? -1 : ((hitTimes - 1) * money);
		level = 0;
		for(int i =0; i < hitLevels.length; i++) {
			if(money < hitLevels[i]) {
				level  = i;
				break;
			}
		}
		Logger.debug("hsw", "levelup== pLevel=" + level + ",mHitTimes=" + hitTimes );
		if(hitTimes == 1) {
			levelFlags = level | FIRST_HIT_FLAG;
		} else {
			levelFlags = level;
		}
		long current = hitTimes * money ;
		
		// Moves the level up to the band holding the running total. For money 1000 and 26 hits,
		// the per-hit level is 1 and the total 26000 lies in [26000, 52000), so i = 2. The
		// previous total of 25000 was below 26000, so the flags become 0x12, meaning level 2
		// reached for the first time.
		for(int i = level + 1; i<moneyLevels.length; i++){
			if(current >= moneyLevels[i-1] && current <moneyLevels[i] ){
				if(preMoney < moneyLevels[i-1]) {
					levelFlags = i | FIRST_HIT_FLAG;
				} else {
					levelFlags = i ;
				}
				Logger.debug("hsw", "levelup== preMoney=" + preMoney + ",curMoney=" + current + ",level=" + levelFlags);
				break;
			}
		}
	}
	
	public abstract boolean matchGift(String giftName, int giftId, int price);
	
	public abstract boolean showInWindow(T msg);
	public abstract boolean isBusy();

	static public class ComboViewHolder extends com.galmeto.kkcommon.room.chat.AvatarHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView countView;
		public GiftWinXLayout giftWinLayout;
		public ComboNumberLayout comboNumberLayout;
		public ImageView flashImage0;
		public ImageView flashImage1;
		public ImageView flashImage2;
		public ImageView flashImage3;
		
		/**
		 * Colors 0 to 3 pick their own flash image, and any other value falls back to flashImage0.
		 */
		public ImageView getFlashImage(int color) {
			ImageView iv ;
			switch (color) {
			case 0:
				iv = flashImage0;
				break;
			case 1:
				iv = flashImage1;
				break;
			case 2:
				iv = flashImage2;
				break;
			case 3:
				iv = flashImage3;
				break;
			default:
				iv = flashImage0;
				break;
			}
			return iv;
		}

	}
	@Override
	public void onResult(ComboViewHolder holder) {
		// Clears every view the holder shows, so a reused holder starts blank.
		holder.avatar.setImageResource(0);
		holder.iconView.setImageResource(0);
		holder.nameView.setText("");
		holder.countView.setText("");
		holder.flashImage0.setVisibility(View.GONE);
		holder.flashImage1.setVisibility(View.GONE);
		holder.flashImage2.setVisibility(View.GONE);
		holder.flashImage3.setVisibility(View.GONE);
	}

	static public interface ComboListener {
		public void  onCombo(int visible, int combo);
	}

}
