/*
 * Backs one page of a paged grid of GIF emoticons taken from CommonSetting's follow list, with
 * eight entries per page. The constructor works out how many of the eight cells this page fills,
 * and getCount reports that number. getView maps a grid position to list index position + page * 8
 * and loads that entry's image URL with Glide as a bitmap. getGifItem uses the same mapping, so a
 * click handler can fetch the entry behind a cell.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;

public class EmoGifAdapter extends BaseAdapter {
    private final String TAG = EmoGifAdapter.class.getSimpleName();
	private Context context;
	private ArrayList<ProfileFields> gifList = new ArrayList<ProfileFields>();
	private int pageIndex;
	private int itemHeight;
	private final int PAGE_SIZE = 8;
	private int itemCount;

	/**
	 * Counts the entries left from index page * 8 and caps that at PAGE_SIZE. For example, with 19
	 * GIFs, pages 0 and 1 get 8 each, page 2 gets 19 - 16 = 3, and any later page gets 0.
	 */
	EmoGifAdapter(Context context, int page, int height){
		this.context = context;
		this.pageIndex = page;
		this.itemHeight = height;
		gifList = (ArrayList<ProfileFields>) CommonSetting.getInstance().getFollowList();
		if(null != gifList && gifList.size() != 0){
			if(gifList.size() - page * PAGE_SIZE >= PAGE_SIZE){
				itemCount = PAGE_SIZE;
			} else {
				if(gifList.size() - page * PAGE_SIZE > 0){
					itemCount = gifList.size() - page * PAGE_SIZE;
				} else {
					itemCount = 0;
				}
			}
		} else {
			itemCount = 0;
		}
	}

	@Override
	public int getCount() {
		return itemCount;
	}
	
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	public ProfileFields getGifItem(int index){
		// Returns null when the list is empty or the mapped index runs past its end, so callers
		// must check the result.
		if(null != gifList && gifList.size() > 0 && index + pageIndex * 8 < gifList.size()){
			return gifList.get(index + pageIndex * 8 );
		}
		return null;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		GifViewHolder holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.kk_room_muc_emo_gif_item, parent,  false);
			holder = new GifViewHolder();
			holder.imageView = (ImageView)view.findViewById(R.id.emo_image);
			holder.nameView = (TextView)view.findViewById(R.id.emo_name);
			// An itemHeight of 0 or less keeps the height from the item layout.
			if (itemHeight > 0) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = itemHeight;
				view.setLayoutParams(params);
				
				// When a cell is shorter than 78dp, the image becomes a square 18dp smaller than
				// the cell; for a 70dp cell that is 52dp by 52dp.
				if(itemHeight < 78 * AppConfig.screenDensity){
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
					param.height = (int)(itemHeight - 18 * AppConfig.screenDensity);
					param.width = param.height;
					holder.imageView.setLayoutParams(param);
				}
				
			}
			
			view.setTag(holder);
		} else {
			holder = (GifViewHolder)view.getTag();
		}
		holder.imageView.setVisibility(View.VISIBLE);
		// Positions past the end of the list keep whatever image the recycled view last held.
		if(null != gifList && gifList.size() > 0 && position + pageIndex * PAGE_SIZE < gifList.size()){
			ProfileFields fields = gifList.get(position + pageIndex * PAGE_SIZE );
			if(null != fields){
				Glide.with(context.getApplicationContext()).load(fields.getImageUrl()).asBitmap().into(holder.imageView);
			}
			
		}

		return view;
	}
	
	private class GifViewHolder {
		ImageView imageView;
		TextView nameView;
	}

}
