/*
 * Shows a popup page with a room's weekly star ranking, fetched from the network for one room id.
 * getView inflates the layout once, wires up the views, creates the RankHandler and starts
 * loadStarRank. Later room changes go through updateRoomId or setRoomId, which clear the list and
 * reload. loadStarRank sends message codes to the handler: 1 shows the loading dialog and 3 shows
 * an error with a retry link. The request callback then either fills the adapter and sends code 2
 * to show the list, or shows an empty-ranking text. The handler holds the page weakly and drops
 * messages once the page is gone.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.struct.ItemInfo2;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.parser.RoomStarParser;
import com.galmeto.meshow.room.request.LongIntContextRequest;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StarRankPage implements PopupContent {

	
	private static final String TAG = StarRankPage.class.getSimpleName();
	private Context context;
	private View rootView;
	private ListView listView;
	private ArrayList<ItemInfo2> starList;
	private StarRankAdapter adapter;
	private RankHandler handler;
	private long roomId;
	private LoadingDialog progressDialog;
	/**
	 * Chooses which empty-ranking message is shown when the server returns no entries.
	 */
	private boolean pushMode;
	private EmojiPanel.ActionListener listener;
	private View loadingView;
	private TextView loadingInfo;
	/**
	 * Stores only the context, the room id taken from info, and the push flag; the views and the
	 * first request wait for the first getView call.
	 */
	public StarRankPage(Context context, RoomAlbumInfo info,boolean loadStarPushMode) {
		this.context = context;
		roomId = info.getRoomId();
		pushMode = loadStarPushMode;
	}

	@Override
	public View getView() {
		// The view is built only once, and later calls return the cached root without reloading,
		// so a reload has to go through setRoomId or updateRoomId.
		if (rootView != null) {
			return rootView;
		}
		rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_star_rank, null);

		initViews();
		// The handler is created after initViews but before loadStarRank, because loadStarRank
		// sends message 1 through it and showError dispatches through it.
		handler = new RankHandler(this);

		loadStarRank();
		return rootView;
	}

	@Override
	public void release() {

	}

	public void release2() {

	}

	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	@Override
	public int getWidth() {
		return GridLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getHeight() {
		return GridLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return 0;
	}

	@Override
	public Drawable getBackground() {
		return new BitmapDrawable();
	}

	@Override
	public boolean isFocusable() {
		return false;
	}

	public void setListener(EmojiPanel.ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reloads only when initViews has already run, since starList is created there; before that
	 * only the id is stored and the first getView uses it. The list is emptied and the adapter
	 * notified before the new request, so old entries are not shown while loading.
	 */
	public void setRoomId(long id){
		roomId = id;
		if (starList != null) {
			starList.clear();
			adapter.notifyDataSetChanged();
			loadStarRank();
		}
	}
	/**
	 * A negative id hides the page; otherwise the page is built on first use, or reloaded for the
	 * new id if it already exists.
	 */
	public void updateRoomId(long roomId){
		this.roomId = roomId;
		if(this.roomId < 0){
			rootView.setVisibility(View.GONE);
		} else {
			if(rootView == null){
				getView();
			} else{
				setRoomId(roomId);
			}
		}
	}
	private void initViews() {

		((TextView) rootView.findViewById(R.id.kk_title_text)).setText(context.getString(R.string.kk_room_week_start_rank_str));

		((ImageView) rootView.findViewById(R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onBack();
				}
			}
		});
		// A negative room id is rejected here by throwing NullPointerException, so getView cannot
		// build the page for it.
		if (roomId < 0) {
			throw new NullPointerException();
		}

		starList = new ArrayList<ItemInfo2>();

		listView = (ListView) rootView.findViewById(R.id.room_star_list);
		adapter = new StarRankAdapter(context);
		listView.setAdapter(adapter);

		loadingView = rootView.findViewById(R.id.loading_view);
		// The loading area starts visible; message 2 hides only its text, and message 3 shows it
		// again with the error.
		loadingView.setVisibility(View.VISIBLE);
		loadingInfo = (TextView) loadingView.findViewById(R.id.loading_info);
	}

	private void loadStarRank() {
		// The request is made only when the network state is positive; otherwise the error text
		// with its retry link is shown instead.
		int networkState = CommonUtil.getNetworkState(context);
		if (networkState > 0) {
			// Message 1 is queued, so the loading dialog appears when the handler's looper
			// processes it, not during this call.
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
			// The game flag defaults to 1 and is replaced by the room type when the page's context
			// is a BaseKKRoom.
			int gameFlag = 1;
			if(context instanceof BaseKKRoom){
				gameFlag = ((BaseKKRoom)context).getRoomType();
			}
			
			Logger.debug("hsw","get star = req" + roomId);
			TaskManager.getInstance().add(new LongIntContextRequest(context, roomId, gameFlag, new ResultCallback<RoomStarParser>() {
				@Override
				public void onResult(RoomStarParser roomStarParser) throws Exception {
					ArrayList<ItemInfo2> gifts = roomStarParser.gifts;
					Logger.debug("hsw","get star = " + (gifts != null?gifts.size():0));
					// A non-empty result replaces starList completely; the parser's list is
					// cleared only after addAll has copied its entries, so starList keeps its own
					// copy.
					if ( gifts != null && gifts.size() > 0) {
						handler.sendEmptyMessage(2);
						dismissLoading();
						starList.clear();
						starList.addAll(gifts);
						adapter.addItems(starList,true);
						adapter.notifyDataSetChanged();
						gifts.clear();
					} else {
						// A missing or empty result hides the list and shows a text chosen by
						// pushMode.
						listView.setVisibility(View.GONE);
						dismissLoading();
						loadingInfo.setVisibility(View.VISIBLE);
						if(pushMode){
							loadingInfo.setText(R.string.kk_room_push_week_start_rank_none);
						}else{
							loadingInfo.setText(R.string.kk_room_week_start_rank_none);
						}

					}

				}
			}));

		} else {
			showError(R.string.kk_error_no_network);
		}
	}

	/**
	 * Keeps only a weak reference to the page so queued messages do not keep it alive. Because
	 * dispatchMessage is overridden, both queued messages and the direct call from showError run
	 * this switch.
	 */
	private static class RankHandler extends Handler {

		private WeakReference<StarRankPage> activityRef;
		public RankHandler(StarRankPage roomActivity) {
			activityRef = new WeakReference<>(roomActivity);
		}
		@Override
		public void dispatchMessage(Message msg) {

			final StarRankPage activity = activityRef.get();

			if (activity == null) {
				return;
			}

			switch (msg.what) {
				case 1:
					activity.showLoading(0);
					break;
				case 2:
					activity.listView.setVisibility(View.VISIBLE);
					activity.loadingInfo.setVisibility(View.GONE);
					break;
				case 3:
					activity.listView.setVisibility(View.GONE);
					activity.loadingView.setVisibility(View.VISIBLE);
					activity.loadingInfo.setVisibility(View.VISIBLE);
					// The text is the error string from arg1 followed by the retry string, and a
					// span in it is made clickable so a tap calls loadStarRank again.
					String onclick = activity.context.getString(R.string.kk_please_retry);
					SpannableString spanStr = new SpannableString(
							activity.context.getString(msg.arg1) + onclick);
					int length = spanStr.length();
					Logger.info(TAG, "length="+length);
					ClickableSpan clickSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Logger.info(TAG, "txt onClick");
							activity.loadStarRank();
						}

					};
					// The clickable range starts at the index RoomDialogUtils derives from the
					// context and the total length, and runs to the end of the text.
					int startIndex = RoomDialogUtils.getLocaleAdjustedIndex(activity.context, spanStr.length());
					spanStr.setSpan(clickSpan, startIndex, spanStr.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					activity.loadingInfo.setText(spanStr);
					// LinkMovementMethod is needed for the ClickableSpan to receive taps.
					activity.loadingInfo.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				default:
					Logger.error(TAG, "undefine msg type->"+msg.what);

			}
		}
	}

	/**
	 * Runs the error display at once on the calling thread through dispatchMessage instead of
	 * queuing it; arg1 carries the string resource shown before the retry text.
	 */
	private void showError(int resourceId) {
		Message errMsg = handler.obtainMessage(3);
		errMsg.what = 3;
		errMsg.arg1 = resourceId;
		handler.dispatchMessage(errMsg);
	}

	/**
	 * Any dialog already showing is dismissed first so only one stays open; a str of 0 selects the
	 * default loading text, and any other value is used as a string resource id.
	 */
	public void showLoading(int str) {
		dismissLoading();
		progressDialog = new LoadingDialog(context);
		if(str == 0) {
			progressDialog.setMessage(context.getString(R.string.kk_loading));
		}else{
			progressDialog.setMessage(context.getString(str));
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
