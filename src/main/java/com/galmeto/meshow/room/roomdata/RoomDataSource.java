/*
 * Fetches room lists for swiping, with one enum constant for each kind of list key. forKey maps a
 * key to a constant and stores settings taken from the key in that constant's shared fields;
 * loadPage then sends the constant's request. Each response goes through dispatchResult, which
 * drops unplayable entries and hands the list to the DataListener. When fewer than 15 rooms
 * remain, it fetches a fallback channel, appends new entries up to 20 and reports the result
 * through onGotListSecond. DEFAULT sends no request of its own and delivers the fallback channel
 * directly.
 */
package com.galmeto.meshow.room.roomdata;

import android.text.TextUtils;

import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.json.parser.RecommendRoomParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.request.EventKeyRequest;
import com.galmeto.meshow.room.request.IntIdRequest;
import com.galmeto.meshow.room.request.IntPairNotifyRequest;
import com.galmeto.meshow.room.request.IntRangeRequest;
import com.galmeto.meshow.room.request.LongIntRequest;
import com.galmeto.meshow.room.request.RoomIdRequest;
import com.galmeto.meshow.room.request.RoomStructPageRequest;
import com.galmeto.meshow.room.request.RoomStructRequest;
import com.galmeto.meshow.room.request.StringIdRequest;
import com.galmeto.meshow.room.struct.PlayUrlSource;

import java.util.ArrayList;
import java.util.Iterator;

