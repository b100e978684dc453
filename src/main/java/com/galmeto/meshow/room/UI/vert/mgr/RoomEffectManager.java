/*
 * Keeps the list of effects currently active in the room. Every read and write locks on the list
 * itself, and a new room info or destroy empties it.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import com.galmeto.kkcommon.net.socket.parser.EffectParser;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.UI.overlay.BasePanel;

import java.util.ArrayList;

/**
 * 房间里当前生效的特效，换房间时清空
 */
public class RoomEffectManager extends BasePanel {
    private BaseRoomFragment room;
    private final ArrayList<EffectParser> effects = new ArrayList<EffectParser>();

    public RoomEffectManager(BaseRoomFragment room) {
        this.room = room;
    }

    public void addEffect(EffectParser parser) {
        synchronized (effects) {
            effects.add(parser);
        }
    }

    public void updateEffect(EffectParser parser) {
        synchronized (effects) {
            // Removing first and then adding moves the effect to the end. remove drops only the
            // first equal entry, so an effect added twice through addEffect leaves one copy
            // behind.
            effects.remove(parser);
            effects.add(parser);
        }
    }

    public void removeEffect(EffectParser parser) {
        synchronized (effects) {
            effects.remove(parser);
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        synchronized (effects) {
            effects.clear();
        }
    }

    @Override
    public void onDestroy3() {
        synchronized (effects) {
            effects.clear();
        }
        room = null;
    }
}
