/*
 * Holds the ordered list of rooms a viewer can swipe through, and answers which room comes before
 * or after a given one, wrapping around at both ends. loadData picks a RoomDataSource for a list
 * key and asks it for a page. The source calls back with onGotListFirst, and with onGotListSecond
 * when it tops up a short list; each call replaces the list and tells the NeighborListener the
 * current room's new neighbours. The single instance is also registered with RequestManager and
 * reloads its source when one extra code arrives, at most once every five minutes.
 */
package com.galmeto.meshow.room.roomdata;

import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RoomDataCollection implements ResultCallback<JsonParser>, RoomDataSource.DataListener {
    static RoomDataCollection instance;
    static String TAG = RoomDataCollection.class.getSimpleName();
    /**
     * Set by refresh; with the starting value of 0, the first matching extra code triggers a
     * reload.
     */
    long lastRefreshTime = 0;
    private RoomDataSource dataSource; // 数据来源
    private String sourceKey; // 展示的唯一标识
    List<RoomNode> items = new ArrayList<>();
    private RoomNode currentItem;

    static class RoomDataCollectionFactory {
        public RoomDataCollection create() {
            return new RoomDataCollection();
        }
    }


    /**
     * Registers this object with RequestManager when the instance is constructed; results
     * delivered there arrive in onResult.
     */
    private final String subscriptionId = RequestManager.getInstance().register(this);

    private RoomDataCollection() {
    }

    @Override
    public void onResult(JsonParser json) throws Exception {
        if (json instanceof ExtraResponse) {
            switch (json.getExtraCode()) {
                case -65502:
                    // 300000 ms is five minutes: a code that arrives 4 minutes after the last
                    // refresh is ignored, and one that arrives after 6 minutes reloads the current
                    // source.
                    if (System.currentTimeMillis() - lastRefreshTime > 300000) {
                        Logger.debug("hsw", "RoomDataCollection refresh data");
                        if (dataSource != null) {
                            refresh();
                        }
                    }
            }
        }
    }

    /**
     * The current room is put at the head of the list when it is missing, and the listener hears
     * about its neighbours only in that case; if the room is already listed, no notification is
     * sent.
     */
    public void setCurrent(RoomNode current)
    {
        currentItem = current;
        if (!items.contains(currentItem)) {
            items.add(0, currentItem);

            if (neighborListener != null) {
                neighborListener.onNeighborsChanged(getPrevious(currentItem.roomId),
                        getNext(currentItem.roomId));
            }
        }
    }
    public static RoomDataCollection getInstance() {
        if (instance == null) {
            instance = new RoomDataCollectionFactory().create();
        }
        return instance;
    }

    /**
     * @param list       列表
     * @param forType    列表来源 key
     */
    public void loadData(List<RoomNode> list, String forType) {
        // A null list keeps the existing items. Either way the source is chosen from forType and a
        // fresh page is requested, and its callbacks will replace items.
        if(list != null) {
            items = list;
        }
        sourceKey = forType;
        dataSource = RoomDataSource.forKey(forType);
        refresh();
    }

    @Override
    public void onGotListFirst(ArrayList<RoomNode> list) {
        Logger.debug("hsw", "RoomDataCollection refresh data onGotListFirst " + list.size());
        // The list passed in becomes the collection's own list, so later changes the source makes
        // to it, such as the fallback top-up, show up here too.
        items = list;
        notifyNeighbors();
    }

    /**
     * Puts the current room back at the head when a new list lacks it, so the viewer's own room
     * has neighbours, then reports them. Nothing happens unless there is both a listener and a
     * current room.
     */
    protected void notifyNeighbors() {
        if ((neighborListener != null) && (currentItem != null)) {
			if(!items.contains(currentItem)) {
				items.add(0, currentItem);
			}
            if (neighborListener != null) {
                neighborListener.onNeighborsChanged(getPrevious(currentItem.roomId), getNext(currentItem.roomId));
            }
        }
    }


    @Override
    public void onGotListSecond(ArrayList<RoomNode> list) {
        Logger.debug("hsw", "RoomDataCollection refresh data onGotListSecond " + list.size());
        items = list;
        notifyNeighbors();
    }

    protected void refresh() {
        lastRefreshTime = System.currentTimeMillis();
        if (dataSource != null) {
            dataSource.loadPage(this);
        }
    }

    /**
     * Looks the id up with a probe RoomNode, so the match depends on RoomNode.equals. Example with
     * rooms A, B, C: the previous of A wraps to C. An unknown id gives index -1, then -2, which
     * wraps to the last room. Lists of 0 or 1 rooms return null.
     */
    public synchronized RoomNode getPrevious(long id) {
        int len = items.size();
        if (len <= 1) {
            return null;
        } else {
            RoomNode temp = new RoomNode();
            temp.roomId = id;
            int i = items.indexOf(temp);
            --i;
            if (i < 0) {
                i = len - 1;
            }
            return getItemAt(i);
        }
    }

    /**
     * Mirrors getPrevious: the next of C in A, B, C wraps to A, and an unknown id gives -1 + 1 =
     * 0, the first room.
     */
    public synchronized RoomNode getNext(long id) {
        final int len = items.size();
        if (len <= 1) {
            return null;
        } else {
            final RoomNode temp = new RoomNode();
            temp.roomId = id;
            int i = items.indexOf(temp);
            ++i;
            if (i >= len) {
                i = 0;
            }
            return getItemAt(i);
        }
    }

    private synchronized RoomNode getItemAt(int i) {
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        } else {
            return null;
        }
    }

    public void setNeighborListener(NeighborListener listener) {
        neighborListener = listener;
    }

    public void clearNeighborListener() {
        neighborListener = null;
    }
    NeighborListener neighborListener;

    public static interface NeighborListener
    {
        public void onNeighborsChanged(RoomNode previous, RoomNode next);
    }
}
