/*
 * Backs one page of the static emoticon grid: each page shows 17 names from the asset folder
 * kktv/new_emo_large, plus a delete key in its last cell, for 18 cells in all. The constructor
 * slices the name array for its page. getView draws each cell, taking the bitmap from the
 * SparseArray cache passed in by the caller, or decoding the asset on an AsyncTask and putting it
 * into that same cache.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;

import java.util.ArrayList;

public class EmoGridAdapter extends BaseAdapter {
    private final String TAG = EmoGridAdapter.class.getSimpleName();
	private Context context;
	private ArrayList<String> emoNames = new ArrayList<String>();
	private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
	private int pageIndex;
	private int itemHeight;
	private final int PAGE_SIZE = 18;
	private int itemCount;

	@Override
	public Object getItem(int position) {
		return getEmoName(position);
	}

	EmoGridAdapter(Context context, String[] emoNames, int page, SparseArray<Bitmap> bitmaps,int height){
		this.context = context;
		this.pageIndex = page;
		this.bitmapCache = bitmaps;
		this.itemHeight = height;
		
		// pageStart is the first cell of the next page at 18 cells per page; subtracting pageIndex
		// removes one slot per page for the delete key, so page p reads names 17p to 17p + 16.
		int pageStart = PAGE_SIZE * (pageIndex + 1);

		// each page holds PAGE_SIZE - 1 emoticons plus a delete key in the last slot
		for(int i = PAGE_SIZE * pageIndex - pageIndex; i < pageStart - pageIndex; i++) {
			// For page 1 the loop runs i = 17 to 34, and i = 34 becomes the delete entry. If the
			// names run out first, the loop breaks and no delete entry is added, but getEmoName
			// still answers "emo_delete" for those positions.
			if ((pageStart - 1 - pageIndex) == i) {
				this.emoNames.add("emo_delete");
			} else if( i >=0 && i < emoNames.length){
				this.emoNames.add(emoNames[i]);
			} else {
				break;
			}
		}

		// Always 18 cells, even on a short last page; getView draws the delete key in the last
		// cell and hides the cells that have no name.
		itemCount = PAGE_SIZE;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	public String getEmoName(int index) {
		if (index >= 0 && index < emoNames.size()) {
			return emoNames.get(index);
		}
		return "emo_delete";
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		EmoViewHolder holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.kk_room_muc_emo_static_item, parent, false);
			holder = new EmoViewHolder();
			holder.imageView = (ImageView)view.findViewById(R.id.emo_image);
			
			if(itemHeight > 0){
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = itemHeight;
		        view.setLayoutParams(params);
			}
			
			view.setTag(holder);
		} else {
			holder = (EmoViewHolder) view.getTag();
		}
		
		// The cache key uses the 18-cell stride, so page 1, position 3 is key 21.
		final int key = position + pageIndex * PAGE_SIZE; 
		if(position == itemCount - 1){
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.kk_muc_emo_delete_normal);
	    } else if(position < emoNames.size()){
	    	holder.imageView.setVisibility(View.VISIBLE);
			final String path = "kktv/new_emo_large/" + emoNames.get(position);
			// A recycled bitmap cannot be drawn, so it counts as missing and the asset is decoded
			// again.
			if (bitmapCache != null && bitmapCache.get(key) != null && !bitmapCache.get(key).isRecycled()){
				Bitmap bitmap = bitmapCache.get(key);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				final ImageView imageView = holder.imageView;
				// The decode runs off the UI thread and stores the result in the cache there;
				// onPostExecute then sets it on the ImageView captured for this call.
				new AsyncTask<String, Integer, Bitmap> () {
					@Override
					protected Bitmap doInBackground(String... params) {
						return loadBitmap(params);
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						showBitmap(bitmap);
					}

					protected Bitmap loadBitmap(String... params) {
						String path = params[0];
						Bitmap bitmap = null;
						if(!TextUtils.isEmpty(path)){
							try {
								// Failures, including OutOfMemoryError, are caught and leave
								// bitmap null, so onPostExecute sets a null bitmap and the cell
								// shows no image.
								bitmap = BitmapFactory.decodeStream(context.getAssets().open(path));
								bitmapCache.put(key, bitmap);
							} catch (Exception e){
								e.printStackTrace();
							} catch (OutOfMemoryError oom) {
								oom.printStackTrace();
							}
						}
						return bitmap;
					}

					protected void showBitmap(Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				}.execute(path);
			}
		} else {
			// Cells past the last name on a short page keep their place in the grid but stay
			// invisible.
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	class EmoViewHolder {
		ImageView imageView;
	}
	
}
