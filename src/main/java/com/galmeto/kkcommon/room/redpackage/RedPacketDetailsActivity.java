/*
 * Screen showing the details of one red packet passed in the launching Intent under
 * "redPacketDetail"; it finishes at once if that extra is absent. The list is backed by
 * RedPacketDetailAdapter. A scroll listener swaps the title bar background through a handler kept
 * in a static field, which reaches the activity only through a weak reference. onDestroy drops
 * pending messages and releases the adapter.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.util.Logger;

import java.lang.ref.WeakReference;

public class RedPacketDetailsActivity extends FromWhereActivity {

    private static final String TAG = RedPacketDetailsActivity.class.getSimpleName();
    /**
     * Static, so every instance of this screen shares it; each onCreate that receives a detail
     * replaces it.
     */
    private static RedPacketDetailsActivity.DetailHandler uiHandler;

    private RelativeLayout titleBar;
    private RedPacketItem redPacketDetail;
    private ListView listView;
    private RedPacketDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_redpacket_detail_acty);
        if (getIntent().getSerializableExtra("redPacketDetail") != null) {
            redPacketDetail = (RedPacketItem) getIntent().getSerializableExtra("redPacketDetail");
            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {
        initTitleBar(R.string.kk_redpacket_details);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On each scroll-state change, a list still showing its first row gets the header
                // image as its title background, and any other position gets the solid red color.
                if (listView.getFirstVisiblePosition() == 0) {
                    if(uiHandler != null) {
                        Message message = uiHandler.obtainMessage(1);
                        message.arg1 = R.drawable.kk_redpacket_detail_title_bg_01;
                        uiHandler.sendMessage(message);
                    }
                } else {
                    Message message = uiHandler.obtainMessage(1);
                    message.arg1 = R.color.kk_redpacket_title_red;
                    uiHandler.sendMessage(message);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        adapter = new RedPacketDetailAdapter(this, listView);
        adapter.setDetail(redPacketDetail);
        listView.setAdapter(adapter);
        uiHandler = new RedPacketDetailsActivity.DetailHandler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending messages stops a queued background change from reaching a destroyed
        // screen.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (adapter != null) {
            // release also detaches the adapter from the list, and dropping the reference makes
            // later calls skip it.
            adapter.release();
            adapter = null;
        }

        clearData();
    }

    public void clearData(){
        Logger.info(TAG, "RedPacket clearData");
    }

    private static class DetailHandler extends Handler {

        /**
         * Weak, so the static handler does not keep a finished activity alive; messages that
         * arrive after the activity is collected are ignored.
         */
        private WeakReference<RedPacketDetailsActivity> activityRef;

        public DetailHandler(RedPacketDetailsActivity activity) {
            activityRef = new WeakReference<RedPacketDetailsActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RedPacketDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.titleBar.setBackgroundResource(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
