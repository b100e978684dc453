/*
 * Process-wide singleton holding a list of recommended rooms, guarded by the instance lock, from
 * which callers copy the rooms that don't belong to a given host.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐房间缓存，主播不在播时给出推荐
 */
public class RecommendRoomCache {
    private static RecommendRoomCache instance;
    private final List<RoomNode> rooms = new ArrayList<RoomNode>();

    private RecommendRoomCache() {
    }

    public static RecommendRoomCache getInstance() {
        if (instance == null) {
            synchronized (RecommendRoomCache.class) {
                if (instance == null) {
                    instance = new RecommendRoomCache();
                }
            }
        }
        return instance;
    }

    /**
     * 取出推荐房间放进 out，排除当前主播的房间
     */
    public synchronized void getRecommendRooms(long actorId, List<RoomNode> out) {
        // A room is skipped if the host id equals either its userId or its roomId; out is appended
        // to and is not cleared first.
        for (RoomNode room : rooms) {
            if (room.userId != actorId && room.roomId != actorId) {
                out.add(room);
            }
        }
    }
}
