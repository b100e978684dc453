/*
 * Shows one sticker image chosen by id from a list of StatusInfo entries. setItems stores the list
 * and, only for the owner, shows the id saved in AppSettings. showItem replaces any current child
 * with a new ImageView. It takes the image from a file path or a drawable resource and pins it to
 * a corner chosen by the entry's count and flag. findItem does a linear search and returns null
 * for a negative id or before any list is set.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.StatusInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;

public class RoomTietuLayout extends RelativeLayout {

	private ArrayList<StatusInfo> items;
	
	private int screenWidth;
	private int screenHeight;
	private Context context;

	public RoomTietuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreen(context);
	}
	
	private void initScreen(Context context){
		this.context = context;
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

	}

	/**
	 * Non-owners only store the list; showItem must be called to display anything.
	 */
	public void setItems(ArrayList<StatusInfo> items, boolean isOwner){
		this.items = items;
        int selectId = AppSettings.getInstance().getShareCurrentSelectTietuId();
		if(isOwner){
            showItem(selectId);
		}

	}
	
	public void clearItems(){
        this.removeAllViews();
		setVisibility(GONE);
	}
	
	/**
	 * A negative id or an id not in the list finds no entry, so the view ends up GONE even though
	 * it was briefly made VISIBLE.
	 */
	public void showItem(int id){
		if (id < 0) {
            setVisibility(GONE);
        }
        setVisibility(VISIBLE);
		StatusInfo segment = findItem(id);

		if(segment == null){
            setVisibility(GONE);
            return;
		}
        this.removeAllViews();

        ImageView tietu = new ImageView(this.context);

        RelativeLayout.LayoutParams lp = null;
        tietu.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        // A non-null name is used as a file path. Glide loads it for display, while BitmapFactory
        // reads only its dimensions to size the view.
        if(segment.name != null){
            Glide.with(context.getApplicationContext()).load(segment.name).centerCrop().into(tietu);
            int width;
            int height;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(segment.name, opts);
                // Scales the file's pixel size by 1.3, halves it, then treats the result as dp.
                // For example, 200 by 100 becomes 260 by 130, then 130 by 65 dp.
                double ratio = 1.3;
                width = (int)(opts.outWidth * ratio);
                width = width / 2;
                width = CommonUtil.dpToPxSafe(context, width);
                height = (int)(opts.outHeight * ratio);
                height = height / 2;
                height = CommonUtil.dpToPxSafe(context, height);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the old child is already removed, so the layout stays visible and
                // empty.
                return;
            }
            lp = new RelativeLayout.LayoutParams(width, height);

        }else if(segment.status > 0){
        	tietu.setImageResource(segment.status);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // count 0 anchors the image to the left edge, and any other value to the right. The margin
        // is half of ratio in dp.
        if(segment.count == 0){
        	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	lp.leftMargin = CommonUtil.dpToPxSafe(context, segment.ratio / 2f);
        }else{
        	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	lp.rightMargin = CommonUtil.dpToPxSafe(context, segment.ratio / 2f);
        }

        // flag 0 anchors the image to the top, and any other value to the bottom. The margin is
        // half of scale in dp.
        if(segment.flag == 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = CommonUtil.dpToPxSafe(context, segment.scale / 2f);
        }
        else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = CommonUtil.dpToPxSafe(context, segment.scale / 2f);
        }

        addView(tietu, lp);
        tietu.requestLayout();
	}
	
	private StatusInfo findItem(int id){
        if (id < 0 || items == null) {
            return null;
        }
		int len = items.size();
		for(int i = 0; i < len; i++){
			if(items.get(i).id == id){
				return items.get(i);
			}
		}
		return null;
	}
	
}
