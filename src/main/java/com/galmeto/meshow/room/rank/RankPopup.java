/*
 * Shows a popup with two swipeable ranking lists, star and rich, each backed by a RankAdapter,
 * with tab labels and a sliding indicator under them. show() builds the views once through
 * initOnce(), and a non-null RankHandler marks the popup as built; dismissing calls reset(), which
 * drops the handler so the next show() builds everything again. Rank requests go out through the
 * RoomView action with a token from LoadState, and results come back through sendListData and
 * sendUserUpdate, which post messages so the adapters change on the handler's thread. On pause the
 * window animation is turned off, and it is restored 400 ms after resume.
 */
package com.galmeto.meshow.room.rank;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.overlay.RoomPanelListener;
import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.meshow.room.struct.OrderInfo2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RankPopup extends PopLayout implements RoomPanelListener.LifecycleListener {


    /**
     * Computed once when the class loads: half of the short screen side minus 114 dp, halved
     * again. For example, a short side of 1080 px at density 3 gives (540 - 342) / 2 = 99 px.
     */
    private final static int leftMargin = (int) ((AppConfig.screenShortSide / 2 - 114 * AppConfig.screenDensity) / 2);
    /**
     * Width of the tab indicator in pixels, 64 dp; at density 3 this is 192 px. animateIndicator
     * uses it to work out how far the indicator slides.
     */
    private final static int indicatorWidth = (int) (64 * AppConfig.screenDensity);
    private Context context;
    private View contentView;
    private ViewPager pager;
    private List<View> pages;

    private TextView starTab;
    private TextView richTab;

    private ListView starList;
    private ListView richList;

    private RankAdapter starAdapter;
    private RankAdapter richAdapter;

    private View tabIndicator;

    private int selectedColor;
    private int unselectedColor;

    private TextView starErrorText;
    private TextView richErrorText;

    /**
     * 0 means the star tab and 1 means the rich tab, matching the pager page index.
     */
    private int currentTab;

    /**
     * Set true only when a list for that tab arrives through message 3. While it is false,
     * selecting the tab sends a new request. Both flags are cleared by reset() and by message 1.
     */
    private boolean starFetched;
    private boolean richFetched;
    private long roomId;
    private EmojiPanel.OnRankClickListener listener;
    /**
     * Doubles as the "views are built" marker: needsInit(), setRoomId and initOnce all test it for
     * null.
     */
    private RankHandler handler;
    private RoomView action;
    private View anchorView;
    private LoadingDialog loadingDialog;

    /**
     * Only inflates the layout and stores collaborators. Views are looked up later, in show().
     */
    public RankPopup(Context context, View attachTo, LoadingDialog loadingDialog, long roomId, EmojiPanel.OnRankClickListener lis, RoomView action) {
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_alter_room_rank_list, null));
        this.roomId = roomId;
        this.listener = lis;
        this.action = action;
        this.anchorView = attachTo;
        this.loadingDialog = loadingDialog;
    }

    public RankPopup(Context context, View contentView) {
        super(contentView);
        this.context = context;
        this.contentView = contentView;
    }

    @Override
    public void onResume3() {
        // Removes any pending restore first, so several quick resumes leave just one delayed
        // message.
        if (handler != null) {
            handler.removeMessages(6);
            handler.sendEmptyMessageDelayed(6, 400);
        }
    }

    @Override
    public void onPause3() {
        // update() applies the cleared style to the window while it is showing, so the popup has
        // no animation until message 6 sets it back.
        setAnimationStyle(0);
        update();
    }

    private void initPages() {
        pager = (ViewPager) contentView.findViewById(R.id.rank_viewpager);
        pages = new ArrayList<View>();
        // The context must be an Activity, or this cast throws.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        pages.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
        pages.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));

        starList = (ListView) pages.get(0).findViewById(R.id.kk_meshow_room_rank_lv);
        starErrorText = (TextView) pages.get(0).findViewById(R.id.error_txt);
        // The star page's adapter gets the room id as its selected id with type 1. The rich page's
        // adapter below gets 0 and type 2.
        starAdapter = new RankAdapter(context, roomId, 1);
        starAdapter.setListener(listener);
        starList.setAdapter(starAdapter);

        richList = (ListView) pages.get(1).findViewById(R.id.kk_meshow_room_rank_lv);
        richErrorText = (TextView) pages.get(1).findViewById(R.id.error_txt);
        richAdapter = new RankAdapter(context, 0, 2);
        richAdapter.setListener(listener);
        richList.setAdapter(richAdapter);

        pager.setAdapter(new RankPagerAdapter(pages));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    private void applyLeftMargin() {
        // The indicator's parent must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator
                .getLayoutParams();
        params.leftMargin = leftMargin;
        tabIndicator.setLayoutParams(params);
    }

    private void initOnce() {
        // Once built, a repeated show only returns the pager to the first page.
        if (handler != null) {
            pager.setCurrentItem(0);
        } else {
            handler = new RankHandler(this);

            setBackgroundDrawable(new BitmapDrawable());
            setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onRankDismiss();
                    }
                    // reset() nulls the handler, so the next show() runs the full setup again,
                    // including new adapters.
                    reset();
                }
            });

            TextView title = (TextView) contentView.findViewById(R.id.kk_title_text);
            title.setText(R.string.kk_alter_room_rank_title);
            selectedColor = contentView.getResources().getColor(
                    R.color.kk_fans_rak_pink);
            unselectedColor = contentView.getResources().getColor(
                    R.color.kk_ffffff);
            contentView.findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            starTab = (TextView) contentView
                    .findViewById(R.id.rank_tab_star);
            richTab = (TextView) contentView
                    .findViewById(R.id.rank_tab_rich);

            starTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onStarTabClick(v);
                }
            });
            richTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRichTabClick(v);
                }
            });

            tabIndicator = contentView
                    .findViewById(R.id.tab_room_idx_view);
            applyLeftMargin();
            initPages();

        }
    }

    /**
     * Requests the star list for tab 0, which shows the loading dialog if a request was sent. The
     * animation style is applied with update() before the popup is shown at the anchor view.
     */
    public void show() {
        initOnce();
        updateView(fetchStarRank(), 0);
        setAnimationStyle(R.style.AnimationRightFade);
        update();
        showAt(anchorView);
    }

    public void reset() {
        richFetched = false;
        starFetched = false;
        currentTab = 0;
        hideLoading();
        if (handler != null) {
            // Passing null removes every pending message, including a delayed restore (6) and
            // undelivered list data.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Cancels any slide still running, then moves the indicator by half of (short side - indicator
     * width). With 1080 px and 192 px that distance is 444 px: tab 1 slides from 0 to 444, and tab
     * 0 slides from 444 back to 0. The offsets are relative to the position set by
     * applyLeftMargin, and fill-after keeps the indicator where it stops.
     */
    private void animateIndicator(int position) {
        if (tabIndicator.getAnimation() != null
                && !tabIndicator.getAnimation().hasEnded()) {
            tabIndicator.getAnimation().cancel();
        }
        int moveFrom = position == 0 ? 1
                * (AppConfig.screenShortSide - indicatorWidth) / 2 : 0;
        int moveTo = position * (AppConfig.screenShortSide - indicatorWidth) / 2;
        TranslateAnimation anim = new TranslateAnimation(moveFrom, moveTo, 0f,
                0f);
        anim.setDuration(250);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        tabIndicator.startAnimation(anim);
    }

    private void selectStarTab() {
        starTab.setTextColor(selectedColor);
        richTab.setTextColor(unselectedColor);
        animateIndicator(0);
        pager.setCurrentItem(0);
        // Callers set currentTab before calling this, so currentTab already names the star tab
        // here.
        updateView(fetchStarRank(), currentTab);
    }

    private void selectRichTab() {
        starTab.setTextColor(unselectedColor);
        richTab.setTextColor(selectedColor);
        animateIndicator(1);
        pager.setCurrentItem(1);
        updateView(fetchRichRank(), currentTab);
    }

    private boolean needsInit() {
        return handler == null;
    }

    public void setRoomId(long roomId) {
        // The same id is ignored. Before the views are built, the id is only stored and is passed
        // to the star adapter in initPages.
        if (this.roomId != roomId) {
            if (handler == null) {
                this.roomId = roomId;
                return;
            }
            // After the views are built, message 2 stores the id and updates only the star
            // adapter's selection, on the handler's thread.
            Message msg = handler.obtainMessage(2);
            msg.obj = roomId;
            handler.sendMessage(msg);
        }
    }

    /**
     * The flag means "a request was just sent". When it is true, the loading dialog shows and the
     * error text is hidden. When it is false, loading is hidden and the tab's error text appears
     * only if that tab's adapter is empty. For example, pos 1 with no rich items shows
     * kk_no_data_rich.
     */
    private void updateView(boolean starFetched, int pos) {
        Logger.info("AlterRoomRankPop", "updateView isGettingData="
                + starFetched + ", pos=" + pos);
        TextView errorText = null;
        if (pos == 0) {
            errorText = starErrorText;
        } else {
            errorText = richErrorText;
        }
        if (starFetched) {
            showLoading(0);
            errorText.setVisibility(View.GONE);
        } else {
            hideLoading();
            if ((pos == 0 ? starAdapter.getCount() : richAdapter.getCount()) > 0) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.VISIBLE);
                if (pos == 0) {
                    errorText.setText(R.string.kk_no_data_star);
                } else {
                    errorText.setText(R.string.kk_no_data_rich);
                }

            }
        }
    }

    /**
     * Data is dropped when the popup is not built. Here position 1 means the star list and any
     * other value means rich, which differs from the 0/1 tab numbering.
     */
    public void sendListData(ArrayList<OrderInfo2> msgList, int position) {
        if (!needsInit()) {
            Message m = handler.obtainMessage(3);
            m.obj = msgList;
            m.arg1 = position;
            handler.sendMessage(m);
        }
    }

    public void sendUserUpdate(OrderInfo2 info, int position) {
        if (!needsInit()) {
            Message m = handler.obtainMessage(4);
            m.obj = info;
            m.arg1 = position;
            handler.sendMessage(m);
        }
    }

    /**
     * Returns true only when a request was actually sent: no star list has arrived yet and an
     * action is present. The local variable shadows the field, hence RankPopup.this.
     */
    private final boolean fetchStarRank() {
        Logger.info("AlterRoomRankPop", "getAlterRoomStarRank mIsStarFetched="
                + starFetched + ", mAction=" + action);
        boolean starFetched = false;
        if (!RankPopup.this.starFetched && action != null) {
            starFetched = true;
            String token = LoadState.getStarRankRequest();
            action.showMessage(token);
        }
        return starFetched;
    }

    private final boolean fetchRichRank() {
        Logger.info("AlterRoomRankPop", "getAlterRoomStarRank mIsRichFetched="
                + richFetched + ", mAction=" + action);
        boolean richFetched = false;
        if (!RankPopup.this.richFetched && action != null) {
            richFetched = true;
            String token = LoadState.getRichRankRequest();
            action.showMessage(token);
        }
        return richFetched;
    }

    private void onStarTabClick(View v) {
        // Skips the work when the tab is already selected.
        if (currentTab != 0) {
            currentTab = 0;
            selectStarTab();
        }
    }

    private void onRichTabClick(View v) {
        if (currentTab != 1) {
            currentTab = 1;
            selectRichTab();
        }
    }

    // Applies rank data on the main thread: 1 reload, 2 selected id, 3 full list, 4 single entry, 6 restore animation
    private static class RankHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the popup. Once the popup is
         * collected, messages are ignored.
         */
        private WeakReference<RankPopup> popupRef;

        public RankHandler(RankPopup popup) {
            popupRef = new WeakReference<RankPopup>(popup);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RankPopup popup = popupRef.get();
            if (popup != null) {
                switch (msg.what) {
                    case 1:
                        // Forgets both lists and requests again only for the visible tab. The
                        // other tab is requested when it is next selected.
                        popup.richFetched = false;
                        popup.starFetched = false;
                        if (popup.starAdapter != null) {
                            popup.starAdapter.clear();
                        }
                        if (popup.richAdapter != null) {
                            popup.richAdapter.clear();
                        }
                        if (popup.currentTab == 0) {
                            popup.updateView(popup.fetchStarRank(), popup.currentTab);
                        } else {
                            popup.updateView(popup.fetchRichRank(), popup.currentTab);
                        }
                        break;
                    case 2:
                        popup.roomId = (Long) msg.obj;
                        if (popup.starAdapter != null) {
                            popup.starAdapter.setSelectedId(popup.roomId);
                        }

                        break;
                    case 3:
                        ArrayList<OrderInfo2> orderInfoArrayList = (ArrayList<OrderInfo2>) msg.obj;
                        // Setting a fetched flag here stops further requests for that list until
                        // reset or reload.
                        if (msg.arg1 == 1) {
                            if (popup.starAdapter != null) {
                                popup.starAdapter.setItems(orderInfoArrayList);
                                popup.starFetched = true;
                            }
                        } else {
                            if (popup.richAdapter != null) {
                                popup.richAdapter.setItems(orderInfoArrayList);
                                popup.richFetched = true;
                            }
                        }
                        // Refreshes the visible tab even if the data was for the other one. This
                        // hides the loading dialog and updates its empty-list text.
                        popup.updateView(false, popup.currentTab);
                        break;
                    case 4:
                        // Replaces one entry and leaves the fetched flags and loading state
                        // unchanged.
                        OrderInfo2 orderInfo2 = (OrderInfo2) msg.obj;
                        if (msg.arg1 == 1) {
                            if (popup.starAdapter != null) {
                                popup.starAdapter.updateItem(orderInfo2);
                            }
                        } else {
                            if (popup.richAdapter != null) {
                                popup.richAdapter.updateItem(orderInfo2);
                            }
                        }
                        break;
                    case 6:
                        popup.setAnimationStyle(R.style.AnimationRightFade);
                        popup.update();
                        break;
                }
            }
        }
    }

    public void showLoading(int message) {
        // Any dialog already showing is dismissed first. A dialog is created only if none was
        // passed to the constructor.
        hideLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // 0 selects the default loading text; any other value is used as a string resource id.
        if (message == 0) {
            loadingDialog.setMessage(context.getString(R.string.kk_loading));
        } else {
            loadingDialog.setMessage(context.getString(message));
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Page swipes go through the same select methods as tab clicks.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // A tab click sets currentTab before calling setCurrentItem. So when that call fires
            // this callback, the check stops the selection from running twice.
            if (arg0 != currentTab) {
                currentTab = arg0;
                switch (arg0) {
                    case 0:
                        selectStarTab();
                        break;
                    case 1:
                        selectRichTab();
                        break;
                }
            }
        }
    }
}
