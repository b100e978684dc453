/*
 * Process-wide holder of the landscape room's panel listeners. It is created on the first
 * getInstance call and reused afterwards; construction registers an empty listener list under
 * group in the inherited groups map.
 */
package com.galmeto.meshow.room.UI.hori.mgr;

import com.galmeto.meshow.room.UI.actor.FragmentListenerGroup;
import com.galmeto.meshow.room.UI.overlay.RoomPanelListener;

import java.util.ArrayList;

/**
 * 横屏房间的面板管理，与竖屏的ListGroupManager对应
 */
public class HoriRoomMgr extends FragmentListenerGroup {
    static HoriRoomMgr instance;

    private HoriRoomMgr() {
        groups.put(group, new ArrayList<RoomPanelListener>());
    }

    public static HoriRoomMgr getInstance() {
        if (instance == null) {
            instance = new HoriRoomMgr();
        }
        return instance;
    }
}
