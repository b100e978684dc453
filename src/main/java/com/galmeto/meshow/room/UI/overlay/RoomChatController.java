/*
 * Runs a live room's chat panel, turning parsed room events into chat items and handling a text
 * input bar that sends either ordinary messages or horn broadcasts. Every list change goes through
 * addChatMessage, then ChatListAdapter.addItem, which posts to the shared handler and edits the
 * item list under a lock. The list is capped near 60 rows, and older history arrives through
 * pull-to-refresh, which sets the refreshing flag and is answered by addHistory for the matching
 * room. onRoomInfo starts each room: it records the room id and entry time, loads horn tickets and
 * prices, and schedules a welcome check 240 seconds later. refresh, onStop and onDestroy3 clear
 * the list, the entrance queue and that pending check.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.SdkInitializer;
import com.galmeto.kkcommon.config.KKConfig;
import com.galmeto.kkcommon.model.Summary;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.json.parser.MoneyStateResponse;
import com.galmeto.kkcommon.message.HitMessage;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.parser.ActorUpgradeParser;
import com.galmeto.kkcommon.parser.ChatMessageParser;
import com.galmeto.kkcommon.parser.ChatMessageParser2;
import com.galmeto.kkcommon.parser.ChatMessageParser3;
import com.galmeto.kkcommon.parser.ContentTextParser;
import com.galmeto.kkcommon.parser.GiftHitParser;
import com.galmeto.kkcommon.parser.LatestMsgParser;
import com.galmeto.kkcommon.parser.RoomMemberParser;
import com.galmeto.kkcommon.room.RoomActionListener;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.room.chat.ApngEmoManager;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.FadingListView;
import com.galmeto.kkcommon.widget.KKChatEditText;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.PullToRefreshForList;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.SampleHolder;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.GiftMessageItem;
import com.galmeto.meshow.room.chat.GuardExpireItem;
import com.galmeto.meshow.room.chat.HornMessageItem;
import com.galmeto.meshow.room.chat.LevelNameMessage;
import com.galmeto.meshow.room.chat.LevelUpItem;
import com.galmeto.meshow.room.chat.LevelUpMessage;
import com.galmeto.meshow.room.chat.LevelUpMessage2;
import com.galmeto.meshow.room.chat.ModerationMessage;
import com.galmeto.meshow.room.chat.PaymentLinkMessage;
import com.galmeto.meshow.room.chat.PrizeMessageItem;
import com.galmeto.meshow.room.chat.PromotionMessage;
import com.galmeto.meshow.room.chat.RoomUserEnterItem;
import com.galmeto.meshow.room.chat.SunshineGiftMessage;
import com.galmeto.meshow.room.chat.UserNameMessage;
import com.galmeto.meshow.room.chat.VipBadgeMessage;
import com.galmeto.meshow.room.chat.WinTotalItem;
import com.galmeto.meshow.room.parser.ExchangeInfoParser;
import com.galmeto.meshow.room.parser.GiftParser;
import com.galmeto.meshow.room.request.NameLookupRequest;
import com.galmeto.meshow.room.request.NoArgRequest;
import com.galmeto.meshow.room.request.StringPairRequest;
import com.galmeto.meshow.room.parser2.RoomInfoParser;
import com.galmeto.meshow.room.struct.GiftTicket;
import com.galmeto.meshow.room.widget.UserInController;
import com.galmeto.meshow.room.widget.UserInLayout;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the chat list, the entrance banner queue and the input bar of one room view; onRoomInfo
 * must run before history or horn sends so currentRoomId and roomEnterTime are set.
 */
public class RoomChatController extends BasePanel {
	private static final String TAG = RoomChatController.class.getSimpleName();

	/**
	 * Receives taps on marker items and is handed to event items; every use checks it for null
	 * first.
	 */
	ChatCallback.ChatDataHandler chatActionListener;

	/**
	 * Adapter over ChatCallback items. Rows are added only from runnables posted on the handler,
	 * and count holds the list size last published by notifyDataSetChanged, so getCount and the
	 * data stay in step.
	 */
	public class ChatListAdapter extends BaseAdapter {

		private int count = 0;
		private ArrayList<ChatCallback> items = new ArrayList<ChatCallback>();

		/**
		 * Guards items and count between the posted add runnables, clearItems and getView.
		 */
		private Object lock = new Object();

		/**
		 * typeHorn is used for ChatMessage items in image mode and typeText for everything else,
		 * which is why getViewTypeCount returns 2.
		 */
		private final int typeText = 0, typeHorn = 1;
		private Context context;

		ChatListAdapter(Context context, ListView list) {
			// With TRANSCRIPT_MODE_NORMAL the ListView follows new rows only while the last row is
			// visible.
			list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			this.context = context;
		}

