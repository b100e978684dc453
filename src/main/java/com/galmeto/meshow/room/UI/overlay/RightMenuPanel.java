/*
 * Runs the slide-out right menu of the vertical room: a top grid of MenuItem actions and a bottom
 * grid of SortableItem entries, each with its own adapter. The top list holds the caller's items
 * plus one hider item, which is rebuilt on resume, refresh, a successful RoomEntryTask and a
 * successful result message on the EventBus. The bottom list is filled only from EventBus messages
 * handled in onMsg. showMenu and hideMenu slide the menu horizontally and keep menuOpen in step,
 * which the touch, back-press and callback paths read. The panel registers with EventBus in its
 * constructor and unregisters in onDestroy3.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomActionListener;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.SortableItem;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.parser.LoginData;
import com.galmeto.meshow.room.request.RoomEntryTask;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 竖直房间滑出菜单
 */
public class RightMenuPanel extends BasePanel implements EventBus.Listener, RoomPanelListener.LifecycleListener, RoomPanelListener.StateListener {

    /**
     * Receives menu toggles, hider clicks and bottom-grid item clicks; the bottom adapter gets the
     * same instance.
     */
    EmojiPanel.ItemListener callback;

    View rightMenuLayout;
    private View rightMenu;

    private GridView topMenu;
    private GridView bottomMenu;
    private Context context;

    /**
     * Id returned by EventBus.register, needed to unregister in onDestroy3.
     */
    public String listenerId;

    private BaseRoomFragment roomManager;
    /**
     * Starts from the room manager and is replaced by any non-null onRoomInfo; refreshRoom is only
     * called while it is not negative.
     */
    private long roomId;
    private RoomActionListener roomEventListener;
    private LoadingDialog dialog;

    /**
     * Made with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the panel; onMsg posts its UI work through it.
     */
    private Handler handler = new Handler();
    /**
     * Set by showMenu and hideMenu before their animations start, so it reflects the requested
     * state even while the slide is running.
     */
    private boolean menuOpen;
    private TopMenuAdapter topAdapter;
    private BottomMenuAdapter bottomAdapter;