public enum RoomDataSource {
    CHANNEL {
        @Override
        public void loadPage(final DataListener listener) {
            // The page number comes from the shared pageIndex in steps of 20 and is turned back
            // into an offset: pageIndex 0 gives page 1 and offset 0, and pageIndex 45 gives page 3
            // and offset 40. Each request asks for 20 rooms.
            int page = pageIndex / 20 + 1;
            TaskManager.getInstance().add(new RoomStructPageRequest(new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser parser) throws Exception {
                    RoomDataSource.dispatchResult(parser, listener);
                }
            }, (int) channelId, PlayUrlSource.Type2.CDN_HAVE, (page - 1) * 20, 20));
        }
    },
    HOT {
        @Override
        public void loadPage(final DataListener listener) {
            int page = pageIndex / 20 + 1;
            TaskManager.getInstance().add(new RoomStructRequest(new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser parser) throws Exception {
                    RoomDataSource.dispatchResult(parser, listener);
                }
            }, pageType, PlayUrlSource.Type2.API, (page - 1) * 20, 20));
        }
    },
    HOME {
        @Override
        public void loadPage(final DataListener listener) {
            int page = pageIndex / 20 + 1;
            // The key prefix decides the request; a key matching neither prefix sends nothing, so
            // the listener is never called. Each branch decrements page before multiplying, so
            // page 1 becomes offset 0 as in the other constants.
            if (sourceKey.startsWith(CommonUtil.buildChannelName((String) null, "Home.Floating.LiveDynamic"))) {
                TaskManager.getInstance().add(new IntPairNotifyRequest(new ResultCallback<RecommendRoomParser>() {
                    @Override
                    public void onResult(RecommendRoomParser parser) {
                        RoomDataSource.dispatchResult(parser, listener);
                    }
                }, --page * 20, 20));
            } else if (sourceKey.startsWith(CommonUtil.buildChannelName((String) null, "Home.Floating.FirstRecommend"))) {
                TaskManager.getInstance().add(new IntRangeRequest(new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser parser) {
                        RoomDataSource.dispatchResult(parser, listener);
                    }
                }, --page * 20, 20));
            }
        }
    },
    ME {
        @Override
        public void loadPage(final DataListener listener) {
            int page = pageIndex / 20 + 1;
            // File.Follow must match exactly and loads the follow list for channelId; the My.*
            // keys are matched by prefix.
            if (sourceKey.equals(CommonUtil.buildChannelName((String) null, "File.Follow"))) {
                loadFollowList(channelId, page, listener);
            } else if (sourceKey.startsWith(CommonUtil.buildChannelName((String) null, "My.Follow"))) {
                // Guests get no request and therefore no callback.
                if (!AppSettings.getInstance().isGuest()) {
                    loadFollowList(AppSettings.getInstance().getUserId(), page, listener);
                }
            } else if (sourceKey.startsWith(CommonUtil.buildChannelName((String) null, "My.RecFollow"))) {
                TaskManager.getInstance().add(new RoomIdRequest(20, new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser parser) throws Exception {
                        RoomDataSource.dispatchResult(parser, listener);
                    }
                }));
            } else if (sourceKey.startsWith(CommonUtil.buildChannelName((String) null, "My.Manage"))) {
                TaskManager.getInstance().add(new IntIdRequest(page, new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser parser) throws Exception {
                        RoomDataSource.dispatchResult(parser, listener);
                    }
                }));
            } else if (sourceKey.startsWith(CommonUtil.buildChannelName((String) null, "My.History"))) {
                // History ids are stored as one comma-separated string; the request is sent only
                // when it holds at least one id, so an empty value sends nothing.
                String historyIds = AppSettings.getInstance().getHistoryRoomIds();
                int count = 0;
                if (!TextUtils.isEmpty(historyIds)) {
                    String[] ids = historyIds.split(",");
                    if (ids != null) {
                        count = ids.length;
                    }
                }
                if (count > 0) {
                    TaskManager.getInstance().add(new StringIdRequest(historyIds, new ResultCallback<RoomListParser>() {
                        @Override
                        public void onResult(RoomListParser parser) throws Exception {
                            RoomDataSource.dispatchResult(parser, listener);
                        }
                    }));
                }
            }
        }

        // Used by both follow branches: requests the given user's follow list for the page and
        // passes the response to dispatchResult.
        protected void loadFollowList(long userId, int page, final DataListener listener) {
            TaskManager.getInstance().add(new LongIntRequest(userId, page, new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser parser) throws Exception {
                    RoomDataSource.dispatchResult(parser, listener);
                }
            }));
        }
    },
    FAMILY {
        @Override
        public void loadPage(final DataListener listener) {
            // The same offset arithmetic as the other constants, written in one step: pageIndex 25
            // gives (1 + 1 - 1) * 20 = 20.
            int offset = (pageIndex / 20 + 1 - 1) * 20;
            TaskManager.getInstance().add(new EventKeyRequest((int) channelId, offset, 20, new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser parser) throws Exception {
                    RoomDataSource.dispatchResult(parser, listener);
                }
            }));
        }
    },
    DEFAULT {// 如果没有合适的，就用 DEFAULT，这样保持列表连续
        @Override
        public void loadPage(DataListener listener) {
            // With no cached list, the fallback channel's rooms go straight to onGotListFirst
            // without filtering.
            RoomDataSource.loadMoreFallback(listener, null);
        }
    };

    /**
     * These per-constant fields are shared by every user of the constant and are overwritten by
     * each forKey call.
     */
    public String sourceKey;// 表单 key
    public long channelId;	// 频道 id
    public int pageType;
    /**
     * Shared by all constants; loadPage only reads it to compute the offset.
     */
    public static int pageIndex = 0; // 页面序号
    public abstract void loadPage(DataListener listener);

    /**
     * 回调订阅者
     */
    protected static void dispatchResult(RoomListParser parser, DataListener listener) {
        // A failed parse or a missing listener delivers nothing. The same list object is filtered,
        // handed to the listener and then extended by the fallback, so the list the listener holds
        // grows before onGotListSecond arrives.
        if (listener != null && parser.isSuccess()) {
            ArrayList<RoomNode> result = parser.getRooms();
            onGotListFirst(result);
            // 优先加载
            listener.onGotListFirst(result);
            // 如果小于一定值就用备用频道补充
            if(result.size() < minListSize) {
                loadMoreFallback(listener, result);
            }
        }
    }
    /**
     * Example: 12 rooms left after filtering is below 15, so the fallback channel is fetched.
     */
    private static int minListSize = 15; // 列表不足15条时，用备用频道的数据填充
    /**
     * Channel id for every fallback request, which always starts at offset 0 and asks for 20
     * rooms.
     */
    private static int fallbackId = 886;

    /**
     * 用备用频道的数据补充列表
     */
    private static void loadMoreFallback(DataListener listener, final ArrayList<RoomNode> cached) {
        TaskManager.getInstance().add(new RoomStructPageRequest(
                new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser result) throws Exception {
                        ArrayList<RoomNode> nodes = result.getRooms();
                        Iterator<RoomNode> iterator = nodes.iterator();
                        // Fallback rooms are appended to the cached list, skipping rooms with
                        // playState 0 and rooms already present.
                        if(cached != null) {
                            while(iterator.hasNext()) {
                                RoomNode tmp = iterator.next();
                                // 判断是否重复，以及是否为非视频列表添加
                                if(tmp.playState == 0 || cached.contains(tmp)) {
                                    continue;
                                }
                                cached.add(tmp);
                                // The check runs after each append, so with 12 cached rooms adding
                                // stops at exactly 20 even if more new fallback rooms remain.
                                if(cached.size() >= 20) {
                                    break;
                                }
                            }
                            listener.onGotListSecond(cached);
                        } else {
                            listener.onGotListFirst(nodes);
                        }
                    }
                }, fallbackId, PlayUrlSource.Type2.CDN_HAVE, 0, 20));
    }

    /**
     * 删除列表中的空黑屏，以及非视频播放类型
     */
    protected static void onGotListFirst(ArrayList<RoomNode> result) {
        // Removes rooms in place through the iterator, which avoids
        // ConcurrentModificationException; rooms with playState 0 or sourceType 12 are dropped.
        Iterator<RoomNode> iterator = result.iterator();
        while(iterator.hasNext()) {
            RoomNode tmp = iterator.next();
            if(tmp.playState == 0) {
                iterator.remove();
            }else if(tmp.sourceType == 12) {
                iterator.remove();
            }
        }
    }


    /**
     * 返回当前 5 种列表中合适的取值
     * 
     * @param key
     * @return
     */
    public static RoomDataSource forKey(String key) {
        // The checks run in order and the first match wins; any key that matches none falls
        // through to DEFAULT.
        Logger.debug("hsw", "RoomDataCollection from " + key);
        if (key.startsWith(CommonUtil.buildChannelName("Hot", null))) {
            // HOT always requests with pageType 1.
            HOT.pageType = 1;
            return HOT;
        } else if (key.startsWith(CommonUtil.getChannelPrefix()+"Channel.")) {
            CHANNEL.sourceKey = CommonUtil.getChannelPrefix()+"Channel.";
            // The channel id is the text after the Channel. prefix, with a trailing .banner
            // removed, so a key ending in Channel.37.banner yields 37. A remainder that is not a
            // number makes Long.parseLong throw NumberFormatException.
            String rid = key.endsWith(".banner") ? key.substring(CHANNEL.sourceKey.length(),
                    key.length() - ".banner".length()) : key.substring(CHANNEL.sourceKey.length());
            CHANNEL.channelId = Long.parseLong(rid);
            return CHANNEL;
        } else if (key.startsWith(CommonUtil.buildChannelName(null, "My"))) {
            ME.sourceKey = key;
            return ME;
        } else if (key.equals(CommonUtil.buildChannelName(null, "File.Follow"))) {
            ME.sourceKey = key;
            return ME;
        }  else if(key.startsWith(CommonUtil.buildChannelName(null, "Family.FamilyHome"))) {
            FAMILY.sourceKey = key;
            return FAMILY;
        }
        else {
            DEFAULT.sourceKey = key;
            return DEFAULT;
        }
    }
    
    /**
     * 房间列表数据回调
     */
    public static interface DataListener {
        /**
         * Receives the first list for a key: either the filtered result of the source's own
         * request or, for DEFAULT, the fallback channel's rooms.
         */
        public void onGotListFirst(ArrayList<RoomNode> list);

        /**
         * Receives the primary list after fallback rooms were appended; called only when the first
         * list had fewer than 15 rooms.
         */
        public void onGotListSecond(ArrayList<RoomNode> list);
    }
}
