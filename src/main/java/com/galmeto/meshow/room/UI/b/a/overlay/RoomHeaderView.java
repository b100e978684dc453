/*
 * Contract for a room header: bind attaches click callbacks to a view, after which owner info,
 * online count and follow-button visibility can be set.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public interface RoomHeaderView {
    void bind(View view, EmojiPanel.RoomInfoCallback listener);
    void setOnlineCount(int onlineCount);
    void bindUserInfo(RoomAlbumInfo userInfo);
    void hideFollowButton();
    void showFollowButton();
}
