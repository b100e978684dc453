/*
 * Builds and drives a room overlay of tietu images drawn from downloaded resources. For each
 * downloaded resource item, a background task derives a PNG path and reads a sibling JSON file for
 * placement values, and the result is handed to RoomTietuLayout on the main thread. The layout is
 * later told to show one item or to clear itself, either when a PictureParser update arrives or
 * when the selection stored in AppSettings changes. Every layout update is posted through one
 * main-looper Handler, and onDestroy3 removes any updates still queued before releasing the views.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.galmeto.kkcommon.parser.PictureParser;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.struct.DownloadItem;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.StatusInfo;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.util.DownloadManager;
import com.galmeto.kkcommon.util.TaskExecutor;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.TietuPopup;
import com.galmeto.meshow.room.widget.RoomTietuLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TietuPanel extends BasePanel

{

    public static final String TAG = TietuPanel.class.getSimpleName();
    private RoomTietuLayout tietuLayout;
    private Context mContext;
    private TietuPopup tietuPopup;

    private PopupController viewHelper;

    /**
     * The same list instance is passed to the layout and is refilled in place, and only inside
     * runnables posted to the main thread.
     */
    private ArrayList<StatusInfo> mTietuItems;
    private Handler mHandler;
    private RoomView roomInfo;
    private boolean isOwner;
    /**
     * Selecting and cancelling both re-read the stored selection, so the layout follows
     * AppSettings rather than the item passed in.
     */
    private TietuPopup.SelectListener popupListener = new TietuPopup.SelectListener() {
        @Override
        public void onItemSelected(DownloadItem Item) {
            refreshSelectedTietu();
        }

        @Override
        public void onItemCancelled(DownloadItem Item) {
            refreshSelectedTietu();
        }
    };


    public TietuPanel(Context context, View root, boolean chatFromMe) {
        mContext = context;
        isOwner = chatFromMe;
        // mHandler is still null here, so this creates the main-looper handler.
        mHandler = getHandler();
        tietuLayout = (RoomTietuLayout) root.findViewById(R.id.room_tietu_layout);
        // Runs before setItems below so that mTietuItems already exists; the layout first receives
        // it empty and it is filled once the background load posts back.
        loadTietuList();
        // Reloads the whole list whenever the download manager reports a finished list.
        DownloadManager.getInstance().addCallback(new DownloadManager.ItemCallback() {
            @Override
            public void onListDone(List<DownloadItem> items) {
                //返回主线程刷新
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadTietuList();
                    }
                });
            }

            @Override
            public void onItemUnzipped(DownloadItem item) {

            }

            @Override
            public void onItemFailed(DownloadItem item) {

            }
        });
        tietuLayout.setItems(mTietuItems, chatFromMe);
        viewHelper = new PopupController(root);
    }


    /**
     * Lazily creates the handler, so a call made after onDestroy3 has nulled mHandler builds a
     * fresh one.
     */
    @NonNull
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(mContext.getMainLooper());
        }
        return mHandler;
    }

    private void loadTietuList() {
        // The resource list is fetched on the calling thread and captured by the task below.
        final List<DownloadItem> resources = DownloadManager.getInstance().getResourceItems();
        if (mTietuItems == null) {
            mTietuItems = new ArrayList<>();
        }
        // Captured before the task starts so the background code never reads the mHandler field.
        final Handler handler = getHandler();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Results go into a local list so that mTietuItems is touched only on the main
                // thread.
                final ArrayList<StatusInfo> loaded = new ArrayList<>();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < resources.size(); i++) {
                    DownloadItem item = resources.get(i);
                    StatusInfo statusInfo = new StatusInfo();
                    // One buffer is reused for every item, so it is emptied first.
                    buffer.delete(0, buffer.length());
                    statusInfo.id = item.fileType;
                    statusInfo.name =
                            buffer.append(DownloadManager.getInstance().getResourceDir()).append(item.fileType)
                                    .append("/").append(item.fileType).append(".png").toString();

                    // Drops the trailing ".png" and appends ".json". For example, if fileType is 7
                    // and the resource dir is R, "R7/7.png" becomes "R7/7.json".
                    String jsonPath = buffer.delete(buffer.length() - 4, buffer.length()).append(".json").toString();
                    StringBuffer jsonData = new StringBuffer();
                    File file = new File(jsonPath);
                    if (file.isFile()) {
                        try {
                            InputStream instream = new FileInputStream(file);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                jsonData.append(line);
                            }
                            instream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // When the JSON file is absent or could not be read, parsing fails and the
                    // JSONException is caught, so the item is still added with default placement
                    // fields.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData.toString());
                        // Each key is copied only if present, so missing keys leave the StatusInfo
                        // defaults: marginX_a goes to ratio, marginY_a to scale, alignmentX to
                        // count and alignmentY to flag.
                        if (jsonObject.has("marginX_a")) {
                            double marginX_a = jsonObject.optDouble("marginX_a");
                            statusInfo.ratio = (float) marginX_a;
                        }
                        if (jsonObject.has("marginY_a")) {
                            double marginY_a = jsonObject.optDouble("marginY_a");
                            statusInfo.scale = (float) marginY_a;
                        }
                        if (jsonObject.has("alignmentX")) {
                            int x = jsonObject.optInt("alignmentX");
                            statusInfo.count = x;
                        }
                        if (jsonObject.has("alignmentY")) {
                            int y = jsonObject.optInt("alignmentY");
                            statusInfo.flag = y;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loaded.add(statusInfo);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTietuItems.clear();
                        mTietuItems.addAll(loaded);
                        // The panel may have been destroyed while loading, and that sets
                        // tietuLayout to null.
                        if (tietuLayout != null) {
                            tietuLayout.setItems(mTietuItems, isOwner);
                        }
                        if (tietuPopup != null) {
                            tietuPopup.refresh();
                        }
                    }
                });
            }
        });
    }

    /**
     * A null parser does nothing. A non-empty list shows only its first picture, while a null or
     * empty list clears the layout.
     */
    public void onTietuListUpdate(PictureParser parser) {
        if (parser != null) {
            final ArrayList<StatusInfo> itemList = parser.getPictures();
            if (itemList != null && itemList.size() > 0) {
                final StatusInfo statusInfo = itemList.get(0);
                if (statusInfo != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (tietuLayout != null) {
                                tietuLayout.showItem(statusInfo.id);
                            }
                        }
                    });
                }
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (tietuLayout != null) {
                            tietuLayout.clearItems();
                        }
                    }
                });
            }
        }
    }

    /**
     * A selected id of zero or more is shown and a negative id clears the layout. Nothing is
     * posted if the layout is already gone.
     */
    public void refreshSelectedTietu() {
        if (tietuLayout != null) {
            int selectTietuId = AppSettings.getInstance().getShareCurrentSelectTietuId();
            if (selectTietuId >= 0) {
                // Copied into a final local so the runnable can capture it.
                final int tietuId = selectTietuId;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        tietuLayout.showItem(tietuId);
                    }
                });
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        tietuLayout.clearItems();
                    }
                });
            }
        }
    }


    /**
     * Tears down in order: it clears the list and layout, drops the layout, releases the popup
     * controller, dismisses the popup, and then removes every queued runnable so no pending show
     * or clear runs afterwards.
     */
    @Override
    public void onDestroy3() {
        if (roomInfo != null) {
            roomInfo = null;
        }
        if (mTietuItems != null) {
            mTietuItems.clear();
        }
        tietuLayout.clearItems();
        tietuLayout = null;
        if (viewHelper != null) {
            viewHelper.release();
            viewHelper = null;
        }
        if (tietuPopup != null) {
            tietuPopup.dismiss();
            tietuPopup = null;
        }
        getHandler().removeCallbacksAndMessages(null);
        mHandler = null;
    }


    /**
     * For the owner, the stored selection is reset to -1, so a later refreshSelectedTietu clears
     * the layout.
     */
    @Override
    public void onStop() {
        if (isOwner) {
            AppSettings.getInstance().setShareCurrentSelectTietuId(-1);
        }
        if (tietuPopup != null) {
            tietuPopup.dismiss();
            tietuPopup = null;
        }
    }

    /**
     * Any new room info clears the shown item, whatever the argument holds.
     */
    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        if (tietuLayout != null) {
            tietuLayout.clearItems();
        }
    }
}
