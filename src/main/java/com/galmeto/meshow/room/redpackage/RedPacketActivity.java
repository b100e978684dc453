/*
 * Lists a room's red packets. onCreate reads the room id from the intent, binds a RedPacketAdapter
 * to the list and asks the server for the packets. The result fills the adapter, and the empty
 * text shows when the adapter holds nothing. A page view is also reported for the room.
 */
package com.galmeto.meshow.room.redpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.json.parser.RedPacketListParser;
import com.galmeto.kkcommon.task.request.RedPacketListRequest;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.room.R;

/**
 * 房间的红包列表，点开一个红包看它的领取情况
 */
public class RedPacketActivity extends FromWhereActivity {

    private long roomId;
    private ListView listView;
    private TextView emptyText;
    private RedPacketAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_redpacket_activity);
        // A missing extra gives room id 0, which is still used for the adapter, the request and
        // the page report.
        roomId = getIntent().getLongExtra("roomId", 0L);
        initTitleBar(R.string.kk_room_menutitle_redpackage);

        listView = (ListView) findViewById(R.id.listview);
        emptyText = (TextView) findViewById(R.id.error_txt);
        adapter = new RedPacketAdapter(findViewById(R.id.root_view), listView, this, roomId);
        listView.setAdapter(adapter);

        TaskManager.getInstance().add(new RedPacketListRequest(roomId, new ResultCallback<RedPacketListParser>() {
            @Override
            public void onResult(RedPacketListParser parser) {
                // A result that arrives after the activity has started finishing is dropped, so
                // views of a closing screen are not touched.
                if (isFinishing()) {
                    return;
                }
                if (parser.isSuccess()) {
                    adapter.setItems(parser.getPackets());
                }
                // Also runs on failure, so a failed first load shows the empty text.
                emptyText.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }));
        PageStatReporter.insertRoomPage("18", "99", roomId, null);
    }
}
