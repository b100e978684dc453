/*
 * Shows a paged list of rooms for one user, chosen by the intent's "functionTag" and "userid"
 * extras, and opens a room when a row is tapped. onCreate and onNewIntent copy those extras into
 * static fields and then post MSG_FIRST_LOAD to MessageHandler. That handler switches the screen
 * to its loading state and requests page 1 through HttpManager2. Replies arrive through the
 * EventBus in onMsg, which appends pages to FansAdapter or posts an empty or error state back to
 * the handler. FansAdapter requests further pages itself when its trailing load-more row is drawn,
 * reading the same static tag and user id.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.activity.FromWhereListActivity;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.server.ErrorCodeMessages;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.api.ReportQueue;
import com.galmeto.meshow.room.roomdata.RoomDataSource;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FansOrFollows extends FromWhereListActivity implements EventBus.Listener {
    /**
     * Static so the static MessageHandler and FansAdapter can read it. It is compared with
     * 10003004 and 10003003 to pick the request, the title and the stat codes; -1 means the extra
     * was missing.
     */
    private static int functionTag;
    /**
     * Static for the same reason; this is the id whose list is requested, and it is -1 when the
     * "userid" extra is absent.
     */
    private static long userId;
    private TextView titleText;

    private FansAdapter adapter;

    private ListView listView;
    private ProgressBar progressBar;
    private ImageView errorInfoImage;
    private TextView errorInfoText;

    /**
     * Key returned by EventBus.register, kept so onDestroy can unregister this listener.
     */
    private String msgListenerKey;
    private MessageHandler handler;
    /**
     * Static, so one queue is shared by every instance of this screen. Each non-null ServerTask
     * returned by a list request is added here.
     */
    private static ReportQueue listCache = new ReportQueue();

    /**
     * Set in onPause and cleared in onResume and onNewIntent; while it is true, onMsg drops list
     * replies.
     */
    private boolean paused = false;

    /**
     * True when the requested id equals the signed-in user's id; it selects the "my" titles over
     * the friend titles.
     */
    private boolean isMine = false;

    private final static int highlightColor = Color.parseColor("#ff6c00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("FansOrFollows", "fansorfollows oncreate...");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_meshow_my_fans);
        initViews();
        // Registration happens before any request is sent, so the reply to the first-page request
        // can reach onMsg.
        msgListenerKey = EventBus.getInstance().register(this);
        handler = new MessageHandler(this);
        // Both extras default to -1, which the check below treats as missing.
        functionTag = getIntent().getIntExtra("functionTag", -1);
        userId = getIntent().getLongExtra("userid", -1);

        Logger.info("FansOrFollows", "mUserId=" + userId + " , functionTag->" + functionTag);

        // If either extra is missing, the exit dialog is shown and the title and loading steps are
        // skipped; the handler exists but nothing is posted to it.
        if (userId == -1 || functionTag == -1) {
            CommonUtil.showExitDialog(this, R.string.kk_no_this_user);
            return;
        }

        Logger.info("FansOrFollows", "functionTag->" + functionTag);

        isMine = (userId == AppSettings.getInstance().getUserId());
        // Tag 10003004 takes the fans titles and 10003003 the follows titles; any other tag keeps
        // the layout's title text.
        if (functionTag == 10003004) {
            if (isMine) {
                titleText.setText(R.string.kk_my_fans_title);
            } else {
                titleText.setText(R.string.kk_friend_fans);
            }

        } else if (functionTag == 10003003) {
            if (isMine) {
                titleText.setText(R.string.kk_my_follows_title);
            } else {
                titleText.setText(R.string.kk_friend_follows);
            }
        }

        // no networks
        final int errorInfo = CommonUtil.getNetworkState(this) == 0 ? R.string.kk_error_no_network : -1;

        // When offline, only the error text is shown and no request is made, so the list stays
        // empty until a new intent arrives.
        if (errorInfo != -1) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorInfoImage.setVisibility(View.GONE);
            errorInfoText.setVisibility(View.VISIBLE);
            errorInfoText.setText(errorInfo);
        } else {
            // When online, the first page is fetched through the handler's MSG_FIRST_LOAD case
            // rather than directly here.
            handler.sendEmptyMessage(MessageHandler.MSG_FIRST_LOAD);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing paused lets onMsg handle list replies again once the activity is back in front.
        paused = false;

        if (adapter != null) {
            adapter.resume();
        }

        // The page stat code is "120" for tag 10003004 and "119" for anything else. The second
        // code is "99" here, "97" on back and "98" from the title bar's back arrow.
        PageStatReporter.insertNormalPage(this, functionTag == 10003004 ? "120" : "119", "99");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        PageStatReporter.insertNormalPage(this, functionTag == 10003004 ? "120" : "119", "97");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            // onStop pauses the adapter and onResume resumes it; both also redraw the list.
            adapter.pause();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Logger.info("FansOrFollows", "fansorfollows onNewIntent...");
        paused = false;
        // The tag is zeroed and the adapter cleared before the new extras are read. This keeps the
        // previous list's items, counts and page index from carrying over to the new user.
        functionTag = 0;
        if (adapter != null) {
            adapter.reset();
        }
        functionTag = newIntent.getIntExtra("functionTag", -1);
        userId = newIntent.getLongExtra("userid", -1);

        Logger.info("FansOrFollows", "mUserId=" + userId + " , functionTag->" + functionTag);

        if (userId == -1 || functionTag == -1) {
            CommonUtil.showExitDialog(this, R.string.kk_no_this_user);
            return;
        }

        Logger.info("FansOrFollows", "functionTag->" + functionTag);

        // Unlike onCreate, ownership here comes from the "mine" extra. It is read into a local
        // that shadows the field, so the isMine field keeps its onCreate value.
        boolean isMine = newIntent.getBooleanExtra("mine", false);

        if (functionTag == 10003004) {
            if (isMine) {
                titleText.setText(R.string.kk_my_fans_title);
            } else {
                titleText.setText(R.string.kk_friend_fans);
            }

        } else if (functionTag == 10003003) {
            if (isMine) {
                titleText.setText(R.string.kk_my_follows_title);
            } else {
                titleText.setText(R.string.kk_friend_follows);
            }
        }

        // no networks
        final int errorInfo = CommonUtil.getNetworkState(this) == 0 ? R.string.kk_error_no_network : -1;

        if (errorInfo != -1) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorInfoImage.setVisibility(View.GONE);
            errorInfoText.setVisibility(View.VISIBLE);
            errorInfoText.setText(errorInfo);
        } else {
            // The adapter cleared above refills from page 1 through MSG_FIRST_LOAD.
            handler.sendEmptyMessage(MessageHandler.MSG_FIRST_LOAD);
        }
    }

    // init the views
    private void initViews() {
        // init title bar
        titleText = (TextView) findViewById(R.id.kk_title_text);

        // The back arrow calls onBackPressed, which reports "97", and then reports "98" as well.
        ImageView leftBt1 = (ImageView) this.findViewById(R.id.left_bt);
        leftBt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansOrFollows.this.onBackPressed();
                PageStatReporter.insertNormalPage(FansOrFollows.this, functionTag == 10003004 ? "120" : "119", "98");
            }
        });

        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE); // 隐藏右侧按钮
        // The list view comes from FromWhereListActivity's getListView, so the layout must contain
        // the list that class expects.
        listView = getListView();

        // The adapter is built once here and reused across onNewIntent through reset.
        adapter = new FansAdapter(this);

        listView.setAdapter(adapter);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        errorInfoImage = (ImageView) findViewById(R.id.error_info_img);
        errorInfoText = (TextView) findViewById(R.id.error_info);
    }

    @Override
    protected void onPause() {
        // paused is set before super.onPause runs.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(msgListenerKey);
        msgListenerKey = null;

        // The adapter drops its data and context before it is detached from the list. The views
        // and the handler are then nulled, so MessageHandler's weak reference is the only link
        // left to this activity.
        if (adapter != null)
            adapter.release();
        adapter = null;

        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;

        progressBar = null;
        errorInfoImage = null;
        errorInfoText = null;
        handler = null;
        // listCache.flush() is called on every destroy, and the queue is shared by all instances
        // of this screen.
        listCache.flush();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Taps on the trailing load-more row are ignored here; that row starts loading from its
        // own click listener and from getView.
        if (!adapter.isLoadMorePosition(position)) {
            // When offline, a tap only shows a toast and opens nothing.
            if (CommonUtil.getNetworkState(this) == 0) { // no networks
                CommonUtil.showToastRes(this, R.string.kk_error_no_network);
            } else
                openRoom((RoomNode) adapter.getItem(position), position);
        }
    }

    private void openRoom(RoomNode room, int position) {
        // Tapping one's own entry while getActorTag() is 0 or below opens ActionWebview on the
        // actor application page instead of a room.
        if (room.userId == AppSettings.getInstance().getUserId() && AppSettings.getInstance().getActorTag() <= 0) {
            Intent actorIntent = new Intent(FansOrFollows.this, ActionWebview.class);
            actorIntent.putExtra("ActionWebview.url", ApiUrlBuilder.getActorApplyPageUrl());
            actorIntent.putExtra("ActionWebview.title", getString(R.string.my_liveroom_request));
            actorIntent.putExtra("roomSource", room.sourceType);
            startActivity(actorIntent);
        } else {
            try {
                // AppConfig.sessionCounter is set to 6 for tag 10003004 and to 7 otherwise before
                // the room is opened.
                AppConfig.sessionCounter = functionTag == 10003004 ? 6 : 7;

                // enterFrom gets a channel name built from "File.Fans" or "File.Follow"; for any
                // other tag it keeps the value already on the node.
                if (functionTag == 10003004) {
                    room.enterFrom = CommonUtil.buildChannelName(null, "File." + "Fans");
                } else if (functionTag == 10003003) {
                    room.enterFrom = CommonUtil.buildChannelName(null, "File." + "Follow");
                }
                Intent intent = CommonUtil.buildRoomIntent(FansOrFollows.this, room.userId, room.roomId,
                        room.sourceType, room.streamType, room.enterFrom);

                // A non-zero AppConfig.timestamp is compared with the room's user id. A match adds
                // REORDER_TO_FRONT and a mismatch adds SINGLE_TOP; either way the new id is
                // stored. Example: timestamp 42 and a tap on user 42 gives REORDER_TO_FRONT; a tap
                // on user 7 gives SINGLE_TOP and stores 7. When it is 0, no flag is added and it
                // stays 0.
                if (0 != AppConfig.timestamp) {
                    if (AppConfig.timestamp == room.userId) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        AppConfig.timestamp = room.userId;
                    } else if (AppConfig.timestamp != room.userId) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        AppConfig.timestamp = room.userId;
                    }
                }

                // RoomDataSource receives the list owner's id as channelId and the tapped row
                // index as pageIndex before the room is entered.
                RoomDataSource.ME.channelId = userId;
                RoomDataSource.pageIndex = position;
                CommonUtil.enterRoomWithInfo(FansOrFollows.this, room);

                // Dispatches a bare Command identified only by its id -65496.
                RequestManager.getInstance()
                        .dispatch(new Command() {
                            @Override
                            public int getId() {
                                return -65496;
                            }
                        });

                // The room's fields are packed into JSON and posted as an EventMessage of type
                // 5001. A failed put is only printed, so a partly filled object can still be
                // posted.
                JSONObject objRet = new JSONObject();
                try {
                    objRet.put("roomId", room.roomId);
                    objRet.put("roomSource", room.sourceType);
                    objRet.put("streamType", room.streamType);
                    objRet.put("nickname", room.roomName);
                    objRet.put("actorLevel", room.actorLevel);
                    objRet.put("room_thumb_big", room.roomThumbBig);
                    objRet.put("room_thumb_small", room.roomThumbSmall);
                    objRet.put("roomTheme", room.roomTheme);
                    objRet.put("avatar", room.avatar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getInstance().post(
                        new EventMessage(5001, 0, 4, null, null, objRet
                                .toString()));

            } catch (ClassNotFoundException e) {
                // A call in the try block declares ClassNotFoundException; it is printed, and the
                // click stat below still runs.
                e.printStackTrace();
            }
            // The click stat reports the room's user id and the row position as text. It uses
            // "120"/"12003" for tag 10003004 and "119"/"11903" otherwise.
            if (functionTag == 10003004) {
                PageStatReporter.insertTwoRoomRemark(this, "120", "12003",
                        room.userId, null, position + "");
            } else {
                PageStatReporter.insertTwoRoomRemark(this, "119", "11903",
                        room.userId, null, position + "");
            }
        }
    }

    // 处理收到的消息
    @Override
    public void onMsg(EventMessage msg) {
        Logger.verbose("FansOrFollows", "onMsg->" + msg.getType());

        // This check runs before the paused check, so the relogin prompt can appear even while
        // paused, unless the activity is finishing. Such messages are never processed further.
        if(msg.getResult() == 30001005 || msg.getResult() == 30001007) {
            // 30001005 30001007 登录凭证失效，弹出提示
            if (!isFinishing()) {
                CommonUtil.showReloginFromContext(this, "", getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }

        // List replies that arrive while paused are dropped, and nothing requests them again on
        // resume.
        if (paused) {
            return;
        }

        // The 10003004 case returns unless the tag is 10003004; otherwise it falls through into
        // the 10003003 case, so both reply types share the code below. A 10003003 reply is handled
        // whatever the current tag.
        switch (msg.getType()) {
            case (10003004): {
                if (functionTag != 10003004) {
                    return;
                }
            }
            case (10003003): {
                // Only messages without a string argument are treated as list data here.
                if (msg.getStringArg() == null) {
                    int error = msg.getResult();
                    if (error == 0) {
                        // On success, getData holds the page of RoomNode entries and getIntArg the
                        // total page count.
                        ArrayList<RoomNode> fans = (ArrayList<RoomNode>) msg.getData();

                        Logger.info("FansOrFollows", "get fans size=" + fans.size());
                        // add items to adapter
                        if (!(fans == null || fans.size() == 0) || adapter.isLoading()) {
                            adapter.setMaxPage(msg.getIntArg());
                            adapter.appendItems(fans);
                            if (handler != null)
                                handler.sendEmptyMessage(MessageHandler.MSG_LOAD_SUCCESS);
                            // appendItems copies the entries with addAll, so clearing the
                            // message's list afterwards leaves the adapter's items intact.
                            fans.clear();
                        } else {
                            Message noFansMsg = handler.obtainMessage(MessageHandler.MSG_NULL);
                            noFansMsg.what = MessageHandler.MSG_NULL;
                            // The fans tag sends the no-fans text. The follows tag sends -1, which
                            // MSG_NULL turns into the error image with no text.
                            if (functionTag == 10003004) {
                                noFansMsg.arg1 = R.string.kk_meshow_no_fans;
                            } else if (functionTag == 10003003) {
                                noFansMsg.arg1 = -1;
                            }
                            if (handler != null)
                                handler.sendMessage(noFansMsg);
                        }

                    } else {
                        Logger.error("FansOrFollows", "get fans failed->" + error);
                        String strError = ErrorCodeMessages.getErrorMessage(error);
                        // A failed load-more only stops the footer's loading and shows a toast. A
                        // failed first load replaces the list with the retry text via MSG_ERROR.
                        if (adapter.isLoading()) {
                            adapter.stopLoading();
                            CommonUtil.showShortToast(this, strError);
                        } else {
                            final Message errorMsg = handler.obtainMessage(MessageHandler.MSG_ERROR);
                            errorMsg.what = MessageHandler.MSG_ERROR;
                            errorMsg.obj = strError;
                            if (handler != null)
                                handler.sendMessage(errorMsg);
                        }
                    }

                }
            }
            break;
            // Type 202 with result 0 redraws the rows without changing the data.
            case 202: {
                if (adapter != null
                        && msg.getResult() == 0) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;

        }
    }

    // //////////////// inner class ///////////////////

    private static class MessageHandler extends Handler {
        /**
         * The four what codes posted by the activity; any other code falls to the default case and
         * is ignored.
         */
        private static final int MSG_FIRST_LOAD = 1;
        private static final int MSG_ERROR = 2;
        private static final int MSG_NULL = 3;
        private static final int MSG_LOAD_SUCCESS = 4;

        // WeakReference to the outer class's instance.
        private WeakReference<FansOrFollows> mOuter;

        public MessageHandler(FansOrFollows activity) {
            mOuter = new WeakReference<FansOrFollows>(activity);
        }

        /**
         * Overriding dispatchMessage handles every message here, so message callbacks and
         * handleMessage are not used.
         */
        @Override
        public void dispatchMessage(Message msg) {
            final FansOrFollows outInstance = mOuter.get();

            // The activity is held weakly; once it has been collected, queued messages are
            // dropped.
            if (outInstance == null)
                return;

            switch (msg.what) {
            case MSG_LOAD_SUCCESS: {
                outInstance.listView.setVisibility(View.VISIBLE);
                outInstance.progressBar.setVisibility(View.GONE);
                outInstance.errorInfoImage.setVisibility(View.GONE);
                outInstance.errorInfoText.setVisibility(View.GONE);
            }
                break;
            // The first load shows the progress bar with the loading text. Tag 10003004 calls
            // requestFans for page 1, and tag 10003003 calls requestFansList for page 1 with
            // false. Any other tag shows the loading state and sends nothing.
            case MSG_FIRST_LOAD: {
                outInstance.listView.setVisibility(View.GONE);
                outInstance.progressBar.setVisibility(View.VISIBLE);
                outInstance.errorInfoImage.setVisibility(View.GONE);
                outInstance.errorInfoText.setVisibility(View.VISIBLE);
                outInstance.errorInfoText.setText(R.string.kk_loading);
                if (functionTag == 10003004) {
                    ServerTask task = HttpManager2.getInstance().requestFans(userId, 1);
                    if (task != null)
                        listCache.add(task);
                } else if (functionTag == 10003003) {
                    ServerTask task = HttpManager2.getInstance().requestFansList(userId, 1, false);
                    if (task != null)
                        listCache.add(task);
                } else {
                    return;
                }
            }
                break;
            // An arg1 below 0 shows only the error image; otherwise arg1 is used as a string
            // resource id for the text.
            case MSG_NULL: {
                outInstance.listView.setVisibility(View.GONE);
                outInstance.progressBar.setVisibility(View.GONE);
                if (msg.arg1 < 0) {
                    outInstance.errorInfoImage.setVisibility(View.VISIBLE);
                    outInstance.errorInfoText.setVisibility(View.GONE);
                } else {
                    outInstance.errorInfoImage.setVisibility(View.GONE);
                    outInstance.errorInfoText.setVisibility(View.VISIBLE);
                    outInstance.errorInfoText.setText(msg.arg1);
                }

            }
                break;
            // The error text is the server message followed by the retry string. The clickable
            // span covers the tail, from getLocaleAdjustedIndex to the end.
            case MSG_ERROR: {
                outInstance.listView.setVisibility(View.GONE);
                outInstance.progressBar.setVisibility(View.GONE);
                outInstance.errorInfoImage.setVisibility(View.GONE);
                outInstance.errorInfoText.setVisibility(View.VISIBLE);

                final String error = (String) msg.obj;
                String s = outInstance.getString(R.string.kk_please_retry);

                final SpannableString errorMsg = new SpannableString(error + s);

                // Tapping the span returns to the loading state and requests the page after
                // adapter.getPageIndex(). After a first-load error that index is still 0, so page
                // 1 is requested again.
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Logger.info("FansOrFollows", "txt onClick and retry");
                        outInstance.listView.setVisibility(View.GONE);
                        outInstance.errorInfoImage.setVisibility(View.GONE);
                        outInstance.progressBar.setVisibility(View.VISIBLE);
                        outInstance.errorInfoText.setVisibility(View.VISIBLE);
                        outInstance.errorInfoText.setText(R.string.kk_loading);
                        ServerTask task = null;
                        if (functionTag == 10003004) {
                            task = HttpManager2.getInstance().requestFans(userId, outInstance.adapter.getPageIndex() + 1);
                            if (task != null)
                                listCache.add(task);
                        } else if (functionTag == 10003003) {
                            task = HttpManager2.getInstance().requestFansList(userId, outInstance.adapter.getPageIndex() + 1, false);
                            if (task != null)
                                listCache.add(task);
                        } else {
                            return;
                        }

                    }
                };

                errorMsg.setSpan(span, RoomDialogUtils.getLocaleAdjustedIndex(outInstance, errorMsg.length()),
                        errorMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                outInstance.errorInfoText.setText(errorMsg);
                // LinkMovementMethod is what lets the ClickableSpan in this TextView receive taps.
                outInstance.errorInfoText.setMovementMethod(LinkMovementMethod.getInstance());
            }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Holds the loaded rooms and a count that adds one load-more row while pages remain. Drawing
     * that row sends the next page request, and the activity's onMsg feeds the reply back through
     * appendItems or stopLoading.
     */
    public static class FansAdapter extends BaseAdapter {
        /**
         * Caches a row's views in the row's tag, so findViewById runs once per inflated row.
         */
        class ViewHolder {
            CircleImageView headImage;
            LinearLayout contentLayout;
            ImageView richOrActorLevelImage;
            TextView nickNameText;
            TextView onlineCountText;
            TextView lastPlayTimeText;
            ImageView dividerLine;
            ImageView arrowImage;

            View loadMoreLayout;
            TextView loadMoreText;
            ProgressBar loadMoreProgress;
        }

        protected Context context;

        protected boolean paused;
        /**
         * Set when a reply page comes back empty; getView then shows failure on the footer or
         * retries.
         */
        protected boolean noMoreData;
        /**
         * True from the start of a next-page request until appendItems or stopLoading; it keeps
         * getView from sending the same request twice.
         */
        protected boolean loading;
        /**
         * Number of pages appended so far; the next request asks for pageIndex + 1.
         */
        protected int pageIndex = 0;
        /**
         * maxPage comes from each reply's int argument. count is what getCount reports:
         * items.size(), plus one footer row while pageIndex < maxPage.
         */
        protected int maxPage, count;
        protected ArrayList<RoomNode> items;

        public FansAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<RoomNode>();
        }

        /**
         * True only for the footer row, which exists while pages remain and sits right after the
         * last item.
         */
        protected boolean isLoadMorePosition(int position) {
            return pageIndex < maxPage && position == items.size();
        }

        public void setMaxPage(int maxPage) {
            this.maxPage = maxPage;
        }

        boolean isLoading() {
            return loading;
        }

        int getPageIndex() {
            return pageIndex;
        }

        /**
         * Example with maxPage 3: a first page of 20 gives pageIndex 1 and count 21, with the
         * footer at position 20. After a third page of 10, pageIndex 3 is at least 3, so count is
         * 50 and there is no footer. An empty page changes only noMoreData.
         */
        protected void appendItems(ArrayList<RoomNode> data) {
            if (data == null || data.size() == 0) {
                noMoreData = true; // 下次加载数据时加载数据为空,所以显示加载失败.
            } else {
                items.addAll(data);

                pageIndex++;
                Logger.info("FansOrFollows", "pageIdx=" + pageIndex + ",maxPage=" + maxPage);
                if (pageIndex >= maxPage) {
                    count = items.size();
                } else {
                    count = items.size() + 1;
                }
                Logger.info("FansOrFollows", "mCount=" + count + ",mFans.size=" + items.size());
            }
            // loading is cleared in both branches, and the redraw shows the footer in its new
            // state.
            loading = false;

            notifyDataSetChanged();
        }

        void stopLoading() {
            loading = false;
            notifyDataSetChanged();
        }

        /**
         * Clears the data and paging state without calling notifyDataSetChanged; the caller
         * reloads from page 1 afterwards.
         */
        void reset() {
            if (items != null) {
                items.clear();
            }
            count = 0;
            maxPage = 0;
            pageIndex = 0;
            loading = false;
        }

        @Override
        public int getCount() {
            // Returns count rather than items.size(), so the footer row is included.
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Precondition: position must be below items.size(). The activity excludes the footer
            // row with isLoadMorePosition before calling this.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its holder filled only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_activity_me_body_item, parent, false);
                holder = new ViewHolder();

                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
                holder.headImage = (CircleImageView) convertView.findViewById(R.id.head);
                holder.headImage.setDrawBackground(false);
                holder.richOrActorLevelImage = (ImageView) convertView.findViewById(R.id.rich_or_actor_lv);

                // content
                holder.nickNameText = (TextView) convertView.findViewById(R.id.nick_name);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.item_arrow);
                holder.onlineCountText = (TextView) convertView.findViewById(R.id.online_count);
                holder.lastPlayTimeText = (TextView) convertView.findViewById(R.id.last_play_time);

                holder.dividerLine = (ImageView) convertView.findViewById(R.id.divide_line);// 分割线

                holder.loadMoreLayout = convertView.findViewById(R.id.loading_more_layout);
                // load more
                holder.loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Logger.info("FansOrFollows", "load more click");
                        if (loading) {
                            Logger.error("FansOrFollows", "has add task to load more");
                        } else {
                            loading = true;
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.loadMoreText = (TextView) convertView.findViewById(R.id.loading_more_info);
                holder.loadMoreProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // load infos
            if (position >= items.size()) {// 加载更多
                Logger.debug("FansOrFollows", "lll  position(" + position + ") > = " + items.size() + "is true");

                holder.headImage.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.loadMoreLayout.setVisibility(View.VISIBLE);
                holder.loadMoreText.setVisibility(View.VISIBLE);

                // With noMoreData set, a footer whose progress bar is still visible shows the
                // load-failed text. A later redraw finds the bar hidden and, when online, clears
                // noMoreData and requests the same page again.
                if (noMoreData) {
                    // empty data && finish loading
                    if (holder.loadMoreProgress.getVisibility() == View.VISIBLE) {
                        holder.loadMoreProgress.setVisibility(View.GONE);
                        holder.loadMoreText.setText(R.string.kk_load_failed);
                    } else {
                        // no data && finish loading
                        if (CommonUtil.getNetworkState(context) > 0) {
                            noMoreData = false;
                            loading = true;
                            holder.loadMoreProgress.setVisibility(View.VISIBLE);
                            holder.loadMoreText.setText(R.string.kk_loading);
                            // execute request
                            loadNextPage();
                        } else {
                            // no network
                            holder.loadMoreProgress.setVisibility(View.GONE);
                            holder.loadMoreText.setText(R.string.kk_error_no_network);
                        }
                    }
                } else if (loading) {
                    // loading more
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(R.string.kk_loading);
                } else {
                    // no data && no load action
                    if (CommonUtil.getNetworkState(context) > 0) {
                        holder.loadMoreProgress.setVisibility(View.VISIBLE);
                        holder.loadMoreText.setText(R.string.kk_loading);
                        // start loading
                        loading = true;
                        // execute request
                        loadNextPage();
                    } else {
                        holder.loadMoreProgress.setVisibility(View.GONE);
                        holder.loadMoreText.setText(R.string.kk_error_no_network);
                    }
                }
            } else {
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.headImage.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);

                // content
                final RoomNode item = items.get(position);

                // nick name
                holder.nickNameText.setText(item.roomName);

                // 判空与男女头像显示
                int defaultHeadIcon = item.sex == 1 ? R.drawable.kk_head_avatar_men
                        : R.drawable.kk_head_avatar_women;
                String smallAvatar = item.avatar;
                if (TextUtils.isEmpty(smallAvatar)) {
                    holder.headImage.setImageResource(defaultHeadIcon);
                } else {
                    // Glide loads through the application context and decodes at 50 dp square,
                    // scaled by AppConfig.screenDensity; a density of 3.0 gives 150 by 150 pixels.
                    Glide.with(context.getApplicationContext()).load(smallAvatar).asBitmap()
                            .placeholder(defaultHeadIcon)
                            .override((int) (50 * AppConfig.screenDensity), (int) (50 * AppConfig.screenDensity))
                            .error(defaultHeadIcon).into(holder.headImage);
                }

                // Only entries with luckIdValue 1 show play state; all other entries hide the
                // play-time text and the arrow.
                if (item.luckIdValue == 1) {

                    // A positive playState shows the animated play drawable behind the arrow. A
                    // playState of 0 shows the time since liveEndTime when formatTimeAgo returns
                    // non-empty text.
                    if (item.playState > 0) {
                        // 主播开播动画
                        final AnimationDrawable roomUserImgAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_rank_play_img);
                        holder.arrowImage.setBackground(roomUserImgAnim);
                        roomUserImgAnim.start();
                        holder.lastPlayTimeText.setVisibility(View.GONE);
                        holder.arrowImage.setVisibility(View.VISIBLE);
                    } else if (item.playState == 0) {
                        String time = RoomDialogUtils.formatTimeAgo(context, item.liveEndTime);
                        if (!TextUtils.isEmpty(time)) {
                            holder.lastPlayTimeText.setVisibility(View.VISIBLE);
                            holder.lastPlayTimeText.setText(String.format(context
                                    .getString(R.string.last_play_time), time));
                        } else {
                            holder.lastPlayTimeText.setVisibility(View.GONE);
                        }
                        holder.arrowImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.lastPlayTimeText.setVisibility(View.GONE);
                    holder.arrowImage.setVisibility(View.GONE);
                }

                // 等级
                if (item.luckIdValue == 1) {
                    int dimension = CommonUtil.getDimensionOffset(item.actorLevel);
                    holder.richOrActorLevelImage.setVisibility(View.VISIBLE);
                    holder.richOrActorLevelImage.setImageResource(dimension);

                } else {
                    int dimension = CommonUtil.getDimension(item.richLevel);
                    holder.richOrActorLevelImage.setVisibility(View.VISIBLE);
                    holder.richOrActorLevelImage.setImageResource(dimension);

                }

                // 当前在线人数
                if (item.curMembers < 0 || item.playState <= 0
                        || item.luckIdValue != 1) {
                    // 所有非主播用户默认无此栏目
                    holder.onlineCountText.setVisibility(View.GONE);
                } else {
                    // 主播并且在线状态
                    holder.onlineCountText.setVisibility(View.VISIBLE);
                    holder.onlineCountText.setText(String.format(context.getString(R.string.online_count),
                            item.curMembers + ""));
                }
                // 分割线
                if (position == items.size() - 1) {
                    //作为最后一条的线
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dividerLine.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    //其他item的分割线
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dividerLine.getLayoutParams();
                    layoutParams.setMargins(CommonUtil.dpToPxSafe(context, 69), 0, 0, 0);
                }


            }
            return convertView;
        }

        /**
         * Requests the page after pageIndex for the current static tag and user; the reply reaches
         * appendItems through the activity's onMsg. With any other tag nothing is sent, and
         * loading stays true.
         */
        protected void loadNextPage() {
            if (functionTag == 10003004) {
                ServerTask task = HttpManager2.getInstance().requestFans(userId, pageIndex + 1);
                if (task != null)
                    listCache.add(task);
            } else if (functionTag == 10003003) {

                ServerTask task = HttpManager2.getInstance().requestFansList(userId, pageIndex + 1, false);
                if (task != null)
                    listCache.add(task);
            } else {
                return;
            }
        }

        /**
         * resume and pause only flip paused and redraw the list.
         */
        public void resume() {
            paused = false;
            notifyDataSetChanged();
        }

        public void pause() {
            paused = true;
            notifyDataSetChanged();
        }

        /**
         * Drops the items and the context and zeroes count without a redraw; onDestroy detaches
         * the adapter from the list right after calling this.
         */
        public void release() {
            paused = true;
            if (items != null)
                items.clear();
            items = null;
            count = 0;
            context = null;
        }
    }

}