    public RightMenuPanel(BaseRoomFragment roomManager, View root, List<MenuItem> items,
                          RoomActionListener roomEventListener, LoadingDialog dialog, EmojiPanel.ItemListener callback) {
        this.roomManager = roomManager;
        this.context = roomManager.getRoom();
        listenerId = EventBus.getInstance().register(this);
        this.callback = callback;
        this.dialog = dialog;
        this.roomId = roomManager.getRoomId();
        this.roomEventListener = roomEventListener;

        rightMenuLayout = root.findViewById(R.id.right_menu_layout);
        rightMenu = root.findViewById(R.id.right_menu);
        // Scrolls the menu content by its own width so it begins out of view.
        rightMenu.scrollTo(rightMenu.getWidth(), 0);

        topMenu = (GridView) root.findViewById(R.id.top_menu);
        topMenu.setVerticalSpacing(CommonUtil.dpToPxSafe(context, 10.0F));
        topAdapter = new TopMenuAdapter(context, items);
        topMenu.setAdapter(topAdapter);

        bottomMenu = (GridView) root.findViewById(R.id.bottom_menu);
        bottomMenu.setVerticalSpacing(CommonUtil.dpToPxSafe(context, 10.0F));
        bottomAdapter = new BottomMenuAdapter(context, this.callback);
        bottomMenu.setAdapter(bottomAdapter);

        // The empty area left of the menu closes it by reporting the current menuOpen to the
        // callback.
        root.findViewById(R.id.left_space).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every other action, including ACTION_DOWN, is what keeps
                // later events of the gesture, and so ACTION_UP, coming to this listener.
                boolean result = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    RightMenuPanel.this.callback.onMenuToggled(menuOpen);
                    result = false;
                }
                return result;
            }
        });
        // The ping request goes out before the menu items are loaded.
        initRoomState();
        loadMenuItems();
    }

    /**
     * Skipped entirely while setup is still needed; otherwise it enters the current room from
     * CommonSetting, not roomId, and rebuilds the hider item only when the result reports success.
     */
    public void loadMenuItems() {
        if (!CommonSetting.getInstance().needsSetup()) {
            TaskManager.getInstance().add(new RoomEntryTask(context, CommonSetting.getInstance().getCurrentRoomId(),
                    true, new ResultCallback<LoginData>() {

                @Override
                public void onResult(LoginData ad) throws Exception {
                    if (ad.isSuccess()) {
                        refreshHiderItem();
                    }
                }
            }));
        }
    }

    /**
     * Does nothing when logged out. Removing any item with the hider id before appending the new
     * one leaves exactly one hider, at the end of the list, with a title and icon that match the
     * current stealth state.
     */
    private void refreshHiderItem() {
        if (CommonSetting.getInstance().isLoggedIn()) {
            MenuItem hider = createHiderItem();
            removeExisting(hider);
            if (topAdapter.items != null) {
                topAdapter.items.add(hider);
            }
            if (topAdapter != null) {
                topAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the stealth state at call time, so each call gives the title and icon for that moment;
     * all instances share ID_HIDER and compare equal.
     */
    private MenuItem createHiderItem() {
        String title;
        int icon;
        if (CommonSetting.getInstance().isStealth()) {
            title = roomManager.formatNumber(R.string.kk_room_menutitle_out_hider);
            icon = R.drawable.kk_room_menu_out_hider;
        } else {
            title = roomManager.formatNumber(R.string.kk_room_menutitle_hider);
            icon = R.drawable.kk_room_menu_hider;
        }
        // The click shows the shared loading dialog when there is one, sends the stealth request
        // and then tells the callback, in that order.
        MenuItem hider = new MenuItem(MenuItem.ID_HIDER, title,
                icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.setMessage(roomManager.formatNumber(R.string.kk_stealth_switch));
                    dialog.show();
                }
                HttpManager2.getInstance().requestSetStealth();
                callback.onHiderClick();
            }
        });
        return hider;
    }

    /**
     * Matching uses MenuItem.equals, so any entry with the same id is removed whatever its title
     * or icon; the iterator's remove keeps the loop valid while the list shrinks.
     */
    private void removeExisting(MenuItem previous) {
        if (topAdapter.items != null) {
            if (topAdapter.items != null && topAdapter.items.size() > 0) {
                Iterator<RightMenuPanel.MenuItem> iter = topAdapter.items.iterator();
                while (iter.hasNext()) {
                    MenuItem item = iter.next();
                    if (item != null && previous.equals(item)) {
                        iter.remove();
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy3() {
        if (listenerId != null) {
            EventBus.getInstance().unregister(listenerId);
        }
    }

    /**
     * Only a non-null info replaces roomId; a null leaves the earlier value.
     */
    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {
        if (roomAlbumInfo != null) {
            roomId = roomAlbumInfo.getRoomId();
        }
    }

    private void initRoomState() {
        HttpManager2.getInstance().requestPing();
    }

    /**
     * Animates translationX between the two offsets, then on end applies the target as a scroll
     * offset. A positive target is the hiding direction, so only then is the layout set GONE; the
     * start callback always makes it VISIBLE. Example: with a width of 300, showMenu runs 300 to 0
     * and hideMenu runs 0 to 300.
     */
    private void animateTranslation(final View view, final int fromX, final int toX, final int duration) {
        ObjectAnimator hide = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        hide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rightMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.scrollTo(toX, 0);
                if (toX > 0) {
                    rightMenuLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hide.setDuration(duration);
        hide.start();
    }

    public void hideMenu() {
        menuOpen = false;
        // Set before the animation is created; the animation's start callback sets the layout
        // VISIBLE again until the slide ends.
        rightMenuLayout.setVisibility(View.INVISIBLE);
        animateTranslation(rightMenu, 0, rightMenu.getWidth(), 150);
    }

    public void showMenu() {
        menuOpen = true;
        animateTranslation(rightMenu, rightMenu.getWidth(), 0, 150);
    }

    /**
     * Back is consumed only when the room menu exists and this menu is open; the callback is told
     * instead of calling hideMenu here.
     */
    @Override
    public boolean onBackPressed3(boolean hasRoomMenu) {
        if (hasRoomMenu && menuOpen) {
            callback.onMenuToggled(menuOpen);
            return true;
        }
        return super.onBackPressed3(hasRoomMenu);
    }

    @Override
    public void onMsg(EventMessage msg) {
        // For this type a code of 0 replaces the bottom grid's contents with the message data,
        // which must be an ArrayList of SortableItem for the cast to succeed; other codes are
        // ignored.
        if (msg.getType() == 80001001) {
            if (msg.getCode() == 0) {
                menuItems = (ArrayList<SortableItem>) msg.getData();
                bottomAdapter.setItems(menuItems);
            }
        } else if (msg.getType() == 10005057) {
            // For this type the loading dialog is dismissed first, whatever the code.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (msg.getCode() == 0) {
                if (handler != null) {
                    // The toasts, the dialog and the list change run inside the posted Runnable,
                    // on the handler's thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Toast and list are chosen by the stealth state read when the
                            // Runnable runs; the tip dialog is only shown when stealth is on, the
                            // room manager is in debug mode and the tip is still due.
                            if (!CommonSetting.getInstance().isStealth()) {
                                CommonUtil.showToastRes(context, R.string.kk_make_visible_text);
                            } else {
                                if (roomManager.isDebug()) {
                                    CommonUtil.showToastRes(context, R.string.kk_make_invisible_text);
                                    if (CommonSetting.getInstance().needsStealthTip()) {

                                        KKDialog.KKDialogBuilder builder = new KKDialog.KKDialogBuilder(context);
                                        SpannableStringBuilder ssb = new SpannableStringBuilder(roomManager.formatNumber(R.string.kk_stealth_switch_tip));
                                        // Colours characters 10 to 13 of the tip text (the end
                                        // index 14 is exclusive), so the formatted string must be
                                        // at least 14 characters long or setSpan throws.
                                        ssb.setSpan(new ForegroundColorSpan(0xff60b8ea), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        builder.setTitle((CharSequence) null);
                                        builder.setMessage(ssb);
                                        builder.setMessageColor(R.color.kk_standard_pink);
                                        builder.setPositiveButton(R.string.kk_know, null);
                                        builder.create().show();
                                        CommonSetting.getInstance().setStealthTipShown(false);
                                    }
                                }
                            }
                            // Same rebuild as refreshHiderItem but without the login check,
                            // followed by a room refresh when the context, a non-negative roomId
                            // and the listener are all present.
                            MenuItem hider = createHiderItem();
                            removeExisting(hider);
                            if (topAdapter.items != null) {
                                topAdapter.items.add(hider);
                            }
                            if (topAdapter != null) {
                                topAdapter.notifyDataSetChanged();
                            }
                            if (context != null && roomId >= 0 && roomEventListener != null) {
                                roomEventListener.refreshRoom();
                            }
                        }
                    });
                }
            } else {
                // Any code other than 0 gives the failure toast directly, without going through
                // the handler.
                CommonUtil.showToastRes(context, R.string.kk_stealth_switch_faild);
            }
        }
    }

    /**
     * Repeats the constructor's room entry, so the hider item can come back after a reset.
     */
    @Override
    public void onReset() {
        loadMenuItems();
    }

    /**
     * Unlike refreshHiderItem, the old hider is removed even when logged out, so a logged-out
     * refresh leaves the top menu without one.
     */
    @Override
    public void onRefresh() {
        MenuItem hider = createHiderItem();
        removeExisting(hider);
        if (CommonSetting.getInstance().isLoggedIn() && topAdapter.items != null) {
            topAdapter.items.add(hider);
        }
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(boolean added, long roomId) {

    }

    /**
     * Each resume rebuilds the hider item so its title and icon follow the current stealth state.
     */
    @Override
    public void onResume3() {
        refreshHiderItem();
    }

    @Override
    public void onPause3() {

    }

    /**
     * The given list becomes the adapter's list and then gets the hider item appended to it when
     * logged in, so the caller's list is changed.
     */
    public void setMenuItems(List<MenuItem> items) {
        if (topAdapter != null) {
            topAdapter.items = items;
            refreshHiderItem();
            topAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the caller's MenuItem list as is; getCount needs a non-null list.
     */
    static class TopMenuAdapter extends BaseAdapter {
        private List<MenuItem> items;
        private Context context;

        public TopMenuAdapter(Context context, List<MenuItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public MenuItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles the row view and keeps its ImageView and TextView in a tag holder, so a reused
         * row skips inflation and lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder = null;
            if (convertView == null) {
                holder = new MenuItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_vert_right_menu_item, null);
                holder.icon = ((ImageView) convertView.findViewById(R.id.menu_pic));
                holder.label = ((TextView) convertView.findViewById(R.id.menu_txt));
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            MenuItem item = getItemAt(position);
            // useUrl chooses a Glide load from iconUrl over the drawable resource; the MenuItem
            // constructor sets it false, so a URL icon needs the public field set after
            // construction.
            if (item.useUrl) {
                Glide.with(context.getApplicationContext()).load(item.iconUrl).into(holder.icon);
            } else {
                holder.icon.setImageResource(item.iconRes);
            }
            holder.label.setText(item.title);
            // The listener is set again on every bind because a recycled row may belong to a
            // different item.
            convertView.setOnClickListener(item.clickListener);
            return convertView;
        }
    }

    /**
     * Starts with an empty list, so it shows nothing until setItems is called with the list from
     * onMsg.
     */
    static class BottomMenuAdapter extends BaseAdapter {
        private List<SortableItem> items = new ArrayList<SortableItem>();
        private Context context;
        public EmojiPanel.ItemListener listener;

        public BottomMenuAdapter(Context context, EmojiPanel.ItemListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public void setItems(List<SortableItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public SortableItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The holder is found in the same way as in TopMenuAdapter; the icon comes from the pinyin
         * field and the label from label.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder = null;
            if (convertView == null) {
                holder = new MenuItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_vert_right_menu_item, null);
                holder.icon = ((ImageView) convertView.findViewById(R.id.menu_pic));
                holder.label = ((TextView) convertView.findViewById(R.id.menu_txt));
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            final SortableItem item = getItemAt(position);
            Glide.with(context.getApplicationContext()).load(item.pinyin).into(holder.icon);
            final ImageView icon = holder.icon;
            // Requests a square bitmap of 32 dp, the size in pixels being 32 times the screen
            // density, cut to an int; with a density of 2.0 that is 64 by 64. The SimpleTarget
            // then puts the bitmap on the row's ImageView.
            Glide.with(context.getApplicationContext()).load(item.pinyin).asBitmap().override((int) (AppConfig.screenDensity * 32.0F),
                    (int) (AppConfig.screenDensity * 32.0F)).into(new
                    SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            showBitmap(resource, glideAnimation);
                        }

                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            icon.setImageBitmap(resource);
                        }
                    });
            holder.label.setText(item.label);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page id is "3101" followed by the one-based position, so the first cell
                    // reports "31011" and the twelfth "310112".
                    PageStatReporter.insertNormalPage(context, "310", "3101" + (position + 1));
                    listener.onItemClick(item);
                }
            });
            return convertView;
        }
    }

    /**
     * Row view cache for both adapters, stored as the row's tag.
     */
    static class MenuItemHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * Entry of the top grid; equality and hashCode use only id, so items with the same id count as
     * duplicates.
     */
    public static class MenuItem {
        /**
         * Id shared by every hider item, which is how removeExisting finds the previous one.
         */
        public static final int ID_HIDER = 1;

        public int id;
        public String iconUrl;
        public int iconRes;
        public String title;
        public boolean useUrl;
        public View.OnClickListener clickListener;

        public MenuItem(int id, String title, int iconRes, View.OnClickListener listener) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.useUrl = false;
            this.clickListener = listener;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = true;
            // The same reference is equal; otherwise the other object must be of exactly the same
            // class and have the same id.
            if (this != o) {
                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {
                    MenuItem item = (MenuItem) o;
                    if (id != item.id) {
                        result = false;
                    }
                }
            }
            return result;
        }

        /**
         * Returning id keeps hashCode in step with equals, which also compares only ids.
         */
        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * Fluent builder for the top menu list; begin must come before add, since it is the only place
     * that creates the list.
     */
    public static class MenuBuilder {
        List<MenuItem> items;

        /**
         * Each begin starts a new list, dropping anything added before it.
         */
        public MenuBuilder begin() {
            items = new ArrayList<MenuItem>();
            return this;
        }

        public MenuBuilder add(MenuItem item) {
            items.add(item);
            return this;
        }

        /**
         * Returns the builder's own list, so later add calls still change it.
         */
        public List<MenuItem> build() {
            return items;
        }
    }

    /**
     * Last bottom-grid list received in onMsg, the same list the bottom adapter shows.
     */
    ArrayList<SortableItem> menuItems;
}