		/**
		 * Does nothing when the handler is null. Otherwise the add runs later on the handler's
		 * thread, so a caller cannot expect the row to exist when this returns.
		 */
		void addItem(final ChatCallback item) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							if (item != null && item instanceof ChatCallback) {
								// Trims in blocks: at 60 rows the 30 oldest are removed, each told
								// onRetry as it leaves, so 60 rows become 30 and then 31 after the
								// add.
								if (count >= 60) {
									for (int i = 0; i < 30; i++) {
										items.remove(0).onRetry();
									}
								}
								items.add(item);

								// count is refreshed before notifyDataSetChanged so getCount
								// reports the new size when the list re-queries.
								count = items.size();
								notifyDataSetChanged();

								// scroll down for own messages or when the list is already at the bottom
								if (item instanceof ChatMessage
										&& ((ChatMessage) item).fromUser.getUserId() == AppSettings.getInstance().getUserId()
										|| isAtBottom) {
									// && binds tighter than ||, so being at the bottom alone is
									// enough to scroll. The 100 ms delay lets the list lay out the
									// new row, and selecting getCount() lands on the last row.
									handler.postDelayed(new Runnable(){
										@Override
										public void run() {
											chatList.setSelection(chatList.getCount());
										}
									}, 100);
								}
							}
						}
					}
				});
			}
		}

		/**
		 * Accepts history only while a pull-to-refresh is pending and the roomId matches
		 * currentRoomId, so replies for a room already left are dropped. The refresh indicator is
		 * closed before the list is checked, so an empty or null reply just ends the refresh.
		 */
		void addHistoryItems(final ArrayList<ChatCallback> list, final long roomId) {
			if (refreshing.get() && roomId == currentRoomId) {
				// Clearing the flag first makes a second reply for the same pull fail the check
				// above.
				refreshing.set(false);
				refreshView.setUpdateTime(null);
				refreshView.onRefreshComplete();
				if (list == null || list.size() == 0) {
					return;
				}

				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								// Inserts in reverse at the front: for a list [a, b, c] the rows
								// start c, b, a and are followed by the rows already shown.
								for (int i = 0; i < list.size(); i++) {
									items.add(i, list.get(list.size() - i - 1));
								}
								count = items.size();
								notifyDataSetChanged();
								// Selecting the last inserted history row keeps the earlier first
								// message in view instead of jumping to the top.
								chatList.setSelection(list.size()-1);
							}
						}
					});
				}
			}
		}

		/**
		 * Calls onRetry on each item before dropping it. It does not notify the list; resetChat
		 * calls notifyDataSetChanged itself.
		 */
		public void clearItems() {
			synchronized (lock) {
				count = 0;
				for (ChatCallback msg : items) {
					msg.onRetry();
				}
				items.clear();
			}
		}

		void resetItems() {
			clearItems();
		}

		@Override
		public int getCount() {
			synchronized (lock) {
				return count;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Reads items by position outside the lock, unlike getCount and getView.
			ChatCallback item = items.get(position);
			if (item instanceof ChatMessage) {
				if (((ChatMessage) item).isImageMode()) {
					return typeHorn;
				}
			}
			return typeText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a ChatItemHolder on first use and stores it as the row tag. A recycled row
			// has its click listeners removed so taps cannot reach the item the row showed before.
			synchronized (lock) {

				View rowView = null;
				final ChatItemHolder holder;
				if (convertView == null) {
					holder = new ChatItemHolder();
					rowView = LayoutInflater.from(context).inflate(R.layout.kk_room_chat_list_item, parent, false);
					holder.bgView = rowView.findViewById(R.id.content_view);
					holder.avatar = (CircleImageView) rowView.findViewById(R.id.head);
					holder.messageView = (ChatItemView) rowView.findViewById(R.id.content);
					holder.avatarView = (ImageView) rowView.findViewById(R.id.vip_emo);
					holder.badgeView = rowView.findViewById(R.id.king);
					holder.levelView = rowView.findViewById(R.id.coin);
					
					holder.avatar.setDrawBackground(false);
					rowView.setTag(holder);
				} else {

					holder=(ChatItemHolder) convertView.getTag();
					holder.messageView.setOnClickListener(null);
					holder.bgView.setOnClickListener(null);
					rowView=convertView;
				}
				// Puts the default background and state back before the new item fills the holder.
				holder.reset(R.drawable.kk_chat_room_item_bg);
				// The first row gets a 5 dp top margin and later rows 3 dp, with 5 dp right and 2
				// dp bottom, set on the row's first child.
				final RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if(position==0){
					lay.setMargins(0, com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(context, 5), com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(context,5), com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(context,2));
					((RelativeLayout)rowView).getChildAt(0).setLayoutParams(lay);
				}else {
					lay.setMargins(0, com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(context, 3), com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(context,5), com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(context,2));
					((RelativeLayout)rowView).getChildAt(0).setLayoutParams(lay);
				}

				final ChatCallback item = items.get(position);
				holder.messageView.setCallback(item);
				// The avatar starts hidden, and the item's onResult on the next lines decides what
				// the row shows.
				holder.avatar.setVisibility(View.GONE);
				item.onResult(holder);
				// Marker items send taps on both the text and the row background to
				// chatActionListener.onChatInfo, and their text has no movement method, so link
				// spans are not handled.
				if (item instanceof ChatCallback.ChatItemMarker) {
					holder.messageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (chatActionListener != null) {
								chatActionListener.onChatInfo(item);
							}
						}
					});
					holder.bgView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (chatActionListener != null) {
								chatActionListener.onChatInfo(item);
							}
						}
					});
					holder.messageView.setClickable(false);
					holder.messageView.setMovementMethod(null);
				} else if (item instanceof ChatCallback.ChatMarker) {
					((ChatCallback.ChatEvent) item).onEvent(chatActionListener);
					// For ChatMarker items the cast above hands the listener to the item through
					// onEvent, and LinkMovementMethod lets clickable spans inside the text respond
					// to taps.
					holder.messageView.setClickable(false);
					holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
				}

				return rowView;
			}
		}
	}

	private final Context context;
	private final View chatView;
	private final ChatInputBar inputBar;
	private final FadingListView chatList;
	private final UserInLayout userInLayout;
	/**
	 * Queues entrance items for the user-in layout instead of adding them to the chat list.
	 */
	UserInController userInController;
	private RoomView roomView;

	View chatListLayout;

	private PullToRefreshForList refreshView;
	private ChatListAdapter chatAdapter;
	/**
	 * Message 0 runs checkWelcome. Field initializers run before the constructor body, so
	 * getHandler and initHandler there find this handler and keep it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					checkWelcome();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Holds the visible flag passed to setPanelVisible; showNotEnoughMoneyDialog goes on only
	 * while it is true.
	 */
	private boolean isHidden;
	// when set, horn messages are not added to the chat list
	private boolean messagesBlocked = false;

	/**
	 * True while the first row's top edge sits at the list top, as set in onScroll.
	 */
	private boolean scrolledToTop = false;
	/**
	 * Set by refreshList2 and cleared by addHistoryItems or onRoomInfo; history is accepted only
	 * while it is set.
	 */
	private AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * Anchor time sent with each history request, reset on every onRoomInfo.
	 */
	private long roomEnterTime = 0;
	/**
	 * Kept up to date by onScroll; new rows and entrance items scroll into view only while it is
	 * true.
	 */
	public boolean isAtBottom;


	private RoomAlbumInfo currentRoom;
	/**
	 * Compared with the room id of incoming history and sent as the actor id for horns and the
	 * payment page.
	 */
	private long currentRoomId;

	/**
	 * Skips visitors and sessions without user info. If any follow-gift summary has a count of 0,
	 * one welcome message is sent, and the break stops further sends.
	 */
	private void checkWelcome() {
		if (AppSettings.getInstance().isVisitor() || AppSettings.getInstance().getUserInfo() == null) {
			return;
		}
		for (Summary info : CommonSetting.getInstance().getFollowGiftInfos()) {
			if (info.count == 0) {
				sendWelcomeMessage();
				break;
			}
		}
	}

	/**
	 * When a horn callback exists and tryConsume(false) returns true, nothing is added; otherwise
	 * a PaymentLinkMessage goes into the chat.
	 */
	public void sendWelcomeMessage() {
		if (inputBar.hornCallback == null || !inputBar.hornCallback.tryConsume(false)) {
			addChatMessage(new PaymentLinkMessage(context));
		}
	}

	/**
	 * The order matters: the handler must exist before ChatInputBar stores it, and the list must
	 * be found before the adapter sets its transcript mode on it.
	 */
	public RoomChatController(Context context, RoomView roomView, View content, ChatCallback.ChatDataHandler chatActionListener) {
		this.chatActionListener = chatActionListener;
		this.context = context;
		this.roomView = roomView;
		handler = getHandler();
		initHandler();
		this.chatView = content.findViewById(R.id.real_chat_view);
		this.userInLayout = (UserInLayout) content.findViewById(R.id.user_in);
		userInLayout.setReachBottomListener(new UserInLayout.ReachBottomListener() {
			@Override
			public void onReach(boolean isTop) {

			}
		});
		this.userInController = new UserInController(userInLayout);
		this.inputBar = new ChatInputBar(this, content, handler);
		this.chatListLayout = content.findViewById(R.id.chat_list_layout);
		this.chatList = (FadingListView) content.findViewById(R.id.chat_list);
		this.chatAdapter = new ChatListAdapter(context, chatList);
		this.chatList.setAdapter(chatAdapter);
		// Tracks whether the list is at the top or bottom; other code reads these flags instead of
		// querying the list.
		this.chatList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Logger.debug(TAG, "llll scroll state = " + scrollState);
				if (scrollState == SCROLL_STATE_IDLE && scrolledToTop) {
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					View firstChild = chatList.getChildAt(0);
					if (firstChild != null && firstChild.getTop() == 0) {
						Logger.debug(TAG, "llll ##### scroll to top ######");
						scrolledToTop = true;
					}
				} else {
					scrolledToTop = false;
				}
				// For example, with first 10, visible 5 and total 16, 15 < 16 means not at the
				// bottom, so the entrance layout is hidden; with a total of 15 the list counts as
				// at the bottom.
				if(firstVisibleItem+visibleItemCount<totalItemCount){
					hideUserIn();
					isAtBottom=false;
				}else
					isAtBottom=true;
			}
		});
		this.refreshView = (PullToRefreshForList) content.findViewById(R.id.refresh_root);

		// A pull gesture calls refreshList2, and the reply comes back through addHistory.
		refreshView.setUpdateHandle(new PullToRefreshForList.UpdateHandle() {
			@Override
			public void onRefresh() {
				refreshList2();
			}

			@Override
			public void onStart() {
				Logger.debug(TAG, "llll refreshView onStart()");
			}

			@Override
			public void onEnd() {
				Logger.debug(TAG, "llll refreshView onEnd()");
			}
		});
	}

	private void checkWelcomeUnused() {
	}

	public ChatInputBar getInputBar() {
		return inputBar;
	}

	/**
	 * Fallback that creates the same message-0 handler if none exists yet.
	 */
	private void initHandler() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 0:
							checkWelcome();
							break;
						default:
							break;
					}
				}
			};
		}
	}

	/**
	 * compareAndSet sets the flag only if it is clear. With more than 40 rows the pull ends at
	 * once and nothing is requested; otherwise it asks for 50 minus the current rows, so with 12
	 * rows it requests 38 messages anchored at roomEnterTime.
	 */
	private void refreshList2() {
		Logger.debug(TAG, "llll refreshList() isRefreshing = " + refreshing.get());
		refreshing.compareAndSet(false, true);
		if (chatAdapter.count > 40) {
			refreshView.setUpdateTime(null);
			refreshView.onRefreshComplete();
		} else
		{
			PageStatReporter.insertNormalPage((Context) null, "300", "30027");
			roomView.showMessage(LoadState.buildHistoryMessage(roomEnterTime, 50 - chatAdapter.count));
		}
	}

	/**
	 * Compares the visible frame's bottom with the screen's long side. Within 10 px the stored
	 * height comes back. When the bottom is more than 100 px larger, the height grows by the
	 * difference, so with a long side of 1920 and a bottom of 2040 it grows by 120. Anything else
	 * leaves the height as it is.
	 */
	private void adjustChatViewHeight() {
		Rect r = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		Logger.debug("devlog", "room bottom " + r.bottom + " windowHeight=" + AppConfig.screenLongSide);
        final ViewGroup.LayoutParams lay = chatView.getLayoutParams();
		if (Math.abs(AppConfig.screenLongSide - r.bottom) < 10) {
			lay.height = chatViewHeight;
		} else if (r.bottom - AppConfig.screenLongSide > 100) {
			lay.height = chatViewHeight + r.bottom - AppConfig.screenLongSide;
		}
		// The layout change is posted to the view so it runs on the view's own message loop.
		chatView.post(new Runnable() {
			@Override
			public void run() {
				chatView.setLayoutParams(lay);
			}
		});
	}

	/**
	 * Default chat area height of 225 dp; setChatViewHeight replaces it with any nonzero value,
	 * and adjustChatViewHeight restores to it.
	 */
	private int chatViewHeight = com.galmeto.kkcommon.util.CommonUtil.dpToPx(225);
	private boolean extraFlag = false;

	public void setMessagesBlocked(boolean messagesBlocked) {
		this.messagesBlocked = messagesBlocked;
	}

	private boolean keyboardShown;

	/**
	 * Turns the emoji panel state off and fits the chat area above the keyboard: screen height
	 * minus histHeight, 83 dp and the status bar. For example, 1920 − 800 − 249 − 72 gives 799 px
	 * when 83 dp is 249 px.
	 */
	@Override
	public void onKeyboardShown(int histHeight) {
		super.onKeyboardShown(histHeight);
		keyboardShown = true;
		getInputBar().emotionShown = false;
		getInputBar().updateEmotionIcon(getInputBar().emotionShown);
		final ViewGroup.LayoutParams lay = chatView.getLayoutParams();
		lay.height = AppConfig.getScreenHeight() - histHeight - com.galmeto.kkcommon.util.CommonUtil.dpToPx(83) - AppConfig.statusBarHeight;
		chatView.setLayoutParams(lay);
	}

	@Override
	public void onKeyboardHidden() {
		super.onKeyboardHidden();
		adjustChatViewHeight();
		keyboardShown = false;
		if (!getInputBar().emotionShown) {
			if (getInputBar().hornCallback != null) {
				getInputBar().hornCallback.closePanel();
			}
		}
	}

	public void hideChatView() {
		if (chatView != null && chatView.getVisibility() != View.INVISIBLE) {
			chatView.setVisibility(View.INVISIBLE);
		}
	}

	public void showChatView() {
		if (this.chatView != null && this.chatView.getVisibility() != View.VISIBLE){
			this.chatView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared entry for every chat item. It hides the entrance layout, ends any refresh once more
	 * than 40 rows exist, and refits the height in full screen. roomView must also be a
	 * RoomActionListener because it is cast here.
	 */
	public void addChatMessage(ChatCallback item) {
		hideUserIn();
		Logger.debug("devlog", "0105 addMessage()");
		if (chatAdapter.count > 40) {
			refreshView.setUpdateTime(null);
			refreshView.onRefreshComplete();
		}
		if (((RoomActionListener) roomView).isFullScreen()) {
			adjustChatViewHeight();
		}
		chatAdapter.addItem(item);
	}

	/**
	 * A message counts as personal when the current user is its sender or receiver, and then it
	 * uses ChatMessage.defaultColor instead of grey. Line breaks become spaces, so "\r\n" turns
	 * into two spaces and each message stays on one line. The emoji manager is picked by the
	 * primary-emoji setting.
	 */
	public void addTextMessage(ChatMessageParser3 parser) {
		RoomMember sender = parser.getSender();
		RoomMember receiver = null;
		if (parser.getReceiver() != null) {
			receiver = parser.getReceiver();
		}

		long userId = AppSettings.getInstance().getUserId();
		boolean isPersonal = sender != null && sender.getUserId() == userId;
		isPersonal = isPersonal || (receiver != null && receiver.getUserId() == userId);

		int defaultColor = Color.parseColor("#474747");
		int color = isPersonal ? ChatMessage.defaultColor : defaultColor;
		if (!TextUtils.isEmpty(parser.getContent())) {
			parser.setContent(parser.getContent().replace("\n", " "));
			parser.setContent(parser.getContent().replace("\r", " "));
		}
		CharSequence content = (CommonSetting.getInstance().isPrimaryEmoEnabled() ? ApngEmoManager.getInstance(context)
				: ApngEmoManager.getSecondaryInstance(context)).applyEmoSpans(
				parser.getContent(), color);
		addChatMessage(new ChatMessage(context, sender, false, receiver, content, false, 0));
	}

	/**
	 * The text colour is ChatMessage.defaultColor for personal messages unless the chat type is 2;
	 * otherwise it is red for fans-ranked senders and black for the rest. The SVIP emotion id is
	 * the message id only for SVIP emotions, else 0.
	 */
	public void addRichMessage(ChatMessageParser2 parser) {
		RoomMember sender = parser.getSUser();
		RoomMember receiver = null;
		if (parser.getDUser() != null) {
			receiver = parser.getDUser();
		}

		long userId = AppSettings.getInstance().getUserId();
		boolean isPersonal = sender != null && sender.getUserId() == userId;
		isPersonal = isPersonal || (receiver != null && receiver.getUserId() == userId);

		boolean ranked = parser.isFansRanked();
		int color = isPersonal && 2 != parser.getChatType() ? ChatMessage.defaultColor : (ranked ? Color.parseColor("#fe2a1a") : Color.BLACK);
		if (!TextUtils.isEmpty(parser.getContent())) {
			parser.setContent(parser.getContent().replace("\n", " "));
			parser.setContent(parser.getContent().replace("\r", " "));
		}
		CharSequence content = (CommonSetting.getInstance().isPrimaryEmoEnabled() ? ApngEmoManager.getInstance(context)
				: ApngEmoManager.getSecondaryInstance(context)).applyEmoSpans(
				parser.getContent(), color);
		boolean isSvip = parser.isSvipEmotion();
		int id = isSvip ? parser.getMessageId() : 0;
		// Only chat types 0 and 1 become list rows; other types are dropped after the content is
		// built.
		switch (parser.getChatType()) {
			case 0:
			case 1:
				addChatMessage(new ChatMessage(context, sender, ranked, receiver, content, isSvip, id, parser.getReplaceMap()));
				break;
			default:
				break;
		}
	}

	public void addSampleMessage(SampleHolder.Sample sample){
		addChatMessage(new WinTotalItem(context, sample));
	}

	/**
	 * Entrance items go to the user-in queue instead of the list, and the list keeps following its
	 * end only while at the bottom.
	 */
	public void addUserEnterMessage(RoomMemberParser parser,  ChatCallback.ChatDataHandler chatdatalistner) {
		RoomUserEnterItem item = new RoomUserEnterItem(context, parser.getMember(), parser.getCar(), parser.hasMedal(), parser.getFrom());
		item.setListener(chatdatalistner);
		userInController.enqueue(item);
		if (isAtBottom)
			chatList.smoothScrollToPosition(chatList.getCount());
	}

	/**
	 * Shows a hit only when it belongs to the current user, with that user's medals, rich level
	 * and mystery flag copied from the hit; hits for other users are dropped.
	 */
	public void addRoomMessage(HitMessage hit, boolean win) {
		RoomMember member = new RoomMember(hit.getUserId(), hit.getNickname());
		if (member.getUserId() == AppSettings.getInstance().getUserId()) {
			member.setMedals(hit.userMedals);
			member.setRichLevel(hit.getRichLevel());
			member.setMysterious(hit.isMys());
			addChatMessage(new PrizeMessageItem(context, member, hit.getGiftName(), hit.getWinType(),
					hit.getTotalMoney(), hit.giftId, hit.hitId, hit.hitTimes, win));
		}
	}

	/**
	 * Horn messages are skipped while setMessagesBlocked(true) is in effect.
	 */
	public void addSimpleMessage(LatestMsgParser parser, boolean royal) {
		if (!messagesBlocked) {
			addChatMessage(new HornMessageItem(context, parser.getMessage(), royal));
		}
	}

	public void addFollowMessage(ActorUpgradeParser parser) {
		addChatMessage(new LevelUpMessage(context, parser.userId, parser.nickname, parser.actorLevel, parser.propList));
	}

	public void addBroadcastMessage(ActorUpgradeParser parser) {
		addChatMessage(new LevelUpMessage2(context, parser.userId, parser.nickname, parser.richLevel, parser.propList));
	}

	public void addNotifyMessage(ActorUpgradeParser parser) {
		addChatMessage(
				new LevelUpItem(context, parser.userId, parser.nickname, parser.nextActorLevel, parser.need, parser.propList));
	}

	/**
	 * A null or empty list adds nothing.
	 */
	public void addMessageList(int ri, ArrayList<RoomPost> msgList, boolean sunshine) {
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		addChatMessage(new LevelNameMessage(context, msgList, ri, null, sunshine));
	}

	public void showInputBar() {
		inputBar.showInput();
	}

	public void hideInputBar() {
		inputBar.hideInput();
	}

	/**
	 * Zero is ignored; other values are applied at once and kept for later restores in
	 * adjustChatViewHeight.
	 */
	public void setChatViewHeight(int chatviewHeight) {
		if (chatviewHeight != 0) {
			this.chatViewHeight = chatviewHeight;
			ViewGroup.LayoutParams lay = chatView.getLayoutParams();
			lay.height = chatviewHeight;
			chatView.setLayoutParams(lay);
		}
	}

	public void showInputHint() {
		com.galmeto.kkcommon.util.CommonUtil.showSoftInput(context, inputBar.getChatEdit());
	}

	/**
	 * Inserts the mention first, then toggles the soft keyboard from a runnable posted to the edit
	 * text, after the text is in place.
	 */
	public void insertAt(String name, long userId) {
		getInputBar().insertAt(name, userId);
		getInputBar().getChatEdit().post(new Runnable() {
			@Override
			public void run() {
				CommonUtil.toggleSoftInput(context);
			}
		});
	}

	/**
	 * Posted to the handler; it sets the layout to GONE only when isShown reports it is not
	 * currently displayed.
	 */
	private void hideUserIn() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!userInLayout.isShown()) {
						userInLayout.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Input bar state machine. In normal mode, text is built into a message and passed to
	 * hornCallback.sendMessage. In horn mode the text goes out as a StringPairRequest, paid when
	 * tickets remain and free otherwise. owner supplies the context and the current room id.
	 */
	public static class ChatInputBar {

		/**
		 * Request type values sent with a horn; hornPaid picks one at send time.
		 */
		public static int TYPE_FREE = 0, TYPE_PAID = 1;

		private final KKChatEditText chatEdit;
		private final CheckBox hornCheck;
		private final View emotionBtn, sendBtn, inputLayout;

		private boolean emotionShown = false, hornMode = false, hornPaid = false;
		private RoomChatController owner;
		private Spanned hornHint;
		/**
		 * While setup is still needed, checking the box changes nothing else; otherwise each
		 * change switches horn mode, and checking it also records a page stat.
		 */
		private CompoundButton.OnCheckedChangeListener hornCheckListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (CommonSetting.getInstance().needsSetup()) {
				} else {
					if (isChecked) {
						PageStatReporter.insertNormalPage(owner.context, "308", "30801");
					}
					setHornMode(isChecked);
				}

			}
		};
		/**
		 * Remaining count of ticket "100001" from fetchHornCount, lowered by one for each paid
		 * horn sent.
		 */
		private int hornNum = 0;
		/**
		 * Static, so it is shared by every input bar; fetchHornLimits overwrites it with the
		 * current or original price.
		 */
		protected static long hornInterval = 10 * 1000;

		private Handler handler;

		public ChatInputBar(RoomChatController owner, View content, Handler handler) {
			this.owner = owner;
			inputLayout = content.findViewById(R.id.input_layout);
			chatEdit = (KKChatEditText) content.findViewById(R.id.chat_edit);

			// Only recolours the send button: the active colour list when there is text, grey when
			// the text is empty.
			this.chatEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (sendBtn != null) {
						if (s != null && s.length() > 0) {
							((TextView)sendBtn).setTextColor(owner.context.getResources()
									.getColorStateList(R.color.kk_new_room_sendbtn_txt_color));
						} else {
							((TextView)sendBtn).setTextColor(owner.context.getResources().getColor(R.color.kk_666666));
						}
					}

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
				hornCheck = (CheckBox) content.findViewById(R.id.horn_check);
			hornCheck.setButtonDrawable(R.drawable.kk_horn_selector);
			// CompoundButton toggles before it runs the click listener, so when hornCallback
			// consumes the tap the box is unchecked again, which fires hornCheckListener again.
			hornCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (hornCallback != null && hornCallback.tryConsume(true)) {
						hornCheck.setChecked(false);
					}
				}
			});
			hornCheck.setOnCheckedChangeListener(hornCheckListener);

			emotionBtn = content.findViewById(R.id.emotion_btn);
			// Toggles the emoji panel only once a horn callback is set; the icon and the panel are
			// both updated from emotionShown.
			emotionBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hornCallback != null) {
						if (emotionShown) {
							emotionShown = false;
						} else {
							emotionShown = true;
							PageStatReporter.insertNormalPage(owner.context, "308", "30802");
						}
						updateEmotionIcon(emotionShown);
						hornCallback.setEmotionVisible(emotionShown);
					}
				}
			});

			sendBtn = content.findViewById(R.id.send_btn);
			sendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					sendInput();
				}
			});

			// Starts with the emoji icon unpressed and normal-mode hint and padding. The handler
			// is stored last, so clearInput can only be used after construction.
			updateEmotionIcon(emotionShown);
			setHornMode(hornMode);
			this.handler = handler;


		}

		/**
		 * Null until setHornCallback; sending, the emoji panel and panel closing all depend on it.
		 */
		EmojiPanel.HornCallback hornCallback;

		public void setHornCallback(EmojiPanel.HornCallback hornCallback) {
			this.hornCallback = hornCallback;
		}

		/**
		 * Posts through the stored handler, so it must not be called after release has cleared it.
		 */
		public void clearInput() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					chatEdit.setText("");

				}
			});
		}

		public void showInput() {
			inputLayout.setVisibility(View.VISIBLE);
			chatEdit.requestFocus();
		}

		/**
		 * Hides the bar and returns it to normal mode with the emoji panel closed.
		 */
		public void hideInput() {
			inputLayout.setVisibility(View.GONE);
			chatEdit.clearFocus();
			resetState();
		}

		public boolean isHornChecked() {
			return hornCheck != null ? hornCheck.isChecked() : false;
		}

		public KKChatEditText getChatEdit() {
			return chatEdit;
		}

		public boolean isEmotionShown() {
			return this.emotionShown;
		}

		/**
		 * Unchecking the box fires hornCheckListener only if it was checked, which is what leaves
		 * horn mode through setHornMode.
		 */
		public void resetState() {
			emotionShown = false;
			hornMode = false;
			updateEmotionIcon(emotionShown);
			hornCheck.setChecked(hornMode);
		}

		public void updateEmotionIcon(boolean hasShow) {
			if (hasShow) {
				if (hornCallback != null) {
					hornCallback.showEmotionPanel();
				}
				((ImageView) emotionBtn).setImageResource(R.drawable.kk_emo_pressed);
			} else {
				if (hornCallback != null) {
					hornCallback.hideEmotionPanel();
				}
				((ImageView) emotionBtn).setImageResource(R.drawable.kk_emo_btn);
			}
		}

		public void insertAt(String name, long userId) {
			chatEdit.insertAt(name, userId);
		}

		/**
		 * Skipped while setup is needed. The last gift with ticket id "100001" sets hornNum; when
		 * none matches, setHornNum runs with the previous value.
		 */
		public void fetchHornCount() {
			if (!CommonSetting.getInstance().needsSetup()) {
				TaskManager.getInstance().add(new NameLookupRequest(owner.context, "100001", new ResultCallback<GiftParser>() {

					@Override
					public void onResult(GiftParser parser) throws Exception {
						if (parser.isSuccess()) {
							ArrayList<GiftTicket> gifts = parser.gifts;
							if (gifts != null && gifts.size() > 0) {
								for (int i = 0; i < gifts.size(); i++) {
									if (gifts.get(i) != null && "100001".equals(String.valueOf(gifts.get(i).ticketId))) {
										hornNum = gifts.get(i).remainCount;
									}
								}
							}
							setHornNum(hornNum);
						}
					}
				}));
			}
		}

		/**
		 * The type is fixed when the horn is sent and kept final, so onHornSent handles the same
		 * type even if hornPaid changes before the reply.
		 */
		private void sendHornRequest(String actorId, String content) {
			final int type = hornPaid ? TYPE_PAID : TYPE_FREE;
			TaskManager.getInstance().add(new StringPairRequest(owner.context, actorId, content, type, new ResultCallback<MoneyStateResponse>() {

				@Override
				public void onResult(MoneyStateResponse r) {
					// Code 0 counts as sent: a toast shows only for state 0, but onHornSent runs
					// for any state. Code 20020002 opens the not-enough-money dialog, and any
					// other code shows a failure toast.
					if (r.getCode() == 0) {
						int state = r.getState();
						long money = r.getMoney();
						if (state == 0) {
							CommonUtil.showToastRes(owner.context, R.string.kk_send_horn_succeed);
						}
						onHornSent(type, money);
					} else if (r.getCode() == 20020002) {
						showNotEnoughMoneyDialog();
					} else {
						CommonUtil.showToastRes(owner.context, R.string.kk_send_horn_failed);
					}
				}
			}));
		}

		/**
		 * Free-use counters and prices from the last limits reply; they decide which price
		 * fetchHornPrice2 shows.
		 */
		private long hornCount, hornLimitFree, hornPriceNormal, hornPriceVip;
		protected Dialog dialog;

		/**
		 * Goes on only while the owner's isHidden flag is true. When fetchHornLimits2 returns true
		 * the panel is dismissed and no dialog appears; otherwise any earlier dialog is dismissed
		 * and a new one is shown.
		 */
		public void showNotEnoughMoneyDialog() {

			if (!owner.isHidden) return;

			if (!fetchHornLimits2()) {

				if (dialog != null) {
					dialog.dismiss();
				}

				KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(owner.context);
				builder.setTitle((CharSequence) null);
				builder.setMessage(R.string.kk_not_enough_money);
				builder.setPositiveButton(R.string.kk_give_money, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int id) {
						dialog.dismiss();
						// Opens the payment page for the current room and records a stat only when
						// the call returns true.
						if (CommonUtil.openPaymentMethods(owner.context, owner.currentRoomId)) {
							PageStatReporter.insertNormalPage(owner.context, "300","206");
						}
					}
				});
				builder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog = builder.create();
				dialog.show();
				PageStatReporter.insertNormalPage(owner.context, "300", "205");
			}
		}

		/**
		 * Returns true, after dismissing the panel, only when the first-recharge package id and
		 * status are both 0 and the guide has been shown.
		 */
		private boolean fetchHornLimits2() {
			if (AppSettings.getInstance().getFirstRechargePackageId() == 0
					&& AppSettings.getInstance().getFirstRechargeStatus() == 0
					&& AppSettings.getInstance().isFirstRechargeGuideShown()) {
				if (hornCallback != null) {
					hornCallback.dismissPanel();
				}
				return true;
			}
			return false;
		}

		/**
		 * A paid send with tickets left uses one; a free send stores the money from the reply.
		 * Limits are fetched again after any send.
		 */
		protected void onHornSent(int type, long money) {
			if (type == TYPE_PAID && hornNum > 0) {
				hornNum--;
				setHornNum(hornNum);
			} else if (type == TYPE_FREE) {
				AppSettings.getInstance().setMoney(money);
			}
			fetchHornLimits();
		}

		/**
		 * A count of 0 switches to free horns with a price hint; otherwise the hint shows the
		 * ticket count. The hint reaches the edit text only in horn mode, posted to the edit text.
		 */
		public void setHornNum(int hornNum) {
			if (hornNum == 0) {
				hornPaid = false;
				fetchHornPrice2();
			} else {
				hornPaid = true;
				hornHint = Html.fromHtml(owner.context.getResources().getString(R.string.kk_horn_num, String.valueOf(hornNum)));
				if (hornMode && chatEdit != null) {
					chatEdit.post(new Runnable() {
						@Override
						public void run() {

							if (hornHint != null) {
								chatEdit.setHint(hornHint);
							} else {
								chatEdit.setHint(R.string.kk_horn_hint);
							}
							updatePadding();
						}
					});
				}
			}
		}

		/**
		 * Only builds a hint when horns are not paid. For user type 100004, the VIP price applies
		 * while used count is below the free limit, so 2 used of 3 shows hornPriceVip and 3 of 3
		 * shows hornPriceNormal; other users see a fixed amount.
		 */
		protected void fetchHornPrice2() {
			if (hornPaid) {

			} else {
				if (CommonSetting.getInstance().getUserType() == 100004) {
					if (hornCount < hornLimitFree) {
						hornHint = Html.fromHtml(owner.context.getResources().getString(R.string.kk_horn_tip_svip, com.galmeto.kkcommon.util.CommonUtil.formatThousands(hornPriceVip)));
					} else {
						hornHint = Html.fromHtml(owner.context.getResources().getString(R.string.kk_horn_tip_svip, com.galmeto.kkcommon.util.CommonUtil.formatThousands(hornPriceNormal)));
					}
				} else {
					hornHint = Html.fromHtml(owner.context.getResources().getString(R.string.kk_horn_tip, "10,000"));
				}
				if (hornMode && chatEdit != null) {
					chatEdit.post(new Runnable() {
						@Override
						public void run() {
							if (hornHint != null) {
								chatEdit.setHint(hornHint);
							} else {
								chatEdit.setHint(R.string.kk_horn_hint);
							}
							updatePadding();
						}
					});
				}
			}

		}

		/**
		 * Stores the four values and rebuilds the price hint from them at once.
		 */
		protected void setHornLimits(long count, long free, long price, long vipPrice) {
			hornCount = count;
			hornLimitFree = free;
			hornPriceNormal = price;
			hornPriceVip = vipPrice;

			fetchHornPrice2();
		}

		/**
		 * Requested only for user type 100004. A failed reply falls back to 4 used, 0 free, price
		 * 10000 and VIP price 0; since 4 is not below 0, the hint shows 10000.
		 */
		public void fetchHornLimits() {
			if (CommonSetting.getInstance().getUserType() == 100004) {
				TaskManager.getInstance().add(new NoArgRequest(new ResultCallback<ExchangeInfoParser>() {

					@Override
					public void onResult(ExchangeInfoParser parser) {
						if (parser.getCode() == 0) {
							if (parser.usedCount < parser.totalCount) {
								hornInterval = parser.nowPrice;
							} else {
								hornInterval = parser.originalPrice;
							}
							setHornLimits(parser.usedCount, parser.totalCount, parser.originalPrice, parser.nowPrice);
						} else {
							setHornLimits(4, 0, 10000L, 0);
						}

					}
				}));
			}
		}

		/**
		 * Types of 0 or less are local emoji: "emo_delete" sends a delete key press, and any other
		 * name inserts its tag at the cursor. Positive types send a built message only for user
		 * type 100004 with non-null profileFields. Exceptions are printed and dropped.
		 */
		public void onEmotionSelected(int type, final String emoFileName, final ProfileFields profileFields) {
			try {
				if (type <= 0) {
					if (TextUtils.equals("emo_delete", emoFileName)) {
						chatEdit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					} else {
						String text = chatEdit.getText().toString();
						int pos = chatEdit.getSelectionStart();
						String prefix = text.substring(0, pos);
						String postfix = text.substring(pos, text.length());
						ApngEmoManager emoManager = ApngEmoManager.getSecondaryInstance(owner.context);
						String emoText = emoManager.toEmoTag(emoFileName);
						int emolen = emoText.toString().length();
						// Caps the text at 256 characters; with 250 characters and an 8-character
						// tag the emoji is not inserted. After an insert the cursor moves to the
						// end, not to just after the tag.
						if (text.length() + emolen <= 256) {
							chatEdit.setText(emoManager.buildEditText(chatEdit.getHeight(),prefix + emoText + postfix));
							chatEdit.setSelection(chatEdit.getText().toString().length());
						}
					}
				} else {
					if (CommonSetting.getInstance().getUserType() == 100004 && profileFields != null) {
						String message = LoadState.buildMessage(0, -1L, "", 1, profileFields.getType());
						if (hornCallback != null) {
							hornCallback.sendMessage(message);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Entering or leaving horn mode always clears the typed text. Horn mode hides and disables
		 * the emoji button, shows the horn hint and closes the emoji panel, toggling the keyboard
		 * first if that panel was open; emotionShown itself is not reset here.
		 */
		protected void setHornMode(boolean hornMode) {
			this.hornMode = hornMode;
			if (hornMode) {
				emotionBtn.setVisibility(View.GONE);
				if (chatEdit != null) {
					chatEdit.setText("");
					if (hornHint != null) {
						chatEdit.setHint(hornHint);
					} else {
						chatEdit.setHint(R.string.kk_horn_hint);
					}
					updatePadding();
				}

				emotionBtn.setEnabled(false);
				if (hornCallback != null) {
					if (emotionShown) {
						CommonUtil.toggleSoftInput(owner.context);
					}
					hornCallback.hideEmotionPanel();
				}
			} else {
				emotionBtn.setVisibility(View.VISIBLE);
				if (chatEdit != null) {
					chatEdit.setText("");
					chatEdit.setHint(R.string.kk_room_edit_hint_together);
					updatePadding();
				}

				emotionBtn.setEnabled(true);
			}
		}

		/**
		 * Right padding is 34 dp while the emoji button is shown, leaving room for it, and 10 dp
		 * otherwise, which applies in horn mode where the button is GONE.
		 */
		private void updatePadding() {
			if (chatEdit != null && owner.context != null) {
				int pl = com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(owner.context, 10), pt = com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(owner.context, 3), pb = com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(owner.context, 3), pr = com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(
						owner.context, 10);
				if (emotionBtn.isShown()) {
					pr = com.galmeto.kkcommon.util.CommonUtil.dpToPxSafe(owner.context, 34);
				}
				chatEdit.setPadding(pl, pt, pr, pb);
			}
		}

		/**
		 * Nothing is sent when hornCallback consumes the tap. Horn mode needs non-empty text, is
		 * refused in stealth mode or over 40 characters, and otherwise sends the request and
		 * clears the text. Normal mode sends through hornCallback and leaves the text for the
		 * caller to clear.
		 */
		private void sendInput() {
			if (hornCallback == null || !hornCallback.tryConsume(true)) {


				if (hornMode) {
					String msg = chatEdit.getText().toString();
					String actorId = String.valueOf(owner.currentRoomId);
					if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(actorId)) {
						if (CommonSetting.getInstance().isStealth()) {
							CommonUtil.showToastRes(owner.context, R.string.kk_horn_stealth_hint);
						} else {
							if (msg.length() > 40) {
								CommonUtil.showToastRes(owner.context, R.string.kk_horn_max_len);
							} else {
								PageStatReporter.insertNormalPage(owner.context, "308", "30804");
								sendHornRequest(actorId, msg);
								chatEdit.setText("");
							}
						}
					}
				} else {
					chatEdit.setEnabled(true);
					String msg = chatEdit.getResultString();

					if (msg != null && !msg.equals("")) {
						// A fixed phrase turns on SDK debug mode when KKConfig.allowDebugCommand
						// is set, and nothing is sent.
						if ("whosyourdaddy".equals(msg) && KKConfig.allowDebugCommand) {
							SdkInitializer.debugEnabled = true;
							return;
						}
						String message = LoadState.buildMessage(0, -1L, msg, 0, 0);

						if (hornCallback != null) {
							PageStatReporter.insertNormalPage(owner.context, "308", "30804");
							hornCallback.sendMessage(message);
						}
					}
				}
			}
		}


		/**
		 * After this, clearInput must not run, because it posts through the cleared handler.
		 */
		public void release() {
			this.handler = null;
		}

	}

	public void addSystemMessage(ContentTextParser parser) {
		addChatMessage(new VipBadgeMessage(context, parser.getContent()));
	}

	public void addGiftHitMessage(GiftHitParser parser) {
		addChatMessage(
				new GiftMessageItem(context, parser.getSender(), parser.getReceiver(), parser.getUnit(), parser.getGiftId(),
						parser.getGiftCount(), parser.getGiftName(), parser.getHitTimes(), parser.getRoomId()));
	}

	/**
	 * Without both moderator and sender only an error is logged and no row is added.
	 */
	public void addLimitedMessage(RoomMember moderator, RoomMember sender, String msg, int result, int minutes) {
		if (moderator == null || sender == null) {
			Logger.error(TAG, "addLimitedMessage msg send from who?");
		} else {
			addChatMessage(new ModerationMessage(context, moderator, sender, msg, result, minutes));
		}
	}

	public void addRoomInfoMessage(RoomInfoParser parser) {
		addChatMessage(new PromotionMessage(context, parser));
	}

	/**
	 * Room type 2 maps to 1 and every other type to 0 in the item.
	 */
	public void addRoomDetailMessage(RoomDetail roomDetail) {
		addChatMessage(new GuardExpireItem(context, null, roomDetail.getRoomType() == 2 ? 1 : 0));
	}

	public void onMessageIgnored(RoomMember sender, RoomMember receiver, CharSequence content) {
	}

	public void addSunshineMessage(SunshineBatcher.SunshineEntry entry) {
		addChatMessage(new SunshineGiftMessage(context, entry));
	}

	/**
	 * Trims the incoming list from its start so history plus current rows stay at 60 or fewer: 45
	 * rows and 20 entries give 5 removed. items must be non-null and is changed in place, even if
	 * addHistoryItems then rejects it.
	 */
	public void addHistory(ArrayList<ChatCallback> items, long roomId) {
		int rate = chatAdapter.count + items.size() - 60;
		if (rate > 0) {
			for (int i = 0; i < rate; i++) {
				items.remove(0);
			}
		}
		chatAdapter.addHistoryItems(items, roomId);
	}

	public void addBannerMessage(ChatMessageParser banner) {
		// The long user id is cast to int, and the mystery flag becomes 1 or 0.
		addChatMessage(new UserNameMessage(context, (int)banner.userId, banner.nickName, banner.richLevel, banner.isMysterious ? 1 : 0, banner.content));
	}

	/**
	 * Creates the message-0 handler lazily; the field initializer normally has already created it.
	 */
	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 0:
							checkWelcome();
							break;
						default:
							break;
					}
				}
			};
		}
		return handler;
	}

	@Override
	public void onDestroy3() {
		if(chatAdapter != null)
		chatAdapter.resetItems();
		if (userInLayout != null) {
			userInLayout.cancelCallbacks();
			userInController.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		inputBar.release();
	}

	@Override
	public void onStop() {
		super.onStop();
		resetChat();
	}

	@Override
	public void refresh() {
		super.refresh();
		Logger.debug("devlog", "0105 beforeNewRoom()");
		resetChat();
	}

	/**
	 * Clears the chat list and the queued entrance items and cancels the pending welcome check.
	 */
	protected void resetChat() {
		// Dropping message 0 cancels the welcome check scheduled by onRoomInfo.
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}

		if (this.chatAdapter != null) {
			this.chatAdapter.clearItems();
			this.chatAdapter.notifyDataSetChanged();

		}
		if (this.userInController != null) {
			this.userInController.clear();
		}

	}

	@Override
	public void onRoomInfo(RoomAlbumInfo album) {
		Logger.debug("devlog", "0105 onNewRoom()");
		currentRoom = album;
		refreshing.set(false);
		refreshView.setUpdateTime(null);
		refreshView.onRefreshComplete();
		refreshView.resetHeader();
		roomEnterTime = System.currentTimeMillis();
		if (currentRoom != null) {
			currentRoomId = currentRoom.getRoomId();
		}
		getInputBar().clearInput();
		getInputBar().fetchHornCount();
		getInputBar().fetchHornLimits();
		handler.sendMessageDelayed(handler.obtainMessage(0), 240 * 1000);
	}

	@Override
	public void setPanelVisible(boolean visible) {
		super.setPanelVisible(visible);
		this.isHidden = visible;
	}

	@Override
	public boolean onBackPressed3(boolean keyboardShown) {
			boolean ret = false;
			if (inputBar.emotionShown) {
				if (inputBar.hornCallback != null) {
					inputBar.hornCallback.closePanel();
					ret = true;
				}
			}
			return ret;
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
	}


}
